/*
 * Exposes three HTTP endpoints, two POST and one PUT. Each reads a POJO request body, runs Bean
 * Validation on it and passes it to the matching ValidationResource method, then answers 200 with
 * an empty entity. Every route is a StdEntityRoute built in the constructor from the injected
 * reader and writer registries. Its doRoute runs the security check first, then null-checks,
 * validates and delegates. Its describeOperation fills the API description with parameters, entity
 * types and annotations. The routes differ in validation groups: default groups for /valid/pojos,
 * FormValidations.Create for /valid/pojos2, and for PUT /valid/pojos/{id} a Long path id plus the
 * body checked against MyCustomValidationGroup and FormValidations.Update.
 */
package galmeza.validation;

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
import restx.annotations.POST;
import restx.annotations.PUT;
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
import restx.security.PermitAll;
import restx.security.RestxSecurityManager;
import restx.types.TypeReference;
import restx.validation.Validations;
import restx.validation.stereotypes.FormValidations;

/**
 * ValidationResourceRouterFactoryMachine supplies the constructor arguments, and it resolves
 * validator through an optional query.
 */
@Component(priority = 0)
public class ValidationResourceRouter extends RestxRouter {
    /**
     * validator is an Optional because a Validator may not be registered; each route passes the
     * Optional unchanged to Validations.checkValid.
     */
    public ValidationResourceRouter(ValidationResource resource, EntityRequestBodyReaderRegistry readerRegistry, EntityResponseWriterRegistry writerRegistry, MainStringConverter converter, PermissionFactory pf, Optional<Validator> validator, RestxSecurityManager securityManager, EndpointParameterMapperRegistry paramMapperRegistry) {
        // The first two arguments are the router group and the router name; each array entry is
        // one route with its own endpoint, body reader and response writer.
        super("default", "ValidationResourceRouter", new RestxRoute[]{
            new StdEntityRoute<galmeza.validation.POJO, restx.entity.Empty>(
                "default#ValidationResource#createPOJOWithoutAnnotation",
                readerRegistry.build(galmeza.validation.POJO.class, Optional.<String>absent()),
                writerRegistry.build(void.class, Optional.<String>absent()),
                Endpoint.of("POST", "/valid/pojos"), HttpStatus.OK,
                RestxLogLevel.DEFAULT, pf, paramMapperRegistry
                
            ) {
                // Receives the body already read by the reader built for POJO.class; body may be
                // null, which is why it is null-checked before validation.
                @Override
                protected Optional<restx.entity.Empty> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, galmeza.validation.POJO body) throws java.io.IOException {
                    // The check comes before the body is touched, using the open() permission,
                    // which matches the PermitAll annotation reported in describeOperation.
                    securityManager.check(request, match, open());
                    try {
                        // Order matters: checkNotNull turns a missing body into a
                        // NullPointerException carrying the message, and only a non-null body
                        // reaches checkValid. That call uses no explicit group and returns the
                        // POJO handed to the resource.
                        resource.createPOJOWithoutAnnotation(Validations.checkValid(validator, Preconditions.checkNotNull(body, "body param <myPojo> is required")));
                        // The resource method returns nothing, so the route returns the Empty
                        // marker, and the status is the HttpStatus.OK given to the route.
                        return Optional.of(Empty.EMPTY);
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new WrappedCheckedException(e);
                    }
                
                }

                @Override
                protected void describeOperation(OperationDescription operation) {
                    // The superclass fills the common description first; the lines below add the
                    // body parameter and the entity types.
                    super.describeOperation(operation);
                    OperationParameterDescription myPojo = new OperationParameterDescription();
                    myPojo.name = "myPojo";
                    myPojo.paramType = OperationParameterDescription.ParamType.body;
                    // dataType holds the simple class name, while schemaKey holds the fully
                    // qualified name used to find the schema.
                    myPojo.dataType = "POJO";
                    myPojo.schemaKey = "galmeza.validation.POJO";
                    myPojo.required = true;
                    operation.parameters.add(myPojo);
                    // "void" together with an empty outEntitySchemaKey and void.class records that
                    // the response has no body.
                    operation.responseClass = "void";
                    operation.inEntitySchemaKey = "galmeza.validation.POJO";
                    operation.inEntityType = galmeza.validation.POJO.class;
                    operation.outEntitySchemaKey = "";
                    operation.outEntityType = void.class;
                    // Points the description at the one-argument resource method handling this
                    // route.
                    operation.sourceLocation = "galmeza.validation.ValidationResource#createPOJOWithoutAnnotation(galmeza.validation.POJO)";
                    // Annotation instances cannot be created with new, so each is an anonymous
                    // implementation that reports its annotationType. For POST it also reports the
                    // same path as the Endpoint above.
                    operation.annotations = ImmutableList.<Annotation>builder()
                        .add(new PermitAll() {
                            @Override
                            public Class<? extends Annotation> annotationType() {
                                return PermitAll.class;
                            }
                        
                        })
                        .add(new POST() {
                            @Override
                            public Class<? extends Annotation> annotationType() {
                                return POST.class;
                            }
                            @Override
                            public String value() {
                                return "/valid/pojos";
                            }
                        
                        })
                        .build();
                }
            },
            new StdEntityRoute<galmeza.validation.POJO, restx.entity.Empty>(
                "default#ValidationResource#createPOJOWithAnnotation",
                readerRegistry.build(galmeza.validation.POJO.class, Optional.<String>absent()),
                writerRegistry.build(void.class, Optional.<String>absent()),
                Endpoint.of("POST", "/valid/pojos2"), HttpStatus.OK,
                RestxLogLevel.DEFAULT, pf, paramMapperRegistry
                
            ) {
                // Same flow as the first route; only the validation groups differ.
                @Override
                protected Optional<restx.entity.Empty> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, galmeza.validation.POJO body) throws java.io.IOException {
                    // Runs before validation, with the same open() permission as the other routes.
                    securityManager.check(request, match, open());
                    try {
                        // checkValid is given FormValidations.Create.class instead of the default
                        // group, so which constraints apply depends on the groups the POJO's
                        // constraints declare.
                        resource.createPOJOWithAnnotation(Validations.checkValid(validator, Preconditions.checkNotNull(body, "body param <myPojo> is required"), FormValidations.Create.class));
                        return Optional.of(Empty.EMPTY);
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new WrappedCheckedException(e);
                    }
                
                }

                // Describes the same body parameter and entity types as the first route; only
                // sourceLocation and the POST path differ.
                @Override
                protected void describeOperation(OperationDescription operation) {
                    super.describeOperation(operation);
                    OperationParameterDescription myPojo = new OperationParameterDescription();
                    myPojo.name = "myPojo";
                    myPojo.paramType = OperationParameterDescription.ParamType.body;
                    myPojo.dataType = "POJO";
                    myPojo.schemaKey = "galmeza.validation.POJO";
                    myPojo.required = true;
                    operation.parameters.add(myPojo);
                    operation.responseClass = "void";
                    operation.inEntitySchemaKey = "galmeza.validation.POJO";
                    operation.inEntityType = galmeza.validation.POJO.class;
                    operation.outEntitySchemaKey = "";
                    operation.outEntityType = void.class;
                    // Names the method that doRoute calls with the Create-group-validated body.
                    operation.sourceLocation = "galmeza.validation.ValidationResource#createPOJOWithAnnotation(galmeza.validation.POJO)";
                    operation.annotations = ImmutableList.<Annotation>builder()
                        .add(new PermitAll() {
                            @Override
                            public Class<? extends Annotation> annotationType() {
                                return PermitAll.class;
                            }
                        
                        })
                        .add(new POST() {
                            @Override
                            public Class<? extends Annotation> annotationType() {
                                return POST.class;
                            }
                            @Override
                            public String value() {
                                // Must stay equal to the Endpoint path "/valid/pojos2" so the
                                // description matches the route that is served.
                                return "/valid/pojos2";
                            }
                        
                        })
                        .build();
                }
            },
            new StdEntityRoute<galmeza.validation.POJO, restx.entity.Empty>(
                "default#ValidationResource#createPOJOWithoutAnnotation",
                readerRegistry.build(galmeza.validation.POJO.class, Optional.<String>absent()),
                writerRegistry.build(void.class, Optional.<String>absent()),
                Endpoint.of("PUT", "/valid/pojos/{id}"), HttpStatus.OK,
                RestxLogLevel.DEFAULT, pf, paramMapperRegistry
                
                , ParamDef.of(new TypeReference<java.lang.Long>() {}, "id")
            ) {
                // The ParamDef passed to the constructor declares the Long path parameter "id",
                // which mapQueryObjectFromRequest resolves below.
                @Override
                protected Optional<restx.entity.Empty> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, galmeza.validation.POJO body) throws java.io.IOException {
                    // The security check happens before the path id is mapped or the body is
                    // validated.
                    securityManager.check(request, match, open());
                    try {
                        // Java evaluates the arguments left to right. First the id is mapped from
                        // the path as a Long, null-checked and validated with default groups. Then
                        // the body is null-checked and validated against MyCustomValidationGroup
                        // and FormValidations.Update. For PUT /valid/pojos/42 the id is 42L, and a
                        // null id fails before the body is looked at.
                        resource.createPOJOWithoutAnnotation(Validations.checkValid(validator, Preconditions.checkNotNull(mapQueryObjectFromRequest(Long.class, "id", request, match, EndpointParameterKind.PATH), "PATH param <id> is required")), Validations.checkValid(validator, Preconditions.checkNotNull(body, "body param <myPojo> is required"), ValidationResource.MyCustomValidationGroup.class, FormValidations.Update.class));
                        // As in the POST routes, success yields the Empty marker with status 200.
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
                    // id is added before myPojo, so the listed parameters follow the argument
                    // order of the two-argument method named in sourceLocation.
                    OperationParameterDescription id = new OperationParameterDescription();
                    id.name = "id";
                    id.paramType = OperationParameterDescription.ParamType.path;
                    // A path id has no schema, so schemaKey is empty and dataType is the primitive
                    // name "long".
                    id.dataType = "long";
                    id.schemaKey = "";
                    id.required = true;
                    operation.parameters.add(id);
                    OperationParameterDescription myPojo = new OperationParameterDescription();
                    myPojo.name = "myPojo";
                    myPojo.paramType = OperationParameterDescription.ParamType.body;
                    myPojo.dataType = "POJO";
                    myPojo.schemaKey = "galmeza.validation.POJO";
                    myPojo.required = true;
                    operation.parameters.add(myPojo);
                    operation.responseClass = "void";
                    operation.inEntitySchemaKey = "galmeza.validation.POJO";
                    operation.inEntityType = galmeza.validation.POJO.class;
                    operation.outEntitySchemaKey = "";
                    operation.outEntityType = void.class;
                    // Names the two-argument overload, not the one-argument method behind
                    // /valid/pojos.
                    operation.sourceLocation = "galmeza.validation.ValidationResource#createPOJOWithoutAnnotation(java.lang.Long,galmeza.validation.POJO)";
                    operation.annotations = ImmutableList.<Annotation>builder()
                        .add(new PermitAll() {
                            @Override
                            public Class<? extends Annotation> annotationType() {
                                return PermitAll.class;
                            }
                        
                        })
                        .add(new PUT() {
                            @Override
                            public Class<? extends Annotation> annotationType() {
                                return PUT.class;
                            }
                            @Override
                            public String value() {
                                // Must stay equal to the Endpoint path template, including the
                                // {id} placeholder.
                                return "/valid/pojos/{id}";
                            }
                        
                        })
                        .build();
                }
            }
        });
    }
}
