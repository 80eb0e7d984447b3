/*
 * Checks the admin endpoints for messages under /@/i18n over HTTP. It lists keys and locales,
 * reads one locale's texts, and writes a text and reads it back. It also checks that calls without
 * admin rights are refused and that the messages page is served as HTML. Every test runs against
 * the one server HttpTestSupport starts, so state written by one test is still there for later
 * ones.
 */
package galmeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MessagesAdminTest extends HttpTestSupport {
    @Test
    void listsKeys() throws Exception {
        Answer answer = get("/@/i18n/keys", ADMIN);
        assertEquals(200, answer.status());
        assertTrue(answer.body().contains("\"hello\""), answer.body());
    }

    @Test
    void listsLocales() throws Exception {
        Answer answer = get("/@/i18n/locales", ADMIN);
        assertEquals(200, answer.status());
        // This is an exact match, so the locales must come back in this order, default first.
        assertEquals("[\"default\",\"fr\"]", answer.body());
    }

    @Test
    void readsMessagesOfALocale() throws Exception {
        Answer answer = get("/@/i18n/messages/fr", ADMIN);
        assertEquals(200, answer.status());
        assertTrue(answer.body().contains("\"goodbye\":\"Au revoir\""), answer.body());
        assertTrue(answer.body().contains("\"welcome\":\"Bienvenue à galmeza\""), answer.body());
    }

    @Test
    void editedTextIsReadBack() throws Exception {
        // Only the fr text for hello is changed; reading default afterwards shows that an edit to
        // one locale leaves the others as they were.
        assertEquals(200, call("POST", "/@/i18n/messages/fr", ADMIN, "{\"hello\":\"Salut\"}").status());
        assertTrue(get("/@/i18n/messages/fr", ADMIN).body().contains("\"hello\":\"Salut\""));
        assertTrue(get("/@/i18n/messages/default", ADMIN).body().contains("\"hello\":\"Hello\""));
    }

    @Test
    void refusesAnonymousAndNonAdmin() throws Exception {
        // With no credentials the answer is 401 with a Basic challenge, while the plain user
        // account gets 403 on reads and writes alike.
        Answer anonymous = get("/@/i18n/keys", null);
        assertEquals(401, anonymous.status());
        assertTrue(anonymous.header("WWW-Authenticate").startsWith("Basic"));
        assertEquals(403, get("/@/i18n/locales", USER).status());
        assertEquals(403, call("POST", "/@/i18n/messages/fr", USER, "{\"goodbye\":\"Salut\"}").status());
        // Reading goodbye back as admin shows that the refused POST from USER wrote nothing.
        assertTrue(get("/@/i18n/messages/fr", ADMIN).body().contains("\"goodbye\":\"Au revoir\""));
    }

    @Test
    void servesThePage() throws Exception {
        // The page needs no credentials, unlike the i18n data endpoints.
        Answer answer = get("/@/ui/messages/", null);
        assertEquals(200, answer.status());
        assertTrue(answer.header("Content-Type").startsWith("text/html"));
        assertTrue(answer.body().contains("<title>Messages</title>"));
    }
}
