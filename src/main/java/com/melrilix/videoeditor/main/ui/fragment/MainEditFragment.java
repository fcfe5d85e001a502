/*
 * Runs the edit tab of the main screen. The tab shows a banner, up to two recent drafts, and entry
 * buttons that open editing, collage, trim, converter, toolbox, template, settings and upgrade
 * screens. Most taps only record an AdInterstitialType and ask the interstitial presenter to show
 * an ad; for those taps the navigation is done in its onAdInterstitialClosed callback, which
 * switches on the stored type and then resets it to NONE. Each flow writes fields of the shared
 * AppConfig singleton and calls initSdkConfiguration before starting an SDK screen with a request
 * code. Results come back through onActivityResult, which looks up the handler registered for that
 * code in onCreate.
 */
package com.melrilix.videoeditor.main.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.activity.ThinkActivity;
import com.welvelix.common.ui.mvp.view.PresentableTabFragment;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.SdkService;
import com.dalrivio.api.manager.FaceuInfo;
import com.dalrivio.deluxe.multitrack.api.IShortVideoInfo;
import com.dalrivio.pro.api.SdkEntry;
import com.dalrivio.pro.api.VEAPI;
import com.dalrivio.publik.model.bean.DataBean;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.melrilix.videoeditor.common.ConfigData;
import com.melrilix.videoeditor.main.ui.activity.DraftActivity;
import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;
import com.melrilix.videoeditor.main.ui.activity.SettingsActivity;
import com.melrilix.videoeditor.main.ui.activity.ToolboxActivity;
import com.melrilix.videoeditor.main.ui.dialog.DraftDeleteDialogFragment;
import com.melrilix.videoeditor.main.ui.dialog.DraftOperateFragment;
import com.melrilix.videoeditor.main.ui.dialog.DraftRenameDialogFragment;
import com.melrilix.videoeditor.main.ui.presenter.EditPresenter;

import app.support.common.tracking.EventTracker;
import app.tabs.TabCoordinator;
import app.mvp.binding.BindPresenter;
import app.support.ThLog;
import ads.presenter.ContainerAdPresenter;
import ad.core.AdPresenterManager;
import app.rewardads.InterstitialAdPresenter;
import app.prefs.AppPreferences;
import app.prefs.DateFormatUtils;
import app.billing2.ActivityResultCallback;
import app.billing2.AppConfig;
import app.billing2.ReviewPeriodChecker;
import app.model.DraftItem;
import app.ui.contract.DraftListView;
import app.ui.contract.DraftPresenter;
import app.ui.listener.AlbumSpliceResultHandler;
import app.ui.listener.DraftDeleteCallback;
import app.ui.listener.DraftRenameCallback;
import app.ui.listener.EditMediaResultHandler;
import app.ui.listener.ExtractSoundResultHandler;
import app.ui.listener.MusicAlbumResultHandler;
import app.ui.listener.PlayVideoResultHandler;
import app.ui.listener.TrimResultHandler;
import app.ui.listener.VideoInterceptResultHandler;
import ads.listener.ClosableAdListener;
import app.fgservice.DeviceUtils;
import app.base.common.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * EditPresenter is named as this tab's presenter. getPresenter() is typed as DraftPresenter, and
 * its loadDrafts is the only presenter call made here. Draft lists arrive through the
 * DraftListView method showDraftData.
 */
@BindPresenter(EditPresenter.class)
public class MainEditFragment extends PresentableTabFragment<DraftPresenter> implements DraftListView, View.OnClickListener {

