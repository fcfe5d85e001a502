/*
 * Draws timeline items and custom-drawn objects onto a Canvas, each inside its own layer saved
 * over a region with a paint. Both draw methods turn an absolute time into progress relative to
 * the item's start and duration before calling the item's draw. They then restore the canvas, so
 * any transform applied during drawing stays local to that layer.
 */
package com.alvaza.utils.internal;

import android.graphics.Rect;

import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.models.CanvasObject;
import com.alvaza.models.CustomDrawObject;
import com.alvaza.models.internal.AEFragmentTimeline;
import com.alvaza.models.internal.TimelineObject;
import com.alvaza.utils.internal.editor.EditorHolder;

public class CanvasDrawUtils {

    public static void drawCustomObject(Canvas canvas, EditorHolder editor,
                                 CustomDrawObject customObj, float time, Rect region, Paint paint) {
        // An existing canvas object is reused and pointed at the new canvas; it must be a
        // CanvasObjectImpl, or the cast throws.
        CanvasObject target = customObj.getCanvasObject();

        if (target == null) {
            target = new CanvasObjectImpl(canvas);
        } else {
            ((CanvasObjectImpl) target).setCanvas(canvas);
        }

        customObj.bindCanvasObjectInternal(target, editor);

        int sc = canvas.saveLayer(region.left, region.top, region.right, region.bottom, paint);
        // Progress is elapsed time over duration: timeline-from 2, duration 4 and time 3 give
        // 0.25.
        customObj.draw(target, (time - customObj.getTimelineFrom()) / customObj.getDuration());
        canvas.restoreToCount(sc);
    }
    public static void centerFrame(Canvas canvas, TimelineObject timelineObject) {
        if (timelineObject instanceof AEFragmentTimeline){
                int width = ((AEFragmentTimeline) timelineObject).getInfo().getWidth();
                int height = ((AEFragmentTimeline) timelineObject).getInfo().getHeight();
                int canvasWidth = canvas.getWidth();
                int canvasHeight = canvas.getHeight();
                // The fit scale is only used to size the centering offset; the canvas itself is
                // translated, not scaled. Example: a 1080x1920 canvas and a 1080x1080 frame give
                // scale 1, translateX 0 and translateY 420.
                float scale = Math.min((float) canvasWidth / width, (float) canvasHeight / height);
                int translateX = (int) ((canvasWidth - (int) (width * scale)) / 2f);
                int translateY = (int) ((canvasHeight - (int) (height * scale)) / 2f);
                canvas.translate(translateX, translateY);
        }
    }
    public static void drawTimelineObject(Canvas canvas, TimelineObject timelineObject, float time, Rect region, Paint paint) {
        int sc = canvas.saveLayer(region.left, region.top, region.right, region.bottom, paint);
        // Centering runs after saveLayer, so restoreToCount also undoes the translation.
        centerFrame(canvas,timelineObject);
        timelineObject.draw(canvas, (time - timelineObject.getStartTime()) / timelineObject.getDuration());
        canvas.restoreToCount(sc);
    }
}
