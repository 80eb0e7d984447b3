package restx.factory;

/** Holds a built component for the whole life of the factory that built it. */
public final class BoundlessComponentBox<T> {
    /** Puts each newly built component in a box of its own. */
    public interface BoxFactory {
        <T> BoundlessComponentBox<T> of(T component);
    }

    public static final BoxFactory FACTORY = new BoxFactory() {
        @Override
        public <T> BoundlessComponentBox<T> of(T component) {
            return new BoundlessComponentBox<>(component);
        }
    };

    private final T component;

    private BoundlessComponentBox(T component) {
        this.component = component;
    }

    public T pick() {
        return component;
    }
}
