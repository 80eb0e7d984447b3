/*
 * Exposes three GET endpoints under /optional by wrapping OptionalResource methods in RESTX
 * routes. Each route checks the request's permission, calls the resource method, and turns the
 * java.util.Optional it returns into the Guava Optional that the route must return. The router is
 * built once by OptionalResourceRouterFactoryMachine, which supplies every constructor argument,
 * and the set of routes is fixed when it is constructed. Each route also overrides
 * describeOperation so API descriptions report a string response, no request body, and the
 * resource method it delegates to. Only the optionalParam route reads request data, a single
 * optional query parameter.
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
import restx.description.OperationParameterDescription;
import restx.endpoint.Endpoint;
import restx.endpoint.EndpointParameterKind;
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
import restx.types.TypeReference;
import restx.validation.Validations;

@Component(priority = 0)
public class OptionalResourceRouter extends RestxRouter {
    
    /**
     * The factory machine passes the arguments in exactly this order. validator is a Guava
     * Optional because the machine queries it as optional, and only the optionalParam route
     * consults it.
     */
    public OptionalResourceRouter(OptionalResource resource, EntityRequestBodyReaderRegistry readerRegistry, EntityResponseWriterRegistry writerRegistry, MainStringConverter converter, PermissionFactory permissionFactory, Optional<Validator> validator, RestxSecurityManager securityManager, EndpointParameterMapperRegistry routerParameterMapperRegistry) {
        // "default" is the router group and the second argument is the router's name. Route ids
        // follow group#resource#method, for example default#OptionalResource#hasContent. A reader
        // built for Void means no request body is read, and the String writer serializes the
        // returned text.
        super("default", "OptionalResourceRouter", new RestxRoute[] {
                new StdEntityRoute<Void, String>("default#OptionalResource#hasContent", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(String.class, Optional.absent()), Endpoint.of("GET", "/optional/hasContent"), HttpStatus.OK, RestxLogLevel.DEFAULT, permissionFactory, routerParameterMapperRegistry, new ParamDef[0]) {
                    // Runs for each request that matches GET /optional/hasContent. The entity is
                    // typed Void because the route reads no body.
                    protected Optional<String> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, Void entity)
                            throws IOException {
                        // The permission check runs before the resource call, so if the check
                        // throws, the resource method is never reached.
                        securityManager.check(request, match, isAuthenticated());
                        try {
                            // orElse(null) followed by fromNullable maps java.util.Optional to
                            // Guava: Optional.of("x") becomes a present "x", and Optional.empty()
                            // becomes absent.
                            return Optional.fromNullable(resource.hasContent().orElse(null));
                        } catch (RuntimeException e) {
                            // Unchecked exceptions pass through unchanged, so callers further up
                            // see their original type.
                            throw e;
                        } catch (Exception e) {
                            // Any other exception, IOException included, leaves the route wrapped
                            // in WrappedCheckedException.
                            throw new WrappedCheckedException(e);
                        }
                    }

                    // Starts from the defaults set by super, then overwrites them with values that
                    // describe an endpoint taking no input entity and producing a plain string.
                    protected void describeOperation(OperationDescription operation) {
                        super.describeOperation(operation);

                        operation.responseClass = "string";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = Void.class;
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = String.class;
                        // sourceLocation points the description at the resource method this route
                        // delegates to.
                        operation.sourceLocation = "galmeza.optional.OptionalResource#hasContent()";

                        // Builds a GET annotation instance at runtime whose value is the route's
                        // path, so the description carries the same annotation metadata. This
                        // string has to be kept equal to the path passed to Endpoint.of above.
                        operation.annotations = ImmutableList.builder().add(new GET() {
                            // annotationType must return GET.class for the instance to be treated
                            // as a GET annotation.
                            public Class<GET> annotationType() {
                                return GET.class;
                            }
                            public String value() {
                                return "/optional/hasContent";
                            }
                        }).build();
                    }
                },
                new StdEntityRoute<Void, String>("default#OptionalResource#isEmpty", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(String.class, Optional.absent()), Endpoint.of("GET", "/optional/isEmpty"), HttpStatus.OK, RestxLogLevel.DEFAULT, permissionFactory, routerParameterMapperRegistry, new ParamDef[0]) {
                    // Follows the same steps as the hasContent route; only the id, the path and
                    // the delegated method differ.
                    protected Optional<String> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, Void entity)
                            throws IOException {
                        securityManager.check(request, match, isAuthenticated());
                        try {
                            // An empty result from isEmpty() becomes absent here, and a value
                            // becomes present.
                            return Optional.fromNullable(resource.isEmpty().orElse(null));
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new WrappedCheckedException(e);
                        }
                    }

                    protected void describeOperation(OperationDescription operation) {
                        super.describeOperation(operation);

                        operation.responseClass = "string";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = Void.class;
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = String.class;
                        operation.sourceLocation = "galmeza.optional.OptionalResource#isEmpty()";

                        operation.annotations = ImmutableList.builder().add(new GET() {
                            public Class<GET> annotationType() {
                                return GET.class;
                            }
                            public String value() {
                                return "/optional/isEmpty";
                            }
                        }).build();
                    }
                },
                new StdEntityRoute<Void, String>("default#OptionalResource#optionalParam", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(String.class, Optional.absent()), Endpoint.of("GET", "/optional/optionalParam"), HttpStatus.OK, RestxLogLevel.DEFAULT, permissionFactory, routerParameterMapperRegistry, new ParamDef[] { ParamDef.of(new TypeReference<String>() {}, "param") }) {
                    // The ParamDef given to this route declares one String parameter named
                    // "param", which doRoute reads from the query string.
                    protected Optional<String> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, Void entity)
                            throws IOException {
                        securityManager.check(request, match, isAuthenticated());
                        try {
                            // mapQueryObjectFromRequest reads "param" as a String, and checkValid
                            // runs the optional validator on it. ofNullable turns a null result
                            // into Optional.empty(), so ?param=abc reaches the resource as
                            // Optional.of("abc"). The resource's result is then converted back to
                            // Guava as in the other routes.
                            return Optional.fromNullable(resource.optionalParam(java.util.Optional.ofNullable(Validations.checkValid(validator, this.mapQueryObjectFromRequest(String.class, "param", request, match, EndpointParameterKind.QUERY)))).orElse(null));
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new WrappedCheckedException(e);
                        }
                    }

                    protected void describeOperation(OperationDescription operation) {
                        super.describeOperation(operation);
                        OperationParameterDescription param;

                        // Describes "param" as a string query parameter, matching the ParamDef and
                        // the query lookup in doRoute.
                        param = new OperationParameterDescription();
                        param.name = "param";
                        param.paramType = OperationParameterDescription.ParamType.query;
                        param.dataType = "string";
                        param.schemaKey = "";
                        // required is false, consistent with the resource receiving the value
                        // wrapped in an Optional.
                        param.required = false;
                        operation.parameters.add(param);

                        operation.responseClass = "string";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = Void.class;
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = String.class;
                        // sourceLocation includes the parameter type, so the description
                        // identifies the full method signature.
                        operation.sourceLocation = "galmeza.optional.OptionalResource#optionalParam(java.util.Optional<java.lang.String>)";

                        operation.annotations = ImmutableList.builder().add(new GET() {
                            public Class<GET> annotationType() {
                                return GET.class;
                            }
                            public String value() {
                                return "/optional/optionalParam";
                            }
                        }).build();
                    }
                }

        });
    }
    
}
