/*
 * Lets the user pick a downloaded lookup filter and its strength, and applies it to one of three
 * targets chosen by the listener's edit mode: the first media of the current scene, a
 * picture-in-picture media object, or a timed filter entry. A horizontal strip of category tabs
 * and a ViewPager2 of per-category item pages are kept in step; on phones the strip has an extra
 * leading none tab, so strip index equals page index plus one. onCreateView runs initView then
 * init, and init starts the category fetch whose callback builds the pager. Item clicks go through
 * onSelectedImp to switchFilter, which writes the config into the target; restoreSelect re-syncs
 * the UI from the stored state when a page's data arrives or the fragment is shown again.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.deluxe.multitrack.adapter.EditDataPageAdapter;
import com.dalrivio.deluxe.multitrack.adapter.SortAdapter;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.FilterInfo;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.SortModelEx;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.model.WebFilterInfo;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.IMediaParamImp;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.Glide;
import editor.listeners.effects.FilterUseClickListener;
import app.report.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import magicvideo.videoeditor.videomaker.videocollage.R;

/****
 * 滤镜选择
 */
public class FilterFragment extends BaseFragment {
    /**
     * Category id meaning no filter: it is the id of the phone-only leading tab and is stored as
     * the type id or lookup id once a filter is cleared.
     */
    private static final String NONE_ID = "0";
    /**
     * Argument keys written by newInstance and read back in onAttach.
     */
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    private static final String MIN_VER = "param_min_ver";
    private CustomLoadingView mLoadingView;
    private RecyclerView mRvSortFilter;
    private ViewPager2 mViewPager;
    /**
     * Categories as shown in the strip, including the leading none entry on phones.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    /**
     * Categories only, one per pager page, so a page index indexes this list directly.
     */
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();
    private EditDataPageAdapter mPageAdapter;
    private String mTypeUrl, mDataUrl;
    private SortAdapter mSortAdapter;
    private SortModelEx mFilterModel;
    private FilterInfo mFilterInfo;
    private Scene mScene;
    private MediaObject mPIPObject;
    /**
     * mCheckID is the category of the last item picked through onItemClick; mCurrentID is the
     * category currently shown in the strip and pager.
     */
    private String mCheckID, mCurrentID;
    /**
     * Index of the selected item within its page, saved into the target's filter index or lookup
     * index.
     */
    private int mCheckPosition;
    private VideoHandlerListener mListener;
    /**
     * Current page index in the pager, not the strip index; restore code keeps it at zero or
     * above.
     */
    private int mCurFragmentItem = 0;
    /**
     * mIsChange is set once an undo step has been saved during this showing and is cleared in
     * onHiddenChanged. mIsAdd stays true when filter mode was entered without an existing
     * FilterInfo, so the entry is created here and onBackPressed may delete it.
     */
    private boolean mIsChange = false, mIsAdd = true;
    private ExtSeekBar2 mStrengthBar;
    private View mView;
    /**
     * Parameter holder attached to the target media's VideoOb tag. Scene and PIP edits write
     * through this shared reference, so the tag sees them.
     */
    private IMediaParamImp mMediaParamImp;
    private TextView mBtnApplyAll, mBtnRest, mBtnContrast;
    private int mMinVer;

