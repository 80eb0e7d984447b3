/*
 * Holds the string given to its constructor and returns it unchanged from providesWithExceptions.
 */
package galmeza.core;

import restx.factory.Component;

@Component
public class ProvidesWithExceptionResource {
    private final String providesWithExceptions;

    public ProvidesWithExceptionResource(String providesWithExceptions) {
        this.providesWithExceptions = providesWithExceptions;
    }

    public String providesWithExceptions() {
        return providesWithExceptions;
    }
}
