/*
 * Holds one CORS rule: a compiled path regex plus the allowed origins, methods, headers and max
 * age. Callers test a request with appliesTo and allows, then read the headers and max age to
 * answer.
 */
package restx.security;

import com.google.common.collect.ImmutableSet;

import java.util.regex.Pattern;

/**
 * Tells which browser origins may call the routes whose path matches a pattern, with which
 * methods and headers; "*" among the origins allows every origin.
 */
public class CORSAuthorizer {
    private final Pattern pathPattern;
    private final ImmutableSet<String> origins;
    private final ImmutableSet<String> methods;
    private final ImmutableSet<String> headers;
    private final int maxAge;

    public CORSAuthorizer(String pathPattern, ImmutableSet<String> origins, ImmutableSet<String> methods,
                          ImmutableSet<String> headers, int maxAge) {
        // The pattern is compiled once here, so an invalid regex throws PatternSyntaxException at
        // construction.
        this.pathPattern = Pattern.compile(pathPattern);
        this.origins = origins;
        this.methods = methods;
        this.headers = headers;
        this.maxAge = maxAge;
    }

    public boolean appliesTo(String restxPath) {
        // matches() needs the whole path to match. For example, "/api/.*" matches "/api/x" but not
        // "/api".
        return pathPattern.matcher(restxPath).matches();
    }

    public boolean allows(String origin, String method) {
        // Origin and method are compared exactly and case-sensitively, so "get" is refused when
        // the set holds "GET".
        return (origins.contains("*") || origins.contains(origin)) && methods.contains(method);
    }

    public ImmutableSet<String> getMethods() {
        return methods;
    }

    public ImmutableSet<String> getHeaders() {
        return headers;
    }

    public int getMaxAge() {
        return maxAge;
    }
}
