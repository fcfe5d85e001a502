/*
 * Blurs layer content by an animated radius taken from the effect's float property. render samples
 * the radius and sets or clears a normal BlurMaskFilter on a reused paint. It records the content
 * through that paint into a RenderNode and also attaches the paint as the node's layer paint,
 * which the chain keeps when it applies opacity.
 */
package app.effect.render;

import com.alvaza.graphics.BlurMaskFilter;
import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.graphics.RenderNode;

import app.layer.RenderContent;
import app.layer.keyframe.FloatKeyframes;
import app.layer.keyframe.effect.EffectList.EffectData;
import app.layer.keyframe.effect.EffectList.FloatProperty;
import app.layer.keyframe.effect.EffectList.Property;

/*
 * 高斯模糊
 *
 */

public class GaussianBlurEffect extends EffectChain.Effect {
    public Paint maskPaint = new Paint();
    public RenderNode blurNode = RenderNode.create("GaussianBlur");

    public KeyframeAnimation<Float, Float> radius;

    public GaussianBlurEffect(EffectData data) {
        super(data, 1);

        // Each float property overwrites the previous one, so the last in the list supplies the
        // radius.
        for (Property prop : data.properties) {
            if (prop instanceof FloatProperty) {
                radius = FloatKeyframes.class.cast(FloatProperty.class.cast(prop).value).createAnimation();
            }
        }
    }

    @Override
    public RenderNode render(RenderContent content, boolean wrapModeVE) {
        // With no float property there is no radius, so the content passes through unblurred.
        float radiusf = radius != null ? radius.getValue() : 0f;
        // A zero or negative radius clears the filter instead of building one.
        if (radiusf > 0) {
            maskPaint.setMaskFilter(new BlurMaskFilter(radiusf, BlurMaskFilter.Blur.NORMAL));
        } else {
            maskPaint.setMaskFilter(null);
        }
        content.wrapMode = wrapModeVE;

        Canvas canvas = blurNode.start(content.getWidth(), content.getHeight());
        boolean result;
        try {
            result = content.draw(canvas, maskPaint);
        } finally {
            blurNode.end(canvas);
            // The layer paint is attached after end, even when drawing throws.
            blurNode.setLayerPaint(maskPaint);
        }

        return result ? blurNode : null;
    }

    @Override
    public void setProgress(float progress) {
        if (radius != null) {
            radius.setProgress(progress);
        }
    }
}
