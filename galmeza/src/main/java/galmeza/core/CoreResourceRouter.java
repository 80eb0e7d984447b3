/*
 * Exposes CoreResource's methods over HTTP as six routes under /core, all handed to the
 * RestxRouter superclass as one array in the constructor. Each route is an anonymous
 * StdEntityRoute. Its doRoute checks security, reads and checks the "who" query parameter or the
 * request body, calls the matching resource method, and wraps the result in an Optional for the
 * response writer. Its describeOperation fills an OperationDescription with parameter, entity
 * type, schema key and source metadata, plus annotation instances built in place. The two
 * testingAnnotations routes differ only in the fixed values their MyAnnotation instances return.
 */
package galmeza.core;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import jakarta.validation.Validator;

import java.io.IOException;

import restx.RestxLogLevel;
import restx.RestxRequest;
import restx.RestxRequestMatch;
import restx.RestxResponse;
import restx.RestxRoute;
import restx.RestxRouter;
import restx.annotations.DELETE;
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
import restx.validation.Validations;

import galmeza.annotations.MyAnnotation;
import galmeza.annotations.MyEnum;
import galmeza.annotations.MyNestedAnnotation;

@Component(priority = 0)
public class CoreResourceRouter extends RestxRouter {
    /**
     * The anonymous route classes capture every dependency, so all requests on a route share the
     * same resource, validator and security manager. The routes are built once per router
     * instance, here in the constructor.
     */
    public CoreResourceRouter(final CoreResource resource, EntityRequestBodyReaderRegistry readerRegistry, EntityResponseWriterRegistry writerRegistry, final MainStringConverter converter, final PermissionFactory pf, final Optional<Validator> validator, final RestxSecurityManager securityManager, EndpointParameterMapperRegistry paramMapperRegistry) {
        // "default" and "CoreResourceRouter" identify the router, and the array order is the order
        // the routes reach the superclass. For this first route, a Void reader is built because a
        // GET carries no body, and a String writer serializes the result. The single ParamDef
        // declares "who" through an anonymous TypeReference subclass, so its generic type is kept
        // despite erasure.
        super("default", "CoreResourceRouter", new RestxRoute[]{new StdEntityRoute<Void, String>("default#CoreResource#hello", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(String.class, Optional.absent()), Endpoint.of("GET", "/core/hello"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[]{ParamDef.of(new TypeReference<String>() {
        }, "who")}) {
            // GET /core/hello answers with the String returned by resource.hello.
            @Override
            protected Optional<String> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, Void entity) throws IOException {
                // The security check sits before the try block. A refused request fails before any
                // parameter is read, and the catch clauses below never wrap its exception.
                securityManager.check(request, match, isAuthenticated());
                try {
                    // mapQueryObjectFromRequest reads the "who" value. If it is absent,
                    // checkNotNull throws a NullPointerException with the message "QUERY param
                    // <who> is required". Only a non-null value goes on to checkValid and then
                    // resource.hello. Optional.of rejects null, so a null return from hello also
                    // ends in a NullPointerException rather than an empty response.
                    return Optional.of(resource.hello(Validations.<String>checkValid(validator, Preconditions.checkNotNull(mapQueryObjectFromRequest(String.class, "who", request, match, EndpointParameterKind.QUERY), "QUERY param <who> is required"))));
                } catch (RuntimeException e) {
                    // Unchecked exceptions, including the missing-parameter one above, pass
                    // through unchanged so their type reaches the caller.
                    throw e;
                } catch (Exception e) {
                    // Any checked exception is rethrown inside WrappedCheckedException, and that
                    // includes IOException, because this clause catches it too.
                    throw new WrappedCheckedException(e);
                }
            }

            @Override
            protected void describeOperation(OperationDescription operation) {
                // The superclass fills its part first, so anything assigned below takes precedence
                // over what it put there.
                super.describeOperation(operation);
                // Described as a required string query parameter, which matches the checkNotNull
                // guard in doRoute.
                OperationParameterDescription __who = new OperationParameterDescription();
                __who.name = "who";
                __who.paramType = OperationParameterDescription.ParamType.query;
                __who.dataType = "string";
                __who.schemaKey = "";
                __who.required = true;
                operation.parameters.add(__who);
                // String output is reported as "string", while Message output uses the simple
                // class name "Message".
                operation.responseClass = "string";
                // Schema keys stay empty for Void and String, while Message entities use the
                // qualified class name as their key, as the hellomsg routes show.
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "";
                operation.outEntityType = String.class;
                // Records the resource method and signature this route calls, written as
                // class#method(parameter types).
                operation.sourceLocation = "galmeza.core.CoreResource#hello(java.lang.String)";
                // An anonymous implementation of GET is built here. annotationType() must return
                // GET.class so code that inspects the list treats it as a GET annotation. Its
                // value "/hello" lacks the "/core" prefix that the endpoint path carries.
                operation.annotations = ImmutableList.builder().add(new GET() {
                    @Override
                    public Class<? extends java.lang.annotation.Annotation> annotationType() {
                        return GET.class;
                    }

                    @Override
                    public String value() {
                        return "/hello";
                    }
                }).build();
            }
        }, new StdEntityRoute<Void, CoreResource.Message>("default#CoreResource#helloMsg", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(CoreResource.Message.class, Optional.absent()), Endpoint.of("GET", "/core/hellomsg"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[]{ParamDef.of(new TypeReference<String>() {
        }, "who")}) {
            // GET /core/hellomsg follows the same flow as hello, but the result is a
            // CoreResource.Message written by a writer built for that class.
            @Override
            protected Optional<CoreResource.Message> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, Void entity) throws IOException {
                securityManager.check(request, match, isAuthenticated());
                try {
                    // The same null guard and validation as the hello route run before
                    // resource.helloMsg receives the string.
                    return Optional.of(resource.helloMsg(Validations.<String>checkValid(validator, Preconditions.checkNotNull(mapQueryObjectFromRequest(String.class, "who", request, match, EndpointParameterKind.QUERY), "QUERY param <who> is required"))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }

            @Override
            protected void describeOperation(OperationDescription operation) {
                super.describeOperation(operation);
                OperationParameterDescription __who = new OperationParameterDescription();
                __who.name = "who";
                __who.paramType = OperationParameterDescription.ParamType.query;
                __who.dataType = "string";
                __who.schemaKey = "";
                __who.required = true;
                operation.parameters.add(__who);
                // Message output gets responseClass "Message" and the qualified class name as
                // outEntitySchemaKey, unlike the string routes.
                operation.responseClass = "Message";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "galmeza.core.CoreResource.Message";
                operation.outEntityType = CoreResource.Message.class;
                operation.sourceLocation = "galmeza.core.CoreResource#helloMsg(java.lang.String)";
                operation.annotations = ImmutableList.builder().add(new GET() {
                    @Override
                    public Class<? extends java.lang.annotation.Annotation> annotationType() {
                        return GET.class;
                    }

                    @Override
                    public String value() {
                        return "/hellomsg";
                    }
                }).build();
            }
        }, new StdEntityRoute<CoreResource.Message, CoreResource.Message>("default#CoreResource#helloMsg", readerRegistry.build(CoreResource.Message.class, Optional.absent()), writerRegistry.build(CoreResource.Message.class, Optional.absent()), Endpoint.of("POST", "/core/hellomsg"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[0]) {
            // POST /core/hellomsg reads the body into a Message through the reader built for that
            // class, and declares no ParamDef because nothing is read from the query. Its route
            // name repeats that of the GET hellomsg route; only the endpoint method differs.
            @Override
            protected Optional<CoreResource.Message> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, CoreResource.Message entity) throws IOException {
                securityManager.check(request, match, isAuthenticated());
                try {
                    // A null entity is rejected by checkNotNull with "body param <who> is
                    // required". Otherwise the Message is validated and passed to the helloMsg
                    // overload that takes a Message.
                    return Optional.of(resource.helloMsg(Validations.<CoreResource.Message>checkValid(validator, Preconditions.checkNotNull(entity, "body param <who> is required"))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }

            @Override
            protected void describeOperation(OperationDescription operation) {
                super.describeOperation(operation);
                // The body is described as a parameter named "who" of type Message with paramType
                // body. It uses the same schema key as the in and out entities.
                OperationParameterDescription __who = new OperationParameterDescription();
                __who.name = "who";
                __who.paramType = OperationParameterDescription.ParamType.body;
                __who.dataType = "Message";
                __who.schemaKey = "galmeza.core.CoreResource.Message";
                __who.required = true;
                operation.parameters.add(__who);
                operation.responseClass = "Message";
                operation.inEntitySchemaKey = "galmeza.core.CoreResource.Message";
                operation.inEntityType = CoreResource.Message.class;
                operation.outEntitySchemaKey = "galmeza.core.CoreResource.Message";
                operation.outEntityType = CoreResource.Message.class;
                // The signature shows that this route calls the Message overload, not the String
                // one that GET /core/hellomsg uses.
                operation.sourceLocation = "galmeza.core.CoreResource#helloMsg(galmeza.core.CoreResource.Message)";
                operation.annotations = ImmutableList.builder().add(new POST() {
                    @Override
                    public Class<? extends java.lang.annotation.Annotation> annotationType() {
                        return POST.class;
                    }

                    @Override
                    public String value() {
                        return "/hellomsg";
                    }
                }).build();
            }
        }, new StdEntityRoute<Void, String>("default#CoreResource#deleteHello", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(String.class, Optional.absent()), Endpoint.of("DELETE", "/core/hellomsg"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[]{ParamDef.of(new TypeReference<String>() {
        }, "who")}) {
            // DELETE /core/hellomsg shares its path with the two hellomsg routes. Like hello, it
            // reads "who" from the query and returns a String, here from deleteHello.
            @Override
            protected Optional<String> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, Void entity) throws IOException {
                securityManager.check(request, match, isAuthenticated());
                try {
                    return Optional.of(resource.deleteHello(Validations.<String>checkValid(validator, Preconditions.checkNotNull(mapQueryObjectFromRequest(String.class, "who", request, match, EndpointParameterKind.QUERY), "QUERY param <who> is required"))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }

            @Override
            protected void describeOperation(OperationDescription operation) {
                super.describeOperation(operation);
                OperationParameterDescription __who = new OperationParameterDescription();
                __who.name = "who";
                __who.paramType = OperationParameterDescription.ParamType.query;
                __who.dataType = "string";
                __who.schemaKey = "";
                __who.required = true;
                operation.parameters.add(__who);
                operation.responseClass = "string";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "";
                operation.outEntityType = String.class;
                operation.sourceLocation = "galmeza.core.CoreResource#deleteHello(java.lang.String)";
                operation.annotations = ImmutableList.builder().add(new DELETE() {
                    @Override
                    public Class<? extends java.lang.annotation.Annotation> annotationType() {
                        return DELETE.class;
                    }

                    @Override
                    public String value() {
                        return "/hellomsg";
                    }
                }).build();
            }
        }, new StdEntityRoute<Void, String>("default#CoreResource#testingAnnotations", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(String.class, Optional.absent()), Endpoint.of("GET", "/core/testingAnnotations"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[0]) {
            // GET /core/testingAnnotations has no parameters, so after the security check it just
            // calls the resource.
            @Override
            protected Optional<String> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, Void entity) throws IOException {
                securityManager.check(request, match, isAuthenticated());
                try {
                    return Optional.of(resource.testingAnnotations());
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }

            // No parameters are added here. Besides GET, this route lists a second annotation,
            // MyAnnotation, whose members all return fixed literal values.
            @Override
            protected void describeOperation(OperationDescription operation) {
                super.describeOperation(operation);
                operation.responseClass = "string";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "";
                operation.outEntityType = String.class;
                operation.sourceLocation = "galmeza.core.CoreResource#testingAnnotations()";
                operation.annotations = ImmutableList.builder().add(new GET() {
                    @Override
                    public Class<? extends java.lang.annotation.Annotation> annotationType() {
                        return GET.class;
                    }

                    @Override
                    public String value() {
                        return "/testingAnnotations";
                    }
                }).add(new MyAnnotation() {
                    // Every member returns a constant. The byte and short members compile from int
                    // literals only because each constant fits the target range: -128 to 127 for
                    // byte and -32768 to 32767 for short. A value such as 200 for aByte would not
                    // compile.
                    @Override
                    public Class<? extends java.lang.annotation.Annotation> annotationType() {
                        return MyAnnotation.class;
                    }

                    @Override
                    public byte aByte() {
                        return 123;
                    }

                    @Override
                    public short aShort() {
                        return 123;
                    }

                    @Override
                    public int anInt() {
                        return 123;
                    }

                    @Override
                    public long aLong() {
                        return 123L;
                    }

                    @Override
                    public float aFloat() {
                        return 123.456f;
                    }

                    @Override
                    public double aDouble() {
                        return 123.456;
                    }

                    @Override
                    public boolean aBool() {
                        return true;
                    }

                    @Override
                    public char aChar() {
                        return 'A';
                    }

                    @Override
                    public String aString() {
                        // Through Java escapes, this literal holds a backslash, a double quote, a
                        // single quote and a dollar sign among its letters. Code that writes these
                        // values out as text has to escape them.
                        return "AAA{\\\"'$AA";
                    }

                    @Override
                    public Class aClass() {
                        return CoreResource.class;
                    }

                    @Override
                    public Class<? extends Number> aParameterizedTypeClass() {
                        return Long.class;
                    }

                    @Override
                    public MyEnum anEnum() {
                        return MyEnum.A;
                    }

                    @Override
                    public MyNestedAnnotation anAnnotation() {
                        // Nested annotation members get no value, and calling anAnnotation throws
                        // UnsupportedOperationException. Code that walks every member of this
                        // instance has to catch that or skip these members.
                        throw new UnsupportedOperationException("Unsupported annotation field type");
                    }

                    @Override
                    public byte[] severalBytes() {
                        // Each array member builds a new array on every call, so a caller that
                        // changes one cannot alter what later calls return.
                        return new byte[]{123, 123};
                    }

                    @Override
                    public short[] severalShorts() {
                        return new short[]{123, 456};
                    }

                    @Override
                    public int[] severalInts() {
                        return new int[]{123, 456};
                    }

                    @Override
                    public long[] severalLongs() {
                        return new long[]{123L, 456L};
                    }

                    @Override
                    public float[] severalFloats() {
                        return new float[]{123.456f, 321.654f};
                    }

                    @Override
                    public double[] severalDoubles() {
                        return new double[]{123.456, 321.654};
                    }

                    @Override
                    public boolean[] severalBools() {
                        return new boolean[]{true, false};
                    }

                    @Override
                    public char[] severalChars() {
                        return new char[]{'A', 'B', 'C'};
                    }

                    @Override
                    public String[] severalStrings() {
                        return new String[]{"AAA{\\\"'$AA", "BBB", "CCC"};
                    }

                    @Override
                    public Class[] severalClasses() {
                        return new Class[]{java.lang.Integer.class, java.lang.String.class};
                    }

                    @Override
                    public Class<? extends Number>[] severalParameterizedTypeClasses() {
                        // A raw Class array is returned under the Class<? extends Number>[] type,
                        // and both entries are Number subclasses.
                        return new Class[]{Integer.class, Short.class};
                    }

                    @Override
                    public MyEnum[] severalEnums() {
                        return new MyEnum[]{MyEnum.A, MyEnum.B};
                    }

                    @Override
                    public MyNestedAnnotation[] severalAnnotations() {
                        // The array form of the nested annotation member throws the same way as
                        // anAnnotation.
                        throw new UnsupportedOperationException("Unsupported annotation field type");
                    }
                }).build();
            }
        }, new StdEntityRoute<Void, String>("default#CoreResource#testingAnnotationsWithDefaultValues", readerRegistry.build(Void.class, Optional.absent()), writerRegistry.build(String.class, Optional.absent()), Endpoint.of("GET", "/core/testingAnnotationsWithDefaultValues"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[0]) {
            // GET /core/testingAnnotationsWithDefaultValues follows the same flow as
            // testingAnnotations and calls testingAnnotationsWithDefaultValues.
            @Override
            protected Optional<String> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, Void entity) throws IOException {
                securityManager.check(request, match, isAuthenticated());
                try {
                    return Optional.of(resource.testingAnnotationsWithDefaultValues());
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
                operation.sourceLocation = "galmeza.core.CoreResource#testingAnnotationsWithDefaultValues()";
                operation.annotations = ImmutableList.builder().add(new GET() {
                    @Override
                    public Class<? extends java.lang.annotation.Annotation> annotationType() {
                        return GET.class;
                    }

                    @Override
                    public String value() {
                        return "/testingAnnotationsWithDefaultValues";
                    }
                }).add(new MyAnnotation() {
                    // This instance has the same members as the one on the previous route, with
                    // different values. For example, severalParameterizedTypeClasses has three
                    // entries here against two there.
                    @Override
                    public Class<? extends java.lang.annotation.Annotation> annotationType() {
                        return MyAnnotation.class;
                    }

                    @Override
                    public byte aByte() {
                        return 121;
                    }

                    @Override
                    public short aShort() {
                        return 321;
                    }

                    @Override
                    public int anInt() {
                        return 321;
                    }

                    @Override
                    public long aLong() {
                        return 321L;
                    }

                    @Override
                    public float aFloat() {
                        return 564.321f;
                    }

                    @Override
                    public double aDouble() {
                        return 564.321;
                    }

                    @Override
                    public boolean aBool() {
                        return false;
                    }

                    @Override
                    public char aChar() {
                        return 'B';
                    }

                    @Override
                    public String aString() {
                        return "BBB";
                    }

                    @Override
                    public Class aClass() {
                        return String.class;
                    }

                    @Override
                    public Class<? extends Number> aParameterizedTypeClass() {
                        return Integer.class;
                    }

                    @Override
                    public MyEnum anEnum() {
                        return MyEnum.B;
                    }

                    @Override
                    public MyNestedAnnotation anAnnotation() {
                        // As in the first instance, the nested annotation members throw instead of
                        // returning a value.
                        throw new UnsupportedOperationException("Unsupported annotation field type");
                    }

                    @Override
                    public byte[] severalBytes() {
                        return new byte[]{121, 121};
                    }

                    @Override
                    public short[] severalShorts() {
                        return new short[]{654, 321};
                    }

                    @Override
                    public int[] severalInts() {
                        return new int[]{654, 321};
                    }

                    @Override
                    public long[] severalLongs() {
                        return new long[]{654L, 321L};
                    }

                    @Override
                    public float[] severalFloats() {
                        return new float[]{654.321f, 123.456f};
                    }

                    @Override
                    public double[] severalDoubles() {
                        return new double[]{654.321, 123.456};
                    }

                    @Override
                    public boolean[] severalBools() {
                        return new boolean[]{false, true};
                    }

                    @Override
                    public char[] severalChars() {
                        return new char[]{'C', 'B', 'A'};
                    }

                    @Override
                    public String[] severalStrings() {
                        return new String[]{"CCC", "BBB", "AAA"};
                    }

                    @Override
                    public Class[] severalClasses() {
                        return new Class[]{java.lang.String.class, java.lang.Integer.class};
                    }

                    @Override
                    public Class<? extends Number>[] severalParameterizedTypeClasses() {
                        return new Class[]{Integer.class, Long.class, Double.class};
                    }

                    @Override
                    public MyEnum[] severalEnums() {
                        return new MyEnum[]{MyEnum.B, MyEnum.A};
                    }

                    @Override
                    public MyNestedAnnotation[] severalAnnotations() {
                        throw new UnsupportedOperationException("Unsupported annotation field type");
                    }
                }).build();
            }
        }});
    }
}
