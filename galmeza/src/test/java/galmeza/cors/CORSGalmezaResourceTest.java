/*
 * Checks the CORS rules of three routes through preflight OPTIONS calls and real calls. Preflights
 * check the allowed origin, methods, headers and max age, and that disallowed methods or origins
 * get 403. Real calls check that the allowed origin is echoed in Access-Control-Allow-Origin, what
 * an unlisted origin gets, and that missing credentials still give 401.
 */
package galmeza.cors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import galmeza.HttpTestSupport;

class CORSGalmezaResourceTest extends HttpTestSupport {
    /**
     * Sends a preflight with no credentials and no body, setting only Origin and the requested
     * method.
     */
    private static Answer preflight(String path, String origin, String method) throws Exception {
        return call("OPTIONS", path, null, null, "Origin", origin, "Access-Control-Request-Method", method);
    }

    @Test
    void preflight() throws Exception {
        // The allowed origin is echoed back as sent, not answered with a wildcard.
        Answer answer = preflight("/cors/1", "https://any.org", "POST");
        assertEquals(200, answer.status());
        assertEquals("https://any.org", answer.header("Access-Control-Allow-Origin"));
        assertEquals("GET, HEAD, POST", answer.header("Access-Control-Allow-Methods"));
        assertEquals("Content-Type, Authorization", answer.header("Access-Control-Allow-Headers"));
        assertEquals("3600", answer.header("Access-Control-Max-Age"));
        // PUT is not among the methods of /cors/1, so this preflight gets 403.
        assertEquals(403, preflight("/cors/1", "https://any.org", "PUT").status());

        answer = preflight("/cors/2", "http://localhost:4200", "PUT");
        assertEquals(200, answer.status());
        assertEquals("GET, HEAD, POST, PUT", answer.header("Access-Control-Allow-Methods"));
        assertEquals("Content-Type, Authorization, X-Requested-With", answer.header("Access-Control-Allow-Headers"));
        // /cors/2 refuses an origin other than localhost:4200.
        assertEquals(403, preflight("/cors/2", "https://any.org", "GET").status());

        answer = preflight("/cors/3", "https://example.com", "PUT");
        assertEquals(200, answer.status());
        assertEquals("PUT", answer.header("Access-Control-Allow-Methods"));
        // /cors/3 has its own max age, 600 s against 3600 on /cors/1.
        assertEquals("600", answer.header("Access-Control-Max-Age"));
        assertEquals(403, preflight("/cors/3", "https://example.com", "POST").status());
    }

    @Test
    void actualRequests() throws Exception {
        // Each row holds method, path, allowed origin, body or null, and expected answer; HEAD
        // rows expect an empty body.
        String[][] cases = {
                {"GET", "/cors/1", "https://any.org", null, "GET /cors/1"},
                {"HEAD", "/cors/1", "https://any.org", null, ""},
                {"POST", "/cors/1", "https://any.org", "{\"a\":1}", "POST /cors/1 {a=1}"},
                {"GET", "/cors/2", "http://localhost:4200", null, "GET /cors/2"},
                {"HEAD", "/cors/2", "http://localhost:4200", null, ""},
                {"POST", "/cors/2", "http://localhost:4200", "{\"b\":2}", "POST /cors/2 {b=2}"},
                {"PUT", "/cors/2", "http://localhost:4200", "{\"c\":3}", "PUT /cors/2 {c=3}"},
                {"PUT", "/cors/3", "https://example.com", "{\"d\":4}", "PUT /cors/3 {d=4}"},
        };
        for (String[] c : cases) {
            Answer answer = call(c[0], c[1], USER, c[3], "Origin", c[2]);
            assertEquals(200, answer.status(), c[0] + " " + c[1]);
            assertEquals(c[2], answer.header("Access-Control-Allow-Origin"));
            assertEquals(c[4], answer.body());
            // With an unlisted origin, only /cors/1 still echoes it, and the other routes send no
            // allow-origin header.
            answer = call(c[0], c[1], USER, c[3], "Origin", "https://other.org");
            assertEquals(c[1].equals("/cors/1") ? "https://other.org" : null, answer.header("Access-Control-Allow-Origin"));
            // Without credentials the call is rejected with 401, even from an allowed origin.
            assertEquals(401, call(c[0], c[1], null, c[3], "Origin", c[2]).status());
        }
    }
}
