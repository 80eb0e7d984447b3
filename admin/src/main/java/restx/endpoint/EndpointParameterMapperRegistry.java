package restx.endpoint;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import restx.RestxRequest;
import restx.RestxRequestMatch;
import restx.converters.MainStringConverter;
import restx.factory.ParamDef;
import restx.types.Types;

/**
 * Reads route parameters from a request: a single value from the path, a header or the query;
 * an array or collection from a repeated query parameter, empty when the request lacks it; and
 * any other object from the query parameters named after its fields, nested fields by dotted names.
 */
public class EndpointParameterMapperRegistry {
    private final MainStringConverter converter;
    private final ObjectMapper mapper;

    public EndpointParameterMapperRegistry(MainStringConverter converter, ObjectMapper mapper) {
        this.converter = converter;
        this.mapper = mapper;
    }

    /** The parameter's value, or null when the request does not carry a single value or object. */
    public Object map(Type type, String name, Map<String, ParamDef.SpecialParamHandling> specialHandling,
                      RestxRequest request, RestxRequestMatch match, EndpointParameterKind kind) {
        Class<?> raw = Types.getRawType(type);
        if (kind == EndpointParameterKind.PATH) {
            return convert(match.getPathParams().get(name), type);
        }
        if (kind == EndpointParameterKind.HEADER) {
            return convert(request.getHeader(name).orNull(), type);
        }
        if (raw.isArray() || Iterable.class.isAssignableFrom(raw)) {
            return mapper.convertValue(request.getQueryParams(name), collectionType(type));
        }
        if (isSingleValue(raw)) {
            return convert(request.getQueryParam(name).orNull(), type);
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : ((Map<String, List<String>>) (Map) request.getQueryParams().asMap()).entrySet()) {
            if (!isUnsupported(specialHandling, entry.getKey())) {
                ParamDef.SpecialParamHandling handling = specialHandling.get(entry.getKey());
                put(fields, entry.getKey(), handling == ParamDef.SpecialParamHandling.ARRAYS ? entry.getValue() : entry.getValue().get(0));
            }
        }
        if (fields.isEmpty()) {
            return null;
        }
        try {
            return mapper.readerFor(mapper.constructType(type))
                    .without(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                    .with(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
                    .readValue((com.fasterxml.jackson.databind.JsonNode) mapper.valueToTree(fields));
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException("QUERY param <" + name + "> can't be read: " + e.getMessage(), e);
        }
    }

    private Object convert(String value, Type type) {
        return value == null ? null : converter.convert(value, type);
    }

    /** Iterable has no implementation of its own to build, so it is read as a List. */
    private JavaType collectionType(Type type) {
        JavaType javaType = mapper.constructType(type);
        return javaType.getRawClass() == Iterable.class
                ? mapper.getTypeFactory().constructCollectionType(List.class, javaType.containedTypeOrUnknown(0))
                : javaType;
    }

    /** Whether the dotted key, or a field that it lies below, is not read from the query. */
    private static boolean isUnsupported(Map<String, ParamDef.SpecialParamHandling> specialHandling, String dottedName) {
        for (int end = dottedName.indexOf('.'); ; end = dottedName.indexOf('.', end + 1)) {
            if (specialHandling.get(end < 0 ? dottedName : dottedName.substring(0, end)) == ParamDef.SpecialParamHandling.UNSUPPORTED) {
                return true;
            }
            if (end < 0) {
                return false;
            }
        }
    }

    private static boolean isSingleValue(Class<?> raw) {
        return raw.isPrimitive() || raw.isEnum() || raw.getName().startsWith("java.") || raw.getName().startsWith("org.joda.");
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> fields, String dottedName, Object value) {
        int dot = dottedName.indexOf('.');
        if (dot < 0) {
            fields.putIfAbsent(dottedName, value);
            return;
        }
        Object nested = fields.computeIfAbsent(dottedName.substring(0, dot), k -> new LinkedHashMap<String, Object>());
        if (nested instanceof Map) {
            put((Map<String, Object>) nested, dottedName.substring(dot + 1), value);
        }
    }
}
