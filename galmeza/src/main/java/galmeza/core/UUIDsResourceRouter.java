/*
 * Exposes one endpoint, GET /uuids/random, which calls UUIDsResource.genUUID and returns the
 * String result as the response entity. The constructor receives the resource and the registries
 * from UUIDsResourceRouterFactoryMachine, and builds a single StdEntityRoute with a Void body
 * reader and a String writer. On each request the route runs the security check first, then calls
 * the resource and wraps the result in Optional. describeOperation supplies the API description of
 * the route.
 */
package galmeza.core;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import jakarta.validation.Validator;

import java.io.IOException;
import java.lang.annotation.Annotation;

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
public class UUIDsResourceRouter extends RestxRouter {
    /**
     * Parameter order must match UUIDsResourceRouterFactoryMachine. The route captures resource
     * and securityManager and uses them on every request.
     */
    public UUIDsResourceRouter(
        final UUIDsResource resource,
        final EntityRequestBodyReaderRegistry readerRegistry,
        final EntityResponseWriterRegistry writerRegistry,
        final MainStringConverter converter,
        final PermissionFactory pf,
        final Optional<Validator> validator,
        final RestxSecurityManager securityManager,
        final EndpointParameterMapperRegistry paramMapperRegistry) {
        // Group "default" and router name "UUIDsResourceRouter". The route id follows
        // "group#ResourceClass#method".
        super("default", "UUIDsResourceRouter", new RestxRoute[]{
            new StdEntityRoute<Void, String>(
                    "default#UUIDsResource#genUUID",
                    readerRegistry.build(Void.class, Optional.<String>absent()),
                    writerRegistry.build(String.class, Optional.<String>absent()),
                    Endpoint.of("GET", "/uuids/random"),
                    HttpStatus.OK, RestxLogLevel.DEFAULT,
                    pf, paramMapperRegistry, new ParamDef[0]) {
                // body is typed Void and can only be null, because the route takes no request
                // body.
                @Override
                protected Optional<String> doRoute(RestxRequest req, RestxResponse resp, RestxRequestMatch match, Void body) throws IOException {
                    // Runs before genUUID, so the resource is called only after the check returns.
                    securityManager.check(req, match, isAuthenticated());
                    try {
                        // Optional.of takes a non-null value. The resulting string is written
                        // through the writer built for String.class.
                        return Optional.of(resource.genUUID());
                    } catch (RuntimeException e) {
                        // Unchecked exceptions keep their type, while any other exception is
                        // wrapped in WrappedCheckedException on the next branch.
                        throw e;
                    } catch (Exception e) {
                        throw new WrappedCheckedException(e);
                    }
                }

                @Override
                protected void describeOperation(OperationDescription operation) {
                    super.describeOperation(operation);
                    // The description uses "string" for the String.class entity written by this
                    // route.
                    operation.responseClass = "string";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "";
                    operation.outEntityType = String.class;
                    operation.sourceLocation = "galmeza.core.UUIDsResource#genUUID()";
                    // value() must equal "/uuids/random", the path given to Endpoint.of, so that
                    // the described annotation matches the real route.
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                            @Override
                            public Class<GET> annotationType() {
                                return GET.class;
                            }

                            @Override
                            public String value() {
                                return "/uuids/random";
                            }
                        }).build();
                }
            }
        });
    }
}
