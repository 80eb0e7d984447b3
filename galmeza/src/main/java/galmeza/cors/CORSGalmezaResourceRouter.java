/*
 * Routes eight HTTP endpoints under /cors/1, /cors/2 and /cors/3 to matching methods of a
 * CORSGalmezaResource, each route an anonymous StdEntityRoute built in the constructor. The
 * registries turn request bodies into a Void or Map entity and turn the String or Empty result
 * back into a response. On each request a route first has the security manager check it, then
 * calls the resource and wraps the result in an Optional; Map bodies must also be non-null and
 * pass the optional validator. Each route overrides describeOperation so the API description
 * reports its types, body parameter, source method and annotation.
 */
package galmeza.cors;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import jakarta.validation.Validator;

import java.io.IOException;
import java.util.Map;

import restx.RestxLogLevel;
import restx.RestxRequest;
import restx.RestxRequestMatch;
import restx.RestxResponse;
import restx.RestxRoute;
import restx.RestxRouter;
import restx.annotations.GET;
import restx.annotations.HEAD;
import restx.annotations.POST;
import restx.annotations.PUT;
import restx.converters.MainStringConverter;
import restx.description.OperationDescription;
import restx.description.OperationParameterDescription;
import restx.endpoint.Endpoint;
import restx.endpoint.EndpointParameterMapperRegistry;
import restx.entity.Empty;
import restx.entity.EntityRequestBodyReaderRegistry;
import restx.entity.EntityResponseWriterRegistry;
import restx.entity.StdEntityRoute;
import restx.exceptions.WrappedCheckedException;
import restx.factory.Component;
import restx.http.HttpStatus;
import restx.security.PermissionFactory;
import restx.security.RestxSecurityManager;
import restx.validation.Validations;

