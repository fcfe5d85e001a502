package app.config.store;

/**
 * Where a named value is written.
 */
public interface ValueStore {
    /**
     * Takes any value type; what a store does with null is up to each store.
     */
    void setValue(String key, Object value);
}
