package com.alvaza.utils.internal;

import android.graphics.Matrix;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.EffectResourceStore;

import java.util.List;

/**
 * The scratch matrix shared by the animation generators, and their common interface.
 */
public final class MatrixHolder {
    /**
     * One instance serves every caller. Set it fully before each use, since another caller may
     * have left it changed.
     */
    public static final Matrix matrix = new Matrix();

    private MatrixHolder() {
    }

    /**
     * Builds the effects for the span from startTime to endTime, taking resources from the store.
     */
    public interface AnimationGenerator {
        List<AnimationEffects> generate(float startTime, float endTime, EffectResourceStore resourceStore);
    }
}
