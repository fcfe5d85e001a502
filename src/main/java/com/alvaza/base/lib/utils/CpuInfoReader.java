package com.alvaza.base.lib.utils;

import android.os.Build;

public class CpuInfoReader {
    /** Whether the device's main ABI is an x86 one. */
    public static boolean isX86CPU() {
        // The preferred ABI comes first; both x86 and x86_64 match.
        return Build.SUPPORTED_ABIS.length > 0 && Build.SUPPORTED_ABIS[0].startsWith("x86");
    }
    public static void readCpuAllInfo() {
    }
}
