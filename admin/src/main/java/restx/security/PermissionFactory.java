package restx.security;

import java.util.Map;

/** Builds the permissions that routes check. */
public class PermissionFactory {
    /** Lets anyone through. */
    public Permission open() {
        return (principal, pathParams) -> true;
    }

    /** Lets any signed-in principal through. */
    public Permission isAuthenticated() {
        return (principal, pathParams) -> principal.isPresent();
    }

    /** Lets a principal through that holds the role, its {name} parts filled from the path's parameters. */
    public Permission hasRole(final String role) {
        return (principal, pathParams) -> {
            String filled = role;
            for (Map.Entry<String, String> param : pathParams.entrySet()) {
                filled = filled.replace("{" + param.getKey() + "}", param.getValue());
            }
            return principal.isPresent() && principal.get().getRoles().contains(filled);
        };
    }

    public Permission anyOf(final Permission... permissions) {
        return (principal, pathParams) -> {
            for (Permission permission : permissions) {
                if (permission.has(principal, pathParams)) {
                    return true;
                }
            }
            return false;
        };
    }
}
