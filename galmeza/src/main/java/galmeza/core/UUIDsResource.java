/*
 * Returns a UUID string per call by delegating to the injected UUIDGenerator, so the generator the
 * factory supplies decides the values.
 */
package galmeza.core;

import restx.common.UUIDGenerator;
import restx.factory.Component;

@Component
public class UUIDsResource {
    private final UUIDGenerator uuidGenerator;

    public UUIDsResource(UUIDGenerator uuidGenerator) {
        this.uuidGenerator = uuidGenerator;
    }

    public String genUUID() {
        return uuidGenerator.doGenerate();
    }
}
