/*
 * Checks login and per-company rights on the security routes with four Basic accounts, expecting
 * 401 without credentials and 403 without rights.
 */
package galmeza.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import galmeza.HttpTestSupport;

class SecuredResourceTest extends HttpTestSupport {
    /**
     * Credentials are written as user:password, which call sends in Basic form.
     */
    static final String EDITOR = "editor:editor-pass";
    static final String CHIEF = "chief:chief-pass";

    @Test
    void getUser() throws Exception {
        assertEquals("user", get("/security/user", USER).body());
        assertEquals(401, get("/security/user", null).status());
    }

    @Test
    void editSubCompany() throws Exception {
        // The path is company then subcompany.
        Answer answer = get("/security/12/7", EDITOR);
        assertEquals(200, answer.status());
        assertEquals("company 12, subcompany 7 edited by editor", answer.body());
        assertEquals(200, get("/security/5/3", EDITOR).status());
        assertEquals(200, get("/security/20/21", EDITOR).status());
        assertEquals(200, get("/security/5/7", CHIEF).status());
        // EDITOR may edit 12/7, 5/3 and 20/21 but not 5/7 or 20/22, while CHIEF may edit 5/7.
        assertEquals(403, get("/security/5/7", EDITOR).status());
        assertEquals(403, get("/security/20/22", EDITOR).status());
        assertEquals(403, get("/security/12/7", USER).status());
        assertEquals(401, get("/security/12/7", null).status());
    }
}
