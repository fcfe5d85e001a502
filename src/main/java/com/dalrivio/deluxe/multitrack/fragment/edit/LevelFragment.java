/*
 * Lets the user change the stacking order of the selected collage item among the items that are on
 * screen at the current playback time. As a registered position listener, `onGetPosition` collects
 * the ids of the collage items spanning that time, works out the selected item's rank, and
 * refreshes the adapter only when the ids or the rank change. Clicking an entry moves the selected
 * item to the clicked item's slot in the collage list, then removes and re-adds the whole list in
 * the editor video. `mIdList` and `mCurrentLevel` cache the last shown state, and setting
 * `mCurrentLevel` to 0 or -1 forces a refresh.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.adapter.LevelAdapter;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.listener.PreviewPositionListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.DataManager;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 图层 orintation ==> index
 */
public class LevelFragment extends BaseFragment implements PreviewPositionListener {
    private VideoHandlerListener mListener;
    /**
     * The item being reordered, supplied through `setCollageInfo`; while it is null the mask
     * covers the list.
     */
    private CollageInfo mCollageInfo;
    private ArrayList<CollageInfo> mCollageInfos = new ArrayList<CollageInfo>();
    private LevelListener mLevelListener;
    private RecyclerView mRvLevel;
    private LevelAdapter mLevelAdapter;
    private View mMask;
    /**
     * Ids shown in the last refresh, used to detect when the set of spanning items changes.
     */
    private ArrayList<Integer> mIdList = new ArrayList<Integer>();
    private boolean mIsShow = false;
    /**
     * One-based rank of the selected item, counted from the end of the collage list among the
     * items spanning the current position.
     */
    private int mCurrentLevel = 0;

