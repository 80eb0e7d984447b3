package restx;

/** How much a route logs of the requests it answers. */
public enum RestxLogLevel {
    DEFAULT, QUIET, VERBOSE
}
