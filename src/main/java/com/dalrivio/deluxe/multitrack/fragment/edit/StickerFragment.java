/*
 * Lets the user pick a sticker style from downloadable categories and place it on the video being
 * edited. The host Context supplies the editor container, video, timeline and sticker store
 * through VideoHandlerListener. Category and data URLs arrive as arguments, init asks SortModelEx
 * for categories, and onSort fills the category strip and builds the page adapter. A tapped item
 * or a download-finished broadcast goes through onStyleItem to startEdit, which creates or updates
 * mCurrentInfo in the param handler and, once the style's files exist, exports it to the video.
 * onEditSticker switches the fragment to editing an existing sticker, and onBackPressed deletes a
 * new sticker whose style was never applied.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.utils.Log;
import com.dalrivio.deluxe.multitrack.adapter.EditDataPageAdapter;
import com.dalrivio.deluxe.multitrack.adapter.SortAdapter;
import com.dalrivio.deluxe.multitrack.handler.StickerExportHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDragHandler;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.SortModelEx;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.net.StickerUtils;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.Glide;
import app.support.analytics.EventTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 贴纸素材下载
 */
public class StickerFragment extends BaseFragment {

    /**
     * Bundle keys written by newInstance and read back in onAttach.
     */
    private static final String TYPE_URL = "param_type_url";
    private static final String DATA_URL = "param_data_url";
    private static final String MIN_VER = "param_min_ver";


    private SortAdapter mSortAdapter;
    private EditDataPageAdapter mPageAdapter;
    private RecyclerView mRvStickerSort;
    private ViewPager2 mViewPager;

    /**
     * Loads the category list; it is created only when both URLs are present and is recycled in
     * onDestroy.
     */
    private SortModelEx mStickerModel;
    /**
     * Category list shared by the sort strip, the page adapter and the page-change callback; it is
     * cleared and refilled on each onSort.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private String mTypeUrl;
    private String mDataUrl;

    /**
     * Id of the category in view or last tapped; it is passed to the page adapter to mark the
     * chosen item.
     */
    private String mCurrentID;
    /**
     * Category id the sort strip should show as checked once category data arrives.
     */
    private String mCheckID;
    /**
     * Index of the chosen item inside the current page; it is -1 when a download broadcast has no
     * position extra.
     */
    private int mCheckPosition;
    private int mCurFragmentItem = 0;
    /**
     * Value handed to EditDataPageAdapter: 5 on pad devices and 4 otherwise, set in onCreateView.
     */
    private int count = 4;
    private CustomLoadingView mLoadingView;
    private StickerInfo mCurrentInfo;
    /**
     * True while editing an existing sticker (set by onEditSticker); startEdit clears it when it
     * creates a new sticker.
     */
    private boolean mEdit = false;
    /**
     * Set once a downloaded style is applied and reset each time the fragment is shown;
     * onBackPressed keeps the sticker only when this or mEdit is true.
     */
    private boolean mIsAddSuccess = false;
    private VideoHandlerListener mListener;
    /**
     * One-shot flag that onData consumes to restore the edited sticker's selection after the first
     * page data loads.
     */
    private boolean mIsEdit = false;
    private EditDragHandler mDragHandler;
    private int mMinVer;
    private boolean isPad = false;
    /**
     * Limits updateSticker to one call per onEditSticker session.
     */
    private boolean isRevise = false;

