/*
 * Shows a strip of effect categories above a pager of effect items, and applies the effect the
 * user picks to the editor timeline through the host's VideoHandlerListener. init asks SortModelEx
 * for categories. When a non-empty list arrives, initPager builds the ViewPager2 pages, and their
 * item clicks run onSelectedEffect, which finds the registered filter id, works out a time range
 * and sends a preview. onBackPressed then commits the choice: a new effect goes through addEffect,
 * while an effect handed in by setEffectInfo is edited or replaced in place. Shared index fields
 * keep the strip, the pager and the checked item in step, and restoreSelect sets them again
 * whenever page data arrives or the fragment is shown again.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.dalrivio.deluxe.multitrack.adapter.EditDataPageAdapter;
import com.dalrivio.deluxe.multitrack.adapter.SortAdapter;
import com.dalrivio.deluxe.multitrack.database.EffectData;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.EffectManager;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;
import com.dalrivio.deluxe.multitrack.model.EffectsTag;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.SortModelEx;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.lite.R;

import app.util.helpers.GeneralHelpers;
import app.support.analytics.EventTracker;
import app.util3.BackgroundExecutor;
import editor.listeners.effects.EffectUseClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

public class EffectsFragment extends BaseFragment {

    /**
     * Argument keys written by newInstance and read back in onAttach.
     */
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    private static final String MIN_VER = "param_min_ver";
    private RecyclerView mRvSort;
    private SortAdapter mSortAdapter;
    /**
     * Strip entries: index 0 is always the "none" item, followed by the loaded categories.
     * mISortApiList holds only the categories, so a pager page index equals its strip position
     * minus one.
     */
    private final ArrayList<ISortApi> mSortList = new ArrayList<>();
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();
    private String mTypeUrl;
    private String mDataUrl;
    private int mMinVer;
    private SortModelEx mModel;
    private ViewPager2 mViewPager;
    private EditDataPageAdapter mPageAdapter;
    /**
     * Index into the pager and mISortApiList, not into the strip.
     */
    private int mCurFragmentItem = 0;
    private VideoHandlerListener mListener;
    /**
     * Set to true only by setEffectInfo and cleared at the end of onBackPressed.
     */
    private boolean mEdit = false;
    private EffectInfo mEffectInfo;
    private String mCheckID;//category of the checked effect

    private String mCurrentID;//id of the selected category
    private String mPath;
    private int mCheckPosition;//position of the checked effect
    private EffectFilterInfo mEffectFilterInfo;
    private int mId = -1; //filter id of the effect being edited
    /**
     * Becomes true once the edited effect has been handed to replaceEffect, so that call happens
     * once per edit; restoreSelect resets it.
     */
    private boolean mIsReplace = false;
    private CustomLoadingView mLoadingView;
    private boolean isPad = false;

    @Nullable
    private Future<?> mUpdateDatabaseInfoTask = null;

    @NonNull
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Keeps the URLs and minimum version in the fragment arguments so they survive recreation;
     * minVer is later passed to getApiSort.
     */
    public static EffectsFragment newInstance(String typeUrl, String dataUrl, int minVer) {
        final EffectsFragment fragment = new EffectsFragment();
        final Bundle args = GeneralHelpers.createBundleWithTwoPairs(
                TYPE_URL, typeUrl, DATA_URL, dataUrl);
        args.putInt(MIN_VER, minVer);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Switches the fragment into edit mode. It has to be called before category data arrives so
     * that initPager and restoreSelect can preselect the effect's category and item.
     */
    public void setEffectInfo(EffectInfo effectInfo) {
        mEffectInfo = effectInfo;
        mEdit = true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement VideoHandlerListener, otherwise this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
            mMinVer = getArguments().getInt(MIN_VER);
        }
    }

    /**
     * Commits or discards the current pick, and returns -1 on every path. With no pick it reports
     * onSure(false). In edit mode a replaced effect is re-added with a refreshed tag. Otherwise a
     * new effect is added, unless it would start within 0.2 s of the usable end.
     */
    @Override
    public int onBackPressed() {

        // Captured first because addEffect can null mEffectFilterInfo before onExitSelectResource
        // needs to know whether a pick existed.
        boolean isFilter = mEffectFilterInfo != null;
        if (mEffectFilterInfo != null) {
            if (mEdit) {
                if (mIsReplace) {
                    // mId is the filter id the effect had when restoreSelect ran. If the
                    // replacement ends on that same id, onDeleteStep is called before the effect
                    // is added again.
                    if (mEffectInfo.getFilterId() == mId) {
                        mListener.getParamHandler().onDeleteStep();
                    }
                    EffectsTag tag = (EffectsTag) mEffectInfo.getTag();
                    // An effect with no tag gets one built from the picked filter info, with a
                    // fresh id from Utils.getId().
                    if (tag == null) {
                        tag = new EffectsTag(mEffectFilterInfo.getFile(), mEffectFilterInfo.getName(),
                                mEffectFilterInfo.getType(), Utils.getId());
                    }
                    tag.setEffectType(mEffectFilterInfo.getType());
                    tag.setName(mEffectFilterInfo.getName());
                    tag.setUrl(mEffectFilterInfo.getUrl());
                    tag.setCategory(mEffectFilterInfo.getCategory());
                    tag.setResourceId(mEffectFilterInfo.getResourceId());
                    tag.setDataId(mEffectFilterInfo.getId());
                    mEffectInfo.setTag(tag);
                    mListener.getParamHandler().addEffect(mEffectInfo, false);
                }
                mListener.onSure(true);
            } else {
                // Both values are in seconds, and the usable end leaves out the theme tail from
                // getThemeLast.
                float currentTime = Utils.ms2s(mListener.getCurrentPosition());
                float totalTime = Utils.ms2s(mListener.getDuration() - mListener.getParamHandler().getThemeLast());


                // Example: duration 10000 ms, theme tail 1000 ms and position 8900 ms give 9.0 and
                // 8.9 s. The 0.1 s gap is below 0.2, so a toast shows and the method returns
                // without calling onExitSelectResource.
                if (totalTime - currentTime < 0.2f) {
                    onToast(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.al));
                    mListener.onSure(false);
                    return -1;
                }
                mListener.onSure(addEffect());
                if (mEffectInfo != null) {
                    EffectsTag effectsTag = (EffectsTag) mEffectInfo.getTag();
                    // Selecting the added data by its tag id happens only on the non-pad layout.
                    if (effectsTag != null && !isPad) {
                        mListener.onSelectData(effectsTag.getNId());
                    }
                }
            }
        } else {
            mListener.onSure(false);
        }
        mEdit = false;
        mListener.onExitSelectResource(6, isFilter);
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout depends on the device type, and isPad also gates onSelectData in
        // onBackPressed.
        isPad = GeneralHelpers.isPadDevice();
        if (isPad) {
            mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.ft, container, false);
        } else {
            mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.fa, container, false);
        }
        $(magicvideo.videoeditor.videomaker.videocollage.R.id.hh).setOnClickListener(new EffectUseClickListener(this));
        ((TextView) $(magicvideo.videoeditor.videomaker.videocollage.R.id.bbv))
                .setText(magicvideo.videoeditor.videomaker.videocollage.R.string.ol);
        // initView must run first, because init uses mRvSort and mLoadingView.
        initView();
        init();
        return mRoot;
    }

    /**
     * Builds an EffectInfo from mEffectFilterInfo and adds it to the param handler. It returns
     * true only for the time type. A filter effect that was added returns false, and a filter that
     * is not registered yet gets a toast and returns false too.
     */
    private boolean addEffect() {

        if (mEffectFilterInfo == null) {
            return false;
        }
        // Clears any running preview before the real effect is built.
        mListener.onEffect(null, null, -1);
        mEffectInfo = new EffectInfo(mEffectFilterInfo.getCoreFilterId());

        if (getString(R.string.effcet_time).equals(mEffectFilterInfo.getType())) {
            addTimeEffect();
            return true;
        } else {
            int filterID = EffectManager.getInstance().getRegistered(mEffectFilterInfo.getFile());
            if (filterID != 0) {//0 means the effect is not downloaded yet
                float currentPosition = Utils.ms2s(mListener.getCurrentPosition());
                float endTime = Utils.ms2s(mListener.getDuration() - mListener.getParamHandler().getThemeLast());
                // Keeps the start at least 0.2 s before the usable end; for example, an end of 9.0
                // and a position of 9.0 give a start of 8.8.
                if (currentPosition >= endTime - 0.2f) {
                    currentPosition = endTime - 0.2f;
                }
                float startTime = currentPosition;
                float effectEnd = mEffectFilterInfo.getDuration() + startTime;
                // A filter whose duration is zero gets 3000 ms added; for example, a start of 4.0
                // gives an end of 7.0.
                if (Math.abs(currentPosition - effectEnd) < 0.0001f) {
                    effectEnd += Utils.ms2s(3000);
                }
                // For this escaped type, a preview is sent with mPath at the start in ms and the
                // end is not clamped. Every other type is capped at the usable end.
                if ("\u5b9a\u683c".equals(mEffectFilterInfo.getType())) {
                    mListener.onEffect(null, mPath, Utils.s2ms(currentPosition));
                } else {
                    effectEnd = Math.min(effectEnd, endTime);
                }
                mEffectInfo.setTimelineRange(startTime, effectEnd);
                // The duration is stored only when clamping cut the range short, otherwise it is
                // 0. Example: filter duration 2.0, start 8.0, end 9.0 gives a stored duration of
                // 1.0.
                if (effectEnd - startTime < mEffectFilterInfo.getDuration()) {
                    mEffectInfo.setDuration(effectEnd - startTime);
                } else {
                    mEffectInfo.setDuration(0);
                }
                EffectsTag tag = new EffectsTag(mEffectFilterInfo.getFile(), mEffectFilterInfo.getName(),
                        mEffectFilterInfo.getType(), Utils.getId());
                tag.setCategory(mCheckID);
                tag.setResourceId(mEffectFilterInfo.getResourceId());
                tag.setDataId(mEffectFilterInfo.getId());
                tag.setDuration(Utils.s2ms(mEffectFilterInfo.getDuration()));
                mEffectInfo.setTag(tag);
                mListener.getParamHandler().addEffect(mEffectInfo, true);
                // Cleared after adding, so the same pick cannot be added a second time.
                mEffectFilterInfo = null;
            } else {
                onToast(getString(R.string.dialog_download_ing));
            }
        }

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the category model when the fragment goes away.
        if (mModel != null) {
            mModel.recycle();
        }
    }

    /**
     * Fills in the tag, effect type and range of the mEffectInfo that addEffect has just created.
     * The type is chosen by matching the filter name against the slow and repeat strings, and
     * stays NONE when neither matches.
     */
    private void addTimeEffect() {
        EffectsTag tag = new EffectsTag();
        EffectType type = EffectType.NONE;
        tag.setName(getString(R.string.effcet_time));
        if (mEffectFilterInfo.getName().equals(getString(R.string.effect_time_slow))) {
            tag.setName(getString(R.string.effect_time_slow));
            type = EffectType.SLOW;
        } else if (mEffectFilterInfo.getName().equals(getString(R.string.effect_time_repeat))) {
            tag.setName(getString(R.string.effect_time_repeat));
            type = EffectType.REPEAT;
        }
        int current = mListener.getCurrentPosition();
        int endTime = mListener.getDuration() - mListener.getParamHandler().getThemeLast();
        // Despite its name this holds an end time in ms: the position plus 5000, capped at the
        // usable end. Example: current 3000, end 6000 gives a range of 3.0–6.0 s.
        int duration = Math.min(current + 5000, endTime);
        tag.setEffectType("\u65f6\u95f4");
        tag.setCategory(mCheckID);
        tag.setResourceId(mEffectFilterInfo.getResourceId());
        tag.setDataId(mEffectFilterInfo.getId());
        mEffectInfo.setTag(tag);
        mEffectInfo.setEffectType(type);
        mEffectInfo.setTimelineRange(Utils.ms2s(current), Utils.ms2s(duration));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued preview posts so none runs after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        mRvSort = $(magicvideo.videoeditor.videomaker.videocollage.R.id.az9);
        mViewPager = $(R.id.viewpager);
        mLoadingView = $(magicvideo.videoeditor.videomaker.videocollage.R.id.afl);
        // Cancel behaves like back. Reload retries the category request, but only once the model
        // exists, which is not the case when the URLs were missing.
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                if (mModel != null) {
                    mModel.getApiSort(mMinVer);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sets up the strip, adds the "none" entry, and starts the category request. If either URL is
     * empty it shows an error instead.
     */
    private void init() {
        mSortAdapter = new SortAdapter(
                Glide.with(this));
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRvSort.setAdapter(mSortAdapter);
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, id) -> {
            // Strip position 0 is "none": it clears the page selection and the pick, and previews
            // an empty EffectInfo.
            if (position == 0) {
                mSortAdapter.setSelectNone(true);
                if (mPageAdapter != null) {
                    mPageAdapter.setPosition(mCurrentID, -1);
                }
                mEffectFilterInfo = null;
                mListener.onEffect(new EffectInfo(), null, 0);
            } else {
                // the first item is "none", pages start after it
                position -= 1;
                mCurrentID = id;
                // The pager is moved only when it shows a different page, so no page change is
                // started for the page already shown.
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position, true);
                }
                if (mPageAdapter != null) {
                    // Moves the checked mark from the previous page to the new one before
                    // mCurFragmentItem is updated.
                    mPageAdapter.setChecked(mCurFragmentItem, position);
                    mPageAdapter.scrollToPosition(position, 0);
                }
                mCurFragmentItem = position;
            }
        });

        // Placeholder "none" entry with id "0", whose icons are drawable ids stored as strings. It
        // is added before loading so the strip shows it at once.
        mSortList.add(0, new ISortApi("0",
                Integer.toString(magicvideo.videoeditor.videomaker.videocollage.R.drawable.b3s),
                Integer.toString(magicvideo.videoeditor.videomaker.videocollage.R.drawable.b3r)));
        mSortAdapter.addAll(mSortList, 1);
        mSortAdapter.setNone(true);
        mSortAdapter.setSelectNone(true);
        // Without URLs no model is created, so the loading view's reload cannot retry.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.amt), false);
            return;
        }


        mModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "specialeffects", new SortModel.SortCallBack() {
            @Override
            public void onFailed(String errorMessage) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadError(errorMessage);
            }

            @Override
            public void onSort(ArrayList<ISortApi> list) {
                // Each result rebuilds both lists from scratch and puts the "none" entry back at
                // index 0.
                mSortList.clear();
                mISortApiList.clear();
                mSortList.add(0, new ISortApi("0",
                        Integer.toString(magicvideo.videoeditor.videomaker.videocollage.R.drawable.b3s),
                        Integer.toString(magicvideo.videoeditor.videomaker.videocollage.R.drawable.b3r)));
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        ISortApi api = list.get(i);
                        // freeze-frame categories are not offered here
                        if ("Freeze-Frame".equals(api.getName().trim()) || "\u5b9a\u683c".equals(list.get(i).getName().trim())) {
                            continue;
                        }
                        mISortApiList.add(api);
                        mSortList.add(api);
                    }

                }
                mSortAdapter.addAll(mSortList, 1);
                // If nothing is left after filtering, the result is handled as a failure with its
                // own message.
                if (mISortApiList.size() <= 0) {
                    onFailed(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.j1));
                } else {
                    initPager();
                }
            }
        });
        mModel.getApiSort(mMinVer);
    }

    /**
     * Recycles any previous page adapter and picks the first page. In edit mode this is the page
     * of the edited effect's category; for example, strip position 3 gives page 2.
     */
    private void initPager() {
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        mCurFragmentItem = 0;
        if (mEffectInfo != null && mEdit) {
            EffectsTag tag = (EffectsTag) mEffectInfo.getTag();
            if (tag != null && !TextUtils.isEmpty(tag.getCategory())) {
                mCheckID = tag.getCategory();
                mSortAdapter.setCurrent(mCheckID);
                if (mSortAdapter.getChecked() >= 0) {
                    mCurFragmentItem = mSortAdapter.getChecked() - 1;
                    mRvSort.scrollToPosition(mCurFragmentItem);
                }
            }
        }

        // A checked strip position of 0 ("none") gives -1, which is clamped to the first page.
        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }

        mPageAdapter = new EditDataPageAdapter(this, mISortApiList, mDataUrl, "specialeffects", false, 4, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onData(int index, ArrayList list) {
                // Only the page currently shown hides the loading view and restores the selection;
                // data from offscreen pages is ignored here.
                if (index == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentID = mISortApiList.get(index).getId();
                    restoreSelect();
                }
            }

            @Override
            public void onItemClick(int index, Object obj, ISortApi api) {
                EventTracker tracker = EventTracker.getInstance();
                Map<String, Object> map = new HashMap<>();
                map.put("type", api.getType());
                map.put("name", api.getName());
                tracker.track("click_effect_item", map);
                // When isCanAdd rejects the current position, the click is only tracked and
                // nothing is selected.
                if (mListener.isCanAdd(mListener.getCurrentPosition())) {
                    mPageAdapter.setPosition(api.getId(), index);
                    mCurrentID = api.getId();
                    mCheckID = mCurrentID;
                    mCheckPosition = index;
                    // The clicked object is cast to a String path, which addEffect later sends
                    // with the preview for the escaped type.
                    mPath = (String) obj;
                    onSelectedEffect();
                }

            }
        });
        mPageAdapter.setVideo(mListener.getEditor(), mListener.getEditorVideo());
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // The offscreen limit equals the page count, so every page is kept alive and reports
        // through onData.
        mViewPager.setOffscreenPageLimit(mISortApiList.size());
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                mCurrentID = mISortApiList.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);
                // Converts the page index to a strip position to scroll to: pages 0 and 1 scroll
                // to the same number, and later pages add one for the "none" entry, so page 4
                // scrolls to strip 5.
                if (position <= 1) {
                    mRvSort.scrollToPosition(position);
                } else {
                    mRvSort.scrollToPosition(position + 1);
                }
            }
        });
    }

    /**
     * Applies the effect that was picked in the current page.
     */
    private void onSelectedEffect() {
        mSortAdapter.setSelectNone(false);
        mSortAdapter.setCurrent(mCurrentID);
        mEffectFilterInfo = (EffectFilterInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);

        // Stops when nothing was resolved for the clicked position or the fragment is not running.
        if (mEffectFilterInfo == null || !isRunning) {
            return;
        }
        int filterID = EffectManager.getInstance().getRegistered(mEffectFilterInfo.getFile());
        if (filterID != 0) {//0 means the effect is not downloaded yet
            float currentPosition;
            float endTime;
            // Because && binds tighter than ||, this is mEdit || (isPlaying && mEffectInfo !=
            // null). Either way the existing effect's range is kept.
            if (mEdit || mListener.getEditor().isPlaying() && mEffectInfo != null) {
                currentPosition = mEffectInfo.getStartTime();
                endTime = mEffectInfo.getEndTime();
            } else {
                currentPosition = Utils.ms2s(mListener.getCurrentPosition());
                endTime = Utils.ms2s(mListener.getDuration() - mListener.getParamHandler().getThemeLast());
                // A position at or past the end moves to 0.2 s before it; for example, an end of
                // 9.0 and a position of 9.5 give 8.8.
                if (currentPosition >= endTime) {
                    currentPosition = endTime - 0.2f;
                }
                if ("\u5b9a\u683c".equals(mEffectFilterInfo.getType())) {
                    if (mEffectFilterInfo.getDuration() == 0) {
                        // The 3000 ms default is cast to int before it is stored.
                        mEffectFilterInfo.setDuration((int) Utils.ms2s(3000));
                    }
                }
                float startTime = currentPosition;
                float duration = mEffectFilterInfo.getDuration();
                if (mEffectFilterInfo.getDuration() <= 0) {
                    duration += Utils.ms2s(3000);//default length of 3 seconds
                }
                // Caps the range at the usable end; for example, start 8.0, duration 3.0 and end
                // 9.0 give 9.0.
                endTime = Math.min(duration + startTime, endTime);
            }


            // In edit mode replaceEffect runs once, guarded by mIsReplace, and later picks only
            // swap the filter id on the same EffectInfo.
            if (mEdit && mEffectInfo != null) {
                if (!mIsReplace) {
                    mIsReplace = true;
                    mListener.getParamHandler().replaceEffect(mEffectInfo);
                }
                mEffectInfo.setFilterId(filterID);
            } else {
                mEffectInfo = new EffectInfo(filterID);
                // As in addEffect, a duration is stored only when clamping shortened the range.
                if (endTime - currentPosition < mEffectFilterInfo.getDuration()) {
                    mEffectInfo.setDuration(endTime - currentPosition);
                }
                mEffectInfo.setTimelineRange(currentPosition, endTime);
            }
            if (mUpdateDatabaseInfoTask != null) {
                // cancel(true) interrupts the previous update, so a quick run of picks leaves only
                // the latest one pending.
                mUpdateDatabaseInfoTask.cancel(true);
            }
            int finalFilterID = filterID;
            // The database write runs off the main thread, and the preview is then posted to the
            // main handler. Queued posts are removed first, so only the newest preview runs. The
            // lambda reads mEffectFilterInfo and mEffectInfo when it runs, not when it is
            // submitted.
            mUpdateDatabaseInfoTask = BackgroundExecutor.submit(() -> {
                EffectData.getInstance().updateDataId(mEffectFilterInfo.getFile(), String.valueOf(finalFilterID));
                mHandler.removeCallbacksAndMessages(null);
                mHandler.post(() -> mListener.onEffect(mEffectInfo, null, 0));
            });
        } else {
            onToast(getString(R.string.dialog_download_ing));
        }
    }

    /**
     * Restores the checked state; mId of -1 means nothing was changed.
     */
    private void restoreSelect() {
        // In edit mode this reselects the effect's category, page and item by its resource id.
        // Otherwise it resets to the first page with "none" selected.
        mId = -1;
        if (mEffectInfo != null && mEdit) {
            mIsReplace = false;
            EffectsTag tag = (EffectsTag) mEffectInfo.getTag();
            if (tag != null && !TextUtils.isEmpty(tag.getCategory())) {
                mId = mEffectInfo.getFilterId();
                mCheckID = tag.getCategory();
                mSortAdapter.setCurrent(mCheckID);
                mSortAdapter.setSelectNone(false);
                if (mSortAdapter.getChecked() >= 0) {
                    // Converts the checked strip position to a page index, clamped at 0.
                    mCurFragmentItem = mSortAdapter.getChecked() - 1;
                    if (mCurFragmentItem < 0) {
                        mCurFragmentItem = 0;
                    }
                    mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
                    mRvSort.scrollToPosition(mCurFragmentItem);
                }
                mViewPager.setCurrentItem(mCurFragmentItem, false);
                // Finds the item's position within its page by resource id and marks it checked in
                // that category.
                mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, tag.getResourceId());
                mPageAdapter.setPosition(tag.getCategory(), mCheckPosition);
            }
        } else {
            // Outside edit mode the strip highlights "none", the first page is shown, and no item
            // stays checked.
            mIsReplace = true;
            mSortAdapter.setLastCheck(1);
            mSortAdapter.setSelectNone(true);
            mRvSort.scrollToPosition(0);
            mViewPager.setCurrentItem(0, true);
            mPageAdapter.setChecked(mCurFragmentItem, 0);
            mCurrentID = mSortAdapter.getCurrent();
            mPageAdapter.setPosition(mCurrentID, -1);
            mPageAdapter.scrollToPosition(0, 0);
            // Reset only after setChecked has used the previous value.
            mCurFragmentItem = 0;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mPageAdapter == null) {
                return;
            }
            mViewPager.post(this::restoreSelect);
        }

    }
}
