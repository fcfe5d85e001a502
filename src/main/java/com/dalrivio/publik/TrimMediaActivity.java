package com.dalrivio.publik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.SysAlertDialog;

/**
 * Trims one medium. RESULT_OK carries the trimmed scene ("intent_extra_scene"), and the range as
 * "trim_media_path", "trim_start_time" and "trim_end_time" (seconds).
 */
public class TrimMediaActivity extends BaseActivity {

    /**
     * Times in these extras are float seconds.
     */
    public static final String EXTRA_SCENE = "intent_extra_scene";
    public static final String TRIM_MEDIA_PATH = "trim_media_path";
    public static final String TRIM_START_TIME = "trim_start_time";
    public static final String TRIM_END_TIME = "trim_end_time";
    /** Where an intercept (trim and save) leaves the saved clip. */
    public static final String EDIT_RESULT = "edit_result";
    private static final String EXTRA_INTERCEPT = "intent_extra_intercept";
    /** The shortest clip a trim may leave, in seconds. */
    public static final float MIN_TRIM_DURATION = 1f;
    /** Seek bar steps per second. */
    private static final int STEPS = 10;

    private Scene mScene;
    private MediaObject mMedia;
    private float mStart;
    private float mEnd;
    private TextView mTvRange;

    public static void onTrim(Context context, Scene scene, int requestCode) {
        Intent intent = new Intent(context, TrimMediaActivity.class);
        intent.putExtra(EXTRA_SCENE, scene);
        start(context, intent, requestCode);
    }

    /**
     * Trims a video and saves the kept range as a new video, returned as "edit_result".
     */
    public static void onIntercept(Context context, Scene scene, int requestCode) {
        Intent intent = new Intent(context, TrimMediaActivity.class);
        intent.putExtra(EXTRA_SCENE, scene);
        intent.putExtra(EXTRA_INTERCEPT, true);
        start(context, intent, requestCode);
    }

    /**
     * Trims the sound of a video for use as music.
     */
    public static void onMusictTrim(Context context, MediaObject media, int requestCode) {
        // Wraps the medium in a new scene so the same trim screen and result apply.
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(media);
        onTrim(context, scene, requestCode);
    }

    private static void start(Context context, Intent intent, int requestCode) {
        // Without an Activity no result can come back, and FLAG_ACTIVITY_NEW_TASK is required.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Keeps a range inside [0, duration] with start before end and at least MIN_TRIM_DURATION
     * long (or the whole medium when it is shorter). Moving the start pushes the end and the
     * other way round, as given by startMoved.
     */
    public static float[] fixRange(float start, float end, float duration, boolean startMoved) {
        // Example: duration 10, start 9.5, end 9.8, start moved: end becomes min(10, 10.5) = 10
        // and start 9. With the end moved from 0.2 to 0.5, start becomes 0 and end 1.
        float min = Math.min(MIN_TRIM_DURATION, duration);
        // Both ends are clamped first, so an end before the start is caught by the length check
        // below.
        start = Math.max(0, Math.min(start, duration));
        end = Math.max(0, Math.min(end, duration));
        if (end - start < min) {
            if (startMoved) {
                end = Math.min(duration, start + min);
                start = end - min;
            } else {
                start = Math.max(0, end - min);
                end = start + min;
            }
        }
        return new float[]{start, end};
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vepub_activity_trim_media);
        mScene = getIntent().getParcelableExtra(EXTRA_SCENE);
        mMedia = mScene != null && !mScene.getAllMedia().isEmpty() ? mScene.getAllMedia().get(0) : null;
        if (mMedia == null) {
            finish();
            return;
        }
        // In seconds, like mStart and mEnd.
        final float duration = mMedia.getIntrinsicDuration();
        mStart = mMedia.getTrimStart();
        // A trim end not after the trim start, such as an untrimmed 0, means the whole medium.
        mEnd = mMedia.getTrimEnd() > mStart ? mMedia.getTrimEnd() : duration;
        mTvRange = findViewById(R.id.vepub_trim_range);
        final SeekBar sbStart = findViewById(R.id.vepub_trim_start);
        final SeekBar sbEnd = findViewById(R.id.vepub_trim_end);
        // Truncated: for 12.34 s the bars reach 12.3, so once a bar is moved the last 0.04 s
        // cannot be kept.
        int max = (int) (duration * STEPS);
        sbStart.setMax(max);
        sbEnd.setMax(max);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The setProgress calls below call back with fromUser false; this return stops
                // them from running the fix again.
                if (!fromUser) {
                    return;
                }
                boolean startMoved = seekBar == sbStart;
                float[] range = fixRange(sbStart.getProgress() / (float) STEPS, sbEnd.getProgress() / (float) STEPS,
                        duration, startMoved);
                mStart = range[0];
                mEnd = range[1];
                // Writes the corrected range back so a bar cannot stay past the other; truncation
                // may drop up to one step.
                sbStart.setProgress((int) (mStart * STEPS));
                sbEnd.setProgress((int) (mEnd * STEPS));
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // Set before the listeners are attached, so the starting range is shown as it is and not
        // run through fixRange.
        sbStart.setProgress((int) (mStart * STEPS));
        sbEnd.setProgress((int) (mEnd * STEPS));
        sbStart.setOnSeekBarChangeListener(listener);
        sbEnd.setOnSeekBarChangeListener(listener);
        showRange();
        findViewById(R.id.vepub_trim_cancel).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.vepub_trim_sure).setOnClickListener(v -> onSure());
    }

    private void showRange() {
        mTvRange.setText(DateTimeUtils.stringForMillisecondTime((long) (mStart * 1000), true, true) + " - "
                + DateTimeUtils.stringForMillisecondTime((long) (mEnd * 1000), true, true));
    }

    private void onSure() {
        mMedia.setTimeRange(mStart, mEnd);
        if (getIntent().getBooleanExtra(EXTRA_INTERCEPT, false)) {
            saveClip();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SCENE, mScene);
        intent.putExtra(TRIM_MEDIA_PATH, mMedia.getMediaPath());
        intent.putExtra(TRIM_START_TIME, mStart);
        intent.putExtra(TRIM_END_TIME, mEnd);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void saveClip() {
        VirtualVideo virtualVideo = new VirtualVideo();
        virtualVideo.addScene(mScene);
        ExportConfiguration exportConfig = BaseSdkEntry.getSdkService().getExportConfig();
        VideoConfig config = new VideoConfig();
        config.setVideoEncodingBitRate((int) exportConfig.getVideoBitratebps());
        config.setVideoFrameRate(exportConfig.getVideoFrameRate());
        // The saved clip gets a temporary mp4 name in the video folder.
        String output = PathUtils.getTempFileNameForSdcard(PathUtils.getVideoPath(), "VIDEO", "mp4");
        virtualVideo.export(this, output, config, new ExportListener() {
            @Override
            public void onExportStart() {
                SysAlertDialog.showLoadingDialog(TrimMediaActivity.this, R.string.wait);
            }

            @Override
            public boolean onExporting(int progress, int max) {
                return true;
            }

            @Override
            public void onExportEnd(int result, int errorCode, String savePath) {
                SysAlertDialog.cancelLoadingDialog();
                // On failure the screen stays open with a toast, so the user can try again.
                if (result >= BaseVirtual.RESULT_SUCCESS) {
                    Intent intent = new Intent();
                    intent.putExtra(EDIT_RESULT, savePath);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    onToast(getString(R.string.veliteuisdk_preview_error));
                }
            }
        });
    }
}
