/*
 * Returns java.util.Optional values: one always present, one always empty, and one built from an
 * optional argument.
 */
package galmeza.optional;

import java.util.Optional;

import restx.factory.Component;

@Component
public class OptionalResource {
    public Optional<String> hasContent() {
        return Optional.of("hasContent");
    }

    public Optional<String> isEmpty() {
        return Optional.empty();
    }

    public Optional<String> optionalParam(Optional<String> param) {
        // An empty argument gives "param: none"; Optional.of("x") gives "param: x".
        return Optional.of("param: " + param.orElse("none"));
    }
}
