/*
 * Exposes one integer resource identifier named app_name as a constant.
 */
package com.welvelix.common.track;

public final class R$string {
    public static final int app_name = 0x7f120070;
}
