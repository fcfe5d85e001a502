package com.dalrivio.deluxe.multitrack.utils;

import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;

public class AnimUtil {


    public static void afreshBinAnim(EditActivity editActivity, Scene scene, int value, int value2) {
        // MTA-FILL
    }
}
