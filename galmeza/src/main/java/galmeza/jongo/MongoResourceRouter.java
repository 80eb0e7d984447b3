/*
 * Exposes five POST endpoints under /mongo, each reading a request body as one of MongoResource's
 * nested types, handing it to the matching MongoResource create method and writing the returned
 * object back with status OK. Every route takes the same path: the security manager checks the
 * request against open(), the body is null-checked, passed through Validations.checkValid with the
 * optional Validator, and only then given to the resource. The resource, registries, security
 * manager and validator come from the constructor and are shared by all routes. describeOperation
 * on each route fills the API description with the parameter, entity types, source method and
 * annotations.
 */
package galmeza.jongo;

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
import restx.http.HttpStatus;
import restx.security.PermissionFactory;
import restx.security.PermitAll;
import restx.security.RestxSecurityManager;
import restx.validation.Validations;

@Component(priority = 0)
public class MongoResourceRouter extends RestxRouter {
    /**
     * All five routes are built here at once; each anonymous route captures resource, validator
     * and securityManager and keeps them for the life of the router.
     */
    public MongoResourceRouter(final MongoResource resource, EntityRequestBodyReaderRegistry readerRegistry, EntityResponseWriterRegistry writerRegistry, MainStringConverter converter, PermissionFactory pf, com.google.common.base.Optional<Validator> validator, RestxSecurityManager securityManager, EndpointParameterMapperRegistry paramMapperRegistry) {
        // Router group "default" and name "MongoResourceRouter". Each route id joins the group,
        // the resource class and the method name with #, for example
        // default#MongoResource#createFoo.
        super("default", "MongoResourceRouter", new RestxRoute[]{
            new StdEntityRoute<MongoResource.ObjectWithIdAnnotation, MongoResource.ObjectWithIdAnnotation>("default#MongoResource#createFoo", readerRegistry.build(MongoResource.ObjectWithIdAnnotation.class, com.google.common.base.Optional.<String>absent()), writerRegistry.build(MongoResource.ObjectWithIdAnnotation.class, com.google.common.base.Optional.<String>absent()), Endpoint.of("POST", "/mongo/objectsWithIdAnnotation"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry
                )
            {

                // Receives body already read by the reader built for ObjectWithIdAnnotation; the
                // returned Optional is written out with the writer built for the same type.
                @Override protected com.google.common.base.Optional<MongoResource.ObjectWithIdAnnotation>
                        doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, MongoResource.ObjectWithIdAnnotation body
                ) throws IOException {
                    // Called before the body is examined, so a request that check rejects reaches
                    // neither validation nor createFoo.
                    securityManager.check(request, match, open());
                    try {
                        // Evaluated inside out: checkNotNull throws NullPointerException with a
                        // message naming foo when no body was read, then checkValid applies the
                        // Validator if one is present, then createFoo runs. Its result goes
                        // through Optional.of, which throws if the resource returns null.
                        return com.google.common.base.Optional.of(resource.createFoo(Validations.checkValid(validator, Preconditions.checkNotNull(body, "body param <foo> is required")) ));
                    } catch(RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new WrappedCheckedException(e);
                    }
                }

                // Adds what the base class cannot derive from the route alone: the body parameter,
                // the response class, the entity types and schema keys, the source method and the
                // annotations.
                @Override protected void describeOperation(OperationDescription operation) {
                    // Runs first so the base fields are in place before the assignments below set
                    // or override them.
                    super.describeOperation(operation);
                    OperationParameterDescription foo = new OperationParameterDescription();
                    // Same name as in the null-check message above; clients see this name in the
                    // description.
                    foo.name = "foo";
                    foo.paramType = OperationParameterDescription.ParamType.body;
                    foo.dataType = "ObjectWithIdAnnotation";
                    // Schema keys are the dotted name of the nested class. The parameter, in and
                    // out keys are equal because the same type is read and returned.
                    foo.schemaKey = "galmeza.jongo.MongoResource.ObjectWithIdAnnotation";
                    foo.required = true;
                    operation.parameters.add(foo);
                    operation.responseClass = "ObjectWithIdAnnotation";
                    operation.inEntitySchemaKey = "galmeza.jongo.MongoResource.ObjectWithIdAnnotation";
                    operation.inEntityType = MongoResource.ObjectWithIdAnnotation.class;
                    operation.outEntitySchemaKey = "galmeza.jongo.MongoResource.ObjectWithIdAnnotation";
                    operation.outEntityType = MongoResource.ObjectWithIdAnnotation.class;
                    // Written as class#method(parameter type); it has to change if createFoo is
                    // renamed or takes another type.
                    operation.sourceLocation = "galmeza.jongo.MongoResource#createFoo(galmeza.jongo.MongoResource.ObjectWithIdAnnotation)";
                    // Annotations cannot be created with new, so anonymous implementations stand
                    // in. Each annotationType() must return its own interface for code that
                    // inspects the list.
                    operation.annotations = ImmutableList.<Annotation>builder()
                        .add(new POST() {

                            @Override
                            public Class<? extends Annotation> annotationType() {
                                return POST.class;
                            }

                            @Override
                            public String value() {
                                // Must equal the path passed to Endpoint.of for this route, or the
                                // description and the actual mapping disagree.
                                return "/mongo/objectsWithIdAnnotation";
                            }
                        })
                        .add(new PermitAll() {

                            @Override
                            public Class<? extends Annotation> annotationType() {
                                return PermitAll.class;
                            }
                        })
                        .build();
                }

            }
        , new StdEntityRoute<MongoResource.ObjectWithMongoIdAnnotations, MongoResource.ObjectWithMongoIdAnnotations>("default#MongoResource#createObjectWithMongoIdAnnotation", readerRegistry.build(MongoResource.ObjectWithMongoIdAnnotations.class, com.google.common.base.Optional.<String>absent()), writerRegistry.build(MongoResource.ObjectWithMongoIdAnnotations.class, com.google.common.base.Optional.<String>absent()), Endpoint.of("POST", "/mongo/objectsWithMongoIdAnnotation"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry
                )
            {

                // Same flow as the createFoo route, with the body bound to a parameter named o.
                // The type is ObjectWithMongoIdAnnotations, while the path and method name end in
                // MongoIdAnnotation.
                @Override protected com.google.common.base.Optional<MongoResource.ObjectWithMongoIdAnnotations>
                        doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, MongoResource.ObjectWithMongoIdAnnotations body
                ) throws IOException {
                    // The permission comes from open() in every route, matching the PermitAll
                    // entry added to the description.
                    securityManager.check(request, match, open());
                    try {
                        // A missing body fails on checkNotNull, so the Validator never receives
                        // null.
                        return com.google.common.base.Optional.of(resource.createObjectWithMongoIdAnnotation(Validations.checkValid(validator, Preconditions.checkNotNull(body, "body param <o> is required")) ));
                    } catch(RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new WrappedCheckedException(e);
                    }
                }

                @Override protected void describeOperation(OperationDescription operation) {
                    super.describeOperation(operation);
                    OperationParameterDescription o = new OperationParameterDescription();
                    // The short name o is what the description publishes; it stays equal to the
                    // name in the null-check message.
                    o.name = "o";
                    o.paramType = OperationParameterDescription.ParamType.body;
                    o.dataType = "ObjectWithMongoIdAnnotations";
                    o.schemaKey = "galmeza.jongo.MongoResource.ObjectWithMongoIdAnnotations";
                    o.required = true;
                    operation.parameters.add(o);
                    // Response and request types are the same class, since
                    // createObjectWithMongoIdAnnotation returns what it receives.
                    operation.responseClass = "ObjectWithMongoIdAnnotations";
                    operation.inEntitySchemaKey = "galmeza.jongo.MongoResource.ObjectWithMongoIdAnnotations";
                    operation.inEntityType = MongoResource.ObjectWithMongoIdAnnotations.class;
                    operation.outEntitySchemaKey = "galmeza.jongo.MongoResource.ObjectWithMongoIdAnnotations";
                    operation.outEntityType = MongoResource.ObjectWithMongoIdAnnotations.class;
                    // Names createObjectWithMongoIdAnnotation with its parameter type; keep it in
                    // step with the call in doRoute.
                    operation.sourceLocation = "galmeza.jongo.MongoResource#createObjectWithMongoIdAnnotation(galmeza.jongo.MongoResource.ObjectWithMongoIdAnnotations)";
                    operation.annotations = ImmutableList.<Annotation>builder()
                        .add(new POST() {

                            @Override
                            public Class<? extends Annotation> annotationType() {
                                return POST.class;
                            }

                            @Override
                            public String value() {
                                // Mirrors Endpoint.of("POST",
                                // "/mongo/objectsWithMongoIdAnnotation").
                                return "/mongo/objectsWithMongoIdAnnotation";
                            }
                        })
                        .add(new PermitAll() {

                            @Override
                            public Class<? extends Annotation> annotationType() {
                                return PermitAll.class;
                            }
                        })
                        .build();
                }

            }
        , new StdEntityRoute<MongoResource.ObjectWithNewJongoAnnotations, MongoResource.ObjectWithNewJongoAnnotations>("default#MongoResource#createObjectWithNewJongoAnnotation", readerRegistry.build(MongoResource.ObjectWithNewJongoAnnotations.class, com.google.common.base.Optional.<String>absent()), writerRegistry.build(MongoResource.ObjectWithNewJongoAnnotations.class, com.google.common.base.Optional.<String>absent()), Endpoint.of("POST", "/mongo/objectsWithNewJongoAnnotation"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry
                )
            {

                // Handles bodies read as ObjectWithNewJongoAnnotations and forwards them to
                // createObjectWithNewJongoAnnotation.
                @Override protected com.google.common.base.Optional<MongoResource.ObjectWithNewJongoAnnotations>
                        doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, MongoResource.ObjectWithNewJongoAnnotations body
                ) throws IOException {
                    // Each route performs its own check. A route added to the array without this
                    // call would run its resource method with no permission check at all.
                    securityManager.check(request, match, open());
                    try {
                        // Optional.of never yields an absent value here, so this route answers
                        // with the returned object or an exception; a null result from
                        // createObjectWithNewJongoAnnotation surfaces as NullPointerException.
                        return com.google.common.base.Optional.of(resource.createObjectWithNewJongoAnnotation(Validations.checkValid(validator, Preconditions.checkNotNull(body, "body param <o> is required")) ));
                    } catch(RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new WrappedCheckedException(e);
                    }
                }

                @Override protected void describeOperation(OperationDescription operation) {
                    super.describeOperation(operation);
                    OperationParameterDescription o = new OperationParameterDescription();
                    // The parameter is again named o, as in the previous route; the names only
                    // have to be unique within one operation.
                    o.name = "o";
                    o.paramType = OperationParameterDescription.ParamType.body;
                    // dataType is the short class name, while schemaKey below carries the full
                    // dotted name.
                    o.dataType = "ObjectWithNewJongoAnnotations";
                    o.schemaKey = "galmeza.jongo.MongoResource.ObjectWithNewJongoAnnotations";
                    o.required = true;
                    operation.parameters.add(o);
                    operation.responseClass = "ObjectWithNewJongoAnnotations";
                    operation.inEntitySchemaKey = "galmeza.jongo.MongoResource.ObjectWithNewJongoAnnotations";
                    operation.inEntityType = MongoResource.ObjectWithNewJongoAnnotations.class;
                    operation.outEntitySchemaKey = "galmeza.jongo.MongoResource.ObjectWithNewJongoAnnotations";
                    operation.outEntityType = MongoResource.ObjectWithNewJongoAnnotations.class;
                    // Source method createObjectWithNewJongoAnnotation, taking
                    // ObjectWithNewJongoAnnotations.
                    operation.sourceLocation = "galmeza.jongo.MongoResource#createObjectWithNewJongoAnnotation(galmeza.jongo.MongoResource.ObjectWithNewJongoAnnotations)";
                    operation.annotations = ImmutableList.<Annotation>builder()
                        .add(new POST() {

                            @Override
                            public Class<? extends Annotation> annotationType() {
                                return POST.class;
                            }

                            @Override
                            public String value() {
                                // Mirrors the path given to Endpoint.of for this route.
                                return "/mongo/objectsWithNewJongoAnnotation";
                            }
                        })
                        .add(new PermitAll() {

                            @Override
                            public Class<? extends Annotation> annotationType() {
                                return PermitAll.class;
                            }
                        })
                        .build();
                }

            }
        , new StdEntityRoute<MongoResource.ObjectWithObjectIdAnnotation, MongoResource.ObjectWithObjectIdAnnotation>("default#MongoResource#createObjectWithObjectIdAnnotation", readerRegistry.build(MongoResource.ObjectWithObjectIdAnnotation.class, com.google.common.base.Optional.<String>absent()), writerRegistry.build(MongoResource.ObjectWithObjectIdAnnotation.class, com.google.common.base.Optional.<String>absent()), Endpoint.of("POST", "/mongo/objectsWithObjectIdAnnotation"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry
                )
            {

                // Handles bodies read as ObjectWithObjectIdAnnotation; here the parameter takes
                // the long name objectWithObjectIdAnnotation instead of o.
                @Override protected com.google.common.base.Optional<MongoResource.ObjectWithObjectIdAnnotation>
                        doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, MongoResource.ObjectWithObjectIdAnnotation body
                ) throws IOException {
                    securityManager.check(request, match, open());
                    try {
                        // Validations.checkValid receives the Optional Validator as given, so when
                        // the factory supplied none, the Optional reaching this call is absent.
                        return com.google.common.base.Optional.of(resource.createObjectWithObjectIdAnnotation(Validations.checkValid(validator, Preconditions.checkNotNull(body, "body param <objectWithObjectIdAnnotation> is required")) ));
                    } catch(RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        // The wrapped exception keeps the original as its cause.
                        throw new WrappedCheckedException(e);
                    }
                }

                @Override protected void describeOperation(OperationDescription operation) {
                    super.describeOperation(operation);
                    OperationParameterDescription objectWithObjectIdAnnotation = new OperationParameterDescription();
                    // Matches the name used in the null-check message of doRoute.
                    objectWithObjectIdAnnotation.name = "objectWithObjectIdAnnotation";
                    objectWithObjectIdAnnotation.paramType = OperationParameterDescription.ParamType.body;
                    objectWithObjectIdAnnotation.dataType = "ObjectWithObjectIdAnnotation";
                    objectWithObjectIdAnnotation.schemaKey = "galmeza.jongo.MongoResource.ObjectWithObjectIdAnnotation";
                    objectWithObjectIdAnnotation.required = true;
                    operation.parameters.add(objectWithObjectIdAnnotation);
                    operation.responseClass = "ObjectWithObjectIdAnnotation";
                    operation.inEntitySchemaKey = "galmeza.jongo.MongoResource.ObjectWithObjectIdAnnotation";
                    operation.inEntityType = MongoResource.ObjectWithObjectIdAnnotation.class;
                    operation.outEntitySchemaKey = "galmeza.jongo.MongoResource.ObjectWithObjectIdAnnotation";
                    operation.outEntityType = MongoResource.ObjectWithObjectIdAnnotation.class;
                    // Source method createObjectWithObjectIdAnnotation; renaming that method
                    // requires changing this string and the route id.
                    operation.sourceLocation = "galmeza.jongo.MongoResource#createObjectWithObjectIdAnnotation(galmeza.jongo.MongoResource.ObjectWithObjectIdAnnotation)";
                    operation.annotations = ImmutableList.<Annotation>builder()
                        .add(new POST() {

                            @Override
                            public Class<? extends Annotation> annotationType() {
                                return POST.class;
                            }

                            @Override
                            public String value() {
                                // Mirrors the path given to Endpoint.of for this route.
                                return "/mongo/objectsWithObjectIdAnnotation";
                            }
                        })
                        .add(new PermitAll() {

                            @Override
                            public Class<? extends Annotation> annotationType() {
                                return PermitAll.class;
                            }
                        })
                        .build();
                }

            }
        , new StdEntityRoute<MongoResource.ObjectWithObjectIdType, MongoResource.ObjectWithObjectIdType>("default#MongoResource#createObjectWithObjectId", readerRegistry.build(MongoResource.ObjectWithObjectIdType.class, com.google.common.base.Optional.<String>absent()), writerRegistry.build(MongoResource.ObjectWithObjectIdType.class, com.google.common.base.Optional.<String>absent()), Endpoint.of("POST", "/mongo/objectsWithObjectIdType"), HttpStatus.OK, RestxLogLevel.DEFAULT, pf, paramMapperRegistry
                )
            {

                // The last route: its id and source method use createObjectWithObjectId, while the
                // type and path end in ObjectIdType.
                @Override protected com.google.common.base.Optional<MongoResource.ObjectWithObjectIdType>
                        doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, MongoResource.ObjectWithObjectIdType body
                ) throws IOException {
                    // Checked before any use of body, as in the other four routes.
                    securityManager.check(request, match, open());
                    try {
                        // checkNotNull's message names objectWithObjectIdType; validation and the
                        // call to createObjectWithObjectId follow in that order.
                        return com.google.common.base.Optional.of(resource.createObjectWithObjectId(Validations.checkValid(validator, Preconditions.checkNotNull(body, "body param <objectWithObjectIdType> is required")) ));
                    } catch(RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new WrappedCheckedException(e);
                    }
                }

                @Override protected void describeOperation(OperationDescription operation) {
                    super.describeOperation(operation);
                    OperationParameterDescription objectWithObjectIdType = new OperationParameterDescription();
                    // Same name as in the null-check message, so a client sees one name for the
                    // missing parameter and for the described one.
                    objectWithObjectIdType.name = "objectWithObjectIdType";
                    objectWithObjectIdType.paramType = OperationParameterDescription.ParamType.body;
                    objectWithObjectIdType.dataType = "ObjectWithObjectIdType";
                    objectWithObjectIdType.schemaKey = "galmeza.jongo.MongoResource.ObjectWithObjectIdType";
                    objectWithObjectIdType.required = true;
                    operation.parameters.add(objectWithObjectIdType);
                    operation.responseClass = "ObjectWithObjectIdType";
                    operation.inEntitySchemaKey = "galmeza.jongo.MongoResource.ObjectWithObjectIdType";
                    operation.inEntityType = MongoResource.ObjectWithObjectIdType.class;
                    operation.outEntitySchemaKey = "galmeza.jongo.MongoResource.ObjectWithObjectIdType";
                    operation.outEntityType = MongoResource.ObjectWithObjectIdType.class;
                    // Points at createObjectWithObjectId rather than a method named after the
                    // type, in line with the route id.
                    operation.sourceLocation = "galmeza.jongo.MongoResource#createObjectWithObjectId(galmeza.jongo.MongoResource.ObjectWithObjectIdType)";
                    operation.annotations = ImmutableList.<Annotation>builder()
                        .add(new POST() {

                            @Override
                            public Class<? extends Annotation> annotationType() {
                                return POST.class;
                            }

                            @Override
                            public String value() {
                                // Mirrors Endpoint.of("POST", "/mongo/objectsWithObjectIdType").
                                return "/mongo/objectsWithObjectIdType";
                            }
                        })
                        .add(new PermitAll() {

                            @Override
                            public Class<? extends Annotation> annotationType() {
                                return PermitAll.class;
                            }
                        })
                        .build();
                }

            }
        });
    }
}
