/*
 * Turns a route's declared body type into a reader. Void or void routes read nothing and get null.
 * Any other type is parsed from the request stream by a Jackson reader built once per route, and
 * an empty body yields null without a parse attempt.
 */
package restx.entity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.google.common.base.Optional;

import java.io.IOException;
import java.io.PushbackInputStream;
import java.lang.reflect.Type;

import restx.RestxRequest;

/** Builds the body reader of each route: none for Void, JSON for every other type. */
public class EntityRequestBodyReaderRegistry {
    private final ObjectMapper mapper;

    public EntityRequestBodyReaderRegistry(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    public <T> EntityRequestBodyReader<T> build(Type type, Optional<String> contentType) {
        if (type == Void.class || type == void.class) {
            return request -> null;
        }
        final ObjectReader reader = mapper.readerFor(mapper.constructType(type));
        return new EntityRequestBodyReader<T>() {
            @Override
            public T readBody(RestxRequest request) throws IOException {
                // Reading one byte detects an empty stream, and unread puts it back so Jackson
                // still sees the whole body from its first byte.
                PushbackInputStream body = new PushbackInputStream(request.getContentStream());
                int first = body.read();
                if (first < 0) {
                    return null;
                }
                body.unread(first);
                return reader.readValue(body);
            }
        };
    }
}
