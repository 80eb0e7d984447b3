/*
 * Two reflection helpers. One makes a ParameterizedType from a raw class and its arguments. The
 * other maps any Type back to the class it erases to.
 */
package restx.types;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Builds and reads generic types. */
public final class Types {
    private Types() {
    }

    public static ParameterizedType newParameterizedType(final Class<?> rawType, final Type[] arguments) {
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                // Each call returns a copy, so changing the result leaves the stored arguments as
                // they are.
                return arguments.clone();
            }

            @Override
            public Type getRawType() {
                return rawType;
            }

            @Override
            public Type getOwnerType() {
                // null marks a top-level type with no enclosing owner. equals and hashCode are not
                // overridden, so two such types are equal only when they are the same object.
                return null;
            }
        };
    }

    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            // A zero-length array of the component's raw class gives the array class. For example,
            // List<String>[] gives List[].class.
            return java.lang.reflect.Array.newInstance(getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        // Type variables and wildcards fall through to Object.class.
        return Object.class;
    }
}
