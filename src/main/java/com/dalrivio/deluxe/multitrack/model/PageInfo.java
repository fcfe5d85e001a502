package com.dalrivio.deluxe.multitrack.model;

import com.alvaza.models.Scene;
import java.util.ArrayList;

public class PageInfo {


    public PageInfo(Scene scene) {
        // MTA-FILL
    }

    public void addWordList(ArrayList<WordInfoExt> arrayList) {
        // MTA-FILL
    }

    public void addWordTemplateList(ArrayList<WordTemplateInfo> arrayList) {
        // MTA-FILL
    }
}
