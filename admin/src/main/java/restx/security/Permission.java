package restx.security;

import com.google.common.base.Optional;

import java.util.Map;

/** What a route asks of the caller, checked against the signed-in principal and the path's parameters. */
public interface Permission {
    boolean has(Optional<RestxPrincipal> principal, Map<String, String> pathParams);
}
