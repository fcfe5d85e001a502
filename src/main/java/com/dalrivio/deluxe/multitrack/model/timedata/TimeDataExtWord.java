/*
 * Presents a WordInfoExt text template as one item on the multitrack timeline, which the editor
 * can draw, drag, copy, split and delete. The item keeps its own start, end and level. restore()
 * loads these from the wrapped info, and apply() writes them back and refreshes it, so an edit is
 * setTimeLine/setLevel calls followed by apply. Drawing paints status icons, the caption text,
 * arrows for the in, out or group animation, and markers for the caption's keyframes. The keyframe
 * code skips the first and last entries of the keyframe list. split and onCopy build a new
 * WordInfoExt and pass it to the listener through onAdd.
 */
package com.dalrivio.deluxe.multitrack.model.timedata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.caption.CaptionItem;
import com.dalrivio.deluxe.multitrack.handler.edit.EditKeyframeHandler;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 文字模板
 *
 */
public class TimeDataExtWord extends TimeDataInfo<WordInfoExt> {

    /**
     * The copy constructor assigns this same reference, so an item made by copy() and its source
     * read and write one WordInfoExt.
     */
    private final WordInfoExt mWordInfo;
    /**
     * 原始尺寸
     */
    private final BaseVirtual.Size mOutputSize = new BaseVirtual.Size(0, 0);
    /**
     * Paint for the animation arrows: anti-aliased, white, stroke 4, set up the same way in both
     * constructors.
     */
    private final Paint mPaint = new Paint();
    /**
     * Scratch rectangle that is reset before each icon is drawn in onDrawData.
     */
    private final RectF mRectF = new RectF();
    private final Bitmap mBindBmp;
    /**
     * Distance in pixels from the item's bottom edge to the horizontal line of the animation
     * arrows.
     */
    private static final int PADDING_BUTTON = 18;
    /**
     * Inset in pixels of the arrows from the left and right edges, so the usable arrow width is
     * the item width minus 40.
     */
    private static final int PADDING_START_END = 20;

    private TimeDataExtWord(TimeDataExtWord dataInfo) {
        super(dataInfo.mContext);
        mBindBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.asl);
        mId = dataInfo.mId;
        mColor = dataInfo.mColor;
        setSelectedColor(EditValueUtils.COLOR_TEXT_SELECTED);
        mName = dataInfo.mName;
        mBitmap = dataInfo.mBitmap;
        mTime = dataInfo.mTime;
        mIndex = dataInfo.mIndex;
        mType = dataInfo.mType;
        mLevel = dataInfo.mLevel;
        setTimeLine(dataInfo.getTimelineStart(), dataInfo.getTimelineEnd());
        mWordInfo = dataInfo.mWordInfo;

