/*
 * Builds the list of distinct root views behind the registered ad sessions' visible ad views,
 * sorted by ascending Z, and acts as a traversal step that hands each root to a visitor.
 * getRootViews reads the active sessions from AdSessionRegistry on each call, so the list reflects
 * the sessions at that moment. traverse visits each root together with the delegate processor, so
 * the delegate handles everything below the roots.
 */
package com.iab.omid.library.applovin.traversal;

import android.view.View;

import androidx.annotation.NonNull;

import com.iab.omid.library.applovin.adsession.InternalAdSession;
import com.iab.omid.library.applovin.internal.AdSessionRegistry;
import com.iab.omid.library.applovin.utils.JsonUtils;
import com.iab.omid.library.applovin.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;

import org.json.JSONObject;

// Collects the distinct root views of the active ad sessions and visits each of them
public class RootViewCollector implements ViewProcessor {
    /**
     * Processor passed to the visitor with every root view, so the levels below the roots are
     * handled by it rather than by this collector.
     */
    private final ViewProcessor delegate;

    public RootViewCollector(ViewProcessor delegate) {
        this.delegate = delegate;
    }

    @NonNull
    public ArrayList<View> getRootViews() {
        ArrayList<View> rootViews = new ArrayList<>();
        AdSessionRegistry instance = AdSessionRegistry.getInstance();
        if (instance != null) {
            Collection<InternalAdSession> activeSessions =
                    instance.getActiveAdSessions();
            // Deduplicates by reference, not by equals, so several ad views in one window yield
            // that window's root once; capacity 3 + 2 × sessions leaves room without resizing.
            IdentityHashMap<View, View> listedRoots = new IdentityHashMap<>(3 + activeSessions.size() * 2);
            for (InternalAdSession session : activeSessions) {
                View adView = session.getAdView();
                if (adView != null && ViewUtils.isVisible(adView)) {
                    View rootView = adView.getRootView();
                    if (rootView != null && !listedRoots.containsKey(rootView)) {
                        listedRoots.put(rootView, rootView);
                        float z = ViewUtils.getZ(rootView);
                        // Insertion sort: with roots of Z 0 and 2 already listed and a new root of
                        // Z 1, index starts at 2, steps to 1 because Z 2 > 1, stops because Z 0 is
                        // not > 1, giving [0, 1, 2]; equal Z values keep their arrival order.
                        int index;

                        // Keeps the list ordered by ascending Z value
                        for (index = rootViews.size();
                             index > 0 && ViewUtils.getZ(rootViews.get(index - 1)) > z;
                             --index) {
                        }

                        rootViews.add(index, rootView);
                    }
                }
            }
        }

        return rootViews;
    }

    @Override
    public JSONObject getViewData(View view) {
        // This step contributes no geometry of its own, only an all-zero rectangle.
        return JsonUtils.createRect(0, 0, 0, 0);
    }

    @Override
    public void traverse(View view, JSONObject state, ViewProcessor.ViewVisitor visitor, boolean deep, boolean forwarded) {
        // The view and deep arguments are ignored; the roots are gathered afresh on every
        // traversal.
        Iterator iterator = this.getRootViews().iterator();

        while (iterator.hasNext()) {
            visitor.visit((View) iterator.next(), this.delegate, state, forwarded);
        }

    }
}
