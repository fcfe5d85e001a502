package com.google.android.gms.internal.mlkit_common;

/**
 * Stand-in for ML Kit's internal options builder.
 */
public class zzbe {
    private int mValue;

    public zzbe zza(int value) {
        mValue = value;
        return this;
    }

    public zzbi zzb() {
        return new zzbi(mValue);
    }
}
