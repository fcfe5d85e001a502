/*
 * Runs the app's home screen and starts each media tool: recording, album picking, editing,
 * slideshow, collage, splicing and playback. Each tool screen is opened with a fixed request code,
 * and onActivityResult passes the result to a callback kept in a SparseArray under that code. Most
 * of those callbacks then open the next screen with request code 102, whose result
 * playResultListener plays. Menu taps go through onVideo, which checks storage permissions, and
 * then through handleMenuClick, which stores the chosen PageType in currentPage and asks the
 * interstitial controller to show an ad. The lifecycle methods use justCreated, the review-period
 * check and the launch count to decide when banner and interstitial ads load, preload or hide.
 */
package com.melrilix.videoeditor.main.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.common.appupdate.UpdateController;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.alvaza.exception.InvalidArgumentException;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.IShortVideoInfo;
import com.dalrivio.api.callback.IVESdkInitializeCallback;
import com.dalrivio.api.manager.EditObject;
import com.dalrivio.api.manager.FaceuInfo;
import com.dalrivio.pro.api.SdkEntry;
import com.dalrivio.publik.model.bean.DataBean;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.melrilix.videoeditor.ads.CommonRewardVideoActivity;
import com.melrilix.videoeditor.main.ui.adapter.AETemplateAdapter;
import com.melrilix.videoeditor.main.ui.dialog.RateStarsDialogFragment;
import com.melrilix.videoeditor.main.ui.presenter.MainPresenter;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import app.support.ThLog;
import ad.core.AdPresenterManager;
import ads.presenter.ContainerAdPresenter;
import ads.listener.AdListenerHelper;
import ads.listener.ClosableAdListener;
import ads.listener.FullScreenAdHelper;
import lib.common.core.config.ConfigManager;
import app.support.common.tracking.EventTracker;
import app.mvp.binding.BindPresenter;
import app.fgservice.DeviceUtils;
import lib.common.core.utils.ads.InterstitialAdHelper;
import app.image.loader.ContextResourceHelper;
import app.rewardads.InterstitialAdPresenter;
import app.prefs.AppPreferences;
import app.prefs.DateFormatUtils;
import app.prefs.FeedbackHelper;
import app.image.glide.GlideRequestManager;
import app.billing2.ActivityResultCallback;
import app.billing2.ReviewPeriodChecker;
import app.model.DraftItem;
import app.ui.event.AETemplateAdapterListener;
import app.ui.event.ExitConfirmClickListener;
import app.ui.event.ExitDialogAdListener;
import app.ui.event.ExitDismissClickListener;
import app.ui.event.MainDraftClickListener;
import app.ui.event.MainInterstitialAdListener;
import app.ui.event.MainProClickListener;
import app.ui.contract.DraftDataView;
import app.ui.contract.ExportView;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Implements DraftDataView, so showTemplates, showDraftDetail and onToast are the entry points for
 * data coming back to the screen. Every SDK launch here first sets modes on the presenter from
 * getPresenter() and calls initSdkConfig.
 */
@BindPresenter(MainPresenter.class)
public class MainActivity extends CommonRewardVideoActivity<ExportView> implements DraftDataView {

    public static final ThLog logger = ThLog.forClass(MainActivity.class);

    public AETemplateAdapter templateAdapter;
    public View draftEntryView;
    public ImageView coverImage;
    public TextView createTimeText;
    public TextView durationText;
    public List<DataBean> dataBeans;
    public DraftItem draftInfo;
    /**
     * Holds the id of a tap that was put on hold while the storage permission request is open, or
     * -1 when there is none. onRequestPermissionsResult replays it and resets it.
     */
    public int pendingClickId = -1;
    /**
     * Wall-clock time of the last tap that handleMenuClick saw, whether that tap was handled or
     * dropped.
     */
    public long lastClickTime = 0;
    public InterstitialAdPresenter adController;
    /**
     * True from onCreate until the end of the first onStart. That first onStart then skips the ad
     * loading that onCreate has just done.
     */
    public boolean justCreated = false;
    /**
     * Starts as SETTING. handleMenuClick overwrites it before most showAdsIfNeeded calls.
     */
    public PageType currentPage = PageType.SETTING;
    /**
     * Time from elapsedRealtime of the back press that showed the "press again" toast. A second
     * press must come within 3000 ms of this value to exit.
     */
    public long lastBackPressTime = 0L;
    /**
     * Created on first registration. Keyed by request code so onActivityResult can look up the
     * handler. Cleared in onDestroy.
     */
    public SparseArray<ActivityResultCallback> activityResultCallbacks;
    /**
     * At most one main banner presenter is kept. loadMainBannerAd destroys the old one before it
     * assigns a new one.
     */
    public ContainerAdPresenter mainBannerAdPresenter;
    public FrameLayout adContainer;
    /**
     * Written by ExitConfirmAndReminderDialogFragment but owned by the activity. Each new dialog
     * destroys the previous presenter, and onDestroy releases the last one.
     */
    public ContainerAdPresenter exitDialogAdPresenter;
    public View bannerView;
    /**
     * Set only on a fresh create whose launch intent carried a known "target" extra. When true,
     * the rate dialog is not shown.
     */
    public boolean handledIntentTarget;
    /**
     * Set in onPause and cleared in recordListener just before the editor opens.
     */
    public boolean wasPaused = false;
    public int pendingCount;

