/*
 * Exposes three HTTP routes over a PolymorphicResource: GET /polymorphic/single/{type}, GET
 * /polymorphic/list/{type} and POST /polymorphic. Each route is a StdEntityRoute built with a body
 * reader and a response writer from the registries, so reading the request body and writing the
 * result are handled by the route machinery around doRoute. On every request doRoute first runs
 * the security check, then extracts and checks its one argument, calls the matching resource
 * method and wraps the result in an Optional. describeOperation fills the operation description
 * with parameter, entity type and annotation data, which must agree with the Endpoint and the
 * reader and writer types given to the same route.
 */
package galmeza.core;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import jakarta.validation.Validator;

import java.io.IOException;
import java.lang.reflect.Type;

import restx.RestxLogLevel;
import restx.RestxRequest;
import restx.RestxRequestMatch;
import restx.RestxResponse;
import restx.RestxRoute;
import restx.RestxRouter;
import restx.annotations.GET;
import restx.annotations.POST;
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
import restx.types.Types;
import restx.validation.Validations;

/**
 * Registered as a component with priority 0; its constructor arguments are supplied by
 * PolymorphicResourceRouterFactoryMachine.
 */
@Component(priority = 0)
public class PolymorphicResourceRouter extends RestxRouter {

    /**
     * All eight arguments are captured by the anonymous route classes below. The validator is an
     * Optional so that no Validator component needs to exist, and it is handed to
     * Validations.checkValid on each call.
     */
    public PolymorphicResourceRouter(final PolymorphicResource resource, final EntityRequestBodyReaderRegistry readerRegistry, final EntityResponseWriterRegistry writerRegistry, final MainStringConverter converter, final PermissionFactory pf, final Optional<Validator> validator, final RestxSecurityManager securityManager, final EndpointParameterMapperRegistry paramMapperRegistry) {
        // Router group "default" and name "PolymorphicResourceRouter". Each route id has the form
        // group#Resource#method, and the two GET routes build their reader for Void, so their
        // doRoute receives a Void body.
        super("default", "PolymorphicResourceRouter", new RestxRoute[]{
                new StdEntityRoute<Void, PolymorphicResource.A>("default#PolymorphicResource#bytype", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(PolymorphicResource.A.class, Optional.<String>absent()), Endpoint.of("GET", "/polymorphic/single/{type}"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[]{
                        ParamDef.of(new TypeReference<String>() {
                        }, "type")
                }) {
                    @Override
                    protected Optional<PolymorphicResource.A> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, Void body) throws IOException {
                        // The security check runs before the path parameter is mapped or the
                        // resource is called; if it throws, neither of those happens.
                        securityManager.check(request, match, isAuthenticated());
                        try {
                            // Maps the {type} path segment to a String. If it is missing, the code
                            // throws NullPointerException with "PATH param <type> is required".
                            // Otherwise the value is validated and passed to bytype. Example: GET
                            // /polymorphic/single/foo calls bytype("foo"), and Optional.of then
                            // throws if bytype returns null.
                            return Optional.of(resource.bytype(Validations.checkValid(validator, Preconditions.checkNotNull(mapQueryObjectFromRequest(String.class, "type", request, match, EndpointParameterKind.PATH), "PATH param <type> is required")
                            )));
                        } catch (RuntimeException e) {
                            // Unchecked exceptions propagate unchanged; this catch must stay
                            // before the Exception catch, which would otherwise wrap them too.
                            throw e;
                        } catch (Exception e) {
                            // Any checked exception, IOException included, leaves doRoute wrapped
                            // in WrappedCheckedException.
                            throw new WrappedCheckedException(e);
                        }
                    }

                    @Override
                    protected void describeOperation(OperationDescription operation) {
                        // Starts from the base description and then adds this route's own details;
                        // every value set below must match the endpoint and entity types passed to
                        // this route's constructor.
                        super.describeOperation(operation);
                        // Documents the one required path parameter; its name must equal the
                        // {type} placeholder in the endpoint path and the name used in
                        // mapQueryObjectFromRequest.
                        OperationParameterDescription type = new OperationParameterDescription();
                        type.name = "type";
                        type.paramType = OperationParameterDescription.ParamType.path;
                        type.dataType = "string";
                        type.schemaKey = "";
                        type.required = true;
                        operation.parameters.add(type);
                        // responseClass holds the short name A, while outEntitySchemaKey holds the
                        // fully qualified key for the same type.
                        operation.responseClass = "A";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = Void.class;
                        operation.outEntitySchemaKey = "galmeza.core.PolymorphicResource.A";
                        operation.outEntityType = PolymorphicResource.A.class;
                        // sourceLocation names the resource method this route calls, with its
                        // parameter types.
                        operation.sourceLocation = "galmeza.core.PolymorphicResource#bytype(java.lang.String)";
                        // The annotation list holds a GET implemented inline; annotationType and
                        // value must report GET.class and the same path as the Endpoint, so the
                        // description agrees with the routing.
                        operation.annotations = ImmutableList.of(new GET() {
                            @Override
                            public Class<GET> annotationType() {
                                return GET.class;
                            }

                            @Override
                            public String value() {
                                return "/polymorphic/single/{type}";
                            }
                        });
                    }
                },
                new StdEntityRoute<Void, Iterable<PolymorphicResource.A>>("default#PolymorphicResource#findAllByType", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(Types.newParameterizedType(Iterable.class, new Type[]{PolymorphicResource.A.class}), Optional.<String>absent()), Endpoint.of("GET", "/polymorphic/list/{type}"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[]{
                        ParamDef.of(new TypeReference<String>() {
                        }, "type")
                }) {
                    @Override
                    protected Optional<Iterable<PolymorphicResource.A>> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, Void body) throws IOException {
                        // Same order as the single-item route: security check first, then
                        // parameter mapping.
                        securityManager.check(request, match, isAuthenticated());
                        try {
                            // Same mapping, null check and validation as the bytype route, but it
                            // calls findAllByType; an empty Iterable is still wrapped as a present
                            // Optional.
                            return Optional.of(resource.findAllByType(Validations.checkValid(validator, Preconditions.checkNotNull(mapQueryObjectFromRequest(String.class, "type", request, match, EndpointParameterKind.PATH), "PATH param <type> is required")
                            )));
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new WrappedCheckedException(e);
                        }
                    }

                    @Override
                    protected void describeOperation(OperationDescription operation) {
                        super.describeOperation(operation);
                        OperationParameterDescription type = new OperationParameterDescription();
                        type.name = "type";
                        type.paramType = OperationParameterDescription.ParamType.path;
                        type.dataType = "string";
                        type.schemaKey = "";
                        type.required = true;
                        operation.parameters.add(type);
                        // LIST[A] marks a collection of A, while outEntitySchemaKey stays the key
                        // of the element type A.
                        operation.responseClass = "LIST[A]";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = Void.class;
                        operation.outEntitySchemaKey = "galmeza.core.PolymorphicResource.A";
                        // Must be the same Iterable<A> parameterized type that was used to build
                        // this route's response writer.
                        operation.outEntityType = Types.newParameterizedType(Iterable.class, new Type[]{PolymorphicResource.A.class});
                        operation.sourceLocation = "galmeza.core.PolymorphicResource#findAllByType(java.lang.String)";
                        operation.annotations = ImmutableList.of(new GET() {
                            @Override
                            public Class<GET> annotationType() {
                                return GET.class;
                            }

                            @Override
                            public String value() {
                                return "/polymorphic/list/{type}";
                            }
                        });
                    }
                },
                new StdEntityRoute<PolymorphicResource.A, PolymorphicResource.A>("default#PolymorphicResource#post", readerRegistry.build(PolymorphicResource.A.class, Optional.<String>absent()), writerRegistry.build(PolymorphicResource.A.class, Optional.<String>absent()), Endpoint.of("POST", "/polymorphic"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[0]) {
                    @Override
                    protected Optional<PolymorphicResource.A> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, PolymorphicResource.A body) throws IOException {
                        // The security check happens before the body is null-checked or validated.
                        securityManager.check(request, match, isAuthenticated());
                        try {
                            // The body has already been read into an A by the reader built for
                            // A.class. A null body fails with NullPointerException and "body param
                            // <a> is required". Otherwise the body is validated and passed to
                            // post, whose A result is written back.
                            return Optional.of(resource.post(Validations.checkValid(validator, Preconditions.checkNotNull(body, "body param <a> is required")
                            )));
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new WrappedCheckedException(e);
                        }
                    }

                    @Override
                    protected void describeOperation(OperationDescription operation) {
                        super.describeOperation(operation);
                        OperationParameterDescription a = new OperationParameterDescription();
                        a.name = "a";
                        // Body parameter named a, required; its schema key matches
                        // inEntitySchemaKey.
                        a.paramType = OperationParameterDescription.ParamType.body;
                        a.dataType = "A";
                        a.schemaKey = "galmeza.core.PolymorphicResource.A";
                        a.required = true;
                        operation.parameters.add(a);
                        operation.responseClass = "A";
                        operation.inEntitySchemaKey = "galmeza.core.PolymorphicResource.A";
                        operation.inEntityType = PolymorphicResource.A.class;
                        operation.outEntitySchemaKey = "galmeza.core.PolymorphicResource.A";
                        operation.outEntityType = PolymorphicResource.A.class;
                        operation.sourceLocation = "galmeza.core.PolymorphicResource#post(galmeza.core.PolymorphicResource.A)";
                        // Reports POST with path /polymorphic, matching Endpoint.of("POST",
                        // "/polymorphic") above.
                        operation.annotations = ImmutableList.of(new POST() {
                            @Override
                            public Class<POST> annotationType() {
                                return POST.class;
                            }

                            @Override
                            public String value() {
                                return "/polymorphic";
                            }
                        });
                    }
                }
        });
    }
}
