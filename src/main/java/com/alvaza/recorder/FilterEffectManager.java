/*
 * Manages filter effects on the recorder's frame path, one FilterEffectInfoEx controller per
 * effect. Controllers sit in an insertion-ordered list, which seekTo, setPaused and stopAll walk,
 * and in a SparseArray keyed by the effect's hashCode, used to find an existing controller; add
 * and remove keep both in step under the object's lock. The time scale has no effect on filters.
 */
package com.alvaza.recorder;

import android.util.SparseArray;

import com.alvaza.models.EffectInfo;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;
import com.alvaza.recorder.modal.RecorderComponent;

import java.util.ArrayList;

public class FilterEffectManager extends RecorderFrameNode implements RecorderComponent {
    private RecorderPreviewUtil previewUtil;
    private ArrayList<FilterEffectInfoEx> effects;
    private SparseArray<FilterEffectInfoEx> effectsByHash;

    public FilterEffectManager(RecorderPreviewUtil previewUtil) {
        this.previewUtil = previewUtil;
        effects = new ArrayList<FilterEffectInfoEx>();
        effectsByHash = new SparseArray<FilterEffectInfoEx>();
    }

    public synchronized void seekTo(long timestamp) {
        for (FilterEffectInfoEx effect : effects) {
            effect.applyTime(timestamp);
        }
    }

    @Override
    public void setTimeScale(double scale) {
    }

    @Override
    public void setPaused(boolean paused, boolean update) {
        for (FilterEffectInfoEx effect : effects) {
            effect.setPositionLocked(paused, update);
        }
    }

    public void stopAll() {
        for (FilterEffectInfoEx effect : effects) {
            effect.reset();
        }
    }

    @Override
    public boolean isReady() {
        return previewUtil != null;
    }

    @Override
    public synchronized RecorderFilterEffectCtrl addEffect(EffectInfo effect, int id) {
        if (null == effect)
            return null;
        // Adding an effect whose hash is already present returns the existing controller and adds
        // nothing, so repeated adds leave a single entry.
        FilterEffectInfoEx controller = effectsByHash.get(effect.hashCode());
        if (controller != null)
            return controller;
        controller = new FilterEffectInfoEx(previewUtil, effect);
        effectsByHash.put(effect.hashCode(), controller);
        effects.add(controller);
        return controller;
    }

    public synchronized boolean removeEffect(EffectInfo effect) {
        if (null == effect) {
            return false;
        }
        FilterEffectInfoEx controller = effectsByHash.get(effect.hashCode());
        if (null != controller) {
            effectsByHash.remove(effect.hashCode());
            // Removal drops both lookups and destroys the handle, as removeAllEffects does.
            effects.remove(controller);
            controller.getControl().destroy();
            return true;
        }

        return false;
    }

    public synchronized boolean removeAllEffects() {
        // True only when there were effects to destroy.
        boolean isClear = effects.size() > 0 ? true : false;
        for (FilterEffectInfoEx controller : effects) {
            // Every control is destroyed before both collections are cleared, so nothing destroyed
            // stays reachable afterwards.
            controller.getControl().destroy();
        }
        effects.clear();
        effectsByHash.clear();
        return isClear;
    }
}
