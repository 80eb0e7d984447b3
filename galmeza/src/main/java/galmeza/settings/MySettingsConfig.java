/*
 * Implements MySettings by reading five example.* keys from the injected RestxConfig on every
 * call, with no caching.
 */
package galmeza.settings;

import com.google.common.base.Optional;

import restx.common.RestxConfig;
import restx.factory.Component;

@Component()
public class MySettingsConfig implements MySettings {

    private final RestxConfig config;

    public MySettingsConfig(RestxConfig config) {

        this.config = config;
    }

    @Override
    public Optional<String> key1() {
        return config.getString("example.key1");
    }

    @Override
    public String key2() {
        // Guava Optional.get() throws IllegalStateException when the key is absent, so key2 and
        // key3 need a value; MySettingsProvider supplies one for both.
        return config.getString("example.key2").get();
    }

    @Override
    public String key3() {
        return config.getString("example.key3").get();
    }

    @Override
    public java.util.Optional<String> key4() {
        // Converts the Guava Optional into a java.util.Optional, so an absent key becomes
        // Optional.empty().
        return java.util.Optional.ofNullable(config.getString("example.key4").orNull());
    }

    @Override
    public java.util.Optional<String> key5() {
        return java.util.Optional.ofNullable(config.getString("example.key5").orNull());
    }

}
