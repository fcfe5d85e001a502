package com.google.android.gms.internal.mlkit_vision_common;

/**
 * Stand-in for ML Kit's internal options builder.
 */
public class zzag {
    private int mValue;

    public zzag zza(int value) {
        mValue = value;
        return this;
    }

    public zzak zzb() {
        return new zzak(mValue);
    }
}
