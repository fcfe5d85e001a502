/*
 * Runs the controls of a camera recording screen. It finds views under the given root and sends
 * their clicks and touches to an OnTemplateListener. It switches which title bar, bottom menus,
 * filter or template panels and record buttons are visible for the mode picked in the menu view:
 * video, photo, template or album. At construction AESortModel fetches template categories, one
 * RecorderTempFragment page is built per category, and the first template of the first category is
 * parsed on a background thread. Choosing or loading a template ends in initAETemp, which
 * downloads and parses the zip when needed, hands it to RecorderAETemplateUtils and sets the cover
 * and maximum record time. Most methods read the shared mCurrentIndex and mRecorderIng, and most
 * clicks do nothing until setListener has been called.
 */
package com.dalrivio.lite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvaza.Music;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.ui.ExtImageView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.CameraConfiguration;
import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.lite.adapter.TempSortAdapter;
import com.dalrivio.lite.ae.RecorderAETemplateUtils;
import com.dalrivio.lite.fragment.RecorderTempFragment;
import com.dalrivio.lite.mvp.model.AESortModel;
import com.dalrivio.publik.AbstractRecordActivity;
import com.dalrivio.deluxe.multitrack.manager.AnalyzerManager;
import com.dalrivio.publik.fragment.FilterFragmentLookup;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.publik.model.ae.AETemplateInfo;
import com.dalrivio.publik.model.ae.PreProcessInfo;
import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.publik.recorder.BeautyFragment;
import com.dalrivio.publik.recorder.BeautyModel;
import com.dalrivio.publik.ui.CustomMenuView;
import com.dalrivio.publik.ui.ExtRadioGroup;
import com.dalrivio.deluxe.multitrack.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.publik.ui.ExtViewPager;
import com.dalrivio.publik.ui.RecorderProgressView;
import com.dalrivio.publik.utils.AETemplateUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import app.util.helpers.GeneralHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Also acts as the BeautyFragment callback, so confirming in the beauty panel closes the overlay
 * through onSure and hideMenu.
 */
public class RecorderTempHandler implements View.OnClickListener, BeautyFragment.Callback {
    /**
     * Ids passed to setEnabled: NAME_ALL switches the whole group of top and bottom controls at
     * once, and each other id switches one control.
     */
    public static final int NAME_ALL = 0;
    public static final int NAME_BACK = 1;
    public static final int NAME_SWITCH_CAMERA = 2;
    public static final int NAME_DELAY = 3;
    public static final int NAME_FLASH = 4;
    public static final int NAME_FILTER = 5;
    public static final int NAME_MUSIC = 6;
    public static final int NAME_SETTING = 7;
    public static final int NAME_FULL_SCREEN = 8;
    public static final int NAME_BEAUTIFY = 9;
    public static final int NAME_TEMPLATE = 10;
    private static final String TAG = "RecorderTempHandler";
    /**
     * Set to true when the delay button is clicked; this class never sets it back to false.
     */
    public boolean isOnBtnDelay = false;
    private AbstractRecordActivity mRecordActivity;
    private View mRoot;
    private LinearLayout mBottomFilter, mBottomTemp;
    private ExtImageView mBtnFilterRecorder;
    private ExtRoundRectSimpleDraweeView mBtnTemp;
    private ImageView mBtnFilter, mBtnClose;
    private TextView mBtnSetting;
    private TextView mBtnDelay;
    private TextView mBtnFlash;
    private TextView mBtnSwitch;
    private TextView mBtnFullscreen;
    private RecorderProgressView mBtnRecorder;
    private TextView mBtnBeauty;
    private View mBtnRatio;
    private RecyclerView mRvSort;
    private TempSortAdapter mSortAdapter;
    private TextView mTvMusicName;
    private RelativeLayout mRlMenu;
    private ExtViewPager mViewPager;
    private DataPageAdapter pageAdapter;
    private LinearLayout mLlSpeed;
    private ExtSeekBar2 mSbFilter;
    public TextView mTvTime;
    private RelativeLayout mRlTitleMenu;
    private CustomMenuView mCmvSelect;
    private LinearLayout mLlTopMore;
    private BeautyFragment mBeautyFragment;
    private FragmentManager mFragmentManager;
    /**
     * Categories from the onSort callback, in page order: DataPageAdapter builds page i from entry
     * i and getPageTitle reads the name at the same index.
     */
    private ArrayList<ISortApi> mSortList = new ArrayList<>();
    /**
     * AE滤镜Fragment
     */
    private FilterFragmentLookup mLookup;

    /**
     * Button that opens the template panel; tempUI shows it only in template mode.
     */
    private View mTempletMenu;
    /**
     * Holds the flash state read just before a camera switch, so the flash button can get that
     * state back afterwards.
     */
    private boolean isRecordering = false;
    /**
     * Current mute state of the system music stream, toggled by the voice button and set back to
     * false by release.
     */
    private boolean mMute = false;
    private ImageView mIvVoice;
    private AudioManager mAudioManager;
    /**
     * When true and mAETemplateInfo is set, initAETemp uses mAETemplateInfo in place of the
     * selected template.
     */
    private boolean mIsSameStyle;
    /**
     * mCurrentAEInfo is the selected template: it is set from the first category's data, replaced
     * after background parsing or a download, and replaced when a page reports a selection.
     */
    private AETemplateInfo mAETemplateInfo, mCurrentAEInfo;
    /**
     * Starts at 1.0, which getSpeedIndex maps to index 2 of SPEED_DEFINE.
     */
    private double mCurrentSpeed = 1.0;
    /**
     * Selected mode, in menu order: 0 video, 1 photo, 2 template, 3 album (added to the menu only
     * when the album is enabled).
     */
    private int mCurrentIndex = 0;
    /**
     * Five speed multipliers indexed the same way as the speed radio group entries; index 2 is
     * 1.0.
     */
    private static final double[] SPEED_DEFINE = new double[]{1.0 / 3.0, 0.5, 1, 2, 3,};
    private String mTypeUrl, mDataUrl;
    private AESortModel mSortModel;
    private BeautyModel mBeautyModel;
    private OnTemplateListener mListener;
    /**
     * True from recorderStart until resetUI. While true, loaded templates don't reset the progress
     * total, and hideMenu keeps the delete and confirm buttons shown.
     */
    private boolean mRecorderIng = false;
    /**
     * URL of the first template of the first category and that category's id. A finished download
     * compares its URL with this one to refresh the first page.
     */
    private String mFirstDownUrl, mFirstSortId;

