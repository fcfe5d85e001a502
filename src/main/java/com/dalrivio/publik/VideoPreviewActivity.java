/*
 * An activity that previews one or more media entries, or a single mp3 played as music, by
 * building them into a VirtualVideo shown in a VirtualVideoView with a seek bar and time labels.
 * onCreate collects the entries from a viewed Uri, a single path extra or a list extra, then
 * initPlayer wires the player callbacks, and reload builds the video once read-storage permission
 * is held. The seek bar counts in the unit produced by s2ms, while the view is driven through
 * ms2s. mLastPlayPostion carries the position across onPause and onResume, and static flags decide
 * whether leaving with back deletes the previewed file.
 */
package com.dalrivio.publik;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.utils.Log;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.RUtils;
import com.dalrivio.deluxe.multitrack.utils.UriUtils;
import com.dalrivio.publik.utils.Utils;

import app.recorder.VideoPreviewBackListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class VideoPreviewActivity extends BaseActivity {
    /**
     * Extra key for a single path; only this route fills mPath, which deleteFile depends on.
     */
    public static final String ACTION_PATH = "action_path";
    /**
     * Extra key for a list of paths, read only when no single path is given.
     */
    public static final String PARAM_LIST_PATH = "param_list_path";
    private VirtualVideoView mVirtualVideoView;
    private ImageView mIvVideoPlayState;
    private TextView mTvVideoCurrentPos;
    private TextView mTvVideoDuration;
    private SeekBar mSbPlayControl;
    /**
     * Static, so it is shared by every instance; setPreView sets it and onBackPressed clears it
     * after one deletion.
     */
    private static boolean isPreView = false;
    /**
     * Holds a value from getCurrentPosition, which onResume converts with s2ms; -1 means there is
     * no position to restore.
     */
    private float mLastPlayPostion;
    private List<String> mList;
    /**
     * Static switch that makes deleteFile treat mPath as a content Uri instead of a file path.
     */
    private static boolean enableUri = false;
    private String mPath;
    private VirtualVideo mVirtualVideo;
    /**
     * Set only when the single path is taken as audio; the audio then plays as music and is not
     * added as a scene.
     */
    private String mAudioPath;
    private ImageView mIvAudioThumb;

    public static void gotoPlay(Context m, String path) {
        Intent i = new Intent(m, VideoPreviewActivity.class);
        i.putExtra(ACTION_PATH, path);
        m.startActivity(i);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK, which lets a Context that is not an Activity start this screen.
     */
    public static void gotoPlay(Context m, ArrayList<String> list) {
        Intent i = new Intent(m, VideoPreviewActivity.class);
        i.putStringArrayListExtra(PARAM_LIST_PATH, list);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        m.startActivity(i);
    }

    private static final int REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS = 1;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStrActivityPageName = getString(R.string.priview_title);

        setContentView(R.layout.vepub_activity_video_prieview);
        Intent intent = getIntent();

        mIvAudioThumb = (ImageView) $(R.id.ivAudioThumb);

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            mList = new ArrayList<String>();
            if (uri != null) {
                if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
                    mList.add(uri.getPath());
                } else {
                    mList.add(uri.toString());
                }

            }
        } else {
            mPath = intent.getStringExtra(ACTION_PATH);
            if (!TextUtils.isEmpty(mPath)) {
                boolean isAudio;

                mList = new ArrayList<String>();
                // The assignment inside the condition sets isAudio from the raw suffix; only when
                // that fails and the path is a Uri is the resolved absolute path checked. The
                // check is case-sensitive, so a name ending in MP3 counts as video.
                if (isAudio = mPath.endsWith("mp3")) {
                } else if (RUtils.isUri(mPath)) {
                    isAudio = UriUtils.getAbsolutePath(this, Uri.parse(mPath)).endsWith("mp3");
                }
                if (isAudio) {
                    mAudioPath = mPath;
                    mIvAudioThumb.setVisibility(View.VISIBLE);
                } else {
                    mList.add(mPath);
                }
            } else {
                // With no single path the list extra is used; it may be null, which the check
                // below handles.
                mList = intent.getStringArrayListExtra(PARAM_LIST_PATH);
            }
        }

        mTvVideoCurrentPos = (TextView) findViewById(R.id.tvEditorCurrentPos);
        mTvVideoDuration = (TextView) findViewById(R.id.tvEditorDuration);
        mSbPlayControl = (SeekBar) findViewById(R.id.sbEditor);
        mIvVideoPlayState = (ImageView) findViewById(R.id.ivPlayerState);
        mVirtualVideoView = (VirtualVideoView) findViewById(R.id.vvPriview);
        findViewById(R.id.btnLeft).setOnClickListener(new VideoPreviewBackListener(this));
        ((TextView) findViewById(R.id.tvTitle)).setText(mStrActivityPageName);
        mSbPlayControl.setOnSeekBarChangeListener(mOnSeekbarListener);
        // Temporary maximum until prepare replaces it with the real duration.
        mSbPlayControl.setMax(100);
        mLastPlayPostion = -1;
        // Nothing to play ends the activity here; returning also keeps reload from touching a null
        // mList.
        if ((mList == null || mList.isEmpty()) && TextUtils.isEmpty(mAudioPath)) {
            finish();
            return;
        }
        mVirtualVideo = new VirtualVideo();
        initPlayer();
        // On Android M and later a missing read grant defers reload to onRequestPermissionsResult
        // instead of calling it now.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> PERMISSIONS = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                PERMISSIONS.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (!PERMISSIONS.isEmpty()) {
                String[] requestPermissions = PERMISSIONS.toArray(new String[PERMISSIONS.size()]);
                requestPermissions(requestPermissions, REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS);
                return;
            }

        }

        reload();
    }

    /**
     * Pauses and clears the current video, then adds one scene per entry; an entry that addMedia
     * rejects is skipped after its stack trace is printed. Music is added only if the file exists,
     * and build then attaches the result to the view.
     */
    private void reload() {
        pauseVideo();
        mVirtualVideo.reset();

        int size = mList.size();
        for (int i = 0; i < size; i++) {
            Scene scene = VirtualVideo.createScene();

            try {
                scene.addMedia(mList.get(i));
                mVirtualVideo.addScene(scene);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }

        if (FileUtils.isExist(mAudioPath)) {
            try {
                mVirtualVideo.addMusic(VirtualVideo.createMusic(mAudioPath));
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }


        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS:
                // A single denied permission shows a toast and closes the activity; otherwise
                // reload runs. An empty permissions array skips the loop and goes straight to
                // reload.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        onToast(R.string.permission_external_storage_error);
                        finish();
                        return;
                    }
                }
                reload();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view and the video are nulled after release, so the null guards in onPause and
        // onBackPressed skip them afterwards.
        if (mVirtualVideoView != null) {
            mVirtualVideoView.stop();
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
    }

    private void initPlayer() {
        // Sets the preview aspect ratio to 0 and maps the player callbacks onto the UI updates
        // below.
        mVirtualVideoView.setPreviewAspectRatio(0);
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {

            @Override
            public void onPlayerPrepared() {
                // The duration is converted with s2ms so that the seek bar maximum and the
                // progress from onGetCurrentPosition share one unit.
                prepare(Utils.s2ms(mVirtualVideoView.getDuration()));

            }


            @Override
            public void onGetCurrentPosition(float position) {
                // Converted the same way as the duration, so progress stays within the maximum
                // that prepare sets.
                int ms = Utils.s2ms(position);
                mSbPlayControl.setProgress(ms);
                mTvVideoCurrentPos.setText(gettime(ms));
            }

            @Override
            public void onPlayerCompletion() {
                onComplete();
            }


            @Override
            public boolean onPlayerError(int what, int extra) {
                Log.e(TAG, "onPlayerError: " + what + " extra:" + extra);
                onToast(R.string.preview_error);
                return false;
            }
        });
        mVirtualVideoView.setOnClickListener(mPlayStateListener);

    }

    /**
     * Formats a value in the seek bar's unit for both time labels.
     */
    private String gettime(int ms) {
        return DateTimeUtils.stringForMillisecondTime(ms, false, true);
    }

    /**
     * 播放完毕
     */
    private void onComplete() {
        // Rewinds to the start and resets the controls but does not restart playback, so the play
        // icon stays shown until a click.
        onSeekTo(0);
        mSbPlayControl.setProgress(0);
        mIvVideoPlayState.setImageResource(R.drawable.vepub_btn_play);
        mIvVideoPlayState.setVisibility(View.VISIBLE);
        mTvVideoCurrentPos.setText(DateTimeUtils.stringForMillisecondTime(0, false, true));
    }

    /**
     * 准备完毕
     */
    private void prepare(int duration) {
        // Rewinds and sets the duration label and seek bar maximum, but resets the position label
        // only when no saved position is waiting (-1), then starts playback at once.
        if (mIvVideoPlayState.getVisibility() != View.VISIBLE) {
            mIvVideoPlayState.setVisibility(View.VISIBLE);
        }
        onSeekTo(0);
        mTvVideoDuration.setText(gettime(duration));
        mSbPlayControl.setMax(duration);
        if (mLastPlayPostion == -1) {
            mTvVideoCurrentPos.setText(gettime(0));
        }
        playVideo();//开始播放

    }


    /**
     * Both flags are static, so they must be set before the screen opens and apply to whichever
     * instance is open at the next back press.
     */
    public static void setPreView(boolean isPreView, boolean enableUri) {
        VideoPreviewActivity.isPreView = isPreView;
        VideoPreviewActivity.enableUri = enableUri;
    }


    @Override
    public void onBackPressed() {
        if (mVirtualVideoView != null && mVirtualVideoView.isPlaying()) {
            pauseVideo();
        }
        // The flag is cleared right after deleting, so a later back press does not delete again.
        if (isPreView) {
            deleteFile();
            isPreView = false;
        }
        super.onBackPressed();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mVirtualVideoView != null) {
            // The position is saved before pausing; onResume restores it only if it is above 0, so
            // a saved 0 leaves playback paused.
            mLastPlayPostion = mVirtualVideoView.getCurrentPosition();

            pauseVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the value is still -1, so nothing happens and prepare starts
        // playback instead.
        if (mLastPlayPostion > 0 && mVirtualVideoView != null) {
            onSeekTo(Utils.s2ms(mLastPlayPostion));
            mLastPlayPostion = -1;
            playVideo();
        }
    }

    @Override
    public void clickView(View v) {
        // Toggles between play and pause from the view's current state.
        if (mVirtualVideoView.isPlaying()) {
            pauseVideo();
        } else {
            playVideo();
        }
    }

    private View.OnClickListener mPlayStateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickView(v);
        }
    };

    private SeekBar.OnSeekBarChangeListener mOnSeekbarListener = new SeekBar.OnSeekBarChangeListener() {
        // Remembers whether playback was running when the drag began, so that it resumes only in
        // that case.
        private boolean IsPlayingOnSeek;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks once more to the final thumb position before playback resumes.
            seek(seekBar.getProgress());
            if (IsPlayingOnSeek) {
                playVideo();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (mVirtualVideoView.isPlaying()) {
                pauseVideo();
                IsPlayingOnSeek = true;
            } else {
                IsPlayingOnSeek = false;
            }

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek; the setProgress calls from onGetCurrentPosition arrive with
            // fromUser false, so they never cause a seek back into the player.
            if (fromUser) {
                seek(progress);
            }

        }

        private void seek(int progress) {
            mTvVideoCurrentPos.setText(DateTimeUtils.stringForMillisecondTime(progress, false, true));
            // Progress is in the seek bar's unit and is converted back with ms2s for the view.
            mVirtualVideoView.seekTo(Utils.ms2s(progress));
        }
    };

    /**
     * 删除文件
     */
    private void deleteFile() {
        // Only the single-path route sets mPath, so previews opened from a list or a viewed Uri
        // delete nothing.
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        if (enableUri) {
            getContentResolver().delete(Uri.parse(mPath), null, null);
        } else {
            try {
                int ret = -1;
                Uri delete;
                boolean isVide = false;
                MediaObject mo = null;
                mo = new MediaObject(this, mPath);
                // The media type picks the video or the image MediaStore table, and the row whose
                // _data column equals the path is deleted. If no row is removed, or the media
                // cannot be read, the file itself is deleted.
                isVide = mo.getMediaType() == MediaType.MEDIA_VIDEO_TYPE;
                delete = (isVide ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                ret = getContentResolver().delete(delete, "_data = ? ", new String[]{mPath});
                if (ret < 1) {
                    FileUtils.deleteAll(mPath);
                }
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
                FileUtils.deleteAll(mPath);
            }
        }

    }


    /**
     * Shows the pause icon, then fades it out and hides it while playing.
     */
    private void playVideo() {
        mVirtualVideoView.start();
        mIvVideoPlayState.setImageResource(R.drawable.vepub_btn_pause);
        mIvVideoPlayState.setAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        mIvVideoPlayState.setVisibility(View.INVISIBLE);
    }

    private void pauseVideo() {
        // Pauses only if the view is playing, yet always shows the play icon, so it is harmless to
        // call when already stopped.
        if (mVirtualVideoView.isPlaying()) {
            mVirtualVideoView.pause();
        }
        mIvVideoPlayState.setImageResource(R.drawable.vepub_btn_play);
        mIvVideoPlayState.setVisibility(View.VISIBLE);
    }


    /**
     * Takes a value in the seek bar's unit and converts it with ms2s before seeking.
     */
    private void onSeekTo(int msec) {
        mVirtualVideoView.seekTo(Utils.ms2s(msec));
    }
}
