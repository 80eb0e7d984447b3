/*
 * Exposes six GET endpoints, each of which calls one no-argument method of TypeNullableResource
 * and returns the value as the response entity. The constructor gets the resource and the
 * registries from TypeNullableResourceRouterFactoryMachine. For each endpoint it builds an
 * anonymous StdEntityRoute with a Void request reader, since there is no body, and a response
 * writer for the boxed result type, then passes them all to RestxRouter under the group "default".
 * At request time a route first runs the security check, then calls the resource and wraps the
 * value in Optional. describeOperation fills in the metadata used to describe the API.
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
public class TypeNullableResourceRouter extends RestxRouter {
    /**
     * The argument order must match the order in which TypeNullableResourceRouterFactoryMachine
     * passes the components. resource and securityManager are captured by every anonymous route
     * and read on each request.
     */
    public TypeNullableResourceRouter(
        final TypeNullableResource resource,
        final EntityRequestBodyReaderRegistry readerRegistry,
        final EntityResponseWriterRegistry writerRegistry,
        final MainStringConverter converter,
        final PermissionFactory pf,
        final Optional<Validator> validator,
        final RestxSecurityManager securityManager,
        final EndpointParameterMapperRegistry paramMapperRegistry) {
        // Route ids follow "group#ResourceClass#method". The array order is the order in which the
        // routes are handed to RestxRouter.
        super("default", "TypeNullableResourceRouter", new RestxRoute[]{
            new StdEntityRoute<Void, Integer>(
                    "default#TypeNullableResource#intNumberJava",
                    readerRegistry.build(Void.class, Optional.<String>absent()),
                    writerRegistry.build(Integer.class, Optional.<String>absent()),
                    Endpoint.of("GET", "/int-number"),
                    HttpStatus.OK, RestxLogLevel.DEFAULT,
                    pf, paramMapperRegistry, new ParamDef[0]) {
                // Runs once per request matched to GET /int-number. body is typed Void, so it can
                // only be null.
                @Override
                protected Optional<Integer> doRoute(RestxRequest req, RestxResponse resp, RestxRequestMatch match, Void body) throws IOException {
                    // The check comes before the resource call, so the resource method is reached
                    // only after check returns. The permission required is the one given by
                    // isAuthenticated().
                    securityManager.check(req, match, isAuthenticated());
                    try {
                        // Guava's Optional.of takes a non-null value. The result is wrapped as a
                        // present Optional for the writer built for Integer.
                        return Optional.of(resource.intNumberJava());
                    } catch (RuntimeException e) {
                        // Unchecked exceptions are rethrown unchanged, so handlers further up see
                        // their original type.
                        throw e;
                    } catch (Exception e) {
                        // Any other exception is wrapped in WrappedCheckedException, including an
                        // IOException raised by the resource.
                        throw new WrappedCheckedException(e);
                    }
                }

                // super runs first, so the assignments after it come last and override any values
                // super set on the same fields.
                @Override
                protected void describeOperation(OperationDescription operation) {
                    super.describeOperation(operation);
                    // responseClass gives the primitive name "int", while outEntityType gives the
                    // boxed Integer.class that the writer was built for.
                    operation.responseClass = "int";
                    // An empty schema key and Void as the in-entity type describe a route with no
                    // request body.
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "";
                    operation.outEntityType = Integer.class;
                    // Points the description at the resource method in the form
                    // "package.Class#method()".
                    operation.sourceLocation = "galmeza.core.TypeNullableResource#intNumberJava()";
                    // A hand-built GET instance stands in for the annotation on the resource
                    // method. Its value must match the path passed to Endpoint.of ("/int-number"),
                    // or the description and the real route disagree.
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                            @Override
                            public Class<GET> annotationType() {
                                // Returning GET.class lets code that inspects annotationType treat
                                // this instance as a real @GET.
                                return GET.class;
                            }

                            @Override
                            public String value() {
                                return "/int-number";
                            }
                        }).build();
                }
            },
            new StdEntityRoute<Void, Long>(
                    "default#TypeNullableResource#longNumberJava",
                    readerRegistry.build(Void.class, Optional.<String>absent()),
                    writerRegistry.build(Long.class, Optional.<String>absent()),
                    Endpoint.of("GET", "/long-number"),
                    HttpStatus.OK, RestxLogLevel.DEFAULT,
                    pf, paramMapperRegistry, new ParamDef[0]) {
                // Same flow as the int route, but resource.longNumberJava() is called for GET
                // /long-number and the value goes out through the Long writer.
                @Override
                protected Optional<Long> doRoute(RestxRequest req, RestxResponse resp, RestxRequestMatch match, Void body) throws IOException {
                    securityManager.check(req, match, isAuthenticated());
                    try {
                        return Optional.of(resource.longNumberJava());
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new WrappedCheckedException(e);
                    }
                }

                @Override
                protected void describeOperation(OperationDescription operation) {
                    super.describeOperation(operation);
                    // "long" is the primitive name shown in the description, paired with
                    // Long.class below.
                    operation.responseClass = "long";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "";
                    operation.outEntityType = Long.class;
                    operation.sourceLocation = "galmeza.core.TypeNullableResource#longNumberJava()";
                    // value() must stay "/long-number", matching Endpoint.of for this route.
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                            @Override
                            public Class<GET> annotationType() {
                                return GET.class;
                            }

                            @Override
                            public String value() {
                                return "/long-number";
                            }
                        }).build();
                }
            },
            new StdEntityRoute<Void, Double>(
                    "default#TypeNullableResource#doubleNumberJava",
                    readerRegistry.build(Void.class, Optional.<String>absent()),
                    writerRegistry.build(Double.class, Optional.<String>absent()),
                    Endpoint.of("GET", "/double-number"),
                    HttpStatus.OK, RestxLogLevel.DEFAULT,
                    pf, paramMapperRegistry, new ParamDef[0]) {
                // Serves GET /double-number. Here the security check, the Optional wrapping and
                // the exception handling all follow the int route.
                @Override
                protected Optional<Double> doRoute(RestxRequest req, RestxResponse resp, RestxRequestMatch match, Void body) throws IOException {
                    securityManager.check(req, match, isAuthenticated());
                    try {
                        return Optional.of(resource.doubleNumberJava());
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new WrappedCheckedException(e);
                    }
                }

                @Override
                protected void describeOperation(OperationDescription operation) {
                    super.describeOperation(operation);
                    // "double" is paired with Double.class. Changing one without the other makes
                    // the description inconsistent.
                    operation.responseClass = "double";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "";
                    operation.outEntityType = Double.class;
                    operation.sourceLocation = "galmeza.core.TypeNullableResource#doubleNumberJava()";
                    // The annotation path "/double-number" mirrors the endpoint given above.
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                            @Override
                            public Class<GET> annotationType() {
                                return GET.class;
                            }

                            @Override
                            public String value() {
                                return "/double-number";
                            }
                        }).build();
                }
            },
            new StdEntityRoute<Void, Float>(
                    "default#TypeNullableResource#floatNumberJava",
                    readerRegistry.build(Void.class, Optional.<String>absent()),
                    writerRegistry.build(Float.class, Optional.<String>absent()),
                    Endpoint.of("GET", "/float-number"),
                    HttpStatus.OK, RestxLogLevel.DEFAULT,
                    pf, paramMapperRegistry, new ParamDef[0]) {
                // Serves GET /float-number and returns resource.floatNumberJava() through the
                // Float writer.
                @Override
                protected Optional<Float> doRoute(RestxRequest req, RestxResponse resp, RestxRequestMatch match, Void body) throws IOException {
                    securityManager.check(req, match, isAuthenticated());
                    try {
                        return Optional.of(resource.floatNumberJava());
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new WrappedCheckedException(e);
                    }
                }

                @Override
                protected void describeOperation(OperationDescription operation) {
                    super.describeOperation(operation);
                    // "float" describes the response, while the writer and outEntityType use
                    // Float.class.
                    operation.responseClass = "float";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "";
                    operation.outEntityType = Float.class;
                    operation.sourceLocation = "galmeza.core.TypeNullableResource#floatNumberJava()";
                    // The annotation path must be kept equal to "/float-number" in Endpoint.of.
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                            @Override
                            public Class<GET> annotationType() {
                                return GET.class;
                            }

                            @Override
                            public String value() {
                                return "/float-number";
                            }
                        }).build();
                }
            },
            new StdEntityRoute<Void, Byte>(
                    "default#TypeNullableResource#byteJava",
                    readerRegistry.build(Void.class, Optional.<String>absent()),
                    writerRegistry.build(Byte.class, Optional.<String>absent()),
                    Endpoint.of("GET", "/byte-number"),
                    HttpStatus.OK, RestxLogLevel.DEFAULT,
                    pf, paramMapperRegistry, new ParamDef[0]) {
                // The route id uses the method name byteJava, while the path is "/byte-number".
                // The id does not have to follow the path.
                @Override
                protected Optional<Byte> doRoute(RestxRequest req, RestxResponse resp, RestxRequestMatch match, Void body) throws IOException {
                    securityManager.check(req, match, isAuthenticated());
                    try {
                        return Optional.of(resource.byteJava());
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new WrappedCheckedException(e);
                    }
                }

                @Override
                protected void describeOperation(OperationDescription operation) {
                    super.describeOperation(operation);
                    // "byte" pairs with Byte.class below.
                    operation.responseClass = "byte";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "";
                    operation.outEntityType = Byte.class;
                    operation.sourceLocation = "galmeza.core.TypeNullableResource#byteJava()";
                    // value() repeats "/byte-number", not the method name, because it mirrors the
                    // endpoint.
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                            @Override
                            public Class<GET> annotationType() {
                                return GET.class;
                            }

                            @Override
                            public String value() {
                                return "/byte-number";
                            }
                        }).build();
                }
            },
            new StdEntityRoute<Void, Boolean>(
                    "default#TypeNullableResource#booleanJava",
                    readerRegistry.build(Void.class, Optional.<String>absent()),
                    writerRegistry.build(Boolean.class, Optional.<String>absent()),
                    Endpoint.of("GET", "/boolean"),
                    HttpStatus.OK, RestxLogLevel.DEFAULT,
                    pf, paramMapperRegistry, new ParamDef[0]) {
                // Serves GET /boolean. It is the last route in the array and follows the same
                // check, call and wrap steps.
                @Override
                protected Optional<Boolean> doRoute(RestxRequest req, RestxResponse resp, RestxRequestMatch match, Void body) throws IOException {
                    securityManager.check(req, match, isAuthenticated());
                    try {
                        return Optional.of(resource.booleanJava());
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new WrappedCheckedException(e);
                    }
                }

                @Override
                protected void describeOperation(OperationDescription operation) {
                    super.describeOperation(operation);
                    // "boolean" pairs with Boolean.class, which is the type the writer was built
                    // for.
                    operation.responseClass = "boolean";
                    operation.inEntitySchemaKey = "";
                    operation.inEntityType = Void.class;
                    operation.outEntitySchemaKey = "";
                    operation.outEntityType = Boolean.class;
                    operation.sourceLocation = "galmeza.core.TypeNullableResource#booleanJava()";
                    operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                            @Override
                            public Class<GET> annotationType() {
                                return GET.class;
                            }

                            @Override
                            public String value() {
                                // Must stay equal to the "/boolean" path passed to Endpoint.of for
                                // this route.
                                return "/boolean";
                            }
                        }).build();
                }
            }
        });
    }
}