    /**
     * Entry points handleMenuClick can store in currentPage to mark which home-screen control the
     * user tapped.
     */
    public enum PageType {
        NONE,
        SETTING,
        PRO,
        START_EDITING,
        SLIDESHOW,
        COLLAGE,
        TEMPLATES,
        TOOLBOX,
        DRAFT_ITEM,
        DRAFT_MORE,
        TEMPLATES_ITEM,
        TEMPLATES_MORE,
        BANNER
    }




    /**
     * Exit confirmation dialog shown by onBackPressed. It is cancelable, so back or an outside tap
     * dismisses it without leaving the app.
     */
    public static class ExitConfirmAndReminderDialogFragment extends ThinkDialogFragment<MainActivity> {
        public static ExitConfirmAndReminderDialogFragment newInstance() {
            ExitConfirmAndReminderDialogFragment dialogFragment = new ExitConfirmAndReminderDialogFragment();
            dialogFragment.setCancelable(true);
            return dialogFragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = View.inflate(getContext(), R.layout.db, null);
            LinearLayout body = view.findViewById(R.id.ac_);
            ImageView adImageView = view.findViewById(R.id.a6s);

            // Outside the review period the dialog loads an ad card into its body and makes the ad
            // image visible. During the review period the image is hidden and no ad presenter is
            // made.
            if (!ReviewPeriodChecker.getInstance(getHostActivity()).isInReviewPeriod()) {
                MainActivity activity = getHostActivity();
                // Destroys the presenter left by an earlier dialog first, so reopening the dialog
                // replaces the presenter rather than adding another one.
                if (activity.exitDialogAdPresenter != null) {
                    activity.exitDialogAdPresenter.destroy(activity);
                }
                body.setBackgroundColor(0xFFFFFFFF);
                adImageView.setVisibility(View.VISIBLE);

                // The factory can return null. In that case only an error is logged and the dialog
                // still works, just without an ad.
                activity.exitDialogAdPresenter = AdPresenterManager.getInstance().createNativeAndBannerPresenterByName(activity, "NB_AppExitDialogCard");
                if (activity.exitDialogAdPresenter == null) {
                    MainActivity.logger.error("Create AdPresenter from AD_PRESENTER_APP_EXIT_DIALOG is null", null);
                } else {
                    // The listener is given the activity plus the image view and body that belong
                    // to this dialog's layout.
                    activity.exitDialogAdPresenter.callback = new ExitDialogAdListener(activity, adImageView, body);
                    activity.exitDialogAdPresenter.loadAd(activity);
                }
            } else {
                adImageView.setVisibility(View.GONE);
            }
            ((ImageView) view.findViewById(R.id.a8s)).setImageResource(R.drawable.avb);
            TextView exitButton = view.findViewById(R.id.kg);
            TextView cancelButton = view.findViewById(R.id.lj);
            TextView messageText = view.findViewById(R.id.bhq);

            messageText.setText(getString(R.string.k_));
            cancelButton.setText(getString(R.string.es));

            // Both buttons get this fragment. Cancel uses ExitDismissClickListener and exit uses
            // ExitConfirmClickListener.
            cancelButton.setOnClickListener(new ExitDismissClickListener(this));
            exitButton.setOnClickListener(new ExitConfirmClickListener(this));

            return view;
        }
    }




