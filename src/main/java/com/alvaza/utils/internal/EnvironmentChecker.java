package com.alvaza.utils.internal;

import android.content.Context;
import java.io.File;

public class EnvironmentChecker {
    public static void check(Context p0, File p1) {
    }
}
