/*
 * Draws coloured markers for timed edit items from an EditDataHandler along a horizontal video
 * timeline, and lets the user tap a marker to select it. setParamHandler stores the handler and
 * decodes the tag bitmaps for each TaglineType. setWidth must supply a non-zero width before
 * anything is drawn. Each onDraw recomputes the tag hit rectangles into mRectFList, and tap
 * handling tests against the rectangles from the most recent draw. Taps go through a
 * GestureDetector, while drags or long presses are handed to the listener's scroll view; the
 * selected index and type are shared by drawing, tapping and the public setters.
 */
package com.dalrivio.deluxe.multitrack.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataInfo;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.publik.ui.edit.TaglineType;

import app.util.helpers.GeneralHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class DataTimeLineView extends View {
    private EditDataHandler mParamHandler;
    private OnDataTimeLineListener mListener;
    private boolean isDeluxe = true;
    private boolean isPad = true;
    /**
     * Vertical gap in pixels kept below the line baseline and between prompt text and line; init
     * sets it to 8 on pads and 0 on phones without the deluxe UI, leaving 12 for deluxe phones.
     */
    private int INTERVAL_HEIGHT = 12;
    /**
     * Horizontal inset on both sides of the track, so that time 0 lines up with the screen centre;
     * for example, a phone 1080 px wide gives 540.
     */
    private int mStartX = 0;

    public DataTimeLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataTimeLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private final RectF mRectF = new RectF();
    private Paint mPaint;
    private boolean mHide = false;
    private int mWidth = 0;
    /**
     * Tag hit areas from the most recent onDraw, filled in item order; the tap handler reads them
     * instead of recomputing positions.
     */
    private final ArrayList<RectF> mRectFList = new ArrayList<>();
    private Paint mBitmapPaint;
    private Xfermode mXfermode;
    private Bitmap mPipBitmap, mPipUpBit;
    private Bitmap mBitmap;
    private boolean mIsCanvasPrompt = false;
    private Paint mPromptPaint;

    @NonNull
    private final Map<String, TagLineBitmapCache> mTagBitmap = new HashMap<>();

    /**
     * Device and UI configuration are read once here and stay fixed for the life of the view.
     */
    private void init(Context context) {
        isDeluxe = SdkEntry.getSdkService().getUIConfig().isDeluxe();
        isPad = GeneralHelpers.isPadDevice();
        if (!isDeluxe && !isPad) {
            INTERVAL_HEIGHT = 0;
        }
        if (isPad) {
            INTERVAL_HEIGHT = 8;
        }
        // On pads the larger screen side is used (height in portrait) minus the menu width, then
        // halved; for example, a larger side of 2000 and a menu width of 400 would give 800.
        if (GeneralHelpers.isPadDevice()) {
            if (CoreUtils.getMetrics().widthPixels < CoreUtils.getMetrics().heightPixels) { // 竖屏模式
                mStartX = (CoreUtils.getMetrics().heightPixels - EditValueUtils.EDIT_MENU_WIDTH) / 2;
            } else { // 横屏模式
                mStartX = (CoreUtils.getMetrics().widthPixels - EditValueUtils.EDIT_MENU_WIDTH) / 2;
            }
        } else {
            mStartX = CoreUtils.getMetrics().widthPixels / 2;
        }
        mPromptText = context.getString(R.string.b0k);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(3.0f);
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        // Only deluxe and pad layouts load the second pip bitmap; otherwise mPipUpBit stays null.
        if (isDeluxe || isPad) {
            mPipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.axm);
            mPipUpBit = BitmapFactory.decodeResource(getResources(), R.drawable.axl);
        } else {
            mPipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b0i);
        }
        // onTouchEvent uses this detector, so it depends on init having run; both constructors
        // call init.
        mGestureDetector = new GestureDetector(context, new MyGestureDetector());

        mPromptPaint = new Paint();
        mPromptPaint.setAntiAlias(true);
        mPromptPaint.setColor(context.getResources().getColor(R.color.hw));
        mPromptPaint.setTextSize(28);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tag bitmaps are rebuilt only when the cache is empty, so the first attach after
        // setParamHandler does not decode them a second time.
        if (mParamHandler != null && mTagBitmap.isEmpty()) {
            setParamHandler(mParamHandler);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching also leaves selection mode, so a reattached view starts with no selected type.
        mTagBitmap.clear();
        mIsInSelectedItemMode = false;
        mSelectedItemType = -1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // mWidth stays 0 until setWidth is called, so nothing is drawn before the owner reports
        // the track width.
        if (mWidth == 0) {
            return;
        }

        if (!mHide && mParamHandler != null) {
            // The track runs from mStartX to rightX, with newWidth pixels covering the whole
            // duration; for example, mWidth 3000 and mStartX 540 give rightX 2460 and newWidth
            // 1920.
            int rightX = mWidth - mStartX;
            int newWidth = mWidth - mStartX * 2;
            int duration = mParamHandler.getEditingVideoDuration();
            // height is the y of the time lines; with a prompt, the text sits at that y and the
            // lines move up by INTERVAL_HEIGHT once more.
            int height = getHeight() - INTERVAL_HEIGHT;
            if (mIsCanvasPrompt) {
                canvas.drawText(mPromptText, mStartX, height, mPromptPaint);
                height -= INTERVAL_HEIGHT;
            }

            mRectFList.clear();
            ArrayList<TimeDataInfo> timeDataInfoList = mParamHandler.getAllTimeDataInfo();
            mParamHandler.getAllTimeDataInfo();
            if (timeDataInfoList == null || timeDataInfoList.size() == 0) {
                return;
            }

            /*
             * 先计算每条数据的标签区域，位置重叠的标签依次上移
             */
            for (int i = 0; i < timeDataInfoList.size(); i++) {
                // Time maps linearly onto the track: a start of 2500 in a duration of 10000, with
                // the numbers above, gives 2500/10000*1920+540 = 1020.
                float startX = timeDataInfoList.get(i).getTimelineStart() * 1.0f / duration * newWidth + mStartX;
                if (startX >= rightX) { // 越界后将不在创建或赋值
                    continue;
                }
                // The tag box is half the line height wide, centred on startX, and spans 3/8 to
                // 7/8 of height; with height 188 and startX 1020 that is x 973..1067 by y
                // 70.5..164.5.
                mRectF.set(startX - height * 1.0f / 4, height * 3.0f / 8, startX + height * 1.0f / 4, height * 7.0f / 8);
                float centerX = mRectF.centerX();
                float centerY = mRectF.centerY();
                // position counts earlier tags whose centres lie within 25 px on both axes, and
                // offset lifts the new tag 10 px per neighbour: no neighbour gives 0, one gives
                // 10, and a tag near two earlier ones gives 20.
                int position = -1;
                for (int j = 0; j < mRectFList.size(); j++) {
                    RectF rect = mRectFList.get(j);
                    if (Math.abs(rect.centerX() - centerX) < 25 && Math.abs(rect.centerY() - centerY) < 25) {
                        position++;
                    }
                }
                float offset = (position + 1) * 10;
                mRectF.set(startX - height * 1.0f / 4, height * 3.0f / 8 - offset, startX + height * 1.0f / 4, height * 7.0f / 8 - offset);
                if (i >= mRectFList.size()) {
                    mRectFList.add(new RectF(mRectF));
                } else {
                    mRectFList.get(i).set(mRectF);
                }
            }

            /*
             * 逐个遍历数据并根据数据切换对应 mBitmap 并绘制到界面，界面将呈现不同的比特
             */
            for (int i = timeDataInfoList.size() - 1; i >= 0 && i < timeDataInfoList.size() && i < mRectFList.size(); i--) {
                if (mIndex == i) {
                    continue;
                }
                TimeDataInfo timeDataInfo = timeDataInfoList.get(i);
                int type = timeDataInfo.getType();
                float startX = timeDataInfo.getTimelineStart() * 1.0f / duration * newWidth + mStartX;
                float endX = timeDataInfo.getTimelineEnd() * 1.0f / duration * newWidth + mStartX;
                if (startX >= rightX) { // 越界后将不在创建或赋值
                    continue;
                }

                if (endX > rightX) {
                    endX = rightX;
                }

                mPaint.setColor(timeDataInfo.getColor());
                // Each type picks its tag bitmap from mTagBitmap. requireNonNull throws if
                // setParamHandler has not filled the cache first; onAttachedToWindow refills it
                // after onDetachedFromWindow clears it.
                if (type == 5) { //画中所在数据条
                    //标签线的 Bitmap 在 setParamHandler(EditDataHandler paramHandler) 时统一创建
                    mBitmap = Objects.requireNonNull(mTagBitmap.get(TaglineType.COLLAGE.name())).getDefaultBitmap();
                } else if (type == 3002 || type == 3001) {
                    mBitmap = Objects.requireNonNull(mTagBitmap.get(TaglineType.TEXT.name())).getDefaultBitmap();
                } else if (type == 31) {
                    mBitmap = Objects.requireNonNull(mTagBitmap.get(TaglineType.STICKER.name())).getDefaultBitmap();
                } else if (type == 32 || type == 33 || type == 34 || type == 300) {
                    // 这些类型不绘制标签
                } else if (type == 6) {
                    //特效
                    mBitmap = Objects.requireNonNull(mTagBitmap.get(TaglineType.EFFECT.name())).getDefaultBitmap();
                } else if (type == 7) {
                    //滤镜
                    mBitmap = Objects.requireNonNull(mTagBitmap.get(TaglineType.FILTER.name())).getDefaultBitmap();
                } else if (type == 9) {
                    //水印所在数据条
                    mBitmap = Objects.requireNonNull(mTagBitmap.get(TaglineType.MARK.name())).getDefaultBitmap();
                } else if (type == 999) {
                    mBitmap = Objects.requireNonNull(mTagBitmap.get(TaglineType.MARK.name())).getDefaultBitmap();
                } else if (type == 12) {
                    //涂鸦所在数据条
                    mBitmap = Objects.requireNonNull(mTagBitmap.get(TaglineType.GRAFFITI.name())).getDefaultBitmap();
                } else if (type == 35) {
                    //调节所在数据条
                    mBitmap = Objects.requireNonNull(mTagBitmap.get(TaglineType.ADJUST.name())).getDefaultBitmap();
                }

                // Types that leave mBitmap null, such as 32 or 300 or any type not mapped above,
                // get neither a tag nor a line in this loop.
                if (mBitmap != null) {
                    // Outside selection mode every item shows its tag plus a bracket line; in
                    // selection mode only a plain line is drawn, and only for types
                    // checkCurrentTypeIsShouldShow allows.
                    if (!mIsInSelectedItemMode) {
                        drawBitmap(canvas, mBitmap, mPipBitmap, null, mRectFList.get(i), mBitmapPaint);

                        drawLine(canvas, startX, height, endX, height);
                    } else {
                        if (checkCurrentTypeIsShouldShow(timeDataInfo.getType())) {
                            canvas.drawLine(startX, height, endX, height, mPaint);
                        }
                    }
                    // Resetting here makes each item's own type decide afresh, so an item without
                    // a tag does not reuse the previous item's bitmap.
                    mBitmap = null;
                }
            }

            /*
             * 切换对应数据显示的 mBitmap 绘制到界面后，对当前选中的数据条将单独进行样式绘制
             */
            if (mIndex != -1 && mIndex < mRectFList.size()) {
                // The selected item is painted last, in its selected colour and with an unshifted
                // tag box, so it sits above any overlapping tags.
                TimeDataInfo timeDataInfo = timeDataInfoList.get(mIndex);
                int type = timeDataInfo.getType();
                float startX = timeDataInfo.getTimelineStart() * 1.0f / duration * newWidth + mStartX;

                mRectF.set(startX - height * 1.0f / 4, height * 3.0f / 8, startX + height * 1.0f / 4, height * 7.0f / 8);

                mPaint.setColor(timeDataInfo.getSelectedColor());
                if (type == 5) { //画中所在数据条
                    if (mSelectType == -1) {
                    }
                } else if (type == 3002 || type == 3001) {
                    if (mSelectType == -1) {
                    }
                } else if (type == 31) {
                    if (mSelectType == -1) {
                    }
                } else if (type == 32 || type == 33 || type == 34 || type == 300) {
                    if (mSelectType == -1) {
                    }
                } else if (type == 6) {
                    if (mSelectType == -1) {
                    }
                } else if (type == 7) {
                    if (mSelectType == -1) {
                    }
                } else if (type == 9) {
                    if (mSelectType == -1) {
                    }
                } else if (type == 999) {
                    if (mSelectType == -1) {
                    }
                } else if (type == 12) {
                    if (mSelectType == -1) {
                    }
                }

                if (mBitmap != null) {
                    drawBitmap(canvas, mBitmap, mPipBitmap, null, mRectF, mBitmapPaint);

                    // The selected tag's stem runs from just below the line to 20 px above it.
                    canvas.drawLine(startX, height + mPaint.getStrokeWidth() / 3.0f * 2.0f,
                            startX, height - 20, mPaint);
                    mBitmap = null;
                }

                float endX = timeDataInfo.getTimelineEnd() * 1.0f / duration * newWidth + mStartX;
                // The selected item's line uses its unclamped end, and is still filtered by the
                // selected type.
                if (checkCurrentTypeIsShouldShow(timeDataInfo.getType())) {
                    canvas.drawLine(startX, height, endX, height, mPaint);
                }
            }

            timeDataInfoList.clear();
        }
    }

    /**
     * Draws a bracket: a 20 px tick at the start, the horizontal span, and a tick at the end; the
     * start tick begins half a stroke below the line (1.5 px at width 3) so that it meets the
     * line's lower edge.
     */
    private void drawLine(Canvas canvas, float startX, float startY, float endX, float endY) {
        float smallHeight = mPaint.getStrokeWidth() / 2.0f;
        canvas.drawLine(startX, startY + smallHeight, startX, endY - 20, mPaint);
        canvas.drawLine(startX, startY, endX, endY, mPaint);
        canvas.drawLine(endX, startY, endX, endY - 20, mPaint);
    }

    private void drawBitmap(Canvas canvas, Bitmap bitmap, Bitmap pip, Rect rect2, RectF dst, Paint paint) {
        // The tag is drawn into an offscreen layer covering the whole view and composited back on
        // restore; a null source rect scales the whole bitmap into dst.
        int layerID = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(bitmap, rect2, dst, paint);
        mBitmapPaint.setXfermode(mXfermode);
        mBitmapPaint.setXfermode(null);
        canvas.restoreToCount(layerID);
    }

    /**
     * Decides whether an item's line is drawn while an item type is selected; for example, a
     * selected 3001 hides type 31 lines, a selected 7 hides type 35, and lines of the selected
     * type itself are hidden.
     */
    private boolean checkCurrentTypeIsShouldShow(int type) {
        // In selection mode with no known type, no line is shown at all.
        if (mIsInSelectedItemMode && mSelectedItemType == -1) {
            return false;
        }
        if (mSelectedItemType == type) {
            return false;
        }
        boolean isStick = mSelectedItemType == 30 || mSelectedItemType == 3001
                || mSelectedItemType == 3002;
        boolean isStick1 = type == 30 || type == 3001
                || type == 3002;

        //都是贴纸分层内部的也不需要特殊处理
        if ((mSelectedItemType == 31 && isStick1) || (type == 31 && isStick)) {
            return false;
        }
        //滤镜和调节不能同同时显示
        if ((mSelectedItemType == 7 && type == 35) || (mSelectedItemType == 35 && type == 7)) {
            return false;
        }
        return true;
    }

    private boolean mIsInSelectedItemMode = false;

    /**
     * Decodes both drawables for each TaglineType and replaces the entries keyed by enum name;
     * decoding happens on every call, including the one from onAttachedToWindow after a detach.
     */
    public void setParamHandler(EditDataHandler mParamHandler) {
        this.mParamHandler = mParamHandler;

        for (TaglineType item : TaglineType.values()) {
            mTagBitmap.put(item.name(), new TagLineBitmapCache(
                    BitmapFactory.decodeResource(getResources(), item.getDefaultDrawable()),
                    BitmapFactory.decodeResource(getResources(), item.getSelectDrawable())
            ));
        }

    }

    public void setListener(OnDataTimeLineListener mListener) {
        this.mListener = mListener;
    }

    public void setHide(boolean hide) {
        mHide = hide;
        invalidate();
    }

    public void setWidth(int width) {
        mWidth = width;
        invalidate();
    }

    private long mDownTime = 0;
    private float mDownX;
    private float mDownY;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, touches are not consumed, so taps and scroll handoff both need
        // setListener first.
        if (mListener == null) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownTime = System.currentTimeMillis();
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A move beyond 10 px on either axis, or a press held over 500 ms, makes the
            // listener's scroll view intercept; the event is consumed, and the gesture detector
            // does not see that move.
            if (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10 || System.currentTimeMillis() - mDownTime > 500) {
                mListener.getScroll().setIntercept(true);
                return true;
            }
        }
        return mGestureDetector.onTouchEvent(event);
    }

    public void setPrompt(boolean show) {
        mIsCanvasPrompt = show;
        invalidate();
    }

    private GestureDetector mGestureDetector;
    /**
     * Index of the selected item in the handler's list, or -1 for none.
     */
    private int mIndex = -1;

    private String mPromptText;

    private int mSelectType = -1;
    /**
     * Drives checkCurrentTypeIsShouldShow; it is set by taps and by the setters below, while
     * mSelectType records the type on each selection.
     */
    private int mSelectedItemType;

    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // While selection mode is on, taps are ignored and reported as not handled.
            if (mIsInSelectedItemMode) {
                return false;
            }
            execOnTouchAndReturnResult(e);
            return true;
        }

        /**
         * Hit-tests the tap against the tag rectangles from the last onDraw, collecting every
         * containing index into jishu.
         */
        private void execOnTouchAndReturnResult(MotionEvent e) {
            jishu.clear();
            boolean click = false;
            ArrayList<TimeDataInfo> timeDataInfoList = mParamHandler.getAllTimeDataInfo();
            float clickX = e.getX();
            float clickY = e.getY();
            for (int i = 0; i < timeDataInfoList.size() && i < mRectFList.size(); i++) {
                if (mRectFList.get(i).contains(clickX, clickY)) {
                    jishu.add(i);
                }
            }
            if (jishu.size() > 0) {
                // A single hit selects that item, records its type for line filtering in both type
                // fields, and notifies onClickPIP.
                if (jishu.size() == 1) {
                    mIndex = jishu.get(0);
                    mIsInSelectedItemMode = true;
                    mSelectedItemType = timeDataInfoList.get(mIndex).getType();
                    mListener.onClickPIP(timeDataInfoList.get(mIndex));
                    mSelectType = timeDataInfoList.get(mIndex).getType();
                } else {
                    // 没有可切换的下一个标签时按普通点击处理
                    click = true;
                    // Repeated taps on stacked tags cycle through them: with hits [2, 4, 5],
                    // mIndex -1 goes to 2, then 4, then 5, and from 5 the reset to -1 wraps back
                    // to 2. With mIndex above every hit but not equal to the last one, such as 7
                    // with hits [2, 4], nothing is chosen and the tap becomes a plain click.
                    for (int i = 0; i < jishu.size(); i++) {
                        if (mIndex == jishu.get(jishu.size() - 1)) {
                            mIndex = -1;
                        }
                        if (mIndex < jishu.get(i)) {
                            mIndex = jishu.get(i);
                            mIsInSelectedItemMode = true;
                            mSelectedItemType = timeDataInfoList.get(mIndex).getType();
                            mListener.onClickPIP(timeDataInfoList.get(mIndex));
                            mSelectType = timeDataInfoList.get(mIndex).getType();
                            click = false;
                            break;
                        }
                    }
                }
            } else {
                click = true;
            }
            // A plain click clears the selected index and type before notifying onClick.
            if (click) {
                mIndex = -1;
                mSelectType = -1;
                mListener.onClick();
            }
            invalidate();
        }
    }

    /**
     * Scratch list of hit indices, cleared and refilled on each tap.
     */
    private ArrayList<Integer> jishu = new ArrayList<>();

    @Override
    public void setId(int currentClipId) {
        ArrayList<TimeDataInfo> timeDataInfoList = mParamHandler.getAllTimeDataInfo();
        for (int i = 0; i < timeDataInfoList.size(); i++) {
            TimeDataInfo timeDataInfo = timeDataInfoList.get(i);
            if (timeDataInfo.getId() == currentClipId) {
                mIndex = i;
                mSelectType = timeDataInfo.getType();
                invalidate();
                break;
            }

        }
    }

    /**
     * -1 clears the selection; onDraw paints the selected item only when the index is below the
     * number of tag rectangles.
     */
    public void setIndex(int index) {
        mIndex = index;
        invalidate();
    }

    public interface OnDataTimeLineListener {
        void onClick();

        void onClickPIP(TimeDataInfo timeDataInfo);

        ThumbHorizontalScrollView getScroll();
    }

    /**
     * Leaving selection mode also forgets the selected type, so line filtering stops.
     */
    public void setInSelectedItemMode(boolean selectedItemMode) {
        mIsInSelectedItemMode = selectedItemMode;
        if (!mIsInSelectedItemMode) {
            mSelectedItemType = -1;
        }
    }

    /**
     * Setting a type also switches selection mode on, so onDraw draws filtered plain lines and
     * taps are ignored until setInSelectedItemMode(false).
     */
    public void setSelectedItemType(int selectedItemType) {
        mSelectedItemType = selectedItemType;
        mIsInSelectedItemMode = true;
    }

    /**
     * Pairs the default and selected bitmaps for one TaglineType; onDraw reads only the default
     * one.
     */
    public static final class TagLineBitmapCache {

        @NonNull
        private final Bitmap mDefaultBitmap;

        @NonNull
        private final Bitmap mSelectedBitmap;

        public TagLineBitmapCache(@NonNull Bitmap defaultBitmap, @NonNull Bitmap selectedBitmap) {
            mDefaultBitmap = defaultBitmap;
            mSelectedBitmap = selectedBitmap;
        }

        @NonNull
        public Bitmap getDefaultBitmap() {
            return mDefaultBitmap;
        }

        @NonNull
        public Bitmap getSelectedBitmap() {
            return mSelectedBitmap;
        }
    }
}
