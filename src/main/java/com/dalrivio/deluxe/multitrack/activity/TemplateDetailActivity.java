/*
 * Plays template previews in a vertical, page-by-page video list and starts the chosen template's
 * media selection or editing flow. The list and the starting index come in the launch intent, and
 * the activity finishes at once if the list is missing or empty. The layout manager's page
 * callbacks stop the old player and start or resume the new one through the shared PlayerManager
 * singleton. A tap on a downloaded template goes through TemplateManager and then to a book
 * editor, to SelectMediaActivity, or straight to TemplateUseActivity. Edit results with RESULT_OK
 * are passed back to the caller.
 */
package com.dalrivio.deluxe.multitrack.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.adapter.TemplateDetailAdapter;
import com.dalrivio.deluxe.multitrack.listener.OnViewPagerListener;
import com.dalrivio.deluxe.multitrack.manager.TemplateManager;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.LinearManager;
import com.dalrivio.deluxe.multitrack.model.template.LockingType;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceMedia;
import com.dalrivio.deluxe.multitrack.model.template.TemplateShowInfo;
import com.dalrivio.deluxe.multitrack.utils.IntentUtils;
import com.dalrivio.lite.R;

import app.util.helpers.GeneralHelpers;
import app.image.loader.ContextResourceHelper;
import lib.video.player.PlayerManager;
import lib.video.player.core.VideoPlayer;
import app.callbacks.PageSelectedRunnable;
import app.callbacks.TemplateDetailCloseClickListener;

import java.io.File;
import java.util.ArrayList;

public class TemplateDetailActivity extends BaseActivity{

    /**
     * Request codes for the media picker and the editors; CODE_EDIT is used for both the book
     * editor and TemplateUseActivity, so their results are handled the same way.
     */
    private static final int CODE_MEDIA_SELECT = 300;
    private static final int CODE_EDIT = 301;
    private static final String PARAM_DATA = "param_data";
    private static final String PARAM_POSITION = "param_ae_position";
    private static final String DELUXE = "deluxe";
    private final ArrayList<TemplateShowInfo> mAEInfoList = new ArrayList<>();
    /**
     * Replaceable slots of the template currently chosen; their count is the minimum number of
     * media the picker must return.
     */
    private final ArrayList<ReplaceMedia> mReplaceMediaList = new ArrayList<>();
    private int mPosition;
    public TemplateDetailAdapter mDetailAdapter;
    private RecyclerView mRvDetail;

