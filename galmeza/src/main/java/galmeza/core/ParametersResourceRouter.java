/*
 * Serves twenty-two HTTP endpoints under /params, 20 GET and 2 POST, by calling methods of
 * ParametersResource; each endpoint is an anonymous StdEntityRoute built once in the constructor
 * and handed to RestxRouter. On each request, a route's doRoute runs the security check, then
 * gathers arguments from the path, query string, headers or body, checks that required scalar,
 * object and body arguments are present, validates them, and wraps optional ones in Guava
 * Optional. It then calls the resource method, whose result becomes the response entity. Each
 * route's describeOperation records the same parameters, entity types and a hand-built GET or POST
 * annotation, so the API description matches what doRoute reads.
 */
package galmeza.core;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import jakarta.validation.Validator;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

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

import galmeza.models.AllRawTypesCriteria;
import galmeza.models.SearchCriteria;

/**
 * Registered with the RESTX factory as a component at priority 0; the factory supplies every
 * constructor argument, and the instance holds no fields of its own beyond what RestxRouter keeps.
 */
@Component(priority = 0)
public class ParametersResourceRouter extends RestxRouter {
    /**
     * All routes are anonymous classes that capture these final parameters, so resource,
     * validator, securityManager and the registries are shared by every route. They stay reachable
     * for as long as the routes live. validator is an Optional and may be absent, and every
     * argument still passes through Validations.checkValid with it either way.
     */
    public ParametersResourceRouter(final ParametersResource resource, final EntityRequestBodyReaderRegistry readerRegistry, final EntityResponseWriterRegistry writerRegistry, final MainStringConverter converter, final PermissionFactory pf, final Optional<Validator> validator, final RestxSecurityManager securityManager, final EndpointParameterMapperRegistry paramMapperRegistry) {
        // Registers the router under group "default" and name "ParametersResourceRouter", with the
        // routes in this array order. Each route id has the form group#resource#method. Each route
        // is built from a Void reader (no request entity is read), a writer for the declared
        // response type, the method and path, status 200, the default log level, the permission
        // factory, the parameter mapper registry and one ParamDef per named argument. Here the
        // path pattern declares five path variables, a, _b, c, d and e, mixing brace and colon
        // syntax; c additionally carries the regex \d+, so only digits match there.
        super("default", "ParametersResourceRouter", new RestxRoute[] {
        new StdEntityRoute<Void, String>("default#ParametersResource#pathparams", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(String.class, Optional.<String>absent()), Endpoint.of("GET", "/params/path/{a}/:_b/{c:\\d+}:d/{e}"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[] { ParamDef.of(new TypeReference<String>() {
            }, "a"), ParamDef.of(new TypeReference<String>() {
            }, "_b"), ParamDef.of(new TypeReference<String>() {
            }, "c"), ParamDef.of(new TypeReference<String>() {
            }, "d"), ParamDef.of(new TypeReference<String>() {
            }, "e") }) {
            // Handles GET /params/path/... by reading the five path variables and passing them, in
            // declaration order, to resource.pathparams; the string it returns is the response
            // body.
            @Override
            protected Optional<String> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final Void body) throws IOException {
                // Runs before any parameter is mapped, so a request refused by the open()
                // permission check never reaches the mapper, the validator or the resource. Keep
                // this as the first statement when adding arguments.
                securityManager.check(request, match, this.open());
                // The try wraps both argument mapping and the resource call, so failures from
                // either follow the same exception path below.
                try {
                    // Java evaluates the arguments left to right, and each one is mapped from the
                    // PATH, then null-checked, then validated. A missing value makes
                    // Preconditions.checkNotNull throw NullPointerException with a message naming
                    // the parameter. For example, if both a and c came back null, only "PATH param
                    // <a> is required" is reported, because evaluation stops at the first failure.
                    // Optional.of also requires a non-null result from the resource; null there
                    // raises NullPointerException.
                    return Optional.of(resource.pathparams(Validations.checkValid(validator, Preconditions.checkNotNull(this.mapQueryObjectFromRequest(String.class, "a", request, match, EndpointParameterKind.PATH), "PATH param <a> is required")), Validations.checkValid(validator, Preconditions.checkNotNull(this.mapQueryObjectFromRequest(String.class, "_b", request, match, EndpointParameterKind.PATH), "PATH param <_b> is required")), Validations.checkValid(validator, Preconditions.checkNotNull(this.mapQueryObjectFromRequest(String.class, "c", request, match, EndpointParameterKind.PATH), "PATH param <c> is required")), Validations.checkValid(validator, Preconditions.checkNotNull(this.mapQueryObjectFromRequest(String.class, "d", request, match, EndpointParameterKind.PATH), "PATH param <d> is required")), Validations.checkValid(validator, Preconditions.checkNotNull(this.mapQueryObjectFromRequest(String.class, "e", request, match, EndpointParameterKind.PATH), "PATH param <e> is required"))));
                } catch (RuntimeException e) {
                    // Runtime exceptions, including the NullPointerException from a missing
                    // parameter and any validation failure thrown as unchecked, leave unchanged so
                    // upstream handlers see their original type.
                    throw e;
                } catch (Exception e) {
                    // Every checked exception, including an IOException despite the throws clause,
                    // is caught here, because IOException is an Exception and not a
                    // RuntimeException. It leaves wrapped in WrappedCheckedException.
                    throw new WrappedCheckedException(e);
                }
            }
            
            // Builds the API description for this route; the entries here must be kept in step
            // with what doRoute actually reads, since nothing ties the two together at compile
            // time.
            @Override
            protected void describeOperation(final OperationDescription operation) {
                // The superclass fills in the common fields first; this override then appends to
                // operation.parameters, so calling super afterwards could reset or reorder what is
                // added here.
                super.describeOperation(operation);
                // Parameters are appended in the same order as the resource method's arguments: a,
                // _b, c, d, e.
                final OperationParameterDescription a = new OperationParameterDescription();
                a.name = "a";
                // Marked as a path parameter, matching EndpointParameterKind.PATH in doRoute.
                a.paramType = restx.description.OperationParameterDescription.ParamType.path;
                a.dataType = "string";
                // An empty schemaKey is used for plain strings, which have no model schema; object
                // types below use their fully qualified class name instead.
                a.schemaKey = "";
                // true mirrors the checkNotNull in doRoute, which rejects a request without this
                // value.
                a.required = true;
                operation.parameters.add(a);
                final OperationParameterDescription _b = new OperationParameterDescription();
                _b.name = "_b";
                _b.paramType = restx.description.OperationParameterDescription.ParamType.path;
                _b.dataType = "string";
                _b.schemaKey = "";
                _b.required = true;
                operation.parameters.add(_b);
                final OperationParameterDescription c = new OperationParameterDescription();
                c.name = "c";
                c.paramType = restx.description.OperationParameterDescription.ParamType.path;
                c.dataType = "string";
                c.schemaKey = "";
                c.required = true;
                operation.parameters.add(c);
                final OperationParameterDescription d = new OperationParameterDescription();
                d.name = "d";
                d.paramType = restx.description.OperationParameterDescription.ParamType.path;
                d.dataType = "string";
                d.schemaKey = "";
                d.required = true;
                operation.parameters.add(d);
                final OperationParameterDescription e = new OperationParameterDescription();
                e.name = "e";
                e.paramType = restx.description.OperationParameterDescription.ParamType.path;
                e.dataType = "string";
                e.schemaKey = "";
                e.required = true;
                operation.parameters.add(e);
                // responseClass uses the description's type naming ("string"), while outEntityType
                // below holds the Java type that the writer was built for.
                operation.responseClass = "string";
                // Empty because the route reads no request entity.
                operation.inEntitySchemaKey = "";
                // Void.class matches the Void reader passed to the route and the unused Void body
                // parameter of doRoute.
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "";
                // Must stay equal to the type given to writerRegistry.build for this route, or the
                // description and the real serialised entity diverge.
                operation.outEntityType = String.class;
                // Records the resource method and its exact parameter types as text. It is not
                // checked against the real signature, so renaming or retyping the resource method
                // needs a matching edit here.
                operation.sourceLocation = "galmeza.core.ParametersResource#pathparams(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)";
                // An annotation instance is built by hand as an anonymous GET implementation, so
                // describers that inspect annotations see the same @GET as on the resource method.
                // The immutable list holds just this one.
                operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            // annotationType must return GET.class; without it, reflective code
                            // would not recognise this object as a GET annotation.
                            return GET.class;
                        }
                        
                        @Override
                        public String value() {
                            // Returns the same pattern string as the Endpoint above, escapes
                            // included, so both places must change together.
                            return "/params/path/{a}/:_b/{c:\\d+}:d/{e}";
                        }
                    }).build();
            }
        },new StdEntityRoute<Void, String>("default#ParametersResource#queryparams", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(String.class, Optional.<String>absent()), Endpoint.of("GET", "/params/query/withOptionalString"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[] { ParamDef.of(new TypeReference<String>() {
            }, "a"), ParamDef.of(new TypeReference<String>() {
            }, "b") }) {
            // Serves GET /params/query/withOptionalString with one required query string a and one
            // optional query string b, forwarding both to resource.queryparams.
            @Override
            protected Optional<String> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final Void body) throws IOException {
                // Permission check comes first here as well; an unauthorised caller gets no
                // feedback about which query parameters were missing.
                securityManager.check(request, match, this.open());
                try {
                    // a is null-checked and passed bare, while b is never null-checked: its
                    // validated value is wrapped with Optional.fromNullable. A request with ?a=x
                    // alone therefore reaches the resource with b = Optional.absent(). A request
                    // with ?b=y alone fails with "QUERY param <a> is required" before b is read.
                    return Optional.of(resource.queryparams(Validations.checkValid(validator, Preconditions.checkNotNull(this.mapQueryObjectFromRequest(String.class, "a", request, match, EndpointParameterKind.QUERY), "QUERY param <a> is required")), Optional.fromNullable(Validations.checkValid(validator, this.mapQueryObjectFromRequest(String.class, "b", request, match, EndpointParameterKind.QUERY)))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    // Checked exceptions from mapping or from queryparams are wrapped so doRoute
                    // keeps its IOException-only signature.
                    throw new WrappedCheckedException(e);
                }
            }
            
            @Override
            protected void describeOperation(final OperationDescription operation) {
                // Describes two query parameters; the required flags differ and track the wrapping
                // chosen in doRoute.
                super.describeOperation(operation);
                final OperationParameterDescription a = new OperationParameterDescription();
                a.name = "a";
                a.paramType = restx.description.OperationParameterDescription.ParamType.query;
                a.dataType = "string";
                a.schemaKey = "";
                // Required because doRoute null-checks a.
                a.required = true;
                operation.parameters.add(a);
                final OperationParameterDescription b = new OperationParameterDescription();
                b.name = "b";
                b.paramType = restx.description.OperationParameterDescription.ParamType.query;
                b.dataType = "string";
                b.schemaKey = "";
                // false because doRoute wraps b in Optional instead of rejecting its absence.
                b.required = false;
                operation.parameters.add(b);
                operation.responseClass = "string";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "";
                operation.outEntityType = String.class;
                // The Optional in the recorded signature is the Guava type, the same one doRoute
                // constructs.
                operation.sourceLocation = "galmeza.core.ParametersResource#queryparams(java.lang.String,com.google.common.base.Optional<java.lang.String>)";
                operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }
                        
                        @Override
                        public String value() {
                            // Kept identical to the Endpoint path of this route.
                            return "/params/query/withOptionalString";
                        }
                    }).build();
            }
        },new StdEntityRoute<Void, String>("default#ParametersResource#queryparams2", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(String.class, Optional.<String>absent()), Endpoint.of("GET", "/params/query/withOptionalDate"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[] { ParamDef.of(new TypeReference<DateTime>() {
            }, "a"), ParamDef.of(new TypeReference<DateTime>() {
            }, "b") }) {
            // Same shape as the optional-string route, but both query values are mapped to Joda
            // DateTime: a is required and b optional. The response is still a string from
            // resource.queryparams2.
            @Override
            protected Optional<String> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final Void body) throws IOException {
                securityManager.check(request, match, this.open());
                try {
                    // Text-to-DateTime conversion happens inside mapQueryObjectFromRequest. A
                    // conversion failure surfaces from that call and goes through the catch blocks
                    // below, before the null check runs. A missing a yields "QUERY param <a> is
                    // required", and a missing b becomes Optional.absent().
                    return Optional.of(resource.queryparams2(Validations.checkValid(validator, Preconditions.checkNotNull(this.mapQueryObjectFromRequest(DateTime.class, "a", request, match, EndpointParameterKind.QUERY), "QUERY param <a> is required")), Optional.fromNullable(Validations.checkValid(validator, this.mapQueryObjectFromRequest(DateTime.class, "b", request, match, EndpointParameterKind.QUERY)))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }
            
            @Override
            protected void describeOperation(final OperationDescription operation) {
                super.describeOperation(operation);
                final OperationParameterDescription a = new OperationParameterDescription();
                a.name = "a";
                a.paramType = restx.description.OperationParameterDescription.ParamType.query;
                // Dates are described with dataType "Date" and the DateTime class name as
                // schemaKey, unlike the empty key used for strings.
                a.dataType = "Date";
                a.schemaKey = "org.joda.time.DateTime";
                a.required = true;
                operation.parameters.add(a);
                final OperationParameterDescription b = new OperationParameterDescription();
                b.name = "b";
                b.paramType = restx.description.OperationParameterDescription.ParamType.query;
                b.dataType = "Date";
                b.schemaKey = "org.joda.time.DateTime";
                // Optional because doRoute wraps b with Optional.fromNullable.
                b.required = false;
                operation.parameters.add(b);
                operation.responseClass = "string";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "";
                operation.outEntityType = String.class;
                // Both argument types are recorded with their full Joda package, and the second is
                // wrapped in Guava Optional.
                operation.sourceLocation = "galmeza.core.ParametersResource#queryparams2(org.joda.time.DateTime,com.google.common.base.Optional<org.joda.time.DateTime>)";
                operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }
                        
                        @Override
                        public String value() {
                            return "/params/query/withOptionalDate";
                        }
                    }).build();
            }
        },new StdEntityRoute<ParametersResource.POJO, ParametersResource.POJO>("default#ParametersResource#optionalPostContent", readerRegistry.build(ParametersResource.POJO.class, Optional.<String>absent()), writerRegistry.build(ParametersResource.POJO.class, Optional.<String>absent()), Endpoint.of("POST", "/params/optionalPost"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[0]) {
            // Handles POST /params/optionalPost, where the request entity is read as a
            // ParametersResource.POJO and the same type is written back. No ParamDefs are declared
            // because the only input is the body.
            @Override
            protected Optional<ParametersResource.POJO> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final ParametersResource.POJO body) throws IOException {
                // The security check runs after the body has already been read into body, since
                // that argument is supplied to doRoute. It still runs before validation and the
                // resource call.
                securityManager.check(request, match, this.open());
                try {
                    // When body is null, Optional.fromNullable produces Optional.absent(), so
                    // resource.optionalPostContent receives either the validated POJO or absent.
                    // The result is wrapped by Optional.of and so must not be null.
                    return Optional.of(resource.optionalPostContent(Optional.fromNullable(Validations.checkValid(validator, body))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }
            
            @Override
            protected void describeOperation(final OperationDescription operation) {
                // Describes a single body parameter named "pojo"; that name appears only here and
                // in error messages, because a body has no name on the wire.
                super.describeOperation(operation);
                final OperationParameterDescription pojo = new OperationParameterDescription();
                pojo.name = "pojo";
                // ParamType.body signals the request entity rather than a named path, query or
                // header value.
                pojo.paramType = restx.description.OperationParameterDescription.ParamType.body;
                pojo.dataType = "POJO";
                pojo.schemaKey = "galmeza.core.ParametersResource.POJO";
                // false matches the Optional handling in doRoute.
                pojo.required = false;
                operation.parameters.add(pojo);
                operation.responseClass = "POJO";
                // Both in and out schema keys name the POJO class, because the route reads and
                // writes that type.
                operation.inEntitySchemaKey = "galmeza.core.ParametersResource.POJO";
                operation.inEntityType = ParametersResource.POJO.class;
                operation.outEntitySchemaKey = "galmeza.core.ParametersResource.POJO";
                operation.outEntityType = ParametersResource.POJO.class;
                operation.sourceLocation = "galmeza.core.ParametersResource#optionalPostContent(com.google.common.base.Optional<galmeza.core.ParametersResource.POJO>)";
                // The hand-built annotation is a POST here, matching the method given to
                // Endpoint.of for this route.
                operation.annotations = ImmutableList.<Annotation>builder().add(new POST() {
                        @Override
                        public Class<POST> annotationType() {
                            return POST.class;
                        }
                        
                        @Override
                        public String value() {
                            return "/params/optionalPost";
                        }
                    }).build();
            }
        },new StdEntityRoute<ParametersResource.POJO, ParametersResource.POJO>("default#ParametersResource#postContent", readerRegistry.build(ParametersResource.POJO.class, Optional.<String>absent()), writerRegistry.build(ParametersResource.POJO.class, Optional.<String>absent()), Endpoint.of("POST", "/params/mandatoryPost"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[0]) {
            // Handles POST /params/mandatoryPost, which differs from the optional post route only
            // in rejecting a missing body.
            @Override
            protected Optional<ParametersResource.POJO> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final ParametersResource.POJO body) throws IOException {
                securityManager.check(request, match, this.open());
                try {
                    // A null body fails with "body param <pojo> is required" before the validator
                    // sees it; otherwise the validated POJO goes straight to resource.postContent.
                    return Optional.of(resource.postContent(Validations.checkValid(validator, Preconditions.checkNotNull(body, "body param <pojo> is required"))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }
            
            @Override
            protected void describeOperation(final OperationDescription operation) {
                super.describeOperation(operation);
                final OperationParameterDescription pojo = new OperationParameterDescription();
                pojo.name = "pojo";
                pojo.paramType = restx.description.OperationParameterDescription.ParamType.body;
                pojo.dataType = "POJO";
                pojo.schemaKey = "galmeza.core.ParametersResource.POJO";
                // true mirrors the checkNotNull on the body in doRoute.
                pojo.required = true;
                operation.parameters.add(pojo);
                operation.responseClass = "POJO";
                operation.inEntitySchemaKey = "galmeza.core.ParametersResource.POJO";
                operation.inEntityType = ParametersResource.POJO.class;
                operation.outEntitySchemaKey = "galmeza.core.ParametersResource.POJO";
                operation.outEntityType = ParametersResource.POJO.class;
                // The recorded signature takes the bare POJO, not an Optional, in line with the
                // mandatory body.
                operation.sourceLocation = "galmeza.core.ParametersResource#postContent(galmeza.core.ParametersResource.POJO)";
                operation.annotations = ImmutableList.<Annotation>builder().add(new POST() {
                        @Override
                        public Class<POST> annotationType() {
                            return POST.class;
                        }
                        
                        @Override
                        public String value() {
                            return "/params/mandatoryPost";
                        }
                    }).build();
            }
        },new StdEntityRoute<Void, List<String>>("default#ParametersResource#listStringParams", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(Types.newParameterizedType(List.class, new Type[] { String.class }), Optional.<String>absent()), Endpoint.of("GET", "/params/listStringParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[] { ParamDef.of(new TypeReference<List<String>>() {
            }, "params"), ParamDef.of(new TypeReference<List<String>>() {
            }, "otherParams") }) {
            // Serves GET /params/listStringParams with two multi-valued query parameters, params
            // and otherParams. Their ParamDefs declare List<String>, and the response is a
            // List<String> written through a parameterized writer.
            @Override
            protected Optional<List<String>> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final Void body) throws IOException {
                securityManager.check(request, match, this.open());
                try {
                    // Only the raw List.class is passed at the call; the element type String
                    // appears solely in the ParamDef of the same name, so the names here must
                    // match those ParamDefs. No checkNotNull wraps either value, so the resource
                    // receives whatever the mapper returns for each name.
                    return Optional.of(resource.listStringParams(Validations.checkValid(validator, this.mapQueryObjectFromRequest(List.class, "params", request, match, EndpointParameterKind.QUERY)), Validations.checkValid(validator, this.mapQueryObjectFromRequest(List.class, "otherParams", request, match, EndpointParameterKind.QUERY))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }
            
            @Override
            protected void describeOperation(final OperationDescription operation) {
                super.describeOperation(operation);
                final OperationParameterDescription params = new OperationParameterDescription();
                params.name = "params";
                params.paramType = restx.description.OperationParameterDescription.ParamType.query;
                // Lists are described as "LIST[" plus the element's description type plus "]",
                // giving "LIST[string]" here.
                params.dataType = "LIST[string]";
                params.schemaKey = "";
                params.required = true;
                operation.parameters.add(params);
                final OperationParameterDescription otherParams = new OperationParameterDescription();
                otherParams.name = "otherParams";
                otherParams.paramType = restx.description.OperationParameterDescription.ParamType.query;
                otherParams.dataType = "LIST[string]";
                otherParams.schemaKey = "";
                otherParams.required = true;
                operation.parameters.add(otherParams);
                operation.responseClass = "LIST[string]";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "";
                // Types.newParameterizedType builds List<String> at runtime, the same type given
                // to the writer above, because a class literal cannot carry the type argument.
                operation.outEntityType = Types.newParameterizedType(List.class, new Type[] { String.class });
                operation.sourceLocation = "galmeza.core.ParametersResource#listStringParams(java.util.List<java.lang.String>,java.util.List<java.lang.String>)";
                operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }
                        
                        @Override
                        public String value() {
                            return "/params/listStringParams";
                        }
                    }).build();
            }
        },new StdEntityRoute<Void, Set<String>>("default#ParametersResource#setStringParams", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(Types.newParameterizedType(Set.class, new Type[] { String.class }), Optional.<String>absent()), Endpoint.of("GET", "/params/setStringParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[] { ParamDef.of(new TypeReference<Set<String>>() {
            }, "params"), ParamDef.of(new TypeReference<Set<String>>() {
            }, "otherParams") }) {
            // Same pattern as the list route, but both query parameters and the response are
            // declared as Set<String> and mapped with the raw Set.class.
            @Override
            protected Optional<Set<String>> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final Void body) throws IOException {
                securityManager.check(request, match, this.open());
                try {
                    // Values are mapped with Set.class and validated, then handed to
                    // resource.setStringParams without a null check, as in the list route.
                    return Optional.of(resource.setStringParams(Validations.checkValid(validator, this.mapQueryObjectFromRequest(Set.class, "params", request, match, EndpointParameterKind.QUERY)), Validations.checkValid(validator, this.mapQueryObjectFromRequest(Set.class, "otherParams", request, match, EndpointParameterKind.QUERY))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }
            
            @Override
            protected void describeOperation(final OperationDescription operation) {
                super.describeOperation(operation);
                final OperationParameterDescription params = new OperationParameterDescription();
                params.name = "params";
                params.paramType = restx.description.OperationParameterDescription.ParamType.query;
                // Sets are described with the "Set<string>" form, not the "LIST[...]" form used
                // for lists and iterables.
                params.dataType = "Set<string>";
                params.schemaKey = "";
                params.required = true;
                operation.parameters.add(params);
                final OperationParameterDescription otherParams = new OperationParameterDescription();
                otherParams.name = "otherParams";
                otherParams.paramType = restx.description.OperationParameterDescription.ParamType.query;
                otherParams.dataType = "Set<string>";
                otherParams.schemaKey = "";
                otherParams.required = true;
                operation.parameters.add(otherParams);
                operation.responseClass = "Set<string>";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "";
                // Runtime-built Set<String>, mirroring the writer type of this route.
                operation.outEntityType = Types.newParameterizedType(Set.class, new Type[] { String.class });
                operation.sourceLocation = "galmeza.core.ParametersResource#setStringParams(java.util.Set<java.lang.String>,java.util.Set<java.lang.String>)";
                operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }
                        
                        @Override
                        public String value() {
                            return "/params/setStringParams";
                        }
                    }).build();
            }
        },new StdEntityRoute<Void, Iterable<String>>("default#ParametersResource#iterableStringParams", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(Types.newParameterizedType(Iterable.class, new Type[] { String.class }), Optional.<String>absent()), Endpoint.of("GET", "/params/iterableStringParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[] { ParamDef.of(new TypeReference<Iterable<String>>() {
            }, "params"), ParamDef.of(new TypeReference<Iterable<String>>() {
            }, "otherParams") }) {
            // Serves GET /params/iterableStringParams, where both query parameters and the
            // response are declared as Iterable<String>.
            @Override
            protected Optional<Iterable<String>> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final Void body) throws IOException {
                securityManager.check(request, match, this.open());
                try {
                    // Raw Iterable.class is the type passed at each call; the declared element
                    // type lives in the ParamDefs of "params" and "otherParams".
                    return Optional.of(resource.iterableStringParams(Validations.checkValid(validator, this.mapQueryObjectFromRequest(Iterable.class, "params", request, match, EndpointParameterKind.QUERY)), Validations.checkValid(validator, this.mapQueryObjectFromRequest(Iterable.class, "otherParams", request, match, EndpointParameterKind.QUERY))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }
            
            @Override
            protected void describeOperation(final OperationDescription operation) {
                super.describeOperation(operation);
                final OperationParameterDescription params = new OperationParameterDescription();
                params.name = "params";
                params.paramType = restx.description.OperationParameterDescription.ParamType.query;
                // Iterables share the "LIST[string]" description with lists, while outEntityType
                // below keeps the Iterable type.
                params.dataType = "LIST[string]";
                params.schemaKey = "";
                params.required = true;
                operation.parameters.add(params);
                final OperationParameterDescription otherParams = new OperationParameterDescription();
                otherParams.name = "otherParams";
                otherParams.paramType = restx.description.OperationParameterDescription.ParamType.query;
                otherParams.dataType = "LIST[string]";
                otherParams.schemaKey = "";
                otherParams.required = true;
                operation.parameters.add(otherParams);
                operation.responseClass = "LIST[string]";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "";
                // Must equal the Iterable<String> type passed to writerRegistry.build for this
                // route.
                operation.outEntityType = Types.newParameterizedType(Iterable.class, new Type[] { String.class });
                operation.sourceLocation = "galmeza.core.ParametersResource#iterableStringParams(java.lang.Iterable<java.lang.String>,java.lang.Iterable<java.lang.String>)";
                operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }
                        
                        @Override
                        public String value() {
                            return "/params/iterableStringParams";
                        }
                    }).build();
            }
        },new StdEntityRoute<Void, Iterable<String>>("default#ParametersResource#optionalIterableStringParams", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(Types.newParameterizedType(Iterable.class, new Type[] { String.class }), Optional.<String>absent()), Endpoint.of("GET", "/params/optionalIterableStringParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[] { ParamDef.of(new TypeReference<Iterable<String>>() {
            }, "params"), ParamDef.of(new TypeReference<Iterable<String>>() {
            }, "otherParams") }) {
            // Like the iterable route, but both query parameters are optional: each mapped value
            // is wrapped in Guava Optional before reaching resource.optionalIterableStringParams.
            @Override
            protected Optional<Iterable<String>> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final Void body) throws IOException {
                securityManager.check(request, match, this.open());
                try {
                    // A name missing from the query gives null from the mapper and becomes
                    // Optional.absent(); for example, ?params=x alone yields a present first
                    // argument and an absent second one.
                    return Optional.of(resource.optionalIterableStringParams(Optional.fromNullable(Validations.checkValid(validator, this.mapQueryObjectFromRequest(Iterable.class, "params", request, match, EndpointParameterKind.QUERY))), Optional.fromNullable(Validations.checkValid(validator, this.mapQueryObjectFromRequest(Iterable.class, "otherParams", request, match, EndpointParameterKind.QUERY)))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }
            
            @Override
            protected void describeOperation(final OperationDescription operation) {
                super.describeOperation(operation);
                final OperationParameterDescription params = new OperationParameterDescription();
                params.name = "params";
                params.paramType = restx.description.OperationParameterDescription.ParamType.query;
                params.dataType = "LIST[string]";
                params.schemaKey = "";
                // Both entries are false because doRoute wraps each value with
                // Optional.fromNullable.
                params.required = false;
                operation.parameters.add(params);
                final OperationParameterDescription otherParams = new OperationParameterDescription();
                otherParams.name = "otherParams";
                otherParams.paramType = restx.description.OperationParameterDescription.ParamType.query;
                otherParams.dataType = "LIST[string]";
                otherParams.schemaKey = "";
                otherParams.required = false;
                operation.parameters.add(otherParams);
                operation.responseClass = "LIST[string]";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "";
                operation.outEntityType = Types.newParameterizedType(Iterable.class, new Type[] { String.class });
                operation.sourceLocation = "galmeza.core.ParametersResource#optionalIterableStringParams(com.google.common.base.Optional<java.lang.Iterable<java.lang.String>>,com.google.common.base.Optional<java.lang.Iterable<java.lang.String>>)";
                operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }
                        
                        @Override
                        public String value() {
                            return "/params/optionalIterableStringParams";
                        }
                    }).build();
            }
        },new StdEntityRoute<Void, String[]>("default#ParametersResource#arrayedStringParams", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(String[].class, Optional.<String>absent()), Endpoint.of("GET", "/params/arrayedStringParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[] { ParamDef.of(new TypeReference<String[]>() {
            }, "params"), ParamDef.of(new TypeReference<String[]>() {
            }, "otherParams") }) {
            // Serves GET /params/arrayedStringParams, with both query parameters and the response
            // typed as String[]. The array class is concrete, so it is passed directly without a
            // parameterized type.
            @Override
            protected Optional<String[]> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final Void body) throws IOException {
                securityManager.check(request, match, this.open());
                try {
                    // Unlike the List, Set and Iterable routes, String[].class carries its element
                    // type, so the call and the ParamDef name the same full type.
                    return Optional.of(resource.arrayedStringParams(Validations.checkValid(validator, this.mapQueryObjectFromRequest(String[].class, "params", request, match, EndpointParameterKind.QUERY)), Validations.checkValid(validator, this.mapQueryObjectFromRequest(String[].class, "otherParams", request, match, EndpointParameterKind.QUERY))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }
            
            @Override
            protected void describeOperation(final OperationDescription operation) {
                super.describeOperation(operation);
                final OperationParameterDescription params = new OperationParameterDescription();
                params.name = "params";
                params.paramType = restx.description.OperationParameterDescription.ParamType.query;
                // Arrays are described by the element description followed by "[]".
                params.dataType = "string[]";
                params.schemaKey = "";
                params.required = true;
                operation.parameters.add(params);
                final OperationParameterDescription otherParams = new OperationParameterDescription();
                otherParams.name = "otherParams";
                otherParams.paramType = restx.description.OperationParameterDescription.ParamType.query;
                otherParams.dataType = "string[]";
                otherParams.schemaKey = "";
                otherParams.required = true;
                operation.parameters.add(otherParams);
                operation.responseClass = "string[]";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "";
                operation.outEntityType = String[].class;
                operation.sourceLocation = "galmeza.core.ParametersResource#arrayedStringParams(java.lang.String[],java.lang.String[])";
                operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }
                        
                        @Override
                        public String value() {
                            return "/params/arrayedStringParams";
                        }
                    }).build();
            }
        },new StdEntityRoute<Void, String[]>("default#ParametersResource#optionalArrayedStringParams", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(String[].class, Optional.<String>absent()), Endpoint.of("GET", "/params/optionalArrayedStringParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[] { ParamDef.of(new TypeReference<String[]>() {
            }, "params"), ParamDef.of(new TypeReference<String[]>() {
            }, "otherParams") }) {
            // Optional version of the String[] route: each array argument is wrapped in Guava
            // Optional for resource.optionalArrayedStringParams.
            @Override
            protected Optional<String[]> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final Void body) throws IOException {
                securityManager.check(request, match, this.open());
                try {
                    // Each absent query name turns into Optional.absent(); a present one is
                    // validated before being wrapped.
                    return Optional.of(resource.optionalArrayedStringParams(Optional.fromNullable(Validations.checkValid(validator, this.mapQueryObjectFromRequest(String[].class, "params", request, match, EndpointParameterKind.QUERY))), Optional.fromNullable(Validations.checkValid(validator, this.mapQueryObjectFromRequest(String[].class, "otherParams", request, match, EndpointParameterKind.QUERY)))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }
            
            @Override
            protected void describeOperation(final OperationDescription operation) {
                super.describeOperation(operation);
                final OperationParameterDescription params = new OperationParameterDescription();
                params.name = "params";
                params.paramType = restx.description.OperationParameterDescription.ParamType.query;
                params.dataType = "string[]";
                params.schemaKey = "";
                // Both marked optional, matching the Optional arguments built in doRoute.
                params.required = false;
                operation.parameters.add(params);
                final OperationParameterDescription otherParams = new OperationParameterDescription();
                otherParams.name = "otherParams";
                otherParams.paramType = restx.description.OperationParameterDescription.ParamType.query;
                otherParams.dataType = "string[]";
                otherParams.schemaKey = "";
                otherParams.required = false;
                operation.parameters.add(otherParams);
                operation.responseClass = "string[]";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "";
                operation.outEntityType = String[].class;
                operation.sourceLocation = "galmeza.core.ParametersResource#optionalArrayedStringParams(com.google.common.base.Optional<java.lang.String[]>,com.google.common.base.Optional<java.lang.String[]>)";
                operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }
                        
                        @Override
                        public String value() {
                            return "/params/optionalArrayedStringParams";
                        }
                    }).build();
            }
        },new StdEntityRoute<Void, List<DateTime>>("default#ParametersResource#listJodaDatesParams", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(Types.newParameterizedType(List.class, new Type[] { DateTime.class }), Optional.<String>absent()), Endpoint.of("GET", "/params/listJodaDatesParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[] { ParamDef.of(new TypeReference<List<DateTime>>() {
            }, "params"), ParamDef.of(new TypeReference<List<DateTime>>() {
            }, "otherParams") }) {
            // Serves GET /params/listJodaDatesParams, where both query parameters and the response
            // are declared as List<DateTime>. Element conversion from text to DateTime happens
            // during mapping.
            @Override
            protected Optional<List<DateTime>> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final Void body) throws IOException {
                securityManager.check(request, match, this.open());
                try {
                    // Mapped with raw List.class like the string list route; the ParamDef supplies
                    // List<DateTime>, which tells this route apart from the string list route.
                    return Optional.of(resource.listJodaDatesParams(Validations.checkValid(validator, this.mapQueryObjectFromRequest(List.class, "params", request, match, EndpointParameterKind.QUERY)), Validations.checkValid(validator, this.mapQueryObjectFromRequest(List.class, "otherParams", request, match, EndpointParameterKind.QUERY))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }
            
            @Override
            protected void describeOperation(final OperationDescription operation) {
                super.describeOperation(operation);
                final OperationParameterDescription params = new OperationParameterDescription();
                params.name = "params";
                params.paramType = restx.description.OperationParameterDescription.ParamType.query;
                // Described as "LIST[Date]" with an empty schemaKey.
                params.dataType = "LIST[Date]";
                params.schemaKey = "";
                params.required = true;
                operation.parameters.add(params);
                final OperationParameterDescription otherParams = new OperationParameterDescription();
                otherParams.name = "otherParams";
                otherParams.paramType = restx.description.OperationParameterDescription.ParamType.query;
                otherParams.dataType = "LIST[Date]";
                otherParams.schemaKey = "";
                otherParams.required = true;
                operation.parameters.add(otherParams);
                operation.responseClass = "LIST[Date]";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "";
                // The parameterized List<DateTime> here matches the writer type built for this
                // route.
                operation.outEntityType = Types.newParameterizedType(List.class, new Type[] { DateTime.class });
                operation.sourceLocation = "galmeza.core.ParametersResource#listJodaDatesParams(java.util.List<org.joda.time.DateTime>,java.util.List<org.joda.time.DateTime>)";
                operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }
                        
                        @Override
                        public String value() {
                            return "/params/listJodaDatesParams";
                        }
                    }).build();
            }
        },new StdEntityRoute<Void, Set<DateTime>>("default#ParametersResource#setJodaDatesParams", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(Types.newParameterizedType(Set.class, new Type[] { DateTime.class }), Optional.<String>absent()), Endpoint.of("GET", "/params/setJodaDatesParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[] { ParamDef.of(new TypeReference<Set<DateTime>>() {
            }, "params"), ParamDef.of(new TypeReference<Set<DateTime>>() {
            }, "otherParams") }) {
            // Serves GET /params/setJodaDatesParams with both query parameters and the response
            // declared as Set<DateTime>.
            @Override
            protected Optional<Set<DateTime>> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final Void body) throws IOException {
                securityManager.check(request, match, this.open());
                try {
                    // Mapped with raw Set.class and passed unchecked for null to
                    // resource.setJodaDatesParams.
                    return Optional.of(resource.setJodaDatesParams(Validations.checkValid(validator, this.mapQueryObjectFromRequest(Set.class, "params", request, match, EndpointParameterKind.QUERY)), Validations.checkValid(validator, this.mapQueryObjectFromRequest(Set.class, "otherParams", request, match, EndpointParameterKind.QUERY))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }
            
            @Override
            protected void describeOperation(final OperationDescription operation) {
                super.describeOperation(operation);
                final OperationParameterDescription params = new OperationParameterDescription();
                params.name = "params";
                params.paramType = restx.description.OperationParameterDescription.ParamType.query;
                // Uses the "Set<Date>" description form, paralleling "Set<string>" for the string
                // set route.
                params.dataType = "Set<Date>";
                params.schemaKey = "";
                params.required = true;
                operation.parameters.add(params);
                final OperationParameterDescription otherParams = new OperationParameterDescription();
                otherParams.name = "otherParams";
                otherParams.paramType = restx.description.OperationParameterDescription.ParamType.query;
                otherParams.dataType = "Set<Date>";
                otherParams.schemaKey = "";
                otherParams.required = true;
                operation.parameters.add(otherParams);
                operation.responseClass = "Set<Date>";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "";
                operation.outEntityType = Types.newParameterizedType(Set.class, new Type[] { DateTime.class });
                operation.sourceLocation = "galmeza.core.ParametersResource#setJodaDatesParams(java.util.Set<org.joda.time.DateTime>,java.util.Set<org.joda.time.DateTime>)";
                operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }
                        
                        @Override
                        public String value() {
                            return "/params/setJodaDatesParams";
                        }
                    }).build();
            }
        },new StdEntityRoute<Void, Iterable<DateTime>>("default#ParametersResource#iterableJodaDatesParams", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(Types.newParameterizedType(Iterable.class, new Type[] { DateTime.class }), Optional.<String>absent()), Endpoint.of("GET", "/params/iterableJodaDatesParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[] { ParamDef.of(new TypeReference<Iterable<DateTime>>() {
            }, "params"), ParamDef.of(new TypeReference<Iterable<DateTime>>() {
            }, "otherParams") }) {
            // Serves GET /params/iterableJodaDatesParams, where both query parameters and the
            // response are declared as Iterable<DateTime>.
            @Override
            protected Optional<Iterable<DateTime>> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final Void body) throws IOException {
                securityManager.check(request, match, this.open());
                try {
                    // Raw Iterable.class at the call; DateTime elements are declared only in this
                    // route's ParamDefs.
                    return Optional.of(resource.iterableJodaDatesParams(Validations.checkValid(validator, this.mapQueryObjectFromRequest(Iterable.class, "params", request, match, EndpointParameterKind.QUERY)), Validations.checkValid(validator, this.mapQueryObjectFromRequest(Iterable.class, "otherParams", request, match, EndpointParameterKind.QUERY))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }
            
            @Override
            protected void describeOperation(final OperationDescription operation) {
                super.describeOperation(operation);
                final OperationParameterDescription params = new OperationParameterDescription();
                params.name = "params";
                params.paramType = restx.description.OperationParameterDescription.ParamType.query;
                params.dataType = "LIST[Date]";
                // This route sets the DateTime class name as schemaKey on its parameters, whereas
                // the list and set date routes leave it empty.
                params.schemaKey = "org.joda.time.DateTime";
                params.required = true;
                operation.parameters.add(params);
                final OperationParameterDescription otherParams = new OperationParameterDescription();
                otherParams.name = "otherParams";
                otherParams.paramType = restx.description.OperationParameterDescription.ParamType.query;
                otherParams.dataType = "LIST[Date]";
                otherParams.schemaKey = "org.joda.time.DateTime";
                otherParams.required = true;
                operation.parameters.add(otherParams);
                operation.responseClass = "LIST[Date]";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                // The out schema key also names DateTime here, paired with the parameterized
                // Iterable<DateTime> out type below.
                operation.outEntitySchemaKey = "org.joda.time.DateTime";
                operation.outEntityType = Types.newParameterizedType(Iterable.class, new Type[] { DateTime.class });
                operation.sourceLocation = "galmeza.core.ParametersResource#iterableJodaDatesParams(java.lang.Iterable<org.joda.time.DateTime>,java.lang.Iterable<org.joda.time.DateTime>)";
                operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }
                        
                        @Override
                        public String value() {
                            return "/params/iterableJodaDatesParams";
                        }
                    }).build();
            }
        },new StdEntityRoute<Void, Iterable<DateTime>>("default#ParametersResource#optionalIterableJodaDatesParams", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(Types.newParameterizedType(Iterable.class, new Type[] { DateTime.class }), Optional.<String>absent()), Endpoint.of("GET", "/params/optionalIterableJodaDatesParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[] { ParamDef.of(new TypeReference<Iterable<DateTime>>() {
            }, "params"), ParamDef.of(new TypeReference<Iterable<DateTime>>() {
            }, "otherParams") }) {
            // Optional variant of the Iterable<DateTime> route; each argument reaches
            // resource.optionalIterableJodaDatesParams as a Guava Optional.
            @Override
            protected Optional<Iterable<DateTime>> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final Void body) throws IOException {
                securityManager.check(request, match, this.open());
                try {
                    // Mapping, validation and then Optional.fromNullable run per parameter in
                    // order, so params is fully handled before otherParams is read.
                    return Optional.of(resource.optionalIterableJodaDatesParams(Optional.fromNullable(Validations.checkValid(validator, this.mapQueryObjectFromRequest(Iterable.class, "params", request, match, EndpointParameterKind.QUERY))), Optional.fromNullable(Validations.checkValid(validator, this.mapQueryObjectFromRequest(Iterable.class, "otherParams", request, match, EndpointParameterKind.QUERY)))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }
            
            @Override
            protected void describeOperation(final OperationDescription operation) {
                super.describeOperation(operation);
                final OperationParameterDescription params = new OperationParameterDescription();
                params.name = "params";
                params.paramType = restx.description.OperationParameterDescription.ParamType.query;
                params.dataType = "LIST[Date]";
                params.schemaKey = "org.joda.time.DateTime";
                // Both false, matching the Optional arguments built in doRoute.
                params.required = false;
                operation.parameters.add(params);
                final OperationParameterDescription otherParams = new OperationParameterDescription();
                otherParams.name = "otherParams";
                otherParams.paramType = restx.description.OperationParameterDescription.ParamType.query;
                otherParams.dataType = "LIST[Date]";
                otherParams.schemaKey = "org.joda.time.DateTime";
                otherParams.required = false;
                operation.parameters.add(otherParams);
                operation.responseClass = "LIST[Date]";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "org.joda.time.DateTime";
                operation.outEntityType = Types.newParameterizedType(Iterable.class, new Type[] { DateTime.class });
                operation.sourceLocation = "galmeza.core.ParametersResource#optionalIterableJodaDatesParams(com.google.common.base.Optional<java.lang.Iterable<org.joda.time.DateTime>>,com.google.common.base.Optional<java.lang.Iterable<org.joda.time.DateTime>>)";
                operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }
                        
                        @Override
                        public String value() {
                            return "/params/optionalIterableJodaDatesParams";
                        }
                    }).build();
            }
        },new StdEntityRoute<Void, DateTime[]>("default#ParametersResource#arrayedJodaDatesParams", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(DateTime[].class, Optional.<String>absent()), Endpoint.of("GET", "/params/arrayedJodaDatesParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[] { ParamDef.of(new TypeReference<DateTime[]>() {
            }, "params"), ParamDef.of(new TypeReference<DateTime[]>() {
            }, "otherParams") }) {
            // Serves GET /params/arrayedJodaDatesParams with both query parameters and the
            // response typed as DateTime[].
            @Override
            protected Optional<DateTime[]> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final Void body) throws IOException {
                securityManager.check(request, match, this.open());
                try {
                    // The concrete DateTime[].class is passed straight to the mapper, and no null
                    // check is applied before resource.arrayedJodaDatesParams.
                    return Optional.of(resource.arrayedJodaDatesParams(Validations.checkValid(validator, this.mapQueryObjectFromRequest(DateTime[].class, "params", request, match, EndpointParameterKind.QUERY)), Validations.checkValid(validator, this.mapQueryObjectFromRequest(DateTime[].class, "otherParams", request, match, EndpointParameterKind.QUERY))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }
            
            @Override
            protected void describeOperation(final OperationDescription operation) {
                super.describeOperation(operation);
                final OperationParameterDescription params = new OperationParameterDescription();
                params.name = "params";
                params.paramType = restx.description.OperationParameterDescription.ParamType.query;
                // Described as "DateTime[]", with the array class name as schemaKey, unlike the
                // "Date" form used for single dates.
                params.dataType = "DateTime[]";
                params.schemaKey = "org.joda.time.DateTime[]";
                params.required = true;
                operation.parameters.add(params);
                final OperationParameterDescription otherParams = new OperationParameterDescription();
                otherParams.name = "otherParams";
                otherParams.paramType = restx.description.OperationParameterDescription.ParamType.query;
                otherParams.dataType = "DateTime[]";
                otherParams.schemaKey = "org.joda.time.DateTime[]";
                otherParams.required = true;
                operation.parameters.add(otherParams);
                operation.responseClass = "DateTime[]";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "org.joda.time.DateTime[]";
                operation.outEntityType = DateTime[].class;
                operation.sourceLocation = "galmeza.core.ParametersResource#arrayedJodaDatesParams(org.joda.time.DateTime[],org.joda.time.DateTime[])";
                operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }
                        
                        @Override
                        public String value() {
                            return "/params/arrayedJodaDatesParams";
                        }
                    }).build();
            }
        },new StdEntityRoute<Void, DateTime[]>("default#ParametersResource#optionalArrayedJodaDatesParams", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(DateTime[].class, Optional.<String>absent()), Endpoint.of("GET", "/params/optionalArrayedJodaDatesParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[] { ParamDef.of(new TypeReference<DateTime[]>() {
            }, "params"), ParamDef.of(new TypeReference<DateTime[]>() {
            }, "otherParams") }) {
            // Optional variant of the DateTime[] route, wrapping each array argument in Guava
            // Optional.
            @Override
            protected Optional<DateTime[]> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final Void body) throws IOException {
                securityManager.check(request, match, this.open());
                try {
                    // An absent params or otherParams becomes Optional.absent(); a present one is
                    // validated, then wrapped.
                    return Optional.of(resource.optionalArrayedJodaDatesParams(Optional.fromNullable(Validations.checkValid(validator, this.mapQueryObjectFromRequest(DateTime[].class, "params", request, match, EndpointParameterKind.QUERY))), Optional.fromNullable(Validations.checkValid(validator, this.mapQueryObjectFromRequest(DateTime[].class, "otherParams", request, match, EndpointParameterKind.QUERY)))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }
            
            @Override
            protected void describeOperation(final OperationDescription operation) {
                super.describeOperation(operation);
                final OperationParameterDescription params = new OperationParameterDescription();
                params.name = "params";
                params.paramType = restx.description.OperationParameterDescription.ParamType.query;
                params.dataType = "DateTime[]";
                params.schemaKey = "org.joda.time.DateTime[]";
                // Optional, matching the fromNullable wrapping in doRoute.
                params.required = false;
                operation.parameters.add(params);
                final OperationParameterDescription otherParams = new OperationParameterDescription();
                otherParams.name = "otherParams";
                otherParams.paramType = restx.description.OperationParameterDescription.ParamType.query;
                otherParams.dataType = "DateTime[]";
                otherParams.schemaKey = "org.joda.time.DateTime[]";
                otherParams.required = false;
                operation.parameters.add(otherParams);
                operation.responseClass = "DateTime[]";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "org.joda.time.DateTime[]";
                operation.outEntityType = DateTime[].class;
                operation.sourceLocation = "galmeza.core.ParametersResource#optionalArrayedJodaDatesParams(com.google.common.base.Optional<org.joda.time.DateTime[]>,com.google.common.base.Optional<org.joda.time.DateTime[]>)";
                operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }
                        
                        @Override
                        public String value() {
                            return "/params/optionalArrayedJodaDatesParams";
                        }
                    }).build();
            }
        },new StdEntityRoute<Void, SearchCriteria.ConcreteSearchCriteria>("default#ParametersResource#complexParams", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(SearchCriteria.ConcreteSearchCriteria.class, Optional.<String>absent()), Endpoint.of("GET", "/params/complexParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[] { ParamDef.of(new TypeReference<SearchCriteria.ConcreteSearchCriteria>() {
            }, "criteria", ImmutableMap.<String, ParamDef.SpecialParamHandling>builder()
                .put("multipleV5", ParamDef.SpecialParamHandling.ARRAYS).put("multipleV6", ParamDef.SpecialParamHandling.ARRAYS).put("multipleV7", ParamDef.SpecialParamHandling.ARRAYS)
                .put("multipleV8", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.multipleV5", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.multipleV6", ParamDef.SpecialParamHandling.ARRAYS)
                .put("nestedCriteria.multipleV7", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.multipleV8", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.nestedCriteria.multipleV5", ParamDef.SpecialParamHandling.ARRAYS)
                .put("nestedCriteria.nestedCriteria.multipleV6", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.nestedCriteria.multipleV7", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.nestedCriteria.multipleV8", ParamDef.SpecialParamHandling.ARRAYS)
                .put("nestedCriteria.nestedCriteria.nestedCriteria.multipleV5", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.nestedCriteria.nestedCriteria.multipleV6", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.nestedCriteria.nestedCriteria.multipleV7", ParamDef.SpecialParamHandling.ARRAYS)
                .put("nestedCriteria.nestedCriteria.nestedCriteria.multipleV8", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.nestedCriteria.nestedCriteria.unsupportedNestedMultipleCriteria", ParamDef.SpecialParamHandling.UNSUPPORTED).put("nestedCriteria.nestedCriteria.nestedCriteria.multipleV9", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.nestedCriteria.nestedCriteria.multipleV10", ParamDef.SpecialParamHandling.ARRAYS)
                .put("nestedCriteria.nestedCriteria.unsupportedNestedMultipleCriteria", ParamDef.SpecialParamHandling.UNSUPPORTED).put("nestedCriteria.nestedCriteria.multipleV9", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.nestedCriteria.multipleV10", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.unsupportedNestedMultipleCriteria", ParamDef.SpecialParamHandling.UNSUPPORTED)
                .put("nestedCriteria.multipleV9", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.multipleV10", ParamDef.SpecialParamHandling.ARRAYS).put("unsupportedNestedMultipleCriteria", ParamDef.SpecialParamHandling.UNSUPPORTED).put("multipleV9", ParamDef.SpecialParamHandling.ARRAYS).put("multipleV10", ParamDef.SpecialParamHandling.ARRAYS).build()
            ) }) {
            // Serves GET /params/complexParams by building a single
            // SearchCriteria.ConcreteSearchCriteria named "criteria" from the query string and
            // echoing what the resource returns. Its ParamDef carries a map of dotted field paths
            // to special handling: multipleV5 through multipleV10 are marked ARRAYS and
            // unsupportedNestedMultipleCriteria UNSUPPORTED. This is repeated at the top level and
            // under one, two and three levels of "nestedCriteria.", which gives 7 keys per level
            // and 28 in all. ImmutableMap.Builder.build rejects duplicate keys with
            // IllegalArgumentException, so adding a path twice fails when the router is
            // constructed.
            @Override
            protected Optional<SearchCriteria.ConcreteSearchCriteria> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final Void body) throws IOException {
                securityManager.check(request, match, this.open());
                try {
                    // The whole criteria object is required: a null from the mapper fails with
                    // "QUERY param <criteria> is required". Otherwise it is validated as one
                    // object before resource.complexParams runs.
                    return Optional.of(resource.complexParams(Validations.checkValid(validator, Preconditions.checkNotNull(this.mapQueryObjectFromRequest(SearchCriteria.ConcreteSearchCriteria.class, "criteria", request, match, EndpointParameterKind.QUERY), "QUERY param <criteria> is required"))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }
            
            @Override
            protected void describeOperation(final OperationDescription operation) {
                super.describeOperation(operation);
                final OperationParameterDescription criteria = new OperationParameterDescription();
                criteria.name = "criteria";
                criteria.paramType = restx.description.OperationParameterDescription.ParamType.query;
                // Object parameters are described by simple class name, with the qualified nested
                // class name as schemaKey.
                criteria.dataType = "ConcreteSearchCriteria";
                criteria.schemaKey = "galmeza.models.SearchCriteria.ConcreteSearchCriteria";
                criteria.required = true;
                operation.parameters.add(criteria);
                // The response is described as the same criteria type, because this route writes a
                // ConcreteSearchCriteria.
                operation.responseClass = "ConcreteSearchCriteria";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "galmeza.models.SearchCriteria.ConcreteSearchCriteria";
                operation.outEntityType = SearchCriteria.ConcreteSearchCriteria.class;
                operation.sourceLocation = "galmeza.core.ParametersResource#complexParams(galmeza.models.SearchCriteria.ConcreteSearchCriteria)";
                operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }
                        
                        @Override
                        public String value() {
                            return "/params/complexParams";
                        }
                    }).build();
            }
        },new StdEntityRoute<Void, AllRawTypesCriteria>("default#ParametersResource#allRawTypesCriteria", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(AllRawTypesCriteria.class, Optional.<String>absent()), Endpoint.of("GET", "/params/allRawTypesCriteria"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[] { ParamDef.of(new TypeReference<AllRawTypesCriteria>() {
            }, "criteria") }) {
            // Serves GET /params/allRawTypesCriteria, mapping a required AllRawTypesCriteria
            // object from the query string and returning the resource's result of that type. Its
            // ParamDef has no special-handling map.
            @Override
            protected Optional<AllRawTypesCriteria> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final Void body) throws IOException {
                securityManager.check(request, match, this.open());
                try {
                    // A null mapping fails with "QUERY param <criteria> is required" before
                    // validation; the validated object is passed to resource.allRawTypesCriteria.
                    return Optional.of(resource.allRawTypesCriteria(Validations.checkValid(validator, Preconditions.checkNotNull(this.mapQueryObjectFromRequest(AllRawTypesCriteria.class, "criteria", request, match, EndpointParameterKind.QUERY), "QUERY param <criteria> is required"))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }
            
            @Override
            protected void describeOperation(final OperationDescription operation) {
                super.describeOperation(operation);
                final OperationParameterDescription criteria = new OperationParameterDescription();
                criteria.name = "criteria";
                criteria.paramType = restx.description.OperationParameterDescription.ParamType.query;
                // Described with the simple class name and the qualified name as schemaKey, like
                // the criteria of the previous route.
                criteria.dataType = "AllRawTypesCriteria";
                criteria.schemaKey = "galmeza.models.AllRawTypesCriteria";
                criteria.required = true;
                operation.parameters.add(criteria);
                operation.responseClass = "AllRawTypesCriteria";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "galmeza.models.AllRawTypesCriteria";
                operation.outEntityType = AllRawTypesCriteria.class;
                operation.sourceLocation = "galmeza.core.ParametersResource#allRawTypesCriteria(galmeza.models.AllRawTypesCriteria)";
                operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }
                        
                        @Override
                        public String value() {
                            return "/params/allRawTypesCriteria";
                        }
                    }).build();
            }
        },new StdEntityRoute<Void, Map<String, Object>>("default#ParametersResource#complexParams", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(Types.newParameterizedType(Map.class, new Type[] { String.class, Object.class }), Optional.<String>absent()), Endpoint.of("GET", "/params/multipleComplexParams"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[] { ParamDef.of(new TypeReference<SearchCriteria.ConcreteSearchCriteria>() {
            }, "criteria", ImmutableMap.<String, ParamDef.SpecialParamHandling>builder()
                .put("multipleV5", ParamDef.SpecialParamHandling.ARRAYS).put("multipleV6", ParamDef.SpecialParamHandling.ARRAYS).put("multipleV7", ParamDef.SpecialParamHandling.ARRAYS)
                .put("multipleV8", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.multipleV5", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.multipleV6", ParamDef.SpecialParamHandling.ARRAYS)
                .put("nestedCriteria.multipleV7", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.multipleV8", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.nestedCriteria.multipleV5", ParamDef.SpecialParamHandling.ARRAYS)
                .put("nestedCriteria.nestedCriteria.multipleV6", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.nestedCriteria.multipleV7", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.nestedCriteria.multipleV8", ParamDef.SpecialParamHandling.ARRAYS)
                .put("nestedCriteria.nestedCriteria.nestedCriteria.multipleV5", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.nestedCriteria.nestedCriteria.multipleV6", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.nestedCriteria.nestedCriteria.multipleV7", ParamDef.SpecialParamHandling.ARRAYS)
                .put("nestedCriteria.nestedCriteria.nestedCriteria.multipleV8", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.nestedCriteria.nestedCriteria.unsupportedNestedMultipleCriteria", ParamDef.SpecialParamHandling.UNSUPPORTED).put("nestedCriteria.nestedCriteria.nestedCriteria.multipleV9", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.nestedCriteria.nestedCriteria.multipleV10", ParamDef.SpecialParamHandling.ARRAYS)
                .put("nestedCriteria.nestedCriteria.unsupportedNestedMultipleCriteria", ParamDef.SpecialParamHandling.UNSUPPORTED).put("nestedCriteria.nestedCriteria.multipleV9", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.nestedCriteria.multipleV10", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.unsupportedNestedMultipleCriteria", ParamDef.SpecialParamHandling.UNSUPPORTED)
                .put("nestedCriteria.multipleV9", ParamDef.SpecialParamHandling.ARRAYS).put("nestedCriteria.multipleV10", ParamDef.SpecialParamHandling.ARRAYS).put("unsupportedNestedMultipleCriteria", ParamDef.SpecialParamHandling.UNSUPPORTED).put("multipleV9", ParamDef.SpecialParamHandling.ARRAYS).put("multipleV10", ParamDef.SpecialParamHandling.ARRAYS).build()
            ), ParamDef.of(new TypeReference<AllRawTypesCriteria>() {
            }, "anotherCriteria"), ParamDef.of(new TypeReference<String>() {
            }, "v1") }) {
            // Serves GET /params/multipleComplexParams. It reads three query arguments, criteria
            // as ConcreteSearchCriteria, anotherCriteria as AllRawTypesCriteria and v1 as an
            // optional string, and returns a Map<String, Object>. The criteria ParamDef holds its
            // own copy of the same 28-entry handling map as the single-criteria route, so changing
            // one copy leaves the other as it was.
            @Override
            protected Optional<Map<String, Object>> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final Void body) throws IOException {
                securityManager.check(request, match, this.open());
                try {
                    // Calls the three-argument resource.complexParams. criteria and
                    // anotherCriteria are each null-checked with their own message, and v1 becomes
                    // Optional.absent() when missing. For example, a query lacking anotherCriteria
                    // fails with "QUERY param <anotherCriteria> is required" only after criteria
                    // has been mapped and validated.
                    return Optional.of(resource.complexParams(Validations.checkValid(validator, Preconditions.checkNotNull(this.mapQueryObjectFromRequest(SearchCriteria.ConcreteSearchCriteria.class, "criteria", request, match, EndpointParameterKind.QUERY), "QUERY param <criteria> is required")), Validations.checkValid(validator, Preconditions.checkNotNull(this.mapQueryObjectFromRequest(AllRawTypesCriteria.class, "anotherCriteria", request, match, EndpointParameterKind.QUERY), "QUERY param <anotherCriteria> is required")), Optional.fromNullable(Validations.checkValid(validator, this.mapQueryObjectFromRequest(String.class, "v1", request, match, EndpointParameterKind.QUERY)))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }
            
            @Override
            protected void describeOperation(final OperationDescription operation) {
                super.describeOperation(operation);
                final OperationParameterDescription criteria = new OperationParameterDescription();
                criteria.name = "criteria";
                criteria.paramType = restx.description.OperationParameterDescription.ParamType.query;
                criteria.dataType = "ConcreteSearchCriteria";
                criteria.schemaKey = "galmeza.models.SearchCriteria.ConcreteSearchCriteria";
                criteria.required = true;
                operation.parameters.add(criteria);
                final OperationParameterDescription anotherCriteria = new OperationParameterDescription();
                anotherCriteria.name = "anotherCriteria";
                anotherCriteria.paramType = restx.description.OperationParameterDescription.ParamType.query;
                anotherCriteria.dataType = "AllRawTypesCriteria";
                anotherCriteria.schemaKey = "galmeza.models.AllRawTypesCriteria";
                // Required, matching the checkNotNull on anotherCriteria in doRoute.
                anotherCriteria.required = true;
                operation.parameters.add(anotherCriteria);
                final OperationParameterDescription v1 = new OperationParameterDescription();
                v1.name = "v1";
                v1.paramType = restx.description.OperationParameterDescription.ParamType.query;
                v1.dataType = "string";
                v1.schemaKey = "";
                // v1 is the only optional entry, in line with its Optional wrapping.
                v1.required = false;
                operation.parameters.add(v1);
                // Maps are described in the "MAP[key, value]" form, here "MAP[string, object]".
                operation.responseClass = "MAP[string, object]";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "";
                // Runtime-built Map<String, Object>, the same type given to the writer for this
                // route.
                operation.outEntityType = Types.newParameterizedType(Map.class, new Type[] { String.class, Object.class });
                // Records the three-argument complexParams overload, which is distinct from the
                // one-argument method used by the /params/complexParams route.
                operation.sourceLocation = "galmeza.core.ParametersResource#complexParams(galmeza.models.SearchCriteria.ConcreteSearchCriteria,galmeza.models.AllRawTypesCriteria,com.google.common.base.Optional<java.lang.String>)";
                operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }
                        
                        @Override
                        public String value() {
                            return "/params/multipleComplexParams";
                        }
                    }).build();
            }
        },new StdEntityRoute<Void, String>("default#ParametersResource#headerParams", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(String.class, Optional.<String>absent()), Endpoint.of("GET", "/params/headers"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[] { ParamDef.of(new TypeReference<String>() {
            }, "X-A"), ParamDef.of(new TypeReference<DateTime>() {
            }, "X-B"), ParamDef.of(new TypeReference<String>() {
            }, "Date") }) {
            // Serves GET /params/headers, taking arguments from request headers: X-A as a required
            // string, X-B as an optional DateTime and Date as an optional string. The resource
            // returns a string.
            @Override
            protected Optional<String> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final Void body) throws IOException {
                securityManager.check(request, match, this.open());
                try {
                    // Each value is looked up with EndpointParameterKind.HEADER under its exact
                    // header name. A missing X-A fails with "HEADER param <X-A> is required",
                    // while a missing X-B or Date becomes Optional.absent(); X-B is converted to
                    // DateTime during mapping.
                    return Optional.of(resource.headerParams(Validations.checkValid(validator, Preconditions.checkNotNull(this.mapQueryObjectFromRequest(String.class, "X-A", request, match, EndpointParameterKind.HEADER), "HEADER param <X-A> is required")), Optional.fromNullable(Validations.checkValid(validator, this.mapQueryObjectFromRequest(DateTime.class, "X-B", request, match, EndpointParameterKind.HEADER))), Optional.fromNullable(Validations.checkValid(validator, this.mapQueryObjectFromRequest(String.class, "Date", request, match, EndpointParameterKind.HEADER)))));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }
            
            @Override
            protected void describeOperation(final OperationDescription operation) {
                super.describeOperation(operation);
                final OperationParameterDescription xA = new OperationParameterDescription();
                xA.name = "X-A";
                // ParamType.header matches the HEADER kind used in doRoute.
                xA.paramType = restx.description.OperationParameterDescription.ParamType.header;
                xA.dataType = "string";
                xA.schemaKey = "";
                xA.required = true;
                operation.parameters.add(xA);
                final OperationParameterDescription xB = new OperationParameterDescription();
                xB.name = "X-B";
                xB.paramType = restx.description.OperationParameterDescription.ParamType.header;
                // Described with the same Date form and DateTime schemaKey as date query
                // parameters.
                xB.dataType = "Date";
                xB.schemaKey = "org.joda.time.DateTime";
                xB.required = false;
                operation.parameters.add(xB);
                final OperationParameterDescription date = new OperationParameterDescription();
                // The documented name keeps the header spelling "Date", although the local
                // variable is lower-case.
                date.name = "Date";
                date.paramType = restx.description.OperationParameterDescription.ParamType.header;
                date.dataType = "string";
                date.schemaKey = "";
                date.required = false;
                operation.parameters.add(date);
                operation.responseClass = "string";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "";
                operation.outEntityType = String.class;
                operation.sourceLocation = "galmeza.core.ParametersResource#headerParams(java.lang.String,com.google.common.base.Optional<org.joda.time.DateTime>,com.google.common.base.Optional<java.lang.String>)";
                operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }
                        
                        @Override
                        public String value() {
                            return "/params/headers";
                        }
                    }).build();
            }
        },new StdEntityRoute<Void, String>("default#ParametersResource#paramsUsingAnnotations", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(String.class, Optional.<String>absent()), Endpoint.of("GET", "/params/usingAnnotations/{path}"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef<?>[] { ParamDef.of(new TypeReference<String>() {
            }, "path"), ParamDef.of(new TypeReference<String>() {
            }, "query") }) {
            // Serves GET /params/usingAnnotations/{path}, combining one path variable and one
            // query parameter. It also hands the raw RestxRequest to
            // resource.paramsUsingAnnotations as a third argument.
            @Override
            protected Optional<String> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match, final Void body) throws IOException {
                securityManager.check(request, match, this.open());
                try {
                    // path is read with PATH kind and query with QUERY kind, and each is
                    // null-checked with its own message. The request object is passed through
                    // untouched, so it appears neither among the ParamDefs nor in the described
                    // parameters.
                    return Optional.of(resource.paramsUsingAnnotations(Validations.checkValid(validator, Preconditions.checkNotNull(this.mapQueryObjectFromRequest(String.class, "path", request, match, EndpointParameterKind.PATH), "PATH param <path> is required")), Validations.checkValid(validator, Preconditions.checkNotNull(this.mapQueryObjectFromRequest(String.class, "query", request, match, EndpointParameterKind.QUERY), "QUERY param <query> is required")), request));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new WrappedCheckedException(e);
                }
            }
            
            @Override
            protected void describeOperation(final OperationDescription operation) {
                super.describeOperation(operation);
                final OperationParameterDescription path = new OperationParameterDescription();
                path.name = "path";
                // Documented as a path parameter, matching the {path} segment of the endpoint.
                path.paramType = restx.description.OperationParameterDescription.ParamType.path;
                path.dataType = "string";
                path.schemaKey = "";
                path.required = true;
                operation.parameters.add(path);
                final OperationParameterDescription query = new OperationParameterDescription();
                query.name = "query";
                // Documented as a query parameter and required, in line with the checkNotNull on
                // "query".
                query.paramType = restx.description.OperationParameterDescription.ParamType.query;
                query.dataType = "string";
                query.schemaKey = "";
                query.required = true;
                operation.parameters.add(query);
                operation.responseClass = "string";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "";
                operation.outEntityType = String.class;
                // The recorded signature includes restx.RestxRequest as the third argument, even
                // though only two parameters are described.
                operation.sourceLocation = "galmeza.core.ParametersResource#paramsUsingAnnotations(java.lang.String,java.lang.String,restx.RestxRequest)";
                operation.annotations = ImmutableList.<Annotation>builder().add(new GET() {
                        @Override
                        public Class<GET> annotationType() {
                            return GET.class;
                        }
                        
                        @Override
                        public String value() {
                            // Same pattern as the Endpoint of this route, with {path} as its only
                            // variable.
                            return "/params/usingAnnotations/{path}";
                        }
                    }).build();
            }
        }
        });
    }
}
