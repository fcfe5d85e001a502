package com.alvaza.base.lib.utils;

import android.content.Context;
import java.io.File;

public class FileUtils {
    public static class IExport2 {
    }
    public static Object AsyncCopyFile(File p0, File p1, Object p2) {
        return null;
    }
    public static void deleteAll(File p0) {
    }
    public static boolean isExist(File p0) {
        return false;
    }
    public static String readTxtFile(File p0) {
        return null;
    }
    public static boolean savePhoto2Gallery(Context p0, String p1) {
        return false;
    }
    public static Object syncCopyFile(File p0, File p1, Object p2) {
        return null;
    }
    public static Object syncCopyFolder(File p0, File p1, Object p2) {
        return null;
    }
    public static String unzip(Context p0, String p1, String p2) {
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
