package app.config.util;

/**
 * A value that may not be there yet.
 */
public interface OptionalValue {
    /**
     * How absence is shown is left to each implementation.
     */
    Object get();
}
