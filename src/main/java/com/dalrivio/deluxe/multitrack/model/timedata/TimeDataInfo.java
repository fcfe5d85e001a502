/*
 * Holds one item shown on a multi-track timeline strip and draws it onto a canvas. The item keeps
 * a start and end time, a level, a color, a name and an optional bitmap, and it is placed by the
 * rectangle passed to setShowRectF. onDraw derives mDrawRectF from that rectangle, fills it, clips
 * to it and then calls the subclass hooks onDrawData and onDrawOther. To place keyframe markers,
 * drawKeyframeItem turns a time into a horizontal offset from the screen centre and records each
 * marker's hit rectangle, which onClickKeyframe later maps back to a keyframe time. Subclasses tie
 * the item to real data through apply, restore, copy and the getOld* accessors.
 */
package com.dalrivio.deluxe.multitrack.model.timedata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.ColorInt;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.listener.TimeDataListener;
import com.dalrivio.deluxe.multitrack.model.KeyframeInfo;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import app.util.helpers.GeneralHelpers;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 轨条显示的信息
 */

public abstract class TimeDataInfo<T> {

    /**
     * Values stored in mTouchStatue through setTouchStatue; UP is 0, which is also the initial
     * value of mTouchStatue.
     */
    public static int TOUCH_STATUE_DOWN = 1;
    public static int TOUCH_STATUE_MOVE = 2;
    public static int TOUCH_STATUE_UP = 0;
    /**
     * Supplies the current playback position and the video objects; drawKeyframeItem calls it
     * unconditionally, so it must be set before keyframes are drawn, while delete tolerates null.
     */
    public TimeDataListener<T> mListener;
    /**
     * 数据时长，结束时间减开始时间
     */
    public int mTime;
    public Bitmap mBitmap;
    public Context mContext;
    public String mName;
    public int mColor;
    /**
     * 在数组的位置 每种数据的分组
     */
    public int mIndex;
    /**
     * 自身的id
     */
    public int mId;
    /**
     * 数据类型
     */
    public int mType;
    /**
     * 层级{@link #getLevel()}
     */
    public int mLevel = -1;
    public boolean mSelected = false;
    /**
     * mWidth and mHeight are overwritten by each onDraw call, and drawData uses mHeight to skip
     * items lying wholly below the canvas.
     */
    public int mWidth;
    public int mHeight;
    /**
     * 每种数据分组的paint
     */
    public Paint mDataPaint;
    /**
     * 音量bmp
     */
    public final Bitmap mVolumeBmp;
    @ColorInt
    private int mSelectedColor;
    /**
     * 轨道上的开始和结束时间
     */
    private int mTimelineStart = 0;
    private int mTimelineEnd = 0;
    /**
     * Vertical scroll offset: subtracted from the show rectangle in one branch of drawData and
     * added to the tap y in onClickKeyframe.
     */
    private int mStartY = 0;
    /**
     * 屏幕宽度及显示的坐标
     */
    public int mScreenWidth;
    /**
     * Position in view coordinates; the RectF overload of setShowRectF ignores an empty rectangle
     * and keeps the previous one.
     */
    private final RectF mShowRectF = new RectF();
    /**
     * 画数据的范围
     */
    public RectF mDrawRectF = new RectF();
    /**
     * 绘制文字
     */
    private final Paint mPaint;
    public final Rect mTextRect = new Rect();
    /**
     * bmp范围大小
     */
    private final Rect mBitmapRect = new Rect();
    /**
     * Hit rectangles per keyframe index, grown or updated by drawKeyframeItem and reset by
     * drawFrame; entries are only added, never removed, in this class.
     */
    private final ArrayList<KeyframeInfo> mKeyframeInfos = new ArrayList<>();
    /**
     * 绘制关键帧的bmp
     */
    private final Bitmap mKeySelectBmp;
    private final Bitmap mKeyBmp;
    /**
     * Half the selected keyframe bitmap's size, used as the half-extent around the marker centre;
     * a 40 by 40 bitmap gives 20, so each marker rectangle is 40 pixels wide and tall.
     */
    private final int mKeyWidth;
    private final int mKeyHeight;
    /**
     * Scratch rectangle: drawFrame sets its top and bottom once per frame, and drawKeyframeItem
     * sets left and right for each marker.
     */
    private final RectF mKeyRectF = new RectF();
    /**
     * Rectangle of the marker drawn as selected in the last frame; a non-zero width is what
     * isSelectKey reports as a selected keyframe.
     */
    public RectF mCurrentKeyRectF = new RectF();

