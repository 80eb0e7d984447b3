package restx.exceptions;

/** Carries a checked exception out of a route. */
public class WrappedCheckedException extends RuntimeException {
    public WrappedCheckedException(Throwable cause) {
        super(cause);
    }
}
