/*
 * Loads one properties bundle for each configured locale when it is built, keeps them in a
 * concurrent map keyed by locale, and then serves keys, locales and merged texts from that map. It
 * also lets callers overwrite texts in memory. The constructor reads restx.i18n.labels with no
 * fallback and reads restx.i18n.locales with an empty fallback. load turns each classpath resource
 * into a mutable map. messages(locale) lays a locale's texts over the default ones. setMessage
 * writes into the same maps the reads use, so later reads see its changes. A locale that was not
 * configured gets 404 from textsOf.
 */
package restx.i18n.admin;

import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSortedSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import restx.WebException;
import restx.common.RestxConfig;
import restx.factory.Component;
import restx.http.HttpStatus;

/**
 * The service's message bundles: the properties files BASE.properties (locale "default") and
 * BASE_LOCALE.properties for each translated locale, BASE and the locales named by the settings
 * restx.i18n.labels and restx.i18n.locales. Texts that are set are kept for the service's life.
 */
@Component
public class MessagesAdminResource {
    public static final String DEFAULT_LOCALE = "default";

    /**
     * "default" comes first, then the configured locales in the order given. For example, "fr, en"
     * gives [default, fr, en].
     */
    private final ImmutableList<String> locales;
    private final Map<String, Map<String, String>> messages = new ConcurrentHashMap<>();

    public MessagesAdminResource(RestxConfig config) {
        String baseName = config.getString("restx.i18n.labels").get();
        // Results are trimmed and empty entries are dropped, so " fr, ,en " yields fr and en, and
        // an unset setting leaves only "default".
        this.locales = ImmutableList.<String>builder().add(DEFAULT_LOCALE)
                .addAll(Splitter.on(',').trimResults().omitEmptyStrings().split(config.getString("restx.i18n.locales").or("")))
                .build();
        for (String locale : locales) {
            // With base "labels", the default locale reads labels.properties and "fr" reads
            // labels_fr.properties.
            messages.put(locale, load(baseName + (locale.equals(DEFAULT_LOCALE) ? "" : "_" + locale) + ".properties"));
        }
    }

    private static Map<String, String> load(String resource) {
        Properties properties = new Properties();
        InputStream in = MessagesAdminResource.class.getClassLoader().getResourceAsStream(resource);
        // A missing resource leaves the properties empty instead of failing, so that locale still
        // exists and takes every text from the default locale.
        if (in != null) {
            // Reading through a UTF-8 Reader overrides the ISO 8859-1 decoding that Properties
            // uses for a raw stream.
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                properties.load(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // A concurrent map, because setMessage writes into it while other requests read it.
        Map<String, String> texts = new ConcurrentHashMap<>();
        for (String key : properties.stringPropertyNames()) {
            texts.put(key, properties.getProperty(key));
        }
        return texts;
    }

    /** Every key of every locale, sorted. */
    public Iterable<String> keys() {
        // The sorted set merges a key that several locales share into one entry.
        ImmutableSortedSet.Builder<String> keys = ImmutableSortedSet.naturalOrder();
        for (Map<String, String> texts : messages.values()) {
            keys.addAll(texts.keySet());
        }
        return keys.build();
    }

    public Iterable<String> locales() {
        return locales;
    }

    /** The texts of the locale, each key without a translation taking the default text. */
    public Map<String, String> messages(String locale) {
        // The copy is sorted by key and detached from the stored map, so callers can change it
        // freely. The default entry always exists because the constructor loads it. For example,
        // default {a=A, b=B} with fr {a=Un} gives {a=Un, b=B}.
        Map<String, String> texts = new TreeMap<>(messages.get(DEFAULT_LOCALE));
        // textsOf throws 404 for a locale that was not configured. For "default" the map simply
        // overlays itself.
        texts.putAll(textsOf(locale));
        return texts;
    }

    public void setMessage(String locale, Map<String, String> entries) {
        // Entries replace or add texts. A key that is absent from every bundle becomes a new key
        // in keys(). ConcurrentHashMap rejects a null key or value with NullPointerException.
        textsOf(locale).putAll(entries);
    }

    private Map<String, String> textsOf(String locale) {
        Map<String, String> texts = messages.get(locale);
        if (texts == null) {
            throw new WebException(HttpStatus.NOT_FOUND, "no messages for locale " + locale);
        }
        return texts;
    }
}
