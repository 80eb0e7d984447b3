/*
 * Supplies a fixed in-memory RestxConfig as a component with priority 1000. It holds one entry for
 * each of the five example.* keys that MySettingsConfig reads.
 */
package galmeza.settings;

import java.util.Arrays;

import restx.common.ConfigElement;
import restx.common.RestxConfig;
import restx.common.StdRestxConfig;
import restx.config.ConfigSupplier;
import restx.factory.Component;

@Component(priority = 1000)
public class MySettingsProvider implements ConfigSupplier {

    @Override
    public RestxConfig get() {
       // Every entry's origin is galmeza.settings.MySettings. Only example.key3 has description
       // text in the second argument.
       return StdRestxConfig.of(Arrays.asList(
                ConfigElement.of("galmeza.settings.MySettings", "", "example.key1", ""),
                ConfigElement.of("galmeza.settings.MySettings", "", "example.key2", "MyValue2"),
                ConfigElement.of("galmeza.settings.MySettings", "This is an example key 3", "example.key3", "MyValue3"),
                ConfigElement.of("galmeza.settings.MySettings", "", "example.key4", ""),
                ConfigElement.of("galmeza.settings.MySettings", "", "example.key5", "key5")
        ));
    }
}
