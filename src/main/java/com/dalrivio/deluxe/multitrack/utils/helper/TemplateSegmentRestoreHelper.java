/*
 * Offers a restore step, resetore, over a template's scene and collage lists that leaves both
 * lists as they are.
 */
package com.dalrivio.deluxe.multitrack.utils.helper;

import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import java.util.ArrayList;

public class TemplateSegmentRestoreHelper {


    /**
     * Makes the reversed segmentation of the template's media again. No clip can be in that state
     * here (SegmentReverseHelper gets no person mask), so there is nothing to make.
     */
    public void resetore(ArrayList<Scene> sceneList, ArrayList<CollageInfo> collageList) {
    }
}
