/*
 * Checks, as the plain user, routes answering Optional values and routes reading settings.
 */
package galmeza.optional;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import galmeza.HttpTestSupport;

class OptionalAndSettingsTest extends HttpTestSupport {

    @Test
    void optionals() throws Exception {
        assertEquals("hasContent", get("/optional/hasContent", USER).body());
        // An empty Optional answer becomes 404.
        assertEquals(404, get("/optional/isEmpty", USER).status());
        assertEquals("param: x", get("/optional/optionalParam?param=x", USER).body());
        // An absent optional query parameter is answered as none.
        assertEquals("param: none", get("/optional/optionalParam", USER).body());
    }

    @Test
    void optionalSettings() throws Exception {
        assertEquals("shipped key4", get("/optional/settings/key4", USER).body());
        // Unlike key4, key5 answers its bare name without the shipped prefix.
        assertEquals("key5", get("/optional/settings/key5", USER).body());
    }

    @Test
    void settings() throws Exception {
        assertEquals("shipped key1", get("/settings/key1", USER).body());
        assertEquals("shipped key2", get("/settings/key2", USER).body());
        assertEquals("MyValue3", get("/settings/key3", USER).body());
    }
}
