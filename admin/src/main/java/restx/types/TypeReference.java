package restx.types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Keeps a generic type: an anonymous subclass holds its type argument. */
public abstract class TypeReference<T> {
    private final Type type;

    protected TypeReference() {
        this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
