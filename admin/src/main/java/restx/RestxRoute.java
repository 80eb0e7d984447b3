/*
 * RestxMainRouter tries routes in order. match returns absent to pass the request on, and handle
 * gets the match returned.
 */
package restx;

import com.google.common.base.Optional;

import java.io.IOException;

/** Answers the requests it matches. */
public interface RestxRoute {
    Optional<RestxRequestMatch> match(RestxRequest request);

    void handle(RestxRequestMatch match, RestxRequest request, RestxResponse response) throws IOException;
}
