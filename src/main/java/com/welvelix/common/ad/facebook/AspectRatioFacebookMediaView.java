package com.welvelix.common.ad.facebook;

import android.content.Context;

import com.facebook.ads.MediaView;

/**
 * Facebook media view whose height follows its width at widthRatio:heightRatio (e.g. 16:9); with
 * no ratio set it measures as usual.
 */
public class AspectRatioFacebookMediaView extends MediaView {
    public int widthRatio;
    public int heightRatio;

    public AspectRatioFacebookMediaView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero or negative part of the ratio keeps the default measuring.
        if (widthRatio <= 0 || heightRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division truncates: width 1080 at 16:9 gives 1080 * 9 / 16 = 607.
        int height = width * heightRatio / widthRatio;
        // Both specs are EXACTLY, so the incoming height spec is ignored.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
