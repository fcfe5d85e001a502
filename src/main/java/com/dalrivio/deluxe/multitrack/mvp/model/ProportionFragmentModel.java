package com.dalrivio.deluxe.multitrack.mvp.model;

import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;

public class ProportionFragmentModel {


    public void fixMediaShowRectF(EditActivity editActivity, Scene scene, int[] ints, int[] ints2) {
        // MTA-FILL
    }
}
