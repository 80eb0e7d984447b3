/*
 * Calls the core routes as the plain user and compares their exact text or JSON answers, including
 * the error statuses.
 */
package galmeza.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import galmeza.HttpTestSupport;

class CoreResourceTest extends HttpTestSupport {

    @Test
    void hello() throws Exception {
        assertEquals("hello bob", get("/core/hello?who=bob", USER).body());
        // The same call without credentials gets 401, and without the who parameter it gets 400,
        // so who is required.
        assertEquals(401, get("/core/hello?who=bob", null).status());
        assertEquals(400, get("/core/hello", USER).status());
    }

    @Test
    void helloMsg() throws Exception {
        assertEquals("{\"msg\":\"hello ann\"}", get("/core/hellomsg?who=ann", USER).body());
        // The msg field of the posted body is the name greeted, and the answer wraps the greeting
        // in a msg object again.
        assertEquals("{\"msg\":\"hello joe\"}", call("POST", "/core/hellomsg", USER, "{\"msg\":\"joe\"}").body());
        // DELETE answers plain text, not JSON.
        assertEquals("goodbye kim", call("DELETE", "/core/hellomsg?who=kim", USER, null).body());
    }

    @Test
    void testingAnnotations() throws Exception {
        assertEquals("annotations", get("/core/testingAnnotations", USER).body());
        assertEquals("annotations with default values", get("/core/testingAnnotationsWithDefaultValues", USER).body());
    }
}
