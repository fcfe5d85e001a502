package com.alvaza.base.http;

public class MD5 {
    public static float getMD5(String p0) {
        return 0f;
    }
}
