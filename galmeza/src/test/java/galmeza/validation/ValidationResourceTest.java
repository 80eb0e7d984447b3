/*
 * Posts POJO bodies to the validation routes and reads which constraint groups each route applies
 * from the status and the error text.
 */
package galmeza.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import galmeza.HttpTestSupport;

class ValidationResourceTest extends HttpTestSupport {
    @Test
    void createPOJOWithoutAnnotation() throws Exception {
        // /valid/pojos checks only the default group, so a negative age passes and a missing name
        // fails.
        assertEquals(200, call("POST", "/valid/pojos", null, "{\"name\":\"n\",\"age\":-1}").status());
        Answer answer = call("POST", "/valid/pojos", null, "{\"email\":\"x@y.org\"}");
        assertEquals(400, answer.status());
        assertEquals("invalid POJO: name: must not be blank", answer.body());
    }

    @Test
    void createPOJOWithAnnotation() throws Exception {
        // /valid/pojos2 passes without a name but fails on a bad email, so it checks the Create
        // group and not the default one.
        assertEquals(200, call("POST", "/valid/pojos2", null, "{\"email\":\"x@y.org\"}").status());
        Answer answer = call("POST", "/valid/pojos2", null, "{\"name\":\"n\",\"email\":\"not-an-email\"}");
        assertEquals(400, answer.status());
        assertEquals("invalid POJO: email: must be a well-formed email address", answer.body());
    }

    @Test
    void updatePOJO() throws Exception {
        // The PUT route accepts a missing name but checks age and version.
        assertEquals(200, call("PUT", "/valid/pojos/1", null, "{\"age\":3,\"version\":2}").status());
        Answer answer = call("PUT", "/valid/pojos/1", null, "{\"name\":\"n\",\"age\":-1}");
        assertEquals(400, answer.status());
        // Both failures come back in one body; contains is used because their order is not
        // checked.
        assertTrue(answer.body().contains("age: must be greater than or equal to 0"), answer.body());
        assertTrue(answer.body().contains("version: must not be null"), answer.body());
    }
}
