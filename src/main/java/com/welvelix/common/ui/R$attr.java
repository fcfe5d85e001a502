package com.welvelix.common.ui;

/**
 * Holds the generated resource ID for colorPrimary in this package.
 */
public final class R$attr {
    public static final int colorPrimary = 2130775808;
}
