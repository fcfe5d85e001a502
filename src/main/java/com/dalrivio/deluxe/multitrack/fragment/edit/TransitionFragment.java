/*
 * Lets the user pick a transition between clips and its duration, for one joint or for every
 * scene, and passes the resulting Transition list to the hosting VideoHandlerListener. Categories
 * arrive asynchronously from SortModelEx, using the URLs given to newInstance. A horizontal
 * category row (mSortAdapter, which starts with a 'none' entry) and a ViewPager2 of per-category
 * pages (mPageAdapter) are kept in step through the shared fields mCurrentID, mCheckID,
 * mCheckPosition and mCurFragmentItem. Item clicks, the random button, releasing the seek bar and
 * the apply-to-all button all lead to switchTransition, which stamps the current duration on each
 * entry before handing the list on. The host calls setMax to set the duration ceiling and the
 * transition to restore.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.dalrivio.deluxe.multitrack.adapter.EditDataPageAdapter;
import com.dalrivio.deluxe.multitrack.adapter.SortAdapter;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.TransitionManager;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.SortModelEx;
import com.dalrivio.deluxe.multitrack.model.TransitionInfo;
import com.dalrivio.deluxe.multitrack.model.TransitionTagInfo;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;

import app.support.analytics.events.EventTracker;
import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.Glide;
import editor.listeners.effects.TransitionUseClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Must be attached to a Context that implements VideoHandlerListener. onAttach casts it and reads
 * the arguments before onCreateView builds the views.
 */
public class TransitionFragment extends BaseFragment {


    /**
     * Argument keys written by newInstance and read back in onAttach.
     */
    private final static String DATA_URL = "data_url";
    private final static String TYPE_URL = "type_url";
    private final static String MIN_VER = "param_min_ver";


    private VideoHandlerListener mListener;
    private SortAdapter mSortAdapter;
    private CustomLoadingView mLoadingView;

    private EditDataPageAdapter mPageAdapter;
    /**
     * Loads the category list; it is kept so that the loading view's reload and onDestroy can
     * reach it.
     */
    private SortModelEx mTransitionModelEx;
    /**
     * Transition currently selected. onBackPressed sets it to null, and switchTransition replaces
     * null with a 'none' transition.
     */
    private Transition mTransition;


    private SeekBar mSbDuration;
    private TextView mTvDuration;


    private RecyclerView mRvSort;
    private ViewPager2 mViewPager;
    private ExtTextView mBtnRandom;

    private String mTypeUrl;
    private String mDataUrl;
    /**
     * mCheckID and mCheckPosition record the category id and item index last picked; mCurrentID is
     * the category on screen, which changes as the user swipes pages without picking anything.
     */
    private String mCheckID;
    private int mCheckPosition;
    private String mCurrentID;

    private int mMinVer;

    private boolean mIsRandom = false;

    /**
     * mISortApis feeds the category row and always starts with the synthetic 'none' entry with id
     * "0"; mISortApiList holds only the loaded categories and backs the pager, so pager page i
     * matches row i + 1.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();

    /**
     * Index of the pager page, and so of the category in mISortApiList, currently in view.
     */
    private int mCurFragmentItem = 0;


    /**
     * Applied to every outgoing transition; the seek bar maps it onto MIN to MIN + mDurationScope,
     * which is 0.1 to 2.0 until setMax changes the scope.
     */
    private float mDuration = 1.0f;
    private final float MIN = 0.1f;
    private float mDurationScope = 1.9f;
    private LinearLayout mLlTime;
    private final DecimalFormat mDecimalFormat = new DecimalFormat("##0.00");
    /**
     * Set after the first change is reported, so onSaveMediaStep runs once per showing;
     * onHiddenChanged clears it when the fragment is shown again.
     */
    private boolean mIsChange = false;

    /**
     * Tablets pass orientation false and count 5 to EditDataPageAdapter; phones pass true and 1.
     */
    private boolean isPad = false;
    private boolean orientation = true;
    private int count = 1;


    /**
     * Converts list data into a Transition through TransitionManager; on an error result it shows
     * a toast and returns null, so callers must check for null.
     */
    private Transition fixTransition(TransitionInfo transition) {
        Transition transitionItem = TransitionManager.getInstance().fixTransition(getContext(), transition, transition.getId());
        if (transitionItem.isIsError()) {
            onToast(getString(R.string.q0));
            transitionItem = null;
        }
        return transitionItem;
    }