    /**
     * The context must be an Activity, because it is cast to start this screen for a result.
     */
    public static void newInstance(Context context, ArrayList<TemplateShowInfo> list, int position, boolean deluxe,  int requestCode) {
        Intent intent = GeneralHelpers.createIntentWithExtra(context, TemplateDetailActivity.class, PARAM_POSITION, position);
        intent.putExtra(PARAM_DATA, list);
        intent.putExtra(DELUXE, deluxe);
        ((Activity)context).startActivityForResult(intent, requestCode);
        ((Activity)context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics outMetrics = CoreUtils.getMetrics();
        // Width over height, with + 0.0f forcing float division. For example, 1080x1920 gives
        // 0.5625, which equals 9/16, so that screen goes fullscreen when a virtual navigation bar
        // is present.
        float aspectRatio = outMetrics.widthPixels / (outMetrics.heightPixels + 0.0f);
        if (aspectRatio >= 9f / 16 && CoreUtils.checkDeviceVirtualBar(this)) {
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }
        setContentView(magicvideo.videoeditor.videomaker.videocollage.R.layout.bs);
        Intent intent = getIntent();
        ArrayList<TemplateShowInfo> list = intent.getParcelableArrayListExtra(PARAM_DATA);
        // Defaults to the first item; the same index is scrolled to and auto-played in initView.
        mPosition = intent.getIntExtra(PARAM_POSITION, 0);

        if (list != null && list.size() != 0) {
            mAEInfoList.addAll(list);
            initView();
        } else {
            finish();
        }
    }

    private void initView() {
        $(R.id.btnClose).setOnClickListener(new TemplateDetailCloseClickListener(this));
        $(R.id.btnExport).setVisibility(View.GONE);

        mRvDetail = $(magicvideo.videoeditor.videomaker.videocollage.R.id.ayq);
        LinearManager manager = new LinearManager(this, RecyclerView.VERTICAL, false);
        manager.setOnViewPagerListener(new OnViewPagerListener() {
            public boolean isNext = false;

            @Override
            public void onPageRelease(boolean isNext, final int position) {
                // Marks that a page change is under way, so the following onPageSelected starts
                // playback; the flag is cleared there after it is used.
                this.isNext = true;
                VideoPlayer player = PlayerManager.getInstance().currentPlayer;
                if (player != null) {
                    player.stop();
                }
            }

            @Override
            public void onPageSelected(final int position, boolean isBottom) {
                if (isNext) {
                    // Starts a new player when the selected page is not the one already playing;
                    // if it is the same page, the paused player is resumed instead of restarted.
                    if (position != PlayerManager.getInstance().playingPosition) {
                        View view = manager.findViewByPosition(position);
                        if (view != null) {
                            // Wraps the existing item view in a new holder only to reach its
                            // player view.
                            TemplateDetailAdapter.DetailHolder holder = new TemplateDetailAdapter.DetailHolder(view);
                            holder.mPlayerView.startPlayLogic();
                        }
                    } else {
                        PlayerManager.getInstance().resumePlaying();
                    }
                    runOnUiThread(new PageSelectedRunnable(TemplateDetailActivity.this, position));
                    isNext = false;
                }
            }
        });
        mRvDetail.setLayoutManager(manager);
        mDetailAdapter = new TemplateDetailAdapter(this, ContextResourceHelper.with(this));
        mDetailAdapter.setListener(new TemplateDetailAdapter.OnDetailListener() {
            @Override
            public void onClickItem(int position, TemplateShowInfo showInfo) {
                // Downloaded templates go on to media selection; the others start a download in
                // the adapter instead.
                if (showInfo.isExists()) {
                    onSelectMedia(showInfo);
                } else {
                    mDetailAdapter.startDown(position);
                }
            }

            @Override
            public void onShare(String localPath) {
                if (!TextUtils.isEmpty(localPath)) {
                    // Strings that start with "content" are parsed as a content URI; any other
                    // non-empty value is treated as a file path.
                    if (localPath.startsWith("content")) {
                        IntentUtils.shareVideo(TemplateDetailActivity.this, Uri.parse(localPath), getString(com.tapjoy.sdk.R.string.app_name));
                    } else {
                        IntentUtils.shareVideo(TemplateDetailActivity.this, new File(localPath), getString(com.tapjoy.sdk.R.string.app_name));
                    }
                } else {
                    onToast(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.a1c));
                }
            }
        });
        mRvDetail.setAdapter(mDetailAdapter);
        // Scrolls to the starting index, then hands over the data the adapter will bind.
        mRvDetail.scrollToPosition(mPosition);
        mDetailAdapter.addStyles(mAEInfoList);

        // Posted so that it runs after the list has laid out; before that, findViewByPosition
        // would return null and the first video would not start.
        mRvDetail.post(() -> {
            View view = manager.findViewByPosition(mPosition);
            if (view != null) {
                TemplateDetailAdapter.DetailHolder holder = new TemplateDetailAdapter.DetailHolder(view);
                holder.mPlayerView.startPlayLogic();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the player leaves fullscreen, that consumes the back press and the activity stays
        // open.
        if (PlayerManager.backFromFullScreen(this)) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every player kept by the shared manager as well as the adapter's own resources.
        PlayerManager.releaseAll();
        if (mDetailAdapter != null) {
            mDetailAdapter.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes the current video along with the activity's lifecycle; nothing
        // happens when no video is active.
        if (PlayerManager.getInstance().getCurrentVideo() != null){
            PlayerManager.getInstance().getCurrentVideo().onVideoPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PlayerManager.getInstance().getCurrentVideo() != null){
            PlayerManager.getInstance().getCurrentVideo().onVideoResume(true);
        }
    }

    /**
     * Loads the template from its local path through TemplateManager and picks the next screen in
     * the result callback. It shows a toast if loading fails, and it returns at once for a null
     * style.
     */
    public void onSelectMedia(TemplateShowInfo style) {
        if (style == null) {
            return;
        }
        TemplateManager.getInstance().setLocalPath(style.getLocalPath(), result -> {
            if (!result) {
                onToast(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.q7));
            } else {
                if (TemplateManager.getInstance().isBook()) {
                    // 电子相册
                    BookVideoActivity.newInstance(TemplateDetailActivity.this,  CODE_EDIT);
                } else {
                    mReplaceMediaList.clear();
                    mReplaceMediaList.addAll(TemplateManager.getInstance().getReplaceMediaList());
                    if (mReplaceMediaList.size() > 0) {
                        // Counts slot types to pick the picker mode: 1 when all slots lock to
                        // video, 2 when all lock to image, and 0 for any mix or other type. For
                        // example, 3 image slots and 0 video slots give mode 2.
                        int videoCount = 0, imageCount = 0, otherCount = 0;
                        for (ReplaceMedia replaceMedia : mReplaceMediaList) {
                            if (replaceMedia.getLockingType() == LockingType.LockingImage) {
                                imageCount++;
                            } else if (replaceMedia.getLockingType() == LockingType.LockingVideo) {
                                videoCount++;
                            } else {
                                otherCount++;
                            }
                        }
                        if (videoCount > 0 && imageCount == 0 && otherCount == 0) {
                            SelectMediaActivity.templateEdit(TemplateDetailActivity.this, 1, mReplaceMediaList, CODE_MEDIA_SELECT);
                        } else if (videoCount == 0 && imageCount > 0 && otherCount == 0) {
                            SelectMediaActivity.templateEdit(TemplateDetailActivity.this, 2, mReplaceMediaList,  CODE_MEDIA_SELECT);
                        } else {
                            SelectMediaActivity.templateEdit(TemplateDetailActivity.this, 0, mReplaceMediaList,  CODE_MEDIA_SELECT);
                        }
                    } else {
                        // A template with no replaceable slots skips media selection and goes
                        // straight to editing.
                        onEdit();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_MEDIA_SELECT) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList mediaList = data.getParcelableArrayListExtra("extra_media_list");
                // The picked media are accepted only if there are at least as many items as
                // replaceable slots; a shorter list is ignored and no edit starts.
                if (mediaList != null && mediaList.size() >= mReplaceMediaList.size()) {
                    TemplateManager.getInstance().setMediaList(mediaList);
                    onEdit();
                }
            }
        } else if (requestCode == CODE_EDIT) {
            if (resultCode == RESULT_OK && data != null) {
                // The edit result is passed on to this activity's caller, and then this screen
                // closes with the fade transition.
                setResult(RESULT_OK, data);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                finish();
            }
        }
    }

    private void onEdit() {
        // Opens the template editor on the template and media already set in TemplateManager; a
        // RESULT_OK from it returns here under CODE_EDIT.
        TemplateUseActivity.newInstance(this, CODE_EDIT);
    }
}
