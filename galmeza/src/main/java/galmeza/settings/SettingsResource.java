/*
 * Pass-through over MySettings: each method returns the matching key from the injected settings
 * unchanged, key1 as a Guava Optional and key2 and key3 as plain strings.
 */
package galmeza.settings;

import com.google.common.base.Optional;

import restx.factory.Component;

@Component
public class SettingsResource {
    private final MySettings settings;

    public SettingsResource(MySettings settings) {
        this.settings = settings;
    }

    public Optional<String> key1() {
        return settings.key1();
    }

    public String key2() {
        return settings.key2();
    }

    public String key3() {
        return settings.key3();
    }
}
