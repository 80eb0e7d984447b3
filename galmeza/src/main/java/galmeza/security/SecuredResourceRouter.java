/*
 * Serves two HTTP GET routes that call SecuredResource and write its String result as the response
 * entity; neither route reads a request body. On each request a route first asks the
 * RestxSecurityManager to check a permission, and only after that check returns does it read any
 * path parameters and call the resource method, wrapping the result in an Optional. Each route
 * also overrides describeOperation to publish its parameters, entity types and annotations. The
 * constructor receives its collaborators from SecuredResourceRouterFactoryMachine and hands the
 * route array to RestxRouter under the group "default".
 */
package galmeza.security;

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
import restx.security.RolesAllowed;
import restx.types.TypeReference;
import restx.validation.Validations;

@Component(priority = 0)
public class SecuredResourceRouter extends RestxRouter {
    /**
     * Collaborators arrive positionally from SecuredResourceRouterFactoryMachine; validator is an
     * Optional because that machine queries it as optional.
     */
    public SecuredResourceRouter(
            final SecuredResource resource,
            EntityRequestBodyReaderRegistry readerRegistry,
            EntityResponseWriterRegistry writerRegistry,
            MainStringConverter converter,
            PermissionFactory pf,
            final Optional<Validator> validator,
            final RestxSecurityManager securityManager,
            final EndpointParameterMapperRegistry paramMapperRegistry
    ) {
        // Route names follow the group#resource#method pattern, and the array order is the order
        // in which the routes are given to RestxRouter.
        super("default", "SecuredResourceRouter", new RestxRoute[]{
                new StdEntityRoute<Void, String>(
                        "default#SecuredResource#getUser",
                        readerRegistry.build(Void.class, Optional.absent()),
                        writerRegistry.build(String.class, Optional.absent()),
                        Endpoint.of(
                                "GET",
                                "/security/user"
                        ),
                        HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry) {
                    @Override
                    protected Optional<String> doRoute(RestxRequest request, final RestxResponse response, RestxRequestMatch match, Void body) throws IOException {

                        // The check runs before the resource is touched, so a request that fails
                        // isAuthenticated() leaves doRoute before getUser is called.
                        securityManager.check(request, match, isAuthenticated());
                        try {
                            // Guava Optional.of rejects null, so a null return from getUser
                            // becomes a NullPointerException that passes through the
                            // RuntimeException branch below.
                            return Optional.of(resource.getUser(

                            ));
                        } catch (RuntimeException e) {
                            // Unchecked exceptions are rethrown unchanged. Any checked exception,
                            // IOException included, is wrapped in WrappedCheckedException by the
                            // next branch.
                            throw e;
                        } catch (Exception e) {
                            throw new WrappedCheckedException(e);
                        }
                    }

                    @Override
                    protected void describeOperation(OperationDescription operation) {
                        // Starts from the description the base route builds, then overwrites the
                        // entity fields: Void on the way in and String on the way out.
                        super.describeOperation(operation);
                        operation.responseClass = "string";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = Void.class;
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = String.class;
                        operation.sourceLocation = "galmeza.security.SecuredResource#getUser()";
                        // GET is rebuilt as an anonymous annotation so the description carries the
                        // same path as the Endpoint above. If one path changes, the other must
                        // change with it.
                        operation.annotations = ImmutableList
                                .<Annotation>builder()
                                .add(new GET() {
                                    @Override
                                    public Class<? extends Annotation> annotationType() {
                                        return GET.class;
                                    }

                                    @Override
                                    public String value() {
                                        return "/security/user";
                                    }
                                })
                                .build();
                    }
                }
                ,
                new StdEntityRoute<Void, String>(
                        "default#SecuredResource#editSubCompany",
                        readerRegistry.build(Void.class, Optional.absent()),
                        writerRegistry.build(String.class, Optional.absent()),
                        Endpoint.of(
                                "GET",
                                "/security/{companyId}/{subCompanyId}"
                        ),
                        HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[]{
                        ParamDef.of(new TypeReference<String>() {
                        }, "companyId"), // path param
                        ParamDef.of(new TypeReference<String>() {
                        }, "subCompanyId") // path param

                }) {
                    // Handles GET /security/{companyId}/{subCompanyId}: it checks roles first,
                    // then reads the two path segments declared as String ParamDefs and passes
                    // them to editSubCompany, companyId first.
                    @Override
                    protected Optional<String> doRoute(RestxRequest request, final RestxResponse response, RestxRequestMatch match, Void body) throws IOException {

                        // anyOf passes when the principal holds at least one of the four roles,
                        // which together allow either a concrete id or * in each of the two slots.
                        // Each braced part names a path parameter of this route. For
                        // /security/12/7, a principal holding CAN_EDIT_COMPANY_12_SUBCOMPANY_7,
                        // CAN_EDIT_COMPANY_12_SUBCOMPANY_*, CAN_EDIT_COMPANY_*_SUBCOMPANY_7 or
                        // CAN_EDIT_COMPANY_*_SUBCOMPANY_* is let through.
                        securityManager.check(request, match,
                                anyOf(
                                        hasRole("CAN_EDIT_COMPANY_*_SUBCOMPANY_*"),
                                        hasRole("CAN_EDIT_COMPANY_*_SUBCOMPANY_{subCompanyId}"),
                                        hasRole("CAN_EDIT_COMPANY_{companyId}_SUBCOMPANY_*"),
                                        hasRole("CAN_EDIT_COMPANY_{companyId}_SUBCOMPANY_{subCompanyId}")));
                        try {
                            // Parameters are mapped only after the role check, so a rejected
                            // request never reaches them. Each mapped value goes through
                            // checkNotNull first, which throws a NullPointerException with the
                            // quoted message when the value is null, and then through
                            // Validations.checkValid with the optional validator.
                            return Optional.of(resource.editSubCompany(
                                    Validations.checkValid(validator, Preconditions.checkNotNull(
                                            this.<String>mapQueryObjectFromRequest(String.class, "companyId", request, match, EndpointParameterKind.PATH),
                                            "PATH param <companyId> is required")),
                                    Validations.checkValid(validator, Preconditions.checkNotNull(
                                            this.<String>mapQueryObjectFromRequest(String.class, "subCompanyId", request, match, EndpointParameterKind.PATH),
                                            "PATH param <subCompanyId> is required"))
                            ));
                        } catch (RuntimeException e) {
                            // Runtime exceptions are rethrown as they are, including the
                            // NullPointerException for a missing path parameter.
                            throw e;
                        } catch (Exception e) {
                            throw new WrappedCheckedException(e);
                        }
                    }

                    @Override
                    protected void describeOperation(OperationDescription operation) {
                        // Adds one required path-parameter entry per ParamDef, in the same order,
                        // so the description lists companyId before subCompanyId.
                        super.describeOperation(operation);
                        OperationParameterDescription companyId = new OperationParameterDescription();
                        companyId.name = "companyId";
                        companyId.paramType = OperationParameterDescription.ParamType.path;
                        companyId.dataType = "string";
                        companyId.schemaKey = "";
                        companyId.required = true;
                        operation.parameters.add(companyId);
                        OperationParameterDescription subCompanyId = new OperationParameterDescription();
                        subCompanyId.name = "subCompanyId";
                        subCompanyId.paramType = OperationParameterDescription.ParamType.path;
                        subCompanyId.dataType = "string";
                        subCompanyId.schemaKey = "";
                        subCompanyId.required = true;
                        operation.parameters.add(subCompanyId);
                        operation.responseClass = "string";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = Void.class;
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = String.class;
                        operation.sourceLocation = "galmeza.security.SecuredResource#editSubCompany(java.lang.String,java.lang.String)";
                        operation.annotations = ImmutableList
                                .<Annotation>builder()
                                .add(new GET() {
                                    @Override
                                    public Class<? extends Annotation> annotationType() {
                                        return GET.class;
                                    }

                                    @Override
                                    public String value() {
                                        return "/security/{companyId}/{subCompanyId}";
                                    }
                                })
                                .add(new RolesAllowed() {
                                    @Override
                                    public Class<? extends Annotation> annotationType() {
                                        return RolesAllowed.class;
                                    }

                                    @Override
                                    public String[] value() {
                                        // The description lists only the fully specific role name;
                                        // the three wildcard variants accepted in doRoute do not
                                        // appear here.
                                        return new String[]{"CAN_EDIT_COMPANY_{companyId}_SUBCOMPANY_{subCompanyId}"};
                                    }
                                })
                                .build();
                    }
                }
        });
    }
}
