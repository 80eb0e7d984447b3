package restx.common;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

/** Settings, each a key and a value with where it came from. */
public interface RestxConfig {
    Optional<String> getString(String key);

    ImmutableList<ConfigElement> elements();
}
