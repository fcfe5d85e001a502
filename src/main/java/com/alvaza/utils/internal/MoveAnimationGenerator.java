/*
 * Builds an animation effect list for a span given in seconds. It starts with one STATIC effect
 * covering the whole span, then adds a MOVE effect at the start of every step. Each MOVE shrinks
 * the unit rectangle about its centre using the static matrix shared through MatrixHolder.
 */
package com.alvaza.utils.internal;

import android.graphics.RectF;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectResourceStore;

import java.util.ArrayList;
import java.util.List;

public class MoveAnimationGenerator implements MatrixHolder.AnimationGenerator {
    private int stepDuration = 500;

    @Override
    public List<AnimationEffects> generate(float startTime, float endTime, EffectResourceStore resourceStore) {
        List<AnimationEffects> result = new ArrayList<>();
        int startMs = (int) (startTime * 1000), endMs = (int) (endTime * 1000);
        result.add(new AnimationEffects(VisualM.AnimationType.STATIC,
                (int) (startTime * 1000), (int) (endTime * 1000)));
        int t = startMs;
        // With the default 500 ms step, a span of 0 to 1.2 s yields MOVE effects at 0–250, 500–750
        // and 1000–1200 ms; the last is clipped to the end.
        while (t < endMs) {
            AnimationEffects ae = new AnimationEffects(stepDuration / 2,
                    VisualM.AnimationType.MOVE, t, Math.min(endMs, stepDuration / 2 + t));

            RectF IN = new RectF(0, 0, 1, 1);
            RectF OUT = new RectF(IN);
            // The matrix is shared, so it is reset before use; scaling by 0.666 about (0.5, 0.5)
            // maps IN to roughly (0.167, 0.167, 0.833, 0.833).
            MatrixHolder.matrix.reset();
            MatrixHolder.matrix.setScale(0.666f, 0.666f, 0.5f, 0.5f);
            MatrixHolder.matrix.mapRect(OUT, IN);
            ae.setRects(IN, OUT);

            ae.setTiming(0, stepDuration / 2);
            ae.setMotion(100, 100, 20);
            result.add(ae);
            t += stepDuration;
        }
        return result;
    }
}