    public static LevelFragment newInstance() {
        return new LevelFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
        mIsShow = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.ff, container, false);
        $(R.id.hh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) $(R.id.bbv)).setText(R.string.o5);
        if (mListener != null) {
            // Registered here and unregistered in `onDestroy`, so position updates reach
            // `onGetPosition` while the fragment exists.
            mListener.registerPositionListener(this);
            mCollageInfos = mListener.getParamHandler().getCollageList();
        }
        initView();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mListener != null) {
            mListener.unregisterPositionListener(this);
        }
    }

    private void initView() {
        mRvLevel = $(R.id.az0);
        mMask = $(com.dalrivio.lite.R.id.mask);
        Context context = getContext();
        if (context == null)
            return;
        mRvLevel.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mLevelAdapter = new LevelAdapter(context);
        mLevelAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int index, Object o) {
                // Each adapter entry carries a collage id, not a position.
                int orientation = (Integer) o;
                if (mCollageInfos == null || mCollageInfo == null) {
                    return;
                }
                // The undo step is saved before the search, so it is saved even when no reorder
                // happens.
                mListener.getParamHandler().onSaveStep(mContext.getString(R.string.o5), EditStaticCode.MODE_PIP);
                int c = -1;
                int v = -1;
                int len = mCollageInfos.size();
                for (int i = 0; i < len; i++) {
                    CollageInfo info = mCollageInfos.get(i);
                    // The clicked id is tested first, so clicking the selected item itself only
                    // sets `v`, `c` stays -1, and nothing moves.
                    if (info.getId() == orientation) {
                        v = i;
                        // 两者都已找到,无须遍历到所有
                        if (c != -1) {
                            break;
                        }
                        continue;
                    }
                    if (mCollageInfo.getId() == info.getId()) {
                        c = i;
                        // 两者都已找到,无须遍历到所有
                        if (v != -1) {
                            break;
                        }
                    }
                }
                // 需要同时找到
                if (c != -1 && v != -1) {
                    // This moves rather than swaps. For [A,B,C,D] with `c`=0 and `v`=2, the result
                    // is [B,C,A,D].
                    swap(mCollageInfos, c, v);
                    DataManager.removeCollage(mListener.getEditorVideo(), mCollageInfos);
                    DataManager.updateCollage(mListener.getEditorVideo(), mCollageInfos);
                    // No computed rank is 0, so this forces the next `onGetPosition` to reload the
                    // adapter.
                    mCurrentLevel = 0;
                    onGetPosition(mListener.getCurrentPosition());
                }
            }
        });
        mRvLevel.setAdapter(mLevelAdapter);
        onGetPosition(mListener.getCurrentPosition());
    }

    @Override
    public int onBackPressed() {
        // Reports the selected id to the `LevelListener` on exit; returns -1 after closing through
        // the host.
        if (mLevelListener != null && mCollageInfo != null) {
            mLevelListener.onSwap(mCollageInfo.getId());
        }
        mIsShow = false;
        mListener.onSure(false);
        return -1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // -1 never equals a computed rank, so showing the fragment again always refreshes.
            mCurrentLevel = -1;
            mIsShow = true;
            mCollageInfos = mListener.getParamHandler().getCollageList();
            onGetPosition(mListener.getCurrentPosition());
        }
    }

    /**
     * Shifts the elements between `m` and `n` by one and puts the element from `m` at `n`. Nothing
     * changes when `m` equals `n`, and out-of-range indices throw.
     */
    private void swap(List<CollageInfo> list, int m, int n) {
        if (list == null) {
            throw new IllegalStateException("The list can not be empty...");
        }
        CollageInfo temp = list.get(m);
        if (m < n) {
            int i;
            for (i = m; i < n; i++) {
                list.set(i, list.get(i + 1));
            }
            list.set(n, temp);
        }
        if (m > n) {
            int i;
            for (i = m; i > n; i--) {
                list.set(i, list.get(i - 1));
            }
            list.set(n, temp);
        }
    }

    @Override
    public void onGetPosition(int position) {
        // Returns early before the view exists or while `isRunning` is false.
        if (mMask == null || !isRunning) {
            return;
        }
        if (mCollageInfo == null) {
            mMask.setVisibility(View.VISIBLE);
            return;
        }
        mMask.setVisibility(View.GONE);

        ArrayList<Integer> list = new ArrayList<>();
        int current = 1;
        boolean isEffect = false;
        int len = mCollageInfos.size();
        // Walking from the end means `list.size()` at the selected item is its rank from the end,
        // for example all of [A,B,C] spanning with B selected gives 2. Bounds are strict: an item
        // starting or ending exactly at `position` does not count.
        for (int i = len - 1; i >= 0; i--) {
            CollageInfo info = mCollageInfos.get(i);
            if (info.getStart() < position && info.getEnd() > position) {
                list.add(info.getId());
                // 不相等的才算数
                if (!isEffect && !mIdList.contains(info.getId())) {
                    isEffect = true;
                }
            }
            if (info.getId() == mCollageInfo.getId()) {
                // If the selected item is not on screen at this time, the mask is shown and the
                // cache is left unchanged.
                if (info.getStart() >= position || info.getEnd() <= position) {
                    mMask.setVisibility(View.VISIBLE);
                    return;
                } else {
                    current = list.size();
                }
            }
        }

        // A change in rank, in membership, or in count triggers a reload and updates the cache.
        if (current != mCurrentLevel || isEffect || mIdList.size() != list.size()) {
            mCurrentLevel = current;
            mIdList.clear();
            mIdList.addAll(list);
            loadVideo();
        }

    }

    private void loadVideo() {
        if (mIsShow) {
            if (mMask.getVisibility() == View.GONE && mLevelAdapter != null) {
                // The adapter takes a zero-based index, so the rank is shifted down by one.
                mLevelAdapter.addAll(mIdList, mCurrentLevel - 1);
            }
        }
    }

    public void setCollageInfo(CollageInfo collageInfo) {
        mCollageInfo = collageInfo;
        // The view is only evaluated once `initView` has found the mask.
        if (mMask != null) {
            onGetPosition(mListener.getCurrentPosition());
        }
    }

    public void setLevelListener(LevelListener levelListener) {
        mLevelListener = levelListener;
    }

    public interface LevelListener {
        void onSwap(int collageId);
    }
}
