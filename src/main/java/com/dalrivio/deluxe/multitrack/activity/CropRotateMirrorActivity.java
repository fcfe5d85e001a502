package com.dalrivio.deluxe.multitrack.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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
        // The ratio is passed as -1f.
        AECropRotateMirrorActivity.onAECropRotateMirror(context, scene, -1f, requestCode);
    }

    /**
     * Edits the clip of this scene for a frame of ratio asp; the page opens at time (seconds into
     * the clip), which it reads as "extra_ext_progress".
     */
    public static void onCropEdit(Context context, Scene scene, float asp, float time, boolean fixedAngle,
                                  int requestCode) {
        // The context must be an Activity: it is cast to one to start the page for a result, which
        // comes back under requestCode.
        Intent intent = new Intent(context, AECropRotateMirrorActivity.class)
                .putExtra("intent_extra_scene", scene)
                .putExtra("media_asp", asp)
                .putExtra("extra_ext_progress", time);
        ((Activity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(com.dalrivio.lite.R.anim.push_bottom_in, com.dalrivio.lite.R.anim.push_top_out);
    }
}