    /**
     * Picks a random category and a random item in it, moves the pager, the row and the page
     * selection there, then resolves the item through getTransition. For example, with 4
     * categories and Math.random() returning 0.6, checked is (int) 2.4 = 2. The flag is cleared
     * first so later calls do not roll again.
     */
    private Transition getRandomTransition() {
        mIsRandom = false;
        if (mISortApiList != null && mPageAdapter != null) {

            int checked = (int) (Math.random() * mISortApiList.size());
            mCheckID = mISortApiList.get(checked).getId();
            mCurrentID = mCheckID;
            // The item index comes from the chosen category's count; truncation keeps it below
            // getNum, and a count of 0 gives 0.
            mCheckPosition = (int) (Math.random() * mPageAdapter.getNum(checked));
            if (mViewPager.getCurrentItem() != checked) {
                mViewPager.setCurrentItem(checked, true);
            }
            if (mPageAdapter != null) {
                // Receives the old page index, so it must run before mCurFragmentItem is
                // overwritten below.
                mPageAdapter.setChecked(mCurFragmentItem, checked);
                mPageAdapter.scrollToPosition(checked, 0);
                mPageAdapter.setPosition(mCheckID, mCheckPosition);
            }
            mCurFragmentItem = checked;
            mSortAdapter.setCurrent(mCurrentID);
            return getTransition();

        } else {
            // Same 'none' transition that transitionNone builds, but returned instead of stored.
            Transition transition = new Transition(TransitionType.TRANSITION_NULL);
            transition.setTitle(getString(R.string.ay8));
            TransitionTagInfo transitionTagInfo = new TransitionTagInfo();
            transitionTagInfo.setPath(transition.getTitle());
            transition.setTag(transitionTagInfo);
            return transition;
        }
    }

    /**
     * Resolves the item at (mCurFragmentItem, mCheckPosition). A type 0 item needs a local file
     * unless it is built in. If the file is absent, it shows a toast when checkNetworkInfo returns
     * 0 and otherwise starts a download through onDown; either way it returns null, so nothing is
     * applied yet. Other types are converted directly.
     */
    private Transition getTransition() {
        TransitionInfo transition = (TransitionInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        if (transition == null) {
            return null;
        }
        if (transition.getType() == 0) {
            if (transition.isExistFile(getContext()) || transition.isBuiltIn()) {
                return fixTransition(transition);
            } else {
                // not available locally: download it when a network is present
                if (CoreUtils.checkNetworkInfo(getContext()) == 0) {
                    onToast(R.string.a9n);
                } else {
                    mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
                }
                return null;
            }
        } else {
            return fixTransition(transition);
        }
    }

    /**
     * Makes sure there is a titled default 'none' transition with duration 1 and shows the 'none'
     * row entry at once. It then either shows a load error because a URL is missing, or requests
     * the categories filtered by mMinVer.
     */
    private void init() {
        mPageName = getString(com.dalrivio.lite.R.string.transition);
        if (mTransition == null) {
            mTransition = new Transition(TransitionType.TRANSITION_NULL);
            mTransition.setDuration(1);
        }
        if (TextUtils.isEmpty(mTransition.getTitle())) {
            mTransition.setTitle(getString(R.string.ay8));
        }
        // Placeholder row shown before the reply; onSort clears it and builds it again.
        mISortApis.add(0, new ISortApi("0", Integer.toString(R.drawable.b3s), Integer.toString(R.drawable.b3r)));
        mSortAdapter.addAll(mISortApis, 1);
        mSortAdapter.setNone(true);
        mSortAdapter.setSelectNone(true);

        // With a URL missing the loader is never created, so reloadLoading has nothing to retry.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.amt), false);
        } else {
            mTransitionModelEx = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "transition", new SortModel.SortCallBack() {

                @Override
                public void onSort(ArrayList<ISortApi> iSortApis) {
                    // Both lists are rebuilt from scratch, so repeated replies (for example after
                    // a reload) do not leave duplicates.
                    mISortApis.clear();
                    mISortApiList.clear();
                    mISortApis.add(0, new ISortApi("0", Integer.toString(R.drawable.b3s), Integer.toString(R.drawable.b3r)));
                    if (iSortApis != null) {
                        mISortApis.addAll(iSortApis);
                        mISortApiList.addAll(iSortApis);
                    }

                    mSortAdapter.addAll(mISortApis, 0);
                    mSortAdapter.setCurrent(mCheckID);
                    if (mISortApiList.size() > 0) {
                        initViewPage();
                    } else {
                        // An empty reply is treated as a failure and shown through the same error
                        // view.
                        this.onFailed(getString(R.string.j1));
                    }
                }

                @Override
                public void onFailed(String s) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(s);
                }
            });

