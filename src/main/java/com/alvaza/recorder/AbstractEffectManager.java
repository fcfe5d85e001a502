/*
 * Keeps one controller per effect, created on first request by the subclass's createController and
 * cached in a SparseArray keyed by the effect's hashCode. Playback calls such as seekTo,
 * setTimeScale, setPaused and stopAll fan out to the handle of every cached controller, and the
 * remove methods release handles as they drop them. The created controller is stored as TEX and
 * handed back as CTRL, so a subclass must return an object of both types.
 */
package com.alvaza.recorder;

import android.util.SparseArray;

import com.alvaza.recorder.modal.RecorderComponent;

import java.io.IOException;

public abstract class AbstractEffectManager<T, TEX extends RecorderResourceHandle.Provider, CTRL>
        implements RecorderComponent {
    public final RecorderPreviewUtil previewUtil;
    /**
     * Keyed by hashCode, so two effects with the same hash share one slot and the second request
     * gets the first effect's controller.
     */
    private SparseArray<TEX> controllers;

    public AbstractEffectManager(RecorderPreviewUtil previewUtil) {
        this.previewUtil = previewUtil;
        controllers = new SparseArray<TEX>();
    }

    public abstract CTRL createController(T effect)
            throws IOException;

    public boolean isReady() {
        return previewUtil != null;
    }

    public synchronized void seekTo(long timestamp) {
        for (int i = 0; i < controllers.size(); i++) {
            TEX controller = controllers.valueAt(i);
            if (null != controller) {
                controller.getHandle().update(timestamp);
            }
        }
    }

    @Override
    public void setTimeScale(double scale) {
        for (int i = 0; i < controllers.size(); i++) {
            TEX controller = controllers.valueAt(i);
            controller.getHandle().setTimeScale(scale);
        }
    }

    @Override
    public void setPaused(boolean paused, boolean update) {
        for (int i = 0; i < controllers.size(); i++) {
            TEX controller = controllers.valueAt(i);
            controller.getHandle().setPaused(paused, update);
        }
    }

    public void stopAll() {
        for (int i = 0; i < controllers.size(); i++) {
            TEX controller = controllers.valueAt(i);
            controller.getHandle().reset();
        }
    }

    public synchronized boolean removeController(T effect) {
        if (null == effect) {
            return false;
        }
        TEX controller = controllers.get(effect.hashCode());
        if (null != controller) {
            controllers.remove(effect.hashCode());
            // The entry leaves the array before its handle is released, so a later getController
            // for the same effect builds a fresh controller.
            controller.getHandle().release();
            return true;
        }

        return false;
    }

    public synchronized CTRL getController(T effect) {
        if (null == effect)
            return null;
        CTRL ctrl = (CTRL) controllers.get(effect.hashCode());
        if (ctrl != null)
            return ctrl;
        try {
            ctrl = createController(effect);
        } catch (IOException e) {
            return null;
        }
        controllers.put(effect.hashCode(), (TEX) ctrl);
        return ctrl;
    }

    public synchronized boolean removeAllControllers() {
        // True only when there was something to release.
        boolean isClear = controllers.size() > 0 ? true : false;
        for (int i = 0; i < controllers.size(); i++) {
            TEX controller = controllers.valueAt(i);
            controller.getHandle().release();
        }
        controllers.clear();
        return isClear;
    }
}
