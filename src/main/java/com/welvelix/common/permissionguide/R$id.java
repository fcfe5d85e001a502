package com.welvelix.common.permissionguide;

/**
 * Holds the generated resource IDs of the views this package looks up.
 */
public final class R$id {
    public static final int iv_hand = 2131365636;
    public static final int ripple_desc_permission = 2131365635;
    public static final int toggle_permission = 2131365634;
    public static final int v_grant_permission = 2131365633;
    public static final int v_permission_intro = 2131365632;
}
