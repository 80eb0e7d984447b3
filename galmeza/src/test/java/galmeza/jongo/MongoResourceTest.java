/*
 * For each way of marking an id field, posts an object to a Mongo route and checks both the echoed
 * JSON and the stored document. The in-memory MongoDB is reached through the mongo.uri property
 * that HttpTestSupport sets before starting the service.
 */
package galmeza.jongo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.client.model.Filters;

import org.bson.Document;
import org.bson.types.ObjectId;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import galmeza.HttpTestSupport;

class MongoResourceTest extends HttpTestSupport {
    @ParameterizedTest
    @CsvSource({
            "objectsWithIdAnnotation, objectWithIdAnnotationCollection, _id",
            "objectsWithMongoIdAnnotation, objectWithMongoIdAnnotationCollection, id",
            "objectsWithNewJongoAnnotation, objectWithNewJongoAnnotationCollection, key",
            "objectsWithObjectIdAnnotation, objectWithObjectIdAnnotationCollection, _id",
            "objectsWithObjectIdType, objectWithObjectIdTypeCollection, id"})
    void savesAndAnswersTheGeneratedId(String route, String collection, String idField) throws Exception {
        // The label is the route name, so each row's document can be told apart.
        Answer answer = call("POST", "/mongo/" + route, null, "{\"label\":\"" + route + "\"}");
        assertEquals(200, answer.status());
        JsonNode saved = new ObjectMapper().readTree(answer.body());
        assertEquals(route, saved.get("label").asText());
        // By now call has run baseUri, so mongo.uri is already set.
        try (MongoClient client = new MongoClient(new MongoClientURI(System.getProperty("mongo.uri")))) {
            // The id answered under idField is a hex ObjectId string, and the stored document must
            // carry it as _id whatever the field is called in the JSON.
            Document document = client.getDatabase("galmeza").getCollection(collection)
                    .find(Filters.eq("_id", new ObjectId(saved.get(idField).asText()))).first();
            assertEquals(route, document.getString("label"));
        }
    }
}
