package restx.factory;

import java.util.Set;

/** A source of components, found by the factory through META-INF/services. */
public interface FactoryMachine {
    int priority();

    boolean canBuild(Name<?> name);

    <T> MachineEngine<T> getEngine(Name<T> name);

    /** The names of every component of this class or a subtype that this machine builds. */
    Set<Name<?>> nameBuildableComponents(Class<?> componentClass);
}
