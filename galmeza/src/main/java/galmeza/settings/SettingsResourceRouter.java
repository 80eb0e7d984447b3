/*
 * Registers three GET routes, /settings/key1, /settings/key2 and /settings/key3, each calling the
 * same-named SettingsResource method and writing the result as a String. Each route runs the
 * security check first, then calls the resource inside a try that rethrows runtime exceptions and
 * wraps checked ones. key1 already returns an Optional and is passed through as is, while key2 and
 * key3 return plain strings wrapped with Optional.of. Each describeOperation fills the API
 * description with a Void request, a string response, the source method and a GET annotation for
 * its path.
 */
package galmeza.settings;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import jakarta.validation.Validator;

import java.io.IOException;

import restx.RestxLogLevel;
import restx.RestxRequest;
import restx.RestxRequestMatch;
import restx.RestxResponse;
import restx.RestxRoute;
import restx.RestxRouter;
import restx.annotations.GET;
import restx.converters.MainStringConverter;
import restx.description.OperationDescription;
import restx.endpoint.Endpoint;
import restx.endpoint.EndpointParameterMapperRegistry;
import restx.entity.EntityRequestBodyReaderRegistry;
import restx.entity.EntityResponseWriterRegistry;
import restx.entity.StdEntityRoute;
import restx.exceptions.WrappedCheckedException;
import restx.factory.Component;
import restx.factory.ParamDef;
import restx.http.HttpStatus;
import restx.security.PermissionFactory;
import restx.security.RestxSecurityManager;

@Component(priority = 0)
public class SettingsResourceRouter extends RestxRouter {

    /**
     * The resource and security manager captured here are shared by all three routes at request
     * time.
     */
    public SettingsResourceRouter(final SettingsResource resource, final EntityRequestBodyReaderRegistry readerRegistry, final EntityResponseWriterRegistry writerRegistry, final MainStringConverter converter, final PermissionFactory pf, final Optional<Validator> validator, final RestxSecurityManager securityManager, final EndpointParameterMapperRegistry paramMapperRegistry) {
        // Routes are handed to RestxRouter in this array order under the "default" group and this
        // router name.
        super("default", "SettingsResourceRouter", new RestxRoute[] {
                new StdEntityRoute<Void, String>("default#SettingsResource#key1", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(String.class, Optional.<String>absent()), Endpoint.of("GET", "/settings/key1"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[0]) {
                    @Override
                    protected Optional<String> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, Void body) throws IOException {
                        // Checked before the resource is touched, so a refused request never reads
                        // settings.
                        securityManager.check(request, match, isAuthenticated());
                        try {
                            // The Guava Optional from the settings is returned without wrapping,
                            // so an absent key1 gives an absent result rather than an exception.
                            return resource.key1();
                        } catch (RuntimeException e) {
                            // Runtime exceptions keep their own type; only checked exceptions are
                            // wrapped below.
                            throw e;
                        } catch (Exception e) {
                            throw new WrappedCheckedException(e);
                        }
                    }

                    @Override
                    protected void describeOperation(OperationDescription operation) {
                        // Keeps the parent's description, then sets the entity, response, source
                        // and annotation fields for this route.
                        super.describeOperation(operation);
                        operation.responseClass = "string";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = Void.class;
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = String.class;
                        // Names the resource method this route calls, by class and method.
                        operation.sourceLocation = "galmeza.settings.SettingsResource#key1()";
                        // A @GET annotation instance built in code: annotationType returns
                        // GET.class so it reads as a GET, and value repeats the endpoint path,
                        // which must stay equal to the Endpoint if either changes.
                        operation.annotations = ImmutableList.of(new GET() {
                            @Override
                            public Class<GET> annotationType() {
                                return GET.class;
                            }

                            @Override
                            public String value() {
                                return "/settings/key1";
                            }
                        });
                    }
                },
                new StdEntityRoute<Void, String>("default#SettingsResource#key2", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(String.class, Optional.<String>absent()), Endpoint.of("GET", "/settings/key2"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[0]) {
                    @Override
                    protected Optional<String> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, Void body) throws IOException {
                        securityManager.check(request, match, isAuthenticated());
                        try {
                            // Guava's Optional.of rejects null, so a null from key2 throws
                            // NullPointerException, which the RuntimeException branch passes on.
                            return Optional.of(resource.key2());
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new WrappedCheckedException(e);
                        }
                    }

                    @Override
                    protected void describeOperation(OperationDescription operation) {
                        super.describeOperation(operation);
                        operation.responseClass = "string";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = Void.class;
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = String.class;
                        // Must name key2 so the description points to the method this route calls.
                        operation.sourceLocation = "galmeza.settings.SettingsResource#key2()";
                        operation.annotations = ImmutableList.of(new GET() {
                            @Override
                            public Class<GET> annotationType() {
                                return GET.class;
                            }

                            @Override
                            public String value() {
                                return "/settings/key2";
                            }
                        });
                    }
                },
                new StdEntityRoute<Void, String>("default#SettingsResource#key3", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(String.class, Optional.<String>absent()), Endpoint.of("GET", "/settings/key3"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[0]) {
                    @Override
                    protected Optional<String> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, Void body) throws IOException {
                        securityManager.check(request, match, isAuthenticated());
                        try {
                            // As with key2, a null from key3 makes Optional.of throw
                            // NullPointerException instead of giving an empty result.
                            return Optional.of(resource.key3());
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new WrappedCheckedException(e);
                        }
                    }

                    @Override
                    protected void describeOperation(OperationDescription operation) {
                        super.describeOperation(operation);
                        operation.responseClass = "string";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = Void.class;
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = String.class;
                        operation.sourceLocation = "galmeza.settings.SettingsResource#key3()";
                        // The path here must stay equal to the Endpoint /settings/key3.
                        operation.annotations = ImmutableList.of(new GET() {
                            @Override
                            public Class<GET> annotationType() {
                                return GET.class;
                            }

                            @Override
                            public String value() {
                                return "/settings/key3";
                            }
                        });
                    }
                }
        });
    }
}
