package restx.security;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;

/** A signed-in user and the roles it holds; the one of the request being answered is current. */
public final class RestxPrincipal {
    private static final ThreadLocal<RestxPrincipal> CURRENT = new ThreadLocal<>();

    private final String name;
    private final ImmutableSet<String> roles;

    public RestxPrincipal(String name, ImmutableSet<String> roles) {
        this.name = name;
        this.roles = roles;
    }

    public String getName() {
        return name;
    }

    public ImmutableSet<String> getRoles() {
        return roles;
    }

    public static Optional<RestxPrincipal> current() {
        return Optional.fromNullable(CURRENT.get());
    }

    static void setCurrent(Optional<RestxPrincipal> principal) {
        CURRENT.set(principal.orNull());
    }
}
