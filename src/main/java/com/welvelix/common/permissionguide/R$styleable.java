package com.welvelix.common.permissionguide;

/**
 * Holds the generated styleable of ToggleView: its attribute IDs and their indexes.
 */
public final class R$styleable {
    public static final int[] ToggleView = {2130775810, 2130775809};
    public static final int ToggleView_colorBackground = 0;
    public static final int ToggleView_colorButton = 1;
}
