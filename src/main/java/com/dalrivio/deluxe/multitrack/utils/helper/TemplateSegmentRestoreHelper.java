package com.dalrivio.deluxe.multitrack.utils.helper;

import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import java.util.ArrayList;

public class TemplateSegmentRestoreHelper {


    public void resetore(ArrayList<Scene> arrayList, ArrayList<CollageInfo> arrayList2) {
        // MTA-FILL
    }
}
