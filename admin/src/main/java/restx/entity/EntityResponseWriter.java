package restx.entity;

import java.io.IOException;

import restx.RestxResponse;

/** Writes a route's result as the response body. */
public interface EntityResponseWriter<T> {
    void write(T value, RestxResponse response) throws IOException;
}
