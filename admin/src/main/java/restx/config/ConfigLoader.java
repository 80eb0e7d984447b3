/*
 * Makes suppliers that read a classpath properties file each time get() is called, not when
 * fromResource is called.
 */
package restx.config;

import com.google.common.io.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import restx.common.ConfigElement;
import restx.common.StdRestxConfig;

/** Loads settings from the classpath. */
public class ConfigLoader {
    /** The settings of the properties file NAME.properties on the classpath. */
    public ConfigSupplier fromResource(final String name) {
        return () -> {
            // Guava's getResource throws IllegalArgumentException when no resource has that name.
            URL url = Resources.getResource(name + ".properties");
            Properties properties = new Properties();
            try (InputStream in = url.openStream()) {
                properties.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            List<ConfigElement> elements = new ArrayList<>();
            for (String key : properties.stringPropertyNames()) {
                // Every key is labelled with the file it came from. Doc stays empty because
                // properties files carry none.
                elements.add(ConfigElement.of("classpath:" + name, "", key, properties.getProperty(key)));
            }
            return StdRestxConfig.of(elements);
        };
    }
}
