/*
 * Compiles the path pattern once, at construction, into a regex. Literal characters are quoted and
 * each parameter becomes one capturing group, with parameter names recorded in order. match
 * compares the method exactly, requires the regex to match the whole path, and then pairs group
 * i+1 with the i-th name.
 */
package restx.endpoint;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import restx.RestxRequestMatch;

/**
 * An HTTP method and a path pattern. In the pattern, {a} and :a take a path segment's text as the
 * parameter a, and {a:regex} takes what the regex matches.
 */
public final class Endpoint {
    private final String method;
    private final String pathPattern;
    private final Pattern regex;
    private final ImmutableList<String> paramNames;

    private Endpoint(String method, String pathPattern) {
        this.method = method;
        this.pathPattern = pathPattern;
        StringBuilder regex = new StringBuilder();
        ImmutableList.Builder<String> names = ImmutableList.builder();
        int i = 0;
        while (i < pathPattern.length()) {
            char c = pathPattern.charAt(i);
            if (c == '{') {
                // Braces are counted so that a regex with its own braces closes at the matching
                // one. For example, "{id:[0-9]{3}}" ends after the second '}'. An unbalanced '{'
                // runs past the end and throws StringIndexOutOfBoundsException.
                int depth = 1;
                int end = i + 1;
                while (depth > 0) {
                    char e = pathPattern.charAt(end++);
                    depth += e == '{' ? 1 : e == '}' ? -1 : 0;
                }
                String param = pathPattern.substring(i + 1, end - 1);
                int colon = param.indexOf(':');
                names.add(colon < 0 ? param : param.substring(0, colon));
                // match reads group i+1 for the i-th name. This lines up as long as a custom regex
                // adds no capturing group of its own.
                regex.append('(').append(colon < 0 ? "[^/]+" : param.substring(colon + 1)).append(')');
                i = end;
            } else if (c == ':') {
                int end = i + 1;
                // A colon name runs over letters, digits and '_'. So "/files/:id.json" takes id
                // and then the literal ".json".
                while (end < pathPattern.length() && (Character.isLetterOrDigit(pathPattern.charAt(end)) || pathPattern.charAt(end) == '_')) {
                    end++;
                }
                names.add(pathPattern.substring(i + 1, end));
                regex.append("([^/]+)");
                i = end;
            } else {
                // Each literal character is quoted on its own, so '.' or '+' in the path only
                // match themselves.
                regex.append(Pattern.quote(String.valueOf(c)));
                i++;
            }
        }
        this.regex = Pattern.compile(regex.toString());
        this.paramNames = names.build();
    }

    public static Endpoint of(String method, String pathPattern) {
        return new Endpoint(method, pathPattern);
    }

    public String getMethod() {
        return method;
    }

    public String getPathPattern() {
        return pathPattern;
    }

    public Optional<RestxRequestMatch> match(String method, String path) {
        Matcher matcher = regex.matcher(path);
        // The method comparison is case-sensitive. matches() needs the whole path to fit, so
        // "/users/{id}" does not match "/users/42/x".
        if (!this.method.equals(method) || !matcher.matches()) {
            return Optional.absent();
        }
        ImmutableMap.Builder<String, String> params = ImmutableMap.builder();
        for (int i = 0; i < paramNames.size(); i++) {
            // For example, "/users/{id}" against "/users/42" gives id = "42". A name used twice
            // makes ImmutableMap's build() throw IllegalArgumentException.
            params.put(paramNames.get(i), matcher.group(i + 1));
        }
        return Optional.of(new RestxRequestMatch(pathPattern, path, params.build()));
    }
}
