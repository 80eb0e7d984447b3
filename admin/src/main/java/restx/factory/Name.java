/*
 * Identifies a component by the pair of its class and string name, and serves as a map key in
 * machines and the factory. Two names are equal only for the same Class object and equal strings,
 * and hashCode hashes both. toString gives "class#name".
 */
package restx.factory;

import java.util.Objects;

/** A component's identity in the factory: its class and its name. */
public final class Name<T> {
    private final Class<T> clazz;
    private final String name;

    private Name(Class<T> clazz, String name) {
        this.clazz = clazz;
        this.name = name;
    }

    public static <T> Name<T> of(Class<T> clazz, String name) {
        return new Name<>(clazz, name);
    }

    public Class<T> getClazz() {
        return clazz;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Name && ((Name<?>) o).clazz == clazz && ((Name<?>) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(clazz, name);
    }

    @Override
    public String toString() {
        return clazz.getName() + "#" + name;
    }
}