    private static final String TAG = "MainEditFragment";
    /**
     * Starting value of mAlbumStatue. Nothing in this class assigns that field again, so
     * albumResultHandler always passes 0 to SdkEntry.albumOnly.
     */
    public static final int DEFAULT_VALUE = 0;
    private static final ThLog gDebug = ThLog.forClass(MainEditFragment.class);
    /* 相册的状态*/
    private int mAlbumStatue = DEFAULT_VALUE;
    /**
     * Non-null only while the continue-draft dialog from checkExistsShortVideo is showing. This
     * stops a second dialog from opening. Either dialog button clears it, and onDestroy dismisses
     * the dialog and clears it.
     */
    private Dialog mDialog = null;
    /**
     * Holds the id of the last tapped view. onClick sets it before calling onVideoImp.
     */
    private int mLastClickViewId = -1;
    /**
     * Timestamp in milliseconds used by the 800 ms tap debounce in onVideoImp.
     */
    private long mlLastClickTime = 0;
    private View mBannerView;
    private View mDraftViewContainer;
    private View mDraftView1;
    private View mDraftView2;
    /**
     * The layout may not contain this view, so showBannerPlaceholder checks it for null before
     * changing its visibility.
     */
    @Nullable
    private View mVBannerPlaceholderContainer;
    private ImageView mDraftPreview1;
    private ImageView mDraftPreview2;
    private TextView mDraftTitle1;
    private TextView mDraftTitle2;
    private TextView mDraftDuration1;
    private TextView mDraftDuration2;
    private ImageView mDraftOp1;
    private ImageView mDraftOp2;
    /**
     * The draft shown in card 1, set by showDraftData. It stays null until drafts have loaded, and
     * the DRAFT_ITEM_1 branch shows an error toast in that case.
     */
    private IShortVideoInfo mCurrentDraftVideoInfo1;
    private IShortVideoInfo mCurrentDraftVideoInfo2;
    private boolean mIsFreshStart = false;
    /**
     * Destination waiting for the interstitial to close. onVideoImp or its caller sets it,
     * onAdInterstitialClosed reads it and then sets it back to NONE.
     */
    private AdInterstitialType mAdInterstitialType = AdInterstitialType.SETTING;
    /**
     * Created in initInterAd from onCreate. onVideoImp and onStart dereference it without a null
     * check, so it must exist before the first tap or start.
     */
    private InterstitialAdPresenter mAdsInterstitialDelegate;
    /**
     * Replaced on every showBannerCardAd call; the previous instance is destroyed first. onDestroy
     * destroys the last one.
     */
    private ContainerAdPresenter mBannerAdPresenter;
    private List<DataBean> mDataBeanList;
    private FrameLayout mAdFrameLayout;
    /**
     * Maps a request code to the callback for its activity result. It is created on first
     * registration and cleared in onDestroy.
     */
    private SparseArray<ActivityResultCallback> mRegisteredActivityResultHandlers;
    private int mPosition;
    /**
     * Set true in onPause and false in onCameraResult just before the editor opens.
     */
    private boolean enableCheckDraft = false;
    /**
     * Singleton handlers shared across instances. They are registered for request codes 2019, 2009
     * and 2020.
     */
    private final ActivityResultCallback albumMusicAlbumResultHandler = MusicAlbumResultHandler.INSTANCE;
    private final ActivityResultCallback albumVideoInterceptResultHandler = VideoInterceptResultHandler.INSTANCE;
    private final ActivityResultCallback albumExtractSoundResultHandler = ExtractSoundResultHandler.INSTANCE;
    /**
     * Method reference to onCameraResult, registered for request code 100. checkSR(100) therefore
     * routes its recording result here.
     */
    private final ActivityResultCallback cameraResultHandler = this::onCameraResult;
    /**
     * Registered for request code 101. With result code 11 it starts recording again with code
     * 100, so the next result goes to cameraResultHandler. On RESULT_OK it passes the picked paths
     * to albumOnly with code 102, which leads to editResultHandler.
     */
    private final ActivityResultCallback albumResultHandler = (context, resultCode, data) -> {
        if (resultCode == 11) {
            checkSR(100);
        } else if (resultCode == Activity.RESULT_OK) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ArrayList<String> albumResult = data.getStringArrayListExtra("album_result");
                // Pushes the current AppConfig values to the SDK before the next screen opens.
                // Every launch in this class does this first.
                AppConfig.getInstance(activity).initSdkConfiguration();
                try {
                    // If albumOnly rejects the path list, the exception is only printed and no
                    // screen opens.
                    SdkEntry.albumOnly(context, albumResult, mAlbumStatue, 102);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Bound to this fragment and registered for request code 116. onCameraResult uses that code
     * when the camera returns result code 10.
     */
    private final ActivityResultCallback cameraAlbumResultHandler = new EditMediaResultHandler(this);
    /**
     * Registered for request code 102, the code the editor is opened with in several places. A
     * successful result carries the exported file path in "edit_result", and that file is played
     * with BaseSdkEntry.playVideo.
     */
    private final ActivityResultCallback editResultHandler = (context, resultCode, data) -> {
        if (resultCode == Activity.RESULT_OK && data != null) {
            String editResult = data.getStringExtra("edit_result");
            data.getStringExtra("mime_type");
            if (editResult != null) {
                Log.d("MainEditFragment", editResult);
                onVideoExportPlay(editResult);
            }
        }
    };
    /**
     * Singleton handlers for request codes 112, 1012 and 1022.
     */
    private final ActivityResultCallback shortvideoTrimResultHandler = TrimResultHandler.INSTANCE;
    private final ActivityResultCallback albumPlayerResultHandler = PlayVideoResultHandler.INSTANCE;
    private ActivityResultCallback albumSpliceImageResultHandler = AlbumSpliceResultHandler.INSTANCE;

    /**
     * Builds the tab's label and icons for the tab coordinator. The context is captured, and the
     * title string is read only when getTitle is called.
     */
    public static TabCoordinator.TabInfo getTabInfo(final Context context) {
        return new TabCoordinator.TabInfo() {
            @Override
            public String getTitle() {
                return context.getString(com.dalrivio.lite.R.string.edit);
            }

            @Override
            public int getUnselectedIconRes() {
                return R.drawable.of;
            }

            @Override
            public int getSelectedIconRes() {
                return R.drawable.oe;
            }
        };
    }

    /**
     * 检测是否存在草稿
     */
    private void checkExistsShortVideo() {
        // Opens only when the SDK reports an unfinished short-video edit and no dialog is already
        // up. The positive button resumes that edit with request code 102; the negative button
        // discards it. The dialog is not cancelable, so a button press is the only way mDialog
        // gets cleared before onDestroy.
        if (VEAPI.getInstance().existsEditingShortVideo() && mDialog == null) {
            mDialog = new AlertDialog.Builder(getActivity(), CoreUtils.hasL() ? android.R.style.Theme_Material_Dialog_Alert : 0)
                    .setMessage(R.string.qd)
                    .setPositiveButton(R.string.ep,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    VEAPI.getInstance().continueShortVideoEdit(getActivity(), 102);
                                    mDialog = null;
                                }
                            })
                    .setNegativeButton(R.string.v5, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            VEAPI.getInstance().clearEditingShortVideo();
                            mDialog = null;
                        }
                    }).setCancelable(false).show();
            mDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 开启录制
     *
     * @param requestCode 请求码
     */
    private void checkSR(final int requestCode) {
        // Starts recording with the given request code. The result reaches the handler registered
        // for that code; 100 maps to cameraResultHandler.
        BaseSdkEntry.record(getActivity(), requestCode);
    }

