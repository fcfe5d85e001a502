package app.video.editor.prefs;

import app.permission.item.PermissionGuideItem;

/**
 * Keeps the usage access request once it has been made.
 */
public class PermissionHolder {
    /**
     * Null until the first usage access check creates it; later checks reuse it.
     */
    public static PermissionGuideItem usageAccessRequest;
}
