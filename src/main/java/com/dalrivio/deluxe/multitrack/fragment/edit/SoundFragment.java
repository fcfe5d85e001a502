/*
 * Presents a music picker: a horizontal category bar above a ViewPager2 with one
 * CloudSoundFragment page per category. SortModel loads the category list from the type and data
 * URLs passed as arguments, and a successful load fills the bar and builds the pages. Picking a
 * sound on a page turns it into a SoundInfo placed at the host's current playback position,
 * trimmed to fit the remaining timeline. The result is added through the host's param handler. The
 * host activity must implement VideoHandlerListener, because onAttach casts the context to it, and
 * mCurFragmentItem tracks which page is paused or resumed as the user switches, hides or leaves.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.Music;
import com.dalrivio.deluxe.multitrack.adapter.SortAdapter;
import com.dalrivio.deluxe.multitrack.fragment.CloudSoundFragment;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.listener.OnSelectionListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.model.AudioMusicInfo;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 音乐编辑
 *
 */
public class SoundFragment extends BaseFragment {
    private VideoHandlerListener mListener;
    private String mTypeUrl;
    private String mDataUrl;
    private RecyclerView mRvSortSound;
    private ViewPager2 mViewpager;
    /**
     * Holds the loaded categories; MPageAdapter reads it when it is built, so it must be filled
     * before initViewPager runs.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    /**
     * Index of the page that was last resumed; setChecked and the hide and back handlers pause or
     * start this page.
     */
    private int mCurFragmentItem;
    /**
     * Bundle keys for the two URLs that newInstance stores and onAttach reads back.
     */
    private static final String TYPE_URL = "type";
    private static final String DATA_URL = "data";
    private CustomLoadingView mLoadingView;
    private MPageAdapter mPagerAdapter;
    private SortModel mSortModel;
    private SortAdapter mSortAdapter;
    /**
     * Set in onCreateView; it picks the layout and, in onSelection, whether onSelectData is
     * called.
     */
    private boolean isPad = false;

