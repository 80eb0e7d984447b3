package restx.validation;

import com.google.common.base.Optional;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validator;

import java.util.Set;
import java.util.TreeSet;

import restx.WebException;
import restx.http.HttpStatus;

public final class Validations {
    private Validations() {
    }

    /**
     * Checks the value against the constraints of the groups (the default group when none is
     * given), through the validator when there is one; a violation answers 400 with every one.
     */
    public static <T> T checkValid(Optional<Validator> validator, T value, Class<?>... groups) {
        if (validator.isPresent() && value != null) {
            Set<ConstraintViolation<T>> violations = validator.get().validate(value, groups);
            if (!violations.isEmpty()) {
                Set<String> messages = new TreeSet<>();
                for (ConstraintViolation<T> violation : violations) {
                    messages.add(violation.getPropertyPath() + ": " + violation.getMessage());
                }
                throw new WebException(HttpStatus.BAD_REQUEST, "invalid " + value.getClass().getSimpleName() + ": " + String.join("; ", messages));
            }
        }
        return value;
    }
}
