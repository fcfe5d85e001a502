package com.google.android.gms.internal.mlkit_vision_face;

/**
 * Stand-in for ML Kit's internal options object: one integer setting.
 */
public class zzcw {
    public final int value;

    public zzcw(int value) {
        this.value = value;
    }
}
