/*
 * Keys a colour out of layer content. The constructor looks up a key colour, static or animated,
 * and an animated tolerance by the hash of their property names. render samples them and builds a
 * TypedMaskFilter only when either value changed since the last frame. It then records the
 * unfiltered content into a RenderNode whose layer paint carries the mask, and setProgress must
 * run first so the animations hold the current frame.
 */
package app.effect.render;

import android.graphics.Color;

import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.graphics.RenderNode;
import com.alvaza.graphics.TypedMaskFilter;
import com.alvaza.models.VisualFilterConfig;

import app.layer.RenderContent;
import app.layer.keyframe.ColorKeyframes;
import app.layer.keyframe.FloatKeyframes;
import app.layer.keyframe.effect.EffectList.AnimatedColorProperty;
import app.layer.keyframe.effect.EffectList.EffectData;
import app.layer.keyframe.effect.EffectList.FloatProperty;
import app.layer.keyframe.effect.EffectList.Property;
import app.layer.keyframe.effect.EffectList.StaticColorProperty;
import app.util.ColorHelper;

/*
 * 抠像
 *
 */
public class KeylightEffect extends EffectChain.Effect {
    public Paint maskPaint = new Paint();
    public TypedMaskFilter keyMask;
    public RenderNode keyNode = RenderNode.create("Keylight");

    public float[] colorValue;
    /**
     * Together with lastTolerance, this caches the colour and tolerance the current keyMask was
     * built for; the NaN tolerance never compares equal, so the first render always builds a mask.
     */
    public int lastColor = -1;
    public float lastTolerance = Float.NaN;
    public KeyframeAnimation<float[], float[]> colorParam;
    public KeyframeAnimation<Float, Float> toleranceParam;

    public KeylightEffect(EffectData data) {
        super(data, 1);

        // Needs more than one property, and each lookup keys on the hash of the lowercased
        // property name.
        if (data.properties.size() > 1) {
            Property prop = data.propertyMap.get("Keylight 906-0004".toLowerCase().hashCode());
            if (prop != null) {
                if (prop instanceof StaticColorProperty) {
                    colorValue = StaticColorProperty.class.cast(prop).value;
                } else if (prop instanceof AnimatedColorProperty) {
                    colorParam = ColorKeyframes.class.cast(AnimatedColorProperty.class.cast(prop).value).createAnimation();
                }
            }

            Property prop2 = data.propertyMap.get("Keylight 906-0005".toLowerCase().hashCode());
            if (prop2 != null && prop2 instanceof FloatProperty) {
                toleranceParam = FloatKeyframes.class.cast(FloatProperty.class.cast(prop2).value).createAnimation();
            }
        }
    }

    /**
     * An animated colour wins over a static one, and with neither, green is returned; the
     * components are passed as index 3 and then 0, 1 and 2.
     */
    public final int pickColor() {
        if (colorParam != null) {
            final float[] value = colorParam.getValue();
            return ColorHelper.toColorInt(value[3], value[0], value[1], value[2]);
        } else if (colorValue != null) {
            return ColorHelper.toColorInt(colorValue[3], colorValue[0], colorValue[1], colorValue[2]);
        }

        return Color.GREEN;
    }

    @Override
    public RenderNode render(RenderContent content, boolean wrapModeVE) {
        // Without any key colour the effect yields no node at all.
        if (colorParam == null && colorValue == null) {
            return null;
        }

        final int keyColor = colorParam != null ? pickColor() : pickColor();
        // The tolerance defaults to 50 when no float property was found.
        final float tolerance = toleranceParam != null ? toleranceParam.getValue() : 50;

        if (pickColor() != lastColor || tolerance != lastTolerance) {
            // Black gets its own filter type with no config, while every other colour gets a
            // chroma key config.
            if (keyColor == Color.BLACK) {
                keyMask = new TypedMaskFilter(65561);
            } else {
                // Example: a tolerance of 50 becomes 0.5, which is passed as both values to
                // setMode.
                final float toleranceF = tolerance / 100;
                VisualFilterConfig filterConfig = new VisualFilterConfig.ChromaKey(keyColor)
                        .setMode(2, toleranceF, toleranceF)
                        .build();
                keyMask = new TypedMaskFilter(65560, filterConfig);
            }
            lastColor = keyColor;
            lastTolerance = tolerance;
        }

        maskPaint.setMaskFilter(keyMask);

        content.wrapMode = wrapModeVE;

        Canvas canvas = keyNode.start(content.getWidth(), content.getHeight());
        boolean result;
        try {
            // The content is drawn without a paint; the key takes effect through the layer paint
            // attached below.
            result = content.draw(canvas, null);
        } finally {
            keyNode.end(canvas);
            keyNode.setLayerPaint(maskPaint);
        }

        return result ? keyNode : null;
    }

    @Override
    public void setProgress(float progress) {
        if (colorParam != null) {
            colorParam.setProgress(progress);
        }
        if (toleranceParam != null) {
            toleranceParam.setProgress(progress);
        }
    }
}
