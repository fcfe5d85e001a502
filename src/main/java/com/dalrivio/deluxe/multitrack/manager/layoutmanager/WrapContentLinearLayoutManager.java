package com.dalrivio.deluxe.multitrack.manager.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.ThLog;

/**
 * A LinearLayoutManager that survives its adapter's data changing under a running layout pass
 * (the resource lists are refilled from background loads): the inconsistency is logged and the
 * pass dropped instead of crashing.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    private static final ThLog gDebug = ThLog.forClass(WrapContentLinearLayoutManager.class);

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is swallowed; any other exception still propagates. The
        // children of the dropped pass are not laid out until another layout runs.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            gDebug.error("layout while the data changed", e);
        }
    }
}
