package com.dalrivio.deluxe.multitrack.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.dalrivio.deluxe.multitrack.model.TransitionInfo;
import com.dalrivio.deluxe.multitrack.model.TransitionTagInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a downloaded transition into the engine's Transition: a grey-scale picture wipes by it,
 * a shader (glsl/json package) gets a filter id, kept per file for this run.
 */
public class TransitionManager {

    private static volatile TransitionManager sInstance;
    private final Map<String, Integer> mFilterIds = new HashMap<>();
    private int mNextId = 1;

    public static TransitionManager getInstance() {
        if (sInstance == null) {
            synchronized (TransitionManager.class) {
                if (sInstance == null) {
                    sInstance = new TransitionManager();
                }
            }
        }
        return sInstance;
    }

    private synchronized int filterId(String path) {
        Integer id = mFilterIds.get(path);
        // The first request for a path registers it. Ids start at 1, and the same path keeps its
        // id for the rest of the run.
        if (id == null) {
            id = mNextId++;
            mFilterIds.put(path, id);
        }
        return id;
    }

    /**
     * The engine transition for this entry; one whose file is missing comes back as no
     * transition (TRANSITION_NULL).
     */
    public Transition fixTransition(Context context, TransitionInfo info, int id) {
        String path = info.getLocalPath();
        boolean asset = path != null && path.startsWith("asset://");
        // A null, empty or missing file falls back to no transition instead of failing.
        if (TextUtils.isEmpty(path) || (!asset && !new File(path).exists())) {
            return new Transition(TransitionType.TRANSITION_NULL);
        }
        Transition transition = info.getType() == TransitionInfo.TYPE_JPG
                ? new Transition(TransitionType.TRANSITION_GRAY, path) : new Transition(filterId(path));
        // the panel reselects it from its category and resource id when reopened
        TransitionTagInfo tag = new TransitionTagInfo();
        tag.setPath(path);
        tag.setSortId(info.getCategory());
        tag.setResourceId(info.getResourceId());
        transition.setTag(tag);
        return transition;
    }

    /**
     * A transition read back from a draft keeps the filter id its shader has in this run.
     */
    public void recoverTransition(Context context, Transition transition) {
        // A grey wipe is driven by its picture path alone, so it needs nothing from this run.
        if (transition != null && transition.getType() == TransitionType.TRANSITION_GRAY
                && !TextUtils.isEmpty(transition.getGrayAlphaPath())) {
            return;
        }
        if (transition != null && transition.getType() == TransitionType.TRANSITION_CUSTOM_FILTER_ID
                && !TextUtils.isEmpty(transition.getGrayAlphaPath())) {
            // The id saved in the draft comes from an earlier run, so it is replaced by the id
            // this path has now. Other types, and a null transition, are left unchanged.
            transition.setFilterId(filterId(transition.getGrayAlphaPath()));
        }
    }
}
