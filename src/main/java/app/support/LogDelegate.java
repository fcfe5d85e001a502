package app.support;

/**
 * Where ThLog sends its lines when the app logger is in use.
 */
public interface LogDelegate {
}
