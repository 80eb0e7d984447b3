package restx.common;

import java.util.UUID;

/** Makes new random UUIDs. */
public class UUIDGenerator {
    public String doGenerate() {
        return UUID.randomUUID().toString();
    }
}
