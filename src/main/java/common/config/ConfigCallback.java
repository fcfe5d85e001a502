package common.config;

/**
 * Host hook the remote config reaches the application through.
 */
public interface ConfigCallback {
}
