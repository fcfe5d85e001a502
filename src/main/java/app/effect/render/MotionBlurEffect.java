/*
 * Blurs layer content with a BlurMaskFilter built from two animated values: the first property
 * feeds radius and the second feeds amount. render samples both and records the content through a
 * reused mask paint into a RenderNode that keeps the paint as its layer paint. The chain falls
 * back to this effect for subtype 4 and 5 entries that match nothing else.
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
 * 运动模糊
 *
 */
public class MotionBlurEffect extends EffectChain.Effect {
    public KeyframeAnimation<Float, Float> radius;
    public KeyframeAnimation<Float, Float> amount;
    public Paint maskPaint = new Paint();
    public RenderNode blurNode = RenderNode.create("MotionBlur");

    public MotionBlurEffect(EffectData data) {
        super(data, 1);

        // Needs at least two properties, and a non-float property at either index leaves that
        // field null, so render returns null.
        if (data.properties.size() > 1) {
            Property property1 = data.properties.get(0);
            if (property1 instanceof FloatProperty) {
                radius = FloatKeyframes.class.cast(FloatProperty.class.cast(property1).value).createAnimation();
            }
            Property property2 = data.properties.get(1);
            if (property2 instanceof FloatProperty) {
                amount = FloatKeyframes.class.cast(FloatProperty.class.cast(property2).value).createAnimation();
            }
        }
    }

    @Override
    public RenderNode render(RenderContent content, boolean wrapModeVE) {
        if (radius == null || amount == null) {
            return null;
        }

        float amountf = amount.getValue();
        // Example: an amount of 50 and a radius of 7.9 give a filter built from 50 / 100 * 0.21 =
        // 0.105 and 7 after flooring; an amount of zero or less clears the filter but still
        // records the content.
        if (amountf > 0) {
            int radiusf = (int) Math.floor(radius.getValue());
            maskPaint.setMaskFilter(new BlurMaskFilter(amountf / 100 * 0.21f, radiusf));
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
            blurNode.setLayerPaint(maskPaint);
        }

        return result ? blurNode : null;
    }

    @Override
    public void setProgress(float progress) {
        if (amount != null) {
            amount.setProgress(progress);
        }
        if (radius != null) {
            radius.setProgress(progress);
        }
    }
}