            mTransitionModelEx.getApiSort(mMinVer);
        }
    }

    /**
     * Row position 0 is 'none': it clears the page selection, leaves random mode and applies a
     * null-type transition. Other positions open page position - 1, so row 3 shows page 2. Picking
     * a category only changes the page, not the applied transition.
     */
    private void initRecycler() {
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(Glide.with(this));
        mSortAdapter.setNone(true);
        mRvSort.setAdapter(mSortAdapter);
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, data) -> {

            if (position == 0) {
                mSortAdapter.setSelectNone(true);
                if (mPageAdapter != null) {
                    mPageAdapter.setPosition(mCurrentID, -1);
                }
                mIsRandom = false;
                mBtnRandom.setSelected(false);
                transitionNone();
                switchTransition(false);
            } else {
                mCurrentID = data;
                int item = position - 1;
                if (mViewPager.getCurrentItem() != item) {
                    mViewPager.setCurrentItem(item, true);
                }
                if (mPageAdapter != null) {
                    mPageAdapter.setChecked(mCurFragmentItem, item);
                    mPageAdapter.scrollToPosition(item, 0);
                }
                mCurFragmentItem = item;
            }
        });

    }

    private void initView() {
        mLoadingView = $(R.id.afl);
        // reloadLoading returns false before init has created the loader, which tells the loading
        // view that nothing was retried.
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                if (mTransitionModelEx != null) {
                    mTransitionModelEx.getApiSort(mMinVer);
                    return true;
                }
                return false;
            }
        });


        mRvSort = $(com.dalrivio.lite.R.id.sort_transition);
        mViewPager = $(com.dalrivio.lite.R.id.viewpager);
        mBtnRandom = $(com.dalrivio.lite.R.id.btn_random);
        mTvDuration = $(com.dalrivio.lite.R.id.tvTransitionDuration);
        // Sets random mode and clears the visible item; switchTransition then rolls a transition
        // through getRandomTransition.
        mBtnRandom.setOnClickListener(v -> {
            mIsRandom = true;
            if (mPageAdapter != null) {
                mPageAdapter.setPosition(mCheckID, -1);
            }
            switchTransition(false);
        });

        $(R.id.fa).setVisibility(View.VISIBLE);
        // Applies the current transition to every scene.
        $(R.id.fa).setOnClickListener(v -> {
            switchTransition(true);
            onToast(R.string.afn);
        });

        mSbDuration = $(com.dalrivio.lite.R.id.sbTransitionTime);
        mSbDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user drags update the label and mDuration, so the setProgress calls in
                // initView and setMax do not come back here. With a max of 100 and progress 50,
                // percent is 0.5 and duration is 0.1 + 1.9 × 0.5 = 1.05.
                if (fromUser) {
                    float percent = progress / (seekBar.getMax() + 0.0f);
                    float duration = MIN + mDurationScope * percent;
                    mTvDuration.setText(getString(com.dalrivio.lite.R.string.long_s, mDecimalFormat.format(duration)));
                    mDuration = duration;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The new duration is applied only when the drag ends, not on every tick.
                switchTransition(false);
            }
        });
        mTvDuration.setText(getString(com.dalrivio.lite.R.string.long_s, mDecimalFormat.format(mDuration)));
        // Reverses the drag mapping: with mDuration 1.0 and a max of 100, 100 × 0.9 / 1.9
        // truncates to 47.
        float per = mDuration - MIN;
        float max = mSbDuration.getMax();
        int pro = (int) (max * per / mDurationScope);
        mSbDuration.setProgress(pro);
        mLlTime = $(R.id.af9);
    }

    /**
     * Drops the selection and tells the host through onSure(false) that nothing was confirmed.
     */
    @Override
    public int onBackPressed() {
        mTransition = null;
        mListener.onSure(false);
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Picks the layout and pager settings by device class before any view lookup.
        isPad=GeneralHelpers.isPadDevice();
        if (isPad) {
            orientation = false;
            count = 5;
            mRoot = inflater.inflate(R.layout.g4, container, false);
        } else {
            orientation = true;
            count = 1;
            mRoot = inflater.inflate(R.layout.go, container, false);
        }


        TextView titleTextView = $(R.id.bbv);
        titleTextView.setText(getText(com.dalrivio.lite.R.string.transition));
        $(R.id.hh).setOnClickListener(new TransitionUseClickListener(this));

        // Order matters: initView finds the views, initRecycler creates mSortAdapter, and init
        // uses both.
        initView();
        initRecycler();
        init();

        return mRoot;
    }


    /**
     * Rebuilds the pager for the loaded categories and releases any previous adapter first.
     * onItemClick records the pick, logs an analytics event with the category type and name, and
     * applies it through onSelectedImp. onData hides the loading view and restores the selection
     * only when the loaded page is the current one.
     */
    private void initViewPage() {
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        if (mTransition != null) {
            Object tag = mTransition.getTag();
            if (tag instanceof TransitionTagInfo) {
                mCurrentID = ((TransitionTagInfo) tag).getSortId();
                mSortAdapter.setCurrent(mCurrentID);
                // getChecked is a row index, so subtracting 1 turns it into a page index; a result
                // below 0 is clamped just below.
                mCurFragmentItem = mSortAdapter.getChecked() - 1;
            }

        }
        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }

        mPageAdapter = new EditDataPageAdapter(getActivity(), mISortApiList, mDataUrl, "transition", orientation, count, new DataSelectionFragment.OnSelectionListener() {

            @Override
            public void onItemClick(int position, Object data, ISortApi isort) {

                EventTracker tracker = EventTracker.getInstance();
                Map<String, Object> params = new HashMap<>();
                params.put("type", isort.getType());
                params.put("name", isort.getName());
                tracker.track("click_trans_item", params);

                mPageAdapter.setPosition(isort.getId(), position);
                mCurrentID = isort.getId();
                mCheckID = mCurrentID;
                mCheckPosition = position;
                onSelectedImp();
            }

            @Override
            public void onData(int position, ArrayList data) {
                if (position == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentID = mISortApiList.get(position).getId();
                    restoreSelected();
                }
            }
        });
        mCurFragmentItem = 0;
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // Keeps one neighbouring page on each side alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping updates the current category and highlights its row. Page i sits at row
                // i + 1; from page 2 on the row list scrolls to that row, so page 3 scrolls to row
                // 4.
                mCurFragmentItem = position;
                mCurrentID = mISortApiList.get(mCurFragmentItem).getId();
                mSortAdapter.setCurrent(mCurrentID);
                if (position <= 1) {
                    mRvSort.scrollToPosition(position);
                } else {
                    mRvSort.scrollToPosition(position + 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    /**
     * Stores both URLs and the minimum version as arguments so that onAttach can read them back.
     */
    public static TransitionFragment newInstance(String url, String typeUrl, int minVer) {
        TransitionFragment fragment = new TransitionFragment();
        Bundle bundle = GeneralHelpers.createBundleWithTwoPairs(DATA_URL, url, TYPE_URL, typeUrl);
        bundle.putInt(MIN_VER, minVer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement VideoHandlerListener.
        mListener = (VideoHandlerListener) context;
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDataUrl = bundle.getString(DATA_URL);
            mTypeUrl = bundle.getString(TYPE_URL);
            mMinVer = bundle.getInt(MIN_VER);
        }
    }


    /**
     * Does nothing unless isRunning is set. A null result from getTransition (missing file,
     * download started, or error) leaves the previous transition in place.
     */
    private void onSelectedImp() {
        if (!isRunning) {
            return;
        }
        mSortAdapter.setCurrent(mCurrentID);

        Transition transition = getTransition();
        if (transition != null) {
            mTransition = transition;
            switchTransition(false);
        }
    }


    /**
     * Re-selects the row, page and item recorded in the transition's TransitionTagInfo. Without
     * such a tag it marks row 1 and clears the page selection. It runs after data loads and from
     * setMax, and returns early while the row or the pager adapter does not exist yet.
     */
    private void restoreSelected() {
        showTime();
        if (mRvSort == null || mPageAdapter == null) {
            return;
        }
        if (mTransition != null) {
            Object tag = mTransition.getTag();
            if (tag instanceof TransitionTagInfo) {
                TransitionTagInfo tagInfo = (TransitionTagInfo) tag;
                String checkID = tagInfo.getSortId();
                mCurrentID = checkID;
                mCheckID = mCurrentID;
                mSortAdapter.setCurrent(checkID);
                mCurFragmentItem = mSortAdapter.getChecked() - 1;
                mViewPager.setCurrentItem(mCurFragmentItem, true);
                mPageAdapter.setChecked(mCurFragmentItem, mCurFragmentItem);
                mPageAdapter.setPosition(mCurFragmentItem, tagInfo.getResourceId());
                return;
            }
        }
        mSortAdapter.setLastCheck(1);
        mPageAdapter.setPosition(mCheckID, -1);
    }


    private void showTime() {
        if (mLlTime == null) {
            return;
        }
        // The duration controls show only for a real transition. For 'none' they are INVISIBLE,
        // which keeps their space in the layout, and the 'none' entry is highlighted.
        if (mTransition != null && mTransition.getType() != TransitionType.TRANSITION_NULL) {
            mLlTime.setVisibility(View.VISIBLE);
            mSortAdapter.setSelectNone(false);
        } else {
            mLlTime.setVisibility(View.INVISIBLE);
            mSortAdapter.setSelectNone(true);
        }
    }

    /**
     * Builds the list sent to onTransition: one entry, or getSceneNum references to the same
     * object when isAll is true. Random mode replaces mTransition first and stops if that gives
     * null; otherwise a null mTransition becomes 'none'. Each entry gets mDuration, the first
     * change since the fragment was shown triggers onSaveMediaStep, and showTime then refreshes
     * the duration controls.
     */
    private void switchTransition(boolean isAll) {

        ArrayList<Transition> transitionList = new ArrayList<>();
        if (mIsRandom) {
            mTransition = getRandomTransition();
            if (mTransition == null) {
                return;
            }
            if (isAll) {
                for (int i = 0; i < mListener.getSceneNum(); i++) {
                    transitionList.add(mTransition);
                }
            } else {
                transitionList.add(mTransition);
            }
        } else {
            if (mTransition == null) {
                transitionNone();
            }
            if (isAll) {
                for (int i = 0; i < mListener.getSceneNum(); i++) {
                    transitionList.add(mTransition);
                }
            } else {
                transitionList.add(mTransition);
            }
        }

        // The list can be empty only when isAll is set and getSceneNum returns 0.
        if (transitionList.size() <= 0) {
            return;
        }

        // With isAll every element is the same object, so this sets the same instance again each
        // time.
        for (Transition transition : transitionList) {
            if (transition != null) {
                transition.setDuration(mDuration);
            }
        }

        if (!mIsChange) {
            mIsChange = true;
            mListener.getParamHandler().onSaveMediaStep(getString(com.dalrivio.lite.R.string.transition));
        }
        showTime();
        mListener.onTransition(transitionList);

    }

    /**
     * The tag's path is the title, matching the 'none' transition built in getRandomTransition.
     */
    private void transitionNone() {
        mTransition = new Transition(TransitionType.TRANSITION_NULL);
        mTransition.setTitle(getString(R.string.ay8));
        TransitionTagInfo transitionTagInfo = new TransitionTagInfo();
        transitionTagInfo.setPath(mTransition.getTitle());
        mTransition.setTag(transitionTagInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTransitionModelEx != null) {
            // Releases the category loader.
            mTransitionModelEx.recycle();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-arms the one-time onSaveMediaStep call for this showing.
            mIsChange = false;
        }
    }

    /**
     * Called by the host with the longest allowed duration and the transition at the current
     * joint. The scope becomes maxDuration - 0.1, and the duration comes from the transition (kept
     * as it is when the transition is null) and is capped at maxDuration. For example, maxDuration
     * 1.5 and a 2.0 transition give scope 1.4 and duration 1.5, so the bar sits at its max. The
     * views may not exist yet, hence the null checks.
     */
    public void setMax(float maxDuration, Transition timeline) {
        mDurationScope = maxDuration - MIN;
        mTransition = timeline;
        if (mTransition != null) {
            mDuration = mTransition.getDuration();
        }
        mDuration = Math.min(mDuration, maxDuration);
        if (mTvDuration != null) {
            mTvDuration.setText(getString(com.dalrivio.lite.R.string.long_s, mDecimalFormat.format(mDuration)));
        }
        if (mSbDuration != null) {
            float per = mDuration - MIN;
            float max = mSbDuration.getMax();
            int pro = (int) (max * per / mDurationScope);
            mSbDuration.setProgress(pro);
        }
        restoreSelected();
    }

}
