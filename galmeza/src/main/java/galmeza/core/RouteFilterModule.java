/*
 * Provides a plain-text GET route and a route filter that wraps only that route. Given a route,
 * the filter returns a wrapper for an ExampleRoute and the same object for anything else. The
 * wrapper matches exactly as the original does but adds an X-Route-Filter header before handing
 * the request on.
 */
package galmeza.core;

import com.google.common.base.Optional;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import restx.RestxRequest;
import restx.RestxRequestMatch;
import restx.RestxResponse;
import restx.RestxRoute;
import restx.RestxRouteFilter;
import restx.endpoint.Endpoint;
import restx.factory.Provides;
import restx.http.HttpStatus;

@restx.factory.Module
public class RouteFilterModule {
    private static class ExampleRoute implements RestxRoute {
        /**
         * Matches only GET on the exact path /routefilter/example.
         */
        private final Endpoint endpoint = Endpoint.of("GET", "/routefilter/example");

        @Override
        public Optional<RestxRequestMatch> match(RestxRequest request) {
            return endpoint.match(request.getHttpMethod(), request.getRestxPath());
        }

        @Override
        public void handle(RestxRequestMatch match, RestxRequest request, RestxResponse response) throws IOException {
            response.setStatus(HttpStatus.OK).setContentType("text/plain; charset=UTF-8");
            // Echoes the request path, so /routefilter/example gets the body "example route at
            // /routefilter/example", encoded as UTF-8 to agree with the declared charset.
            response.getOutputStream().write(("example route at " + request.getRestxPath()).getBytes(StandardCharsets.UTF_8));
        }
    }

    @Provides
    public RestxRoute exampleRoute() {
        return new ExampleRoute();
    }

    @Provides
    public RestxRouteFilter routeFilterExample() {
        // The instanceof test limits wrapping to ExampleRoute; every other route is returned as
        // the same object.
        return route -> route instanceof ExampleRoute ? new RestxRoute() {
            @Override
            public Optional<RestxRequestMatch> match(RestxRequest request) {
                return route.match(request);
            }

            @Override
            public void handle(RestxRequestMatch match, RestxRequest request, RestxResponse response) throws IOException {
                // Set before the wrapped route writes its body, so the header goes out with the
                // response headers.
                response.setHeader("X-Route-Filter", "routeFilterExample");
                route.handle(match, request, response);
            }
        } : route;
    }
}
