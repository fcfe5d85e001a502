package com.alvaza.base.lib.utils;

public class DeviceSupportUtils {
    public static boolean checkSupportAllKeyFrame() {
        return false;
    }
}
