/*
 * Registers the route for GET /core/webexception/{status}, which forwards to
 * WebExceptionResource.webException. Each request is checked by the security manager, then the
 * status path segment is read, required to be non-null, validated, and passed to the resource.
 * Runtime exceptions, such as the WebException the resource raises, pass straight through, and
 * checked ones are wrapped. describeOperation fills the API description with the single required
 * path parameter and a string response.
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
public class WebExceptionResourceRouter extends RestxRouter {

    public WebExceptionResourceRouter(final WebExceptionResource resource, final EntityRequestBodyReaderRegistry readerRegistry, final EntityResponseWriterRegistry writerRegistry, final MainStringConverter converter, final PermissionFactory pf, final Optional<Validator> validator, final RestxSecurityManager securityManager, final EndpointParameterMapperRegistry paramMapperRegistry) {
        // The route takes a Void request body and writes a String response with status OK; the
        // single ParamDef declares the String path parameter "status" that doRoute reads.
        super("default", "WebExceptionResourceRouter", new RestxRoute[]{new StdEntityRoute<Void, String>("default#WebExceptionResource#webException", readerRegistry.build(Void.class, Optional.<String>absent()), writerRegistry.build(String.class, Optional.<String>absent()), Endpoint.of("GET", "/core/webexception/{status}"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[]{
                ParamDef.of(new TypeReference<String>() {
                }, "status")
        }) {

            @Override
            protected Optional<String> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, Void body) throws IOException {
                // Runs before any parameter is read, so a refused request never reaches the
                // resource.
                securityManager.check(request, match, isAuthenticated());
                try {
                    // Evaluated inside out: map the PATH parameter "status", fail with the given
                    // message if it is null, validate it with the optional Validator, then call
                    // the resource. A request to /core/webexception/NOT_FOUND hands "NOT_FOUND" to
                    // the resource.
                    return Optional.of(resource.webException(Validations.checkValid(validator, Preconditions.checkNotNull(mapQueryObjectFromRequest(String.class, "status", request, match, EndpointParameterKind.PATH), "PATH param <status> is required"))));
                } catch (RuntimeException e) {
                    // Rethrown untouched, so the WebException from the resource keeps its own
                    // status rather than being wrapped.
                    throw e;
                } catch (Exception e) {
                    // Checked exceptions, IOException included, end up here and are wrapped in
                    // WrappedCheckedException.
                    throw new WrappedCheckedException(e);
                }
            }

            @Override
            protected void describeOperation(OperationDescription operation) {
                // Keeps the parent's description, then adds the parameter and overrides the
                // entity, source and annotation fields below.
                super.describeOperation(operation);
                // Describes the one path parameter as a required string, matching the ParamDef
                // given to the constructor.
                OperationParameterDescription status = new OperationParameterDescription();
                status.name = "status";
                status.paramType = OperationParameterDescription.ParamType.path;
                status.dataType = "string";
                status.schemaKey = "";
                status.required = true;
                operation.parameters.add(status);
                operation.responseClass = "string";
                operation.inEntitySchemaKey = "";
                operation.inEntityType = Void.class;
                operation.outEntitySchemaKey = "";
                operation.outEntityType = String.class;
                // Points to the resource method by class, method name and parameter type.
                operation.sourceLocation = "galmeza.core.WebExceptionResource#webException(java.lang.String)";
                // Builds a @GET annotation instance in code: annotationType returns GET.class so
                // code reading the list sees a GET, and value returns the same path as the
                // Endpoint, which must be kept equal to it.
                operation.annotations = ImmutableList.of(new GET() {
                    @Override
                    public Class<GET> annotationType() {
                        return GET.class;
                    }

                    @Override
                    public String value() {
                        return "/core/webexception/{status}";
                    }
                });
            }
        }});
    }
}
