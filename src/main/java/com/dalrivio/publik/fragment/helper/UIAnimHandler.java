/*
 * Turns each caption word's corner points and CaptionAnimation into a list of timed IAnim segments
 * stored on the WordInfo, then samples that list at a playback position to draw the caption's
 * frame. build and previewWord first undo the rotation of the corner points into an axis-aligned
 * Rect, then add an entry segment, a hold segment and an exit segment. getPointF finds the segment
 * whose half-open time range holds the position, interpolates its rectangle, angle and scale, and
 * rotates the rectangle's corners back. setProgress tries the given word, then the word under
 * edit, then the main-track list, and hides the frame through CaptionDrawRect when no word covers
 * the position.
 */
package com.dalrivio.publik.fragment.helper;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.BaseVirtual;
import com.alvaza.models.caption.CaptionAnimation;
import com.dalrivio.deluxe.multitrack.model.IAnim;
import com.dalrivio.deluxe.multitrack.model.IFrameParam;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.publik.ui.CaptionDrawRect;
import com.dalrivio.publik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:动画处理
 */
public class UIAnimHandler {

    private static final String TAG = "UIAnimHandler";
    /**
     * Time, in the units of Utils.s2ms, kept for the fully shown caption when deciding whether
     * entry and exit times must be scaled down.
     */
    public static final int CAPTION_SHOWLINE = Utils.s2ms(2.0f);
    /**
     * Main-track words, checked last by setProgress(int, WordInfo); setWordInfoList replaces the
     * reference rather than copying the list.
     */
    private List<WordInfo> mWordInfoList = new ArrayList<>();
    /**
     * Word under edit, set by previewWord and cleared by clearEdit; it is the second word
     * setProgress tries when drawing.
     */
    private WordInfo mPreviewWordInfo;
    private static final float MIN_SCALE = 0.25f;

    /**
     * Output size used to turn the fractional push points of a move animation into pixel
     * positions; set once in the constructor.
     */
    private BaseVirtual.Size mOutputSize = new BaseVirtual.Size(0, 0);
    private CaptionDrawRect mCaptionDrawRect;
    /**
     * Shared by every getPointF call and reset before each use.
     */
    private Matrix mPreviewMatrix = new Matrix();

    public UIAnimHandler(int width, int height, CaptionDrawRect captionDrawRect) {
        mOutputSize.set(width, height);
        mCaptionDrawRect = captionDrawRect;
    }

    /**
     * The show angle is the same at both ends, so no segment built in this class changes its angle
     * over time.
     */
    private IAnim createBaseSEO(int show_angle) {
        IAnim path = new IAnim();
        path.setShowAngle(show_angle, show_angle);
        return path;
    }

    /**
     * Keeps the size of original and centers it on bounceIn, whose x and y are fractions of the
     * output width and height; with an output of 1280 by 720 and a point of (0.5, 0.25), a 200 by
     * 100 rect becomes (540, 130, 740, 230). A null point gives an unchanged copy.
     */
    private RectF createRect(RectF original, PointF bounceIn) {
        if (null != bounceIn) {
            float width = original.width();
            float height = original.height();
            float center_x = bounceIn.x * mOutputSize.width;
            float center_y = bounceIn.y * mOutputSize.height;
            return new RectF(center_x - width / 2, center_y - height / 2,
                    center_x + width / 2, center_y + height / 2);
        }
        return new RectF(original);
    }

    /**
     * Scales original by zoom about its center; a negative zoom returns an unchanged copy.
     */
    private RectF createRect(RectF original, float zoom) {
        if (zoom >= 0) {
            Matrix in = new Matrix();
            in.postScale(zoom, zoom, original.centerX(), original.centerY());
            RectF movRect = new RectF();
            in.mapRect(movRect, original);
            //最小大小
            float w = movRect.width();
            float h = movRect.height();
            float minW = 1.6f;
            float minH = 1.6f;
            //入场、出场比例为0
            if (w < minW || h < minH) {
                // With zoom 0 the rect collapses to its center point, so it is grown from its
                // left-top corner to at least 1.6 on each side; a side already longer keeps its
                // length.
                movRect.set(movRect.left, movRect.top, movRect.left + Math.max(minW, w), movRect.top + Math.max(minH, h));
            }
            return movRect;
        }
        return new RectF(original);
    }

