/*
 * Builds an ordered list of render effects from parsed effect data and applies them to a layer's
 * content. The constructor picks an Effect subclass from each entry's type, subtype and name, then
 * sorts by each effect's order, so the order-0 mesh warps run first. draw either lets a lone
 * order-0 effect paint straight onto the final canvas, or runs the effects as a pipeline. In the
 * pipeline each render records a RenderNode, which is wrapped in a MiddleContentNode as the next
 * effect's content, and the last node is drawn with the caller's opacity.
 */
package app.effect.render;

import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.graphics.RenderNode;

import app.layer.RenderContent;
import app.layer.keyframe.effect.EffectList;
import app.layer.keyframe.effect.EffectList.EffectData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EffectChain {

    public EffectChain(EffectList source) {
        List<EffectData> effects = source.effects;
        // With a null list the chain stays empty, and draw then returns false.
        if (effects != null) {
            for (EffectData effect : effects) {
                // Types not listed here add nothing to the chain.
                switch (effect.type) {
                    case 5:
                        // The tests run in sequence: subtype 5 named mosaic becomes a mosaic, and
                        // subtype 4 or 5 named ADBE Twirl is dropped, before the remaining subtype
                        // 4 and 5 entries fall through to motion blur; Keylight needs both subtype
                        // 81 and its name.
                        if (effect.subType == 6) {
                            // 4点变换
                            this.effects.add(new CornerPinEffect(effect));
                        } else if (effect.subType == 15) {
                            // 4点Bezier变换（8个控制点）
                            this.effects.add(new BezierMeshEffect(effect));
                        } else if (effect.subType == 5 && effect.hasName("mosaic")) {
                            // 马赛克
                            this.effects.add(new MosaicEffect(effect));
                        } else if ((effect.subType == 5 || effect.subType == 4) && effect.hasName("ADBE Twirl")) {
                            // 旋转扭曲：跳过
                        } else if (effect.subType == 7) {
                            // 放射状模糊
                            this.effects.add(new RadialBlurEffect(effect));
                        } else if (effect.subType == 81 && effect.hasName("Keylight")) {
                            // Keylight
                            this.effects.add(new KeylightEffect(effect));
                        } else if (effect.subType == 5 || effect.subType == 4) {
                            // 运动模糊
                            this.effects.add(new MotionBlurEffect(effect));
                        }
                        break;
                    case 20:
                        // 色调
                        this.effects.add(new ColorMatrixEffect(effect));
                        break;
                    case 29:
                        // 高斯模糊
                        this.effects.add(new GaussianBlurEffect(effect));
                        break;
                    default:
                        break;
                }
            }

            // order to ascend
            Collections.sort(this.effects, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    Effect e1 = (Effect) o1;
                    Effect e2 = (Effect) o2;
                    return Float.compare(e1.order, e2.order);
                }
            });
        }
    }

    /**
     * Presents a finished RenderNode as content for the next effect; it reports no mesh support
     * and its drawWarped returns false, so a warp effect given it renders null.
     */
    public static class MiddleContentNode extends RenderContent {

        public RenderNode content;
        public RenderNode middleNode = RenderNode.create("MiddleContent");

        public MiddleContentNode(RenderContent other, RenderNode content) {
            super(other);
            this.content = content;
            this.meshSupported = false;
        }

        @Override
        public void release() {
            // Only the node this wrapper created is destroyed; the wrapped content node is left
            // alone.
            middleNode.destroy();
        }

        @Override
        public boolean draw(Canvas canvas, Paint paint) {
            // The wrapped node is re-recorded into middleNode on each call, and middleNode is then
            // drawn with the given paint; with no node nothing is drawn and false is returned.
            if (content != null) {
                Canvas middleCanvas = middleNode.start(getWidth(), getHeight());
                try {
                    middleCanvas.drawNode(content);
                } finally {
                    middleNode.end(middleCanvas);
                }

                canvas.drawNode(middleNode, paint);
                return true;
            }
            return false;
        }

        @Override
        public boolean drawWarped(Canvas canvas, int tileX, int tileY, float[] controlPoints, Paint paint) {
            return false;
        }
    }

    public final List<Effect> effects = new ArrayList<>();

    public boolean draw(Canvas finalCanvas, RenderContent content, Paint paint) {
        if (effects.size() >= 1) {
            // A single order-0 effect draws straight into finalCanvas with the caller's paint and
            // skips the node pipeline; a single order-1 effect still goes through the loop below.
            if (effects.size() == 1 && effects.get(0).order == 0) {
                return effects.get(0).draw(finalCanvas, content, paint);
            } else {
                RenderNode lastNode;
                RenderContent lastContent = content;
                for (int i = 0; i < effects.size(); i++) {
                    boolean isLast = (i == effects.size() - 1);

                    Effect entry = effects.get(i);
                    lastNode = entry.render(lastContent, false);

                    // Each content is released once its effect has rendered from it, including the
                    // content the caller passed on the first pass.
                    lastContent.release();

                    if (isLast) {
                        if (lastNode != null) {
                            // Apply the opacity to the faked-middle-result
                            Paint lastPaint = lastNode.getLayerPaint();
                            if (lastPaint != null) {
                                if (paint != null) {
                                    lastPaint.setAlpha(paint.getAlpha());
                                    lastNode.setLayerPaint(lastPaint);
                                }
                            } else {
                                lastNode.setLayerPaint(paint);
                            }
                            finalCanvas.drawNode(lastNode);
                            return true;
                        }
                        // A null node from the last effect makes the whole draw report failure.
                        return false;
                    } else if (lastNode != null) {
                        lastContent = new MiddleContentNode(content, lastNode);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Base for chain entries: order decides the sort position, and subclasses override draw for
     * direct mesh drawing or render for node output, while the defaults report that nothing was
     * drawn.
     */
    public static abstract class Effect {
        public final int order;

        /**
         * Only order is kept here; each subclass reads the data in its own constructor.
         */
        public Effect(EffectData data, int order) {
            this.order = order;
        }

        public boolean draw(Canvas canvas, RenderContent content, Paint paint) {
            return false;
        }
        public RenderNode render(RenderContent content, boolean wrapModeVE) { return null; }
        public abstract void setProgress(float progress);
    }
}