    /*数据初始化*/

    private void init(View view) {
        // Title text depends on the A/B variant. "A" and "B" each set a fixed string, and any
        // other value keeps the title from the layout.
        TextView titleView = view.findViewById(com.dalrivio.publik.R.id.tv_title);
        String variant = DateFormatUtils.getAbTestVariant();
        switch (variant) {
            case "A":
                titleView.setText(com.tapjoy.sdk.R.string.app_name);
                break;
            case "B":
                titleView.setText(com.dalrivio.lite.R.string.video_edit);
                break;
            default:
                break;
        }
        // These views are cached for showDraftData, onResume and the banner ad code, which all
        // change their content or visibility later.
        mBannerView = view.findViewById(R.id.a99);
        mAdFrameLayout = view.findViewById(R.id.cf);
        mVBannerPlaceholderContainer = view.findViewById(R.id.awe);
        mDraftViewContainer = view.findViewById(R.id.bjo);
        mDraftView1 = view.findViewById(R.id.bjq);
        mDraftView2 = view.findViewById(R.id.bjr);
        mDraftPreview1 = view.findViewById(R.id.a7v);
        mDraftPreview2 = view.findViewById(R.id.a7w);
        mDraftTitle1 = view.findViewById(R.id.bdr);
        mDraftTitle2 = view.findViewById(R.id.bds);
        mDraftDuration1 = view.findViewById(R.id.bdo);
        mDraftDuration2 = view.findViewById(R.id.bdp);
        mDraftOp1 = view.findViewById(R.id.a7x);
        mDraftOp2 = view.findViewById(R.id.a7y);
        // Every clickable view goes through onClick to the id switch in onVideoImp. Each of the
        // fourteen ids registered here has a case in that switch.
        view.findViewById(R.id.a9p).setOnClickListener(this);
        view.findViewById(R.id.a_b).setOnClickListener(this);
        view.findViewById(R.id.bjq).setOnClickListener(this);
        view.findViewById(R.id.bjr).setOnClickListener(this);
        view.findViewById(R.id.a7x).setOnClickListener(this);
        view.findViewById(R.id.a7y).setOnClickListener(this);
        view.findViewById(R.id.bjs).setOnClickListener(this);
        view.findViewById(R.id.bk2).setOnClickListener(this);
        view.findViewById(R.id.bjz).setOnClickListener(this);
        view.findViewById(R.id.bjy).setOnClickListener(this);
        view.findViewById(R.id.bko).setOnClickListener(this);
        view.findViewById(R.id.bkp).setOnClickListener(this);
        view.findViewById(R.id.a99).setOnClickListener(this);
        view.findViewById(R.id.bk1).setOnClickListener(this);
        // Loads drafts as soon as the view exists, so the draft cards can fill without waiting for
        // onResume.
        getPresenter().loadDrafts();
    }

