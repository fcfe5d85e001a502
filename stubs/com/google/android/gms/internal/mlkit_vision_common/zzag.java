package com.google.android.gms.internal.mlkit_vision_common;

/**
 * Stand-in for ML Kit's internal options builder (no ML Kit detector here reads the setting).
 */
public class zzag {
    public zzag zza(int value) {
        return this;
    }

    public zzak zzb() {
        return new zzak();
    }
}
