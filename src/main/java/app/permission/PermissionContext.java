/*
 * Holds the shared PermissionManager, fetched when an instance is created.
 */
package app.permission;

public class PermissionContext {

    public PermissionManager permissionManager = PermissionManager.getInstance();

    public static PermissionContext instance;
}