    /**
     * Builds one entry or exit segment over [from, to]; to_angle is used as the scale, and build
     * passes the word's disf there. ZOOM also animates the scale between 0 and to_angle, MOVE
     * slides the rect from or to a push point, and EXPAND, FADE or any other type keep the rect
     * fixed.
     */
    private IAnim createSeoByAnimParam(int from_angle, float to_angle, CaptionAnimation anim, CaptionAnimation.CaptionAnimationType animType, boolean isIn, RectF rect, int from, int to) {
        IAnim path = createBaseSEO(from_angle);
        path.setTimelineRange(from, to);
        // Default scale for every type; the ZOOM branch below overrides it.
        path.setScale(to_angle, to_angle);
        if (animType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM) {//缩放
            if (isIn) {
                // The entry starts from the rect scaled by getZoomIn and ends at the word's rect
                // while the scale grows from 0.
                path.setShowRectangle(createRect(rect, anim.getZoomIn()), rect);
                path.setScale(0, to_angle);
            } else {
                path.setScale(to_angle, 0);
                path.setShowRectangle(rect, createRect(rect, anim.getZoomOut()));
            }

        } else if (animType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE) {//移动
            if (isIn) {
                PointF pushStart = anim.getPushStartPointF();
                if (pushStart == null) {
                    // With no push start point the start is the rect's own center as output
                    // fractions, so createRect returns the same rect and the caption does not
                    // move.
                    pushStart = new PointF(rect.centerX() / mOutputSize.width, rect.centerY() / mOutputSize.height);
                }
                path.setShowRectangle(createRect(rect, pushStart), rect);
            } else {
                PointF pushEnd = anim.getPushEndPointF();
                if (pushEnd == null) {
                    // Same fallback for the exit: the end rect then equals the word's rect.
                    pushEnd = new PointF(rect.centerX() / mOutputSize.width, rect.centerY() / mOutputSize.height);
                }
                path.setShowRectangle(rect, createRect(rect, pushEnd));
            }

        } else if (animType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND) {//展开
            path.setShowRectangle(rect, rect);
        } else if (animType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE) {//淡入淡出
            path.setShowRectangle(rect, rect);
        } else {
            path.setShowRectangle(rect, rect);
        }
        return path;
    }

    /**
     * 入场时间、出场时间 + CAPTION_SHOWLINE 不小于 字幕持续时间，则入场、出场时间按比例处理
     */
    private void build(int show_angle, Rect rect, CaptionAnimation anim, int showDuration, WordInfo wordInfo, List<IAnim> listPath) {
        // A null animation adds nothing, so the caller's list stays empty.
        if (anim == null) {
            return;
        }
        int in = Utils.s2ms(anim.getInDuration());
        int out = Utils.s2ms(anim.getOutDuration());
        int totalTime = in + out + CAPTION_SHOWLINE;
        // Example: with totalTime 4000 and showDuration 2000, an in of 1000 becomes 500 and an out
        // of 600 becomes 300; integer division truncates, and the hold part gets the time left
        // over.
        if (totalTime >= showDuration) {//入场、出场、完全显示时间， 大于 总的显示时间，则按比例计算
            in = in * showDuration / totalTime;
            out = out * showDuration / totalTime;
        }
        RectF oRect = new RectF(rect);
        float disf = wordInfo.getDisf();
        int from = wordInfo.getStart();
        int to;
        // The entry segment is [start, start + in] and the hold segment begins where it ends; an
        // entry with no animation type is skipped even when in is positive.
        if (in > 0 && anim.getAnimationType() != null) {//入场动画时间
            to = from + in;
            listPath.add(createSeoByAnimParam(show_angle, disf, anim, anim.getAnimationType(), true, oRect, from, to));
            from = to;
        }

        //显示时间
        IAnim path = createBaseSEO(show_angle);
        path.setScale(disf, disf);
        // The hold stops out before the end only when an exit type exists, so a word without one
        // stays shown up to getEnd.
        if (anim.getAnimationTypeOut() != null) {
            path.setTimelineRange(from, wordInfo.getEnd() - out);
        } else {
            path.setTimelineRange(from, wordInfo.getEnd());
        }
        path.setShowRectangle(oRect, oRect);
        listPath.add(path);

        //出场动画
        if (out > 0 && anim.getAnimationTypeOut() != null) {
            to = wordInfo.getEnd();
            from = to - out;
            listPath.add(createSeoByAnimParam(show_angle, disf, anim, anim.getAnimationTypeOut(), false, oRect, from, to));
        }
    }

