package restx.factory;

/** An engine with a fixed name and priority; subclasses say what they need and how to build. */
public abstract class StdMachineEngine<T> implements MachineEngine<T> {
    private final Name<T> name;
    private final int priority;
    private final BoundlessComponentBox.BoxFactory boxFactory;

    protected StdMachineEngine(Name<T> name, int priority, BoundlessComponentBox.BoxFactory boxFactory) {
        this.name = name;
        this.priority = priority;
        this.boxFactory = boxFactory;
    }

    @Override
    public Name<T> getName() {
        return name;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public T newComponent(SatisfiedBOM satisfiedBOM) {
        return boxFactory.of(doNewComponent(satisfiedBOM)).pick();
    }

    protected abstract T doNewComponent(SatisfiedBOM satisfiedBOM);
}
