/*
 * Applies a mosaic-style BlurMaskFilter whose two sizes come from the effect's first two float
 * properties. setProgress advances both animations. render samples them, sets a new filter on a
 * reused paint, and records the content through that paint into a RenderNode that also takes the
 * paint as its layer paint.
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
 * 马赛克
 *
 */
public class MosaicEffect extends EffectChain.Effect {
    public KeyframeAnimation<Float, Float>[] amounts;
    public Paint maskPaint = new Paint();
    public RenderNode mosaicNode = RenderNode.create("Mosaic");

    public MosaicEffect(EffectData data) {
        super(data, 1);

        // At least two properties are needed; with fewer, amounts stays null and render
        // returns null.
        if (data.properties.size() > 1) {
            amounts = new KeyframeAnimation[2];
            for (int i = 0; i < 2; i++) {
                Property prop = data.properties.get(i);
                if (prop instanceof FloatProperty) {
                    amounts[i] = FloatKeyframes.class.cast(FloatProperty.class.cast(prop).value).createAnimation();
                }
            }
        }
    }

    @Override
    public RenderNode render(RenderContent content, boolean wrapModeVE) {
        // Both size animations must exist, so a non-float property at index 0 or 1 leaves its slot
        // null and disables the effect.
        if (amounts == null || amounts.length < 2 || amounts[0] == null || amounts[1] == null) {
            return null;
        }

        // intValue truncates before the result is widened back to float, so 12.7 becomes 12.0 and
        // -3.5 becomes -3.0.
        float mSizeXValue = amounts[0].getValue().intValue();
        float mSizeYValue = amounts[1].getValue().intValue();

        // A new filter object is built on every call, even when the sizes have not changed.
        maskPaint.setMaskFilter(new BlurMaskFilter(false, mSizeXValue, mSizeYValue));

        content.wrapMode = wrapModeVE;

        Canvas canvas = mosaicNode.start(content.getWidth(), content.getHeight());
        boolean result;
        try {
            result = content.draw(canvas, maskPaint);
        } finally {
            // end and the layer paint both run in finally, so the node is closed and carries the
            // mask even if drawing throws.
            mosaicNode.end(canvas);
            mosaicNode.setLayerPaint(maskPaint);
        }

        return result ? mosaicNode : null;
    }

    @Override
    public void setProgress(float progress) {
        if (amounts != null) {
            for (KeyframeAnimation<Float, Float> amount : amounts) {
                // A slot is null when its property is not a float property, so it is skipped.
                if (amount != null) {
                    amount.setProgress(progress);
                }
            }
        }
    }
}
