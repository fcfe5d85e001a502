package com.alvaza.base.lib.utils;

public class CpuInfoReader {
    public static boolean isX86CPU() {
        return false;
    }
    public static void readCpuAllInfo() {
    }
}
