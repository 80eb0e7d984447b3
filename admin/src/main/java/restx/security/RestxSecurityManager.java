/*
 * Loads the users once, at construction, into an immutable map from name to JSON node. For each
 * request, authenticate decodes Basic credentials, compares the password's hash, and stores the
 * principal (or none) in RestxPrincipal's thread-local. check reads that thread-local, so
 * authenticate must run earlier on the same thread. clear resets it, so the thread holds no
 * principal afterward.
 */
package restx.security;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.hash.Hashing;
import com.google.common.io.Resources;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;

import restx.RestxRequest;
import restx.RestxRequestMatch;
import restx.WebException;
import restx.common.RestxConfig;
import restx.http.HttpStatus;

/**
 * Signs callers in with HTTP Basic against the users of the JSON resource named by the setting
 * restx.users.resource (each user: its password's SHA-256 in hex and its roles), and checks
 * permissions: an anonymous caller who is refused gets 401, a signed-in one 403.
 */
public class RestxSecurityManager {
    private final ImmutableMap<String, JsonNode> users;

    /**
     * Without restx.users.resource the map stays empty and nobody can sign in. A named resource
     * missing from the classpath makes Resources.getResource throw IllegalArgumentException.
     */
    public RestxSecurityManager(RestxConfig config, ObjectMapper mapper) throws IOException {
        ImmutableMap.Builder<String, JsonNode> users = ImmutableMap.builder();
        Optional<String> resource = config.getString("restx.users.resource");
        if (resource.isPresent()) {
            JsonNode all = mapper.readTree(Resources.getResource(resource.get()));
            // Each field of the top-level JSON object is one user. A non-object root yields no
            // fields.
            for (Iterator<Map.Entry<String, JsonNode>> it = all.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> user = it.next();
                users.put(user.getKey(), user.getValue());
            }
        }
        this.users = users.build();
    }

    /** Makes the request's principal current: the user whose name and password it carries, else none. */
    public Optional<RestxPrincipal> authenticate(RestxRequest request) {
        Optional<RestxPrincipal> principal = Optional.absent();
        Optional<String> authorization = request.getHeader("Authorization");
        // The prefix is matched ignoring case, so "basic ..." is accepted as well.
        if (authorization.isPresent() && authorization.get().regionMatches(true, 0, "Basic ", 0, 6)) {
            String credentials;
            try {
                // The text after the six-character prefix is trimmed, then decoded as Base64 into
                // UTF-8 text.
                credentials = new String(Base64.getDecoder().decode(authorization.get().substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // Invalid Base64 becomes empty credentials. These have no colon, so the caller
                // stays anonymous instead of getting an error.
                credentials = "";
            }
            int colon = credentials.indexOf(':');
            // The name ends at the first colon, so "user:p:w" is user "user" with password "p:w".
            JsonNode user = colon < 0 ? null : users.get(credentials.substring(0, colon));
            // Guava prints the SHA-256 as lowercase hex, and equals below is case-sensitive, so
            // stored hashes must be lowercase too.
            String hash = Hashing.sha256().hashString(credentials.substring(colon + 1), StandardCharsets.UTF_8).toString();
            // A user without passwordHash reads as "", which never equals a 64-character hash.
            if (user != null && user.path("passwordHash").asText().equals(hash)) {
                ImmutableSet.Builder<String> roles = ImmutableSet.builder();
                // A missing roles field is a missing node, which iterates as empty, so the
                // principal holds no roles.
                user.path("roles").forEach(role -> roles.add(role.asText()));
                principal = Optional.of(new RestxPrincipal(credentials.substring(0, colon), roles.build()));
            }
        }
        // The thread-local is set even when no one signed in, which overwrites any principal left
        // on this thread.
        RestxPrincipal.setCurrent(principal);
        return principal;
    }

    public void clear() {
        RestxPrincipal.setCurrent(Optional.<RestxPrincipal>absent());
    }

    public void check(RestxRequest request, RestxRequestMatch match, Permission permission) {
        Optional<RestxPrincipal> principal = RestxPrincipal.current();
        // The path parameters feed the {name} placeholders of role permissions.
        if (!permission.has(principal, match.getPathParams())) {
            // A signed-in caller who is refused gets 403 naming them. An anonymous caller gets
            // 401.
            throw principal.isPresent()
                    ? new WebException(HttpStatus.FORBIDDEN, "not allowed to " + principal.get().getName())
                    : new WebException(HttpStatus.UNAUTHORIZED, "sign in first");
        }
    }
}
