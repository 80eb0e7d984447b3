package restx;

/** Applied around the routes it selects. */
public interface RestxRouteFilter {
    /** The route as served through this filter: the route itself when the filter does not select it. */
    RestxRoute wrap(RestxRoute route);
}