    /**
     * Empty URLs are accepted here; init then shows the load error instead of fetching.
     */
    public static FilterFragment newInstance(String typeUrl, String dataUrl, int minVer) {
        FilterFragment fragment = new FilterFragment();
        Bundle bundle = GeneralHelpers.createBundleWithTwoPairs(TYPE_URL, typeUrl, DATA_URL, dataUrl);
        bundle.putInt(MIN_VER, minVer);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Rebuilds the media's filter list from the current parameters. Of the configs already on the
     * media, only skin beauty, face adjustment and chroma key are carried over, so any earlier
     * lookup config is replaced. If changeFilterList throws InvalidArgumentException, the trace is
     * printed and the call returns.
     */
    private void changeFilter(MediaObject mediaObject) {
        if (mediaObject == null)
            return;
        List<VisualFilterConfig> list = Utils.getFilterList(mMediaParamImp);
        try {
            List<VisualFilterConfig> visualList = mediaObject.getFilterList();
            if (visualList != null) {
                for (VisualFilterConfig config : visualList) {
                    if (config instanceof VisualFilterConfig.SkinBeauty
                            || config instanceof VisualFilterConfig.FaceAdjustment
                            || config instanceof VisualFilterConfig.ChromaKey) {
                        list.add(config);
                    }
                }
            }
            mediaObject.changeFilterList(list);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs a provisional strip before any categories arrive: the none entry alone on phones,
     * an empty list on pads. It then starts the fetch, whose callback fills both lists and builds
     * the pager.
     */
    private void init() {
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mRvSortFilter.setLayoutManager(manager);
        mSortAdapter = new SortAdapter(Glide.with(this));
        mRvSortFilter.setAdapter(mSortAdapter);
        mISortApis.clear();
        mISortApiList.clear();
        if (!isPad) {
            mISortApis.add(0, new ISortApi(NONE_ID,
                    Integer.toString(R.drawable.b3s),
                    Integer.toString(R.drawable.b3r)));
            // The second argument to addAll follows whether the leading none entry is present: 1
            // with it on phones, 0 without it on pads.
            mSortAdapter.addAll(mISortApis, 1);
            mSortAdapter.setNone(true);
        } else {
            mSortAdapter.addAll(mISortApis, 0);
            mSortAdapter.setNone(false);
        }
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, data) -> {
                    // Strip position 0 on a phone is the none tab. Tapping it clears the item mark
                    // for the shown category and applies an empty filter.
                    if (position == 0 && !isPad) {
                        if (mPageAdapter != null) {
                            mPageAdapter.setPosition(mCurrentID, -1);
                        }
                        switchFilter(null);
                        return;
                    }
                    mCurrentID = data;
                    //根据ID找到位置
                    if (!isPad) {
                        // Converts a strip index to a page index: on a phone, tab 3 opens page 2.
                        position--;
                    }
                    if (mViewPager.getCurrentItem() != position) {
                        mViewPager.setCurrentItem(position, true);
                    }

                    if (mPageAdapter != null) {
                        // setChecked gets the old page index before mCurFragmentItem is updated,
                        // so the adapter can move the mark from the previous page to the new one.
                        mPageAdapter.setChecked(mCurFragmentItem, position);
                        mPageAdapter.scrollToPosition(position, 0);
                    }
                    mCurFragmentItem = position;
                }
        );

        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            mFilterModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "filter2", new SortModel.SortCallBack() {
                @Override
                public void onFailed(String error) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(error);
                }

                @Override
                public void onSort(ArrayList<ISortApi> sortApis) {
                    // Every delivery rebuilds both lists from scratch, including deliveries caused
                    // by a reload from the loading view.
                    mISortApis.clear();
                    mISortApiList.clear();
                    if (sortApis != null && sortApis.size() > 0) {
                        //添加箭头
                        if (!isPad) {
                            mISortApis.add(0, new ISortApi(NONE_ID,
                                    Integer.toString(R.drawable.b3s),
                                    Integer.toString(R.drawable.b3r)));
                        }
                        //添加到集合
                        mISortApis.addAll(sortApis);
                        mSortAdapter.setCurrent(mCheckID);
                        //添加到子数据集合
                        mISortApiList.addAll(sortApis);
                    }
                    //更新分类列表
                    if (!isPad) {
                        mSortAdapter.addAll(mISortApis, 1);
                    } else {
                        mSortAdapter.addAll(mISortApis, 0);
                    }
                    //如果没数据
                    if (mISortApiList.size() <= 0) {
                        onFailed(getString(R.string.j1));
                    } else {
                        initPager();
                    }
                }
            });
            // The same request is sent again by reloadLoading in initView.
            mFilterModel.getApiSort(mMinVer);
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.amt), false);
        }

        // Apply-all copies parameters to scene media only, so it is shown in scene mode alone.
        // onHiddenChanged repeats this check.
        if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_SPINDLE) {
            mBtnApplyAll.setVisibility(View.VISIBLE);
        } else {
            mBtnApplyAll.setVisibility(View.GONE);
        }
    }

    /**
     * Makes sure the PIP media's tag is a VideoOb that carries an IMediaParamImp, creating either
     * one as needed, and points mMediaParamImp at that holder. A tag of any other type is replaced
     * by a new VideoOb.
     */
    private void initPIP() {
        if (mPIPObject == null)
            return;
        Object obj = mPIPObject.getTag();
        if (obj instanceof VideoOb) {
            VideoOb videoOb = (VideoOb) obj;
            mMediaParamImp = videoOb.getMediaParamImp();
            if (mMediaParamImp == null) {
                mMediaParamImp = new IMediaParamImp();
                videoOb.setMediaParamImp(mMediaParamImp);
            }
        } else {
            mMediaParamImp = new IMediaParamImp();
            VideoOb videoOb = new VideoOb(mPIPObject);
            videoOb.setMediaParamImp(mMediaParamImp);
            mPIPObject.setTag(videoOb);
        }
    }

    /**
     * Works out which page to open from the saved selection in each edit mode before the adapter
     * is built. On phones the checked strip index is reduced by one to get a page index, and anything
     * negative falls back to page 0.
     */
    private void initPager() {
        // initPager runs on every category delivery, so the previous adapter's pages are recycled
        // before a new one is built.
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        mCurFragmentItem = 0;
        // Each mode reads the saved category from its own store: the FilterInfo's category in
        // filter mode, the media parameters' type id in scene and PIP mode. A none or empty id
        // leaves page 0.
        if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_FILTER) { // 特效
            if (mFilterInfo != null) {
                if (!NONE_ID.equals(mFilterInfo.getLookupID())) {
                    mSortAdapter.setCurrent(mFilterInfo.getCategory());
                    // Example on a phone: a saved category checked at strip index 4 opens page 3.
                    mCurFragmentItem = mSortAdapter.getChecked() - (isPad ? 0 : 1);
                }
            }
        } else if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_SPINDLE) {
            // initScene refreshes mMediaParamImp from the current scene's first media before its
            // type id is read.
            initScene();
            if (!NONE_ID.equals(mMediaParamImp.getTypeId()) && !TextUtils.isEmpty(mMediaParamImp.getTypeId())) {
                mSortAdapter.setCurrent(mMediaParamImp.getTypeId()); // 不能减1
                mCurFragmentItem = mSortAdapter.getChecked() - (isPad ? 0 : 1);
            }
        } else if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_PIP) {
            if (mMediaParamImp != null) {
                if (!NONE_ID.equals(mMediaParamImp.getTypeId()) && !TextUtils.isEmpty(mMediaParamImp.getTypeId())) {
                    mSortAdapter.setCurrent(mMediaParamImp.getTypeId());
                    mCurFragmentItem = mSortAdapter.getChecked() - (isPad ? 0 : 1);
                }
            }
        }

        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }

        //viewpager
        if (isPad) {
            mPageAdapter = new EditDataPageAdapter(this, mISortApiList, mDataUrl, "filter2", false,
                    5, new DataSelectionFragment.OnSelectionListener() {
                @Override
                public void onData(int position, ArrayList data) {
                    // Data arrives for every kept page. Only the page on screen hides the loading
                    // view and restores the selection.
                    if (position == mCurFragmentItem) {
                        mLoadingView.setVisibility(View.GONE);
                        mCurrentID = mISortApiList.get(position).getId();
                        restoreSelect();
                    }
                }

                @Override
                public void onItemClick(int position, Object object, ISortApi sortApi) {
                    // Every item tap is tracked with the category type and name, even when the
                    // edit is then refused.
                    EventTracker tracker = EventTracker.getInstance();
                    Map<String, Object> vaules = new HashMap<>();
                    vaules.put("type", sortApi.getType());
                    vaules.put("name", sortApi.getName());
                    tracker.track("click_filter_item", vaules);
                    // 可以添加
                    if (mListener.isCanAdd(mListener.getCurrentPosition())) {
                        mPageAdapter.setPosition(sortApi.getId(), position);
                        mCurrentID = sortApi.getId();
                        mCheckID = mCurrentID;
                        mCheckPosition = position;
                        onSelectedImp();
                    }
                }
            });
        } else {
            mPageAdapter = new EditDataPageAdapter(getActivity(), mISortApiList, mDataUrl, "filter2", new DataSelectionFragment.OnSelectionListener() {
                @Override
                public void onData(int position, ArrayList data) {
                    if (position == mCurFragmentItem) {
                        mLoadingView.setVisibility(View.GONE);
                        mCurrentID = mISortApiList.get(position).getId();
                        restoreSelect();
                    }
                }

                @Override
                public void onItemClick(int position, Object data, ISortApi sortApi) {
                    EventTracker tracker = EventTracker.getInstance();
                    Map<String, Object> vaules = new HashMap<>();
                    vaules.put("type", sortApi.getType());
                    vaules.put("name", sortApi.getName());
                    tracker.track("click_filter_item", vaules);
                    // 可以添加
                    if (mListener.isCanAdd(mListener.getCurrentPosition())) {
                        mPageAdapter.setPosition(sortApi.getId(), position);
                        mCurrentID = sortApi.getId();
                        mCheckID = mCurrentID;
                        mCheckPosition = position;
                        onSelectedImp();
                    }

                    // The clicked item keeps its own strength, which defaults to 0.5 when
                    // negative. With a bar maximum of 100, 0.5 sets progress 50, and
                    // onProgressChanged writes later drags back into the item.
                    if (data instanceof WebFilterInfo) {
                        mSelectedWebFilterInfo = (WebFilterInfo) data;
                        if (mSelectedWebFilterInfo.getStrengthValue() < 0) {
                            mSelectedWebFilterInfo.setStrengthValue(0.5f);
                        }
                        mStrengthBar.setProgress((int) (mSelectedWebFilterInfo.getStrengthValue() * mStrengthBar.getMax()));
                    }
                }
            });
        }
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        //缓存所有
        mViewPager.setOffscreenPageLimit(mISortApiList.size());
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                mCurrentID = mISortApiList.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);
                // Scrolls the strip a step ahead from page 2 on: page 0 goes to index 0, page 1 to
                // index 1, and page 4 to index 5.
                if (position <= 1) {
                    mRvSortFilter.scrollToPosition(position);
                } else {
                    mRvSortFilter.scrollToPosition(position + 1);
                }
                // Prepares the neighbouring pages: the previous page's list scrolls to its end and
                // the next page's list to its start.
                mPageAdapter.scrollToPositionLast(position - 1);
                mPageAdapter.scrollToPositionBegin(position + 1);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Same as initPIP, but for the first media of the listener's current scene, which must have at
     * least one media. It also sets the strength bar from that media's saved lookup strength once
     * the bar exists.
     */
    private void initScene() {
        mScene = mListener.getCurrentScene();
        Object videoOb = mScene.getAllMedia().get(0).getTag();
        if (videoOb instanceof VideoOb) {
            VideoOb ob = (VideoOb) videoOb;
            mMediaParamImp = ob.getMediaParamImp();
            if (mMediaParamImp == null) {
                mMediaParamImp = new IMediaParamImp();
                ob.setMediaParamImp(mMediaParamImp);
            }
        } else {
            mMediaParamImp = new IMediaParamImp();
            VideoOb videoOb2 = new VideoOb(mScene.getAllMedia().get(0));
            videoOb2.setMediaParamImp(mMediaParamImp);
            mScene.getAllMedia().get(0).setTag(videoOb2);
        }
        if (mStrengthBar != null) {
            if (mMediaParamImp.getLookupConfig() != null) {
                mStrengthBar.setProgress((int) (mMediaParamImp.getLookupConfig().getDefaultValue()
                        * mStrengthBar.getMax()));
            }
        }
    }

    private void initView() {
        mStrengthBar = $(R.id.b0a);
        mView = $(R.id.bj8);
        // A view with a click listener consumes taps, so this empty listener keeps taps on mView
        // from reaching the views beneath it.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mRvSortFilter = $(com.dalrivio.lite.R.id.filter_sort);
        mViewPager = $(com.dalrivio.lite.R.id.viewpager);
        mLoadingView = $(R.id.afl);
        // Progress maps to a strength in [0, 1] as progress divided by max; for example 30 of 100
        // gives 0.3.
        mStrengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_SPINDLE) {
                    // Scene mode may be reached before any scene was loaded, so the scene and its
                    // parameters are set up lazily. The filter list is then re-applied and the
                    // scene's background blur refreshed.
                    if (mScene == null) {
                        initScene();
                    }
                    if (mMediaParamImp.getLookupConfig() != null) {
                        mMediaParamImp.getLookupConfig().setDefaultValue(progress * 1.0f / seekBar.getMax());
                    }

                    changeFilter(mScene.getAllMedia().get(0));
                    // 所有高斯效果。
                    Utils.backgroundBlur(mScene);
                } else if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_FILTER) {
                    if (mFilterInfo != null) {
                        VisualFilterConfig config = mFilterInfo.getLookupConfig();
                        float progress1 = config.getDefaultValue();
                        // Filter mode pushes an update only when the value moves by more than 0.1.
                        // For example, a stored 0.50 dragged to 0.58 sends nothing, while 0.61
                        // updates and redraws. onStopTrackingTouch writes the exact final value.
                        if (Math.abs(progress1 - (progress * 1.0f / seekBar.getMax())) > 0.1) {
                            config.setDefaultValue(progress * 1.0f / seekBar.getMax());
                            mListener.onChangeEffectFilter(mFilterInfo.getResourceId(), false);
                        }
                    }
                } else if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_PIP) {
                    if (mPIPObject == null)
                        return;
                    if (mMediaParamImp.getLookupConfig() != null) {
                        mMediaParamImp.getLookupConfig().setDefaultValue(progress * 1.0f / seekBar.getMax());
                    }
                    changeFilter(mPIPObject);
                }
                // Whatever the mode, the last clicked item also keeps the new strength.
                if (mSelectedWebFilterInfo != null) {
                    mSelectedWebFilterInfo.setStrengthValue(progress * 1.0f / seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Saves one undo step, for the current mode, on the first touch since the fragment
                // was shown. Filter mode saves one only if an entry exists.
                if (!mIsChange) {
                    mIsChange = true;
                    if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_SPINDLE) {
                        mListener.getParamHandler().onSaveStep(getString(R.string.aam), EditStaticCode.MODE_SPINDLE);
                    } else if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_PIP) {
                        mListener.getParamHandler().onSaveStep(getString(R.string.aam), EditStaticCode.MODE_PIP);
                    } else if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_FILTER && mFilterInfo != null) {
                        mListener.getParamHandler().onSaveStep(getString(R.string.aam), EditStaticCode.MODE_FILTER); // 标识特效改变。
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Always writes the released value, covering drags smaller than the 0.1 step
                // skipped in onProgressChanged.
                if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_FILTER && mFilterInfo != null) {
                    mFilterInfo.getLookupConfig().setDefaultValue(seekBar.getProgress() * 1.0f / seekBar.getMax());
                    mListener.onChangeEffectFilter(mFilterInfo.getResourceId(), false);
                }
            }
        });
        // 当前的Filter值。
        if (mFilterInfo != null) {
            if (mFilterInfo.getLookupConfig() != null) {
                mStrengthBar.setProgress((int) (mFilterInfo.getLookupConfig().getDefaultValue()
                        * mStrengthBar.getMax()));
            }
        } else if (mMediaParamImp != null && mMediaParamImp.getLookupConfig() != null) {
            mStrengthBar.setProgress((int) (mMediaParamImp.getLookupConfig().getDefaultValue()
                    * mStrengthBar.getMax()));
        }
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                // Returns false when no model exists because a URL was empty, and true after
                // requesting the categories again.
                if (mFilterModel != null) {
                    mFilterModel.getApiSort(mMinVer);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Applies the item at the current page and mCheckPosition. It does nothing for a missing item
     * or when the fragment is not running. A local file is applied at once; otherwise, if
     * checkNetworkInfo returns 0, a toast is shown, else the adapter starts the download.
     */
    private void onSelectedImp() {
        mSortAdapter.setCurrent(mCurrentID);
        WebFilterInfo object = (WebFilterInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        if (object == null || !isRunning)
            return;
        if (FileUtils.isExist(object.getLocalPath())) {
            switchFilter(object);
        } else {
            //判断网络
            if (CoreUtils.checkNetworkInfo(mContext) == 0) {
                onToast(getString(com.dalrivio.lite.R.string.please_open_wifi));
                return;
            }
            mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
        }
    }

    //找到对应的position
    private void restoreSelect() {
        // Re-syncs the UI from stored state. In filter mode, an existing FilterInfo means an
        // existing entry is being edited, so mIsAdd is cleared; without one, the next pick will
        // add a new entry.
        if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_FILTER) {
            if (mFilterInfo != null) {
                mIsAdd = false;
                // 特效，再判断是否有特效操作。
                if (NONE_ID.equals(mFilterInfo.getLookupID())) {
                    selectNone();
                } else {
                    mSortAdapter.setCurrent(mFilterInfo.getCategory()); // 设置tabId
                    mSortAdapter.setSelectNone(false);
                    if (mSortAdapter.getChecked() >= 0) {
                        // The mark moves from the old page before the new page index is computed
                        // from the checked tab.
                        mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
                        mCurFragmentItem = mSortAdapter.getChecked() - (isPad ? 0 : 1);
                        if (mCurFragmentItem < 0) {
                            mCurFragmentItem = 0;
                        }
                        mRvSortFilter.scrollToPosition(mCurFragmentItem);
                    }
                    mViewPager.setCurrentItem(mCurFragmentItem, false);
                    // Marks the item by resource id, then reads its index back so later strength
                    // or selection calls target it.
                    mPageAdapter.setPosition(mCurFragmentItem, mFilterInfo.getResourceId());
                    mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mFilterInfo.getResourceId());
                    mStrengthBar.setVisibility(View.VISIBLE);
                    mView.setVisibility(View.GONE);
                }

            } else {
                mIsAdd = true;
                selectNone();
            }
        } else if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_SPINDLE) {
            if (mScene == null) {
                initScene();
            }
            if (NONE_ID.equals(mMediaParamImp.getTypeId()) || TextUtils.isEmpty((mMediaParamImp.getTypeId()))) {
                selectNone();
            } else {
                mStrengthBar.setVisibility(View.VISIBLE);
                mView.setVisibility(View.GONE);
                mSortAdapter.setCurrent(mMediaParamImp.getTypeId()); // 设置tabId
                mSortAdapter.setSelectNone(false);
                if (mSortAdapter.getChecked() >= 0) {
                    mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
                    mCurFragmentItem = mSortAdapter.getChecked() - (isPad ? 0 : 1);
                    if (mCurFragmentItem < 0) {
                        mCurFragmentItem = 0;
                    }
                }
                mViewPager.setCurrentItem(mCurFragmentItem, false);
                mPageAdapter.setPosition(mCurFragmentItem, mMediaParamImp.getResourceId());
                mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mMediaParamImp.getResourceId());
            }

        } else if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_PIP) {
            // PIP mode shows the overlay first and hides it only when a filter is set.
            mView.setVisibility(View.VISIBLE);
            if (mMediaParamImp != null) {
                if (NONE_ID.equals(mMediaParamImp.getTypeId()) || TextUtils.isEmpty((mMediaParamImp.getTypeId()))) {
                    selectNone();
                } else {
                    mStrengthBar.setVisibility(View.VISIBLE);
                    mView.setVisibility(View.GONE);
                    mSortAdapter.setCurrent(mMediaParamImp.getTypeId()); // 设置tabId
                    mSortAdapter.setSelectNone(false);
                    if (mSortAdapter.getChecked() >= 0) {
                        mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
                        mCurFragmentItem = mSortAdapter.getChecked() - (isPad ? 0 : 1);
                        if (mCurFragmentItem < 0) {
                            mCurFragmentItem = 0;
                        }
                    }
                    mViewPager.setCurrentItem(mCurFragmentItem, false);
                    mPageAdapter.setPosition(mCurFragmentItem, mMediaParamImp.getResourceId());
                    mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mMediaParamImp.getResourceId());
                }
            } else {
                // With no PIP parameters yet, only the strip's none state is set; the pager is
                // left as it is.
                mSortAdapter.setSelectNone(true);
            }
        }
    }

    /**
     * Resets the UI to no filter. It returns early if called before the strip adapter and bar
     * exist. On pads the first category tab is checked; on phones the none flag is set and tab 1,
     * the first category, is checked. The pager returns to page 0 with no item marked.
     */
    private void selectNone() {
        if (mSortAdapter == null || mStrengthBar == null) {
            return;
        }
        mView.setVisibility(View.VISIBLE);
        //分类取第一个
        if (isPad) {
            mSortAdapter.setLastCheck(0);
        } else {
            mSortAdapter.setSelectNone(true);
            mSortAdapter.setLastCheck(1);
        }
        mRvSortFilter.scrollToPosition(0);
        mViewPager.setCurrentItem(0, true);
        // Clears the mark using the old page index before mCurFragmentItem is reset to 0.
        mPageAdapter.setChecked(mCurFragmentItem, 0);
        mCurrentID = mSortAdapter.getCurrent();
        // A position of -1 clears the item mark for the category now current.
        mPageAdapter.setPosition(mCurrentID, -1);// 设置
        mPageAdapter.scrollToPosition(0, 0);
        mCurFragmentItem = 0;
    }

    /**
     * A null type clears the filter: VisualFilterConfig(0) has id 0, which the branches below
     * test. A non-null type builds a config from the item's local file at the bar's current
     * strength. Each mode then writes it into its own target.
     */
    private void switchFilter(@Nullable WebFilterInfo type) {
        // Only scene and PIP mode save an undo step here. Filter mode records its change through
        // addFilterInfo or updateFilter below.
        if (!mIsChange) {
            mIsChange = true;
            if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_SPINDLE) {
                mListener.getParamHandler().onSaveStep(getString(R.string.aam), EditStaticCode.MODE_SPINDLE);
            } else if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_PIP) {
                mListener.getParamHandler().onSaveStep(getString(R.string.aam), EditStaticCode.MODE_PIP);
            }
        }
        VisualFilterConfig effect;
        if (type != null) {
            effect = new VisualFilterConfig(type.getLocalPath());
            effect.setDefaultValue(mStrengthBar.getProgress() * 1.0f / mStrengthBar.getMax());
            mStrengthBar.setVisibility(View.VISIBLE);
            mView.setVisibility(View.GONE);
            mSortAdapter.setSelectNone(false);
        } else {
            effect = new VisualFilterConfig(0);
            mView.setVisibility(View.VISIBLE);
            mSortAdapter.setSelectNone(true);
        }
        if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_SPINDLE) {
            if (mScene == null) {
                initScene();
            }
            mMediaParamImp.setLookupConfig(effect);
            // A non-zero id means a real filter, and its index and category are kept. A cleared
            // filter stores index -1 and the none id, which restoreSelect reads as no selection.
            if (effect.getId() != 0) {
                mMediaParamImp.setFilterIndex(mCheckPosition);
                if (type != null) {
                    mMediaParamImp.setTypeId(type.getCategory());
                    mMediaParamImp.setResourceId(type.getResourceId());
                } else {
                    mMediaParamImp.setTypeId(mCheckID);
                }
            } else {
                mMediaParamImp.setFilterIndex(-1);
                mMediaParamImp.setTypeId(NONE_ID);
            }
            changeFilter(mScene.getAllMedia().get(0));
            Utils.backgroundBlur(mScene);
        } else if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_FILTER) {
            if (mFilterInfo == null) {
                // The first pick in filter mode creates the entry at the current position, lasting
                // up to 3000 units but ending before the theme tail. For example, position 10000,
                // duration 12000 and theme last 500 give an end of min(13000, 11500) = 11500.
                mFilterInfo = new FilterInfo(effect, mCheckPosition, mCheckID);
                if (type != null) {
                    mFilterInfo.setNetworkId(type.getCategory(), type.getResourceId());
                }
                int in = mListener.getCurrentPosition();
                mFilterInfo.setLineTime(in, Math.min(mListener.getCurrentPosition() + 3000, mListener.getDuration() - mListener.getParamHandler().getThemeLast()));
                mListener.getParamHandler().addFilterInfo(mFilterInfo);
            } else {
                // When an existing entry is edited, updateFilter is called once per session;
                // onBackPressed clears isRevise.
                if (!mIsAdd && !isRevise) {
                    isRevise = true;
                    mListener.getParamHandler().updateFilter(mFilterInfo);
                }
                mFilterInfo.setLookupConfig(effect);
            }
            if (type != null) {
                mFilterInfo.setNetworkId(type.getCategory(), type.getResourceId());
                mFilterInfo.setName(type.getName());
            }
            if (effect.getId() != 0) {
                mFilterInfo.setLookupID(mCheckID);
                mFilterInfo.setLookupIndex(mCheckPosition);
            } else {
                mFilterInfo.setLookupID(NONE_ID);
                mFilterInfo.setLookupIndex(-1);
            }

            // The resource id is null for a cleared filter. The true flag marks a selection
            // change, unlike the strength updates, which pass false.
            mListener.onChangeEffectFilter(type == null ? null : type.getResourceId(), true);
        } else if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_PIP) {
            if (mPIPObject == null)
                return;
            mMediaParamImp.setLookupConfig(effect);
            if (effect.getId() != 0) {
                mMediaParamImp.setFilterIndex(mCheckPosition);
                mMediaParamImp.setTypeId(mCheckID);
                if (type != null) {
                    mMediaParamImp.setTypeId(type.getCategory());
                    mMediaParamImp.setResourceId(type.getResourceId());
                } else {
                    mMediaParamImp.setTypeId(mCheckID);
                }
            } else {
                mMediaParamImp.setFilterIndex(-1);
                mMediaParamImp.setTypeId(NONE_ID);
            }
            changeFilter(mPIPObject);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
            mMinVer = getArguments().getInt(MIN_VER);
        }
    }

    /**
     * Hands the result back through onSure(false). In filter mode, an entry added in this session
     * that ended on none is deleted along with its undo step. Otherwise the entry is handed back,
     * by id on phones and as -1 on pads. Clearing the scene, entry, PIP object and isRevise makes
     * the next showing start fresh.
     */
    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        // 还原数据。
        if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_FILTER) {
            if (mFilterInfo != null) {
                if (mIsAdd && NONE_ID.equals(mFilterInfo.getLookupID())) {
                    mListener.getParamHandler().deleteFilterInfo(mFilterInfo);
                    mListener.getParamHandler().onDeleteStep();
                } else {
                    if (!isPad) {
                        mListener.onSelectData(mFilterInfo.getId());
                    } else {
                        mListener.onSelectData(-1);
                    }
                }
            }
        }
        if (mScene != null) {
            mScene = null;
        }
        if (mFilterInfo != null) {
            mFilterInfo = null;
        }
        mPIPObject = null;
        isRevise = false;
        return -1;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The assignment sets isPad here. It must come before any view lookup, initView or init,
        // all of which branch on it.
        if (isPad = GeneralHelpers.isPadDevice()) {
            mRoot = inflater.inflate(R.layout.h8, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fc, container, false);
        }
        $(R.id.hh).setOnClickListener(new FilterUseClickListener(this));
        ((TextView) $(R.id.bbv)).setText(R.string.ny);
        mBtnApplyAll = $(R.id.fa); // 所有
        if (isPad) {
            mBtnRest = $(R.id.h2);
            // The pad-only reset button does what the phone's none tab does.
            mBtnRest.setOnClickListener(v -> {
                if (mPageAdapter != null) {
                    mPageAdapter.setPosition(mCurrentID, -1);
                }
                switchFilter(null);
            });
            mBtnContrast = $(R.id.fu);
        }
        mBtnApplyAll.setVisibility(View.VISIBLE);
        // Saves a scene undo step once. Every other scene's first media then gets a new VideoOb
        // tag holding a copy of the current parameters, and its filter list is re-applied. The
        // current scene is skipped because it already holds these parameters.
        mBtnApplyAll.setOnClickListener(v -> {
            if (!mIsChange) {
                mIsChange = true;
                if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_SPINDLE) {
                    mListener.getParamHandler().onSaveStep(getString(R.string.aam), EditStaticCode.MODE_SPINDLE);
                }
            }

            for (Scene scene : mListener.getSceneList()) {
                if (scene.equals(mScene))
                    continue;
                MediaObject pv = scene.getAllMedia().get(0);
                VideoOb videoOb2 = new VideoOb(pv);
                videoOb2.setMediaParamImp(mMediaParamImp.copy());
                pv.setTag(videoOb2);
                changeFilter(pv);
            }
            onToast(getString(R.string.afn));
        });


        // initView binds the loading view, strip and pager that init and its fetch callback use,
        // so it must run first.
        initView();
        init();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFilterModel != null) {
            mFilterModel.recycle();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // After the fragment is shown again, the undo flag is cleared so the next change saves a
        // new step. The selection is restored once the adapter exists, deferred through the
        // pager's post.
        if (!hidden && mPageAdapter != null) {
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    mIsChange = false;
                    restoreSelect();
                    if (mBtnApplyAll != null) {
                        if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_SPINDLE) {
                            mBtnApplyAll.setVisibility(View.VISIBLE);
                        } else {
                            mBtnApplyAll.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * May be called before the view exists: the bar is updated only if it is bound, and otherwise
     * initView reads the value.
     */
    public void setFilterInfo(FilterInfo info) {
        mFilterInfo = info;
        if (mFilterInfo != null) {
            VisualFilterConfig lookupConfig = mFilterInfo.getLookupConfig();
            if (mStrengthBar != null) {
                if (lookupConfig != null) {
                    mStrengthBar.setProgress((int) (lookupConfig.getDefaultValue()
                            * mStrengthBar.getMax()));
                }
            }
        }
    }

    //pip
    public void setPIPObject(MediaObject object) {
        mPIPObject = object;
        initPIP();
        if (mStrengthBar != null) {
            if (mMediaParamImp != null && mMediaParamImp.getLookupConfig() != null) {
                mStrengthBar.setProgress((int) (mMediaParamImp.getLookupConfig().getDefaultValue()
                        * mStrengthBar.getMax()));
            }
        }
    }

    @Override
    public void switchScene() {
        super.switchScene();
        mScene = null;
        if (mListener == null) {
            return;
        }
        initScene();

        if (mPageAdapter == null || mMediaParamImp == null || mViewPager == null
                || mSortAdapter == null) {
            return;
        }
        if (NONE_ID.equals(mMediaParamImp.getTypeId()) || TextUtils.isEmpty((mMediaParamImp.getTypeId()))) {
            selectNone();
        } else {
            int position = (mPageAdapter.setPosition(mMediaParamImp.getTypeId(), mMediaParamImp.getFilterIndex()));
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position, true);
            }
            mSortAdapter.setSelectNone(false);
            mPageAdapter.setChecked(mCurFragmentItem, position);
            mStrengthBar.setVisibility(View.VISIBLE);
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * True once updateFilter has been called for the entry being edited in this session.
     */
    private boolean isRevise;
    /**
     * Phone layout only: the last clicked item, whose strength follows the bar.
     */
    private @Nullable
    WebFilterInfo mSelectedWebFilterInfo;
    /**
     * Set in onCreateView. Pads use another layout and have no leading none tab, so strip and page
     * indices match.
     */
    private boolean isPad;

}
