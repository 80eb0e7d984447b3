package restx.config;

import restx.common.RestxConfig;

/** A source of settings; the service's settings merge every one, the lower priority number first. */
public interface ConfigSupplier {
    RestxConfig get();
}
