package com.google.android.gms.internal.measurement;

/**
 * Stand-in for Google Analytics' internal native-value kinds.
 */
public enum zzbl {
}
