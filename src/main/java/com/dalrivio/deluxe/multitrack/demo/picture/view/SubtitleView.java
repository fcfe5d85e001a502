/*
 * SubtitleView is an overlay view on a cropped picture where the user draws freehand strokes or
 * places, moves, rotates, scales, edits and deletes text subtitles; mType picks which touch
 * handler runs. Strokes are kept in original-image pixels (mOriginalW by mOriginalH). Subtitle
 * centers are fractions of that image, and subtitle sizes are original-image pixels. mCropRectF
 * maps both to and from view coordinates. setInfos must run before the first draw, because drawing
 * and touch mapping read the crop rect and original size it sets. Each onDraw replays all strokes,
 * then lays out every subtitle and rebuilds mRects, the on-screen boxes that later touches
 * hit-test against. Edits go through mSubtitleInfos, mDoodleInfos and the redo stack, set
 * mIsChange, and reach the host through OnSubtitleListener.
 */
package com.dalrivio.deluxe.multitrack.demo.picture.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivio.lite.demo.editpicture.EditDataModel;
import com.dalrivio.deluxe.multitrack.demo.picture.model.DoodleInfo;
import com.dalrivio.deluxe.multitrack.demo.picture.model.SubtitleInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class SubtitleView extends View {

    /**
     * Horizontal padding added on each side of a subtitle's drawn box; the resize code subtracts
     * 20, which is twice this value.
     */
    public static final int FRAME_PADDING = 10;
    public static final int TYPE_INITIAL = 0;
    public static final int TYPE_DOODLE = 1;
    public static final int TYPE_TEXT = 2;

    /**
     * setDoodleWidth multiplies a 0..1 fraction by this, so the widest stroke is 30 original-image
     * pixels.
     */
    public static final int DOODLE_MAX_WIDTH = 30;

    /**
     * Selects the touch handler: TYPE_DOODLE draws strokes, TYPE_TEXT manipulates subtitles, and
     * TYPE_INITIAL ignores touches.
     */
    private int mType = TYPE_DOODLE;
    private Paint mCurrentPaint;
    private Path mPath;
    private OnSubtitleListener mListener;
    /**
     * Subtitles in draw and hit-test order; position i here matches position i in mRects.
     */
    private ArrayList<SubtitleInfo> mSubtitleInfos = new ArrayList<>();
    /**
     * On-screen, unrotated box of each subtitle, padded by FRAME_PADDING. onDraw rebuilds it in
     * the same order as mSubtitleInfos, so touch code hit-tests against the boxes from the last
     * draw.
     */
    private ArrayList<RectF> mRects = new ArrayList<>();
    /**
     * Refilled for each subtitle in onDraw just before drawText reads it.
     */
    private List<String> mShowText = new ArrayList<>();//用于显示text的内容，当内容太长的时候会分段
    private Paint mTextPaint = new Paint();
    private Paint mFramePaint = new Paint();
    private RectF mTextRect = new RectF();
    private RectF mDstRect = new RectF();
    private Rect mTempRect = new Rect();
    private Bitmap mRotationImgBtn = null;
    private Bitmap mDeleteBitmap = null;
    private RectF mRotationRectF = new RectF();//图片的矩形
    private RectF mDelRectF = new RectF();
    /**
     * Index of the selected subtitle, or -1 for none; it starts at Java's default of 0 until
     * setInfos or setType clear it.
     */
    private int mIndex;
    private boolean mIsEditing = false;
    /**
     * Finished strokes, with paths in original-image pixels, replayed in order on every draw.
     */
    private ArrayList<DoodleInfo> mDoodleInfos = new ArrayList<>();

    /**
     * In text mode this holds the ACTION_DOWN point; in doodle mode each event overwrites it with
     * the current finger position.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Last finger position added to the stroke path, in view pixels.
     */
    private float mLastX;
    private float mLastY;
    private int mDoodleColor = Color.BLACK;
    private int mDoodleAlpha = 255;
    private float mDoodleWidth = 5;
    private boolean mIsEraser = false;
    private boolean mIsChange = false;
    /**
     * Crop region as fractions of the original image, e.g. left 0.1 and width 0.5 cover pixels 100
     * to 600 of a 1000-pixel-wide image.
     */
    private RectF mCropRectF;
    private Matrix mMatrix = new Matrix();
    /**
     * Upper limit on a subtitle's on-screen text size; 0 means no limit.
     */
    private float mMaxEmoji = 0;
    private boolean mIsMove = false;
    private boolean mIsDelete = false;
    private boolean mIsControl = false;
    /**
     * Redo stack: revoke pushes removed strokes here, reduction pops them back, and a new stroke
     * clears it.
     */
    private ArrayList<DoodleInfo> mDoodleRevokeInfos = new ArrayList<>();
    private int mBitmapW;
    private int mBitmapH;
    private boolean mMoved = false;
    private float mAngle = 0;
    /**
     * Copy of the selected box taken at ACTION_DOWN; resizing scales its width, so the gesture
     * measures from the starting size.
     */
    private RectF mCurrentRect;
    /**
     * True while a snapped 90-degree angle is held; cleared by MSG_ANGLE after 500 ms, by 10
     * degrees of further turn, or by a scale change above 0.3.
     */
    private boolean mCorrectAngle = false;
    /**
     * Previous touch point in text mode, used for drag offsets and per-move rotation deltas.
     */
    private PointF prePointF = new PointF(0, 0);

    /**
     * Scale factor captured when the angle snapped, reused while the snap holds.
     */
    private float mDis = 0;
    private float mTempAngle = 0;//累加角度
    private static final int MSG_ANGLE = 101;
    private int mOriginalW;
    private int mOriginalH;
    private Paint mEraserPaint;
    /**
     * Off-screen bitmap the size of the original image; drawDoodle replaces it on every draw.
     */
    private Bitmap mDrawBit;

    @Retention(RetentionPolicy.SOURCE)//定义注解的保留策略，注解生命周期只到源码编译期
    @IntDef(value = {TYPE_INITIAL, TYPE_DOODLE, TYPE_TEXT})
    public @interface OperatingType {
    }

    /**
     * Only the XML-inflation constructor exists; the context is kept for the vibrator lookup
     * during angle snapping.
     */
    public SubtitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        // A software layer makes saveLayer and the eraser's PorterDuff mode render on the CPU.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(10);
        // Dashed blue outline for the selected subtitle's frame.
        mFramePaint.setColor(0xFF03A9F4);
        mFramePaint.setStrokeWidth(3);
        mFramePaint.setPathEffect(new DashPathEffect(new float[]{5, 3}, 0));
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.STROKE);
        // Both handle boxes use the rotation bitmap's width and height, including the delete
        // handle.
        mRotationImgBtn = BitmapFactory.decodeResource(getResources(), R.drawable.b57);
        mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b58);
        mBitmapW = mRotationImgBtn.getWidth();
        mBitmapH = mRotationImgBtn.getHeight();
        // With alpha 0 and DST_IN, each pixel under an eraser stroke is multiplied by the source
        // alpha of 0, so it turns transparent in mDrawBit and removes earlier strokes there.
        mEraserPaint = new Paint();
        mEraserPaint.setAlpha(0);
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mEraserPaint.setAntiAlias(true);
        mEraserPaint.setDither(true);
        mEraserPaint.setStyle(Paint.Style.STROKE);
        mEraserPaint.setStrokeJoin(Paint.Join.ROUND);
        mEraserPaint.setStrokeCap(Paint.Cap.ROUND);
        mEraserPaint.setStrokeWidth(20);
    }

    /**
     * Returns the largest whole text size at which testString is still narrower than
     * textViewWidth. Sizes grow from 1 by 1 until the measured width reaches the target, then back
     * off one step. Example: if size 24 measures 198 and size 25 measures 206 for a target of 200,
     * it returns 24. A target of 0 or less returns 0, and a string that measures no width at size 1,
     * such as an empty one, returns 0.
     */
    public static float adjustTvTextSize(SubtitleInfo info, float textViewWidth, String testString) {
        Paint p = new Paint();
        //设置文本的对齐方式
        p.setTextAlign(Paint.Align.CENTER);
        p.setAntiAlias(true);

        // Uses the same bold and italic typeface choice as drawText, so the measured width matches
        // the drawn text.
        if (info.isBold() && info.isItalic())
            p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
        else if (info.isBold() && !info.isItalic())
            p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        else if (!info.isBold() && info.isItalic())
            p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
        else
            p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        // 从1开始逐步增大文字大小
        p.setTextSize(1);

        TextPaint myTextPaint = new TextPaint(p);

        float tempTextSize = myTextPaint.getTextSize();

        float baseWidth = myTextPaint.measureText(testString);

        // Stops once the width reaches the target; a zero width also ends the loop so it cannot
        // run forever.
        while (baseWidth > 0 && baseWidth < textViewWidth) {
            tempTextSize++;
            myTextPaint.setTextSize(tempTextSize);
            baseWidth = myTextPaint.measureText(testString);
        }
        return tempTextSize - 1;
    }

    /**
     * Rotates old about center by angle degrees in screen coordinates, with y pointing down, the
     * same direction as Canvas.rotate. Example: (10,0) about (0,0) by 90 gives (0,10). Callers
     * pass the negated subtitle angle to bring a touch into the box's unrotated frame.
     */
    private PointF calcNewPoint(PointF old, PointF center, float angle) {
        PointF n;
        float radian = (float) (angle * Math.PI / 180);
        float cosa = (float) Math.cos(radian);
        float sina = (float) Math.sin(radian);
        n = new PointF(cosa * (old.x - center.x) - sina * (old.y - center.y) + center.x,
                sina * (old.x - center.x) + cosa * (old.y - center.y) + center.y);
        return n;
    }

    /**
     * 绘制涂鸦
     */
    private void drawDoodle(Canvas canvas) {
        // Builds a full-size bitmap and replays every stored stroke, plus the stroke in progress
        // with the eraser or the current paint. It then cuts out the crop region and scales it to
        // the view width. Example: original 1000x800 with crop left 0.1 and width 0.5 gives x=100
        // and w=500; for a 250-pixel view the scale is 0.5. Height uses the same factor.
        canvas.save();
        if (mDrawBit != null && !mDrawBit.isRecycled()) {
            mDrawBit.recycle();
            mDrawBit = null;
        }
        // Recreated at original size so stroke coordinates need no conversion when replayed.
        mDrawBit = Bitmap.createBitmap(mOriginalW, mOriginalH, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mDrawBit);
        for (int i = 0; i < mDoodleInfos.size(); i++) {
            DoodleInfo info = mDoodleInfos.get(i);
            c.drawPath(info.getPath(), info.getPaint());
        }
        if (mPath != null) {
            c.drawPath(mPath, mIsEraser ? mEraserPaint : mCurrentPaint);
        }
        // Crop fractions become pixel bounds within mDrawBit.
        int w = (int) (mOriginalW * mCropRectF.width());
        int h = (int) (mOriginalH * mCropRectF.height());
        int x = (int) (mOriginalW * mCropRectF.left);
        int y = (int) (mOriginalH * mCropRectF.top);
        Bitmap bitmap = Bitmap.createBitmap(mDrawBit, x, y, w, h);
        float mScaleW = (getWidth() + 0.0f) / (bitmap.getWidth() + 0.0f);
        Matrix mMatrix = new Matrix();
        mMatrix.postScale(mScaleW, mScaleW);
        Bitmap dst = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(),
                mMatrix, false);
        if (dst != null) {
            canvas.drawBitmap(dst, 0, 0, null);
        }
        canvas.restore();
    }

    /**
     * 绘制框框
     */
    private void drawFrame(Canvas canvas) {
        // Nothing is selected when mIndex is -1 or beyond the list, for example after a delete.
        if (mIndex < 0 || mIndex >= mSubtitleInfos.size()) return;
        SubtitleInfo info = mSubtitleInfos.get(mIndex);
        // Rotating the canvas lets the handle boxes stay in unrotated coordinates, which is why
        // judgeStatue un-rotates the touch point before testing them.
        RectF rectF = mRects.get(mIndex);
        canvas.save();
        canvas.rotate(info.getAngle(), rectF.centerX(), rectF.centerY());
        canvas.drawRoundRect(rectF, 0, 0, mFramePaint);
        // The rotation handle is centered on the box's bottom-right corner and the delete handle
        // on its top-left corner.
        mRotationRectF.set(rectF.right - mBitmapW / 2.0F, rectF.bottom - mBitmapH / 2.0F,
                rectF.right + mBitmapW / 2.0F, rectF.bottom + mBitmapH / 2.0F);//右下角
        canvas.drawBitmap(mRotationImgBtn, null, mRotationRectF, null);
        mDelRectF.set(rectF.left - mBitmapW / 2.0F, rectF.top - mBitmapH / 2.0F,
                rectF.left + mBitmapW / 2.0F, rectF.top + mBitmapH / 2.0F);//左上角
        canvas.drawBitmap(mDeleteBitmap, null, mDelRectF, null);
        canvas.restore();
    }

    /**
     * 画字幕
     */
    private void drawText(Canvas canvas, SubtitleInfo info) {
        // With no lines, an empty box is still added so mRects keeps one entry per subtitle.
        // Otherwise the lines are laid out at the base paint size of 10, positioned at the
        // subtitle center, then scaled and rotated about that center.
        if (mShowText == null || mShowText.size() <= 0) {
            mRects.add(new RectF());
            return;
        }
        //计算缩放比例。原理是拿预设的大小的比例和视频的大小的比例相对比
        float mScale = info.getSize() * getWidth() / (mCropRectF.width() * mOriginalW) / mTextPaint.getTextSize();
        // mScale above turns the stored size into on-screen pixels over the base size of 10.
        // Example: original width 1000, crop width 0.5 and view width 250 give 2 image pixels per
        // view pixel; size 40 becomes text size 20, so mScale is 2. mMaxEmoji then caps the scaled
        // size.
        if (mMaxEmoji > 0) {//限制最大缩放
            if (mTextPaint.getTextSize() * mScale >= mMaxEmoji)
                mScale = mMaxEmoji / mTextPaint.getTextSize();
        }
        mTextPaint.setColor(info.getColor());
        Typeface tf;
        if (info.isBold() && info.isItalic())
            tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        else if (info.isBold() && !info.isItalic())
            tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        else if (!info.isBold() && info.isItalic())
            tf = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        else
            tf = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        mTextPaint.setTypeface(tf);
        // Reset before stacking lines, because the field is shared by every subtitle drawn in this
        // pass.
        mTextRect.set(0, 0, 0, 0);
        Paint.FontMetricsInt fmi = mTextPaint.getFontMetricsInt();
        // Full glyph height from the font metrics; it is the minimum height per line, so blank
        // lines still take space.
        int H = Math.abs(fmi.top) + Math.abs(fmi.bottom);
        for (int i = 0; i < mShowText.size(); i++) {//模拟多行的文本
            String line = mShowText.get(i);
            mTextPaint.getTextBounds(line, 0, line.length(), mTempRect);
            int maxH = Math.max(H, mTempRect.height());
            // getTextBounds gives an empty rect for an empty or blank line, so that line gets the
            // metric height instead.
            if (mTempRect.height() <= 0) {//getTextBounds获取的宽大值为0
                mTempRect.set(0, 0, 0, maxH);
            }
            rectAddV(mTextRect, mTempRect, 10, H);
        }
        // Converts the normalized center to view pixels and subtracts half the box size. Example:
        // center 0.5, crop left 0.25, crop width 0.5 and view width 400 give (0.25*400/0.5) = 200
        // before the half-width offset.
        int X = (int) ((info.getCenterX() - mCropRectF.left) * getWidth() / mCropRectF.width() - mTextRect.width() / 2);
        int Y = (int) ((info.getCenterY() - mCropRectF.top) * getHeight() / mCropRectF.height() - mTextRect.height() / 2);
        mTextRect.offset(X, Y);
        mTextRect.set(mTextRect.left, mTextRect.top, mTextRect.right, mTextRect.bottom);
        // The recorded box is the base-size box scaled about its center, without rotation,
        // matching how judgeSelect un-rotates touches.
        mMatrix.reset();
        mMatrix.postScale(mScale, mScale, mTextRect.centerX(), mTextRect.centerY());
        mMatrix.mapRect(mDstRect, mTextRect);
        mDstRect.set(mDstRect.left - FRAME_PADDING, mDstRect.top, mDstRect.right + FRAME_PADDING, mDstRect.bottom);
        mRects.add(new RectF(mDstRect));
        // The layer isolates this subtitle's transformed drawing; restoreToCount undoes both the
        // layer and the concatenated matrix.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), mTextPaint, Canvas.ALL_SAVE_FLAG);
        mMatrix.reset();
        // Rotation and uniform scale share the same pivot, so their order does not change the
        // result.
        mMatrix.postRotate(info.getAngle(), mTextRect.centerX(), mTextRect.centerY());
        mMatrix.postScale(mScale, mScale, mTextRect.centerX(), mTextRect.centerY());
        canvas.concat(mMatrix);
        // Offset from a slice's middle to the baseline, so the glyph box of top plus bottom is
        // vertically centered in its slice.
        float top = H / 2.f - fmi.bottom;
        // The box height is split into equal slices, one per line, with each line drawn at its
        // slice's middle.
        float secH = mTextRect.height() / (0.f + mShowText.size());
        float mHeight = top + mTextRect.top + secH / 2;
        for (int i = 0; i < mShowText.size(); i++) {
            canvas.drawText(mShowText.get(i), mTextRect.centerX(), mHeight, mTextPaint);
            mHeight += secH;
        }
        canvas.restoreToCount(sc);
    }

    /**
     * Stacks addRect below destRect: left and top stay, the width grows to the widest line, and
     * the height grows by max(line height, mixH) plus vSpace. Example: starting empty, a 40x12
     * line with mixH 14 and space 10 gives right 40 and bottom 24; a following 30x10 line keeps
     * width 40 and moves bottom to 48.
     */
    private void rectAddV(RectF destRect, Rect addRect, int vSpace, int mixH) {
        if (destRect == null || addRect == null)
            return;
        float left = destRect.left;
        float top = destRect.top;
        float right = destRect.right;
        float bottom = destRect.bottom;
        if (destRect.width() <= addRect.width()) {
            right = left + addRect.width();
        }
        int H = Math.max(addRect.height(), mixH);
        bottom += H + vSpace;
        destRect.set(left, top, right, bottom);
    }

    /**
     * Snapshot of the current color, width and alpha for one stroke; it is built on each
     * ACTION_DOWN, so later setter calls affect only the next stroke.
     */
    private Paint initPaint() {
        Paint paint = new Paint(Paint.DITHER_FLAG);
        paint.setColor(mDoodleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(mDoodleWidth);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // mDoodleAlpha is fully opaque until setDoodleAlpha is called.
        paint.setAlpha(mDoodleAlpha);
        return paint;
    }
    /**
     * Maximum time in milliseconds from the previous up to the new down for a double tap.
     */
    private final int DOUBLE_TAP_TIMEOUT = 200;
    private MotionEvent mPreviousUpEvent;
    private MotionEvent mCurrentDownEvent;
    //区分双击和单击
    private boolean isDoubleTap(MotionEvent firstDown, MotionEvent secondDown) {
        // The first argument is the earlier up event, not a down event, despite the parameter
        // name.
        if (secondDown.getEventTime() - firstDown.getEventTime() > DOUBLE_TAP_TIMEOUT) {
            return false;
        }
        int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
        int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
        // Squared distance avoids a square root; taps less than 100 pixels apart count, using
        // coordinates truncated to whole pixels.
        return (deltaX * deltaX + deltaY * deltaY < (100 * 100));
    }

    /**
     * Selects the first subtitle, in list order, whose box contains the point after undoing that
     * subtitle's rotation. If no box contains it, mIndex is left unchanged, so callers set -1
     * first when needed.
     */
    private void judgeSelect(MotionEvent event){
        mDownX = event.getX();
        mDownY = event.getY();
        for (int i = 0; i < mSubtitleInfos.size(); i++) {
            SubtitleInfo info = mSubtitleInfos.get(i);
            RectF rectF = mRects.get(i);
            PointF newPointF = calcNewPoint(new PointF(mDownX,mDownY),new PointF(rectF.centerX(),rectF.centerY()),-info.getAngle());
            if (newPointF.x > rectF.left && newPointF.x < rectF.right) {//判断点击时候是否选中某一个
                if (newPointF.y > rectF.top && newPointF.y < rectF.bottom) {
                    mIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * Classifies a press on the selected subtitle using the handle boxes from the last drawFrame.
     * The area spans from the delete handle to the rotation handle, widened by 20 pixels. Near the
     * top-left is delete, near the bottom-right is rotate and scale, and anything else inside is
     * move. A press outside sets no flag.
     */
    private void judgeStatue(MotionEvent event){
        mDownX = event.getX();
        mDownY = event.getY();
        mIsMove = false;
        mIsDelete = false;
        mIsControl = false;
        mDis = 0;
        mTempAngle = 0;
        if (mIndex >= 0 && mIndex < mSubtitleInfos.size()) {
            SubtitleInfo info = mSubtitleInfos.get(mIndex);
            RectF rectF = mRects.get(mIndex);
            mCurrentRect = new RectF(rectF);
            PointF newPointF = calcNewPoint(new PointF(mDownX,mDownY),new PointF(rectF.centerX(),rectF.centerY()),-info.getAngle());
            int slope = 20;
            if (newPointF.x > mDelRectF.left - slope && newPointF.x < mRotationRectF.right + slope) {
                if (newPointF.y > mDelRectF.top - slope && newPointF.y < mRotationRectF.bottom + slope) {
                    // Delete is tested first, so where the two widened handle zones overlap on a
                    // small box, delete wins.
                    if (newPointF.x < mDelRectF.right + slope && newPointF.y < mDelRectF.bottom + slope) {
                        mIsDelete = true;
                    } else if (newPointF.x > mRotationRectF.left - slope && newPointF.y > mRotationRectF.top - slope) {
                        mIsControl = true;
                    } else {
                        mIsMove = true;
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a subtitle is open for editing, all touches pass through.
        if (mType == TYPE_TEXT && mIsEditing) return false;
        // Multi-touch is rejected rather than treated as a gesture.
        if (event.getPointerCount() > 1) return false;
        if (mType == TYPE_TEXT) {
            return onTouchText(event);
        }
        if (mType == TYPE_DOODLE) {
            return onTouchDoodle(event);
        }
        return false;
    }

    private boolean onTouchText(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下事件
                mMoved = false;
                mCorrectAngle = false;
                prePointF.set(event.getX(), event.getY());
                judgeStatue(event);//判断单下时候触摸某一个框的什么位置，什么操作
                // Restarts the 1-second long-press timer; when it fires it marks the gesture as
                // moved, so the following up neither deletes, edits nor deselects.
                removeCallbacks(onLongListener);//判断长按
                postDelayed(onLongListener, 1000);
                // A double tap is reported only when the press is not on the selected subtitle.
                // mPreviousUpEvent is recorded only by taps made while nothing was selected.
                if (!mIsMove && !mIsDelete && !mIsControl) {//判断双击，使用上一个up时间和当前down时间
                    if (mPreviousUpEvent != null && mCurrentDownEvent != null
                            && isDoubleTap(mPreviousUpEvent, event)) {
                        if (mListener != null) {
                            mListener.onDouble();
                        }
                    }
                }
                mCurrentDownEvent = MotionEvent.obtain(event);
                break;
            // Up falls through to cancel, so both end a gesture the same way.
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL://取消事件
                // Tap actions on a selection run only if the finger neither dragged past 10 pixels
                // nor held for the long-press time.
                if (mIndex >= 0 && mIndex < mSubtitleInfos.size()) {
                    if (!mMoved) {
                        if (mIsDelete) {//删除
                            mSubtitleInfos.remove(mIndex);
                            mIndex = -1;
                            mIsChange = true;
                        } else if (mIsMove) {//单击进入编辑状态
                            // Tapping the body removes the subtitle and hands a copy, with its
                            // index, to the host; setSubInfos is expected to put it back at that
                            // index. With no listener nothing happens.
                            if (mListener != null) {
                                SubtitleInfo info = new SubtitleInfo(mSubtitleInfos.remove(mIndex));
                                mListener.onEdit(info, mIndex);
                                mIsEditing = true;
                                mIndex = -1;
                            }
                        } else if (!mIsControl) {
                            // A tap outside the handles and body deselects, then tries to select
                            // another subtitle at the up point.
                            mIndex = -1;
                            judgeSelect(event);
                        }
                    }
                } else {
                    // With nothing selected, a tap tries to select and records the up event for
                    // double-tap detection.
                    if (!mMoved) {
                        judgeSelect(event);
                        mPreviousUpEvent = MotionEvent.obtain(event);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsMove) {
                    float mOffsetX = event.getX() - prePointF.x;//偏移坐标
                    float mOffsetY = event.getY() - prePointF.y;
                    if (mIndex >= 0 && mIndex < mSubtitleInfos.size()) {
                        SubtitleInfo info = mSubtitleInfos.get(mIndex);
                        float x = info.getCenterX();//当前中心
                        // Finger movement in view pixels becomes a shift in normalized image
                        // coordinates. Example: a 40-pixel drag with crop width 0.5 and view width
                        // 400 moves the center by 0.05.
                        x += mCropRectF.width() * mOffsetX / getWidth();//基于裁剪的差
                        info.setCenterX(x);
                        float y = info.getCenterY();
                        y += mCropRectF.height() * mOffsetY / getHeight();
                        info.setCenterY(y);
                        mSubtitleInfos.set(mIndex, info);
                    }
                } else if (mIsControl) {//旋转缩放
                    mAngle = mSubtitleInfos.get(mIndex).getAngle();//记录当前角度
                    SubtitleInfo info = mSubtitleInfos.get(mIndex);
                    RectF rectF = mRects.get(mIndex);

                    // The scale comes from the distance to the box center now, compared with at
                    // press time. Example: 100 pixels at press and 150 now give 0.5, so the target
                    // width is 1.5 times the starting width.
                    double downLen = Math.sqrt(Math.pow(mDownX - rectF.centerX(), 2) + Math.pow(mDownY - rectF.centerY(), 2));//按下位置离中心的距离
                    double upLen = Math.sqrt(Math.pow(event.getX() - rectF.centerX(), 2) + Math.pow(event.getY() - rectF.centerY(), 2));
                    float tempDis = (float) ((upLen - downLen) / downLen);//缩放比例

                    // While a snap holds, small scale changes are replaced by the snapped scale; a
                    // change above 0.3 ends the hold.
                    if (mCorrectAngle) {//角度校正中，缩放变化不大时保持校正时的缩放比例
                        if (Math.abs(tempDis) > 0.3) {
                            mHandler.removeMessages(MSG_ANGLE);
                            mCorrectAngle = false;
                        } else
                            tempDis = mDis;
                    }
                    /*
                     * Math.atan2方法返回从原点(0,0)到点(x,y)的线段与x轴正方向之间的角度，
                     * 以弧度表示，范围在 -pi 和 pi 之间。
                     */
                    float atan2 = (float) ((float) (Math.atan2(event.getY() - rectF.centerY(), event.getX() - rectF.centerX()) - Math.atan2(prePointF.y - rectF.centerY(), prePointF.x - rectF.centerX())) * 180 / Math.PI);
                    // This move's turn in degrees about the box center, from the previous point to
                    // the current one, added to the running total.
                    mTempAngle += atan2;//累加算出一共旋转了多少角度
                    float angle2 = mAngle + mTempAngle;//原本角度旋转的角度

                    // Turning more than 10 degrees past the snap releases it.
                    if (mCorrectAngle && Math.abs(mTempAngle) > 10) {
                        mHandler.removeMessages(MSG_ANGLE);
                        mCorrectAngle = false;
                    }

                    // A snap happens only when the angle crosses into the zone within 5 degrees of
                    // a multiple of 90 from outside it. This keeps the snap from firing again
                    // while the angle stays inside that zone.
                    boolean needCorrect = !mCorrectAngle && Math.abs(mAngle % 90) >= 5 && Math.abs(mAngle % 90) <= 85
                            && (Math.abs(angle2 % 90) < 5 || Math.abs(angle2 % 90) > 85);//是否进行角度校正

                    if (needCorrect) {
                        // Rounds to the nearest multiple of 90. Examples: 86 becomes 90, 4 becomes
                        // 0, -3 becomes 0 and -87 becomes -90.
                        if (angle2 > 0) {//接近90度的倍数时吸附
                            if (angle2 % 90 < 5) {
                                angle2 = (int) (angle2 / 90) * 90;//倍数
                            } else if (angle2 % 90 > 85) {
                                angle2 = (int) (angle2 / 90) * 90 + 90;
                            }
                        } else {
                            if (angle2 % 90 > -5) {
                                angle2 = (int) (angle2 / 90) * 90;
                            } else if (angle2 % 90 < -85) {
                                angle2 = (int) (angle2 / 90) * 90 - 90;
                            }
                        }
                        // A 40 ms vibration signals the snap; the older vibrate(long) call is used
                        // below API 26.
                        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);//实例化震动服务
                        if (vibrator != null) {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                VibrationEffect effect = VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE);
                                vibrator.vibrate(effect);
                            } else {
                                vibrator.vibrate(40);
                            }
                        }
                        mCorrectAngle = true;
                        mDis = tempDis;//缩放比例
                        // After 500 ms MSG_ANGLE clears mCorrectAngle, so normal rotation resumes
                        // even without further turning.
                        mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                        // Target text width is the scaled box width minus the 20 pixels of frame
                        // padding.
                        float baseSize = mCurrentRect.width() * (tempDis + 1) - 20;//缩放后的宽度减掉边距
                        String content = info.getContent();
                        // Only the first 12 characters are measured, matching the 12-character
                        // line wrap in onDraw.
                        if (content.length() > 12) {
                            content = content.substring(0, 12);
                        }
                        float textSize = adjustTvTextSize(info, baseSize, content);
                        // Converts the fitted screen text size to original-image pixels. Example:
                        // original width 1000, crop width 0.5, view width 250 and text size 20
                        // give a stored size of 40, which drawText turns back into 20.
                        float mScale = mOriginalW * textSize;
                        info.setSize(mCropRectF.width() * mScale / getWidth());
                        info.setAngle(angle2);
                        // The running angle total resets after each applied change; while a snap
                        // holds and no branch applies, it keeps growing toward the 10-degree
                        // release.
                        mTempAngle = 0.f;
                        mSubtitleInfos.set(mIndex, info);
                    }
                    // Normal path: applies the scale and the accumulated angle on every move while
                    // no snap holds.
                    if (!mCorrectAngle) {
                        float baseSize = mCurrentRect.width() * (tempDis + 1) - 20;
                        String content = info.getContent();
                        if (content.length() > 12) {
                            content = content.substring(0, 12);
                        }
                        float textSize = adjustTvTextSize(info, baseSize, content);
                        float mScale = mOriginalW * textSize;
                        info.setSize(mCropRectF.width() * mScale / getWidth());
                        info.setAngle(angle2);
                        mTempAngle = 0.f;
                        mSubtitleInfos.set(mIndex, info);
                    }
                }
                prePointF.set(event.getX(), event.getY());//记录当前位置
                // Once the finger strays more than 10 pixels on either axis from the press, the
                // gesture counts as a drag.
                if (!mMoved && (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10)) {//判断那方向移动超过10
                    mMoved = true;
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Builds one stroke per gesture in original-image pixels. A view point maps as
     * origW*(crop.left + crop.width*x/viewWidth). Example: origW 1000, crop left 0.1, crop width
     * 0.5, view width 250 and x 125 give 350.
     */
    private boolean onTouchDoodle(MotionEvent event) {
        mDownX = event.getX();
        mDownY = event.getY();
        switch (event.getAction()) {//坐标缩放要知道映射的关系；x / getWidth() * w（原本视频的宽） : 之前的x / 视频的宽 = 点击的x(看看在当前视频上面点击的点映射回原本视频是多少) / 当前视频的宽 ， w（原本视频的宽） = 点击的x时坐标 * 视频的宽 / 当前视频的宽
            case MotionEvent.ACTION_DOWN: {
                if (mListener != null) {
                    mListener.onDown();
                }
                // The paint is snapped per stroke, so color, width and alpha changes during a
                // stroke are ignored.
                mPath = new Path();
                mCurrentPaint = initPaint();
                mPath.moveTo(mOriginalW * (mCropRectF.left + mCropRectF.width() * mDownX / getWidth()),
                        mOriginalH * (mCropRectF.top + mCropRectF.height() * mDownY / getHeight()));
                mLastX = mDownX;
                mLastY = mDownY;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onUp();
                }
                // A new stroke discards the redo history.
                mDoodleRevokeInfos.clear();
                // The path ends at the last accepted point, not the up point.
                mPath.lineTo(mOriginalW * (mCropRectF.left + mCropRectF.width() * mLastX / getWidth()),
                        mOriginalH * (mCropRectF.top + mCropRectF.height() * mLastY / getHeight()));
                // Copies the path and paint so the stored stroke is unaffected when mPath is
                // cleared or paints are rebuilt.
                mDoodleInfos.add(new DoodleInfo(new Path(mPath), new Paint(mIsEraser ? mEraserPaint : mCurrentPaint)));
                mPath = null;
                mIsChange = true;
                break;
            case MotionEvent.ACTION_MOVE: {
                if (mListener != null) {
                    mListener.onMove();
                }
                // Points within 5 pixels of the last accepted one on both axes are skipped, which
                // filters out jitter.
                if (Math.abs(mLastX - mDownX) > 5 || Math.abs(mLastY - mDownY) > 5) {
                    // Quadratic smoothing: the last accepted point is the control point and the
                    // midpoint to the current point is the end, giving a curve through the
                    // midpoints.
                    mPath.quadTo(mOriginalW * (mCropRectF.left + mCropRectF.width() * mLastX / getWidth()),
                            mOriginalH * (mCropRectF.top + mCropRectF.height() * mLastY / getHeight()),
                            mOriginalW * (mCropRectF.left + mCropRectF.width() * ((mLastX + mDownX) / 2) / getWidth()),
                            mOriginalH * (mCropRectF.top + mCropRectF.height() * ((mLastY + mDownY) / 2) / getHeight()));
                    mLastX = mDownX;
                    mLastY = mDownY;
                }
                break;
            }
        }
        invalidate();
        return true;
    }

    /**
     * Appends the subtitle and selects it, which also ends editing mode.
     */
    public void addSub(SubtitleInfo info) {//新增
        mSubtitleInfos.add(info);
        mIndex = mSubtitleInfos.size() - 1;
        mIsEditing = false;
        mIsChange = true;
        invalidate();
    }

    /**
     * Returns the live list, not a copy, so changes by the caller show up on the next draw.
     */
    public ArrayList<DoodleInfo> getDoodleInfos() {
        return mDoodleInfos;
    }

    public ArrayList<SubtitleInfo> getSubtitleInfos() {
        return mSubtitleInfos;
    }

    public int getType() {
        return mType;
    }

    /**
     * True after any edit made since the last setInfos.
     */
    public boolean isChange() {
        return mIsChange;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are drawn first, so subtitles and the selection frame appear above them.
        drawDoodle(canvas);
        if (mSubtitleInfos != null && mSubtitleInfos.size() > 0) {
            // Boxes are rebuilt from scratch in subtitle order, keeping them index-aligned for hit
            // tests.
            mRects.clear();
            for (SubtitleInfo info : mSubtitleInfos) {
                mShowText.clear();
                String[] texts = info.getContent().split("\n");
                for (String line : texts) {
                    // Each newline-separated line is cut into 12-character pieces. Example: a
                    // 30-character line becomes 12, 12 and 6 characters; exactly 12 becomes one
                    // piece; an empty line stays as one empty entry.
                    if (line.length() < 12) {
                        mShowText.add(line);//一行
                    } else {//长文本按每12个字符分段
                        int count = line.length() / 12;
                        for (int i = 0; i < count; i++) {
                            mShowText.add(line.substring(i * 12, (i + 1) * 12));
                        }
                        if (line.length() % 12 != 0) {
                            mShowText.add(line.substring(count * 12));
                        }
                    }
                }
                drawText(canvas, info);
            }
            // The frame is drawn last so it sits above all text.
            drawFrame(canvas);
        }
    }

    /**
     * Releases stroke resources and nulls both lists; after this the view must not be drawn or
     * given data again.
     */
    public void recycler() {
        for (int i = 0; i < mDoodleInfos.size(); i++) {
            DoodleInfo info = mDoodleInfos.get(i);
            info.recycle();
        }
        mDoodleInfos.clear();
        mDoodleInfos = null;
        mSubtitleInfos.clear();
        mSubtitleInfos = null;
        // Drops any pending snap timeout so the handler holds no messages.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Redo: moves the most recently undone stroke back onto the stroke list; subtitles are not
     * affected.
     */
    public void reduction() {//下一步
        if (mDoodleRevokeInfos.size() > 0) {
            mIsChange = true;
            mDoodleInfos.add(mDoodleRevokeInfos.remove(mDoodleRevokeInfos.size() - 1));
            invalidate();
        }
    }

    /**
     * Clears strokes, redo history and subtitles and cancels a pending snap timeout; mIsChange is
     * left as it was.
     */
    public void reset() {//重置
        for (int i = 0; i < mDoodleInfos.size(); i++) {
            DoodleInfo info = mDoodleInfos.get(i);
            info.recycle();
        }
        mDoodleInfos.clear();
        mDoodleRevokeInfos.clear();
        mSubtitleInfos.clear();
        mHandler.removeMessages(MSG_ANGLE);
        invalidate();
    }

    /**
     * Undo: moves the last stroke onto the redo stack; subtitles are not affected.
     */
    public void revoke() {
        if (mDoodleInfos.size() > 0) {
            mIsChange = true;
            mDoodleRevokeInfos.add(mDoodleInfos.remove(mDoodleInfos.size() - 1));
            invalidate();
        }
    }

    /**
     * Takes a 0..1 fraction; for example 0.5 gives alpha 127. It applies from the next stroke.
     */
    public void setDoodleAlpha(float doodleAlpha) {
        mDoodleAlpha = (int) (255 * doodleAlpha);
    }

    /**
     * Choosing a color also turns the eraser off.
     */
    public void setDoodleColor(int doodleColor) {
        mDoodleColor = doodleColor;
        setEraser(false);
    }

    /**
     * Takes a 0..1 fraction of DOODLE_MAX_WIDTH; for example 0.5 gives 15. Eraser strokes keep
     * their fixed width of 20.
     */
    public void setDoodleWidth(float doodleWidth) {
        mDoodleWidth = DOODLE_MAX_WIDTH * doodleWidth;
    }

    /**
     * Always switches to text mode; starting an edit also clears the selection.
     */
    public void setEditing(boolean editing) {
        mIsEditing = editing;
        mType = TYPE_TEXT;
        if (mIsEditing && mIndex != -1) {
            mIndex = -1;
            invalidate();
        }
    }

    public void setEraser(boolean eraser) {
        mIsEraser = eraser;
    }

    /**
     * Loads a fresh state: a copied crop rect, the original size and copies of the given lists. It
     * resets to doodle mode with no selection and marks the view unchanged.
     */
    public void setInfos(EditDataModel data) {
        mSubtitleInfos.clear();
        mDoodleInfos.clear();
        mDoodleRevokeInfos.clear();
        mIsEditing = false;
        mIndex = -1;
        mType = TYPE_DOODLE;
        mCropRectF = new RectF(data.getCrop());
        mOriginalW = data.getOriginalW();
        mOriginalH = data.getOriginalH();
        ArrayList<SubtitleInfo> subtitleInfos = data.getSubtitleInfos();
        if (subtitleInfos != null && subtitleInfos.size() > 0) {
            mSubtitleInfos.addAll(subtitleInfos);
        }
        ArrayList<DoodleInfo> doodleInfos = data.getDoodleInfos();
        if (doodleInfos != null && doodleInfos.size() > 0) {
            mDoodleInfos.addAll(doodleInfos);
        }
        mIsChange = false;
        invalidate();
    }

    public void setListener(OnSubtitleListener listener) {
        mListener = listener;
    }

    public void setMaxEmoji(float maxEmoji) {
        mMaxEmoji = maxEmoji;
    }

    /**
     * Puts an edited subtitle back at the index given by onEdit and selects it.
     */
    public void setSubInfos(SubtitleInfo info, int index) {
        mSubtitleInfos.add(index, info);
        mIndex = index;
        mIsEditing = false;
        mIsChange = true;
        invalidate();
    }

    /**
     * Changing mode always clears the selection.
     */
    public void setType(@OperatingType int type) {
        mType = type;
        mIndex = -1;
        invalidate();
    }

    /**
     * Posted on each text-mode press; firing marks the gesture as moved, so a long hold never
     * counts as a tap.
     */
    private Runnable onLongListener = new Runnable() {

        @Override
        public void run() {
            mMoved = true;
        }
    };

    /**
     * Handles only the snap timeout posted during rotation.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_ANGLE) {
                mCorrectAngle = false;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });
    private Context mContext;

    /**
     * onDown, onMove and onUp come from doodle touches, onEdit from a tap on a selected subtitle's
     * body, and onDouble from a double tap away from the selection.
     */
    public interface OnSubtitleListener {
        void onDown();

        void onEdit(SubtitleInfo info, int index);

        void onDouble();

        void onMove();

        void onUp();
    }
}
