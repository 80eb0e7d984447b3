package restx.entity;

import java.io.IOException;

import restx.RestxRequest;

/** Reads a request's body as the type a route takes; null when there is no body. */
public interface EntityRequestBodyReader<T> {
    T readBody(RestxRequest request) throws IOException;
}