    public static SoundFragment newInstance(String typeUrl, String dataUrl) {
        SoundFragment dialogFragment = new SoundFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, typeUrl);
        bundle.putString(DATA_URL, dataUrl);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    @Override
    public int onBackPressed() {
        // Pauses the visible page before closing through onSure(false).
        if (mPagerAdapter != null) {
            mPagerAdapter.onPause(mCurFragmentItem);
        }
        mListener.onSure(false);
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The assignment inside the condition records the device type for later use as well as
        // choosing the layout.
        if (isPad = GeneralHelpers.isPadDevice()) {
            mRoot = inflater.inflate(R.layout.fx, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.g_, container, false);
        }
        $(R.id.hh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView bbv = $(R.id.bbv);
        bbv.setText(R.string.ow);
        initView();
        init();
        return mRoot;
    }

    private void init() {
        if (getActivity() == null) {
            return;
        }
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvSortSound.setLayoutManager(llm);
        mSortAdapter = new SortAdapter(Glide.with(this));
        mSortAdapter.setOnItemClickListener(new OnItemClickListener<Object>() {
            @Override
            public void onItemClick(int position, Object data) {
                setChecked(position);
            }

        });
        mRvSortSound.setAdapter(mSortAdapter);
        // With either URL missing, an error is shown and no SortModel is created, so the reload
        // callback later returns false.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.amt), false);
            return;
        }
        mSortModel = new SortModel(getContext(),
                mTypeUrl, mDataUrl, "audio", new SortModel.SortCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> data) {
                // The list is cleared first so a reload replaces categories instead of appending;
                // a null or empty result ends in onFailed with a fixed message.
                mISortApis.clear();
                if (data != null && data.size() > 0) {
                    mISortApis.addAll(data);
                }
                mSortAdapter.addAll(mISortApis, 0);
                if (mISortApis.size() <= 0) {
                    onFailed(getString(R.string.j1));
                } else {
                    initViewPager();
                }
            }

            @Override
            public void onFailed(String msg) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadError(msg);
            }
        });
        mSortModel.getApiSort();
    }

    private void initView() {
        mRvSortSound = $(com.dalrivio.lite.R.id.rv_sort_sound);
        mViewpager = $(com.dalrivio.lite.R.id.viewpager);
        mLoadingView = $(R.id.afl);
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                // Retry is possible only after init has created the model.
                if (mSortModel != null) {
                    mSortModel.getApiSort();
                    return true;
                }
                return false;
            }
        });
    }

    private void initViewPager() {
        // An existing adapter with pages is reused; otherwise a new one is built from the current
        // mISortApis.
        if (mPagerAdapter == null || mPagerAdapter.getItemCount() == 0) {
            mPagerAdapter = new MPageAdapter(getActivity());
        }
        mViewpager.setAdapter(mPagerAdapter);
        // Runs only with a non-empty category list, so the limit is at least 1 as ViewPager2
        // requires, and every category page is created and kept rather than waiting to be swiped
        // to.
        mViewpager.setOffscreenPageLimit(mISortApis.size());
        mCurFragmentItem = 0;
        mViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the category bar in step with swipes; switching the active page happens
                // only when the position differs from the tracked one.
                mSortAdapter.setChecked(position);
                mRvSortSound.scrollToPosition(position);
                if (position != mCurFragmentItem) {
                    setChecked(position);
                }
            }
        });
    }

    /**
     * Moves the pager if needed, pauses the old page, resumes the new one, then records the new
     * index. Category clicks and page swipes both end here.
     */
    private void setChecked(int index) {
        if (mViewpager.getCurrentItem() != index) {
            mViewpager.setCurrentItem(index, true);
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.setChecked(mCurFragmentItem, index);
        }
        mCurFragmentItem = index;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses the current page and showing starts it again, so each page follows the
        // fragment's own visibility.
        if (hidden) {
            if (mPagerAdapter != null) {
                mPagerAdapter.onPause(mCurFragmentItem);
            }
        } else {
            if (mPagerAdapter != null) {
                mPagerAdapter.onStart(mCurFragmentItem);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSortModel != null) {
            mSortModel.recycle();
        }
    }

    /**
     * Builds every page eagerly in the constructor and hands back those same instances from
     * createFragment, so the list indices match the category indices.
     */
    public class MPageAdapter extends FragmentStateAdapter {
        private final ArrayList<Fragment> fragments = new ArrayList<>();
        private int mLoadNum = 0;

        public MPageAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);

            for (int i = 0; i < mISortApis.size(); i++) {
                CloudSoundFragment fragment = new CloudSoundFragment();
                fragment.setSound(mISortApis.get(i).getId(), mDataUrl, "audio");
                fragment.setListener(new OnSelectionListener() {
                    @Override
                    public void onSelection(AudioMusicInfo info) {
                        if (info != null) {
                            // Timeline values are in the same unit as the host's position and
                            // duration, and the sound is placed starting at the current position.
                            int curPos = mListener.getCurrentPosition();
                            String name = info.getName();
                            // Limits the trimmed length to what is left after curPos. For example,
                            // curPos 2000, start 1000, end 6000 and host duration 4000 give 6000 +
                            // 2000 − 1000 = 7000, then min(7000, 4000) = 4000, minus 2000 = 2000,
                            // so end = 1000 + 2000 = 3000.
                            int duration = info.getEnd() + curPos - info.getStart();
                            duration = Math.min(duration, mListener.getDuration());
                            duration = duration - curPos;
                            int end = info.getStart() + duration;
                            SoundInfo soundInfo = new SoundInfo();
                            soundInfo.setId(Utils.getRandomId());
                            soundInfo.setPath(info.getPath());
                            soundInfo.setName(name);
                            Music music = soundInfo.getMusic();
                            // When getMusic returns null, totalDur is 0 and the clamp below is
                            // skipped.
                            int totalDur = Utils.s2ms(music == null ? 0.0F : music.getDuration());
                            soundInfo.setTrimStart(info.getStart());
                            soundInfo.setTrimEnd(end);
                            // Clamps the trim to the track length. When the start also lies beyond
                            // it, the start is moved back by the wanted length, at least 1000. For
                            // example, totalDur 2500, start 3000 and end 5000 give max(0, 2500 −
                            // max(2000, 1000)) = 500, so the trim becomes 500 to 2500.
                            if (totalDur > 0 && end > totalDur) {
                                if (totalDur < info.getStart()) {
                                    soundInfo.setTrimStart(Math.max(0, totalDur - Math.max(end - info.getStart(), 1000)));
                                }
                                soundInfo.setTrimEnd(totalDur);
                            }

                            soundInfo.setStart(curPos);
                            // The timeline end is the placed start plus the final trimmed length.
                            soundInfo.setEnd(soundInfo.getTrimEnd() + curPos - soundInfo.getTrimStart());
                            mListener.getParamHandler().addSound(soundInfo, true);
                            if (!isPad) {
                                mListener.onSelectData(soundInfo.getId());
                            }
                        }
                        // Closes the picker whether or not a sound was selected.
                        mListener.onSure(false);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                fragment.setListener(new CloudSoundFragment.LoadingListener() {
                    @Override
                    public void onComplete() {
                        // The loading view is hidden once more than two-thirds of the pages report
                        // completion. With 6 pages the threshold is 4.0, so the fifth completion
                        // hides it; with 1 page the first completion does.
                        mLoadNum++;
                        if (mLoadNum > mISortApis.size() * 2f / 3f) {
                            mLoadingView.setVisibility(View.GONE);
                        }
                    }
                });
                fragments.add(fragment);
            }
        }

        @Override
        @NonNull
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        /**
         * Both indices must be within the page list, because this method does not check the range
         * the way onPause and onStart do.
         */
        public void setChecked(int oIndex, int nIndex) {
            final Fragment oFragment = fragments.get(oIndex);
            if (oFragment != null) {
                oFragment.onPause();
            }
            final Fragment nFragment = fragments.get(nIndex);
            if (nFragment != null) {
                nFragment.onResume();
            }
        }

        /**
         * Out-of-range indices are ignored, so calls before any page exists do nothing.
         */
        public void onPause(int index) {
            if (index >= 0 && index < fragments.size()) {
                fragments.get(index).onPause();
            }
        }

        public void onStart(int index) {
            if (index >= 0 && index < fragments.size()) {
                fragments.get(index).onStart();
            }
        }
    }
}
