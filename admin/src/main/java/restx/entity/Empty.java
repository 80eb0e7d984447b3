package restx.entity;

/** The result of a route that answers with no body. */
public final class Empty {
    public static final Empty EMPTY = new Empty();

    private Empty() {
    }
}