    private void initInterAd() {
        // Creates the interstitial presenter for the "I_MainPage" placement. Its close callback
        // performs the navigation that the tapped entry asked for.
        mAdsInterstitialDelegate = new InterstitialAdPresenter((ThinkActivity) getActivity(), "I_MainPage") {
            @Override
            public void onAdInterstitialClosed() {
                // Returning here also skips the reset below, so the pending type is kept for the
                // next close.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                switch (mAdInterstitialType) {
                    case SETTING: {
                        startSettingsPage(activity);
                        break;
                    }
                    case PRO: {
                        ProLicenseUpgradeActivity.start(activity, "main_top");
                        break;
                    }
                    case START_EDITING: {
                        EventTracker.getInstance().sendEvent("tap_entry_start_edit", null);
                        startVideoEdit();
                        break;
                    }
                    case SLIDESHOW: {
                        EventTracker.getInstance().sendEvent("tap_entry_slideshow", null);
                        openSlideshow();
                        break;
                    }
                    case COLLAGE: {
                        EventTracker.getInstance().sendEvent("tap_entry_collage", null);
                        startVideoCollage();
                        break;
                    }
                    case TOOLBOX: {
                        EventTracker.getInstance().sendEvent("tap_entry_more_tools", null);
                        // The flag lets the activity start whether or not the caller's context is
                        // an activity task.
                        Intent intent = new Intent(activity, ToolboxActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                    }
                    case DRAFT_ITEM_1: {
                        EventTracker.getInstance().sendEvent("tap_open_draft_1", null);
                        // A draft that was never loaded, or an onEditDraft call that returns
                        // false, shows the same error toast. Request code 103 has no registered
                        // handler, so onActivityResult ignores its result.
                        if (mCurrentDraftVideoInfo1 == null ||
                                !com.dalrivio.deluxe.multitrack.api.SdkEntry.onEditDraft(activity, mCurrentDraftVideoInfo1, false, 103)) {
                            Toast.makeText(activity.getApplicationContext(), getString(R.string.a4s), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case DRAFT_ITEM_2: {
                        EventTracker.getInstance().sendEvent("tap_open_draft_2", null);
                        if (mCurrentDraftVideoInfo2 == null
                                || !com.dalrivio.deluxe.multitrack.api.SdkEntry.onEditDraft(activity, mCurrentDraftVideoInfo2, false, 103)) {
                            Toast.makeText(activity, getString(R.string.a4s), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case DRAFT_MORE: {
                        EventTracker.getInstance().sendEvent("tap_more_drafts", null);
                        Intent intent = new Intent(activity, DraftActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                    }
                    case BANNER: {
                        EventTracker.getInstance().sendEvent("tap_entry_top_banner", null);
                        startVideoEdit();
                        break;
                    }
                    case TRIM: {
                        EventTracker.getInstance().sendEvent("tap_entry_trim", null);
                        // Opens the album through onAloneFun with request code 2009. Its result
                        // goes to albumVideoInterceptResultHandler.
                        onAloneFun(2009);
                        break;
                    }
                    case CONVERTER: {
                        EventTracker.getInstance().sendEvent("tap_entry_converter", null);
                        // Request code 2020 routes the album result to
                        // albumExtractSoundResultHandler.
                        onAloneFun(2020);
                        break;
                    }
                    case TEMPLATE: {
                        EventTracker.getInstance().sendEvent("tap_entry_template", null);
                        // The template screen opens only when the host activity implements
                        // TemplateListener. Otherwise only the event is sent.
                        if (activity instanceof TemplateListener) {
                            ((TemplateListener) activity).openTemplate();
                        }
                        break;
                    }
                    default:
                }
                // Clears the destination so a later close without a new tap falls to the default
                // branch and does nothing. The next interstitial is then preloaded.
                mAdInterstitialType = AdInterstitialType.NONE;
                mAdsInterstitialDelegate.loadAds();
            }
        };
        // The presenter is created and its first ad requested at once, so an ad can be ready when
        // the first entry is tapped.
        mAdsInterstitialDelegate.create();
        mAdsInterstitialDelegate.loadAds();
    }

    /**
     * Runs the album flow with media type 1 and workflow 1, then puts workflow back to 0. The
     * reset happens as soon as the album has been started, not when its result comes back.
     */
    private void onAloneFun(int requestCode) {
        onAloneFun(requestCode, 1, 1);
        AppConfig.getInstance(getActivity()).config.workflow = 0;
    }

    /**
     * 删除草稿
     *
     * @param item 实例
     */
    public final void onDeleteShortImp(IShortVideoInfo item) {
        // Any exception from the SDK leaves this false, so a failed delete and a thrown delete
        // show the same failure toast.
        boolean deleteDraft = false;
        try {
            deleteDraft = com.dalrivio.deluxe.multitrack.api.SdkEntry.deleteDraft(getContext(), item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Activity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity.getApplicationContext(), getString(deleteDraft ? R.string.jk : R.string.jf), Toast.LENGTH_SHORT).show();
        }
        // Drafts reload whether the delete succeeded or not, so the cards match what the SDK still
        // holds.
        getPresenter().loadDrafts();
    }

    private void onVideoExportPlay(String path) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Plays the exported file at the given path; nothing happens once the fragment is
        // detached.
        BaseSdkEntry.playVideo(activity, path);
    }

    @SuppressLint("NonConstantResourceId")
    private void onVideoImp(int id) {
        // A tap less than 800 ms after the previous one is dropped, and the timestamp moves
        // forward even for dropped taps. For example, taps at 0, 500 and 1000 ms act only on the
        // first: 500 is within 800 of 0, and 1000 is within 800 of 500.
        if (System.currentTimeMillis() - mlLastClickTime < 800) {
            mlLastClickTime = System.currentTimeMillis();
            return;
        }
        mlLastClickTime = System.currentTimeMillis();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        switch (id) {
            // Upgrade and settings open directly, without an interstitial.
            case R.id.a9p: {
                ProLicenseUpgradeActivity.start(activity, "main_top");
                break;
            }
            case R.id.a_b: {
                startSettingsPage(getActivity());
                break;
            }
            case R.id.a7x: {
                // The draft menus for each card open directly with that card's title view and
                // draft.
                showDraftOperate(mDraftTitle1, mCurrentDraftVideoInfo1);
                break;
            }
            case R.id.a7y: {
                showDraftOperate(mDraftTitle2, mCurrentDraftVideoInfo2);
                break;
            }
            case R.id.bjq: {
                // The remaining entries only store their destination and request an interstitial.
                // onAdInterstitialClosed performs the navigation.
                mAdInterstitialType = AdInterstitialType.DRAFT_ITEM_1;
                mAdsInterstitialDelegate.showAdsIfNeeded();
                break;
            }
            case R.id.bjr: {
                mAdInterstitialType = AdInterstitialType.DRAFT_ITEM_2;
                mAdsInterstitialDelegate.showAdsIfNeeded();
                break;
            }
            case R.id.bjs: {
                mAdInterstitialType = AdInterstitialType.DRAFT_MORE;
                mAdsInterstitialDelegate.showAdsIfNeeded();
                break;
            }
            case R.id.bjy: {
                mAdInterstitialType = AdInterstitialType.COLLAGE;
                mAdsInterstitialDelegate.showAdsIfNeeded();
                break;
            }
            case R.id.bjz: {
                mAdInterstitialType = AdInterstitialType.CONVERTER;
                mAdsInterstitialDelegate.showAdsIfNeeded();
                break;
            }
            case R.id.bko: {
                mAdInterstitialType = AdInterstitialType.START_EDITING;
                mAdsInterstitialDelegate.showAdsIfNeeded();
                break;
            }
            case R.id.bkp: {
                mAdInterstitialType = AdInterstitialType.TEMPLATE;
                mAdsInterstitialDelegate.showAdsIfNeeded();
                break;
            }
            case R.id.a99: {
                mAdInterstitialType = AdInterstitialType.BANNER;
                mAdsInterstitialDelegate.showAdsIfNeeded();
                break;
            }
            case R.id.bk2: {
                mAdInterstitialType = AdInterstitialType.TRIM;
                mAdsInterstitialDelegate.showAdsIfNeeded();
                break;
            }
            case R.id.bk1: {
                mAdInterstitialType = AdInterstitialType.TOOLBOX;
                mAdsInterstitialDelegate.showAdsIfNeeded();
            }
            default:
                break;
        }
    }

    /*开启相册*/
    private void openAlbumVideo(int requestCode, int mediaType) {
        // Opens the album with the given media type. The result returns under requestCode.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        SdkEntry.openAlbum(activity, mediaType, requestCode);
    }

    /*开启相册*/
    private void openSlideshow() {
        // Sets workflow 2 and media type 0, configures the SDK and camera, and opens an image
        // album with request code 2019, whose result goes to albumMusicAlbumResultHandler.
        // Workflow goes back to 0 right after the launch call.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        AppConfig.getInstance(activity).config.workflow = 2;
        AppConfig.getInstance(activity).config.mediaType = 0;
        AppConfig.getInstance(activity).initSdkConfiguration();
        AppConfig.getInstance(activity).initCameraConfiguration(0);
        SdkEntry.openAlbum(activity, SdkEntry.ALBUM_FORMAT_IMAGE, 2019);
        AppConfig.getInstance(activity).config.workflow = 0;
    }

    /**
     * 从结果页面获取文件链接
     *
     * @param data 意图
     * @return 数组
     */
    private ArrayList<String> readRecordResult(Intent data) {
        // A single video path takes priority over the clip list, and a picture path is appended
        // after either. For example, with no video path, clips [c1, c2] and picture p, the result
        // is [c1, c2, p].
        ArrayList<String> result = new ArrayList<>();
        String videoPath = data.getStringExtra("intent_key_video_path");
        if (!TextUtils.isEmpty(videoPath)) {
            result.add(videoPath);
        } else {
            List<String> videoClips = data.getStringArrayListExtra("intent_key_video_list_path");
            if (null != videoClips) {
                for (int index = 0, count = videoClips.size(); index < count; index++) {
                    result.add(videoClips.get(index));
                }
            }
        }
        String picturePath = data.getStringExtra("intent_key_picture_path");
        if (!TextUtils.isEmpty(picturePath)) {
            result.add(picturePath);
        }
        Log.e("MainEditFragment", "readRecordResult: " + result);
        return result;
    }

    /**
     * The map is created on first use. put replaces any handler already stored for the same
     * request code.
     */
    private void registerActivityResultHandler(int requestCode, ActivityResultCallback handler) {
        if (mRegisteredActivityResultHandlers == null) {
            mRegisteredActivityResultHandlers = new SparseArray<>();
        }
        mRegisteredActivityResultHandlers.put(requestCode, handler);
    }

    private void registerAllResultHandlers() {
        // These codes must match the request codes passed to the SDK launches; a result whose code
        // is missing here is silently dropped in onActivityResult.
        registerActivityResultHandler(100, cameraResultHandler);
        registerActivityResultHandler(101, albumResultHandler);
        registerActivityResultHandler(116, cameraAlbumResultHandler);
        registerActivityResultHandler(102, editResultHandler);
        registerActivityResultHandler(1012, albumPlayerResultHandler);
        registerActivityResultHandler(112, shortvideoTrimResultHandler);
        registerActivityResultHandler(2019, albumMusicAlbumResultHandler);
        registerActivityResultHandler(1022, albumSpliceImageResultHandler);
        registerActivityResultHandler(2009, albumVideoInterceptResultHandler);
        registerActivityResultHandler(2020, albumExtractSoundResultHandler);
    }

    private void showBannerCardAd(FrameLayout adFrameLayout) {
        // Destroys any previous banner presenter and hides the frame, showing the placeholder
        // until a new ad loads. If no presenter can be created for "NB_MainPageBannerCard", the
        // placeholder stays visible.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (mBannerAdPresenter != null) {
            mBannerAdPresenter.destroy(activity);
            adFrameLayout.setVisibility(View.GONE);
            showBannerPlaceholder(true);
        }
        adFrameLayout.setBackgroundColor(Color.WHITE);
        mBannerAdPresenter = AdPresenterManager.getInstance().createNativeAndBannerPresenterByName(
                getContext(), "NB_MainPageBannerCard");
        if (mBannerAdPresenter == null) {
            gDebug.error("Create AdPresenter from AD_PRESENTER_MAIN_PAGE_BANNER_CARD is null", null);
            return;
        }
        // Only onAdLoaded changes the UI; the two failure callbacks only log.
        mBannerAdPresenter.callback = new ClosableAdListener() {
            @Override
            public void onAdFailedToLoad(String adType) {
                gDebug.error("onAdFailedToLoad: " + adType, null);
            }

            @Override
            public void onAdFailedToShow(String adType) {
                gDebug.error("onAdFailedToLoad: " + adType, null);
            }

            @Override
            public void onAdLoaded(String adType) {
                Activity activity = getActivity();
                // The load can finish after the screen has gone, so nothing is shown for a missing
                // or finishing activity.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (mBannerAdPresenter != null) {
                    // The ad frame replaces the placeholder only once an ad has actually loaded.
                    adFrameLayout.setVisibility(View.VISIBLE);
                    showBannerPlaceholder(false);
                    // The "NativeBanner" ad type gets a white background; other types keep
                    // whatever the frame has.
                    if ("NativeBanner".equals(adType)) {
                        adFrameLayout.setBackgroundColor(Color.WHITE);
                    }
                    mBannerAdPresenter.showAd(getActivity(), adFrameLayout);
                } else {
                    gDebug.debug("mExitDialogAdPresenter is null");
                }
            }
        };
        mBannerAdPresenter.loadAd(activity);
    }

    private void showBannerPlaceholder(boolean show) {
        // Does nothing when the layout has no placeholder view.
        if (mVBannerPlaceholderContainer != null) {
            mVBannerPlaceholderContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void showDraftOperate(TextView titleView,
                                  IShortVideoInfo item) {
        // Shows a menu for one draft card. onAlternate opens rename with the card's current title,
        // and onConfirm opens delete confirmation. titleView and item are captured by the listener
        // and handed to the rename and delete callbacks.
        EventTracker.getInstance().sendEvent("click_edit_draft", null);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        DraftOperateFragment fragment = DraftOperateFragment.newInstance();
        fragment.setOnDraftOpListener(new DraftOperateFragment.OnDraftOpListener() {
            @Override
            public void onAlternate() {
                FragmentActivity fa = getActivity();
                if (fa == null) {
                    return;
                }
                CharSequence text = titleView.getText();
                DraftRenameDialogFragment draftRename = DraftRenameDialogFragment.newInstance(
                        (TextUtils.isEmpty(text) ? "" : text).toString());
                draftRename.setOnDraftRenameListener(new DraftRenameCallback(titleView, item));
                draftRename.showSafely(fa, "DraftRenameFragment");
            }

            @Override
            public void onConfirm() {
                FragmentActivity fa = getActivity();
                if (fa == null) {
                    return;
                }
                DraftDeleteDialogFragment draftDeleteConfirm = DraftDeleteDialogFragment.newInstance(true);
                // The delete callback gets this fragment along with the draft, which gives it
                // access to onDeleteShortImp.
                draftDeleteConfirm.setOnDraftDeleteListener(new DraftDeleteCallback(MainEditFragment.this, item));
                draftDeleteConfirm.showSafely(fa, "DraftDeleteConfirmDialogFragment");
            }
        });
        fragment.showSafely(activity, "DraftOperateFragment1");
    }

    private void startSettingsPage(@Nullable FragmentActivity activity) {
        // The tap event is sent even when the fragment is detached and no screen opens.
        EventTracker.getInstance().sendEvent("tap_setting", null);
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SettingsActivity.class);
        startActivity(intent);
    }

    /**
     * 相册开启开启到编辑
     */
    private void startVideoCollage(){
        // Collage mode is on only around the launch, with media type 0. The image album opens with
        // request code 1022, whose result goes to albumSpliceImageResultHandler.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        AppConfig.getInstance(activity).config.mediaType = 0;
        AppConfig.getInstance(activity).config.collageMode = true;
        AppConfig.getInstance(activity).initSdkConfiguration();
        SdkEntry.openAlbum(activity, SdkEntry.ALBUM_FORMAT_IMAGE, 0, 1022);
        AppConfig.getInstance(activity).config.collageMode = false;
    }

    /*开启相册到编辑*/
    private void startVideoEdit(){
        // Resets media type to 0 and workflow to 0, then configures the SDK again so it sees those
        // values. Media selection opens with request code 102, whose result goes to
        // editResultHandler.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        AppConfig.getInstance(activity).initSdkConfiguration();
        AppConfig.getInstance(activity).config.mediaType = 0;
        AppConfig.getInstance(activity).initCameraConfiguration(0);
        AppConfig.getInstance(activity).config.workflow = 0;
        AppConfig.getInstance(activity).initSdkConfiguration();
        BaseSdkEntry.selectMedia(activity, 102);
    }

    /**
     * Handles the result of recording under request code 100. Result code 10 opens an album of all
     * formats with code 116. On RESULT_OK, workflow 2 with any video, or workflow 1 with a
     * picture, hands off to selectMedia. Every other case sends the collected paths to the editor
     * with code 102.
     */
    public void onCameraResult(Context context, int resultCode, Intent data) {
        if (resultCode == 10) {
            SdkEntry.openAlbum(context, SdkEntry.ALBUM_FORMAT_ALL, 116);
        } else if (resultCode == Activity.RESULT_OK) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // The beauty parameters are only logged and play no part in the flow.
            FaceuInfo faceuParams = data.getParcelableExtra("intent_key_faceu");
            if (faceuParams != null) {
                Log.e("faceu美颜参数", faceuParams.toString());
            }
            String videoPath = data.getStringExtra("intent_key_video_path");
            ArrayList<String> clips = data.getStringArrayListExtra("intent_key_video_list_path");
            String picturePath = data.getStringExtra("intent_key_picture_path");
            Log.e(TAG, String.format("Video path：%s,Picture path：%s  ,clips: %s", videoPath, picturePath, clips));
            if (AppConfig.getInstance(activity).config.workflow == 2) {
                // A video path or a non-empty clip list counts as video; an empty clip list with
                // no path falls through to the editor.
                if (videoPath != null || (clips != null && clips.size() > 0)) {
                    BaseSdkEntry.selectMedia(context);
                    return;
                }
            } else if (AppConfig.getInstance(activity).config.workflow == 1) {
                if (picturePath != null) {
                    BaseSdkEntry.selectMedia(context);
                    return;
                }
            }
            ArrayList<String> paths = readRecordResult(data);
            Log.e("MainEditFragment", "onActivityResult: " + paths);
            AppConfig.getInstance(activity).initSdkConfiguration();
            enableCheckDraft = false;
            try {
                SdkEntry.editMedia(context, paths, 102);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /********************************************
     * Override Method
     ********************************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 117 never reaches a handler, whatever its result code. Every other code is
        // dispatched to its registered handler with the current activity, which can be null after
        // detach.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 117) {
            if (resultCode == Activity.RESULT_OK) {
                return;
            }
        } else {
            if (mRegisteredActivityResultHandlers != null) {
                ActivityResultCallback handler = mRegisteredActivityResultHandlers.get(requestCode);
                if (handler != null) {
                    handler.onActivityResult(getActivity(), resultCode, data);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The id is stored first and then dispatched through the debounce and switch in
        // onVideoImp.
        mLastClickViewId = v.getId();
        onVideoImp(mLastClickViewId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the saved AppConfig data from the "demo" preferences under "CONFIG_DATA". A
        // fresh ConfigData is the default when nothing is stored. Handlers and the interstitial
        // are set up here, so they exist before any view is tapped.
        super.onCreate(savedInstanceState);
        AppConfig appConfig = AppConfig.getInstance(getActivity());
        SharedPreferences sharedPreferences = appConfig.appContext.getSharedPreferences("demo", Context.MODE_PRIVATE);
        if (appConfig.config == null) {
            appConfig.config = new ConfigData(appConfig.appContext);
        }
        appConfig.config = SdkService.restoreObject(sharedPreferences, "CONFIG_DATA", appConfig.config, ConfigData.CREATOR);
        AppConfig.getInstance(getActivity()).initSdkConfiguration();
        registerAllResultHandlers();
        initInterAd();
        // The banner card loads here only outside the review period, after at least one recorded
        // launch, and when the remote flag "app_ShowMainPageCardAdOnlyBack" is false. Its default
        // is true, which skips it.
        if(!ReviewPeriodChecker.getInstance(getActivity()).isInReviewPeriod() && AppPreferences.getLaunchTimes(getActivity()) > 0) {
            ConfigManager configManager = ConfigManager.getInstance();
            // mAdFrameLayout is bound only in init from onCreateView, so it is checked for null
            // here.
            if (mAdFrameLayout != null && !configManager.getBoolean(configManager.getKey("app_ShowMainPageCardAdOnlyBack"), true)) {
                showBannerCardAd(mAdFrameLayout);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // init must run before the view is returned, because onResume and onStart use the fields
        // it binds.
        View view = inflater.inflate(R.layout.h0, container, false);
        init(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Removes the request-code callbacks, dismisses an open continue-draft dialog and destroys
        // the banner presenter.
        if (mRegisteredActivityResultHandlers != null) {
            mRegisteredActivityResultHandlers.clear();
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mBannerAdPresenter != null) {
            mBannerAdPresenter.destroy(getActivity());
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set on every pause; onCameraResult clears it before opening the editor.
        enableCheckDraft = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no drafts the banner shows and the draft area hides. With drafts, the banner shows
        // only when height divided by width is above 16/9, about 1.778. For example, 1080x2340
        // gives 2.17 and keeps the banner, while 1080x1920 gives exactly 1.778 and hides it.
        List<IShortVideoInfo> draftList = com.dalrivio.deluxe.multitrack.api.SdkEntry.getDraftList(getActivity());
        if (draftList == null || draftList.size() == 0) {
            mBannerView.setVisibility(View.VISIBLE);
            mDraftViewContainer.setVisibility(View.GONE);
        } else {
            Point screenSize = DeviceUtils.getScreenSize(getActivity());
            if ((float) screenSize.y * 1.0f / screenSize.x > (16f / 9)) {
                mBannerView.setVisibility(View.VISIBLE);
            } else {
                mBannerView.setVisibility(View.GONE);
            }
            mDraftViewContainer.setVisibility(View.VISIBLE);
            // Reloads drafts on each resume so the cards reflect edits made on other screens.
            getPresenter().loadDrafts();
        }
        // During the review period the ad frame is hidden and the placeholder shown, whatever was
        // loaded earlier.
        if (ReviewPeriodChecker.getInstance(getActivity()).isInReviewPeriod()) {
            mAdFrameLayout.setVisibility(View.GONE);
            showBannerPlaceholder(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Outside the review period, each start reloads the banner card and preloads an
        // interstitial. mIsFreshStart is cleared after every start.
        if (!mIsFreshStart && !ReviewPeriodChecker.getInstance(getActivity()).isInReviewPeriod()) {
            showBannerCardAd(mAdFrameLayout);
            mAdsInterstitialDelegate.loadAds();
        }
        mIsFreshStart = false;
    }

    @Override
    public void showDraftData(List<DraftItem> draftItems) {
        Activity activity = getActivity();
        // The presenter can report after the activity is gone, so views are not touched then.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // One draft fills card 1 and hides card 2. Two or more fill both cards from the first two
        // items. An empty list shows the banner and hides the draft area.
        if (draftItems.size() == 1) {
            IShortVideoInfo draftItem1 = draftItems.get(0).videoInfo;
            mCurrentDraftVideoInfo1 = draftItem1;
            mDraftView1.setVisibility(View.VISIBLE);
            mDraftView2.setVisibility(View.GONE);
            DateFormatUtils.with(getContext()).load(draftItem1.getCover()).into(mDraftPreview1);
            String name = draftItem1.getName();
            // A draft with an empty name is titled with its formatted creation time.
            String title = TextUtils.isEmpty(name) ? DateFormatUtils.formatDate(draftItem1.getCreateTime()) : name;
            mDraftTitle1.setText(title);
            // Duration is scaled by 1000 and truncated for the millisecond formatter. For example,
            // 12.3456 becomes 12345.
            long duration = (long) (draftItem1.getDuration() * 1000);
            String durationString = DateTimeUtils.stringForMillisecondTime(duration, false, true);
            mDraftDuration1.setText(durationString);
        } else if (draftItems.size() >= 2) {
            IShortVideoInfo draftItem1 = draftItems.get(0).videoInfo;
            IShortVideoInfo draftItem2 = draftItems.get(1).videoInfo;
            mCurrentDraftVideoInfo1 = draftItem1;
            mCurrentDraftVideoInfo2 = draftItem2;
            mDraftView1.setVisibility(View.VISIBLE);
            mDraftView2.setVisibility(View.VISIBLE);

            DateFormatUtils.with(getContext()).load(draftItem1.getCover()).into(mDraftPreview1);
            String name = draftItem1.getName();
            String title = TextUtils.isEmpty(name) ? DateFormatUtils.formatDate(draftItem1.getCreateTime()) : name;
            mDraftTitle1.setText(title);
            long duration = (long) (draftItem1.getDuration() * 1000);
            String durationString = DateTimeUtils.stringForMillisecondTime(duration, false, true);
            mDraftDuration1.setText(durationString);

            DateFormatUtils.with(getContext()).load(draftItem2.getCover()).into(mDraftPreview2);
            String name2 = draftItem2.getName();
            String title2 = TextUtils.isEmpty(name2) ? DateFormatUtils.formatDate(draftItem2.getCreateTime()) : name2;
            mDraftTitle2.setText(title2);
            long duration2 = (long) (draftItem2.getDuration() * 1000);
            String duration2String = DateTimeUtils.stringForMillisecondTime(duration2, false, true);
            mDraftDuration2.setText(duration2String);
        } else {
            mBannerView.setVisibility(View.VISIBLE);
            mDraftViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Stores workflow and media type in AppConfig, configures the SDK, and opens the album with
     * the given request code.
     */
    private void onAloneFun(int requestCode, int mediaType, int workFlow) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        AppConfig.getInstance(activity).config.workflow = workFlow;
        AppConfig.getInstance(activity).config.mediaType = mediaType;
        AppConfig.getInstance(activity).initSdkConfiguration();
        openAlbumVideo(requestCode, workFlow);
    }

    /**
     * Destination chosen by a tap and carried out when the interstitial closes. NONE, and any
     * value without a branch, does nothing there.
     */
    public enum AdInterstitialType {
        NONE,
        SETTING,
        PRO,
        START_EDITING,
        SLIDESHOW,
        COLLAGE,
        TOOLBOX,
        DRAFT_ITEM_1,
        DRAFT_ITEM_2,
        DRAFT_MORE,
        BANNER,
        TRIM,
        CONVERTER,
        TEMPLATE
    }

    /**
     * A host activity implements this to open the template screen. The TEMPLATE branch checks for
     * it with instanceof.
     */
    public interface TemplateListener {
        void openTemplate();
    }
}
