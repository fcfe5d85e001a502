package com.google.android.gms.internal.measurement;

import java.util.List;

/**
 * Stand-in for Google Analytics' internal argument check: a call needs at least the given number
 * of arguments.
 */
public class zzh {
    public static void zzh(String name, int count, List<?> args) {
        if (args.size() < count) {
            throw new IllegalArgumentException(name + ": " + args.size() + " arguments given, " + count + " needed");
        }
    }
}