    /**
     * Points 0 and 2 are taken as opposite corners, rotated by -angle around their midpoint to
     * undo the caption's rotation, and truncated to an int Rect. A null or empty list gives null.
     */
    private Rect getShowRect(int angle, List<PointF> listPoint) {
        if (listPoint == null || listPoint.size() == 0) {
            return null;
        }
        PointF lt = listPoint.get(0);
        PointF rb = listPoint.get(2);
        Matrix cur = new Matrix();
        cur.postRotate(-angle, (rb.x + lt.x) / 2, (rb.y + lt.y) / 2);
        float[] a = new float[2];
        float[] b = new float[2];
        cur.mapPoints(a, new float[]{lt.x, lt.y});
        cur.mapPoints(b, new float[]{rb.x, rb.y});
        return new Rect((int) a[0], (int) a[1], (int) b[0], (int) b[1]);
    }

    /**
     * Uses the word's own points and animation; the rotation angle is truncated to an int before
     * the show rect is derived.
     */
    public void build(WordInfo wordInfo) {
        CaptionAnimation anim = wordInfo.getCaptionAnimation();
        int showDuration = wordInfo.getEnd() - wordInfo.getStart();

        List<IAnim> listPath = new ArrayList<>();
        int show_angle = (int) wordInfo.getRotateAngle();
        // With no points, no anim list is stored. A null animation stores a null list, so
        // getPointF returns the final position.
        Rect oRect = getShowRect(show_angle, wordInfo.getListPointF());
        if (null == oRect) {
            return;
        }
        build(show_angle, oRect, anim, showDuration, wordInfo, listPath);
        wordInfo.setAnimList(anim == null ? null : listPath);
    }

    public void setWordInfoList(List<WordInfo> wordInfoList) {
        mWordInfoList = wordInfoList;
    }

    /**
     * Returns the frame of the segment whose range [getLineFrom, getLineTo) holds progress, or
     * null when none does; a segment over [1000, 2000) sampled at 1500 gives percent 0.5. A word
     * without an anim list returns its stored points, angle and disf with percent 1.
     */
    public IFrameParam getPointF(WordInfo wordInfo, int progress) {
        if (null == wordInfo) {
            return null;
        }

        List<IAnim> listPath = wordInfo.getAnimList();
        if (listPath != null) {
            int size = listPath.size();
            for (int i = 0; i < size; i++) {
                IAnim seo = listPath.get(i);
                int lineFrom = seo.getLineFrom();
                if (lineFrom <= progress && progress < seo.getLineTo()) {
                    float percent = (progress - lineFrom + 0.0f) / (seo.getDuration());
                    RectF rectShow = seo.getCurrentRect(percent);
                    float angle = seo.getCurrentAngle(percent);
                    mPreviewMatrix.reset();
                    mPreviewMatrix.postRotate(angle, rectShow.centerX(), rectShow.centerY());
                    // Corners are listed left-top, left-bottom, right-bottom, right-top, and each
                    // is rotated by angle about the rect's center.
                    float[] dst = new float[8];
                    float[] src = new float[8];
                    src[0] = rectShow.left;
                    src[1] = rectShow.top;
                    src[2] = src[0];
                    src[3] = rectShow.bottom;
                    src[4] = rectShow.right;
                    src[5] = src[3];
                    src[6] = src[4];
                    src[7] = src[1];
                    mPreviewMatrix.mapPoints(dst, src);
                    List<PointF> listPoint = new ArrayList<>();
                    listPoint.add(new PointF(dst[0], dst[1]));
                    listPoint.add(new PointF(dst[2], dst[3]));
                    listPoint.add(new PointF(dst[4], dst[5]));
                    listPoint.add(new PointF(dst[6], dst[7]));
                    return new IFrameParam(percent, listPoint, angle, seo.getScale(percent));
                }
            }
        } else {
            //获得最后的位置
            IFrameParam param = new IFrameParam(1, wordInfo.getListPointF(), wordInfo.getRotateAngle(),
                    wordInfo.getDisf());
            return param;
        }
        return null;
    }

