package galmeza.settings;

import restx.config.ConfigLoader;
import restx.config.ConfigSupplier;
import restx.factory.Provides;

@restx.factory.Module
public class SettingsModule {
    @Provides
    public ConfigSupplier myConfigSupplier(ConfigLoader configLoader) {
        // Loads settings from the classpath resource base name galmeza/settings/settings.
        return configLoader.fromResource("galmeza/settings/settings");
    }
}
