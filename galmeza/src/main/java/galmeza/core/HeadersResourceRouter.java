/*
 * Exposes three HTTP routes that delegate to a HeadersResource: GET /headers/expires returns a
 * string, while POST /headers/foos and POST /headers/foos2 each read a Foo body and return a Foo.
 * Each route is an anonymous StdEntityRoute subclass. Its doRoute runs the security check,
 * prepares the body and calls one resource method. Its describeOperation fills the API description
 * with entity types, schema keys, the source method and hand-built copies of that method's
 * annotations. All three routes share the resource, registries, validator and security manager
 * captured from the constructor.
 */
package galmeza.core;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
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
import restx.annotations.ExpiresAfter;
import restx.annotations.GET;
import restx.annotations.LocationHeader;
import restx.annotations.POST;
import restx.converters.MainStringConverter;
import restx.description.OperationDescription;
import restx.description.OperationParameterDescription;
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
import restx.validation.Validations;

/**
 * Registers the router as a component with priority 0, the same priority
 * HeadersResourceRouterFactoryMachine passes when building it.
 */
@Component(priority = 0)
public class HeadersResourceRouter extends RestxRouter {

    /**
     * Parameter order must match the arguments passed by
     * HeadersResourceRouterFactoryMachine.doNewComponent. The validator arrives as an Optional
     * because that machine queries it as optional.
     */
    public HeadersResourceRouter(final HeadersResource resource,
                                 final EntityRequestBodyReaderRegistry readerRegistry,
                                 final EntityResponseWriterRegistry writerRegistry,
                                 final MainStringConverter converter,
                                 final PermissionFactory pf,
                                 final Optional<Validator> validator,
                                 final RestxSecurityManager securityManager,
                                 final EndpointParameterMapperRegistry paramMapperRegistry) {
        // Routes are grouped under "default" and the router name "HeadersResourceRouter". Each
        // route gets an id of the form group#resource#method, for example
        // default#HeadersResource#expireHeader. It also gets a body reader and response writer
        // built for its in and out types, its method and full path, status OK, and an empty
        // ParamDef array, since no path or query parameters are mapped.
        super("default", "HeadersResourceRouter", new RestxRoute[] {
                new StdEntityRoute<Void, String>("default#HeadersResource#expireHeader",
                        readerRegistry.build(Void.class, Optional.<String>absent()),
                        writerRegistry.build(String.class, Optional.<String>absent()),
                        Endpoint.of("GET", "/headers/expires"),
                        HttpStatus.OK,
                        RestxLogLevel.DEFAULT,
                        pf,
                        paramMapperRegistry,
                        new ParamDef[] {
                        }
                        ) { // main route
                    // The body type is Void because this GET route reads no entity. The result is
                    // wrapped with Optional.of, so a null return from expireHeader throws a
                    // NullPointerException instead of producing an empty response.
                    @Override protected Optional<String> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match,
                                                                 final Void body) throws IOException {
                        // The check runs before the resource call, so a request that fails it
                        // never reaches expireHeader.
                        securityManager.check(request, match, isAuthenticated());
                        // Unchecked exceptions propagate unchanged. Any other exception, including
                        // an IOException thrown by the resource, is wrapped in
                        // WrappedCheckedException.
                        try {
                            return Optional.of(resource.expireHeader());
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new WrappedCheckedException(e);
                        }
                    }
                    
                    // Adds this route's details on top of what the base description fills in. Both
                    // schema keys stay empty for the Void input and the plain String output.
                    @Override protected void describeOperation(OperationDescription operation) {
                        super.describeOperation(operation);
                        operation.responseClass = "string";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = Void.class;
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = String.class;
                        operation.sourceLocation = "galmeza.core.HeadersResource#expireHeader()";
                        // The annotations are rebuilt as anonymous implementations so the
                        // description carries the same values as the source method. The GET value
                        // holds only the method-level part "/expires", while the route itself
                        // matches the full path /headers/expires.
                        operation.annotations = ImmutableList.<Annotation>builder() .add(new GET() {
                            @Override
                            public Class<GET> annotationType() {
                                return GET.class;
                            }

                            @Override
                            public String value() {
                                return "/expires";
                            }
                        }) .add(new ExpiresAfter() {
                            @Override
                            public Class<ExpiresAfter> annotationType() {
                                return ExpiresAfter.class;
                            }

                            @Override
                            public String value() {
                                return "2d 4h";
                            }
                        }) .build();
                    }
                }
                , 
                new StdEntityRoute<HeadersResource.Foo, HeadersResource.Foo>("default#HeadersResource#locationHeader",
                        readerRegistry.build(HeadersResource.Foo.class, Optional.<String>absent()),
                        writerRegistry.build(HeadersResource.Foo.class, Optional.<String>absent()),
                        Endpoint.of("POST", "/headers/foos"),
                        HttpStatus.OK,
                        RestxLogLevel.DEFAULT,
                        pf,
                        paramMapperRegistry,
                        new ParamDef[] {
                        }
                        ) { // main route
                    // Follows the same flow as the GET route, but the body is a Foo read by the
                    // reader built for HeadersResource.Foo, and the returned Foo goes to the
                    // matching writer.
                    @Override protected Optional<HeadersResource.Foo> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match,
                                                                 final HeadersResource.Foo body) throws IOException {
                        // The security check runs before the body is checked, so an unauthorized
                        // request fails there even if its body is missing or invalid.
                        securityManager.check(request, match, isAuthenticated());
                        try {
                            // The null check runs first, so a request without a body fails with
                            // "body param <foo> is required" before validation is attempted. The
                            // value returned by checkValid is what locationHeader receives.
                            return Optional.of(resource.locationHeader(Validations.checkValid(validator, Preconditions.checkNotNull(body, "body param <foo> is required"))));
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new WrappedCheckedException(e);
                        }
                    }
                    
                    // Declares one required body parameter named foo. Its schema key is the fully
                    // qualified Foo name, which is also used for the input and output schema keys.
                    @Override protected void describeOperation(OperationDescription operation) {
                        super.describeOperation(operation);
                        OperationParameterDescription foo = new OperationParameterDescription();
                        foo.name = "foo";
                        foo.paramType = OperationParameterDescription.ParamType.body;
                        foo.dataType = "Foo";
                        foo.schemaKey = "galmeza.core.HeadersResource.Foo";
                        foo.required = true;
                        operation.parameters.add(foo);
                        operation.responseClass = "Foo";
                        operation.inEntitySchemaKey = "galmeza.core.HeadersResource.Foo";
                        operation.inEntityType = HeadersResource.Foo.class;
                        operation.outEntitySchemaKey = "galmeza.core.HeadersResource.Foo";
                        operation.outEntityType = HeadersResource.Foo.class;
                        operation.sourceLocation = "galmeza.core.HeadersResource#locationHeader(galmeza.core.HeadersResource.Foo)";
                        operation.annotations = ImmutableList.<Annotation>builder() .add(new POST() {
                            @Override
                            public Class<POST> annotationType() {
                                return POST.class;
                            }

                            @Override
                            public String value() {
                                return "/foos";
                            }
                        }) .add(new LocationHeader() {
                            @Override
                            public Class<LocationHeader> annotationType() {
                                return LocationHeader.class;
                            }

                            @Override
                            public String value() {
                                return "{_currentUri_}/{id}";
                            }
                        }) .build();
                    }
                }
                , 
                new StdEntityRoute<HeadersResource.Foo, HeadersResource.Foo>("default#HeadersResource#locationHeader2",
                        readerRegistry.build(HeadersResource.Foo.class, Optional.<String>absent()),
                        writerRegistry.build(HeadersResource.Foo.class, Optional.<String>absent()),
                        Endpoint.of("POST", "/headers/foos2"),
                        HttpStatus.OK,
                        RestxLogLevel.DEFAULT,
                        pf,
                        paramMapperRegistry,
                        new ParamDef[] {
                        }
                        ) { // main route
                    // This route matches the foos route except that it calls locationHeader2 and
                    // is bound to /headers/foos2. Keep the two in step when changing the security
                    // check, validation or error handling.
                    @Override protected Optional<HeadersResource.Foo> doRoute(final RestxRequest request, final RestxResponse response, final RestxRequestMatch match,
                                                                 final HeadersResource.Foo body) throws IOException {
                        securityManager.check(request, match, isAuthenticated());
                        try {
                            return Optional.of(resource.locationHeader2(Validations.checkValid(validator, Preconditions.checkNotNull(body, "body param <foo> is required"))));
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new WrappedCheckedException(e);
                        }
                    }
                    
                    // The description matches the foos route except for the source method, the
                    // path "/foos2" and the Location template. That template starts from
                    // {_baseUri_} with the full path, where the other starts from {_currentUri_}.
                    @Override protected void describeOperation(OperationDescription operation) {
                        super.describeOperation(operation);
                        OperationParameterDescription foo = new OperationParameterDescription();
                        foo.name = "foo";
                        foo.paramType = OperationParameterDescription.ParamType.body;
                        foo.dataType = "Foo";
                        foo.schemaKey = "galmeza.core.HeadersResource.Foo";
                        foo.required = true;
                        operation.parameters.add(foo);
                        operation.responseClass = "Foo";
                        operation.inEntitySchemaKey = "galmeza.core.HeadersResource.Foo";
                        operation.inEntityType = HeadersResource.Foo.class;
                        operation.outEntitySchemaKey = "galmeza.core.HeadersResource.Foo";
                        operation.outEntityType = HeadersResource.Foo.class;
                        operation.sourceLocation = "galmeza.core.HeadersResource#locationHeader2(galmeza.core.HeadersResource.Foo)";
                        operation.annotations = ImmutableList.<Annotation>builder() .add(new POST() {
                            @Override
                            public Class<POST> annotationType() {
                                return POST.class;
                            }

                            @Override
                            public String value() {
                                return "/foos2";
                            }
                        }) .add(new LocationHeader() {
                            @Override
                            public Class<LocationHeader> annotationType() {
                                return LocationHeader.class;
                            }

                            @Override
                            public String value() {
                                return "{_baseUri_}/headers/foos2/{id}";
                            }
                        }) .build();
                    }
                }
                 });
    }
}
