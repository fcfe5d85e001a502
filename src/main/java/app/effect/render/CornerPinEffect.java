/*
 * Maps layer content onto a quadrilateral given by four animated corner points, taken from the
 * first four effect properties. setProgress moves the corner animations to a time. draw samples
 * them, sets them on a 15 by 15 MeshWarp, recomputes its vertices and passes them to the content's
 * warped draw. render records that draw into a lazily created RenderNode for the effect chain.
 */
package app.effect.render;

import android.graphics.PointF;

import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.graphics.RenderNode;

import app.layer.RenderContent;
import app.layer.keyframe.PointKeyframes;
import app.layer.keyframe.effect.EffectList.EffectData;
import app.layer.keyframe.effect.EffectList.PointProperty;
import app.util.mesh.MeshWarp;

/*
 * 四点校正
 *
 */
public class CornerPinEffect extends EffectChain.Effect {
    public KeyframeAnimation<PointF, PointF>[] cornerPins;
    public MeshWarp warp;
    public RenderNode pinNode;

    public CornerPinEffect(EffectData data) {
        // Order 0 sorts this ahead of the order-1 effects, whose wrapped output refuses warped
        // drawing.
        super(data, 0);

        int cp_count = 4;
        if (data.properties.size() >= cp_count) {
            cornerPins = new KeyframeAnimation[cp_count];
            int found = 0;
            // Each of the four checks leaves its slot null when that property is not a point, and
            // found counts the slots that were filled.
            if (data.properties.get(0) instanceof PointProperty) {
                cornerPins[0] = PointKeyframes.class.cast(PointProperty.class.cast(data.properties.get(0)).value).createAnimation();
                found++;
            }
            if (data.properties.get(1) instanceof PointProperty) {
                cornerPins[1] = PointKeyframes.class.cast(PointProperty.class.cast(data.properties.get(1)).value).createAnimation();
                found++;
            }
            if (data.properties.get(2) instanceof PointProperty) {
                cornerPins[2] = PointKeyframes.class.cast(PointProperty.class.cast(data.properties.get(2)).value).createAnimation();
                found++;
            }
            if (data.properties.get(3) instanceof PointProperty) {
                cornerPins[3] = PointKeyframes.class.cast(PointProperty.class.cast(data.properties.get(3)).value).createAnimation();
                found++;
            }
            if (found == 4) {
                // The warp exists only when all four corners were built, which draw relies on
                // before it reads cornerPins.
                warp = new MeshWarp(15, 15);
            }
        }
    }

    @Override
    public RenderNode render(RenderContent content, boolean wrapModeVE) {
        // Content that cannot take a mesh, such as a chain step's MiddleContentNode, yields null
        // at once.
        if (!content.meshSupported) {
            return null;
        }

        if (pinNode == null) {
            pinNode = RenderNode.create("CornerPin");
        }

        content.wrapMode = wrapModeVE;

        // end is in finally, so the recording is always closed; a false draw result discards the
        // node.
        Canvas canvas = pinNode.start(content.getWidth(), content.getHeight());
        boolean result;
        try {
            result = draw(canvas, content, null);
        } finally {
            pinNode.end(canvas);
        }

        return result ? pinNode : null;
    }

    @Override
    public void setProgress(float progress) {
        // Nothing to update when fewer than four properties existed, because cornerPins is then null.
        if (cornerPins == null) {
            return;
        }
        for (KeyframeAnimation<PointF, PointF> point : cornerPins) {
            if (point != null) {
                point.setProgress(progress);
            }
        }
    }

    @Override
    public boolean draw(Canvas canvas, RenderContent content, Paint paint) {
        // A non-null warp implies that all four corner animations exist.
        if (content == null || warp == null || !content.meshSupported) {
            return false;
        }

        // The corners go in property order 0 to 3, and update recomputes the grid before
        // drawWarped reads meshWidth, meshHeight and vertices.
        warp.setCorners(
                cornerPins[0].getValue(),
                cornerPins[1].getValue(),
                cornerPins[2].getValue(),
                cornerPins[3].getValue());
        warp.update();
        // The content reports whether it drew, and false propagates to render, which then returns
        // null.
        return content.drawWarped(canvas, warp.meshWidth, warp.meshHeight, warp.vertices, paint);
    }
}