    /**
     * Packs the URLs and minimum version into the arguments so they survive re-creation and are
     * read back in onAttach.
     */
    public static StickerFragment newInstance(String typeUrl, String dataUrl, int minVer) {

        StickerFragment fragment = new StickerFragment();
        Bundle args = GeneralHelpers.createBundleWithTwoPairs(TYPE_URL, typeUrl, DATA_URL, dataUrl);
        args.putInt(MIN_VER, minVer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The hosting Context must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;

        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
            mMinVer = getArguments().getInt(MIN_VER);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Assigns isPad and branches on it in one step; the pad layout also raises count to 5.
        if (isPad = GeneralHelpers.isPadDevice()) {
            count = 5;
            mRoot = inflater.inflate(R.layout.g0, container, false);
        } else {
            count = 4;
            mRoot = inflater.inflate(R.layout.gc, container, false);
        }

        $(R.id.hh).setOnClickListener(v -> onBackPressed());

        ((TextView) $(R.id.bbv)).setText(R.string.p1);

        // initView must run first because init uses mRvStickerSort and mLoadingView.
        initView();
        init();
        return mRoot;
    }

    private void addSticker() {
        // Only exports when StickerUtils reports the style as downloaded; otherwise it logs and
        // leaves the video unchanged.
        if (mCurrentInfo == null) {
            return;
        }
        int id = mCurrentInfo.getStyleId();
        StyleInfo info = StickerUtils.getInstance().getStyleInfo(id, mCurrentInfo.getResourceId());
        if (info == null || !info.isdownloaded) {
            Log.e(TAG, "onSaveListener : error");
            return;
        }
        bindLiteList(mCurrentInfo);
    }
    //绑定单个素材/组合

    private void bindLiteList(StickerInfo styleInfo) {
        if (styleInfo == null) {
            return;
        }

        // Preview aspect comes from the container size, e.g. 1080 by 1920 gives 0.5625; the 1f
        // factor avoids integer division.
        FrameLayout rlContainer = mListener.getContainer();
        int width = rlContainer.getWidth();
        int height = rlContainer.getHeight();
        styleInfo.setPreviewAsp(width * 1f / height);
        styleInfo.setParent(width, height);
        VirtualVideo virtualVideo = mListener.getEditorVideo();
        // Removes this sticker's existing objects from the video before exporting again.
        styleInfo.removeListLiteObject(virtualVideo);
        new StickerExportHandler(mContext, styleInfo, width, height)
                .export(virtualVideo);

    }

    /**
     * Puts the fragment into edit mode for an existing sticker; clearing isRevise lets the next
     * startEdit record one update step.
     */
    public void onEditSticker(StickerInfo info) {
        mCurrentInfo = info;
        mEdit = true;
        mIsEdit = true;
        isRevise = false;
    }


    @Override
    public int onBackPressed() {
        // A new sticker that was added to the param handler but never got a downloaded style is
        // removed again, and the removal is recorded as a step.
        if (!mEdit && !mIsAddSuccess && mCurrentInfo != null) {
            if (mListener.getParamHandler().deleteSticker(mCurrentInfo)) {
                mListener.getParamHandler().onDeleteStep();
            }
        }
        mListener.onSure(false);
        if (mCurrentInfo != null && !isPad) {
            mListener.onSelectData(mCurrentInfo.getId());
        }
        mCurrentInfo = null;
        isRunning = false;
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init.
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }
        if (mStickerModel != null) {
            mStickerModel.recycle();
        }
    }

