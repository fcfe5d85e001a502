/*
 * Tints layer content in two recorded passes, driven by an animated amount and a pair of colours.
 * render first records the content, desaturated by the amount, into contentNode. It then records
 * into colorMatrixNode the same desaturated content, skipped at full amount, with contentNode
 * drawn over it through a colour matrix that maps each channel between the two colours. The
 * matrices, filters and paints are fields reused on every frame, and setProgress advances all
 * three animations before render samples them.
 */
package app.effect.render;

import android.graphics.ColorMatrix;

import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.ColorMatrixColorFilter;
import com.alvaza.graphics.Paint;
import com.alvaza.graphics.RenderNode;

import app.layer.RenderContent;
import app.layer.keyframe.ColorKeyframes;
import app.layer.keyframe.FloatKeyframes;
import app.layer.keyframe.effect.EffectList.AnimatedColorProperty;
import app.layer.keyframe.effect.EffectList.EffectData;
import app.layer.keyframe.effect.EffectList.FloatProperty;
import app.layer.keyframe.effect.EffectList.Property;
import app.layer.keyframe.effect.EffectList.StaticColorProperty;

/*
 * 色调
 *
 */
public class ColorMatrixEffect extends EffectChain.Effect {
    public RenderNode contentNode = RenderNode.create("content");
    public RenderNode colorMatrixNode = RenderNode.create("colorMatrix");

    public float[] color1;
    public float[] color2;
    public KeyframeAnimation<Float, Float> amount;
    public KeyframeAnimation<float[], float[]> color1Param;
    public KeyframeAnimation<float[], float[]> color2Param;

    public ColorMatrixEffect(EffectData data) {
        // Order 1 sorts this effect after the order-0 mesh warps in the chain.
        super(data, 1);

        // n counts every property, not only colours, so just a colour at list index 0 becomes the
        // first colour and one at index 1 the second; colours further down are ignored, and a
        // later float property replaces an earlier amount.
        int n = 0;
        for (Property prop : data.properties) {
            if (prop instanceof FloatProperty) {
                amount = FloatKeyframes.class.cast(FloatProperty.class.cast(prop).value).createAnimation();
            } else if (prop instanceof StaticColorProperty) {
                if (n == 0) {
                    color1 = StaticColorProperty.class.cast(prop).value;
                } else if (n == 1) {
                    color2 = StaticColorProperty.class.cast(prop).value;
                }
            } else if (prop instanceof AnimatedColorProperty) {
                if (n == 0) {
                    color1Param = ColorKeyframes.class.cast(AnimatedColorProperty.class.cast(prop).value).createAnimation();
                } else if (n == 1) {
                    color2Param = ColorKeyframes.class.cast(AnimatedColorProperty.class.cast(prop).value).createAnimation();
                }
            }
            n++;
        }
    }

    /**
     * Each filter wraps its matrix, and render edits the matrix and passes it to setColorMatrix
     * again before each use.
     */
    public final ColorMatrix saturationMatrix = new ColorMatrix();
    public final ColorMatrixColorFilter saturationFilter = new ColorMatrixColorFilter(saturationMatrix);
    public final ColorMatrix tintMatrix = new ColorMatrix();
    public final ColorMatrixColorFilter tintFilter = new ColorMatrixColorFilter(tintMatrix);
    public Paint contentPaint = new Paint();
    public Paint tintPaint = new Paint();

    @Override
    public RenderNode render(RenderContent content, boolean wrapModeVE) {
        // With no float property found, the amount is taken as zero.
        float amountf = amount != null ? amount.getValue() / 100 : 0;
        content.wrapMode = wrapModeVE;

        // 提取原始内容，去色
        Canvas canvas = contentNode.start(content.getWidth(), content.getHeight());
        // Example: an amount of 40 gives amountf 0.4 and saturation 0.6, while 100 gives
        // saturation 0, fully grey.
        saturationMatrix.setSaturation(1 - amountf);
        saturationFilter.setColorMatrix(saturationMatrix);
        contentPaint.setColorFilter(saturationFilter);
        // When the content draws nothing, the recording is closed and null is returned, so no
        // tinted node is produced.
        if (!content.draw(canvas, contentPaint)) {
            contentNode.end(canvas);
            return null;
        }
        contentNode.end(canvas);

        canvas = colorMatrixNode.start(content.getWidth(), content.getHeight());

        // Each slot holds either an animated or a static colour, never both, because each comes
        // from a single property index.
        float[] child1 = color1Param != null ? color1Param.getValue() : this.color1;
        float[] child2 = color2Param != null ? color2Param.getValue() : this.color2;
        // reset leaves an identity matrix, so with either colour missing the overlay is drawn
        // unchanged.
        tintMatrix.reset();
        if (child1 != null && child2 != null) {
            // Example: a first colour of (0.2, 0.1, 0.0) and a second of (0.8, 0.5, 1.0) scale red
            // by 0.6, green by 0.4 and blue by 1.0, and alpha by amountf.
            float rscale = (child2[0] - child1[0]);
            float gscale = (child2[1] - child1[1]);
            float bscale = (child2[2] - child1[2]);
            tintMatrix.setScale(rscale, gscale, bscale, amountf);
            // getArray exposes the matrix's backing array of twenty values, so writing indices 4,
            // 9 and 14 sets the red, green and blue offsets in place, each being the first
            // colour's channel times 300.
            float[] matrix = tintMatrix.getArray();
            matrix[4] = child1[0] * 300;
            matrix[9] = child1[1] * 300;
            matrix[14] = child1[2] * 300;
        }
        tintFilter.setColorMatrix(tintMatrix);
        // Below full amount the desaturated content is drawn again beneath the overlay, since
        // contentPaint still carries the saturation filter; at 100 or more only the tinted overlay
        // remains.
        if (amountf < 1) {
            content.draw(canvas, contentPaint);
        }

        tintPaint.setColorFilter(tintFilter);
        // contentNode was recorded above, so the overlay reuses it instead of drawing the content
        // a third time.
        canvas.drawNode(contentNode, tintPaint);
        colorMatrixNode.end(canvas);

        return colorMatrixNode;
    }

    @Override
    public void setProgress(float progress) {
        if (amount != null) {
            amount.setProgress(progress);
        }
        if (color1Param != null) {
            color1Param.setProgress(progress);
        }
        if (color2Param != null) {
            color2Param.setProgress(progress);
        }
    }
}
