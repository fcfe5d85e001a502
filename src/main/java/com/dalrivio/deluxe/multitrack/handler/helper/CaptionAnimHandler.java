package com.dalrivio.deluxe.multitrack.handler.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * The caption in/out animation picker of the subtitle panel; the kit's handler
 * (com.dalrivio.publik.fragment.helper) built for the editor's fragment.
 */
public class CaptionAnimHandler extends com.dalrivio.publik.fragment.helper.CaptionAnimHandler {

    public CaptionAnimHandler(Activity activity, Context context, View parent, IPreviewCaptionAnim iPreviewCaptionAnim) {
        super(context, parent, iPreviewCaptionAnim);
    }
}
