package restx.factory;

import com.google.common.collect.ImmutableMap;

import java.lang.reflect.Type;

import restx.types.TypeReference;

/** A route parameter: its name, its full type, and how fields of an object built from the query are read. */
public final class ParamDef<T> {
    /** How one field, named by its dotted path, of an object built from query parameters is read. */
    public enum SpecialParamHandling {
        /** Every value of the repeated query parameter, as an array or collection. */
        ARRAYS,
        /** Not read from the query at all. */
        UNSUPPORTED
    }

    private final Type type;
    private final String name;
    private final ImmutableMap<String, SpecialParamHandling> specialHandling;

    private ParamDef(Type type, String name, ImmutableMap<String, SpecialParamHandling> specialHandling) {
        this.type = type;
        this.name = name;
        this.specialHandling = specialHandling;
    }

    public static <T> ParamDef<T> of(TypeReference<T> type, String name) {
        return of(type, name, ImmutableMap.<String, SpecialParamHandling>of());
    }

    public static <T> ParamDef<T> of(TypeReference<T> type, String name, ImmutableMap<String, SpecialParamHandling> specialHandling) {
        return new ParamDef<>(type.getType(), name, specialHandling);
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public ImmutableMap<String, SpecialParamHandling> getSpecialHandling() {
        return specialHandling;
    }
}
