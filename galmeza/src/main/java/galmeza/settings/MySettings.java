/*
 * Settings contract: key1 returns a Guava Optional, key4 and key5 return java.util.Optional, and
 * key2 and key3 return plain strings.
 */
package galmeza.settings;

import com.google.common.base.Optional;

public interface MySettings {
    Optional<String> key1();

    String key2();

    String key3();

    java.util.Optional<String> key4();

    java.util.Optional<String> key5();
}
