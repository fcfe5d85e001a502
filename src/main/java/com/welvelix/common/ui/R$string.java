package com.welvelix.common.ui;

/**
 * Holds the generated resource IDs of the strings this package reads.
 */
public final class R$string {
    public static final int ok = 2131955457;
    public static final int th_dialog_content_open_android_market_failed = 2131955456;
}
