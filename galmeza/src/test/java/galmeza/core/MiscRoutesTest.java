/*
 * Checks assorted routes, mostly as the plain user. They cover Expires and Location headers,
 * polymorphic JSON chosen by a type field, and numbers and booleans written as bare text. They
 * also cover random UUIDs, WebException status mapping, and a route filter that adds its own
 * header.
 */
package galmeza.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import galmeza.HttpTestSupport;

class MiscRoutesTest extends HttpTestSupport {

    @Test
    void expiresHeader() throws Exception {
        Answer answer = get("/headers/expires", USER);
        assertEquals("expires", answer.body());
        // Parses Expires as an RFC 1123 date and measures how far it lies ahead of now.
        Duration ahead = Duration.between(ZonedDateTime.now(), ZonedDateTime.parse(answer.header("Expires"), DateTimeFormatter.RFC_1123_DATE_TIME));
        // Passes when Expires is 52 hours ahead, give or take a minute; for example, 51h59m30s
        // ahead leaves 30 s, which is under 60.
        assertTrue(Math.abs(ahead.minus(Duration.ofHours(52)).getSeconds()) < 60, ahead.toString());
    }

    @Test
    void locationHeaders() throws Exception {
        // Location is absolute: the base URI, then the collection path, then the posted id, so id
        // 5 gives …/api/headers/foos/5.
        assertEquals(baseUri() + "/headers/foos/5", call("POST", "/headers/foos", USER, "{\"id\":\"5\"}").header("Location"));
        Answer answer = call("POST", "/headers/foos2", USER, "{\"id\":\"7\",\"name\":\"seven\"}");
        assertEquals(baseUri() + "/headers/foos2/7", answer.header("Location"));
        assertEquals("{\"id\":\"7\",\"name\":\"seven\"}", answer.body());
    }

    @Test
    void polymorphic() throws Exception {
        // Unset fields are written as null rather than left out, and the type field comes first.
        assertEquals("{\"type\":\"B\",\"a\":null,\"b\":null}", get("/polymorphic/single/B", USER).body());
        // An unknown type name such as Z is rejected with 400.
        assertEquals(400, get("/polymorphic/single/Z", USER).status());
        // Listing from A answers both an A and a B, in that order.
        assertEquals("[{\"type\":\"A\",\"a\":null},{\"type\":\"B\",\"a\":null,\"b\":null}]", get("/polymorphic/list/A", USER).body());
        String b = "{\"type\":\"B\",\"a\":\"x\",\"b\":\"y\"}";
        assertEquals(b, call("POST", "/polymorphic", USER, b).body());
    }

    @Test
    void nullableTypes() throws Exception {
        // The int, long and byte routes answer the maximum values of their types.
        assertEquals("2147483647", get("/int-number", USER).body());
        assertEquals("9223372036854775807", get("/long-number", USER).body());
        assertEquals("1.5", get("/double-number", USER).body());
        assertEquals("2.5", get("/float-number", USER).body());
        assertEquals("127", get("/byte-number", USER).body());
        assertEquals("true", get("/boolean", USER).body());
    }

    @Test
    void uuid() throws Exception {
        Answer answer = get("/uuids/random", USER);
        // The body must survive a round trip through UUID parsing, so it has to be a UUID in
        // canonical lowercase form.
        assertEquals(answer.body(), UUID.fromString(answer.body()).toString());
        // There is no X-Route-Filter here, so the filter checked in routeFilter applies only to
        // its own route.
        assertNull(answer.header("X-Route-Filter"));
    }

    @Test
    void webException() throws Exception {
        // The status name in the path sets the HTTP status, so CONFLICT gives 409.
        Answer answer = get("/core/webexception/CONFLICT", USER);
        assertEquals(409, answer.status());
        assertEquals("WebException with status CONFLICT", answer.body());
    }

    @Test
    void providesWithExceptions() throws Exception {
        assertEquals("noproblem", get("/providesWithExceptions", USER).body());
    }

    @Test
    void routeFilter() throws Exception {
        // Called without credentials, yet it still answers with content.
        Answer answer = get("/routefilter/example", null);
        assertEquals("example route at /routefilter/example", answer.body());
        assertEquals("routeFilterExample", answer.header("X-Route-Filter"));
    }
}
