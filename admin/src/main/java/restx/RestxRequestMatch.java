package restx;

import com.google.common.collect.ImmutableMap;

/** How a request's path matched a route's path pattern, with the path parameters it took. */
public class RestxRequestMatch {
    private final String pattern;
    private final String path;
    private final ImmutableMap<String, String> pathParams;

    public RestxRequestMatch(String pattern, String path, ImmutableMap<String, String> pathParams) {
        this.pattern = pattern;
        this.path = path;
        this.pathParams = pathParams;
    }

    public String getPattern() {
        return pattern;
    }

    public String getPath() {
        return path;
    }

    public ImmutableMap<String, String> getPathParams() {
        return pathParams;
    }
}
