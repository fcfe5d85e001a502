/*
 * Rebuilds a single video clip's effect list as consecutive timeline segments around a window
 * given in seconds. The clip's VideoObject is copied into a leading piece up to the window start
 * and a frozen, double-speed middle piece covering the window. A trailing piece to the clip end is
 * added when timeline remains. Each copy is bound to the media at the layer index when media is
 * non-null.
 */
package com.alvaza.utils.internal;

import android.util.Log;

import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;

import java.util.List;

public class RepeatTimeEffectGenerator implements EffectUtils.EffectGenerator {
    public String TAG = "RepeatTimeEffectGenerator";

    /**
     * Splits the clip into a leading segment, a double-speed frozen segment and a trailing segment.
     */
    @Override
    public List<VisualM> generate(MediaObject media, float layerIndex, List<VisualM> effects, float startTime, float endTime, Object... args) {
        // Only lists with at most one entry are rebuilt; larger lists, or one without a
        // VideoObject, come back unchanged.
        if (effects.size() > 1) {
            return effects;
        }
        final int startMs = (int) (startTime * 1000);
        final int endMs = (int) (endTime * 1000);
        final int durationMs = endMs - startMs;
        VideoObject vo = EffectUtils.findVideoObject(effects);
        if (vo == null) {
            return effects;
        }
        // This value turns window milliseconds into source positions by multiplication.
        float ratio = vo.getFrameRate();
        int totalDuration = vo.getTotalDuration();

        vo.getLayerIndex();

        effects.clear();
        int start, end;
        int source, _start, _end;
        start = vo.getTrimStart();
        // A trim end of 0 means the clip runs to its total duration.
        if (vo.getTrimEnd() == 0) {
            end = totalDuration;
        } else {
            end = vo.getTrimEnd();
        }

        int _sstart = start + 0;
        int _send;

        VideoObject leading = EffectUtils.copyVideoObject(vo);
        // Example: ratio 1, trim 0..0, total 10000, source start 0 and a 2 s to 5 s window.
        // Leading gets source 0..2000 on timeline 0..2000. Middle gets source 2000..5000 on
        // timeline 2000..5000 at speed 2. Trailing fills timeline 5000..10000.
        if (startMs > 0) {
            source = vo.getSourceStart();
            _start = (int) (source + (startMs) * ratio);
            leading.setTrimRange(source, _start);

            _end = Math.min(startMs + _sstart, end);
            leading.setTimelineRange(_sstart, _end);
            if (media != null) {
                media.addBindedImageObjectInternal(leading, layerIndex);
            }
            effects.add(leading);

            _sstart = _end;
        } else {
            _start = vo.getSourceStart();
        }


        //跟随第一段结尾
        VideoObject middle = EffectUtils.copyVideoObject(vo);
        // The middle segment starts in the source where the leading segment ended, or at the
        // clip's source start when there is no leading segment.
        _end = (int) (_start + (durationMs) * ratio);
        middle.setTrimRange(_start, _end);

        _send = Math.min(end, start + endMs);

        middle.setTimelineRange(_sstart, _send);
        middle.setSpeed(2 * ratio);
        middle.setFreezeFrame(true);
        if (media != null) {
            media.addBindedImageObjectInternal(middle, layerIndex);
        }
        effects.add(middle);


        //重复结束下一段开头
        source = middle.getSourceEnd();

        if (_send < end) {
            VideoObject after = EffectUtils.copyVideoObject(vo);
            after.setTrimRange(source, vo.getSourceEnd());

            after.setTimelineRange(_send, end);

            // The trailing speed is the source span divided by the trim span, both read back from
            // the copy after setTrimRange.
            float speed = (float) (after.getSourceEnd() - after.getSourceStart()) / (after.getTrimEnd() - after.getTrimStart());
            after.setSpeed(speed);

            if (media != null) {
                media.addBindedImageObjectInternal(after, layerIndex);
            }
            effects.add(after);
        }
        for (int i = 0; i < effects.size(); i++) {
            Log.e(TAG, "onGenerateEffect: " + i + "/" + effects.size() + " :" + effects.get(i));
        }
        return effects;
    }
}
