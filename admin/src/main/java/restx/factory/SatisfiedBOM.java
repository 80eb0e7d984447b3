/*
 * Gives an engine the components the factory found for each query of its bill of materials, in the
 * order queryAll sorted them. get returns the raw list and getOne its first entry. The other two
 * methods unwrap the components.
 */
package restx.factory;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.List;

/** The components found for each query of a bill of materials, each list in priority order. */
public final class SatisfiedBOM {
    private final ImmutableMap<Factory.Query<?>, List<NamedComponent<?>>> found;

    SatisfiedBOM(ImmutableMap<Factory.Query<?>, List<NamedComponent<?>>> found) {
        this.found = found;
    }

    @SuppressWarnings("unchecked")
    public <T> List<NamedComponent<T>> get(Factory.Query<T> query) {
        // Queries match by identity, so only the instance from the bill of materials finds its
        // list; any other query gives an empty list.
        List<NamedComponent<?>> components = found.get(query);
        return components == null ? ImmutableList.<NamedComponent<T>>of() : (List) components;
    }

    public <T> Optional<NamedComponent<T>> getOne(Factory.Query<T> query) {
        List<NamedComponent<T>> components = get(query);
        // The first entry is the component with the lowest priority number.
        return components.isEmpty() ? Optional.<NamedComponent<T>>absent() : Optional.of(components.get(0));
    }

    public <T> Optional<T> getOneAsComponent(Factory.Query<T> query) {
        Optional<NamedComponent<T>> one = getOne(query);
        return one.isPresent() ? Optional.of(one.get().getComponent()) : Optional.<T>absent();
    }

    public <T> ImmutableList<T> getAsComponents(Factory.Query<T> query) {
        ImmutableList.Builder<T> components = ImmutableList.builder();
        for (NamedComponent<T> component : get(query)) {
            components.add(component.getComponent());
        }
        return components.build();
    }
}