    public void clearEdit() {
        mPreviewWordInfo = null;
    }

    /**
     * Draws the stored points of the word under edit when progress lies in its inclusive [start,
     * end]; outside that range nothing is drawn or hidden.
     */
    public void setProgress(int progress) {
        if (mPreviewWordInfo != null) {
            if (mPreviewWordInfo.getStart() <= progress && progress <= mPreviewWordInfo.getEnd()) {
                mCaptionDrawRect.drawFrame(mPreviewWordInfo.getCaptionObject().getListPoint());
            }
        }
    }

    /**
     * Returns true whenever progress lies in the word's inclusive range, whether or not getPointF
     * found a segment, and that stops setProgress from trying further words.
     */
    private boolean previewAnim(int progress, WordInfo wordInfo) {
        if (wordInfo != null && wordInfo.getStart() <= progress && progress <= wordInfo.getEnd()) {
            IFrameParam param = getPointF(wordInfo, progress);
            if (null != param) {
                mCaptionDrawRect.drawFrame(param.getList());
            }
            return true;
        }
        return false;
    }

    /**
     * Draws the first word covering progress, tried in this order: wordInfo, the word under edit,
     * then mWordInfoList in list order.
     */
    public void setProgress(int progress, WordInfo wordInfo) {
        boolean ret = previewAnim(progress, wordInfo);
        if (!ret) {//编辑字幕
            ret = previewAnim(progress, mPreviewWordInfo);
        }
        if (!ret) {//主线字幕
            int size = mWordInfoList.size();
            for (int i = 0; i < size; i++) {
                if (previewAnim(progress, mWordInfoList.get(i))) {
                    ret = true;
                    break;
                }
            }
        }
        // Hidden only when no word covers progress.
        if (!ret) {
            mCaptionDrawRect.setVisibleUI(false);
        }
    }

    /**
     * 获取预览的中心进度
     */
    public int getWordCenterProgress(WordInfo wordInfo, int oldProgress) {
        if (null == wordInfo) {
            return oldProgress;
        }
        List<IAnim> listPath = wordInfo.getAnimList();
        // Only animated words move the preview; start 1000 and end 4000 give 2500. A null or empty
        // list keeps oldProgress.
        if (listPath != null && listPath.size() > 0) {
            long start = wordInfo.getStart();
            long duration = wordInfo.getEnd() - wordInfo.getStart();
            return (int) (start + duration / 2);
        } else {
            return oldProgress;
        }
    }

    public void previewEditWord(WordInfo wordInfo) {
        previewWord(wordInfo, wordInfo.getListPointF(), wordInfo.getCaptionAnimation());
    }

    //编辑字幕预览动画
    public void previewWord(WordInfo wordInfo, List<PointF> listPoint, CaptionAnimation anim) {
        // Needs exactly four points; unlike build(WordInfo), this also stores the word as
        // mPreviewWordInfo, which setProgress then uses as a fallback.
        if (null == listPoint || listPoint.size() != 4) {
            return;
        }
        int showDuration = wordInfo.getEnd() - wordInfo.getStart();
        int show_angle = (int) wordInfo.getRotateAngle();
        Rect oRect = getShowRect(show_angle, listPoint);
        List<IAnim> listPath = new ArrayList<>();
        build(show_angle, oRect, anim, showDuration, wordInfo, listPath);
        wordInfo.setAnimList(anim == null ? null : listPath);
        mPreviewWordInfo = wordInfo;
    }


}
