package com.welvelix.common.permissionguide;

/**
 * Holds the generated resource ID for view_runtime_permissions_guide in this package.
 */
public final class R$layout {
    public static final int view_runtime_permissions_guide = 2131562240;
}
