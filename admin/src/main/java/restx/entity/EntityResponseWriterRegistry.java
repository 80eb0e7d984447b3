/*
 * Chooses how a route's result becomes the response body, by its declared type. For void, Void and
 * Empty nothing is written and no content type is set. A String is sent as UTF-8 text. Any other
 * type is serialized by a Jackson writer built once per route.
 */
package restx.entity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.google.common.base.Optional;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/** Builds the result writer of each route: no body for void, text for String, JSON for every other type. */
public class EntityResponseWriterRegistry {
    private final ObjectMapper mapper;

    public EntityResponseWriterRegistry(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    public <T> EntityResponseWriter<T> build(Type type, Optional<String> contentType) {
        if (type == void.class || type == Void.class || type == Empty.class) {
            return (value, response) -> { };
        }
        if (type == String.class) {
            return (value, response) -> {
                // The route's declared content type wins, and the default applies only when it
                // declares none.
                response.setContentType(contentType.or("text/plain; charset=UTF-8"));
                response.getOutputStream().write(((String) value).getBytes(StandardCharsets.UTF_8));
            };
        }
        final ObjectWriter writer = mapper.writerFor(mapper.constructType(type));
        return (value, response) -> {
            response.setContentType(contentType.or("application/json; charset=UTF-8"));
            writer.writeValue(response.getOutputStream(), value);
        };
    }
}
