package com.google.android.gms.internal.mlkit_vision_face;

/**
 * Stand-in for ML Kit's internal options builder (no ML Kit detector here reads the setting).
 */
public class zzcs {
    public zzcs zza(int value) {
        return this;
    }

    public zzcw zzb() {
        return new zzcw();
    }
}