/** router for galmeza.cors.CORSGalmezaResource */
@Component(priority = 0)
public class CORSGalmezaResourceRouter extends RestxRouter {
    /**
     * resource and securityManager are captured by every anonymous route and used on each request,
     * and validator by the four Map-body routes; the reader and writer registries, pf and
     * paramMapperRegistry are used while building the routes here.
     */
    public CORSGalmezaResourceRouter(final CORSGalmezaResource resource,
                                      EntityRequestBodyReaderRegistry readerRegistry,
                                      EntityResponseWriterRegistry writerRegistry,
                                      MainStringConverter converter,
                                      PermissionFactory pf,
                                      Optional<Validator> validator,
                                      final RestxSecurityManager securityManager,
                                      EndpointParameterMapperRegistry paramMapperRegistry) {
        // Each route name has the form "default#CORSGalmezaResource#" followed by the method
        // name; route ids rely on that pattern.
        super("default", "CORSGalmezaResourceRouter", new RestxRoute[]{
                new StdEntityRoute<Void, String>("default#CORSGalmezaResource#get1",
                        readerRegistry.build(Void.class, Optional.<String>absent()),
                        writerRegistry.build(String.class, Optional.<String>absent()),
                        Endpoint.of("GET", "/cors/1"),
                        HttpStatus.OK,
                        RestxLogLevel.DEFAULT,
                        pf,
                        paramMapperRegistry) {
                    // Runs for each matched GET /cors/1; the body is typed Void because the reader
                    // was built for Void.class, and it is ignored.
                    @Override
                    protected Optional<String> doRoute(RestxRequest restxRequest,
                                                   RestxResponse restxResponse,
                                                   RestxRequestMatch match,
                                                   Void body) throws IOException {
                        // Comes before the resource call, so a request the security manager
                        // rejects never reaches get1; the route's isAuthenticated() result is
                        // passed along with the request and match.
                        securityManager.check(restxRequest, match, isAuthenticated());

                        try {
                            // Guava's Optional.of rejects null, so a null from get1 surfaces as a
                            // NullPointerException through the RuntimeException branch rather than
                            // as an absent result.
                            return Optional.of(resource.get1());
                        } catch (RuntimeException e) {
                            // Unchecked exceptions are rethrown unchanged so callers see their
                            // original type; only the branch below wraps.
                            throw e;
                        } catch (Exception e) {
                            // Any other Exception, an IOException included despite the throws
                            // clause, is wrapped in WrappedCheckedException.
                            throw new WrappedCheckedException(e);
                        }
                    }

                    @Override
                    protected void describeOperation(OperationDescription operation) {
                        // The base description is filled first; the assignments below then
                        // overwrite its type fields with this route's own values.
                        super.describeOperation(operation);
                                            
                        // responseClass and outEntityType describe the String get1 returns; schema
                        // keys are left empty for both the Void input and String output.
                        operation.responseClass = "string";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = Void.class;
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = String.class;
                        // Names the resource method as class#method(parameter types), here with an
                        // empty parameter list.
                        operation.sourceLocation = "galmeza.cors.CORSGalmezaResource#get1()";

                        // An anonymous implementation of the GET annotation interface is built so
                        // the description carries the verb and path; its value mirrors the path
                        // given to Endpoint.of above and must be kept equal to it by hand.
                        operation.annotations = new ImmutableList.Builder()
                                .add(new GET() {
                                    @Override
                                    public Class<GET> annotationType() {
                                        return GET.class;
                                    }

                                    @Override
                                    public String value() {
                                        return "/cors/1";
                                    }
                                })
                                .build();
                    }
                },
                new StdEntityRoute<Void, Empty>("default#CORSGalmezaResource#head1",
                        readerRegistry.build(Void.class, Optional.<String>absent()),
                        writerRegistry.build(void.class, Optional.<String>absent()),
                        Endpoint.of("HEAD", "/cors/1"),
                        HttpStatus.OK,
                        RestxLogLevel.DEFAULT,
                        pf,
                        paramMapperRegistry) {
                    // Same security-then-call order as get1, but the writer was built for
                    // void.class and the result type is Empty, since head1 yields no value.
                    @Override
                    protected Optional<Empty> doRoute(RestxRequest restxRequest,
                                                   RestxResponse restxResponse,
                                                   RestxRequestMatch match,
                                                   Void body) throws IOException {
                        securityManager.check(restxRequest, match, isAuthenticated());

                        try {
                            // Called only for its effect; any return value is not used.
                            resource.head1();
                            // A present Optional holding the shared Empty.EMPTY marker is
                            // returned, since Optional.of cannot take the null a void call would
                            // otherwise give.
                            return Optional.of(Empty.EMPTY);
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new WrappedCheckedException(e);
                        }
                    }

                    @Override
                    protected void describeOperation(OperationDescription operation) {
                        super.describeOperation(operation);
                                            
                        // "void" and void.class match the writer built for void.class, while the
                        // Java result type of doRoute stays Empty.
                        operation.responseClass = "void";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = Void.class;
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = void.class;
                        operation.sourceLocation = "galmeza.cors.CORSGalmezaResource#head1()";

                        operation.annotations = new ImmutableList.Builder()
                                .add(new HEAD() {
                                    @Override
                                    public Class<HEAD> annotationType() {
                                        return HEAD.class;
                                    }

                                    @Override
                                    public String value() {
                                        // Must equal the HEAD path in Endpoint.of, just as the GET
                                        // route's value matches its own path.
                                        return "/cors/1";
                                    }
                                })
                                .build();
                    }
                },
                new StdEntityRoute<Map, String>("default#CORSGalmezaResource#post1",
                        readerRegistry.build(Map.class, Optional.<String>absent()),
                        writerRegistry.build(String.class, Optional.<String>absent()),
                        Endpoint.of("POST", "/cors/1"),
                        HttpStatus.OK,
                        RestxLogLevel.DEFAULT,
                        pf,
                        paramMapperRegistry) {
                    // The body arrives as a raw Map made by the reader built for Map.class; it is
                    // the only request data passed on to post1.
                    @Override
                    protected Optional<String> doRoute(RestxRequest restxRequest,
                                                   RestxResponse restxResponse,
                                                   RestxRequestMatch match,
                                                   Map body) throws IOException {
                        // A request the security check rejects fails here, before its body is
                        // validated.
                        securityManager.check(restxRequest, match, isAuthenticated());

                        try {
                            // Order inside the call: checkNotNull throws a NullPointerException
                            // with the given message when the body is null, then checkValid runs
                            // the optional validator over the Map and hands it on, so only a body
                            // passing both reaches post1.
                            return Optional.of(resource.post1(Validations.checkValid(validator, Preconditions.checkNotNull(body, "body param <param> is required")) ));
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new WrappedCheckedException(e);
                        }
                    }

                    @Override
                    protected void describeOperation(OperationDescription operation) {
                        super.describeOperation(operation);
                                            // Describes the one body parameter; required = true
                                            // agrees with the checkNotNull in doRoute, and "param"
                                            // is the name quoted in its error message.
                                            OperationParameterDescription param = new OperationParameterDescription();
                        param.name = "param";
                        param.paramType = OperationParameterDescription.ParamType.body;
                        param.dataType = "MAP";
                        param.schemaKey = "";
                        param.required = true;
                        operation.parameters.add(param);
                                                            
                        operation.responseClass = "string";
                        operation.inEntitySchemaKey = "";
                        // Map.class here matches the reader built for Map.class, while the output
                        // side stays String.
                        operation.inEntityType = Map.class;
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = String.class;
                        // Unlike the no-body routes, the source location lists java.util.Map as
                        // the method's parameter type.
                        operation.sourceLocation = "galmeza.cors.CORSGalmezaResource#post1(java.util.Map)";

                        operation.annotations = new ImmutableList.Builder()
                                .add(new POST() {
                                    @Override
                                    public Class<POST> annotationType() {
                                        return POST.class;
                                    }

                                    @Override
                                    public String value() {
                                        // Kept equal to the POST path in Endpoint.of by hand, like
                                        // the other annotation values.
                                        return "/cors/1";
                                    }
                                })
                                .build();
                    }
                },
                new StdEntityRoute<Void, String>("default#CORSGalmezaResource#get2",
                        readerRegistry.build(Void.class, Optional.<String>absent()),
                        writerRegistry.build(String.class, Optional.<String>absent()),
                        Endpoint.of("GET", "/cors/2"),
                        HttpStatus.OK,
                        RestxLogLevel.DEFAULT,
                        pf,
                        paramMapperRegistry) {
                    // Same shape as get1 but bound to GET /cors/2 and calling get2; /cors/2 is the
                    // only path served by all four verbs GET, HEAD, POST and PUT.
                    @Override
                    protected Optional<String> doRoute(RestxRequest restxRequest,
                                                   RestxResponse restxResponse,
                                                   RestxRequestMatch match,
                                                   Void body) throws IOException {
                        // As in the other routes, the check runs before get2 is called.
                        securityManager.check(restxRequest, match, isAuthenticated());

                        try {
                            // A null from get2 makes Optional.of throw NullPointerException,
                            // rethrown unchanged below.
                            return Optional.of(resource.get2());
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
                        // The method named here must match the one doRoute calls, get2, or the
                        // description points at the wrong source.
                        operation.sourceLocation = "galmeza.cors.CORSGalmezaResource#get2()";

                        operation.annotations = new ImmutableList.Builder()
                                .add(new GET() {
                                    @Override
                                    public Class<GET> annotationType() {
                                        return GET.class;
                                    }

                                    @Override
                                    public String value() {
                                        // Must stay equal to "/cors/2" in Endpoint.of for this
                                        // route.
                                        return "/cors/2";
                                    }
                                })
                                .build();
                    }
                },
                new StdEntityRoute<Void, Empty>("default#CORSGalmezaResource#head2",
                        readerRegistry.build(Void.class, Optional.<String>absent()),
                        writerRegistry.build(void.class, Optional.<String>absent()),
                        Endpoint.of("HEAD", "/cors/2"),
                        HttpStatus.OK,
                        RestxLogLevel.DEFAULT,
                        pf,
                        paramMapperRegistry) {
                    // HEAD for /cors/2 mirrors head1: void writer, Empty result, no body read.
                    @Override
                    protected Optional<Empty> doRoute(RestxRequest restxRequest,
                                                   RestxResponse restxResponse,
                                                   RestxRequestMatch match,
                                                   Void body) throws IOException {
                        securityManager.check(restxRequest, match, isAuthenticated());

                        try {
                            // Called only for its effect; the route then reports completion with
                            // Empty.EMPTY.
                            resource.head2();
                            return Optional.of(Empty.EMPTY);
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new WrappedCheckedException(e);
                        }
                    }

                    @Override
                    protected void describeOperation(OperationDescription operation) {
                        super.describeOperation(operation);
                                            
                        // Same "void" description as head1, since both pair a void.class writer
                        // with an Empty result.
                        operation.responseClass = "void";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = Void.class;
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = void.class;
                        operation.sourceLocation = "galmeza.cors.CORSGalmezaResource#head2()";

                        operation.annotations = new ImmutableList.Builder()
                                .add(new HEAD() {
                                    @Override
                                    public Class<HEAD> annotationType() {
                                        return HEAD.class;
                                    }

                                    @Override
                                    public String value() {
                                        return "/cors/2";
                                    }
                                })
                                .build();
                    }
                },
                new StdEntityRoute<Map, String>("default#CORSGalmezaResource#post2",
                        readerRegistry.build(Map.class, Optional.<String>absent()),
                        writerRegistry.build(String.class, Optional.<String>absent()),
                        Endpoint.of("POST", "/cors/2"),
                        HttpStatus.OK,
                        RestxLogLevel.DEFAULT,
                        pf,
                        paramMapperRegistry) {
                    // POST on /cors/2 follows the post1 path exactly but calls post2.
                    @Override
                    protected Optional<String> doRoute(RestxRequest restxRequest,
                                                   RestxResponse restxResponse,
                                                   RestxRequestMatch match,
                                                   Map body) throws IOException {
                        // Security first, so body checks below never run for a rejected request.
                        securityManager.check(restxRequest, match, isAuthenticated());

                        try {
                            // A null body throws before validation; a body the validator rejects
                            // never reaches post2.
                            return Optional.of(resource.post2(Validations.checkValid(validator, Preconditions.checkNotNull(body, "body param <param> is required")) ));
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new WrappedCheckedException(e);
                        }
                    }

                    @Override
                    protected void describeOperation(OperationDescription operation) {
                        super.describeOperation(operation);
                                            // Same required body parameter as post1; changing
                                            // required here would not change the checkNotNull in
                                            // doRoute.
                                            OperationParameterDescription param = new OperationParameterDescription();
                        param.name = "param";
                        param.paramType = OperationParameterDescription.ParamType.body;
                        param.dataType = "MAP";
                        param.schemaKey = "";
                        param.required = true;
                        operation.parameters.add(param);
                                                            
                        operation.responseClass = "string";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = Map.class;
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = String.class;
                        // Lists java.util.Map as the parameter type, matching post2's Map
                        // argument.
                        operation.sourceLocation = "galmeza.cors.CORSGalmezaResource#post2(java.util.Map)";

                        operation.annotations = new ImmutableList.Builder()
                                .add(new POST() {
                                    @Override
                                    public Class<POST> annotationType() {
                                        return POST.class;
                                    }

                                    @Override
                                    public String value() {
                                        return "/cors/2";
                                    }
                                })
                                .build();
                    }
                },
                new StdEntityRoute<Map, String>("default#CORSGalmezaResource#put2",
                        readerRegistry.build(Map.class, Optional.<String>absent()),
                        writerRegistry.build(String.class, Optional.<String>absent()),
                        Endpoint.of("PUT", "/cors/2"),
                        HttpStatus.OK,
                        RestxLogLevel.DEFAULT,
                        pf,
                        paramMapperRegistry) {
                    // PUT on /cors/2 uses the same validation chain as post2 but calls put2, so
                    // POST and PUT on one path reach different resource methods.
                    @Override
                    protected Optional<String> doRoute(RestxRequest restxRequest,
                                                   RestxResponse restxResponse,
                                                   RestxRequestMatch match,
                                                   Map body) throws IOException {
                        // Checked before the Map body is validated or passed to put2.
                        securityManager.check(restxRequest, match, isAuthenticated());

                        try {
                            // Null body fails checkNotNull, an invalid one fails checkValid; only
                            // a body passing both reaches put2.
                            return Optional.of(resource.put2(Validations.checkValid(validator, Preconditions.checkNotNull(body, "body param <param> is required")) ));
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new WrappedCheckedException(e);
                        }
                    }

                    @Override
                    protected void describeOperation(OperationDescription operation) {
                        super.describeOperation(operation);
                                            // Body parameter described the same way as for the
                                            // POST routes, required and of data type "MAP".
                                            OperationParameterDescription param = new OperationParameterDescription();
                        param.name = "param";
                        param.paramType = OperationParameterDescription.ParamType.body;
                        param.dataType = "MAP";
                        param.schemaKey = "";
                        param.required = true;
                        operation.parameters.add(param);
                                                            
                        operation.responseClass = "string";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = Map.class;
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = String.class;
                        // Points at put2, the method doRoute calls.
                        operation.sourceLocation = "galmeza.cors.CORSGalmezaResource#put2(java.util.Map)";

                        operation.annotations = new ImmutableList.Builder()
                                .add(new PUT() {
                                    @Override
                                    public Class<PUT> annotationType() {
                                        return PUT.class;
                                    }

                                    @Override
                                    public String value() {
                                        // Matches the PUT path for /cors/2 in Endpoint.of.
                                        return "/cors/2";
                                    }
                                })
                                .build();
                    }
                },
                new StdEntityRoute<Map, String>("default#CORSGalmezaResource#put3",
                        readerRegistry.build(Map.class, Optional.<String>absent()),
                        writerRegistry.build(String.class, Optional.<String>absent()),
                        Endpoint.of("PUT", "/cors/3"),
                        HttpStatus.OK,
                        RestxLogLevel.DEFAULT,
                        pf,
                        paramMapperRegistry) {
                    // The only route on /cors/3, and PUT only; a GET, HEAD or POST to /cors/3
                    // matches no route in this router.
                    @Override
                    protected Optional<String> doRoute(RestxRequest restxRequest,
                                                   RestxResponse restxResponse,
                                                   RestxRequestMatch match,
                                                   Map body) throws IOException {
                        // Security check precedes validation and the call to put3.
                        securityManager.check(restxRequest, match, isAuthenticated());

                        try {
                            // The same null-then-validator chain as the other Map routes guards
                            // put3, so it never sees a null body.
                            return Optional.of(resource.put3(Validations.checkValid(validator, Preconditions.checkNotNull(body, "body param <param> is required")) ));
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new WrappedCheckedException(e);
                        }
                    }

                    @Override
                    protected void describeOperation(OperationDescription operation) {
                        super.describeOperation(operation);
                                            // Describes the required Map body for /cors/3.
                                            OperationParameterDescription param = new OperationParameterDescription();
                        param.name = "param";
                        param.paramType = OperationParameterDescription.ParamType.body;
                        param.dataType = "MAP";
                        param.schemaKey = "";
                        param.required = true;
                        operation.parameters.add(param);
                                                            
                        operation.responseClass = "string";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = Map.class;
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = String.class;
                        // Points at put3 with its Map parameter type.
                        operation.sourceLocation = "galmeza.cors.CORSGalmezaResource#put3(java.util.Map)";

                        // The PUT annotation value below must equal "/cors/3" from Endpoint.of,
                        // the last of the paths kept in step by hand.
                        operation.annotations = new ImmutableList.Builder()
                                .add(new PUT() {
                                    @Override
                                    public Class<PUT> annotationType() {
                                        return PUT.class;
                                    }

                                    @Override
                                    public String value() {
                                        return "/cors/3";
                                    }
                                })
                                .build();
                    }
                }        });
    }
}
