package com.welvelix.common;

/**
 * Holds the generated resource ID for is_tablet in this package.
 */
public final class R$bool {
    /**
     * A compile-time constant, so code that reads it gets the number inlined when compiled.
     */
    public static final int is_tablet = 2131034119;
}
