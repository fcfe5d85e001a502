package com.alvaza.base.lib.utils;

import android.content.Context;
import java.io.File;

public class FileUtils {
    public static class IExport2 {
    }
    public static void deleteAll(File p0) {
    }
    public static boolean isExist(File p0) {
        return false;
    }
    public static String readTxtFile(File p0) {
        return null;
    }
    public static Object unzip(Context p0, String p1, String p2) {
        return null;
    }
    public static String unzip(String p0, String p1) {
        return null;
    }
    public static void writeText2File(String p0, File p1) {
    }
    public static void zip(String p0, String p1, String p2, String p3, String p4, String p5) {
    }
    public static class AsyncCopyFile {
    }
}
