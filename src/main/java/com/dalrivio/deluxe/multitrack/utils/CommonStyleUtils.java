package com.dalrivio.deluxe.multitrack.utils;

import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import java.io.File;

public class CommonStyleUtils extends com.dalrivio.publik.utils.CommonStyleUtils {


    public static void getConfig(File file, StyleInfo styleInfo) {
        // MTA-FILL
    }


}
