/*
 * Immutable link between a PermissionHandler and one guide item; PermissionHandler.getGuideItem
 * creates it and stores it on that item.
 */
package app.permission;

import app.permission.item.PermissionGuideItemImpl;

/**
 * Store the relaton of PermissionHandler and PermissionGuideItemImpl.
 */
public final class PermissionPair {
    public final PermissionHandler permissionUtil;
    public final PermissionGuideItemImpl permissionInfo;

    public PermissionPair(PermissionHandler permissionUtil,
                          PermissionGuideItemImpl permissionInfo) {
        this.permissionUtil = permissionUtil;
        this.permissionInfo = permissionInfo;
    }
}
