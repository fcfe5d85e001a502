package common.config;

/**
 * Names one remote config value.
 */
public class ConfigKey {
    public final String name;

    public ConfigKey(String name) {
        this.name = name;
    }

    /**
     * Lets a key be logged or joined into text as its bare name.
     */
    @Override
    public String toString() {
        return name;
    }
}
