/*
 * Started for a result with a media, a template media, a duration and an aspect ratio. onCreate
 * reads the media and the ratio, and closes at once when no media came. Otherwise the screen is a
 * single OK button. onSure returns the media's own trim start, show rect and angle, plus its clip
 * rect turned into fractions of its pixel size.
 */
package com.dalrivio.deluxe.multitrack.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.alvaza.models.MediaObject;

/**
 * Picks the part of a replaced template clip that is used: where it starts, and its crop and
 * place in the frame. The result carries "trim_start" (s), "show" and "crop" (0..1 of the media)
 * and "angle".
 */
public class InterceptAndCropActivity extends BaseActivity {

    private static final String EXTRA_MEDIA = "intercept_media";
    private static final String EXTRA_TEMP = "intercept_temp";
    private static final String EXTRA_DURATION = "intercept_duration";
    private static final String EXTRA_ASP = "intercept_asp";

    public float mCropAsp;
    private MediaObject mMediaObject;

    /**
     * MediaObject goes into the intent as a Parcelable. The result reaches
     * activity.onActivityResult under requestCode.
     */
    public static void newInstance(Activity activity, MediaObject object, int duration, MediaObject temp,
                                   float aspectRatio, int width, int height, int requestCode) {
        Intent intent = new Intent(activity, InterceptAndCropActivity.class);
        intent.putExtra(EXTRA_MEDIA, object);
        intent.putExtra(EXTRA_TEMP, temp);
        intent.putExtra(EXTRA_DURATION, duration);
        intent.putExtra(EXTRA_ASP, aspectRatio);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no media, the screen finishes without setting a result, so the caller gets
        // RESULT_CANCELED.
        mMediaObject = getIntent().getParcelableExtra(EXTRA_MEDIA);
        // The ratio defaults to 1 when the extra is missing.
        mCropAsp = getIntent().getFloatExtra(EXTRA_ASP, 1f);
        if (mMediaObject == null) {
            finish();
            return;
        }
        Button btnSure = new Button(this);
        btnSure.setText(android.R.string.ok);
        btnSure.setOnClickListener(v -> onSure());
        setContentView(btnSure);
    }

    /**
     * Keeps the clip as it was given: its start, frame place, crop and angle.
     */
    private void onSure() {
        Intent data = new Intent();
        data.putExtra("trim_start", mMediaObject.getTrimStart());
        data.putExtra("show", mMediaObject.getShowRectF());
        RectF clip = mMediaObject.getClipRectF();
        // "crop" is sent only when there is a clip rect and the media has a positive size.
        // Example: for 1920x1080 with clip (480, 270, 1440, 810), the crop is (0.25, 0.25, 0.75,
        // 0.75).
        if (clip != null && mMediaObject.getWidth() > 0 && mMediaObject.getHeight() > 0) {
            data.putExtra("crop", new RectF(clip.left / mMediaObject.getWidth(), clip.top / mMediaObject.getHeight(),
                    clip.right / mMediaObject.getWidth(), clip.bottom / mMediaObject.getHeight()));
        }
        data.putExtra("angle", mMediaObject.getShowAngle());
        setResult(RESULT_OK, data);
        finish();
    }
}