    /**
     * The order of steps matters: initView fills the view fields that loadSort, initFilter and the
     * menu setup below use. mBeautyModel is created last, after the template fetch has been
     * started.
     */
    public RecorderTempHandler(View rootView, AbstractRecordActivity activity, FragmentManager fm, boolean isSameStyle) {
        mRoot = rootView;
        this.mRecordActivity = activity;
        this.mFragmentManager = fm;
        this.mIsSameStyle = isSameStyle;
        // These two URLs feed both the category request in loadSort and the data request of each
        // page.
        UIConfiguration uiConfig = BaseSdkEntry.getSdkService().getUIConfig();
        mTypeUrl = uiConfig.mResTypeUrl;
        mDataUrl = uiConfig.filterUrl;
        initView();
        loadSort();
        initFilter();
        CameraConfiguration config = BaseSdkEntry.getSdkService().getCameraConfig();
        // The music row is shown only when the camera config allows music playback.
        setEnabled(NAME_MUSIC, config.enablePlayMusic);
        // Menu entries are added in the order of the mCurrentIndex values. Without the album
        // entry, index 3 can never be selected.
        ArrayList<String> list = new ArrayList<>();
        list.add(mRecordActivity.getString(R.string.veliteuisdk_select_camera_video));
        list.add(mRecordActivity.getString(R.string.veliteuisdk_select_camera_photo));
        list.add(mRecordActivity.getString(R.string.veliteuisdk_select_camera_template));
        if (config.enableAlbum)
            list.add(mRecordActivity.getString(R.string.veliteuisdk_album));
        mCmvSelect.addMenu(list, mCurrentIndex);
        mBeautyModel = new BeautyModel(mRecordActivity);
    }

    /**
     * The return type is taken from the assignment target, so a view of another type fails with
     * ClassCastException where the result is assigned.
     */
    private <T extends View> T byId(int id) {
        return mRoot.findViewById(id);
    }

    /**
     * Forwards the lifecycle to the beauty model; onResume does the same.
     */
    public void onPause() {
        mBeautyModel.onPause();
    }

    public void onResume() {
        mBeautyModel.onResume();
    }

