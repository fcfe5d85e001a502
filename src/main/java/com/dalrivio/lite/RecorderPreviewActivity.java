/*
 * Previews a recorded video whose path arrives in the launching Intent, then reports the user's
 * choice back to the caller as an activity result. onCreate reads the path and finishes at once if
 * the file is missing; otherwise it adjusts margins for the navigation bar and calls init. init
 * wires the seek bar, tap-to-toggle and the export, edit, back and share buttons, then build loads
 * the file as a single-scene VirtualVideo. PlayerEditorListener moves the seek bar and time labels
 * with playback, while the seek bar listener seeks the player the other way. Export, edit and
 * remake each return RESULT_OK and finish.
 */
package com.dalrivio.lite;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.InsertToGalleryUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.publik.BaseActivity;
import com.dalrivio.publik.ui.ExtSeekBar2;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;

import java.io.File;

/**
 * 录制后的预览
 */

public class RecorderPreviewActivity extends BaseActivity {

    /**
     * Intent extra key for the recorded file path, read once in onCreate.
     */
    public final static String RCORDER_PATH = "PATH";

    /**
     * Value put under KEY after an export, whether from the export button or the back menu.
     */
    public final static int SIGN_OUT = 88;

    /**
     * Value put under KEY when the user chooses edit; the path goes under TEMPLATE_PATH.
     */
    public final static int IMPORT_EDIT = 89;

    public final static String TEMPLATE_PATH = "path";

    public final static String KEY = "value";

    /**
     * Set only in onCreate; every action (export, edit, share, delete) works on this file.
     */
    private String mSrcPath;

    private VirtualVideo mVirtualVideo;

    private TextView mTvEnd, mTvStart;

    private VirtualVideoView mVirtualVideoView;

    private ExtSeekBar2 mSeekBar2;

    /**
     * Both the back key and the back button show this menu, so back never closes the screen
     * directly. Position 0 saves to the gallery and exports. Position 1 deletes the recording and
     * returns a remake result. Any other position leaves the activity open.
     */
    private void addBackMenu() {
        final String[] menu = getResources().getStringArray(
                R.array.veliteuisdk_recorder_save);
        SysAlertDialog.showListviewAlertMenu(this,
                getString(R.string.veliteuisdk_recorder_save), menu,
                (dialog, position) -> {
                    if (0 == position) {// 保存并导出
                        String file = insert2Gallery();
                        onExport(file);
                    } else if (1 == position) {
                        Utils.cleanTempFile(mSrcPath);
                        onRemake();
                    }
                });
    }

