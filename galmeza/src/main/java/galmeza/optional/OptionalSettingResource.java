/*
 * Returns optional values from the injected MySettings unchanged.
 */
package galmeza.optional;

import java.util.Optional;

import restx.factory.Component;

import galmeza.settings.MySettings;

@Component
public class OptionalSettingResource {
    private final MySettings settings;

    public OptionalSettingResource(MySettings settings) {
        this.settings = settings;
    }

    /**
     * Despite its name, this returns settings.key4(), not key1.
     */
    public Optional<String> key1() {
        return settings.key4();
    }

    public Optional<String> key5() {
        return settings.key5();
    }
}
