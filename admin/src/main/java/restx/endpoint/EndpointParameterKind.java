package restx.endpoint;

/** Where a route parameter is read from. */
public enum EndpointParameterKind {
    QUERY, PATH, HEADER
}
