package restx.converters;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Type;

/** Converts the text of a parameter to the type it is declared with. */
public class MainStringConverter {
    private final ObjectMapper mapper;

    public MainStringConverter(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    public Object convert(String value, Type type) {
        return type == String.class ? value : mapper.convertValue(value, mapper.constructType(type));
    }
}
