package restx.validation.stereotypes;

/** Validation groups of the form that creates an object and of the one that updates it. */
public final class FormValidations {
    private FormValidations() {
    }

    public interface Create {
    }

    public interface Update {
    }
}
