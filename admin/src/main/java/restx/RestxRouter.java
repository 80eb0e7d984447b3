/*
 * Holds a name and the given routes, copied once into an immutable list, which RestxMainRouter
 * serves in the given order.
 */
package restx;

import com.google.common.collect.ImmutableList;

/** A named group of routes. */
public class RestxRouter {
    private final String name;
    private final ImmutableList<RestxRoute> routes;

    public RestxRouter(String groupName, String name, RestxRoute... routes) {
        this.name = name;
        this.routes = ImmutableList.copyOf(routes);
    }

    public String getName() {
        return name;
    }

    public ImmutableList<RestxRoute> getRoutes() {
        return routes;
    }
}
