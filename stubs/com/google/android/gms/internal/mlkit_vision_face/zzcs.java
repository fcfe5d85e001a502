package com.google.android.gms.internal.mlkit_vision_face;

/**
 * Stand-in for ML Kit's internal options builder.
 */
public class zzcs {
    private int mValue;

    public zzcs zza(int value) {
        mValue = value;
        return this;
    }

    public zzcw zzb() {
        return new zzcw(mValue);
    }
}
