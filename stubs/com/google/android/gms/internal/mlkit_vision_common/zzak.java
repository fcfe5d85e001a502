package com.google.android.gms.internal.mlkit_vision_common;

/**
 * Stand-in for ML Kit's internal options object: one integer setting.
 */
public class zzak {
    public final int value;

    public zzak(int value) {
        this.value = value;
    }
}
