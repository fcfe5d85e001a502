package com.dalrivio.deluxe.multitrack.utils;

import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import java.io.File;

public class CommonStyleUtils {


    public static void getConfig(File file, StyleInfo styleInfo) {
        // MTA-FILL
    }

    public static void init(int value, int value2) {
        // MTA-FILL
    }
}
