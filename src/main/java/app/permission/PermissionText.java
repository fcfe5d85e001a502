package app.permission;

/**
 * Provides the permission related text.
 */

public interface PermissionText {
    String getDescription();
}
