/*
 * Answers from an immutable copy of the elements, kept in the given order. The same key may appear
 * more than once, and lookups scan the list each time.
 */
package restx.common;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

/** Settings from a list of elements; the first element with a key gives its value. */
public final class StdRestxConfig implements RestxConfig {
    private final ImmutableList<ConfigElement> elements;

    private StdRestxConfig(ImmutableList<ConfigElement> elements) {
        this.elements = elements;
    }

    public static RestxConfig of(Iterable<ConfigElement> elements) {
        return new StdRestxConfig(ImmutableList.copyOf(elements));
    }

    @Override
    public Optional<String> getString(String key) {
        // A linear scan where the first element wins. With elements [port=9000, port=8080],
        // getString("port") gives "9000", while elements() still lists both.
        for (ConfigElement element : elements) {
            if (element.getKey().equals(key)) {
                return Optional.of(element.getValue());
            }
        }
        return Optional.absent();
    }

    @Override
    public ImmutableList<ConfigElement> elements() {
        return elements;
    }
}
