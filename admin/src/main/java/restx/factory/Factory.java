/*
 * Resolves components for queries from a priority-ordered list of machines, building each name at
 * most once per factory and caching it. build finds the engine and resolves every query of its
 * bill of materials through queryAll, which builds those names first. It then asks the engine for
 * the component. A name met again while it is still being built is reported as a cycle. queryAll
 * is synchronized, and because Java monitors are reentrant, the nested calls made during a build
 * run under the same lock.
 */
package restx.factory;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;

/**
 * Builds components from the engines of its machines, each component once, satisfying the bill of
 * materials of an engine before it builds.
 */
public class Factory {
    /** What an engine asks of the factory: components by class (a subtype matches) or by name. */
    public abstract static class Query<T> {
        /**
         * Decides whether an empty result is an error in queryAll.
         */
        private final boolean mandatory;

        private Query(boolean mandatory) {
            this.mandatory = mandatory;
        }

        public static <T> Query<T> byClass(Class<T> componentClass) {
            return new ByClass<>(componentClass, true);
        }

        public static <T> Query<T> byName(Name<T> name) {
            return new ByName<>(name, true);
        }

        public boolean isMandatory() {
            return mandatory;
        }

        /**
         * mandatory and optional each return a new query. Queries have no equals of their own, so
         * a SatisfiedBOM lookup needs the very instance listed in the bill of materials.
         */
        public abstract Query<T> mandatory();

        public abstract Query<T> optional();

        abstract Set<Name<?>> findNames(Factory factory);
    }

    private static final class ByClass<T> extends Query<T> {
        private final Class<T> componentClass;

        private ByClass(Class<T> componentClass, boolean mandatory) {
            super(mandatory);
            this.componentClass = componentClass;
        }

        @Override
        public Query<T> mandatory() {
            return new ByClass<>(componentClass, true);
        }

        @Override
        public Query<T> optional() {
            return new ByClass<>(componentClass, false);
        }

        @Override
        Set<Name<?>> findNames(Factory factory) {
            // The HashSet collapses a name offered by several machines into one entry; its order
            // is arbitrary until queryAll sorts.
            Set<Name<?>> names = new HashSet<>();
            for (FactoryMachine machine : factory.machines) {
                names.addAll(machine.nameBuildableComponents(componentClass));
            }
            return names;
        }

        @Override
        public String toString() {
            return "class " + componentClass.getName();
        }
    }

    private static final class ByName<T> extends Query<T> {
        private final Name<T> name;

        private ByName(Name<T> name, boolean mandatory) {
            super(mandatory);
            this.name = name;
        }

        @Override
        public Query<T> mandatory() {
            return new ByName<>(name, true);
        }

        @Override
        public Query<T> optional() {
            return new ByName<>(name, false);
        }

        @Override
        Set<Name<?>> findNames(Factory factory) {
            Set<Name<?>> names = new HashSet<>();
            for (FactoryMachine machine : factory.machines) {
                // The set holds the name once when any machine can build it, and is empty
                // otherwise.
                if (machine.canBuild(name)) {
                    names.add(name);
                }
            }
            return names;
        }

        @Override
        public String toString() {
            return "name " + name;
        }
    }

    private final List<FactoryMachine> machines;
    private final Map<Name<?>, NamedComponent<?>> built = new HashMap<>();
    private final Set<Name<?>> building = new HashSet<>();

    public Factory(Iterable<? extends FactoryMachine> machines) {
        List<FactoryMachine> sorted = new ArrayList<>();
        machines.forEach(sorted::add);
        // Ascending order, so the machine with the lowest number is asked first in build.
        // List.sort is stable, so machines with equal priorities keep the order given.
        sorted.sort(Comparator.comparingInt(FactoryMachine::priority));
        this.machines = ImmutableList.copyOf(sorted);
    }

    /** A factory with every machine that the classpath lists in META-INF/services. */
    public static Factory load() {
        return new Factory(ServiceLoader.load(FactoryMachine.class));
    }

    /** Every component the query finds, lowest priority number first; none is an error only when mandatory. */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<NamedComponent<T>> queryAll(Query<T> query) {
        List<NamedComponent<T>> components = new ArrayList<>();
        for (Name<?> name : query.findNames(this)) {
            components.add((NamedComponent<T>) build(name));
        }
        if (components.isEmpty() && query.isMandatory()) {
            throw new ProvisionException("no component found for mandatory " + query);
        }
        // Sorts by each engine's priority, not its machine's; equal priorities keep the arbitrary
        // order of the name set.
        components.sort(Comparator.comparingInt(NamedComponent::getPriority));
        return components;
    }

    public <T> List<T> getComponents(Class<T> componentClass) {
        List<T> components = new ArrayList<>();
        for (NamedComponent<T> component : queryAll(Query.byClass(componentClass).optional())) {
            components.add(component.getComponent());
        }
        return components;
    }

    private <T> NamedComponent<T> build(Name<T> name) {
        @SuppressWarnings("unchecked")
        NamedComponent<T> done = (NamedComponent<T>) built.get(name);
        if (done != null) {
            return done;
        }
        // building holds the names on the current build path. If A needs B and B needs A, the
        // nested build of A finds A already here and fails.
        if (!building.add(name)) {
            throw new ProvisionException("cycle while building " + name);
        }
        try {
            // The first matching machine in priority order supplies the engine, so a lower-number
            // machine hides any other able to build the same name.
            MachineEngine<T> engine = null;
            for (FactoryMachine machine : machines) {
                if (machine.canBuild(name)) {
                    engine = machine.getEngine(name);
                    break;
                }
            }
            if (engine == null) {
                throw new ProvisionException("no machine builds " + name);
            }
            ImmutableMap.Builder<Query<?>, List<NamedComponent<?>>> found = ImmutableMap.builder();
            for (Query<?> query : engine.getBillOfMaterial().getQueries()) {
                // An optional query that finds nothing contributes an empty list; a mandatory one
                // throws from queryAll and aborts this build.
                found.put(query, new ArrayList<NamedComponent<?>>(queryAll(query)));
            }
            NamedComponent<T> component = new NamedComponent<>(name, engine.getPriority(),
                    engine.newComponent(new SatisfiedBOM(found.build())));
            // Only a successful build is cached. After a failure the finally clause still clears
            // the name, so a later call tries again rather than reporting a cycle.
            built.put(name, component);
            return component;
        } finally {
            building.remove(name);
        }
    }
}