    /**
     * Finds the exact double in SPEED_DEFINE; mCurrentSpeed only ever holds values from that
     * array, so the comparison matches. For example, 0.5 gives 1, and a value not in the array
     * falls back to 2.
     */
    private int getSpeedIndex() {
        int index = 2;
        for (int i = 0; i < SPEED_DEFINE.length; i++) {
            if (mCurrentSpeed == SPEED_DEFINE[i]) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Closes the filter, template or beauty overlay and brings back the normal controls.
     */
    private void hideMenu() {
        mRlTitleMenu.setVisibility(View.VISIBLE);
        mBottomFilter.setVisibility(View.VISIBLE);
        // tempUI runs before the recording branch, so that when recording is paused the branch can
        // hide the template bottom menu that tempUI may just have shown.
        tempUI();
        if (mRecorderIng) {
            mCmvSelect.setVisibility(View.INVISIBLE);
            byId(R.id.btnDelete).setVisibility(View.VISIBLE);
            byId(R.id.btnSure).setVisibility(View.VISIBLE);
            mBottomTemp.setVisibility(View.GONE);
        } else {
            mCmvSelect.setVisibility(View.VISIBLE);
        }
        byId(R.id.rrltvTimer).setVisibility(View.VISIBLE);
        mRlMenu.setVisibility(View.GONE);
        byId(R.id.ll_temp).setVisibility(View.GONE);
        byId(R.id.ll_filter).setVisibility(View.GONE);
        // The beauty fragment is only hidden, not removed, so the next click on the beauty button
        // shows the same instance again.
        if (mBeautyFragment != null) {
            FragmentTransaction beginTransaction = mRecordActivity.getSupportFragmentManager().beginTransaction();
            beginTransaction.hide(mBeautyFragment);
            beginTransaction.commit();
        }
        // Swaps the overlay's record button back to the main one; showMenu does the reverse.
        mBtnRecorder.setVisibility(View.VISIBLE);
        mBtnFilterRecorder.setVisibility(View.GONE);
    }

    /**
     * Creates the filter fragment once, and only when there is a network connection
     * (checkNetworkInfo not 0). If mLookup stays null, the filter button calls listener.onFilter
     * instead of opening the panel.
     */
    private void initFilter() {
        if (mLookup == null) {
            if (CoreUtils.checkNetworkInfo(mRecordActivity) != 0) {
                UIConfiguration uiConfig = BaseSdkEntry.getSdkService().getUIConfig();
                String resTypeUrl = uiConfig.mResTypeUrl;
                String filterUrl = uiConfig.filterUrl;
                mLookup = FilterFragmentLookup.newInstance(filterUrl, false);
                mLookup.setRecorder();
                mLookup.setUrl(resTypeUrl, filterUrl);
                final FragmentTransaction transaction = mFragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_filter, mLookup);
                transaction.commitAllowingStateLoss();
                SysAlertDialog.cancelLoadingDialog();
            }
        }
    }

    /**
     * Parses a downloaded template zip and copies name, icon, url and update time from the list
     * entry it came from. It returns null when parsing fails or throws, and the download callback
     * then stores that null in mCurrentAEInfo.
     */
    private AETemplateInfo initNextAETemplate(String path, AETemplateInfo aeTemplateInfo) {
        try {
            final AETemplateInfo parsed = AETemplateUtils.parseAE(path);
            if (parsed != null) {
                parsed.setName(aeTemplateInfo.getName());
                parsed.setIconPath(aeTemplateInfo.getIconPath());
                parsed.setZipFile(path);
                parsed.setUrl(aeTemplateInfo.getUrl());
                parsed.setUpdatetime(aeTemplateInfo.getUpdatetime());
                return parsed;
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets up the speed selector: choosing index i sets speed SPEED_DEFINE[i] and passes it to the
     * activity. For example, index 0 gives one third speed.
     */
    private void initSpeed() {
        ExtRadioGroup extRadioGroup = byId(R.id.mixRecorderSpeed);
        extRadioGroup.setCheckedColor(ContextCompat.getColor(mRecordActivity, R.color.veliteuisdk_colorAccent));
        extRadioGroup.setIListener(index -> {
            Drawable drawable = ContextCompat.getDrawable(mRecordActivity, index == 2 ? R.drawable.veliteuisdk_btn_camera_speed_off : R.drawable.veliteuisdk_btn_camera_speed_on);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCurrentSpeed = SPEED_DEFINE[index];
            mRecordActivity.setRecordSpeed(mCurrentSpeed);
        });
        // The initial check comes from the current speed, which is index 2 at startup.
        int index = getSpeedIndex();
        extRadioGroup.addMenu(index, mRecordActivity.getResources().getStringArray(R.array.vepub_record_speed));
    }

    /**
     * Finds every view field and wires its listener; it must run before any other method touches
     * these fields.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        mTempletMenu = byId(R.id.aeTempletMenu);
        mBtnRatio = byId(R.id.btnRatio);
        mTvTime = byId(R.id.tvTimer);
        mRlTitleMenu = byId(R.id.mix_titilebar_layout);
        mBtnClose = byId(R.id.btnBack);
        mLlTopMore = byId(R.id.llMenuMore);
        mBtnSetting = byId(R.id.btnRecorderSetting);
        mBtnDelay = byId(R.id.btnRecorderDelay);
        mBtnFlash = byId(R.id.btnRecorderFlash);
        mBtnSwitch = byId(R.id.btnRecorderSwitchCamera);
        mBtnFullscreen = byId(R.id.btnRecorderFullscreen);
        mBtnBeauty = byId(R.id.btnRecorderBeauty);
        mBtnFilterRecorder = byId(R.id.btnFilterRecorder);
        mBtnRecorder = byId(R.id.btnRecorder);
        mBottomFilter = byId(R.id.menu_left_1);
        mBtnFilter = byId(R.id.ivRecorderFilter);
        mBottomTemp = byId(R.id.menu_right_1);
        mBtnTemp = byId(R.id.ivRecorderTemplet);
        mTvMusicName = byId(R.id.tv_music_name);
        mRlMenu = byId(R.id.rl_temp_menu);
        mRvSort = byId(R.id.rv_sort);
        mViewPager = byId(R.id.view_pager_temp);
        mLlSpeed = byId(R.id.ll_speed);

        mBtnClose.setOnClickListener(this);
        byId(R.id.btnRecorderMenuMore).setOnClickListener(this);
        mBtnSetting.setOnClickListener(this);
        mBtnDelay.setOnClickListener(this);
        mBtnFlash.setOnClickListener(this);
        mTvMusicName.setOnClickListener(this);
        mBtnSwitch.setOnClickListener(this);
        mBtnFullscreen.setOnClickListener(this);
        mBtnFilter.setOnClickListener(this);
        mBtnBeauty.setOnClickListener(this);
        byId(R.id.aeTempletMenu).setOnClickListener(this);
        byId(R.id.btnRatio).setOnClickListener(this);
        // Tells the listener that the music was removed, then clears the shown music name.
        byId(R.id.btn_music_del).setOnClickListener(v -> {
            mListener.onDeleteMusic();
            setMusicName("");
        });
        byId(R.id.btnSure).setOnClickListener(v -> {
            mListener.onSure();
        });
        // onDelete returns the recorded duration that remains, in ms. Zero or less resets the UI
        // to the state before recording; otherwise the progress ring goes back to that time in
        // seconds. In both cases RecorderCore gets the same ms value.
        byId(R.id.btnDelete).setOnClickListener(v -> {
            final int delete = mListener.onDelete();
            if (delete <= 0)
                resetUI();
            else
                mBtnRecorder.delete(Utils.ms2s(delete));
            RecorderCore.setRecordTime(delete);
        });
        // Returning true takes the whole gesture (down, move, up) for the listener, and the
        // settings button is disabled as soon as it is touched. Without a listener it returns
        // false, so the event passes on.
        mBtnRecorder.setOnTouchListener((view, event) -> {
            if (mListener != null) {
                mBtnSetting.setEnabled(false);
                mListener.onRecorder(event);
                return true;
            }
            return false;
        });
        // The record button shown over an open panel closes the panel and switches to the
        // recording layout on every touch event it passes to the listener.
        mBtnFilterRecorder.setOnTouchListener((v, event) -> {
            if (mListener != null) {
                mListener.onRecorder(event);
                hideMenu();
                recorderIngUI();
                return true;
            }
            return false;
        });
        // A tap on the dim area around a panel closes it.
        mRlMenu.setOnClickListener(v -> {
            hideMenu();
        });
        // Takes clicks on the panel so they don't reach the menu behind it
        byId(R.id.ll_temp).setOnClickListener(v -> {
        });
        byId(R.id.btnTempClose).setOnClickListener(v -> {
            hideMenu();
        });
        initSpeed();
        mCmvSelect = byId(R.id.cmv_rec_photo);
        // The mode menu sends the chosen index to onRectOrPhoto.
        mCmvSelect.setListener(this::onRectOrPhoto);
        mAudioManager = (AudioManager) mRecordActivity.getSystemService(Context.AUDIO_SERVICE);
        mIvVoice = byId(R.id.btnVoiceSwitch);
        // Toggles the system music stream mute and its icon.
        mIvVoice.setOnClickListener(v -> {
            mMute = !mMute;
            setMusicStreamMute();
        });
        byId(R.id.btnFilterClose).setOnClickListener(v -> {
            hideMenu();
        });
        // Takes clicks on the panel so they don't reach the menu behind it
        byId(R.id.ll_filter).setOnClickListener(v -> {
        });
        mSbFilter = byId(R.id.sb_filter);
        // Only changes made by the user go to RecorderCore, so setting the progress from code does
        // not change the filter strength.
        mSbFilter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Scales progress to 0..1, for example progress 50 with max 100 gives 0.5;
                    // getFilterValue reports the value the same way.
                    RecorderCore.setFilterValue(progress * 1.0f / mSbFilter.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void setFilterEnabled(boolean changeSize) {
        mSbFilter.setEnabled(changeSize);
    }

    public float getFilterValue() {
        return mSbFilter.getProgress() * 1.0f / mSbFilter.getMax();
    }

    /**
     * Called from onSort after mSortList is filled, because the DataPageAdapter constructor builds
     * its pages from that list. Tab clicks move the pager (see loadSort), and changing pages moves
     * the tab highlight.
     */
    private void initViewPager() {
        mSortAdapter.addAll(mSortList, 0);
        pageAdapter = new DataPageAdapter(mFragmentManager);
        mViewPager.setAdapter(pageAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mSortAdapter.setCurrent(position);
                mRvSort.scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The offscreen limit equals the page count, so the pager keeps every page's fragment
        // instead of destroying pages that are off screen.
        mViewPager.setOffscreenPageLimit(pageAdapter.getCount());
    }

    /**
     * On a worker thread, replaces mCurrentAEInfo with the parsed local zip when the file exists,
     * then calls initAETemp in onEnd. When there is no local file, the list entry stays, and
     * initAETemp decides from its data path whether to download.
     */
    private void loadInitAETemplate() {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                // Keeps the list entry so its display metadata can be copied onto the parsed
                // template.
                AETemplateInfo templateInfo = mCurrentAEInfo;
                String aeFilePath = RecorderTempFragment.getAEFilePath(templateInfo);
                if (GeneralHelpers.fileExists(aeFilePath)) {
                    try {
                        AETemplateInfo aeTemplateInfo = AETemplateUtils.parseAE(aeFilePath);
                        if (aeTemplateInfo != null) {
                            aeTemplateInfo.setName(templateInfo.getName());
                            aeTemplateInfo.setIconPath(templateInfo.getIconPath());
                            aeTemplateInfo.setZipFile(aeFilePath);
                            aeTemplateInfo.setUrl(templateInfo.getUrl());
                            aeTemplateInfo.setUpdatetime(templateInfo.getUpdatetime());
                            mCurrentAEInfo = aeTemplateInfo;
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onEnd() {
                initAETemp();
            }
        });
    }

    /**
     * Starts the template data chain: getApiSort leads to onSort, which builds the pages and asks
     * for the first category's templates; onData then picks the first template and starts
     * loadInitAETemplate. onSuccess and onFailed are ignored.
     */
    private void loadSort() {
        mSortAdapter = new TempSortAdapter();
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(mRecordActivity, RecyclerView.HORIZONTAL, false));
        mRvSort.setAdapter(mSortAdapter);
        mSortAdapter.setOnItemClickListener((position, data) -> mViewPager.setCurrentItem(position));
        mSortModel = new AESortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSuccess(List data) {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onData(List data, String sortId) {
                if (data != null && data.size() > 0) {
                    //设置首个模板文件
                    mFirstSortId = sortId;
                    // The raw list is taken to hold AETemplateInfo entries; any other element type
                    // would throw ClassCastException here.
                    mCurrentAEInfo = (AETemplateInfo) data.get(0);
                    mFirstDownUrl = mCurrentAEInfo.getUrl();
                    loadInitAETemplate();
                }
            }

            @Override
            public void onSort(ArrayList<ISortApi> data) {
                if (data != null && data.size() > 0) {
                    mSortList.clear();
                    mSortList.addAll(data);
                    initViewPager();
                    //获取第一个分类的数据
                    mSortModel.getRecorderAE(data.get(0).getId());
                }
            }
        }, mTypeUrl, mDataUrl, "recorderAE");
        mSortModel.getApiSort();
    }

    /**
     * Does nothing without a listener or when the same mode is chosen again. Each switch unloads
     * the current template with load(null, null) before the new mode is set up.
     */
    private void onRectOrPhoto(int index) {
        if (mListener != null && mCurrentIndex != index) {
            mCurrentIndex = index;
            RecorderAETemplateUtils.load(null, null);
            mBtnRecorder.setStatue(index);
            if (index == 0) {// 录像
                AnalyzerManager.getInstance().stopSegment();
                stopSegmentation();
                mBottomTemp.setVisibility(View.GONE);
                mListener.onRecOrPhoto(1);// 录像
                mLlSpeed.setVisibility(View.GONE);
                // Video mode sets the activity's maximum record time to 0 in place of the template
                // duration that template mode sets.
                mRecordActivity.setRecordVideoMaxTime(0);
                RecorderCore.setMute(false);
            } else if (index == 1) { // 照片
                AnalyzerManager.getInstance().stopSegment();
                stopSegmentation();
                mBottomTemp.setVisibility(View.GONE);
                mListener.onRecOrPhoto(2);// 照片
                mLlSpeed.setVisibility(View.GONE);
                RecorderCore.setMute(false);
            } else if (index == 2) { //模板
                // Template mode only notifies the listener; the template is set up by doSegement,
                // and initAETemp only works once mCurrentIndex is 2, as set above.
                mListener.onSegementRatio();
            } else if (index == 3) {
                AnalyzerManager.getInstance().stopSegment();
                stopSegmentation();
                mBottomTemp.setVisibility(View.GONE);
                mLlSpeed.setVisibility(View.GONE);
                mListener.onAlbum();
                RecorderCore.setMute(false);
            }
            // Runs after mCurrentIndex is updated, so the bottom bar matches the new mode.
            tempUI();
        }
    }

    /**
     * Layout while recording: only the timer and the record button, shown in its pause state, stay
     * visible.
     */
    private void recorderIngUI() {
        mRlTitleMenu.setVisibility(View.GONE);
        mBottomFilter.setVisibility(View.GONE);
        mBottomTemp.setVisibility(View.GONE);
        mCmvSelect.setVisibility(View.INVISIBLE);
        mTvTime.setVisibility(View.VISIBLE);
        byId(R.id.btnDelete).setVisibility(View.GONE);
        byId(R.id.btnSure).setVisibility(View.GONE);
        mLlSpeed.setVisibility(View.GONE);
        mBtnRecorder.setPause(true);
    }

    /**
     * Layout while recording is paused: the controls come back with delete and confirm. Flash is
     * enabled only when the camera is not front-facing, and the template bottom menu stays hidden
     * even though tempUI may show it.
     */
    private void recorderPauseUI() {
        mRlTitleMenu.setVisibility(View.VISIBLE);
        mBottomFilter.setVisibility(View.VISIBLE);
        byId(R.id.btnDelete).setVisibility(View.VISIBLE);
        byId(R.id.btnSure).setVisibility(View.VISIBLE);
        tempUI();
        setEnabled(NAME_ALL, true);
        setEnabled(NAME_FLASH, !RecorderCore.isFaceFront());
        mBottomTemp.setVisibility(View.GONE);
        mBtnRecorder.setPause(false);
    }

    public void recorderStart() {
        recorderIngUI();
        mBtnRecorder.setEnabled(true);
        mRecorderIng = true;
    }

    /**
     * Returns to the state before recording; progress -1 is passed to the progress view, and
     * clearing mRecorderIng lets later template loads set the total time again.
     */
    public void resetUI() {
        mRecorderIng = false;
        mRlTitleMenu.setVisibility(View.VISIBLE);
        mBottomFilter.setVisibility(View.VISIBLE);
        mCmvSelect.setVisibility(View.VISIBLE);
        mTvTime.setVisibility(View.GONE);
        byId(R.id.btnDelete).setVisibility(View.GONE);
        byId(R.id.btnSure).setVisibility(View.GONE);
        mBtnRecorder.setProgress(-1);
        mBtnRecorder.setPause(false);
        setEnabled(NAME_ALL, true);
        tempUI();
    }

    /**
     * Marks a pause on the progress view before switching to the paused layout.
     */
    public void recorderPause() {
        mBtnRecorder.addPauseTime();
        recorderPauseUI();
    }

    /**
     * Mutes or unmutes STREAM_MUSIC for the whole device through AudioManager, which is why
     * release turns the mute off again.
     */
    private synchronized void setMusicStreamMute() {
        if (mAudioManager != null) {
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, mMute);
        }
        mIvVoice.setImageResource(mMute ? R.drawable.veliteuisdk_recorder_voice_no : R.drawable.veliteuisdk_recorder_voice);
    }

    /**
     * Every button here is ignored until a listener is set.
     */
    @Override
    public void onClick(final View v) {
        if (mListener == null) return;
        final int id = v.getId();
        if (id == R.id.btnRatio) {
            mListener.onRatio();
        } else if (id == R.id.btnBack) {
            mListener.onBack();
        } else if (id == R.id.btnRecorderMenuMore) {
            if (mLlTopMore.getVisibility() == View.GONE) {
                mLlTopMore.setVisibility(View.VISIBLE);
            } else {
                mLlTopMore.setVisibility(View.GONE);
            }
        } else if (id == R.id.btnRecorderSetting) {
            mListener.onSetting();
        } else if (id == R.id.btnRecorderDelay) {
            // The delay countdown disables every control (0 is NAME_ALL), hides the menus and
            // disables the record button; restoreMenu turns them back on.
            isOnBtnDelay = true;
            mListener.onDelay();
            setEnabled(0, false);
            mRlTitleMenu.setVisibility(View.GONE);
            mBottomFilter.setVisibility(View.GONE);
            mBottomTemp.setVisibility(View.GONE);
            mCmvSelect.setVisibility(View.INVISIBLE);
            mLlSpeed.setVisibility(View.GONE);
            mBtnRecorder.setEnabled(false);
        } else if (id == R.id.btnRecorderFlash) {
            // Toggles the flash and keeps the button's selected state matching it.
            final boolean b = RecorderCore.getFlashMode();
            RecorderCore.setFlashMode(!b);
            mBtnFlash.setSelected(!b);
        } else if (id == R.id.tv_music_name) {
            mListener.onMusic();
        } else if (id == R.id.btnRecorderSwitchCamera) {
            // Reads the flash state before the switch. When the listener returns true, the flash
            // button is enabled with that earlier selected state; when it returns false, the
            // button is deselected and disabled.
            isRecordering = RecorderCore.getFlashMode();
            final boolean isFrontCamera = mListener.onSwitchCamera();
            if (isFrontCamera) {
                mBtnFlash.setSelected(isRecordering);
            } else {
                mBtnFlash.setSelected(false);
            }
            setEnabled(NAME_FLASH, isFrontCamera);
        } else if (id == R.id.btnRecorderFullscreen) {
            mListener.onFullScreen();
        } else if (id == R.id.ivRecorderFilter) {
            // Opens the filter panel when its fragment exists, otherwise hands over to the
            // listener. The overlay record button shows the photo icon in photo mode and the
            // recorder icon in the other modes.
            showMenu();
            if (mLookup != null) {
                byId(R.id.ll_filter).setVisibility(View.VISIBLE);
            } else {
                mListener.onFilter();
            }
            if (mCurrentIndex == 1) {
                Drawable drawable = mRoot.getResources().getDrawable(R.drawable.veliteuisdk_btn_photo_n);
                mBtnFilterRecorder.setImageDrawable(drawable);
            } else {
                Drawable drawable = mRoot.getResources().getDrawable(R.drawable.veliteuisdk_recorder_recorder);
                mBtnFilterRecorder.setImageDrawable(drawable);
            }
        } else if (id == R.id.btnRecorderBeauty) {
            // The beauty fragment is created and added to fragmentParent on the first click; later
            // clicks only show it again. The callback and model are set again each time.
            FragmentTransaction fragmentTransaction = mRecordActivity.getSupportFragmentManager().beginTransaction();
            if (mBeautyFragment == null) {
                mBeautyFragment = BeautyFragment.newInstance();
                fragmentTransaction.add(R.id.fragmentParent, mBeautyFragment);
            }
            mBeautyFragment.setCallback(this);
            mBeautyFragment.setModel(mBeautyModel);
            fragmentTransaction.show(mBeautyFragment);
            fragmentTransaction.commit();
            showMenu();
        } else if (id == R.id.aeTempletMenu) {
            // Without a network connection the user is warned, but the template panel still opens.
            final boolean b = CoreUtils.checkNetworkInfo(mRecordActivity) != 0;
            if (!b) {
                Utils.autoToastNomal(mRecordActivity, R.string.veliteuisdk_please_check_network);
            }
            byId(R.id.ll_temp).setVisibility(View.VISIBLE);
            showMenu();
        } else if (id == R.id.tv_music_name) {
            mListener.onMusic();
        }
    }

    /**
     * Hides the normal controls and slides the overlay in. The overlay record button becomes
     * visible only when the animation ends, and onBack checks for exactly that.
     */
    private void showMenu() {
        mRlTitleMenu.setVisibility(View.INVISIBLE);
        mBottomFilter.setVisibility(View.INVISIBLE);
        mBottomTemp.setVisibility(View.INVISIBLE);
        mCmvSelect.setVisibility(View.INVISIBLE);
        byId(R.id.rrltvTimer).setVisibility(View.INVISIBLE);
        mBtnRecorder.setVisibility(View.GONE);
        mLlSpeed.setVisibility(View.GONE);
        mRlMenu.setVisibility(View.VISIBLE);
        byId(R.id.btnDelete).setVisibility(View.GONE);
        byId(R.id.btnSure).setVisibility(View.GONE);

        Animation animation = AnimationUtils.loadAnimation(mRecordActivity, R.anim.veliteuisdk_slide_in_from_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBtnFilterRecorder.setVisibility(View.VISIBLE);
            }
        });
        mRlMenu.startAnimation(animation);
    }

    /**
     * Requires a non-null mCurrentAEInfo. The first preprocessing entry decides: if it is a
     * segment step, segmentation starts; any other entry, or no entries, stops it.
     */
    private void startSegmentation() {
        List<PreProcessInfo> infoList = mCurrentAEInfo.getProcessInfoList();
        if (infoList != null && infoList.size() > 0) {
            final PreProcessInfo preProcessInfo = infoList.get(0);
            if (preProcessInfo.isSegment()) {
                mBeautyModel.startSegmentation();
            } else {
                stopSegmentation();
            }
        } else {
            stopSegmentation();
        }

    }

    private void stopSegmentation() {
        mBeautyModel.stopSegmentation();
    }

    /**
     * Template mode shows the speed row, the template bottom menu and the template button, and
     * hides the ratio button. Video and photo modes show the bottom menu and the ratio button.
     * Album mode hides the speed row and the bottom menu.
     */
    private void tempUI() {
        if (mCurrentIndex == 2) {
            mLlSpeed.setVisibility(View.VISIBLE);
            mBottomTemp.setVisibility(View.VISIBLE);
            mTempletMenu.setVisibility(View.VISIBLE);
            mBtnRatio.setVisibility(View.GONE);
        } else if (mCurrentIndex == 0 || mCurrentIndex == 1) {
            mLlSpeed.setVisibility(View.GONE);
            mBottomTemp.setVisibility(View.VISIBLE);
            mTempletMenu.setVisibility(View.GONE);
            mBtnRatio.setVisibility(View.VISIBLE);
        } else {
            mLlSpeed.setVisibility(View.GONE);
            mBottomTemp.setVisibility(View.GONE);
        }
    }

    /**
     * Enters template recording: it starts the analyzer, switches the listener to video mode,
     * loads the template, turns off audio mixing and mutes recorder audio. The template's duration
     * becomes the maximum record time.
     */
    public void doSegement() {
        mBeautyModel.initAnalyzer();
        mBottomTemp.setVisibility(View.VISIBLE);
        mListener.onRecOrPhoto(1);// 录像
        mLlSpeed.setVisibility(View.VISIBLE);
        initAETemp();
        RecorderCore.enableMixAudio(false);
        RecorderCore.setMute(true);
        if (mCurrentAEInfo != null) {
            mRecordActivity.setRecordVideoMaxTime(mCurrentAEInfo.getDurationMs());
        }
    }

    public void setListener(OnTemplateListener listener) {
        this.mListener = listener;
    }

    public void setMusicName(String path) {
        mTvMusicName.setText(path);
    }

    /**
     * Unloads the template on pause; on resume it reloads the template, but only in template mode.
     */
    public void pause(boolean isPause) {
        if (isPause) {
            RecorderAETemplateUtils.load(null, null);
        } else {
            if (mCurrentIndex == 2) {
                initAETemp();
            }
        }
    }

    public void reInit() {
        mBeautyModel.reInit();
    }

    /**
     * Returns the selected template's music, or null when no template is selected.
     */
    public Music getMusic() {
        if (mCurrentAEInfo != null)
            return mCurrentAEInfo.getMusic();
        return null;
    }

    /**
     * Frees the beauty model and template resources, then unmutes the system music stream so the
     * mute does not outlast this screen.
     */
    public void release() {
        mBeautyModel.release();
        RecorderAETemplateUtils.recycle();
        stopSegmentation();
        mMute = false;
        setMusicStreamMute();
        mAETemplateInfo = null;
    }

    public interface OnTemplateListener {

        void onAlbum();

        void onBack();

        void onDelay();

        int onDelete();

        void onDeleteMusic();

        void onFilter();

        void onFullScreen();

        void onMusic();

        void onRatio();

        /**
         * 选择录像  模式
         */
        void onRecOrPhoto(int index);

        void onRecorder(MotionEvent event);

        void onSegementRatio();

        void onSetting();

        /**
         * 确定保存
         */
        void onSure();

        boolean onSwitchCamera();
    }

    /**
     * Unknown ids are ignored. NAME_MUSIC sets the music row's visibility directly, while NAME_ALL
     * shows it only when the camera config also allows music.
     */
    public void setEnabled(int id, boolean enabled) {
        switch (id) {
            case NAME_ALL:
                mBtnClose.setEnabled(enabled);
                mBtnSwitch.setEnabled(enabled);
                mBtnDelay.setEnabled(enabled);
                // Flash stays disabled on a front-facing camera even when everything else is
                // enabled.
                mBtnFlash.setEnabled(enabled && !RecorderCore.isFaceFront());
                mBtnFilter.setEnabled(enabled);
                mBtnSetting.setEnabled(enabled);
                mBtnFullscreen.setEnabled(enabled);
                mBtnTemp.setEnabled(enabled);
                final CameraConfiguration config = BaseSdkEntry.getSdkService().getCameraConfig();
                if (config.enablePlayMusic) {
                    byId(R.id.ll_music).setVisibility(enabled ? View.VISIBLE : View.GONE);
                } else {
                    byId(R.id.ll_music).setVisibility(View.GONE);
                }
                break;
            case RecorderTempHandler.NAME_BACK:
                mBtnClose.setEnabled(enabled);
                break;
            case RecorderTempHandler.NAME_SWITCH_CAMERA:
                mBtnSwitch.setEnabled(enabled);
                break;
            case RecorderTempHandler.NAME_DELAY:
                mBtnDelay.setEnabled(enabled);
                break;
            case RecorderTempHandler.NAME_FLASH:
                mBtnFlash.setEnabled(enabled);
                break;
            case RecorderTempHandler.NAME_FILTER:
                mBtnFilter.setEnabled(enabled);
                break;
            case RecorderTempHandler.NAME_MUSIC:
                byId(R.id.ll_music).setVisibility(enabled ? View.VISIBLE : View.GONE);
                break;
            case RecorderTempHandler.NAME_SETTING:
                mBtnSetting.setEnabled(enabled);
                break;
            case RecorderTempHandler.NAME_FULL_SCREEN:
                mBtnFullscreen.setEnabled(enabled);
                break;
            case RecorderTempHandler.NAME_BEAUTIFY:
                mBtnBeauty.setEnabled(enabled);
                break;
            case RecorderTempHandler.NAME_TEMPLATE:
                mBtnTemp.setEnabled(enabled);
                break;
            default:
        }
    }

    /**
     * Restores the beauty settings only while the beauty button is enabled.
     */
    public void selectBeauty() {
        if (!mBtnBeauty.isEnabled()) return;
        BeautyFragment.restore();
    }

    /**
     * Sets the recording progress from a duration in ms, converted to seconds with Utils.ms2s.
     */
    public void setSceenDuration(int duration) {
        mBtnRecorder.setProgress(Utils.ms2s(duration));
    }

    /**
     * 设置时间
     */
    public void setScreenDuration(String time) {
        mTvTime.setText(time);
    }

    /**
     * Called from the beauty panel's confirm action; it closes the overlay.
     */
    @Override
    public void onSure() {
        hideMenu();
    }

    /**
     * Moves the menu to the template entry and enters template mode; onRectOrPhoto ignores this if
     * no listener is set yet or the mode is already 2.
     */
    public void sameStyle() {
        mCmvSelect.setIndex(2);
        onRectOrPhoto(2);
    }

    /**
     * Returns true, having closed the overlay, when a panel is open, so the caller does not treat
     * the back press any further.
     */
    public boolean onBack() {
        if (mBtnFilterRecorder.getVisibility() == View.VISIBLE) {
            hideMenu();
            return true;
        }
        return false;
    }

    /**
     * A visible timer is taken to mean a recording is in progress: the mode menu and template
     * bottom menu stay hidden and delete is shown. Template mode also reloads the template.
     */
    public void restoreMenu() {
        setEnabled(NAME_ALL, true);
        setEnabled(NAME_FLASH, !RecorderCore.isFaceFront());
        mRlTitleMenu.setVisibility(View.VISIBLE);
        mBottomFilter.setVisibility(View.VISIBLE);
        if (mTvTime.getVisibility() == View.VISIBLE) {
            mCmvSelect.setVisibility(View.INVISIBLE);
            byId(R.id.btnDelete).setVisibility(View.VISIBLE);
        } else {
            mCmvSelect.setVisibility(View.VISIBLE);
            byId(R.id.btnDelete).setVisibility(View.GONE);
        }
        if (mCurrentIndex == 2) {
            mLlSpeed.setVisibility(View.VISIBLE);
            if (mTvTime.getVisibility() == View.VISIBLE) {
                mBottomTemp.setVisibility(View.GONE);
            } else {
                mBottomTemp.setVisibility(View.VISIBLE);
            }
            initAETemp();
        } else {
            mLlSpeed.setVisibility(View.GONE);
            mBottomTemp.setVisibility(View.GONE);
        }
        mBtnRecorder.setEnabled(true);
    }

    /**
     * Does nothing unless a template is selected and the mode is 2. Segmentation is decided before
     * loading.
     */
    public void initAETemp() {
        if (mCurrentAEInfo == null || mCurrentIndex != 2)
            return;
        if (mIsSameStyle && mAETemplateInfo != null) {
            mCurrentAEInfo = mAETemplateInfo;
        }
        startSegmentation();
        // An empty data path means the template has not been parsed from a local zip. It is
        // downloaded only when there is a network connection; offline nothing happens.
        if (TextUtils.isEmpty(mCurrentAEInfo.getDataPath())) {
            // 从网络中下载，查看本地是否存在
            if (CoreUtils.checkNetworkInfo(mRecordActivity) != 0) {
                final AETemplateInfo info = mCurrentAEInfo;
                final String localPath = RecorderTempFragment.getAEFilePath(info);
                // The URL's hashCode is used as the download key, and the zip goes to the same
                // path that loadInitAETemplate checks.
                final DownLoadUtils downLoadUtils = new DownLoadUtils(mRecordActivity, info.getUrl().hashCode(), info.getUrl(), localPath);
                SysAlertDialog.showLoadingDialog(mRecordActivity, R.string.wait);
                downLoadUtils.DownFile(new IDownListener() {
                    @Override
                    public void onProgress(long uniqueKey, int progressValue) {

                    }

                    @Override
                    public void Finished(long uniqueKey, String fullPath) {
                        SysAlertDialog.cancelLoadingDialog();
                        final File file = new File(localPath);
                        // When the first template of the first category finishes downloading, the
                        // first page is told to refresh that category.
                        if (TextUtils.equals(mFirstDownUrl, info.getUrl()) && pageAdapter != null && pageAdapter.fragments.size() > 0) {
                            pageAdapter.fragments.get(0).updateItem(mFirstSortId);
                        }
                        if (file.exists()) {
                            // Parses the downloaded zip and calls initAETemp again. It takes the
                            // load branch below when the parsed template has a data path; a failed
                            // parse leaves mCurrentAEInfo null, so the second call returns at
                            // once.
                            mCurrentAEInfo = initNextAETemplate(file.getAbsolutePath(), info);
                            initAETemp();
                        }
                    }

                    @Override
                    public void Canceled(long uniqueKey) {
                        SysAlertDialog.cancelLoadingDialog();
                    }

                    @Override
                    public void onFailed(long uniqueKey, int errcode) {
                        SysAlertDialog.cancelLoadingDialog();
                        Utils.autoToastNomal(mRecordActivity, R.string.download_error);
                    }
                });
            }
        } else {
            RecorderAETemplateUtils.load(mCurrentAEInfo, new RecorderAETemplateUtils.LoadListener() {
                @Override
                public void onLoadComplete(AETemplateInfo aeTemplateInfo) {
                    // While recording, the progress total is kept so the time already recorded is
                    // not rescaled.
                    if (!mRecorderIng)
                        mBtnRecorder.setTotalTime(Utils.ms2s(aeTemplateInfo.getDurationMs()));
                    mRecordActivity.setRecordVideoMaxTime(aeTemplateInfo.getDurationMs());
                    GlideUtils.setCover(mBtnTemp, aeTemplateInfo.getIconPath());
                }

                @Override
                public void onLoadFailed(String message) {
                    SysAlertDialog.showAutoHideDialog(mRecordActivity, 0, R.string.veliteuisdk_ae_template_error, 0);
                }
            });
        }

    }

    /**
     * True only in template mode.
     */
    public boolean isTemplateRecord() {
        // 0录制， 1拍照
        return mCurrentIndex == 2;
    }

    /**
     * Builds one fragment per category up front from the data URL and the category id. A selection
     * in any page becomes the current template, updates segmentation, the time limit and the
     * cover, and the category id is passed to every page's clearChecked.
     */
    public class DataPageAdapter extends FragmentPagerAdapter {
        private ArrayList<RecorderTempFragment> fragments=new ArrayList<>();
        public DataPageAdapter(FragmentManager fm) {
            super(fm);
            for (int i = 0; i < mSortList.size(); i++) {
                final RecorderTempFragment fragment = RecorderTempFragment.newInstance(mDataUrl, mSortList.get(i).getId());
                fragment.setListener((aeTemplateInfo, sortId) -> {
                    mCurrentAEInfo = aeTemplateInfo;
                    startSegmentation();
                    if (!mRecorderIng)
                        mBtnRecorder.setTotalTime(Utils.ms2s(aeTemplateInfo.getDurationMs()));
                    mRecordActivity.setRecordVideoMaxTime(aeTemplateInfo.getDurationMs());
                    GlideUtils.setCover(mBtnTemp, aeTemplateInfo.getIconPath());
                    clearChecked(sortId);
                });
                fragments.add(fragment);
            }
        }

        private void clearChecked(String id) {
            for (RecorderTempFragment tempFragment : fragments) {
                tempFragment.clearChecked(id);
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from mSortList by index, which matches the fragment order built in the
            // constructor.
            return mSortList.get(position).getName();
        }
    }

    /**
     * Source-retained annotation with no members; it is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Name {
    }

}
