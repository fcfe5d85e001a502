package com.alvaza.base.ireader;

public class ExImageReader {
    public static void native_init() {
    }
}
