package com.dalrivio.deluxe.multitrack.activity;

import android.content.Context;

import com.alvaza.models.Scene;
import com.dalrivio.lite.ae.AECropRotateMirrorActivity;

/**
 * Crop, rotate and mirror one clip. The screen is the kit's crop page (AECropRotateMirrorActivity),
 * which returns the edited scene as "intent_extra_scene".
 */
public class CropRotateMirrorActivity {

    /**
     * Edits the clip of this scene at its own ratio.
     */
    public static void onCropEdit(Context context, Scene scene, boolean fixedAngle, int requestCode) {
        AECropRotateMirrorActivity.onAECropRotateMirror(context, scene, -1f, requestCode);
    }

    /**
     * Edits the clip of this scene for a frame of ratio asp.
     */
    public static void onCropEdit(Context context, Scene scene, float asp, float time, boolean fixedAngle,
                                  int requestCode) {
        AECropRotateMirrorActivity.onAECropRotateMirror(context, scene, asp, requestCode);
    }
}
