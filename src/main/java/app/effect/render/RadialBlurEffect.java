/*
 * Applies a radial BlurMaskFilter around an animated centre with an animated strength. The
 * constructor reads the strength from property 1, the centre from property 2 and a flag from
 * property 3, ignoring property 0. render samples these values and converts the centre to
 * fractions of the content size. It then records the content through the mask paint into a
 * RenderNode that carries that paint as its layer paint.
 */
package app.effect.render;

import android.graphics.PointF;

import com.alvaza.graphics.BlurMaskFilter;
import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.graphics.RenderNode;

import app.layer.RenderContent;
import app.layer.keyframe.FloatKeyframes;
import app.layer.keyframe.PointKeyframes;
import app.layer.keyframe.effect.EffectList.BooleanProperty;
import app.layer.keyframe.effect.EffectList.EffectData;
import app.layer.keyframe.effect.EffectList.FloatProperty;
import app.layer.keyframe.effect.EffectList.PointProperty;
import app.layer.keyframe.effect.EffectList.Property;

/*
 * 放射状模糊
 *
 */
public class RadialBlurEffect extends EffectChain.Effect {

    public KeyframeAnimation<Float, Float> amount;
    public KeyframeAnimation<PointF, PointF> center;
    /**
     * True when the boolean property is false, and left false when that property is missing or not
     * boolean; it both rescales the amount and is passed to the filter.
     */
    public boolean scaled = false;
    public Paint maskPaint = new Paint();
    public RenderNode blurNode = RenderNode.create("RadialBlur");

    public RadialBlurEffect(EffectData data) {
        super(data, 1);

        // Fewer than four properties leaves amount and center null, so render returns null.
        if (data.properties.size() >= 4) {

            Property property2 = data.properties.get(1);
            if (property2 instanceof FloatProperty) {
                amount = FloatKeyframes.class.cast(FloatProperty.class.cast(property2).value).createAnimation();
            }

            Property property3 = data.properties.get(2);
            if (property3 instanceof PointProperty) {
                center = PointKeyframes.class.cast(PointProperty.class.cast(property3).value).createAnimation();
            }

            Property property = data.properties.get(3);
            if (property instanceof BooleanProperty) {
                scaled = !BooleanProperty.class.cast(property).value;
            }
        }
    }

    @Override
    public RenderNode render(RenderContent content, boolean wrapModeVE) {
        if (amount == null || center == null) {
            return null;
        }

        float amountf = amount.getValue();
        // When scaled, an amount of 100 maps to 0.55, so 40 becomes 0.22; otherwise the raw value
        // is used.
        if (scaled) {
            amountf = (amountf / 100) * 0.55f;

        }
        if (amountf > 0) {
            PointF centerf = center.getValue();
            // Dividing by the content size turns the centre into fractions, so (540, 960) in a
            // 1080 by 1920 content gives 0.5 and 0.5.
            maskPaint.setMaskFilter(new BlurMaskFilter(amountf, scaled, centerf.x / content.getWidth(), centerf.y / content.getHeight()));
        } else {
            // A zero or negative amount clears the filter, and the content is still recorded.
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
        if (center != null) {
            center.setProgress(progress);
        }
    }
}
