/*
 * Exposes four HTTP endpoints over MessagesAdminResource: list message keys, list locales, read
 * all messages of one locale, and write messages for one locale. Each route is an anonymous
 * StdEntityRoute subclass. Its doRoute runs the "restx-admin" role check, extracts and validates
 * its inputs, calls the matching resource method, and wraps the result in an Optional for the
 * response writer chosen when the router was built. Each describeOperation fills the API
 * description with the same path, types and role that doRoute and Endpoint.of use, so the two must
 * be edited together when an endpoint changes.
 */
package restx.i18n.admin;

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
import restx.RestxRouter;
import restx.annotations.GET;
import restx.annotations.POST;
import restx.converters.MainStringConverter;
import restx.description.OperationDescription;
import restx.description.OperationParameterDescription;
import restx.endpoint.Endpoint;
import restx.endpoint.EndpointParameterKind;
import restx.endpoint.EndpointParameterMapperRegistry;
import restx.entity.Empty;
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
import restx.types.Types;
import restx.validation.Validations;

@Component(priority = 0)
public class MessagesAdminResourceRouter extends RestxRouter {

    /**
     * All four routes share the injected resource, registries, permission factory and parameter
     * mapper registry. Each route's reader and writer are built once here from its body and result
     * types, not on every request.
     */
    public MessagesAdminResourceRouter(MessagesAdminResource resource, EntityRequestBodyReaderRegistry readerRegistry, EntityResponseWriterRegistry writerRegistry, MainStringConverter converter, PermissionFactory pf, Optional<Validator> validator, RestxSecurityManager securityManager, EndpointParameterMapperRegistry paramMapperRegistry) {
        // Passes "restx-admin" and the router's name, then the four routes. Each anonymous route
        // captures resource, securityManager and validator from these constructor parameters.
        super("restx-admin", "MessagesAdminResourceRouter",
                new StdEntityRoute<java.lang.Void, java.lang.Iterable<String>>(
                        "restx-admin#MessagesAdminResource#keys",
                        readerRegistry.build(java.lang.Void.class, Optional.absent()),
                        writerRegistry.build(Types.newParameterizedType(java.lang.Iterable.class, new java.lang.reflect.Type[]{String.class}), Optional.absent()),
                
                Endpoint.of("GET", "/@/i18n/keys"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[]{
                        
                }) {

                    // The body is typed Void to match the reader built for Void.class, so this GET
                    // route reads nothing from the request body.
                    @Override
                    protected Optional<Iterable<String>> doRoute(RestxRequest request,
                                                    RestxResponse response,
                                                    RestxRequestMatch match, java.lang.Void body) throws IOException {

                        // The role check runs before the resource call, so a request rejected here
                        // never reaches resource.keys(). It uses the same "restx-admin" role that
                        // describeOperation reports.
                        securityManager.check(request, match, this.hasRole("restx-admin"));
                        // Optional.of rejects null with a NullPointerException, so resource.keys()
                        // must return a non-null iterable.
                        try {
                            return
                                    Optional.of(resource.keys());
                        } catch (RuntimeException e) {
                            // Unchecked exceptions are rethrown unchanged. Without this clause,
                            // the broader catch below would wrap them as well.
                            throw e;
                        } catch (Exception e) {
                            // Any other checked exception is wrapped in WrappedCheckedException,
                            // because doRoute may only declare IOException.
                            throw new WrappedCheckedException(e);
                        }
                    }

                    @Override
                    protected void describeOperation(OperationDescription operation) {
                        // Adds this route's details on top of what the superclass fills in. The
                        // types given here are the same ones passed to the reader and writer
                        // registries above.
                        super.describeOperation(operation);
                        // "LIST[string]" is the textual form of the Iterable<String> result type
                        // given to the writer registry.
                        operation.responseClass = "LIST[string]";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = java.lang.Void.class;
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = Types.newParameterizedType(java.lang.Iterable.class, new java.lang.reflect.Type[]{String.class});
                        // Names the resource method this route calls. Keep it in step if that
                        // method is renamed or its parameters change.
                        operation.sourceLocation = "restx.i18n.admin.MessagesAdminResource#keys()";
                        // Anonymous annotation instances rebuild @RolesAllowed("restx-admin") and
                        // @GET("/@/i18n/keys") so the description can list them. Their value()
                        // results must match the role checked in doRoute and the path given to
                        // Endpoint.of.
                        operation.annotations = ImmutableList.builder()
                            .add(new RolesAllowed() {
                                @Override
                                public Class<RolesAllowed> annotationType() {
                                    return RolesAllowed.class;
                                }

                                @Override
                                public String[] value() {
                                    return new String[]{"restx-admin"};
                                }
                            })
                        .add(new GET() {
                                @Override
                                public Class<GET> annotationType() {
                                    return GET.class;
                                }

                                @Override
                                public String value() {
                                    return "/@/i18n/keys";
                                }
                            })
                        .build();
                    }

                },
                new StdEntityRoute<java.lang.Void, java.lang.Iterable<String>>(
                        "restx-admin#MessagesAdminResource#locales",
                        readerRegistry.build(java.lang.Void.class, Optional.absent()),
                        writerRegistry.build(Types.newParameterizedType(java.lang.Iterable.class, new java.lang.reflect.Type[]{String.class}), Optional.absent()),
                
                Endpoint.of("GET", "/@/i18n/locales"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[]{
                        
                }) {

                    @Override
                    protected Optional<Iterable<String>> doRoute(RestxRequest request,
                                                    RestxResponse response,
                                                    RestxRequestMatch match, java.lang.Void body) throws IOException {

                        // Same role check and exception handling as the keys route; only the
                        // resource method differs.
                        securityManager.check(request, match, this.hasRole("restx-admin"));
                        try {
                            return
                                    Optional.of(resource.locales());
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new WrappedCheckedException(e);
                        }
                    }

                    @Override
                    protected void describeOperation(OperationDescription operation) {
                        super.describeOperation(operation);
                        operation.responseClass = "LIST[string]";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = java.lang.Void.class;
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = Types.newParameterizedType(java.lang.Iterable.class, new java.lang.reflect.Type[]{String.class});
                        // Must name resource.locales() so the description points at the method
                        // called in doRoute.
                        operation.sourceLocation = "restx.i18n.admin.MessagesAdminResource#locales()";
                        operation.annotations = ImmutableList.builder()
                            .add(new RolesAllowed() {
                                @Override
                                public Class<RolesAllowed> annotationType() {
                                    return RolesAllowed.class;
                                }

                                @Override
                                public String[] value() {
                                    return new String[]{"restx-admin"};
                                }
                            })
                        .add(new GET() {
                                @Override
                                public Class<GET> annotationType() {
                                    return GET.class;
                                }

                                @Override
                                public String value() {
                                    return "/@/i18n/locales";
                                }
                            })
                        .build();
                    }

                },
                new StdEntityRoute<java.lang.Void, java.util.Map<String, String>>(
                        "restx-admin#MessagesAdminResource#messages",
                        readerRegistry.build(java.lang.Void.class, Optional.absent()),
                        writerRegistry.build(Types.newParameterizedType(java.util.Map.class, new java.lang.reflect.Type[]{String.class, String.class}), Optional.absent()),
                
                Endpoint.of("GET", "/@/i18n/messages/{locale}"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[]{
                      ParamDef.of(new TypeReference<String>(){}, "locale"),  
                }) {

                    // Reads the {locale} path segment and returns every message of that locale as
                    // a string-to-string map.
                    @Override
                    protected Optional<Map<String, String>> doRoute(RestxRequest request,
                                                    RestxResponse response,
                                                    RestxRequestMatch match, java.lang.Void body) throws IOException {

                        securityManager.check(request, match, this.hasRole("restx-admin"));
                        try {
                            // The inner steps run in this order. First the PATH mapper pulls
                            // {locale} from the match. Then checkNotNull turns a missing value
                            // into a NullPointerException carrying the quoted message, and
                            // Validations.checkValid receives the optional validator. Only after
                            // that is resource.messages called. For GET /@/i18n/messages/fr, the
                            // value passed is "fr".
                            return
                                    Optional.of(resource.messages(
                                            Validations.checkValid(validator,
                                                    Preconditions.checkNotNull(mapQueryObjectFromRequest(String.class, "locale", request, match, EndpointParameterKind.PATH), "PATH param <locale> is required")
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
                        // Declares the path parameter as a required string, matching the non-null
                        // check in doRoute. Its name must equal the {locale} placeholder in the
                        // endpoint path.
                        OperationParameterDescription locale = new OperationParameterDescription();
                        locale.name = "locale";
                        locale.paramType = OperationParameterDescription.ParamType.path;
                        locale.dataType = "string";
                        locale.schemaKey = "";
                        locale.required = true;
                        operation.parameters.add(locale);
                        // "MAP[string, string]" is the textual form of the Map<String, String>
                        // result type.
                        operation.responseClass = "MAP[string, string]";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = java.lang.Void.class;
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = Types.newParameterizedType(java.util.Map.class, new java.lang.reflect.Type[]{String.class, String.class});
                        operation.sourceLocation = "restx.i18n.admin.MessagesAdminResource#messages(java.lang.String)";
                        operation.annotations = ImmutableList.builder()
                            .add(new RolesAllowed() {
                                @Override
                                public Class<RolesAllowed> annotationType() {
                                    return RolesAllowed.class;
                                }

                                @Override
                                public String[] value() {
                                    return new String[]{"restx-admin"};
                                }
                            })
                        .add(new GET() {
                                @Override
                                public Class<GET> annotationType() {
                                    return GET.class;
                                }

                                @Override
                                public String value() {
                                    return "/@/i18n/messages/{locale}";
                                }
                            })
                        .build();
                    }

                },
                new StdEntityRoute<java.util.Map<String, String>, Empty>(
                        "restx-admin#MessagesAdminResource#setMessage",
                        readerRegistry.build(Types.newParameterizedType(java.util.Map.class, new java.lang.reflect.Type[]{String.class, String.class}), Optional.absent()),
                        writerRegistry.build(void.class, Optional.absent()),
                
                Endpoint.of("POST", "/@/i18n/messages/{locale}"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry, new ParamDef[]{
                      ParamDef.of(new TypeReference<String>(){}, "locale"),  
                }) {

                    // The body arrives as a Map<String, String> from the reader built for that
                    // type. The resource receives both the path locale and this map.
                    @Override
                    protected Optional<Empty> doRoute(RestxRequest request,
                                                    RestxResponse response,
                                                    RestxRequestMatch match, java.util.Map<String, String> body) throws IOException {

                        // Runs before setMessage, so a request rejected here makes no change
                        // through the resource.
                        securityManager.check(request, match, this.hasRole("restx-admin"));
                        try {
                            // Java evaluates arguments left to right, so a missing locale is
                            // reported before a missing body. For POST /@/i18n/messages/fr with a
                            // body mapping hello to Bonjour, the call is setMessage("fr",
                            // {hello=Bonjour}). A null body fails with "body param <entries> is
                            // required".
                            resource.setMessage(
                                    Validations.checkValid(validator,
                                            Preconditions.checkNotNull(mapQueryObjectFromRequest(String.class, "locale", request, match, EndpointParameterKind.PATH), "PATH param <locale> is required")
),
                                    Validations.checkValid(validator,
                                            Preconditions.checkNotNull(body, "body param <entries> is required")
        ));
                            // The route does not use anything from setMessage. It returns the
                            // shared Empty.EMPTY instance wrapped in Optional, which matches the
                            // route's Empty result type.
                            return
                                    Optional.of(Empty.EMPTY);
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new WrappedCheckedException(e);
                        }
                    }

                    @Override
                    protected void describeOperation(OperationDescription operation) {
                        super.describeOperation(operation);
                        OperationParameterDescription locale = new OperationParameterDescription();
                        locale.name = "locale";
                        locale.paramType = OperationParameterDescription.ParamType.path;
                        locale.dataType = "string";
                        locale.schemaKey = "";
                        locale.required = true;
                        operation.parameters.add(locale);
                        // The body parameter is described as "entries", the same name used in
                        // doRoute's null-check message. It is marked required to match that check.
                        OperationParameterDescription entries = new OperationParameterDescription();
                        entries.name = "entries";
                        entries.paramType = OperationParameterDescription.ParamType.body;
                        entries.dataType = "MAP[string, string]";
                        entries.schemaKey = "";
                        entries.required = true;
                        operation.parameters.add(entries);
                        // "void" and void.class describe the route as returning no entity,
                        // matching the writer built for void.class.
                        operation.responseClass = "void";
                        operation.inEntitySchemaKey = "";
                        operation.inEntityType = Types.newParameterizedType(java.util.Map.class, new java.lang.reflect.Type[]{String.class, String.class});
                        operation.outEntitySchemaKey = "";
                        operation.outEntityType = void.class;
                        operation.sourceLocation = "restx.i18n.admin.MessagesAdminResource#setMessage(java.lang.String,java.util.Map<java.lang.String,java.lang.String>)";
                        operation.annotations = ImmutableList.builder()
                            .add(new RolesAllowed() {
                                @Override
                                public Class<RolesAllowed> annotationType() {
                                    return RolesAllowed.class;
                                }

                                @Override
                                public String[] value() {
                                    return new String[]{"restx-admin"};
                                }
                            })
                        .add(new POST() {
                                @Override
                                public Class<POST> annotationType() {
                                    return POST.class;
                                }

                                @Override
                                public String value() {
                                    return "/@/i18n/messages/{locale}";
                                }
                            })
                        .build();
                    }

                }
        );
    }
}
