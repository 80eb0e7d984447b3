package restx.factory;

/** A component could not be built. */
public class ProvisionException extends RuntimeException {
    public ProvisionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProvisionException(String message) {
        super(message);
    }
}
