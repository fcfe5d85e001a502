package com.dalrivio.publik.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.publik.adapter.BaseScrollAdapter;

/**
 * Ties a page's item list to its player: when the user scrolls the list, the start time (ms) of
 * the first item that shows is handed to the callback, which seeks there.
 */
public class ScrollHandler {

    public interface ICallBack {
        void onProgress(int progress);
    }

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private final RecyclerView.Adapter<?> mAdapter;
    private final ICallBack mCallBack;
    /**
     * Set only by a drag, so scrolls started in code never seek the player.
     */
    private boolean mUserScroll = false;
    /**
     * Reset at each drag start so that the first item is reported again even when it is the same
     * as last time.
     */
    private int mLastPosition = RecyclerView.NO_POSITION;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                mUserScroll = true;
                // A new drag always reports, even when the list rests on the item reported last.
                mLastPosition = RecyclerView.NO_POSITION;
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (mUserScroll) {
                    // Once a drag or fling settles, the item where the list stopped is reported.
                    onUserScroll();
                }
                mUserScroll = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (mUserScroll) {
                onUserScroll();
            }
        }
    };

    public ScrollHandler(RecyclerView recyclerView, LinearLayoutManager layoutManager,
                         RecyclerView.Adapter<?> adapter, ICallBack callBack) {
        mRecyclerView = recyclerView;
        mLayoutManager = layoutManager;
        mAdapter = adapter;
        mCallBack = callBack;
    }

    /**
     * Pair register with unRegister. The listener is one final instance, so the removal matches
     * it.
     */
    public void register() {
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    public void unRegister() {
        mRecyclerView.removeOnScrollListener(mScrollListener);
    }

    /**
     * Reports the first item that shows whole (else the first that shows), once per item.
     */
    private void onUserScroll() {
        int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = mLayoutManager.findFirstVisibleItemPosition();
        }
        // With an adapter that is not a BaseScrollAdapter, nothing is ever reported.
        if (position == RecyclerView.NO_POSITION || position == mLastPosition
                || !(mAdapter instanceof BaseScrollAdapter)) {
            return;
        }
        BaseScrollAdapter<?, ?> adapter = (BaseScrollAdapter<?, ?>) mAdapter;
        if (adapter.getItem(position) == null) {
            return;
        }
        // Recorded before the callback so that further onScrolled calls on the same item do not
        // seek again.
        mLastPosition = position;
        if (mCallBack != null) {
            mCallBack.onProgress(adapter.getItem(position).getStart());
        }
    }
}