    private void init() {
        IntentFilter filter = new IntentFilter();
        // Must match the action checked in mReceiver.
        filter.addAction("Sticker_download_success");
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, filter);
        }
        mRvStickerSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(Glide.with(this));
        mRvStickerSort.setAdapter(mSortAdapter);
        mSortAdapter.setPoint();
        // Tapping a category switches the pager to that page, moves the checked mark from the old
        // page to the new one and scrolls the new page to its top.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (fragmentPosition, object) -> {
            mCurrentID = object;
            if (mViewPager.getCurrentItem() != fragmentPosition) {
                mViewPager.setCurrentItem(fragmentPosition, true);
            }
            if (mPageAdapter != null) {
                // The old index is passed before mCurFragmentItem is overwritten below.
                mPageAdapter.setChecked(mCurFragmentItem, fragmentPosition);
                mPageAdapter.scrollToPosition(fragmentPosition, 0);
            }
            mCurFragmentItem = fragmentPosition;
        });
        // Without both URLs no model is created, so the error view's reloadLoading returns false.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.amt), false);
            return;
        }
        mStickerModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "stickers", new SortModel.SortCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> data) {
                mISortApis.clear();
                mISortApis.addAll(data);
                // The strip is refilled before the size check, so an empty result also clears it
                // before onFailed reports the error.
                mSortAdapter.addAll(mISortApis, 0);
                mSortAdapter.setCurrent(mCheckID);
                if (mISortApis.size() <= 0) {
                    onFailed(getString(R.string.j1));
                    return;
                }
                initPager();
            }

            @Override
            public void onFailed(String error) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadError(error);
            }
        });
        // Results come back through the SortCallBack above.
        mStickerModel.getApiSort(mMinVer);
    }

    private void initView() {
        // These ids come from a different R class than the rest of the layout.
        mRvStickerSort = $(com.dalrivio.lite.R.id.sticker_sort);
        mViewPager = $(com.dalrivio.lite.R.id.viewpager);
        mLoadingView = $(R.id.afl);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                StickerFragment.this.onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                // A retry reuses the existing model and repeats the category request.
                if (mStickerModel != null) {
                    mStickerModel.getApiSort(mMinVer);
                    return true;
                }
                return false;
            }
        });
    }

    private void initPager() {

        // The category strip is hidden when there are zero or one categories.
        mRvStickerSort.setVisibility(mISortApis.size() <= 1 ? View.GONE : View.VISIBLE);

        // initPager runs on every onSort, including after a reload, so the previous adapter is
        // recycled first.
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        // When editing, start on the sticker's category; getChecked can be negative when it is not
        // found, which the next line clamps to page 0.
        if (mCurrentInfo != null) {
            mSortAdapter.setCurrent(mCurrentInfo.getCategory());
            mCurFragmentItem = mSortAdapter.getChecked();
        }
        mCurFragmentItem = mCurFragmentItem < 0 ? 0 : mCurFragmentItem;
        mPageAdapter = new EditDataPageAdapter(this, mISortApis, mDataUrl, "stickers", false, count, new DataSelectionFragment.OnSelectionListener() {

            @Override
            public void onData(int position, ArrayList list) {
                // Only data for the page in view drives the UI; loads for other pages are ignored.
                if (position != mCurFragmentItem) {
                    return;
                }
                mLoadingView.setVisibility(View.GONE);
                mCurrentID = mISortApis.get(position).getId();
                // On the first load while editing, select the sticker's category, page and item;
                // if StickerUtils has no StyleInfo for it, onStyleItem reads one from the page
                // adapter instead.
                if (mCurrentInfo != null && mIsEdit) {
                    mIsEdit = false;
                    mCheckID = mCurrentInfo.getCategory();
                    mSortAdapter.setCurrent(mCurrentInfo.getCategory());
                    if (mSortAdapter.getChecked() >= 0) {
                        mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
                        mCurFragmentItem = mSortAdapter.getChecked();
                        mRvStickerSort.scrollToPosition(mCurFragmentItem);
                    }
                    mViewPager.setCurrentItem(mCurFragmentItem, false);
                    mPageAdapter.setPosition(mCurFragmentItem, mCurrentInfo.getResourceId());
                    mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mCurrentInfo.getResourceId());

                    StyleInfo styleInfo = StickerUtils.getInstance().getStyleInfo(mCurrentInfo.getStyleId(), mCurrentInfo.getResourceId());
                    if (styleInfo == null) {
                        onStyleItem();
                    } else {
                        startEdit(styleInfo, false);
                    }
                }
            }

            @Override
            public void onItemClick(int position, Object data, ISortApi api) {
                EventTracker eventTracker = EventTracker.getInstance();
                Map<String, Object> msg = new HashMap<>();
                msg.put("type", api.getType());
                msg.put("name", api.getName());
                eventTracker.logEvent("click_sticker_item", msg);
                // The placement time is the playhead for a new sticker and the sticker's own start
                // when editing; isCanAdd decides whether anything happens.
                int time = 0;
                if (mCurrentInfo == null) {
                    time = mListener.getCurrentPosition();
                } else {
                    time = mCurrentInfo.getStart();
                }
                if (mListener.isCanAdd(time)) {
                    mCurrentID = api.getId();
                    mCheckID = mCurrentID;
                    mCheckPosition = position;
                    // The selection is recorded before onStyleItem, which reads the item at
                    // mCurFragmentItem and mCheckPosition.
                    mPageAdapter.setPosition(mCurrentID, mCheckPosition);
                    onStyleItem();
                }
            }
        });
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the category strip in step with swiping.
                mCurFragmentItem = position;
                mCurrentID = mISortApis.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);
                mRvStickerSort.scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Reads the chosen item as a StyleInfo, pauses playback, applies it with refresh set, then
     * gives the drag handler the current position if one was set.
     */
    private void onStyleItem() {
        mSortAdapter.setCurrent(mCurrentID);
        StyleInfo styleInfo = (StyleInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        mListener.onVideoPause();
        startEdit(styleInfo, true);
        if (mDragHandler != null) {
            mDragHandler.onGetPosition(mListener.getCurrentPosition());
        }
    }

    /**
     * Runs each time the fragment is shown: it reselects the edited sticker's category and item,
     * or with no sticker resets to the first category with no item chosen.
     */
    private void restoreSelect() {
        if (mCurrentInfo != null) {
            mCheckID = mCurrentInfo.getCategory();
            mSortAdapter.setCurrent(mCurrentInfo.getCategory());
            if (mSortAdapter.getChecked() >= 0) {
                mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
                mCurFragmentItem = mSortAdapter.getChecked();
                mRvStickerSort.scrollToPosition(mCurFragmentItem);
            }
            mViewPager.setCurrentItem(mCurFragmentItem, false);
            mPageAdapter.setPosition(mCurFragmentItem, mCurrentInfo.getResourceId());
            mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mCurrentInfo.getResourceId());

            StyleInfo styleInfo = StickerUtils.getInstance().getStyleInfo(mCurrentInfo.getStyleId(), mCurrentInfo.getResourceId());
            if (styleInfo == null) {
                onStyleItem();
            } else {
                startEdit(styleInfo, false);
            }
        } else {
            mSortAdapter.setLastCheck(0);
            mRvStickerSort.scrollToPosition(0);
            mViewPager.setCurrentItem(0, true);
            mPageAdapter.setChecked(mCurFragmentItem, 0);

            mCurrentID = mSortAdapter.getCurrent();
            mPageAdapter.setPosition(mCurrentID, -1);
            mPageAdapter.scrollToPosition(0, 0);
            mCurFragmentItem = 0;
        }
    }

    /**
     * Acts only while isRunning, which becomes true when the fragment is shown and false in
     * onBackPressed; the broadcast supplies the item position.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (isRunning &&
                    TextUtils.equals("Sticker_download_success", action)) {
                mCheckPosition = intent.getIntExtra("downloaded_item_position", -1);
                onStyleItem();
            }
        }
    };

    /**
     * Clamps the value to 16..35 and maps it linearly to 0.2..2.8; for 20, 0.2 + 2.6 * 4 / 19 is
     * about 0.747.
     */
    private float getCustomSize(int sliderProg) {
        int max = 35;
        int min = 16;
        int ds = Math.min(max, Math.max(min, sliderProg));
        return 0.2f + 2.6f * (ds - min) / (max - min);
    }


    /**
     * With no current sticker it creates one and adds it to the param handler; in edit mode it
     * records one update. It then applies the style if downloaded, or asks the page adapter to
     * fetch it.
     */
    private void startEdit(StyleInfo styleInfo, boolean refresh) {
        if (styleInfo == null) {
            return;
        }
        if (mCurrentInfo == null) {
            mEdit = false;
            mCurrentInfo = new StickerInfo();
            // The start is 50 before the playhead, floored at 0, and the end is at most 3000 later
            // and no later than duration minus the theme tail. With playhead 1000, duration 10000
            // and no tail this gives 950 to 3950. With playhead 9980 it gives 9930 to 10000, a
            // span of 70, so the sticker is dropped.
            int startTime = mListener.getCurrentPosition() - 50;
            startTime = startTime >= 0 ? startTime : 0;
            int end = Math.min(startTime + 3000,
                    mListener.getDuration() - mListener.getParamHandler().getThemeLast());
            if ((end - startTime) < 100) {
                onToast(getString(R.string.al));
                mCurrentInfo = null;
                return;
            }
            // In bound mode the listener's index times replace the computed range.
            if (mListener.isBind()) {
                int[] startTimes = mListener.getIndexTime();
                mCurrentInfo.setTimelineRange(startTimes[0], startTimes[1]);
            } else {
                mCurrentInfo.setTimelineRange(startTime, end);
            }
            mCurrentInfo.setId(Utils.getRandomId());
            // The flag is true here because mEdit was just cleared.
            mListener.getParamHandler().addSticker(mCurrentInfo, !mEdit);
        } else if (mEdit) {
            // In edit mode the update step is recorded only the first time for each edit
            // session. Nothing here resets isRevise.
            if (!isRevise) {
                isRevise = true;
                mListener.getParamHandler().updateSticker(mCurrentInfo);
            }
        }
        // A downloaded style still needs config.json; without it the sticker stays added with
        // mIsAddSuccess false, so back deletes it.
        if (styleInfo.isdownloaded) {
            File configFile = new File(styleInfo.mlocalpath, "config.json");
            if (!FileUtils.isExist(configFile)) {
                onToast(getString(R.string.q0));
                return;
            }
            mIsAddSuccess = true;
            mCurrentInfo.setStyleId(styleInfo.pid);
            mCurrentInfo.setCategory(styleInfo.category, styleInfo.icon);
            mCurrentInfo.setResourceId(styleInfo.resourceId);
            if (styleInfo.srcWidth > 0 && styleInfo.srcHeight > 0) {
                RectF oldR = mCurrentInfo.getRectOriginal();
                if (oldR != null && !oldR.isEmpty()) {

                    // Fits the style's aspect into the old rect around the same center: the longer
                    // side becomes a square, then one side is scaled. A 100 by 300 rect with rate
                    // 2 becomes 300 by 150.
                    double rate = styleInfo.srcWidth / styleInfo.srcHeight;
                    float w = oldR.width();
                    float h = oldR.height();
                    w = Math.max(w, h);
                    h = w;
                    PointF pointF = new PointF(oldR.centerX(), oldR.centerY());
                    if (rate > 1) {
                        h /= rate;
                    } else {
                        w *= rate;
                    }
                    oldR.set(pointF.x - w / 2, pointF.y - h / 2, pointF.x + w / 2, pointF.y + h / 2);
                }
            }
            // Only new stickers get a default size: the style's own disf when set, else
            // getCustomSize(20), about 0.747.
            if (!mEdit) {
                if (styleInfo.isSetSizeW()) {
                    mCurrentInfo.setDisf(styleInfo.disf);
                } else {
                    mCurrentInfo.setDisf(getCustomSize(20));
                }
            }
            addSticker();
            // On pads the sticker is not selected in the host here.
            if (!isPad) {
                mListener.onSelectData(mCurrentInfo.getId());
            }
            mListener.onChangeSticker(String.valueOf(styleInfo.getDataId()), refresh);
        } else {
            // A style not yet downloaded goes to the page adapter; the Sticker_download_success
            // broadcast later re-enters onStyleItem with the item position.
            mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The work is posted to the pager's queue and runs only after initPager has built an
        // adapter; isRunning is set last so broadcasts wait until the selection is restored.
        if (!hidden) {
            if (mPageAdapter != null) {
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        mIsAddSuccess = false;
                        restoreSelect();
                        isRunning = true;
                    }
                });

            }
        }
    }

    /**
     * Optional; when no handler is set, onStyleItem skips the position update.
     */
    public void setDragHandler(EditDragHandler dragHandler) {
        mDragHandler = dragHandler;
    }
}
