/*
 * Turns a caption's animation settings into a timed chain of IAnim segments (entrance, hold, exit)
 * stored on its WordInfo, then samples that chain at a given frame to get the caption's four
 * corner points, angle and scale. previewWord or previewEditWord builds the chain and makes the
 * word the preview target. setProgress and resetCenter then sample the chain and draw the corners
 * on the CaptionDrawRect; outside preview mode they also write the sampled geometry back to the
 * word's caption object. mOutputSize converts between normalized centers and pixel rectangles and
 * is shared by building and write-back.
 */
package com.dalrivio.deluxe.multitrack.handler.helper;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.BaseVirtual;
import com.alvaza.models.caption.CaptionAnimation;
import com.dalrivio.deluxe.multitrack.model.IAnim;
import com.dalrivio.deluxe.multitrack.model.IFrameParam;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.ui.CaptionDrawRect;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class UIAnimHandler {
    /**
     * Lower bound for the scale that fixCaptionRect writes back; a sampled scale below it, such as
     * one from a zoom segment near 0, is raised to 0.25.
     */
    private static final float MIN_SCALE = 0.25F;
    private BaseVirtual.Size mOutputSize = new BaseVirtual.Size(0, 0);
    /**
     * Hold time kept in reserve when checking whether the entrance and the exit fit inside the
     * caption's duration.
     */
    private static final int CAPTION_SHOWLINE = Utils.s2ms(2.0F);
    private WordInfo mPreviewWordInfo;
    private Matrix mPreviewMatrix = new Matrix();
    /**
     * When true, setProgress only draws and leaves the caption object untouched.
     */
    private boolean mIsPreview = false;
    private CaptionDrawRect mCaptionDrawRect;
    public UIAnimHandler(int width, int height, CaptionDrawRect captionDrawRect) {
        mOutputSize.set(width, height);
        mCaptionDrawRect = captionDrawRect;
    }

    private IAnim createBaseSEO(int angle) {
        IAnim seo = new IAnim();
        seo.setShowAngle(angle, angle);
        return seo;
    }

    /**
     * Keeps the rectangle's size and recenters it on a normalized point scaled by the output size;
     * a null point keeps the original position. Example: output 1000x500, point (0.5, 0.2) and a
     * 200x100 rect give (400, 50, 600, 150).
     */
    private RectF createRect(RectF orginRect, PointF centerPointF) {
        if (centerPointF != null) {
            float rectWidth = orginRect.width();
            float rectHeight = orginRect.height();
            float x = centerPointF.x * mOutputSize.width;
            float y = centerPointF.y * mOutputSize.height;
            return new RectF(x - rectWidth / 2, y - rectHeight / 2, x + rectWidth / 2, y + rectHeight / 2);
        }
        return new RectF(orginRect);
    }

    /**
     * Builds an entrance segment (isHead) or an exit segment over [from, to) at a fixed angle.
     * Zoom grows the scale from 0 while moving from the zoom-in center to the caption, or shrinks
     * the scale to 0 while moving to the zoom-out center. Move travels between the push point and
     * the caption; a missing push point becomes the caption's own normalized center, so the
     * caption stays still. Expand, fade and all other types keep the rectangle and the scale
     * fixed.
     */
    private IAnim createSeoByAnimParam(int rotateAngle, float scaleSize, CaptionAnimation animation,
                                              CaptionAnimation.CaptionAnimationType value, boolean isHead,
                                               RectF orginRect, int from, int to) {
        IAnim seo = createBaseSEO(rotateAngle);
        seo.setTimelineRange(from, to);
        seo.setScale(scaleSize, scaleSize);
        if (value == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM) {
            if (isHead) {
                RectF foward = createRect(orginRect, animation.getZoomIn());
                seo.setShowRectangle(foward, orginRect);
                seo.setScale(0, scaleSize);
            } else {
                seo.setScale(scaleSize, 0);
                seo.setShowRectangle(orginRect, createRect(orginRect, animation.getZoomOut()));
            }
        } else if (value == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE) {
            if (isHead) {
                PointF startPointF = animation.getPushStartPointF();
                if (startPointF == null) {
                    startPointF = new PointF(orginRect.centerX() / mOutputSize.width, orginRect.centerY() / mOutputSize.height);
                }
                seo.setShowRectangle(createRect(orginRect, startPointF), orginRect);
            } else {
                PointF endPointF = animation.getPushEndPointF();
                if (endPointF == null) {
                    endPointF = new PointF(orginRect.centerX() / mOutputSize.width, orginRect.centerY() / mOutputSize.height);
                }
                seo.setShowRectangle(orginRect, createRect(orginRect, endPointF));
            }
        } else if (value == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND) {
            seo.setShowRectangle(orginRect, orginRect);
        } else if (value == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE) {
            seo.setShowRectangle(orginRect, orginRect);
        } else {
            seo.setShowRectangle(orginRect, orginRect);
        }
        return seo;
    }

    /**
     * Scales about the center, or copies the rect when scale is negative. It then enlarges the
     * result to at least 1.6 in width and height, keeping its left and top. Example: a width of 4
     * at scale 0.25 becomes 1 and is raised to 1.6.
     */
    private RectF createRect(RectF orginRect, float scale) {

        if (scale < 0) {
            return new RectF(orginRect);
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale, orginRect.centerX(), orginRect.centerY());
        RectF rectF = new RectF();
        matrix.mapRect(rectF, orginRect);
        float width = rectF.width();
        float height = rectF.height();
        if (width < 1.6F || height < 1.6F) {
            rectF.set(rectF.left, rectF.top, rectF.left + Math.max(1.6f, width), rectF.top + Math.max(1.6f, height));
        }
        return rectF;
    }

    public void clearEdit() {
        mPreviewWordInfo = null;
    }

    /**
     * Affects only rectangles built and points written after this call; animation lists that
     * already exist keep their old pixel rectangles.
     */
    public void setSize(int width, int height) {
        mOutputSize.set(width, height);
    }

    /**
     * Rebuilds the word's animation list from its own points and animation. A null animation
     * leaves an empty list, which makes getPointF fall back to the word's static geometry.
     */
    public void build(WordInfo wordInfo) {
        CaptionAnimation animation = wordInfo.getCaptionAnimation();
        int caption_fullDuration = wordInfo.getEnd() - wordInfo.getStart();
        ArrayList<IAnim> list = new ArrayList<>();
        int angle = ((int) wordInfo.getRotateAngle());
        Rect rect = getShowRect(angle, wordInfo.getListPointF());
        build(angle, rect, animation, caption_fullDuration, wordInfo, list);
        wordInfo.setAnimList(list);
    }

    private void build(int angle, Rect rcCaption, CaptionAnimation animation, int caption_fullDuration, WordInfo wordInfo,
                       List<IAnim> list) {
        if (animation == null) {
            return;
        }
        int startDuration = 0;
        int endDuration = 0;
        // Fade uses its own fade-in and fade-out times; every other type uses the in and out
        // durations.
        if (animation.getAnimationType() == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE) {
            startDuration = Utils.s2ms(animation.getFadeIn());
            endDuration = Utils.s2ms(animation.getFadeOut());
        } else {
            startDuration = Utils.s2ms(animation.getInDuration());
            endDuration = Utils.s2ms(animation.getOutDuration());
        }
        int totalDuration = startDuration + endDuration + CAPTION_SHOWLINE;
        // scale the in/out durations down proportionally when they don't fit
        if (totalDuration >= caption_fullDuration) {
            // Example: in 1000, out 1000 and the 2000 hold make 4000; for a caption 3000 long,
            // each becomes 1000 * 3000 / 4000 = 750, leaving 1500 for the hold. Integer division
            // truncates.
            startDuration = (startDuration * caption_fullDuration / totalDuration);
            endDuration = (endDuration * caption_fullDuration / totalDuration);
        }
        RectF orginRect = new RectF(rcCaption);
        float scaleSize = wordInfo.getDisf();
        int startCaptionFrame = wordInfo.getStart();

        // The entrance is added only when it has length and an in type. The hold then starts where
        // the entrance ends, so the segments meet without gaps.
        if (startDuration > 0 && animation.getAnimationType() != null) {
            IAnim seo = createSeoByAnimParam(angle, scaleSize, animation, animation.getAnimationType(),
                    true, orginRect, startCaptionFrame, startCaptionFrame + startDuration);
            list.add(seo);
            startCaptionFrame = startCaptionFrame + startDuration;
        }
        IAnim seo = createBaseSEO(angle);
        seo.setScale(scaleSize, scaleSize);
        // The hold stops early only when an exit type exists; with no exit type it runs to the
        // caption's end, even if endDuration is positive.
        if (animation.getAnimationTypeOut() != null) {
            seo.setTimelineRange(startCaptionFrame, wordInfo.getEnd() - endDuration);
        } else {
            seo.setTimelineRange(startCaptionFrame, wordInfo.getEnd());
        }
        seo.setShowRectangle(orginRect, orginRect);
        list.add(seo);
        // The exit covers the last endDuration frames and ends exactly at the caption's end.
        if (endDuration > 0 && animation.getAnimationTypeOut() != null) {
            int endtime = wordInfo.getEnd();
            seo = createSeoByAnimParam(angle, scaleSize, animation, animation.getAnimationTypeOut(),
                    false, orginRect, (endtime - endDuration), endtime);
            list.add(seo);
        }
    }

    /**
     * Takes corners 0 and 2 as opposite corners and turns them back by the caption's angle about
     * their midpoint, which undoes the rotation. The result is truncated to an integer rectangle.
     * The list must hold at least three points.
     */
    private Rect getShowRect(int angle, List<PointF> listPointF) {
        PointF fLTPointf = listPointF.get(0);
        PointF rBTPointf = listPointF.get(2);
        Matrix nMatrix = new Matrix();
        nMatrix.postRotate(-angle, (rBTPointf.x + fLTPointf.x) / 2, (rBTPointf.y + fLTPointf.y) / 2);
        float[] fLTArray = new float[2];
        float[] rBTArray = new float[2];
        nMatrix.mapPoints(fLTArray, new float[]{fLTPointf.x, fLTPointf.y});
        nMatrix.mapPoints(rBTArray, new float[]{rBTPointf.x, rBTPointf.y});
        Rect rStart = new Rect((int) fLTArray[0], (int) fLTArray[1], (int) rBTArray[0], (int) rBTArray[1]);
        return rStart;
    }

    /**
     * Without an animation list, returns the word's own points, angle and scale with progress 1.
     * Otherwise it samples the first segment whose half-open range [from, to) holds the frame. A
     * frame at the last segment's end, or outside all ranges, yields null.
     */
    public IFrameParam getPointF(WordInfo wordInfo, int captionframe) {
        if (wordInfo == null) {
            return null;
        }
        List<IAnim> list = wordInfo.getAnimList();
        if (list == null || list.size() == 0) {
            IFrameParam frameParam = new IFrameParam(1, wordInfo.getListPointF(), wordInfo.getRotateAngle(), wordInfo.getDisf());
            return frameParam;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            IAnim seo = list.get(i);
            if (seo.getLineFrom() <= captionframe && captionframe < seo.getLineTo()) {
                // Fraction of the segment that has elapsed; example: from 100, to 200 and frame
                // 150 give 0.5.
                float timePass = (captionframe - seo.getLineFrom() + 0.0f) / seo.getDuration();
                RectF rect = seo.getCurrentRect(timePass);
                float angle = seo.getCurrentAngle(timePass);
                // The shared matrix is reset because it still holds the previous call's rotation.
                mPreviewMatrix.reset();
                mPreviewMatrix.postRotate(angle, rect.centerX(), rect.centerY());
                float[] angleArray = new float[8];
                // Corners come out as left-top, left-bottom, right-bottom, right-top, each rotated
                // about the rect's center. Indexes 0 and 2 are therefore opposite corners, as
                // getShowRect expects.
                mPreviewMatrix.mapPoints(angleArray, new float[]{rect.left, rect.top,
                        rect.left, rect.bottom, rect.right, rect.bottom, rect.right, rect.top});
                List<PointF> listPointf = new ArrayList<>();
                listPointf.add(new PointF(angleArray[0], angleArray[1]));
                listPointf.add(new PointF(angleArray[2], angleArray[3]));
                listPointf.add(new PointF(angleArray[4], angleArray[5]));
                listPointf.add(new PointF(angleArray[6], angleArray[7]));
                IFrameParam frameParam = new IFrameParam(timePass, listPointf, angle, seo.getScale(timePass));
                return frameParam;
            }
        }
        return null;
    }

    /**
     * Writes the sampled frame into the caption object and the word: the axis-aligned bounding box
     * of the four corners, divided by the output size into 0-to-1 units, plus the angle, the
     * clamped scale and the corner list. It needs four points; with fewer, nothing changes.
     */
    private void fixCaptionRect(WordInfo wordInfo, int captionframe) {
        IFrameParam frameParam = getPointF(wordInfo, captionframe);
        if (frameParam != null) {
            List<PointF> listPoint = frameParam.getList();
            if (listPoint == null || listPoint.size() <= 3) {
                return;
            }
            PointF pointF1 = listPoint.get(0);
            PointF pointF2 = listPoint.get(2);
            PointF pointF3 = listPoint.get(1);
            PointF pointF4 = listPoint.get(3);
            float left = Math.min(Math.min(pointF1.x, pointF2.x), Math.min(pointF3.x, pointF4.x));
            float top = Math.min(Math.min(pointF1.y, pointF2.y), Math.min(pointF3.y, pointF4.y));
            float right = Math.max(Math.max(pointF1.x, pointF2.x), Math.max(pointF3.x, pointF4.x));
            float bottom = Math.max(Math.max(pointF1.y, pointF2.y), Math.max(pointF3.y, pointF4.y));
            RectF rectF = new RectF(left / mOutputSize.getWidth(), top / mOutputSize.getHeight(), right / mOutputSize.getWidth(), bottom / mOutputSize.getHeight());
            wordInfo.getCaptionObject().updateDisplayRectF(rectF);
            wordInfo.setRotateAngle(frameParam.getAngle());
            float scale = frameParam.getScale();
            if (scale < MIN_SCALE) {
                scale = MIN_SCALE;
            }
            wordInfo.getCaptionObject().setScale(scale);
            wordInfo.getCaptionObject().updatePointFList(listPoint);
        }
    }


    /**
     * Samples the middle of the caption; for example, start 100 and end 300 give frame 200. It
     * pushes those corners into the draw rect and copies the draw rect's list back to the word
     * before fixCaptionRect samples the same frame again for the caption object.
     */
    public void resetCenter() {
        if (mPreviewWordInfo != null && mPreviewWordInfo.getCaptionAnimation() != null) {
            int centerline = (mPreviewWordInfo.getStart() + mPreviewWordInfo.getEnd()) / 2;
            IFrameParam param = getPointF(mPreviewWordInfo, centerline);
            if (param != null) {
                mCaptionDrawRect.setListPointF(param.getList());
                mPreviewWordInfo.setList(mCaptionDrawRect.getList());
            }

            fixCaptionRect(mPreviewWordInfo, centerline);
        }
    }

    public void setPreview(boolean isPreview) {
        mIsPreview = isPreview;
    }

    public boolean isPreview() {
        return mIsPreview;
    }

    /**
     * Acts only while a preview word exists and the frame lies in its inclusive [start, end]
     * range.
     */
    public void setProgress(int currentFrame) {
        if (mPreviewWordInfo != null) {
            if (mPreviewWordInfo.getStart() <= currentFrame && currentFrame <= mPreviewWordInfo.getEnd()) {
                IFrameParam param = getPointF(mPreviewWordInfo, currentFrame);
                if (param != null) {
                    mCaptionDrawRect.drawFrame(param.getList());
                }
                if (!mIsPreview) {
                    fixCaptionRect(mPreviewWordInfo, currentFrame);
                }
            }
        }
    }

    /**
     * Skips words without points or without an animation; otherwise it behaves like previewWord
     * with the word's own data.
     */
    public void previewEditWord(WordInfo wordInfo) {
        List<PointF> pointFList = wordInfo.getListPointF();
        CaptionAnimation animation = wordInfo.getCaptionAnimation();
        if (pointFList != null && pointFList.size() > 0 && animation != null) {
            previewWord(wordInfo, pointFList, animation);
        }
    }

    /**
     * Builds the same chain as build, but from the given points and animation. The word then
     * becomes the target of setProgress and resetCenter until clearEdit.
     */
    public void previewWord(WordInfo wordInfo, List<PointF> mListPointF, CaptionAnimation animation) {
        int caption_fullDuration = wordInfo.getEnd() - wordInfo.getStart();
        int angle = (int) (wordInfo.getRotateAngle());
        Rect rcCircumscribed = getShowRect(angle, mListPointF);
        ArrayList<IAnim> list = new ArrayList<>();
        build(angle, rcCircumscribed, animation, caption_fullDuration, wordInfo, list);
        wordInfo.setAnimList(list);
        mPreviewWordInfo = wordInfo;
    }

    /**
     * Replaces the target that setProgress and resetCenter draw on.
     */
    public void setCaptionDrawRect(CaptionDrawRect captionDrawRect) {
        mCaptionDrawRect = captionDrawRect;
    }
}
