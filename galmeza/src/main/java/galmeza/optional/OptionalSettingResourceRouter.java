/*
 * Exposes two GET endpoints under /optional/settings by wrapping OptionalSettingResource methods
 * in RESTX routes. Each route checks the request's permission, calls a resource method that takes
 * no arguments, and converts its java.util.Optional result into the Guava Optional the route
 * returns. The router is constructed once by OptionalSettingResourceRouterFactoryMachine, and
 * neither route reads a request body or parameters. describeOperation on each route supplies the
 * API description: a string response, no input entity, and the delegated method.
 */
package galmeza.optional;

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
public class OptionalSettingResourceRouter extends RestxRouter {
    
    /**
     * The factory machine supplies the arguments in this order. The route array built below is
     * fixed for the router's lifetime.
     */
    public OptionalSettingResourceRouter(OptionalSettingResource resource, EntityRequestBodyReaderRegistry readerRegistry, EntityResponseWriterRegistry writerRegistry, MainStringConverter converter, PermissionFactory permissionFactory, Optional<Validator> validator, RestxSecurityManager securityManager, EndpointParameterMapperRegistry routerParameterMapperRegistry) {
        // "default" is the route group and the second argument is the router's name. Route ids
        // combine the group, the resource class and a method name.
        super("default", "OptionalSettingResourceRouter", new RestxRoute[] {
                new StdEntityRoute<Void, String>("default#OptionalSettingResource#key1", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(String.class, Optional.absent()), Endpoint.of("GET", "/optional/settings/key4"), HttpStatus.OK, RestxLogLevel.DEFAULT, permissionFactory, routerParameterMapperRegistry, new ParamDef[0]) {
                    // The route with id default#OptionalSettingResource#key1 answers GET
                    // /optional/settings/key4 and delegates to key1(). The id, the path and the
                    // called method are set independently of each other.
                    protected Optional<String> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, Void entity)
                            throws IOException {
                        // The permission check runs first, so a request whose check throws never
                        // reaches the resource.
                        securityManager.check(request, match, isAuthenticated());
                        try {
                            // The value flows from key1() through orElse(null) and fromNullable:
                            // Optional.of("v") becomes a present "v", and an empty result becomes
                            // absent.
                            return Optional.fromNullable(resource.key1().orElse(null));
                        } catch (RuntimeException e) {
                            // Unchecked exceptions are rethrown unchanged.
                            throw e;
                        } catch (Exception e) {
                            // Any other exception, IOException included, is wrapped in
                            // WrappedCheckedException.
                            throw new WrappedCheckedException(e);
                        }
                    }

                    // Overwrites the defaults set by super: there is no input entity (Void, empty
                    // schema key), and the output is a plain String.
                    protected void describeOperation(OperationDescription operation) {
                        super.describeOperation(operation);

                        operation.responseClass = "string";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = Void.class;
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = String.class;
                        // sourceLocation names key1(), the method doRoute actually calls, while
                        // the annotation below reports the key4 path.
                        operation.sourceLocation = "galmeza.optional.OptionalSettingResource#key1()";

                        // The annotation's value equals the path given to Endpoint.of for this
                        // route, so the description matches the routing.
                        operation.annotations = ImmutableList.builder().add(new GET() {
                            public Class<GET> annotationType() {
                                return GET.class;
                            }
                            public String value() {
                                return "/optional/settings/key4";
                            }
                        }).build();
                    }
                },
                new StdEntityRoute<Void, String>("default#OptionalSettingResource#key5", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(String.class, Optional.absent()), Endpoint.of("GET", "/optional/settings/key5"), HttpStatus.OK, RestxLogLevel.DEFAULT, permissionFactory, routerParameterMapperRegistry, new ParamDef[0]) {
                    // Follows the same steps as the route above; here the id, the path and the
                    // called method all use key5.
                    protected Optional<String> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, Void entity)
                            throws IOException {
                        securityManager.check(request, match, isAuthenticated());
                        try {
                            // An empty result from key5() becomes absent, and a value becomes
                            // present.
                            return Optional.fromNullable(resource.key5().orElse(null));
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new WrappedCheckedException(e);
                        }
                    }

                    // Describes the key5 endpoint the same way as the first route: no input entity
                    // and a string response.
                    protected void describeOperation(OperationDescription operation) {
                        super.describeOperation(operation);

                        operation.responseClass = "string";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = Void.class;
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = String.class;
                        operation.sourceLocation = "galmeza.optional.OptionalSettingResource#key5()";

                        // Reconstructs the GET annotation with this route's path, matching the
                        // Endpoint passed to its constructor.
                        operation.annotations = ImmutableList.builder().add(new GET() {
                            public Class<GET> annotationType() {
                                return GET.class;
                            }
                            public String value() {
                                return "/optional/settings/key5";
                            }
                        }).build();
                    }
                }

        });
    }
    
}