    /**
     * reset() drops any earlier scene before this one is added, so the player holds exactly one
     * media item. Failures in addMedia or build are only printed, and the activity stays open.
     */
    private void build() {
        Scene scene = VirtualVideo.createScene();
        try {
            scene.addMedia(new MediaObject(mSrcPath));
            mVirtualVideo.reset();
            mVirtualVideo.addScene(scene);
            try {
                mVirtualVideo.build(mVirtualVideoView);
            } catch (InvalidStateException e) {
                e.printStackTrace();
            }

        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the system navigation_bar_height in pixels only when the device has a virtual bar
     * that is currently shown. Otherwise it returns 0, including when the resource lookup finds no
     * id.
     */
    private int getNavigationBarHeights(Context activity) {
        int result = 0;
        if (hasNavBar(activity)) {
            if (isNavigationBarShow()) {
                Resources res = activity.getResources();
                int resourceId = res.getIdentifier(
                        "navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    result = res.getDimensionPixelSize(resourceId);
                }
            }
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private boolean hasNavBar(Context context) {
        return CoreUtils.checkDeviceVirtualBar(context);
    }


    private void init() {
        mVirtualVideo = new VirtualVideo();

        mVirtualVideoView = (VirtualVideoView) $(R.id.epvPreview);

        PlayerEditorListener editorlistener = new PlayerEditorListener();
        mTvStart = (TextView) $(R.id.tv_start);
        mTvEnd = (TextView) $(R.id.tv_end);

        mVirtualVideoView.setOnPlaybackListener(editorlistener);

        mSeekBar2 = (ExtSeekBar2) $(R.id.sb_time);

        mSeekBar2.setIsShowPrompt(false);

        mSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Records whether playback was running when the drag began, so that releasing the bar
            // resumes only a video that was already playing.
            private boolean play = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // setProgress calls from PlayerEditorListener also reach this method with fromUser
                // false, so this check stops them from seeking the player back onto itself.
                if (fromUser) {
                    mVirtualVideoView.seekTo(Utils.ms2s(progress));
                    mTvStart.setText(getTime(progress));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (play)
                    mVirtualVideoView.start();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                play = mVirtualVideoView.isPlaying();
                mVirtualVideoView.pause();
            }
        });


        // Tapping the preview area toggles between pause and play.
        $(R.id.rl_preview).setOnClickListener(view -> {
            if (mVirtualVideoView.isPlaying()) {
                mVirtualVideoView.pause();
            } else {
                mVirtualVideoView.start();
            }
        });

        $(R.id.btn_export).setOnClickListener(view -> {
            String file = insert2Gallery();
            onExport(file);
        });

        $(R.id.btn_edit).setOnClickListener(view -> {
            onEdit(mSrcPath);
        });

        $(R.id.btnFulfillBack).setOnClickListener(view -> {
            addBackMenu();
        });

        $(R.id.btn_share).setOnClickListener(view -> {
            onShare(new File(mSrcPath));
        });

        build();//预览视频


    }

    /**
     * 导出
     *
     * @return 保存的路径
     */
    private String insert2Gallery() {
        // onExport treats an empty result from this helper as a failed save.
        return InsertToGalleryUtils.insert2Gallery(this, mSrcPath, getString(R.string.app_name), PathUtils.getRerativePath());
    }

    /**
     * A visible navigation bar is inferred when the usable display height differs from the real
     * height. For example, real 2340 against usable 2214 gives true.
     */
    private boolean isNavigationBarShow() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        return realSize.y != size.y;
    }

    private void onEdit(String path) {
        Intent intent = new Intent();
        intent.putExtra(KEY, IMPORT_EDIT);
        intent.putExtra(TEMPLATE_PATH, path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The toast shows either the failure message or the saved path, but the activity closes with
     * SIGN_OUT in both cases, so a failed save still ends the preview.
     */
    private void onExport(String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            onToast(getString(R.string.export_failed));
        } else {
            onToast(filePath);
        }
        Intent intent = new Intent();
        intent.putExtra(KEY, SIGN_OUT);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void onRemake() {
        // No extras are attached, so the caller finds no KEY value and can tell a remake from an
        // export or an edit.
        setResult(Activity.RESULT_OK);
        finish();
    }


    /**
     * Returns silently if the file no longer exists. Any exception while building or launching the
     * chooser shows a share error toast.
     */
    private void onShare(final File file) {
        if (!file.exists()) {
            return;
        }
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);

            Uri uri;
            // From Android N onward a file URI cannot be shared with other apps, so a FileProvider
            // content URI under the package's ".fileprovider" authority is used instead.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this,
                        getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the receiving app read the content URI it is given.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sharingIntent.setType("video/*");
            startActivity(Intent.createChooser(sharingIntent, "Share"));
        } catch (Exception e) {
            onToast(R.string.veliteuisdk_share_error);
            e.printStackTrace();
        }
    }


    /**
     * Turns player callbacks into seek bar and label updates. The bar uses the same unit as the
     * max set in onPlayerPrepared.
     */
    private class PlayerEditorListener extends PlayerControl.PlayerListener {

        @Override
        public void onGetCurrentPosition(float fCurPos) {
            int time = Utils.s2ms(fCurPos);
            mSeekBar2.setProgress(time);
            mTvStart.setText(getTime(time));
        }

        @Override
        public void onPlayerPrepared() {
            // The bar's range is set from the total duration only once the player is prepared, and
            // playback then starts on its own.
            int duration = Utils.s2ms(mVirtualVideo.getDuration());
            mSeekBar2.setMax(duration);
            mVirtualVideoView.start();

            mTvEnd.setText(getTime(duration));
        }

        @Override
        public void onPlayerCompletion() {
            // On completion the player rewinds to the start and pauses, and the bar and start
            // label reset to 0, ready to replay.
            mVirtualVideoView.pause();
            mVirtualVideoView.seekTo(0);
            mSeekBar2.setProgress(0);
            mTvStart.setText(getTime(0));

        }
    }

    private void setMargins() {
        int heights = getNavigationBarHeights(this);
        View view = findViewById(R.id.fl_recorder);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Margins are applied only when the bar is taller than 80 px. A 126 px bar gives top and
        // bottom margins of 126, while a 48 px bar gives 0.
        if (heights > 80) {
            layoutParams.topMargin = heights;
            layoutParams.bottomMargin = heights;
        } else {
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
        }
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onBackPressed() {
        addBackMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.veliteuisdk_activity_recorder_preview);

        mSrcPath = getIntent().getStringExtra(RCORDER_PATH);
        // Finishing here, before setMargins and init, leaves both player fields null, which the
        // null checks in onDestroy and onPause account for.
        if (!FileUtils.isExist(mSrcPath)) {
            finish();
            return;
        }
        setMargins();
        init();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mVirtualVideoView) {
            // The view is stopped and cleaned up before the VirtualVideo it plays is released.
            // Both fields are then nulled so no later call touches freed players.
            mVirtualVideoView.stop();
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (null != mVirtualVideo) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Only pauses here, and nothing resumes playback automatically, so the user restarts it by
        // tapping the preview.
        if (mVirtualVideoView != null && mVirtualVideoView.isPlaying()) {
            mVirtualVideoView.pause();
        }
    }
}