    /**
     * Click handler for the home-screen entries. On API 23 and above it checks storage access:
     * WRITE_EXTERNAL_STORAGE only below API 29 and READ_EXTERNAL_STORAGE always. Any missing
     * permission is requested with request code 1, and the tap is held in pendingClickId until the
     * answer arrives. For example, on API 28 with neither permission granted both are requested,
     * while on API 30 only READ is.
     */
    public void onVideo(View view) {
        // Cleared first, so an id left over from an earlier request that was never answered is not
        // replayed for a different tap.
        pendingClickId = -1;
        int buttonId = view.getId();
        boolean isVideoReady = true;
        // Below API 23 permissions are granted at install time, so isVideoReady stays true and the
        // tap is handled at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsToRequest = new ArrayList<>();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (!permissionsToRequest.isEmpty()) {
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 1);
                isVideoReady = false;
            }
        }

        if (isVideoReady) {
            handleMenuClick(buttonId);
        } else {
            pendingClickId = buttonId;
        }
    }

    /**
     * Debounced menu dispatcher used for direct taps and for taps replayed after a permission
     * grant. Most entries only record the target page and call adController.showAdsIfNeeded. The
     * camera entry instead opens the recorder directly, and the settings entry only records the
     * page.
     */
    @SuppressLint("NonConstantResourceId")
    public final void handleMenuClick(@IdRes int menuId) {
        // Ignore clicks that come within 800 ms of the previous one
        if (System.currentTimeMillis() - lastClickTime < 800) {
            // The timestamp is refreshed even when a tap is dropped. Taps 500 ms apart therefore
            // keep being ignored until a gap of at least 800 ms occurs.
            lastClickTime = System.currentTimeMillis();
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (menuId) {
            case R.id.a99:
                currentPage = PageType.BANNER;
                adController.showAdsIfNeeded();
                break;
            case R.id.bjx:
                // The recorder is started with request code 100, so its result goes to
                // recordListener.
                EventTracker.getInstance().logEvent("tap_entry_camera", null);
                getPresenter().setEditMode(0);
                BaseSdkEntry.record(MainActivity.this, 100);
                break;
            case R.id.bk0:
                currentPage = PageType.TEMPLATES;
                adController.showAdsIfNeeded();
                break;
            case R.id.bko:
                currentPage = PageType.START_EDITING;
                adController.showAdsIfNeeded();
                break;
            case R.id.bkp:
                currentPage = PageType.SLIDESHOW;
                adController.showAdsIfNeeded();
                break;
            case R.id.bk1:
                currentPage = PageType.TOOLBOX;
                adController.showAdsIfNeeded();
                break;
            case R.id.bjy:
                currentPage = PageType.COLLAGE;
                adController.showAdsIfNeeded();
                break;
            case R.id.bjs:
                currentPage = PageType.DRAFT_MORE;
                adController.showAdsIfNeeded();
                break;
            case R.id.bk8:
                currentPage = PageType.TEMPLATES_MORE;
                adController.showAdsIfNeeded();
                break;
            // Settings is the only entry that neither calls showAdsIfNeeded nor opens an SDK
            // screen.
            case R.id.a_b:
                currentPage = PageType.SETTING;
                break;
        }
    }

    /**
     * Sets album mode 2 and media type 0 before initSdkConfig, then opens the album with request
     * code 2019, which musicAlbumListener handles. Album mode goes back to 0 right after the
     * launch, so later launches such as openVideoEditor, which never set album mode, do not carry
     * the slideshow value.
     */
    public final void openSlideshowAlbum() {
        getPresenter().setAlbumMode(2);
        getPresenter().setMediaType(0);
        getPresenter().initSdkConfig();
        getPresenter().setEditMode(0);
        SdkEntry.openAlbum(MainActivity.this, 2, 2019);
        getPresenter().setAlbumMode(0);
    }

    /**
     * SparseArray.put replaces any callback already stored under the same request code, so one
     * code maps to exactly one callback.
     */
    public final void registerActivityResultCallback(int requestCode, ActivityResultCallback callback) {
        if (activityResultCallbacks == null) {
            activityResultCallbacks = new SparseArray<>();
        }
        activityResultCallbacks.put(requestCode, callback);
    }

    /**
     * Loads the main-page native/banner ad into the given container. Any earlier presenter is
     * destroyed first. If the factory returns null, only an error is logged. Otherwise the
     * listener below shows the ad once it loads.
     */
    public final void loadMainBannerAd(final FrameLayout adContainerView) {
        if (mainBannerAdPresenter != null) {
            mainBannerAdPresenter.destroy(this);
        }
        adContainerView.setBackgroundColor(0xFFFFFFFF);

        mainBannerAdPresenter = AdPresenterManager.getInstance().createNativeAndBannerPresenterByName(this, "NB_MainPageBannerCard");
        if (mainBannerAdPresenter == null) {
            MainActivity.logger.error("Create AdPresenter from AD_PRESENTER_MAIN_PAGE_BANNER_CARD is null", null);
        } else {
            mainBannerAdPresenter.callback = new ClosableAdListener() {
                @Override
                public void onAdLoaded(String adType) {
                    // The load can finish after the activity has started finishing. The ad is then
                    // not shown and the container's visibility is left unchanged.
                    if (isFinishing()) {
                        return;
                    }
                    if (mainBannerAdPresenter == null) {
                        MainActivity.logger.debug("mExitDialogAdPresenter is null");
                    } else {
                        // The container is made visible only here, after a load succeeds. Until
                        // then it keeps whatever visibility the layout or onResume gave it.
                        adContainerView.setVisibility(View.VISIBLE);
                        // A "NativeBanner" ad type gets the white background again just before it
                        // is shown.
                        if ("NativeBanner".equals(adType)) {
                            adContainerView.setBackgroundColor(0xFFFFFFFF);
                        }
                        mainBannerAdPresenter.showAd((Activity) MainActivity.this, adContainerView);
                    }
                }

                // The remaining callbacks pass impression, click, shown and closed events to the
                // shared ad helpers. Load and show failures are only logged and do not change the
                // container.
                @Override public void onAdImpression() {
                    FullScreenAdHelper.notifyImpression(this);
                }

                @Override public void onAdClicked() {
                    AdListenerHelper.attachCloseListener(this);
                }

                @Override public void onAdShown() {
                    FullScreenAdHelper.notifyShown(this);
                }

                @Override public void onAdFailedToLoad(String errorCode) {
                    logger.error("onAdFailedToLoad: " + errorCode, null);
                }

                @Override public void onAdFailedToShow(String errorCode) {
                    logger.error("onAdFailedToLoad: " + errorCode, null);
                }

                @Override public void onAdClosed() {
                    AdListenerHelper.detachCloseListener(this);
                }
            };
            mainBannerAdPresenter.loadAd(this);
        }
    }

    /**
     * Turns on collage mode before initSdkConfig and opens the album with request code 1022.
     * spliceListener passes the picked files to the splice screen.
     */
    public final void openCollageAlbum() {
        getPresenter().setMediaType(0);
        getPresenter().setCollageMode(true);
        getPresenter().initSdkConfig();
        SdkEntry.openAlbum(MainActivity.this, 2, 0, 1022);
    }

    /**
     * Opens media selection with request code 102, so the finished output comes back to
     * playResultListener and is played.
     */
    public final void openVideoEditor() {
        getPresenter().initSdkConfig();
        getPresenter().setEditMode(0);
        BaseSdkEntry.selectMedia(MainActivity.this, 102);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Handles request code 2019. It expects RESULT_OK data to carry the "album_result" list, and
     * sends the whole list to musicAlbum only when the first path is not empty.
     */
    public final ActivityResultCallback musicAlbumListener = new ActivityResultCallback() {
        @Override
        public void onActivityResult(Context context, int resCode, Intent data) {
            if (resCode == Activity.RESULT_OK) {
                ArrayList<String> pathList = data.getStringArrayListExtra("album_result");
                if (pathList.size() > 0 && !TextUtils.isEmpty(pathList.get(0))) {
                    SdkEntry.musicAlbum(context, pathList, 102);
                }
            }
        }
    };

    /**
     * Handles request code 100, the recorder. Result code 10 opens the album with request code 116
     * instead, and editAlbumListener handles that result.
     */
    public final ActivityResultCallback recordListener = new ActivityResultCallback() {
        @Override
        public void onActivityResult(Context context, int resCode, Intent data) {
            if (resCode == 10) {
                SdkEntry.openAlbum(context, 0, 116);
                return;
            }

            if (resCode == Activity.RESULT_OK) {
                FaceuInfo info = data.getParcelableExtra("intent_key_faceu");
                if (info != null) {
                    Log.e("faceu美颜参数", info.toString());
                }

                String videoPath = data.getStringExtra("intent_key_video_path");
                ArrayList<String> videoClipPaths = data.getStringArrayListExtra("intent_key_video_list_path");
                String imagePath = data.getStringExtra("intent_key_picture_path");

                Log.e("MainActivity", String.format("Video path：%s,Picture path：%s  ,clips: %s", videoPath, imagePath, videoClipPaths));

                // Record mode 2 with a video or a clip list, or record mode 1 with a picture,
                // passes control to selectMedia and stops here. Any other case falls through and
                // builds the edit list. For example, mode 0 with both a video path and a picture
                // path gives [video, picture].
                if (MainActivity.this.getPresenter().getRecordConfig().recordMode == 2) {
                    if (videoPath != null || (videoClipPaths != null && videoClipPaths.size() > 0)) {
                        BaseSdkEntry.selectMedia(context);
                        return;
                    }
                } else if (MainActivity.this.getPresenter().getRecordConfig().recordMode == 1) {
                    if (imagePath != null) {
                        BaseSdkEntry.selectMedia(context);
                        return;
                    }
                }

                // Collect the recorded video (or its clips) and picture paths
                ArrayList<String> pathList = new ArrayList<>();
                String recordedVideoPath = data.getStringExtra("intent_key_video_path");
                // A single video path wins over the clip list, and the clips are used only when
                // that path is empty. A picture path, if present, is always added last.
                if (!TextUtils.isEmpty(recordedVideoPath)) {
                    pathList.add(recordedVideoPath);
                } else {
                    List<String> recordedClipPaths = data.getStringArrayListExtra("intent_key_video_list_path");
                    if (recordedClipPaths != null) {
                        int size = recordedClipPaths.size();
                        for (int i = 0; i < size; i++) {
                            pathList.add(recordedClipPaths.get(i));
                        }
                    }
                }
                String recordedImagePath = data.getStringExtra("intent_key_picture_path");
                if (!TextUtils.isEmpty(recordedImagePath)) {
                    pathList.add(recordedImagePath);
                }
                Log.e("MainActivity", "readRecordResult: " + pathList);
                Log.e("MainActivity", "onActivityResult: " + pathList);
                MainActivity.this.getPresenter().initSdkConfig();
                MainActivity.this.wasPaused = false;
                // An InvalidArgumentException, for example from an input list the SDK rejects, is
                // only printed and no editor opens.
                try {
                    SdkEntry.editMedia(context, pathList, 102);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles request code 101. Result code 11 opens the recorder with request code 100. RESULT_OK
     * passes the picked paths to albumOnly, with its result going to code 102.
     */
    public final ActivityResultCallback albumListener = new ActivityResultCallback() {
        @Override
        public void onActivityResult(Context context, int resCode, Intent data) {

            if (resCode == 11) {
                BaseSdkEntry.record(MainActivity.this, 100);
            } else if (resCode == Activity.RESULT_OK) {
                ArrayList<String> pathList = data.getStringArrayListExtra("album_result");

                getPresenter().initSdkConfig();
                try {
                    SdkEntry.albumOnly(context, pathList, 0, 102);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles request code 116, the album opened from the recorder. Picked paths go straight to
     * the editor, whose result comes back under code 102.
     */
    public final ActivityResultCallback editAlbumListener = new ActivityResultCallback() {
        @Override
        public void onActivityResult(Context context, int resCode, Intent data) {

            if (resCode == Activity.RESULT_OK) {
                ArrayList<String> pathList = data.getStringArrayListExtra("album_result");

                getPresenter().initSdkConfig();
                try {
                    SdkEntry.editMedia(context, pathList, 102);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles request code 102, the result of every editing flow. It checks for null data and
     * plays the "edit_result" output path when one is present.
     */
    public final ActivityResultCallback playResultListener = new ActivityResultCallback() {
        @Override
        public void onActivityResult(Context context, int resCode, Intent data) {
            if (resCode == Activity.RESULT_OK && data != null) {
                String outPath = data.getStringExtra("edit_result");
                String mimeType = data.getStringExtra("mime_type");
                if (outPath != null) {
                    Log.d("MainActivity", outPath);
                    BaseSdkEntry.playVideo(MainActivity.this, outPath);
                }
            }
        }

    };


    /**
     * Handles request code 112. It builds an EditObject from the trimmed path, converts an
     * optional integer crop Rect to RectF, and copies the start and end times, which default to 0
     * when missing.
     */
    public final ActivityResultCallback trimListener = new ActivityResultCallback() {
        @Override
        public void onActivityResult(Context context, int resCode, Intent data) {

            if (resCode == Activity.RESULT_OK) {
                EditObject editObject = new EditObject(data.getStringExtra("trim_media_path"));

                Rect rect = data.getParcelableExtra("trim_crop_rect");
                if (rect != null) {
                    editObject.setCropRect(new RectF(rect));
                }
                editObject.setStartTime(data.getFloatExtra("trim_start_time", 0));
                editObject.setEndTime(data.getFloatExtra("trim_end_time", 0));
                try {
                    SdkEntry.editMedia(context, editObject, 102);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles request code 1012. Only the first picked path is played, and only when it is not
     * empty.
     */
    public final ActivityResultCallback playAlbumListener = new ActivityResultCallback() {
        @Override
        public void onActivityResult(Context context, int resCode, Intent data) {
            if (resCode == Activity.RESULT_OK) {
                ArrayList<String> pathList = data.getStringArrayListExtra("album_result");
                if (pathList.size() > 0 && !TextUtils.isEmpty(pathList.get(0))) {
                    BaseSdkEntry.playVideo(context, pathList.get(0));
                }
            }
        }
    };

    /**
     * Handles request code 1022, the collage album. The whole selection is sent to splice when the
     * first path is not empty.
     */
    public ActivityResultCallback spliceListener = new ActivityResultCallback() {
        @Override
        public void onActivityResult(Context context, int resCode, Intent data) {
            if (resCode == Activity.RESULT_OK) {
                ArrayList<String> pathList = data.getStringArrayListExtra("album_result");
                if (pathList.size() > 0 && !TextUtils.isEmpty(pathList.get(0))) {
                    try {
                        SdkEntry.splice(context, pathList, 102);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }

                }

            }
        }
    };

    /**
     * Follows one of two exit rules. When the exit dialog is enabled, back shows it unless a
     * fragment with the same tag already exists, so repeated presses do not stack dialogs.
     * Otherwise back works as a double press: a press at 10000 ms shows the toast; a second press
     * at 12500 ms (2500 ≤ 3000) exits; a press at 14000 ms instead (4000 > 3000) shows the toast
     * again and restarts the window.
     */
    @Override
    public void onBackPressed() {
        String dialogTag = "ExitConfirmAndReminderDialogFragment";
        final int backPressedClickIntervalToExit = 3000;
        final int backPressedToastDuration = Toast.LENGTH_SHORT;

        if (DateFormatUtils.isExitDialogEnabled()) {
            if (getSupportFragmentManager().findFragmentByTag(dialogTag) == null) {
                ExitConfirmAndReminderDialogFragment.newInstance().showSafely(this, dialogTag);
            }
        } else {
            // elapsedRealtime is used so changes to the wall clock cannot open or close the exit
            // window.
            long curTime = SystemClock.elapsedRealtime();
            if (curTime - lastBackPressTime > backPressedClickIntervalToExit) {
                Toast.makeText(this, com.dalrivio.lite.R.string.th_toast_press_again_to_exit, backPressedToastDuration).show();
                lastBackPressTime = SystemClock.elapsedRealtime();
            } else {
                EventTracker.getInstance().logEvent("exit_app", null);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int appOpenCount = 0;
        boolean handled = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.b3);
        UltimateBarX.statusBar(this)
                .fitWindow(true)
                .colorRes(R.color.a0e)
                .light(true)
                .lvlColorRes(R.color.a0e)
                .apply();

        // Only a fresh create counts as a launch and triggers the update check, so recreating the
        // activity after a configuration change does not increment the count. On a restore
        // appOpenCount stays 0.
        if (savedInstanceState == null) {
            appOpenCount = AppPreferences.getLaunchCount(this);
            AppPreferences.setLaunchCount(this, appOpenCount + 1);
            UpdateController.getInstance().checkForUpdate(this);
        }

        // The presenter is initialised and its SDK configuration built before any deep-link launch
        // further down opens an SDK screen.
        getPresenter().initialize();

        getPresenter().initSdkConfig();


        // 注册activity结果回调
        registerActivityResultCallback(100, recordListener);
        // These codes must match the ones passed when each screen is opened: 100 for the recorder,
        // 2019 from openSlideshowAlbum, 1022 from openCollageAlbum and 102 from every edit flow.
        // Any code not listed here is ignored in onActivityResult.
        registerActivityResultCallback(101, albumListener);
        registerActivityResultCallback(116, editAlbumListener);
        registerActivityResultCallback(102, playResultListener);
        registerActivityResultCallback(1012, playAlbumListener);
        registerActivityResultCallback(112, trimListener);
        registerActivityResultCallback(2019, musicAlbumListener);
        registerActivityResultCallback(1022, spliceListener);

        findViewById(R.id.a9p).setOnClickListener(new MainProClickListener(this));
        bannerView = findViewById(R.id.a99);
        adContainer = findViewById(R.id.cf);
        draftEntryView = findViewById(R.id.bjo);
        coverImage = findViewById(R.id.a7u);
        createTimeText = findViewById(R.id.bdq);
        durationText = findViewById(R.id.bdn);
        View upgradeView = findViewById(R.id.bjp);

        upgradeView.setOnClickListener(new MainDraftClickListener(this));

        getPresenter().loadDraft();


        // 模板列表
        RecyclerView templateRecyclerView = findViewById(R.id.atd);
        // Templates are shown in a four-column grid. The adapter starts empty, and showTemplates
        // fills it.
        templateRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        templateAdapter = new AETemplateAdapter();
        templateAdapter.listener = new AETemplateAdapterListener(this);
        templateRecyclerView.setAdapter(templateAdapter);
        getPresenter().loadTemplates();

        // Deep-link handling runs only on a fresh create and only when the intent has an action.
        // The "target" extra picks one of three launches, and an unknown or empty target leaves
        // handled false.
        if (savedInstanceState == null && getIntent() != null) {
            logger.debug("intent ===> " + getIntent());
            Intent intent = getIntent();
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                String target = intent.getStringExtra("target");
                logger.debug("action: " + action);
                if (!TextUtils.isEmpty(target)) {
                    switch (target) {
                        case "video_edit":
                            openVideoEditor();
                            handled = true;
                            break;
                        case "video_collage":
                            openCollageAlbum();
                            handled = true;
                            break;
                        case "slideshow":
                            openSlideshowAlbum();
                            handled = true;
                            break;
                        default:
                            break;
                    }
                }
            }
            handledIntentTarget = handled;
        }

        // Marks the first start so onStart skips the banner and interstitial loading done here.
        justCreated = true;
        // The main-page interstitial controller is created and starts loading now. The music-album
        // interstitial is preloaded for later.
        adController = new MainInterstitialAdListener(this, this, "I_MainPage");
        adController.create();
        adController.loadAds();
        InterstitialAdHelper.preload(this, "I_MusicAlbum");

        // The banner loads here only outside the review period and from the second launch on (the
        // stored count read before this launch is at least 1). It also needs the config boolean to
        // be false. That boolean is looked up under the string config returns for
        // "app_ShowMainPageCardAdOnlyBack", with true as the fallback.
        if (!ReviewPeriodChecker.getInstance(this).isInReviewPeriod() && appOpenCount > 0) {
            ConfigManager configManager = ConfigManager.getInstance();
            if (!configManager.getBoolean(configManager.getString("app_ShowMainPageCardAdOnlyBack"), true)) {
                loadMainBannerAd(adContainer);
            }
        }


        getPresenter().startBackgroundTasks();
        getPresenter().checkAppState();
        // The rate dialog is skipped when the launch intent has already opened an SDK screen, so
        // the two do not compete for the screen.
        boolean shouldShowRateDialog = !handledIntentTarget && FeedbackHelper.shouldShowRateDialog(this);
        if (shouldShowRateDialog) {
            RateStarsDialogFragment.newInstance().showSafely(this, "RateStarsDialogFragment");
        }

    }

    /**
     * Releases the stored result callbacks and both ad presenters after the superclass teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activityResultCallbacks != null) {
            activityResultCallbacks.clear();
        }
        if (exitDialogAdPresenter != null) {
            exitDialogAdPresenter.destroy(this);
        }
        if (mainBannerAdPresenter != null) {
            mainBannerAdPresenter.destroy(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }

    /**
     * Handles request code 1. A single denied permission shows a toast and finishes the activity.
     * If the arrays are empty, the loop finds no denial and goes on as if access were granted. The
     * application is cast to IVESdkInitializeCallback, so it must implement that interface. After
     * the SDK is initialised, any held tap is replayed through handleMenuClick 500 ms later on
     * this thread's looper.
     */
    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.a4x), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }

            ((IVESdkInitializeCallback) getApplication()).initializeDalriVio();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pendingClickId != -1) {
                        handleMenuClick(pendingClickId);
                        pendingClickId = -1;
                    }
                }
            }, 500);
        }
    }

    /**
     * Drafts are queried on every resume, so the draft entry reflects drafts added or removed
     * while another screen was open. During the review period the ad container is hidden whether
     * or not a draft exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        List<IShortVideoInfo> draftInfos = SdkEntry.getDraftList(this);
        boolean hasDraft = !(draftInfos == null || draftInfos.size() == 0);
        //有草稿走这里
        if (hasDraft) {
            Point size = DeviceUtils.getScreenSize(this);
            float screenLength = size.y * 1.0f;
            float screenWidth = size.x;
            float scale = screenLength / screenWidth;
            // With a draft shown, the banner entry appears only on screens taller than 16:9. A
            // 1080x2340 screen gives 2.17 > 1.78, so it is visible. A 1080x1920 screen gives
            // exactly 1.78, which is not greater, so it is hidden.
            if (scale > 16F / 9F) {
                bannerView.setVisibility(View.VISIBLE);
            } else {
                bannerView.setVisibility(View.GONE);
            }

            draftEntryView.setVisibility(View.VISIBLE);
            getPresenter().loadDraft();
        }
        //没草稿走这里
        else {
            bannerView.setVisibility(View.VISIBLE);
            draftEntryView.setVisibility(View.GONE);
        }
        if (ReviewPeriodChecker.getInstance(this).isInReviewPeriod()) {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The rewarded-ad outcomes only log an analytics event and grant nothing else here.
     */
    @Override
    public void onRewardedAdClosedAndRewarded() {
        EventTracker.getInstance().logEvent("main_gift_reward_success", null);

    }

    @Override
    public void onRewardedAdFailed() {
        EventTracker.getInstance().logEvent("main_gift_reward_fail", null);
    }

    /**
     * On every start after the first one, outside the review period, the main banner reloads and
     * the interstitials load again. The exit-dialog ad is also preloaded when that dialog is
     * enabled and its presenter is on. Preloading of the eight banner and dialog placements used
     * by later screens also runs on the first start.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!justCreated && !ReviewPeriodChecker.getInstance(this).isInReviewPeriod()) {
            loadMainBannerAd(adContainer);
            AdPresenterManager adPresenterManager = AdPresenterManager.getInstance();
            if (DateFormatUtils.isExitDialogEnabled()) {
                String presenterId = "NB_AppExitDialogCard";
                if (adPresenterManager.isPresenterEnabled(presenterId)) {
                    logger.debug("PreLoad ad, presenterId: " + presenterId);
                    adPresenterManager.preloadNativeBannerAd(this, presenterId);
                }
            }
            adController.loadAds();

        }
        justCreated = false;
        if (!ReviewPeriodChecker.getInstance(this).isInReviewPeriod()) {
            AdPresenterManager.getInstance().preloadNativeBannerAd(this, "NB_MediaSelectBannerCard");
            AdPresenterManager.getInstance().preloadNativeBannerAd(this, "NB_EditPageBannerCard");
            AdPresenterManager.getInstance().preloadNativeBannerAd(this, "NB_EditSlideshowBannerCard");
            AdPresenterManager.getInstance().preloadNativeBannerAd(this, "NB_EditTemplateBannerCard");
            AdPresenterManager.getInstance().preloadNativeBannerAd(this, "NB_EditCollageBannerCard");
            AdPresenterManager.getInstance().preloadNativeBannerAd(this, "NB_ExitSlideshowDialogCard");
            AdPresenterManager.getInstance().preloadNativeBannerAd(this, "NB_ExitTemplateDialogCard");
            AdPresenterManager.getInstance().preloadNativeBannerAd(this, "NB_ExitCollageDialogCard");
        }
    }
    /**
     * Shows the text in an auto-hiding dialog rather than a Toast.
     */
    @Override
    public void onToast(String text) {
        SysAlertDialog.showAutoHideDialog(MainActivity.this, null, text, Toast.LENGTH_SHORT);
    }

    /**
     * The adapter list is always cleared. For null or empty input notifyDataSetChanged is not
     * called, so the grid is not told about the clearing.
     */
    @Override
    public void showTemplates(List<DataBean> templates) {
        templateAdapter.context = MainActivity.this;
        templateAdapter.templates.clear();
        if (templates != null && templates.size() > 0) {
            templateAdapter.templates.addAll(templates);
            templateAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns at once when the activity is already destroyed, since the draft can arrive after the
     * screen is gone. The draft duration is treated as seconds, so 12.5 becomes 12500 ms before
     * formatting.
     */
    @Override
    public void showDraftDetail(DraftItem draftInfo) {
        if (isDestroyed()) {
            return;
        }

        this.draftInfo = draftInfo;
        ((GlideRequestManager) ContextResourceHelper.with(this)).loadString(draftInfo.videoInfo.getCover()).into(coverImage);

        createTimeText.setText(DateFormatUtils.formatDate(draftInfo.videoInfo.getCreateTime()));

        String time = DateTimeUtils.stringForMillisecondTime((long) (draftInfo.videoInfo.getDuration() * 1000), false, true);
        durationText.setText(time);
    }

    /**
     * Rewarded-video placement name this screen provides to the rewarded-video activity it
     * extends.
     */
    @Override
    public String getRewardedVideoPresenterStr() {
        return "R_MainPage";
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Request code 117 is handled directly: RESULT_OK finishes the activity and other results are
     * ignored. Every other code goes to the callback registered for it. For example, 1012 reaches
     * playAlbumListener, while an unregistered code does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 117) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else {
            if (activityResultCallbacks != null) {
                ActivityResultCallback callback = activityResultCallbacks.get(requestCode);
                if (callback != null) {
                    callback.onActivityResult(this, resultCode, data);
                }
            }
        }
    }

}
