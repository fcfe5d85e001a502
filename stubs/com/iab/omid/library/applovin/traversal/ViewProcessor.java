package com.iab.omid.library.applovin.traversal;

import android.view.View;

import org.json.JSONObject;

/** Stand-in for the IAB Open Measurement (OMID) SDK: collects the geometry of views for measurement. */
public interface ViewProcessor {
    JSONObject getViewData(View view);

    void traverse(View view, JSONObject state, ViewVisitor visitor, boolean deep, boolean forwarded);

    interface ViewVisitor {
        void visit(View view, ViewProcessor processor, JSONObject state, boolean forwarded);
    }
}
