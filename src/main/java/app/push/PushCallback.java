package app.push;

/**
 * Empty marker type held by PushManager as its listener field.
 */
public interface PushCallback {
}