        // mOutputSize is still 0 x 0 at this point, so the copy's output size stays 0 x 0 and is
        // not taken from the source.
        setWidthHeight(mOutputSize.width, mOutputSize.height);

        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(4.0F);
        mPaint.setTextSize(CoreUtils.dip2px(mContext, 8.0F));
    }

    @Override
    public TimeDataInfo<WordInfoExt> copy() {
        return new TimeDataExtWord(this);
    }

    @Override
    public void setRealLevel(int level) {
        // Writes the level straight into the wrapped info, without waiting for apply(true).
        mWordInfo.setLevel(level);
    }

    /**
     * Pastes a duplicate at the playhead with the same duration, clipped to maxTimestamp when that
     * is positive. Example: duration 3000, playhead 8000, max 10000 gives end 11000, clipped to
     * 10000, so the new timeline is 8000 to 10000.
     */
    @Override
    public boolean onCopy(int maxTimestamp) {
        WordInfoExt info = mWordInfo.copy();
        info.setId(Utils.getId());
        info.setLevel(-1);

        int start = mListener.getCurrentPosition();
        int end = mWordInfo.getDuration() + start;
        if (maxTimestamp > 0 && end > maxTimestamp) {
            end = maxTimestamp;
        }

        // Rejects an empty or negative span, for example a playhead at or past maxTimestamp; in
        // that case nothing is passed to the listener.
        if (end <= start) {
            return false;
        }

        info.setTimeline(start, end);
        // The new info is refreshed with true before onAdd, the same pattern split uses for its
        // new piece.
        info.refresh(true);
        mListener.onAdd(info, true);
        return true;
    }

    @Override
    public int delete() {
        super.delete();
        // Type-specific result code for the caller; the filter item returns 6 and the graffiti
        // item returns 10.
        return 3;
    }

    @Override
    public void restore() {
        // Throws away any unapplied drag by reloading level and timeline from the wrapped info;
        // the public constructor also uses it to set the initial values.
        setLevel(mWordInfo.getLevel());
        setTimeLine(mWordInfo.getStart(), mWordInfo.getEnd());
    }

    @Override
    public int getOldLevel() {
        // The getOld* methods report the last applied values stored in the info, not the item's
        // in-progress timeline.
        return mWordInfo.getLevel();
    }

    @Override
    public int getOldStart() {
        return mWordInfo.getStart();
    }

    @Override
    public int getOldEnd() {
        return mWordInfo.getEnd();
    }

    @Override
    public void apply(boolean changeLevel) {
        // With changeLevel false the info keeps its level, but the timeline is always written.
        if (changeLevel) {
            mWordInfo.setLevel(mLevel);
        }
        mWordInfo.setTimeline(getTimelineStart(), getTimelineEnd());
        // Runs after the new timeline is stored, so freshTextExt sees the updated start and end,
        // and before refresh(false).
        EditKeyframeHandler.freshTextExt(mWordInfo);
        mWordInfo.refresh(false);
    }

    @Override
    public WordInfoExt getData() {
        return mWordInfo;
    }

    @Override
    public void onDrawData(Canvas canvas) {
        // Animation arrows are hidden while the item is being touched.
        if (mTouchStatue == TOUCH_STATUE_UP) {
            // 绘制动画
            drawAnim(canvas);
        }

        // lastX follows the right edge of the last icon drawn. Example: with left 100, the CV icon
        // takes 110–130 and the bind icon then moves to 140–160; without the CV icon the bind icon
        // sits at 110–130.
        float lastX = mDrawRectF.left;
        if (mWordInfo.isCV()) {
            mRectF.set(lastX + 10, mDrawRectF.top + 10, lastX + 30, mDrawRectF.top + 30);
            lastX = mRectF.right;
            canvas.drawBitmap(mVolumeBmp, null, mRectF, null);
        }

        if (mWordInfo.isBindScene()) {
            mRectF.set(lastX + 10, mDrawRectF.top + 10, lastX + 30, mDrawRectF.top + 30);
            canvas.drawBitmap(mBindBmp, null, mRectF, null);
        }

        CaptionItem captionItem = mWordInfo.getCaptionItem();
        if (captionItem != null) {
            Paint.FontMetrics fontMetrics = mDataPaint.getFontMetrics();
            String word;
            // The text falls back from the text content to the hint, then to a string resource, so
            // an empty caption still shows a label.
            if (!TextUtils.isEmpty(captionItem.getTextContent())) {
                word = captionItem.getTextContent();
            } else {
                if (!TextUtils.isEmpty(captionItem.getHintContent())) {
                    word = captionItem.getHintContent();
                } else {
                    word = mContext.getString(R.string.a9p);
                }
            }
            // mName is overwritten on every draw with the text actually shown.
            mName = word;
            mDataPaint.getTextBounds(mName, 0, mName.length(), mTextRect);

            float px = mDrawRectF.left + 10.0f;
            // 文字基线居中
            float py = mDrawRectF.centerY()
                    + ((fontMetrics.bottom - fontMetrics.top) / 2.0f - fontMetrics.bottom);
            // x is px plus half the measured text width. Example: a width of 40 puts x at left +
            // 30.
            float x = px + mTextRect.width() / 2.0f;

            mDataPaint.setColor(Color.WHITE);
            canvas.drawText(mName, x, py, mDataPaint);
        }
    }

    @Override
    public void onDrawOther(Canvas canvas) {
        // 绘制关键帧
        if (mSelected && mTouchStatue == TOUCH_STATUE_UP) {
            // Keyframe markers appear only on the selected item, and only when it is not being
            // touched.
            drawFrame(canvas);
        }
    }

    @Override
    public void drawFrame(Canvas canvas) {
        super.drawFrame(canvas);

        // 绘制现有关键帧
        List<AnimationObject> keyList = mWordInfo.getCaption().getKeyFrameAnimateList();
        if (keyList != null) {
            // Only the inner entries are drawn. Each time is converted from seconds to
            // milliseconds and offset by the info's start, so a key 1500 ms into a caption that
            // starts at 5000 is drawn at 6500.
            for (int i = 1; i < keyList.size() - 1; i++) {
                AnimationObject object = keyList.get(i);
                int time = Utils.s2ms(object.getAtTime());
                time = time + mWordInfo.getStart();
                drawKeyframeItem(canvas, time, i);
            }
        }
    }

    @Override
    public boolean isFreshKeyframe(int touchTime) {
        // With no current keyframe rectangle, the method reports whether the touch lands on an
        // existing inner keyframe. Otherwise it reports whether the touch has moved more than
        // KEYFRAME_RANGE from the current keyframe's time.
        if (mCurrentKeyRectF.width() == 0) {
            List<AnimationObject> keyList = mWordInfo.getCaption().getKeyFrameAnimateList();
            if (keyList != null) {
                // Keyframe times are relative to the caption start, so the touch time is made
                // relative before it is compared.
                touchTime = touchTime - mWordInfo.getStart();
                for (int i = 1; i < keyList.size() - 1; i++) {
                    AnimationObject object = keyList.get(i);
                    int time = Utils.s2ms(object.getAtTime());
                    if (judgeKey(time, touchTime)) {
                        return true;
                    }
                }
            }
        } else {
            // Turns the x of the current keyframe rectangle's centre back into a timeline time.
            int getTime = calculationTime((int) mCurrentKeyRectF.centerX());
            return Math.abs(touchTime - getTime) > KEYFRAME_RANGE;
        }

        return false;
    }

    /**
     * 绘制动画
     *
     * @param canvas
     */
    private void drawAnim(Canvas canvas) {
        AnimInfo in = mWordInfo.getAnimIn();
        AnimInfo out = mWordInfo.getAnimOut();
        AnimInfo group = mWordInfo.getAnimGroup();

        float cy = mDrawRectF.bottom - PADDING_BUTTON;
        float x = mDrawRectF.left + PADDING_START_END;
        // A group animation takes precedence and draws one arrow across the full usable width.
        // Otherwise the in arrow grows from the left edge and the out arrow from the right edge.
        if (group != null) {
            drawAL(canvas, x, cy, mDrawRectF.right - PADDING_START_END, cy);
        } else {
            mPaint.setColor(Color.WHITE);
            if (in != null) {
                // The arrow length is in proportion to the animation's share of the duration.
                // Example: width 240, duration 4000 and an in animation of 1000 ms give t = 0.25,
                // so the arrow runs from left + 20 to left + 70.
                float t = Utils.s2ms(in.getAnimDuration()) * 1.0f / mWordInfo.getDuration();
                drawAL(canvas, x, cy, x + (mDrawRectF.width() - PADDING_START_END * 2) * t, cy);
            }

            if (out != null) {
                float t = Utils.s2ms(out.getAnimDuration()) * 1.0f / mWordInfo.getDuration();
                float w = (mDrawRectF.width() - PADDING_START_END * 2) * t;
                // The out arrow is drawn from the right inset toward the left, so its head points
                // inward.
                drawAL(canvas, mDrawRectF.right - PADDING_START_END, cy,
                        mDrawRectF.right - PADDING_START_END - w, cy);
            }
        }
    }

    /**
     * 画箭头
     *
     * @param canvas
     * @param p1_x
     * @param p1_y
     * @param p2_x
     * @param p2_y
     */
    private void drawAL(Canvas canvas, float p1_x, float p1_y, float p2_x, float p2_y) {
        // H and L set the arrowhead. Its half-angle is atan(8/15), about 28 degrees, and its side
        // length is sqrt(64 + 225) = 17.
        double H = 15;
        double L = 8;
        double arrowAngle = Math.atan(L / H);
        double arrowLength = Math.sqrt(L * L + H * H);// 箭头的长度

        float x_3 = p2_x - p1_x;
        float y_3 = p2_y - p1_y;

        // The line direction is rotated by ± the half-angle and scaled to 17. Subtracting these
        // vectors from the tip gives the two base corners of the triangle.
        double[] p3 = rotateVec(x_3, y_3, arrowAngle, true, arrowLength);// 向量旋转θ角度，返回旋转后向量
        double[] p4 = rotateVec(x_3, y_3, -arrowAngle, true, arrowLength);// 向量旋转-θ角度，返回旋转后向量

        double x_3_rotated_1_x = p2_x - p3[0];
        double x_3_rotated_1_y = p2_y - p3[1];

        double x_3_rotated_2_x = p2_x - p4[0];
        double x_3_rotated_2_y = p2_y - p4[1];

        // 画线段
        if (p1_x > p2_x) {
            canvas.drawLine(p1_x, p1_y, (float) (p2_x + arrowLength / 2), p2_y, mPaint);
        } else {
            canvas.drawLine(p1_x, p1_y, (float) (p2_x - arrowLength / 2), p2_y, mPaint);
        }

        Path triangle = new Path();
        triangle.moveTo(p2_x, p2_y);
        triangle.lineTo((float) x_3_rotated_1_x, (float) x_3_rotated_1_y);
        triangle.lineTo((float) x_3_rotated_2_x, (float) x_3_rotated_2_y);
        triangle.close();
        canvas.drawPath(triangle, mPaint);
    }

    /**
     * 向量旋转
     *
     * @param x          向量x坐标
     * @param y          向量y坐标
     * @param angle      旋转角度(rad)
     * @param isChLen    是否改变长度
     * @param newLength  新长度
     * @return
     */
    private double[] rotateVec(float x, float y, double angle, boolean isChLen, double newLength) {
        // Standard 2D rotation. The result is written only when isChLen is true, so otherwise the
        // array stays {0, 0}; both calls here pass true.
        double[] resultVec = new double[2];
        double ans_x = x * Math.cos(angle) - y * Math.sin(angle);
        double ans_y = x * Math.sin(angle) + y * Math.cos(angle);
        if (isChLen) {
            double L = Math.sqrt(ans_x * ans_x + ans_y * ans_y);
            ans_x = ans_x / L * newLength;
            ans_y = ans_y / L * newLength;
            resultVec[0] = ans_x;
            resultVec[1] = ans_y;
        }
        return resultVec;
    }

    /**
     * 设置画布的宽高
     *
     * @param canvasWidth
     * @param canvasHeight
     */
    public void setWidthHeight(int canvasWidth, int canvasHeight) {
        mOutputSize.set(canvasWidth, canvasHeight);
    }

    /**
     * 进行了拆分操作之后，要检查原本的一些关键帧是否有用
     *
     * @param data1 原始data
     * @param data2 分割后的data
     */
    private void splitWordInfoExt(WordInfoExt data1, WordInfoExt data2) {
        // Must run after data1 has been trimmed to the split point. Inner keyframes at or after
        // data1's new duration move to data2 and are shifted back by that duration. Example: a 0–5
        // s caption split at 2 s sends a key at 3 s to data2 at 1 s.
        List<AnimationObject> antAnimList = data1.getCaption().getKeyFrameAnimateList();
        // An empty or null list leaves both captions untouched. A list of one or two entries has
        // no inner keys, so both captions end up with null.
        if (antAnimList != null && antAnimList.size() > 0) {
            ArrayList<AnimationObject> array1 = new ArrayList<>();
            ArrayList<AnimationObject> array2 = new ArrayList<>();
            for (int i = 1; i < antAnimList.size() - 1; i++) {
                AnimationObject object = antAnimList.get(i);
                if (object.getAtTime() >= Utils.ms2s(data1.getDuration())) {
                    object.setAtTime(object.getAtTime() - Utils.ms2s(data1.getDuration()));
                    array2.add(object);
                } else {
                    array1.add(object);
                }
            }

            // Each non-empty side is framed by new keys at 0 and at its own duration. These copy
            // the position and rotation of its first and last inner keys; a side with no keys gets
            // null.
            if (array1.size() > 0) {
                AnimationObject firstObj = array1.get(0);
                AnimationObject start = new AnimationObject(0.0f);
                start.setRectPosition(firstObj.getRectPosition());
                start.setRotate(firstObj.getRotate());

                AnimationObject lastObj = array1.get(array1.size() - 1);
                AnimationObject end = new AnimationObject(Utils.ms2s(data1.getDuration()));
                end.setRectPosition(lastObj.getRectPosition());
                end.setRotate(lastObj.getRotate());

                array1.add(0, start);
                array1.add(end);

                data1.getCaption().setKeyAnimate(array1);
            }else {
                data1.getCaption().setKeyAnimate(null);
            }

            if (array2.size() > 0) {
                AnimationObject firstObj = array2.get(0);
                AnimationObject start = new AnimationObject(0.0f);
                start.setRectPosition(firstObj.getRectPosition());
                start.setRotate(firstObj.getRotate());

                AnimationObject lastObj = array2.get(array2.size() - 1);
                AnimationObject end = new AnimationObject(Utils.ms2s(data2.getDuration()));
                end.setRectPosition(lastObj.getRectPosition());
                end.setRotate(lastObj.getRotate());

                array2.add(0, start);
                array2.add(end);

                data2.getCaption().setKeyAnimate(array2);
            }else {
                data2.getCaption().setKeyAnimate(null);
            }
        }
    }

    /**
     * 分割字幕
     *
     * @return
     */
    @Override
    public boolean split() {
        // Order matters: the copy takes the playhead as its start, the original is trimmed to end
        // there, and only then are keyframes and animations split, because both use the new
        // durations.
        WordInfoExt dataInfo2 = mWordInfo.copy();
        dataInfo2.setId(Utils.getRandomId());
        dataInfo2.setTimeline(mListener.getCurrentPosition(), dataInfo2.getEnd());

        mWordInfo.setTimeline(mWordInfo.getStart(), mListener.getCurrentPosition());

        //处理关键帧
        splitWordInfoExt(mWordInfo, dataInfo2);

        /********** 入场动画 ***********/
        AnimInfo animInfo = mWordInfo.getAnimIn();
        // The first piece keeps its in animation, capped at its new length, and drops the out
        // animation. The second piece keeps only the out animation; both keep the group animation.
        if (animInfo != null) {
            animInfo.setAnimDuration(Math.min(animInfo.mAnimDuration,
                    Utils.ms2s(mWordInfo.getDuration())));
        }
        mWordInfo.setAnim(animInfo, null, mWordInfo.getAnimGroup());

        /********** 出场动画 ***********/
        animInfo = dataInfo2.getAnimOut();
        if (animInfo != null) {
            animInfo.setAnimDuration(Math.min(animInfo.mAnimDuration,
                    Utils.ms2s(dataInfo2.getDuration())));
        }
        dataInfo2.setAnim(null, animInfo, dataInfo2.getAnimGroup());

        dataInfo2.refresh(true);

        mWordInfo.refresh(false);

        /********* 添加到列表 ***********/
        mListener.onAdd(dataInfo2, false);

        // Returns true in every case; the playhead position is used as given.
        return true;
    }

    public TimeDataExtWord(Context context, WordInfoExt dataInfo, int index) {
        super(context);
        mBindBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.asl);
        mWordInfo = dataInfo;
        mId = dataInfo.getId();
        mColor = EditValueUtils.COLOR_TEXT_TEMPLATE;
        setSelectedColor(EditValueUtils.COLOR_TEXT_SELECTED);
        mTime = dataInfo.getEnd() - dataInfo.getStart();
        mIndex = index;
        // Fixed type code for text template items.
        mType = 3002;
        mLevel = dataInfo.getLevel();
        // Loads level and timeline from the info. It runs after mLevel is assigned, so both end up
        // with the stored level.
        restore();

        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(4.0F);
        mPaint.setTextSize(CoreUtils.dip2px(mContext, 8.0F));
    }
}
