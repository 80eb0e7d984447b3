package restx.factory;

/** A machine with a single engine. */
public class SingleNameFactoryMachine<T> extends DefaultFactoryMachine {
    public SingleNameFactoryMachine(int priority, MachineEngine<T> engine) {
        super(priority, engine);
    }
}
