package com.google.android.gms.internal.mlkit_common;

/**
 * Stand-in for ML Kit's internal options builder (no ML Kit detector here reads the setting).
 */
public class zzbe {
    public zzbe zza(int value) {
        return this;
    }

    public zzbi zzb() {
        return new zzbi();
    }
}
