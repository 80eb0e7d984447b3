/*
 * Serves HTTP exchanges through one fixed list of routes, built once at construction. Each
 * RestxRouter's routes come first, then the standalone RestxRoute components, all wrapped by the
 * route filters. handle wraps the exchange and authenticates it, then routes it. Any exception
 * becomes a plain-text error status. After that the security manager is cleared and the buffered
 * response is sent whole. Routing answers a CORS preflight through the first authorizer that
 * applies to the path. Otherwise the first route that matches answers, and with no match the
 * result is 404.
 */
package restx;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import restx.factory.Factory;
import restx.http.HttpStatus;
import restx.security.CORSAuthorizer;
import restx.security.RestxSecurityManager;

/**
 * Serves every route of the factory's RestxRouter and RestxRoute components under a base path,
 * each wrapped by the RestxRouteFilter components, and answers CORS preflights as the
 * CORSAuthorizer components decide.
 */
public class RestxMainRouter implements HttpHandler {
    private static final Logger LOG = Logger.getLogger(RestxMainRouter.class.getName());

    private final String basePath;
    private final ImmutableList<RestxRoute> routes;
    private final List<CORSAuthorizer> authorizers;
    private final RestxSecurityManager securityManager;

    /**
     * Every request reaching this handler must start with basePath, because RestxRequest cuts
     * basePath.length() characters off its path.
     */
    public RestxMainRouter(Factory factory, String basePath) {
        this.basePath = basePath;
        ImmutableList.Builder<RestxRoute> routes = ImmutableList.builder();
        List<RestxRouteFilter> filters = factory.getComponents(RestxRouteFilter.class);
        for (RestxRouter router : factory.getComponents(RestxRouter.class)) {
            for (RestxRoute route : router.getRoutes()) {
                // Router routes are added before standalone routes. Since the first match wins, a
                // router route shadows a standalone route matching the same request.
                routes.add(filter(route, filters));
            }
        }
        for (RestxRoute route : factory.getComponents(RestxRoute.class)) {
            routes.add(filter(route, filters));
        }
        this.routes = routes.build();
        this.authorizers = factory.getComponents(CORSAuthorizer.class);
        // Takes the first RestxSecurityManager the query finds. The constructor relies on at least
        // one being registered.
        this.securityManager = factory.queryAll(Factory.Query.byClass(RestxSecurityManager.class)).get(0).getComponent();
    }

    /** The filter with the lowest priority number ends outermost. */
    private static RestxRoute filter(RestxRoute route, List<RestxRouteFilter> filters) {
        // Wrapping in reverse puts the first filter outermost. With filters [A, B], the route
        // becomes A.wrap(B.wrap(route)), so A sees the request first.
        for (RestxRouteFilter filter : Lists.reverse(filters)) {
            route = filter.wrap(route);
        }
        return route;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        RestxRequest request = new RestxRequest(exchange, basePath);
        RestxResponse response = new RestxResponse();
        try {
            // Authentication runs before routing, so a WebException thrown here skips every route.
            securityManager.authenticate(request);
            route(request, response);
        } catch (WebException e) {
            error(response, e.getStatus(), e.getMessage());
        } catch (JsonProcessingException | IllegalArgumentException e) {
            // Covers bad JSON and bad parameter text, such as a query object that cannot be read
            // or a malformed percent escape in the query string.
            error(response, HttpStatus.BAD_REQUEST, e.getMessage());
        } catch (NullPointerException e) {
            // The routes refuse a missing required parameter or body with checkNotNull.
            error(response, HttpStatus.BAD_REQUEST, String.valueOf(e.getMessage()));
        } catch (Exception e) {
            // Only unexpected failures are logged. The client gets 500 with the exception's
            // toString() as the body.
            LOG.log(Level.WARNING, "failed to answer " + request.getHttpMethod() + " " + request.getRestxUri(), e);
            error(response, HttpStatus.INTERNAL_SERVER_ERROR, String.valueOf(e));
        } finally {
            // Runs whether routing succeeded or failed, and before the answer is sent.
            securityManager.clear();
        }
        // Sending is outside the try, so an IOException while writing goes to the HTTP server
        // rather than becoming an error answer.
        send(exchange, response);
    }

    private void route(RestxRequest request, RestxResponse response) throws IOException {
        String path = request.getRestxPath();
        Optional<String> origin = request.getHeader("Origin");
        CORSAuthorizer cors = null;
        // Authorizers are checked in the factory's order. The first one that applies to the path
        // decides CORS for both preflights and actual requests.
        for (CORSAuthorizer authorizer : authorizers) {
            if (authorizer.appliesTo(path)) {
                cors = authorizer;
                break;
            }
        }
        Optional<String> preflightMethod = request.getHeader("Access-Control-Request-Method");
        // A preflight needs OPTIONS together with both the Origin and the
        // Access-Control-Request-Method headers. A plain OPTIONS request falls through to route
        // matching.
        if (request.getHttpMethod().equals("OPTIONS") && origin.isPresent() && preflightMethod.isPresent()) {
            if (cors == null || !cors.allows(origin.get(), preflightMethod.get())) {
                throw new WebException(HttpStatus.FORBIDDEN, "CORS refused for " + origin.get() + " " + preflightMethod.get() + " " + path);
            }
            // The asking origin is echoed back rather than a wildcard. The status stays 200 with
            // an empty body.
            response.setHeader("Access-Control-Allow-Origin", origin.get())
                    .setHeader("Access-Control-Allow-Methods", Joiner.on(", ").join(cors.getMethods()))
                    .setHeader("Access-Control-Allow-Headers", Joiner.on(", ").join(cors.getHeaders()))
                    .setHeader("Access-Control-Max-Age", String.valueOf(cors.getMaxAge()));
            return;
        }
        for (RestxRoute route : routes) {
            Optional<RestxRequestMatch> match = route.match(request);
            if (match.isPresent()) {
                // For an actual request, Allow-Origin is added only when the authorizer allows
                // that origin for the request's method. Otherwise the route still runs, just
                // without the header.
                if (origin.isPresent() && cors != null && cors.allows(origin.get(), request.getHttpMethod())) {
                    response.setHeader("Access-Control-Allow-Origin", origin.get());
                }
                route.handle(match.get(), request, response);
                return;
            }
        }
        // Reached only when no route matched. handle turns this into a 404 answer.
        throw new WebException(HttpStatus.NOT_FOUND, "no route matches " + request.getHttpMethod() + " " + path);
    }

    private static void error(RestxResponse response, HttpStatus status, String message) throws IOException {
        // Drops headers the route had set, including any CORS header. Status is not touched by
        // reset, so it is set explicitly next.
        response.reset();
        response.setStatus(status).setContentType("text/plain; charset=UTF-8");
        // A 401 carries a Basic challenge so that clients can ask for credentials.
        if (status == HttpStatus.UNAUTHORIZED) {
            response.setHeader("WWW-Authenticate", "Basic realm=\"restx\"");
        }
        response.getOutputStream().write(message.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, RestxResponse response) throws IOException {
        for (Map.Entry<String, String> header : response.getHeaders().entries()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        byte[] body = response.getBody();
        // A length of -1 tells HttpExchange there is no body. A HEAD answer therefore sends no
        // bytes even when the route wrote some.
        boolean noBody = body.length == 0 || exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(response.getStatus().getCode(), noBody ? -1 : body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        // Closing ends the exchange, which is needed when no body stream was opened.
        exchange.close();
    }
}
