package com.welvelix.common.ui;

/**
 * Holds the generated resource ID for th_primary in this package.
 */
public final class R$color {
    public static final int th_primary = 2131100607;
}
