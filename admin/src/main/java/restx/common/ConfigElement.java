/*
 * An immutable holder of four strings set through of(). origin labels the source, such as "system"
 * for system properties or "classpath:" plus the file name for ConfigLoader.
 */
package restx.common;

/** One setting: where it came from, what it is for, its key and its value. */
public final class ConfigElement {
    private final String origin;
    private final String doc;
    private final String key;
    private final String value;

    private ConfigElement(String origin, String doc, String key, String value) {
        this.origin = origin;
        this.doc = doc;
        this.key = key;
        this.value = value;
    }

    public static ConfigElement of(String origin, String doc, String key, String value) {
        return new ConfigElement(origin, doc, key, value);
    }

    public String getOrigin() {
        return origin;
    }

    public String getDoc() {
        return doc;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
