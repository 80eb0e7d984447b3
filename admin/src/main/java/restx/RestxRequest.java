/*
 * Wraps one HttpExchange. The query string is parsed once, in the constructor, into a multimap
 * that keeps repeated names. The method, path, headers and body are read from the exchange on
 * demand.
 */
package restx;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ListMultimap;
import com.sun.net.httpserver.HttpExchange;

import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** One HTTP request, its path taken below the service's base path. */
public class RestxRequest {
    private final HttpExchange exchange;
    private final String basePath;
    private final ImmutableListMultimap<String, String> queryParams;

    public RestxRequest(HttpExchange exchange, String basePath) {
        this.exchange = exchange;
        this.basePath = basePath;
        ImmutableListMultimap.Builder<String, String> params = ImmutableListMultimap.builder();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            // Pairs are split on '&' before decoding, so an encoded '&' or '=' stays inside its
            // value. Empty pairs are skipped, and a name without '=' gets "". For example,
            // "a=1&a=2&&b" gives a: [1, 2] and b: [""]. URLDecoder turns '+' into a space and
            // throws IllegalArgumentException on a bad escape.
            for (String pair : query.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }
        this.queryParams = params.build();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    public String getHttpMethod() {
        return exchange.getRequestMethod();
    }

    /** The path below the base path, such as /core/hello. */
    public String getRestxPath() {
        // Uses the decoded path. With basePath "/api", the path "/api/core/hello" gives
        // "/core/hello".
        return exchange.getRequestURI().getPath().substring(basePath.length());
    }

    /** The path below the base path with its query string, both as the client sent them. */
    public String getRestxUri() {
        String query = exchange.getRequestURI().getRawQuery();
        // Uses the raw, still-encoded path and query, so the result shows exactly what was
        // requested.
        return exchange.getRequestURI().getRawPath().substring(basePath.length()) + (query == null ? "" : "?" + query);
    }

    /** The URL of the base path, as the client reached it. */
    public String getBaseUri() {
        // Always http. The Host header is used when present, otherwise localhost with the local
        // port of the connection.
        return "http://" + getHeader("Host").or("localhost:" + exchange.getLocalAddress().getPort()) + basePath;
    }

    public Optional<String> getQueryParam(String name) {
        List<String> values = queryParams.get(name);
        // When a name repeats, only its first value is returned. getQueryParams(name) returns all
        // of them.
        return values.isEmpty() ? Optional.<String>absent() : Optional.of(values.get(0));
    }

    public ImmutableList<String> getQueryParams(String name) {
        return queryParams.get(name);
    }

    public ListMultimap<String, String> getQueryParams() {
        return queryParams;
    }

    public Optional<String> getHeader(String name) {
        return Optional.fromNullable(exchange.getRequestHeaders().getFirst(name));
    }

    public InputStream getContentStream() {
        return exchange.getRequestBody();
    }
}
