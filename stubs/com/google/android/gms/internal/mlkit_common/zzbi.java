package com.google.android.gms.internal.mlkit_common;

/**
 * Stand-in for ML Kit's internal options object (no ML Kit detector here reads it).
 */
public class zzbi {
}
