package com.google.android.gms.internal.mlkit_common;

/**
 * Stand-in for ML Kit's internal options object: one integer setting.
 */
public class zzbi {
    public final int value;

    public zzbi(int value) {
        this.value = value;
    }
}
