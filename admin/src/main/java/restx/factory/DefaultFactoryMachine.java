/*
 * Holds a fixed set of engines keyed by component name and answers the factory's lookups from that
 * map: whether a name is buildable, which engine builds it, and which names are of a class or
 * subtype. Iteration keeps constructor order, and an engine whose name repeats replaces the
 * earlier one.
 */
package restx.factory;

import com.google.common.collect.ImmutableSet;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** A machine that builds the components of a fixed list of engines. */
public class DefaultFactoryMachine implements FactoryMachine {
    private final int priority;
    private final Map<Name<?>, MachineEngine<?>> engines = new LinkedHashMap<>();

    public DefaultFactoryMachine(int priority, MachineEngine<?>... engines) {
        this.priority = priority;
        for (MachineEngine<?> engine : engines) {
            this.engines.put(engine.getName(), engine);
        }
    }

    @Override
    public int priority() {
        return priority;
    }

    @Override
    public boolean canBuild(Name<?> name) {
        return engines.containsKey(name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> MachineEngine<T> getEngine(Name<T> name) {
        return (MachineEngine<T>) engines.get(name);
    }

    @Override
    public Set<Name<?>> nameBuildableComponents(Class<?> componentClass) {
        ImmutableSet.Builder<Name<?>> names = ImmutableSet.builder();
        for (Name<?> name : engines.keySet()) {
            // Compares the class the Name declares, not that of a built object, so querying by
            // Object matches every engine here.
            if (componentClass.isAssignableFrom(name.getClazz())) {
                names.add(name);
            }
        }
        return names.build();
    }
}
