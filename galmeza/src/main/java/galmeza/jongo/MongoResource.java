/*
 * Saves five kinds of object, each into its own Jongo collection, where each class marks its
 * identifier differently: Jongo id annotations on a String field, Mongo-prefixed annotations on a
 * field or on a getter and setter pair, @ObjectId on a field already named _id, or a field typed
 * as a BSON ObjectId. Each create method saves through its collection and returns the same object
 * it was given.
 */
package galmeza.jongo;

import org.jongo.marshall.jackson.oid.Id;
import org.jongo.marshall.jackson.oid.MongoId;
import org.jongo.marshall.jackson.oid.MongoObjectId;
import org.jongo.marshall.jackson.oid.ObjectId;

import restx.factory.Component;
import restx.jongo.JongoCollection;

@Component
public class MongoResource {
    public static class ObjectWithIdAnnotation {
        @Id @ObjectId
        public String id;
        public String label;
    }

    public static class ObjectWithMongoIdAnnotations {
        @MongoId @MongoObjectId
        public String id;
        public String label;
    }

    /**
     * The annotations sit on the accessor pair rather than on a field, so the private key is
     * reached only through getKey and setKey.
     */
    public static class ObjectWithNewJongoAnnotations {
        private String key;
        public String label;

        @MongoId @MongoObjectId
        public String getKey() {
            return key;
        }

        @MongoId @MongoObjectId
        public void setKey(String key) {
            this.key = key;
        }
    }

    public static class ObjectWithObjectIdAnnotation {
        @ObjectId
        public String _id;
        public String label;
    }

    public static class ObjectWithObjectIdType {
        @MongoId
        public org.bson.types.ObjectId id;
        public String label;
    }

    private final JongoCollection objectWithIdAnnotationCollection;
    private final JongoCollection objectWithNewJongoAnnotationCollection;
    private final JongoCollection objectWithMongoIdAnnotationCollection;
    private final JongoCollection objectWithObjectIdAnnotationCollection;
    private final JongoCollection objectWithObjectIdTypeCollection;

    /**
     * All five parameters share one type, so only argument order decides which collection each
     * field receives; swapping two would store objects in the wrong collection with no error.
     */
    public MongoResource(JongoCollection objectWithIdAnnotationCollection, JongoCollection objectWithNewJongoAnnotationCollection,
                         JongoCollection objectWithMongoIdAnnotationCollection, JongoCollection objectWithObjectIdAnnotationCollection,
                         JongoCollection objectWithObjectIdTypeCollection) {
        this.objectWithIdAnnotationCollection = objectWithIdAnnotationCollection;
        this.objectWithNewJongoAnnotationCollection = objectWithNewJongoAnnotationCollection;
        this.objectWithMongoIdAnnotationCollection = objectWithMongoIdAnnotationCollection;
        this.objectWithObjectIdAnnotationCollection = objectWithObjectIdAnnotationCollection;
        this.objectWithObjectIdTypeCollection = objectWithObjectIdTypeCollection;
    }

    public ObjectWithIdAnnotation createFoo(ObjectWithIdAnnotation foo) {
        // get() supplies the collection at call time; the same instance is returned, so anything
        // save writes into it shows in the result.
        objectWithIdAnnotationCollection.get().save(foo);
        return foo;
    }

    public ObjectWithMongoIdAnnotations createObjectWithMongoIdAnnotation(ObjectWithMongoIdAnnotations o) {
        objectWithMongoIdAnnotationCollection.get().save(o);
        return o;
    }

    public ObjectWithNewJongoAnnotations createObjectWithNewJongoAnnotation(ObjectWithNewJongoAnnotations o) {
        objectWithNewJongoAnnotationCollection.get().save(o);
        return o;
    }

    public ObjectWithObjectIdAnnotation createObjectWithObjectIdAnnotation(ObjectWithObjectIdAnnotation objectWithObjectIdAnnotation) {
        objectWithObjectIdAnnotationCollection.get().save(objectWithObjectIdAnnotation);
        return objectWithObjectIdAnnotation;
    }

    public ObjectWithObjectIdType createObjectWithObjectId(ObjectWithObjectIdType objectWithObjectIdType) {
        objectWithObjectIdTypeCollection.get().save(objectWithObjectIdType);
        return objectWithObjectIdType;
    }
}
