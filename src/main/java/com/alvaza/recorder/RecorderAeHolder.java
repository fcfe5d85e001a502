package com.alvaza.recorder;

import android.content.Context;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;

import java.util.ArrayList;
import java.util.List;

/**
 * The AE fragments played over the camera preview while recording; the native renderer draws
 * them, this holder keeps which ones are on.
 */
public class RecorderAeHolder {
    private final RecorderPreviewUtil previewUtil;
    private final List<AeCtrl> fragments = new ArrayList<>();

    public RecorderAeHolder(RecorderPreviewUtil previewUtil) {
        this.previewUtil = previewUtil;
    }

    public boolean isReady() {
        // Ready once built with a non-null preview util.
        return previewUtil != null;
    }

    public synchronized RecorderAEFragmentCtrl createAeCtrl(Context context, AEFragmentInfo info,
                                                           RecorderAEFragmentCtrl.Parameters parameters) {
        // Null info gives null and adds nothing. The same info can be added more than once, each
        // as its own entry.
        if (info == null) {
            return null;
        }
        AeCtrl ctrl = new AeCtrl(info);
        fragments.add(ctrl);
        return ctrl;
    }

    public boolean addAeInfo(AEFragmentInfo info) {
        return createAeCtrl(null, info, null) != null;
    }

    public synchronized boolean remove(AEFragmentInfo info) {
        for (AeCtrl ctrl : fragments) {
            // Matches by identity (==), not equals, and removes only the first matching entry.
            // Returns false if there is none.
            if (ctrl.info == info) {
                // Returning straight after the remove stops the loop before it could throw
                // ConcurrentModificationException.
                return fragments.remove(ctrl);
            }
        }
        return false;
    }

    private static class AeCtrl implements RecorderAEFragmentCtrl {
        private final AEFragmentInfo info;

        AeCtrl(AEFragmentInfo info) {
            this.info = info;
        }
    }
}