    //绘制背景时 数据区域收缩的距离
    public static final int DATA_SHRINK_LR = 1;

    public static final int DATA_SHRINK_TB = 6;

    /**
     * On pad devices 80dp is taken off the screen width; half of mScreenWidth is treated as the x
     * position of time zero by the time and width conversions. KEYFRAME_RANGE is static, so every
     * construction resets it to 50 for all instances.
     */
    public TimeDataInfo(Context context) {
        mContext = context;
        if (GeneralHelpers.isPadDevice()) {
            mScreenWidth = CoreUtils.getMetrics().widthPixels - CoreUtils.dip2px(context, 80);
        } else {
            mScreenWidth = CoreUtils.getMetrics().widthPixels;
        }
        mDataPaint = new Paint();
        mDataPaint.setStrokeWidth(1);
        mDataPaint.setAntiAlias(true);
        mDataPaint.setStyle(Paint.Style.FILL);
        mDataPaint.setTextAlign(Paint.Align.CENTER);
        mDataPaint.setTextSize(CoreUtils.dip2px(context, 10));

        mPaint = new Paint();
        mPaint.setStrokeWidth(1);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(CoreUtils.dip2px(context, 10));

        mKeySelectBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.av8);
        mKeyBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.av7);
        mVolumeBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.azf);
        mKeyWidth = mKeySelectBmp.getWidth() / 2;
        mKeyHeight = mKeySelectBmp.getHeight() / 2;
        KEYFRAME_RANGE = 50;
    }

    public int getId() {
        return mId;
    }

    /**
     * Pushes the edited timeline range, and the level when slide is true, back to the underlying
     * data.
     */
    public abstract void apply(boolean slide);

    /**
     * 将层级同步到实际数据
     */
    public abstract void setRealLevel(int level);

    /**
     * @return 复制
     */
    public abstract TimeDataInfo<T> copy();

    /**
     * Makes a new data item from this one; the argument caps its end time.
     */
    public abstract boolean onCopy(int end);

    public abstract void restore();

    /**
     * @return 删除成功返回改变的类型
     */
    public int delete() {
        if (mListener != null)
            mListener.onDelete(mIndex);
        return -1;
    }

    public abstract T getData();

    /**
     * 是否能分割，默认不支持，
     *
     * @return true 支持且完成分割
     */
    public boolean split() {
        return false;
    }

    public abstract int getOldEnd();

    public abstract int getOldStart();

    public abstract int getOldLevel();

    public int getTimeMax() {
        return 0;
    }

    public int getTimeMin() {
        return 0;
    }

    public boolean isChangeWidth() {
        return false;
    }

    public boolean isDrawHand() {
        return true;
    }


    public boolean isFreshKeyframe(int time) {
        return false;
    }

    public void setStartY(int startY) {
        mStartY = startY;
    }

    public int getTimelineStart() {
        return mTimelineStart;
    }

    /**
     * Recomputes mTime from the current end; with end 5000 and a new start of 2000, mTime becomes
     * 3000. Setting start before end leaves mTime based on the old end until setTimelineEnd runs.
     */
    public void setTimelineStart(int timelineStart) {
        mTimelineStart = timelineStart;
        mTime = mTimelineEnd - timelineStart;
    }

    public int getTimelineEnd() {
        return mTimelineEnd;
    }

    public void setTimelineEnd(int timelineEnd) {
        mTimelineEnd = timelineEnd;
        mTime = timelineEnd - mTimelineStart;
    }

    public void setTimeLine(int startMs, int endMs) {
        mTimelineStart = startMs;
        mTimelineEnd = endMs;
        mTime = mTimelineEnd - mTimelineStart;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getType() {
        return mType;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public int getTime() {
        return mTime;
    }

    public void setTime(int time) {
        mTime = time;
    }

    /**
     * Logs each call; an empty rectangle returns early, leaving the previous position in place.
     */
    public void setShowRectF(RectF showRectF) {
        Log.e("===>", "showRectF===>: " + showRectF);
        if (showRectF.isEmpty())
            return;
        this.mShowRectF.set(showRectF);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setShowRectF(float left, float top, float right, float bottom) {
        this.mShowRectF.set(left, top, right, bottom);
    }

    public RectF getShowRectF() {
        return mShowRectF;
    }

    /**
     * 绘制通道
     */
    private void drawData(Canvas canvas) {
        if (GeneralHelpers.isPadDevice() || ((SdkEntry.getSdkService().getUIConfig().isDeluxe()))) {
            mDrawRectF.set(mShowRectF.left + 1, mShowRectF.top + 6 - mStartY, mShowRectF.right - 1, mShowRectF.bottom - 6 - mStartY);
        } else {
            mDrawRectF.set(mShowRectF.left + 1, mShowRectF.top + 3, mShowRectF.right - 1, mShowRectF.bottom - 3);
        }

        if (mDrawRectF.bottom <= 0 || mDrawRectF.top >= mHeight)
            return;
        mDataPaint.setColor(mColor);
        canvas.drawRoundRect(mDrawRectF, 0, 0, mDataPaint);
    }

    public int getColor() {
        return mColor;
    }

    /**
     * The order matters: drawData must run first because clipRect and the subclass hooks all read
     * the mDrawRectF it computes, and restoreToCount removes both the layer and the clip.
     */
    public void onDraw(Canvas canvas, int width, int height) {
        mWidth = width;
        mHeight = height;
        int save = canvas.saveLayer(0, 0, width, height, mDataPaint, Canvas.ALL_SAVE_FLAG);
        drawData(canvas);
        canvas.clipRect(mDrawRectF);
        onDrawData(canvas);
        onDrawOther(canvas);
        canvas.restoreToCount(save);
    }

    public abstract void onDrawOther(Canvas canvas);

    public abstract void onDrawData(Canvas canvas);

    /**
     * 绘制名称
     */
    public void drawName(Canvas canvas) {
        if (!TextUtils.isEmpty(mName)) {
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            mPaint.getTextBounds(mName, 0, mName.length(), mTextRect);
            float top = GeneralHelpers.normalizeAndSubtract(fm.bottom, fm.top, 2, fm.bottom);
            float x = mDrawRectF.left + 20;
            float y = (top + 30) + mDrawRectF.top;
            mPaint.setColor(Color.WHITE);
            //字体处理，长度超出一定范围使用省略号
            if (mTextRect.width() > (mDrawRectF.right - x - 10)) {
                String msg = TextUtils.ellipsize(mName, new TextPaint(mPaint), mDrawRectF.right - x - 10,
                        TextUtils.TruncateAt.END).toString();
                canvas.drawText(msg, x, y, mPaint);
            } else {
                canvas.drawText(mName, x, y, mPaint);
            }
        }
    }

    /**
     * The box's right edge is left plus the draw height, computed before left moves in by 20, and
     * top and bottom are inset by 10; a draw rect at left 0 and 60 tall gives a 40 by 40 box. Null
     * or recycled bitmaps are skipped.
     */
    public void drawBitmap(Canvas canvas) {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            float left = mDrawRectF.left;
            float right = left + mDrawRectF.height();
            float top = mDrawRectF.top + 10;
            float bottom = mDrawRectF.bottom - 10;
            left += 20;
            mBitmapRect.set((int) left, (int) top, (int) right, (int) bottom);
            canvas.drawBitmap(mBitmap, null, mBitmapRect, mDataPaint);
        }
    }

    public void setListener(TimeDataListener<T> listener) {
        mListener = listener;
    }

    public boolean isSelectKey() {
        return mCurrentKeyRectF.width() > 0;
    }

    /**
     * The tap y is shifted by mStartY before testing; rectangles are checked in list order, the
     * first hit wins, and -1 means no keyframe was hit.
     */
    public int onClickKeyframe(int x, int y) {
        if (mKeyframeInfos.size() > 0) {
            for (KeyframeInfo keyframeInfo : mKeyframeInfos) {
                RectF rectF = keyframeInfo.getRectF();
                if (rectF.contains(x, y + mStartY)) {
                    return keyframeInfo.getTime();
                }
            }
        }
        return -1;
    }

    /**
     * 重置关键帧绘制状态
     */
    public void drawFrame(Canvas canvas) {
        float cy = mDrawRectF.centerY();
        mKeyRectF.set(0, cy - mKeyHeight, 0, cy + mKeyHeight);
        for (KeyframeInfo keyframeInfo : mKeyframeInfos) {
            keyframeInfo.reset();
        }
        mCurrentKeyRectF.set(0, 0, 0, 0);
    }

    /**
     * 绘制关键帧
     *
     * @param time  当前关键帧对应的时间
     * @param index 当前关键帧在数组中对应的位置
     */
    public void drawKeyframeItem(Canvas canvas, int time, int index) {
        float s = calculationWidth(time);
        float startX = s + (mScreenWidth / 2f);
        mKeyRectF.left = startX - mKeyWidth;
        mKeyRectF.right = startX + mKeyWidth;
        if (mKeyRectF.right < mDrawRectF.left || mKeyRectF.left > mDrawRectF.right) {
            return;
        }
        if (index >= mKeyframeInfos.size()) {
            mKeyframeInfos.add(new KeyframeInfo(time, mKeyRectF));
        } else {
            mKeyframeInfos.get(index).upData(time, mKeyRectF);
        }
        if (Math.abs(mListener.getCurrentPosition() - time) < KEYFRAME_RANGE) {
            mCurrentKeyRectF.set(mKeyRectF);
            canvas.drawBitmap(mKeySelectBmp, null, mKeyRectF, null);
        } else {
            canvas.drawBitmap(mKeyBmp, null, mKeyRectF, null);
        }
    }

    /**
     * The comparison is strict: with a range of 50, 1000 against 1049 matches but 1050 does not.
     */
    public boolean judgeKey(long keyTime, long time) {
        return Math.abs(time - keyTime) < KEYFRAME_RANGE;
    }

    /**
     * Pixels are the time divided by one thumbnail's duration in ms, times THUMB_WIDTH, truncated.
     * If a thumbnail spans 1000 ms and is 100 pixels wide, 2500 ms gives 250.
     */
    private int calculationWidth(int time) {
        return (int) ((time * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME)) * EditValueUtils.THUMB_WIDTH);
    }


    /**
     * This is the inverse of calculationWidth, measured from the screen centre, so any x left of
     * centre clamps to 0. With the same figures, an x of centre plus 250 gives 2500.
     */
    public int calculationTime(float left) {
        return (int) Math.max((left - mScreenWidth / 2f) / EditValueUtils.THUMB_WIDTH
                * Utils.s2ms(EditValueUtils.ITEM_TIME), 0f);
    }

    public int mTouchStatue = TOUCH_STATUE_UP;

    public void setTouchStatue(int touchStatue) {
        mTouchStatue = touchStatue;
    }

    public int mMoveStatue = 0;

    public void setMoveStatue(int moveStatue) {
        mMoveStatue = moveStatue;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * 更新关键帧帧检查范围
     */
    public static int KEYFRAME_RANGE;

    @ColorInt
    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(@ColorInt int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }


}
