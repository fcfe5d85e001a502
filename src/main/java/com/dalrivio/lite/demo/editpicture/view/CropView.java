/*
 * Shows a picture in an on-screen crop frame and edits how it is mirrored, rotated, scaled, offset
 * and cropped, storing each setting in a shared EditDataModel. onDraw works out the frame's size
 * and position from the model's crop ratio and original image size when that geometry has been
 * cleared. It then draws the transformed picture, the rotation dial with its lock icon, and the
 * frame. onTouchEvent sends one-finger gestures to pointerOne (pan, corner resize, dial rotation,
 * lock tap) and two-finger gestures to pointerTwo (pinch scale and twist rotation); both write
 * into the model and invalidate. setDataModel must come before setBitmap, which snapshots the
 * model so isChange and restoreData can compare it or roll it back.
 */
package com.dalrivio.lite.demo.editpicture.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.editpicture.EditDataModel;

public class CropView extends View {
    /**
     * Message code for the delayed message that ends a snap hold; the handler clears mCorrectAngle
     * when it arrives, 500 ms after a snap.
     */
    private static final int MSG_ANGLE = 22;

    /**
     * Refresh kinds; only RESET and SCALE clear the cached frame geometry, the others just
     * invalidate because drawBitmap reads the model on every frame.
     */
    public static final int REFRESH_TYPE_RESET = 0;
    public static final int REFRESH_TYPE_MIRROR = 1;
    public static final int REFRESH_TYPE_ANGLE = 2;
    public static final int REFRESH_TYPE_SCALE = 3;
    public static final int REFRESH_TYPE_BACKGROUND = 4;
    //最大放大倍数
    private static final float MAX_SCALE = 3.0f;
    //最小缩小倍数
    private static final float MIN_SCALE = 0.3f;
    //进行操作的图片
    private Bitmap mBitmap;

    /**
     * Used for dp-to-pixel conversion in init and for getting the vibrator service when an angle
     * snaps.
     */
    private Context mContext;
    //定义默认中心点为图片中心
    private float mCenterX = 0.5f, mCenterY = 0.5f;
    //图片旋转角度
    private float mAngle = 0f;
    //图片缩放率
    private float mScale = 1.0f;
    //是否左右镜像
    private boolean mIsMirrorH = false;
    //是否上下镜像
    private boolean mIsMirrorV = false;
    //裁剪点
    private RectF mCrop = new RectF();
    /**
     * Reused for the black view background and then for the model's background color inside the
     * frame.
     */
    private Paint mBgPaint;//背景
    /**
     * Half the width and height of the top-left corner indicator image, set in init; used to
     * center each corner image on a frame corner and to size the corner touch zone.
     */
    private int mBitmapH, mBitmapW;
    /**
     * Last touch point; during a corner drag it holds the clamped position of the dragged corner,
     * during a pan it follows the finger, and after a two-finger snap it is set to -1000 as a
     * re-base marker.
     */
    private float mDownX, mDownY;
    /**
     * Bottom-right corner of the frame in view pixels, always mStartX/mStartY plus mWidth/mHeight.
     */
    private float mEndX, mEndY;
    /**
     * Frame size in view pixels; zero means onDraw must recompute the frame geometry from the
     * model.
     */
    private float mWidth, mHeight;

    /**
     * Shared edit state; every draw, touch and snapshot method dereferences it, so it must be set
     * before use.
     */
    private EditDataModel mDataModel;
    /**
     * Covers the view from the top down to the frame bottom; it is erased out of the dial layer so
     * dial ticks only show below the frame.
     */
    private Rect mAngleRect; //角度圈
    /**
     * Vertical space kept free below the frame for the dial; init replaces the default with 120
     * dp.
     */
    private int mAngleHeight = 100; //角度栏的高度
    /**
     * Margin taken off the view width and height when fitting the frame; init sets it to 30 dp.
     */
    private int PADDING = 60; //边缘空出值
    /**
     * Integer copy of the frame rectangle; filled with the background color, and the idle render
     * is stretched into it.
     */
    private Rect mShowRect;
    /**
     * Set to the view bounds only while its width is zero.
     */
    private Rect mBgRect = new Rect();
    /**
     * Scratch rectangle reused to place each corner indicator image.
     */
    private Rect mCropRect = new Rect();
    /**
     * Cached view-sized image of the dial ticks and labels, built on first draw.
     */
    private Bitmap mDialyBitmap;
    private Paint mDialyPaint;
    /**
     * DST_OUT mode; wherever the source is drawn, it clears the pixels already in the layer.
     */
    private PorterDuffXfermode mXfermode;
    private Paint mFramePaint;
    /**
     * Size of the frame being dragged, written by drawLine; read on lift to work out the new crop
     * ratio.
     */
    private float mFrameW, mFrameH;
    /**
     * Cached view-sized image of the idle frame and its corner images; rebuilt only after refresh
     * clears it.
     */
    private Bitmap mFrameBitmap;
    private Paint mAnglePaint;
    /**
     * Y position of the lowest dial tick, updated on every drawAngle; pointerOne uses it to
     * hit-test the dial band.
     */
    private float mIsDialY;
    private Paint mBitmapPaint;
    /**
     * Where the lock icon was last drawn, reused as its touch target.
     */
    private Rect mLockingRect;
    private Bitmap mLockingBitmap, mLockingNoBitmap;
    /**
     * When true, two-finger gestures only scale, and touches on the dial band are not treated as
     * dial drags.
     */
    private boolean mIsLocking = false;
    private int mLockingW;
    /**
     * Top-left corner of the frame in view pixels.
     */
    private int mStartX, mStartY;
    /**
     * View pixels per bitmap pixel, mWidth / crop width / bitmap width; refreshed in the live
     * drawing branch and used on lift to map screen points back into bitmap space.
     */
    private float mOriginaScale = 1f;
    /**
     * True from a single-finger down until a second finger lands, so moves of a finger left over
     * from a pinch are ignored.
     */
    private boolean mPointerOne = false;
    /**
     * True when the current single-finger gesture started on the dial band.
     */
    private boolean mIsDial = false;
    private Paint mAngleTextPaint;
    /**
     * True when the press landed on the lock icon.
     */
    private boolean mIsDownLock = false;
    /**
     * Set once the finger moves or the long-press delay runs out; a lock press only toggles the
     * lock when this is still false.
     */
    private boolean mMoved = false;
    /**
     * 0 means no corner is held; 1 to 4 are top-left, top-right, bottom-left and bottom-right, as
     * set by isCropIndicator.
     */
    private int mTypeCropIndicator = 0;
    private Bitmap[] mCropIndicators;
    /**
     * Extra touch tolerance in pixels around each corner image.
     */
    private int mCropIndicatorDeviation = 60;
    /**
     * Smallest frame side in pixels allowed while dragging a corner.
     */
    private int mMinFrame = 200;
    private int mBgColor;
    /**
     * True while the angle is held at a snapped multiple of 90; the hold ends when MSG_ANGLE
     * arrives or the gesture moves far enough away.
     */
    private boolean mCorrectAngle = false;
    /**
     * Finger-line angle when the two-finger gesture starts or is re-based.
     */
    private int mStartAngle = 0;
    /**
     * Model angle when the gesture starts; rotation deltas are added to it.
     */
    private float mTempAngle = 0f;
    /**
     * Model scale when the pinch starts; the pinch ratio multiplies it.
     */
    private float mTempDisf = 1.0f;
    /**
     * Set when the touch starts inside the frame or on a corner; it switches drawBitmap to drawing
     * the full transformed picture straight onto the view.
     */
    private boolean mEditing = false;
    /**
     * Handles only MSG_ANGLE, by releasing the snap hold; returning false leaves further handling
     * to the Handler.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_ANGLE) {
                mCorrectAngle = false;
            }
            return false;
        }
    });
    /**
     * Finger distance when the pinch starts or is re-based; the current distance is divided by it.
     */
    private double mStartLen;
    /**
     * Posted one second after pressing the lock icon, so a long press does not toggle the lock on
     * lift.
     */
    private Runnable onLongListener = new Runnable() {
        @Override
        public void run() {
            //长按后视为已移动，抬起时不再切换锁定
            mMoved = true;
        }
    };

    /**
     * Both constructors run init, which loads the indicator and lock images and sets up the
     * paints.
     */
    public CropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //画角度线
    private void drawAngle(final Canvas canvas) {
        // Saved so the final restore undoes the layer work below.
        canvas.save();
        //角度圈半径
        float dialH = getWidth() / 2.0f - 20;
        // Built once: 180 ticks, 2 degrees apart, each drawn at the bottom of a circle of radius
        // dialH while the canvas turns by -2 each step. Every fifth tick (each 10 degrees) is
        // larger and labelled, with labels past 180 wrapped negative, so i = 100 gives 200 - 360 =
        // -160.
        if (mDialyBitmap == null || mDialyBitmap.isRecycled()) {//初始线
            mDialyBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas dialCanvas = new Canvas(mDialyBitmap);
            dialCanvas.save();
            dialCanvas.translate(getWidth() / 2.0f, getHeight() / 2.0f);
            for (int i = 0; i < 180; i++) {
                if (i % 5 == 0) {
                    dialCanvas.drawCircle(0, dialH, 8, mAnglePaint);
                    String text = String.valueOf(i * 2 > 180 ? i * 2 - 360 : i * 2);
                    Rect rect = new Rect();
                    mAngleTextPaint.getTextBounds(text, 0, text.length(), rect);
                    dialCanvas.drawText(text, -rect.width() / 2.0f, dialH - rect.height(), mAngleTextPaint);
                } else {
                    dialCanvas.drawCircle(0, dialH, 4, mAnglePaint);
                }
                dialCanvas.rotate(-2);
            }
            dialCanvas.restore();
        }

        Matrix matrix = new Matrix();
        // Turning the dial by the model angle brings the tick for that angle back to the bottom,
        // under the pointer: the 30-degree tick, drawn at -30, lands at 0 after a +30 rotation.
        matrix.postRotate(mDataModel.getAngle(), getWidth() / 2.0f, getHeight() / 2.0f);
        float bitmapTop = (mWidth - mBitmapW) / 2.0f;
        // Vertical shift for the dial (the name says X but it moves along Y). It puts the dial
        // center at mEndY - sqrt((W/2)^2 - m^2) with m = max((mWidth - mBitmapW)/2, W/4), so the
        // circle crosses the frame bottom at ±m from the view center.
        float offsetX = -(float) (getHeight() / 2.0f - (mEndY - Math.sqrt(((getWidth() * getWidth() / 4.0f)) - (float) Math.pow(Math.max(bitmapTop, getWidth() / 4.0f), 2))));
        if (offsetX > 0) {
            // A downward shift is capped so the pointer and lock icon still fit below: half the
            // gap between height and width, minus 60 and the lock image height.
            offsetX = Math.min((getHeight() - getWidth()) / 2.0f - 60 - mLockingNoBitmap.getHeight(), offsetX);
        }
        matrix.postTranslate(0, offsetX);
        // The dial goes into its own layer so the DST_OUT rectangle below clears only dial pixels,
        // removing every tick above the frame bottom.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(mDialyBitmap, matrix, mDialyPaint);
        mDialyPaint.setXfermode(mXfermode);
        canvas.drawRect(mAngleRect, mDialyPaint);
        // The paint is shared, so the transfer mode is cleared before the next frame draws the
        // dial.
        mDialyPaint.setXfermode(null);
        canvas.restoreToCount(count);
        //角度圈最下方刻度的位置
        mIsDialY = getHeight() / 2.0f + dialH + offsetX;
        // A small triangle 30 to 50 px below the lowest tick marks the current angle.
        Path path = new Path();
        path.moveTo(getWidth() / 2.0f, mIsDialY + 30);
        path.lineTo(getWidth() / 2.0f - 15, mIsDialY + 50);
        path.lineTo(getWidth() / 2.0f + 15, mIsDialY + 50);
        path.close();
        canvas.drawPath(path, mAnglePaint);
        // The lock icon sits 80 px below the lowest tick, mLockingW square and centered; the
        // rectangle is kept for hit-testing.
        mLockingRect.set((int) (getWidth() / 2.0f - mLockingW / 2.0f),
                (int) (mIsDialY + 80),
                (int) (getWidth() / 2.0f + mLockingW / 2.0f),
                (int) (mIsDialY + 80 + mLockingW));
        canvas.drawBitmap(mIsLocking ? mLockingBitmap : mLockingNoBitmap, null, mLockingRect, mBitmapPaint);
        canvas.restore();
    }

    //画图片坐标（实际绘制）
    private void drawBitmap(Canvas canvas) {
        Matrix matrix = new Matrix();

        boolean mirrorV = mDataModel.isMirrorH();
        boolean mirrorH = mDataModel.isMirrorV();
        // Mirroring comes before rotation and uses the bitmap center, so the flip follows the
        // image's own axes, not the rotated ones.
        if (mirrorH) {//先缩放后旋转
            matrix.postScale(-1, 1, mBitmap.getWidth() / 2.0f, mBitmap.getHeight() / 2.0f);
        }

        if (mirrorV) {
            matrix.postScale(1, -1, mBitmap.getWidth() / 2.0f, mBitmap.getHeight() / 2.0f);
        }
        //绕x,y轴旋转
        matrix.postRotate(mDataModel.getAngle(), mBitmap.getWidth() / 2.0f, mBitmap.getHeight() / 2.0f);
        //mTypeCropIndicator标识按下的类型、mEditing标识是否正在编辑
        if (mTypeCropIndicator == 0 && !mEditing) {
            matrix.postScale(mDataModel.getScale(), mDataModel.getScale(), mBitmap.getWidth() / 2.0f, mBitmap.getHeight() / 2.0f);
            // The center offset is the model center's distance from 0.5 in bitmap pixels; centerX
            // 0.6 on a 1000 px wide bitmap shifts the image 100 px right.
            matrix.postTranslate((mDataModel.getCenterX() - 0.5f) * mBitmap.getWidth(),
                    (mDataModel.getCenterY() - 0.5f) * mBitmap.getHeight());
            //旋转后图片作为显示区，调整移动、缩放之后结果
            Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            bitmapCanvas.drawBitmap(mBitmap, matrix, mBitmapPaint);
            //根据裁剪比例截取左上区域
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) (bitmap.getWidth() * mDataModel.getCrop().width()), (int) (bitmap.getHeight() * mDataModel.getCrop().height()));
            //调整后的图片绘制至实际的mShowRect区域
            canvas.drawBitmap(bitmap, null, mShowRect, mBitmapPaint);
        } else {
            //裁切、放大缩小等操作进行中时实时的记录变化作用至图片
            mOriginaScale = mWidth / mDataModel.getCrop().width() / mBitmap.getWidth();
            //实际的缩放倍数
            matrix.postScale(mDataModel.getScale(), mDataModel.getScale(), mBitmap.getWidth() / 2.0f, mBitmap.getHeight() / 2.0f);
            matrix.postTranslate((mDataModel.getCenterX() - 0.5f) * mBitmap.getWidth(), (mDataModel.getCenterY() - 0.5f) * mBitmap.getHeight());
            // After the bitmap-space steps, the result is scaled into view pixels and moved to the
            // frame's top-left corner.
            matrix.postScale(mOriginaScale,mOriginaScale);
            matrix.postTranslate(mStartX,mStartY);
            canvas.drawBitmap(mBitmap, matrix, mBitmapPaint);
        }
    }

    //绘制裁切操作边框
    private void drawFrame(Canvas canvas) {
        canvas.save();
        if (mTypeCropIndicator == 0) {
            if (mFrameBitmap == null || mFrameBitmap.isRecycled()) {
                mFrameBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas frameCanvas = new Canvas(mFrameBitmap);
                //消除锯齿
                frameCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Path path = new Path();

                path.moveTo(mStartX, mStartY);
                path.lineTo(mStartX, mEndY);
                path.lineTo(mEndX, mEndY);
                path.lineTo(mEndX, mStartY);
                path.close();
                mFramePaint.setStrokeWidth(6);//描边后的边框
                frameCanvas.drawPath(path, mFramePaint);
                //四个角的裁切指示图
                mCropRect.set(mStartX - mBitmapW, mStartY - mBitmapH, mStartX + mBitmapW, mStartY + mBitmapH);
                frameCanvas.drawBitmap(mCropIndicators[0], null, new Rect(mCropRect), null);
                mCropRect.set((int) (mEndX - mBitmapW), mStartY - mBitmapH, (int) (mEndX + mBitmapW), mStartY + mBitmapH);
                frameCanvas.drawBitmap(mCropIndicators[1], null, new Rect(mCropRect), null);
                mCropRect.set(mStartX - mBitmapW, (int) (mEndY - mBitmapH), mStartX + mBitmapW, (int) (mEndY + mBitmapH));
                frameCanvas.drawBitmap(mCropIndicators[2], null, new Rect(mCropRect), null);
                mCropRect.set((int) (mEndX - mBitmapW), (int) (mEndY - mBitmapH), (int) (mEndX + mBitmapW), (int) (mEndY + mBitmapH));
                frameCanvas.drawBitmap(mCropIndicators[3], null, new Rect(mCropRect), null);
            }
            canvas.drawBitmap(mFrameBitmap, 0, 0, null);
        } else {
            drawLine(canvas);
        }
        canvas.restore();
    }

    //绘制裁剪线
    private void drawLine(Canvas canvas) {
        Path path = new Path();
        Path path1 = new Path();
        Path path2 = new Path();
        path.moveTo(mStartX, mStartY);
        path.lineTo(mStartX, mEndY);
        path.lineTo(mEndX, mEndY);
        path.lineTo(mEndX, mStartY);
        path.close();

        // mFramePaint is shared with the cached frame, which sets width 6 again before drawing, so
        // each draw sets the width it needs.
        mFramePaint.setStrokeWidth(1);//描边后的边框
        canvas.drawPath(path, mFramePaint);
        if (mTypeCropIndicator == 1) {//左上角的点
            path1.moveTo(mDownX, mDownY);
            path1.lineTo(mDownX, mEndY);
            path1.lineTo(mEndX, mEndY);
            path1.lineTo(mEndX, mDownY);
            path1.close();

            path2.moveTo((mEndX - mDownX) / 3 + mDownX, mDownY);
            path2.lineTo((mEndX - mDownX) / 3 + mDownX, mEndY);
            path2.moveTo((mEndX - mDownX) / 3 * 2 + mDownX, mDownY);
            path2.lineTo((mEndX - mDownX) / 3 * 2 + mDownX, mEndY);
            path2.moveTo(mDownX, (mEndY - mDownY) / 3 + mDownY);
            path2.lineTo(mEndX, (mEndY - mDownY) / 3 + mDownY);
            path2.moveTo(mDownX, (mEndY - mDownY) / 3 * 2 + mDownY);
            path2.lineTo(mEndX, (mEndY - mDownY) / 3 * 2 + mDownY);
            mFrameW = mEndX - mDownX;
            mFrameH = mEndY - mDownY;
        } else if (mTypeCropIndicator == 2) {//右上角的点
            path1.moveTo(mStartX, mDownY);
            path1.lineTo(mStartX, mEndY);
            path1.lineTo(mDownX, mEndY);
            path1.lineTo(mDownX, mDownY);
            path1.close();
            path2.moveTo((mDownX - mStartX) / 3 + mStartX, mDownY);
            path2.lineTo((mDownX - mStartX) / 3 + mStartX, mEndY);
            path2.moveTo((mDownX - mStartX) / 3 * 2 + mStartX, mDownY);
            path2.lineTo((mDownX - mStartX) / 3 * 2 + mStartX, mEndY);
            path2.moveTo(mStartX, (mEndY - mDownY) / 3 + mDownY);
            path2.lineTo(mDownX, (mEndY - mDownY) / 3 + mDownY);
            path2.moveTo(mStartX, (mEndY - mDownY) / 3 * 2 + mDownY);
            path2.lineTo(mDownX, (mEndY - mDownY) / 3 * 2 + mDownY);
            mFrameW = mDownX - mStartX;
            mFrameH = mEndY - mDownY;
        } else if (mTypeCropIndicator == 3) {//左下角的点
            path1.moveTo(mDownX, mStartY);
            path1.lineTo(mDownX, mDownY);
            path1.lineTo(mEndX, mDownY);
            path1.lineTo(mEndX, mStartY);
            path1.close();
            path2.moveTo((mEndX - mDownX) / 3 + mDownX, mStartY);
            path2.lineTo((mEndX - mDownX) / 3 + mDownX, mDownY);
            path2.moveTo((mEndX - mDownX) / 3 * 2 + mDownX, mStartY);
            path2.lineTo((mEndX - mDownX) / 3 * 2 + mDownX, mDownY);
            path2.moveTo(mDownX, (mDownY - mStartY) / 3 + mStartY);
            path2.lineTo(mEndX, (mDownY - mStartY) / 3 + mStartY);
            path2.moveTo(mDownX, (mDownY - mStartY) / 3 * 2 + mStartY);
            path2.lineTo(mEndX, (mDownY - mStartY) / 3 * 2 + mStartY);
            mFrameW = mEndX - mDownX;
            mFrameH = mDownY - mStartY;
        } else if (mTypeCropIndicator == 4) {//右下角的点
            path1.moveTo(mStartX, mStartY);
            path1.lineTo(mStartX, mDownY);
            path1.lineTo(mDownX, mDownY);
            path1.lineTo(mDownX, mStartY);
            path1.close();
            path2.moveTo((mDownX - mStartX) / 3 + mStartX, mStartY);
            path2.lineTo((mDownX - mStartX) / 3 + mStartX, mDownY);
            path2.moveTo((mDownX - mStartX) / 3 * 2 + mStartX, mStartY);
            path2.lineTo((mDownX - mStartX) / 3 * 2 + mStartX, mDownY);
            path2.moveTo(mStartX, (mDownY - mStartY) / 3 + mStartY);
            path2.lineTo(mDownX, (mDownY - mStartY) / 3 + mStartY);
            path2.moveTo(mStartX, (mDownY - mStartY) / 3 * 2 + mStartY);
            path2.lineTo(mDownX, (mDownY - mStartY) / 3 * 2 + mStartY);
            mFrameW = mDownX - mStartX;
            mFrameH = mDownY - mStartY;
        }
        // Thicker stroke for the new frame outline, thinner for the grid lines.
        mFramePaint.setStrokeWidth(6);
        canvas.drawPath(path1, mFramePaint);
        mFramePaint.setStrokeWidth(3);
        canvas.drawPath(path2, mFramePaint);
    }

    //两指连线的角度
    private int getDeg(MotionEvent event) {
        Point pt1 = new Point((int) event.getX(0), (int) event.getY(0));
        Point pt2 = new Point((int) event.getX(1), (int) event.getY(1));

        int deg = (int) (Math.atan2((float) (pt2.y - pt1.y), (float) (pt2.x - pt1.x)) * 180 / Math.PI);

        return deg;
    }

    //获取两点间距离
    private double getDistance(MotionEvent event) {
        int x = Math.abs((int) event.getX(0) - (int) event.getX(1));
        int y = Math.abs((int) event.getY(0) - (int) event.getY(1));
        return Math.sqrt(x * x + y * y);
    }

    private void init(Context context) {
        mContext = context;
        // The field defaults are replaced with density-scaled values here.
        mAngleHeight = CoreUtils.dip2px(mContext, 120);
        PADDING = CoreUtils.dip2px(mContext, 30);
        mCropIndicators = new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.veliteuisdk_video_crop_top_left),
                BitmapFactory.decodeResource(getResources(), R.drawable.veliteuisdk_video_crop_top_right),
                BitmapFactory.decodeResource(getResources(), R.drawable.veliteuisdk_video_crop_bottom_left),
                BitmapFactory.decodeResource(getResources(), R.drawable.veliteuisdk_video_crop_bottom_right)};
        // Corner math uses half sizes; all four indicators are assumed to share the top-left
        // image's size.
        mBitmapW = mCropIndicators[0].getWidth() / 2;
        mBitmapH = mCropIndicators[0].getHeight() / 2;
        mLockingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.veliteuisdk_picture_locking);
        mLockingNoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.veliteuisdk_picture_locking_no);
        mLockingW = CoreUtils.dip2px(mContext, 22);
        mLockingRect = new Rect();
        mShowRect = new Rect();
        mAngleRect = new Rect();
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(Color.BLACK);
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(6);
        // The orange shadow gives the white frame lines an edge that shows on light images.
        mFramePaint.setShadowLayer(2, 2, 2, ContextCompat.getColor(mContext, R.color.veliteuisdk_main_orange));
        mFramePaint.setColor(Color.WHITE);
        mAnglePaint = new Paint();
        mAnglePaint.setAntiAlias(true);
        mAnglePaint.setStyle(Paint.Style.FILL);
        mAnglePaint.setColor(Color.WHITE);

        mFramePaint.setStrokeWidth(6);
        mAnglePaint.setTextSize(30);
        mDialyPaint = new Paint();
        mDialyPaint.setAntiAlias(true);
        mDialyPaint.setStyle(Paint.Style.FILL);
        mDialyPaint.setColor(Color.WHITE);
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        mAngleTextPaint = new Paint();
        mAngleTextPaint.setAntiAlias(true);
        mAngleTextPaint.setStyle(Paint.Style.FILL);
        mAngleTextPaint.setColor(Color.WHITE);
        mAngleTextPaint.setTextSize(30);
    }

    //是否触摸到了边框
    private boolean isCropIndicator() {
        //左上角：
        if ((Math.abs(mDownX - mStartX) < mBitmapW / 2 + mCropIndicatorDeviation) &&
                (Math.abs(mDownY - mStartY) < mBitmapH / 2 + mCropIndicatorDeviation)) {
            mTypeCropIndicator = 1;
            return true;
        }
        //右上角：
        if ((Math.abs(mDownX - mEndX) < mBitmapW / 2 + mCropIndicatorDeviation) &&
                (Math.abs(mDownY - mStartY) < mBitmapH / 2 + mCropIndicatorDeviation)) {
            mTypeCropIndicator = 2;
            return true;
        }
        //左下角：
        if ((Math.abs(mDownX - mStartX) < mBitmapW / 2 + mCropIndicatorDeviation) &&
                (Math.abs(mDownY - mStartY - mHeight) < mBitmapH / 2 + mCropIndicatorDeviation)) {
            mTypeCropIndicator = 3;
            return true;
        }
        //右下角：
        if ((Math.abs(mDownX - mStartX - mWidth) < mBitmapW / 2 + mCropIndicatorDeviation) &&
                (Math.abs(mDownY - mStartY - mHeight) < mBitmapH / 2 + mCropIndicatorDeviation)) {
            mTypeCropIndicator = 4;
            return true;
        }
        return false;
    }

    //一只手指
    private boolean pointerOne(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://第一个点/最后一个点的按下
                mDownX = event.getX();
                mDownY = event.getY();
                mMoved = false;
                mIsDownLock = false;
                mIsDial = false;
                mPointerOne = true;
                mCorrectAngle = false;
                // The angle at touch-down is the base for dial rotation deltas.
                mTempAngle = mDataModel.getAngle();
                //mTypeCropIndicator标识按下的具体类型，缺省为0（中间）
                mTypeCropIndicator = 0;
                //按在裁切框内或角上时进入编辑
                if (isCropIndicator() || (mDownX >= mStartX
                        && mDownX <= mEndX && mDownY >= mStartY && mDownY <= mEndY)) {
                    mEditing = true;

                    //判断锁定区
                } else if (!mIsLocking && mDownY < (mIsDialY + 40) && mDownY > mEndY && Math.abs(mDownX - (getWidth() / 2.0f)) < (mWidth * 0.4f)) {
                    // 按下角度圈
                    mIsDial = true;
                    return true;
                } else if (mDownX > mLockingRect.left && mDownX < mLockingRect.right && mDownY > mLockingRect.top && mDownY < mLockingRect.bottom) {
                    mIsDownLock = true;
                    removeCallbacks(onLongListener);
                    // Restarts the one-second long-press timer so an earlier press cannot fire
                    // during this one.
                    postDelayed(onLongListener, 1000);
                    return true;
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A tap on the lock icon without movement or long press toggles the lock.
                if (!mMoved && mIsDownLock) {
                    mIsLocking = !mIsLocking;
                }
                //mTypeCropIndicator标识按下的是哪个边框
                if (mTypeCropIndicator != 0) {
                    RectF cropRect = new RectF(mDataModel.getCrop());
                    // Frame share times the old crop extent gives the new crop size. With old crop
                    // (0,0,1,0.5), a 1000x500 frame and a 600x500 dragged frame: width 0.6, height
                    // 0.5.
                    float width = mFrameW / mWidth * cropRect.right;
                    float height = mFrameH / mHeight * cropRect.bottom;
                    float scale = (width / height);
                    // The longer side becomes 1: ratio 1.2 above gives crop (0,0,1,0.8333); a tall
                    // result keeps height 1.
                    if (scale > 1) {
                        mDataModel.setCrop(new RectF(0, 0, 1, height / width));
                    } else {
                        mDataModel.setCrop(new RectF(0, 0, scale, 1));
                    }
                    // Zoom that makes the dragged part fill the new frame: 1 / (1 x 600/1000)
                    // gives about 1.667 in the example.
                    float scale1 = mDataModel.getCrop().width() / (cropRect.width() * mFrameW / mWidth);
                    float oriX = mBitmap.getWidth() / 2.0f;
                    float oriY = mBitmap.getHeight() / 2.0f;
                    // Center of the new crop in bitmap pixels; 1000x1000 with crop 1 x 0.8333
                    // gives (500, 416.7).
                    float x = mBitmap.getWidth() * mDataModel.getCrop().centerX();
                    float y = mBitmap.getHeight() * mDataModel.getCrop().centerY();
                    float toX, toY;

                    // Center of the dragged frame in view pixels, the midpoint between the dragged
                    // corner and the fixed opposite corner.
                    if (mTypeCropIndicator == 1) { //左上角
                        toX = (mEndX + mDownX) / 2;
                        toY = (mEndY + mDownY) / 2;
                    } else if (mTypeCropIndicator == 2) {//右上角
                        toX = (mStartX + mDownX) / 2;
                        toY = (mEndY + mDownY) / 2;
                    } else if (mTypeCropIndicator == 3) {//左下角
                        toX = (mEndX + mDownX) / 2;
                        toY = (mStartY + mDownY) / 2;
                    } else if (mTypeCropIndicator == 4) {//右下角
                        toX = (mStartX + mDownX) / 2;
                        toY = (mStartY + mDownY) / 2;
                    } else {
                        toX = x;
                        toY = y;
                    }
                    // Converts that view point to bitmap coordinates before the center offset:
                    // subtract the frame origin, divide by mOriginaScale from the last live draw,
                    // remove the current offset.
                    toX = (toX - mStartX) / mOriginaScale - (mDataModel.getCenterX() - 0.5f) * mBitmap.getWidth();
                    toY = (toY - mStartY) / mOriginaScale - (mDataModel.getCenterY() - 0.5f) * mBitmap.getHeight();

                    //以图片中心为基准缩放
                    float scaledX = (toX - oriX) * scale1 + oriX;
                    float scaledY = (toY - oriY) * scale1 + oriY;

                    // Distance of the zoomed point from the new crop center, as a fraction of
                    // bitmap size. Setting the center to 0.5 minus it, with the multiplied scale,
                    // aims to bring the dragged area to the frame center. RESET then re-fits the
                    // frame to the new ratio.
                    float centerX_ = (scaledX - x) / mBitmap.getWidth();
                    float centerY_ = (scaledY - y) / mBitmap.getHeight();
                    Log.e("ok", "pointerOne: " + mBitmap.getWidth() + "--" + mBitmap.getHeight() + "--" + scale1);
                    Log.e("ok", "pointerOne: " + x + "--" + y);
                    Log.e("ok", "pointerOne: " + oriX + "--" + oriY);
                    Log.e("ok", "pointerOne: " + toX + "--" + toY + "---" + mDataModel.getScale());
                    Log.e("ok", "pointerOne: " + scaledX + "--" + scaledY);
                    Log.e("ok", "pointerOne: " + centerX_ + "--" + centerY_);

                    mDataModel.setCenterX(0.5f - centerX_);
                    mDataModel.setCenterY(0.5f - centerY_);
                    mDataModel.setScale(mDataModel.getScale() * scale1);
                    refresh(REFRESH_TYPE_RESET);
                }
                // Cleared on every lift so the next draw goes back to the cached idle rendering.
                mEditing = false;
                mTypeCropIndicator = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // After a pinch, the finger still down must not pan the picture.
                if (!mPointerOne) {
                    return false;
                }
                if (mIsDial) {
                    // Rotation is the change in the touch point's atan2 angle around the view
                    // center, added to the angle at touch-down. A press straight below center (90
                    // degrees) dragged to the right of center (0 degrees) gives -90.
                    float angle = (float) ((float) (Math.atan2(event.getY() - (getHeight() / 2.0f), event.getX() - (getWidth() / 2.0f)) - Math.atan2(mDownY - (getHeight() / 2.0f), mDownX - (getWidth() / 2.0f))) * 180 / Math.PI) + mTempAngle;
                    if (mCorrectAngle) {
                        // Moving more than 10 degrees from the held angle releases the snap early.
                        if (Math.abs(mDataModel.getAngle() - angle) > 10) {
                            mHandler.removeMessages(MSG_ANGLE);
                            mCorrectAngle = false;
                        }
                    }
                    boolean isT = false;

                    if (!mCorrectAngle) {
                        // Snapping is only considered when the model angle is 5 to 85 degrees past
                        // a multiple of 90, so a freshly snapped angle is not snapped again until
                        // it leaves that zone. From 37, a drag to 92.3 has remainder 2.3, which
                        // snaps.
                        if (Math.abs(mDataModel.getAngle() % 90) >= 5 && Math.abs(mDataModel.getAngle() % 90) <= 85) {
                            float remainder = angle % 90;
                            isT = Math.abs(remainder) < 5 || Math.abs(remainder) > 85;
                        }
                    }
                    if (isT) {
                        // Rounds to the nearest multiple of 90 by truncating toward zero: 92.3
                        // gives 90, 178 (remainder 88) gives 180, -3 gives 0, and -88 gives -90.
                        if (angle > 0) {
                            if (angle % 90 < 5) {
                                angle = (int) ((angle / 90)) * 90;
                            } else if (angle % 90 > 85) {
                                angle = (int) ((angle / 90)) * 90 + 90;
                            }
                        } else {
                            if (angle % 90 > -5) {
                                angle = (int) ((angle / 90)) * 90;
                            } else if (angle % 90 < -85) {
                                angle = (int) ((angle / 90)) * 90 - 90;
                            }
                        }
                        // Gives a 40 ms haptic tick, using VibrationEffect where the API level
                        // supports it.
                        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            VibrationEffect vibrationEffect = VibrationEffect.createOneShot(40,
                                    VibrationEffect.DEFAULT_AMPLITUDE);
                            vibrator.vibrate(vibrationEffect);
                        } else {
                            vibrator.vibrate(40);
                        }
                        // Holds the snapped angle; the delayed message after 500 ms releases it so
                        // dragging can continue.
                        mCorrectAngle = true;
                        mHandler.removeMessages(MSG_ANGLE);
                        mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                        mDataModel.setAngle(angle);
                    }
                    // Outside a hold, the raw angle is applied on every move.
                    if (!mCorrectAngle) {
                        mDataModel.setAngle(angle);
                    }
                } else if (mTypeCropIndicator != 0) {
                    mDownX = event.getX();
                    mDownY = event.getY();
                    // Keeps the dragged corner inside the original frame and at least mMinFrame
                    // from the opposite corner; with mEndX 900, the top-left corner cannot pass x
                    // 700.
                    if (mTypeCropIndicator == 1) {
                        if (mDownX < mStartX) {
                            mDownX = mStartX;
                        } else if (mDownX > mEndX - mMinFrame) {
                            mDownX = mEndX - mMinFrame;
                        }
                        if (mDownY < mStartY) {
                            mDownY = mStartY;
                        } else if (mDownY > mEndY - mMinFrame) {
                            mDownY = mEndY - mMinFrame;
                        }
                    } else if (mTypeCropIndicator == 2) {
                        if (mDownX < mStartX + mMinFrame) {
                            mDownX = mStartX + mMinFrame;
                        } else if (mDownX > mEndX) {
                            mDownX = mEndX;
                        }
                        if (mDownY < mStartY) {
                            mDownY = mStartY;
                        } else if (mDownY > mEndY - mMinFrame) {
                            mDownY = mEndY - mMinFrame;
                        }
                    } else if (mTypeCropIndicator == 3) {
                        if (mDownX < mStartX) {
                            mDownX = mStartX;
                        } else if (mDownX > mEndX - mMinFrame) {
                            mDownX = mEndX - mMinFrame;
                        }
                        if (mDownY < mStartY + mMinFrame) {
                            mDownY = mStartY + mMinFrame;
                        } else if (mDownY > mEndY) {
                            mDownY = mEndY;
                        }
                    } else if (mTypeCropIndicator == 4) {
                        if (mDownX < mStartX + mMinFrame) {
                            mDownX = mStartX + mMinFrame;
                        } else if (mDownX > mEndX) {
                            mDownX = mEndX;
                        }
                        if (mDownY < mStartY + mMinFrame) {
                            mDownY = mStartY + mMinFrame;
                        } else if (mDownY > mEndY) {
                            mDownY = mEndY;
                        }
                    }
                } else {
                    if (!mIsDownLock) {
                        // Turns the finger delta into a change of the model center, as a share of
                        // the crop width per frame width: a 50 px move in a 1000 px frame with
                        // crop width 1 moves the center by 0.05.
                        float moveX = event.getX() - mDownX;
                        float moveY = event.getY() - mDownY;
                        float moveX1 = mDataModel.getCrop().width() * moveX / mWidth;
                        float moveY1 = mDataModel.getCrop().height() * moveY / mHeight;
                        mDataModel.setCenterX(mDataModel.getCenterX() + moveX1);
                        mDataModel.setCenterY(mDataModel.getCenterY() + moveY1);
                        mDownX = event.getX();
                        mDownY = event.getY();
                    }
                }
                // For a lock press mDownX/mDownY still hold the down point, so sliding more than
                // 10 px marks the touch as moved and the lift will not toggle the lock.
                if (!mMoved && (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10)) {
                    mMoved = true;
                }
                break;
        }
        // Every handled single-finger event redraws.
        invalidate();
        return true;
    }

    //多只手指
    private boolean pointerTwo(MotionEvent event) {
        int action = event.getAction();
        int actionMasked = action & MotionEvent.ACTION_MASK;
        // Saves the starting scale, angle, distance and finger-line angle; the pinch only becomes
        // active (mEditing) when both fingers start inside the frame.
        if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {//多点触碰 下
            mPointerOne = false;
            mEditing = false;
            mCorrectAngle = false;
            mTypeCropIndicator = 0;
            mTempDisf = mDataModel.getScale();
            mTempAngle = mDataModel.getAngle();
            mStartLen = getDistance(event);
            mStartAngle = getDeg(event);
            mDownX = event.getX(0);
            mDownY = event.getY(0);
            if (mDownX < mStartX || mDownX > mEndX || mDownY < mStartY || mDownY > mEndY) {
                return false;
            }
            mDownX = event.getX(1);
            mDownY = event.getY(1);
            if (mDownX < mStartX || mDownX > mEndX || mDownY < mStartY || mDownY > mEndY) {
                return false;
            }
            mEditing = true;
        } else if (actionMasked == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {//多点触碰 弹起
            mEditing = false;
            mCorrectAngle = false;
            mHandler.removeMessages(MSG_ANGLE);
            return false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!mEditing) {
                return false;
            }
            double len = getDistance(event);
            float scale = mDataModel.getScale();
            // The -1000 marker is set right after a snap; the next move re-bases distance, finger
            // angle, scale and angle to current values so motion continues from the snapped state
            // without a jump.
            if (mDownX == -1000 && mDownY == -1000) {
                mStartLen = len;
                mStartAngle = getDeg(event);
                mTempAngle = mDataModel.getAngle();
                mTempDisf = mDataModel.getScale();
                mDownX = 0;
                mDownY = 0;
            }
            // Pinch ratio: a start distance of 400 px and a current one of 600 px gives 1.5, so
            // scale becomes the start scale times 1.5.
            len = (float) (len / mStartLen);
            if (mCorrectAngle) {
                // While an angle snap is held, scale changes only when the ratio leaves 0.7 to
                // 1.3, which also releases the hold.
                if (len < 0.7 || len > 1.3) {
                    mHandler.removeMessages(MSG_ANGLE);
                    mCorrectAngle = false;
                    scale = mTempDisf * (float) len;
                }
            } else {
                scale = mTempDisf * (float) len;
            }
            // Clamped to the range 0.3 to 3.0.
            if (scale <= MIN_SCALE) {
                scale = MIN_SCALE;
            } else if (scale >= MAX_SCALE) {
                scale = MAX_SCALE;
            }
            // When locked, only the scale changes and rotation is left alone.
            if (mIsLocking) {
                mDataModel.setScale(scale);
            } else {
                // Start angle plus finger twist, truncated to int: start 10 and a finger line
                // turning from 0 to 25 gives 35.
                int agle = (int) (mTempAngle + getDeg(event) - mStartAngle);
                if (mCorrectAngle) {
                    if (Math.abs(getDeg(event) - mStartAngle) > 10) {
                        mHandler.removeMessages(MSG_ANGLE);
                        mCorrectAngle = false;
                    }
                }
                boolean isT = false;
                // Same gating as the dial, with integer math; Java's truncating division rounds
                // the same way, so 268 (remainder 88) becomes 270.
                if (Math.abs(mDataModel.getAngle() % 90) >= 5 && Math.abs(mDataModel.getAngle() % 90) <= 85) {
                    int remainder = agle % 90;
                    isT = Math.abs(remainder) < 5 || Math.abs(remainder) > 85;
                }
                if (isT && !mCorrectAngle) {
                    if (agle > 0) {
                        if (agle % 90 < 5) {
                            agle = (agle / 90) * 90;
                        } else if (agle % 90 > 85) {
                            agle = (agle / 90) * 90 + 90;
                        }
                    } else {
                        if (agle % 90 > -5) {
                            agle = (agle / 90) * 90;
                        } else if (agle % 90 < -85) {
                            agle = (agle / 90) * 90 - 90;
                        }
                    }
                    // 30 ms haptic tick when the pinch angle snaps.
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(30);
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    mDownX = -1000;
                    mDownY = -1000;
                    mDataModel.setScale(scale);
                    mDataModel.setAngle(agle);
                }
                if (!mCorrectAngle) {
                    mDataModel.setScale(scale);
                    mDataModel.setAngle(agle);
                }
            }
        }
        invalidate();
        return true;
    }

    /**
     * True if any setting differs from the snapshot taken in setBitmap; the crop is compared by
     * width and height only, using exact float equality.
     */
    public boolean isChange() {
        //中心点、旋转角度、缩放、是否左右镜像、是否上下镜像、裁切比例、
        return !(mCenterX == mDataModel.getCenterX() && mCenterY == mDataModel.getCenterY() &&
                mIsMirrorH == mDataModel.isMirrorH() && mIsMirrorV == mDataModel.isMirrorV() &&
                mAngle == mDataModel.getAngle() && mScale == mDataModel.getScale() &&
                (mCrop.width() == mDataModel.getCrop().width() && mCrop.height() == mDataModel.getCrop().height()) &&
                mBgColor == mDataModel.getBgColor());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mBgPaint.setColor(Color.BLACK);
        //自身背景色为黑色
        if (mBgRect == null || mBgRect.width()==0) {
            // The background rectangle is set to the view bounds only the first time.
            mBgRect.set(0, 0, getWidth(), getHeight());
        }
        canvas.drawRect(mBgRect, mBgPaint);
        // Frame geometry fits the crop's aspect ratio into the view minus padding and the dial
        // band, limited by whichever side runs out first. Example: view 1080x1920, padding 90,
        // dial band 360, crop 1 x 0.75 of 4000x3000: ratio 1.778, width 990, height 556.9, start
        // (45, 501).
        if(mDataModel!=null&&mBitmap!=null){
            //(mStartX,mStartY)-->实际绘制图片的起始点, 也是编辑框的起始点
            //(mEndX,mEndY)-->裁剪框绘制的实际的终点
            if (mWidth == 0 || mHeight == 0) {
                //getCrop获取裁剪比例
                RectF rectF = mDataModel.getCrop();
                //getOriginalW getOriginalH 获取图片的宽 高
                mWidth = rectF.width() * mDataModel.getOriginalW();
                mHeight = rectF.height() * mDataModel.getOriginalH();
                float scale = mWidth / mHeight;
                if (mWidth > mHeight) {
                    //长边为宽图：
                    mWidth = getWidth() - PADDING;
                    mHeight = mWidth / scale;
                    //保证高度在合理范围内，
                    if(mHeight > getHeight() - PADDING - mAngleHeight){
                        mHeight = getHeight() - PADDING - mAngleHeight;
                        mWidth = mHeight * scale;
                    }
                } else {
                    //长边为高图：
                    mHeight = getHeight() - PADDING - mAngleHeight;
                    mWidth = mHeight * scale;
                    //保证宽度在合理范围内，
                    if (mWidth > getWidth() - PADDING) {
                        mWidth = getWidth() - PADDING;
                        mHeight = mWidth / scale;
                    }
                }
                //在角度栏以上的区域居中放置
                mStartX = (int) ((getWidth() - mWidth) / 2);
                mStartY = (int) (((getHeight() - mAngleHeight) - mHeight) / 2);
                // mEndX/mEndY add the float size to the truncated int start.
                mEndX = mStartX + mWidth;
                mEndY = mStartY + mHeight;
            }

            // Rebuilt only after refresh clears these rectangles.
            if (mShowRect.width() == 0 || mAngleRect.width() == 0) {
                //根据初始确定的位置，实际的绘制、及填充：
                mShowRect.set(mStartX, mStartY, (int) mEndX, (int) mEndY);
                mAngleRect.set(0, 0, getWidth(), (int) mEndY);
            }
            //getBgColor 获取背景颜色
            //showRect起始点为（mStartX,mStartY）
            mBgPaint.setColor(mDataModel.getBgColor());
            canvas.drawRect(mShowRect, mBgPaint);
            //实际对图片的绘制(各种缩放、旋转、移动、裁剪)
            drawBitmap(canvas);
            // The dial is hidden while a corner is dragged; draw order is picture, dial, frame.
            if (mTypeCropIndicator == 0) {
                //完整绘制：角度圈
                drawAngle(canvas);
            }
            //完整绘制：裁剪边框
            drawFrame(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        if (pointerCount == 2) {// pointerCount == 2
            //多点触控事件
            return pointerTwo(event);
        } else if (pointerCount == 1) {//pointerCount == 1
            // 主要考虑的是单点触控事件
            return pointerOne(event);
        } else {
            return false;
        }
    }

    /**
     * Recycles the indicator, frame, dial and lock images and drops pending handler messages. The
     * edited picture mBitmap is left alone. Afterwards the indicator array and lock images are
     * null, so the view must not be drawn or recycled again.
     */
    public void recycler() {
        for (int i = 0; i < mCropIndicators.length; i++) {
            mCropIndicators[i].recycle();
            mCropIndicators[i] = null;
        }
        mCropIndicators = null;
        if (mFrameBitmap != null && !mFrameBitmap.isRecycled()) {
            mFrameBitmap.recycle();
            mFrameBitmap = null;
        }
        if (mDialyBitmap != null && !mDialyBitmap.isRecycled()) {
            mDialyBitmap.recycle();
            mDialyBitmap = null;
        }
        mLockingBitmap.recycle();
        mLockingBitmap = null;
        mLockingNoBitmap.recycle();
        mLockingNoBitmap = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * SCALE and RESET do the same work: drop the frame cache, zero the frame size, clear both
     * rectangles and release any held corner, so the next onDraw rebuilds everything from the
     * model crop. The dial image stays cached.
     */
    public void refresh(int type) {
        switch (type) {
            case REFRESH_TYPE_MIRROR:
                break;
            case REFRESH_TYPE_ANGLE:
                break;
            case REFRESH_TYPE_SCALE:
                if (mFrameBitmap != null && !mFrameBitmap.isRecycled()) {
                    mFrameBitmap.recycle();
                    mFrameBitmap = null;
                }
                mWidth = 0;
                mHeight = 0;
                mShowRect.set(0, 0, 0, 0);
                mAngleRect.set(0, 0, 0, 0);
                mTypeCropIndicator = 0;
                break;
            case REFRESH_TYPE_BACKGROUND:
                break;
            case REFRESH_TYPE_RESET:
                if (mFrameBitmap != null && !mFrameBitmap.isRecycled()) {
                    mFrameBitmap.recycle();
                    mFrameBitmap = null;
                }
                mWidth = 0;
                mHeight = 0;
                mShowRect.set(0, 0, 0, 0);
                mAngleRect.set(0, 0, 0, 0);
                mTypeCropIndicator = 0;
                break;
        }
        invalidate();
    }

    /**
     * Writes the snapshot taken in setBitmap back into the model, undoing every edit made since.
     */
    public void restoreData() {
        mDataModel.setCenterX(mCenterX);
        mDataModel.setCenterY(mCenterY);
        mDataModel.setAngle(mAngle);
        mDataModel.setScale(mScale);
        mDataModel.setCrop(mCrop);
        mDataModel.setMirrorH(mIsMirrorH);
        mDataModel.setMirrorV(mIsMirrorV);
        mDataModel.setBgColor(mBgColor);
    }

    /**
     * Takes the snapshot used by isChange and restoreData, clears the lock and resets frame
     * geometry; mDataModel must already be set.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mCenterX = mDataModel.getCenterX();
        mCenterY = mDataModel.getCenterY();
        mAngle = mDataModel.getAngle();
        mScale = mDataModel.getScale();
        mIsMirrorH = mDataModel.isMirrorH();
        mIsMirrorV = mDataModel.isMirrorV();
        mCrop = new RectF(mDataModel.getCrop());
        mBgColor = mDataModel.getBgColor();
        mIsLocking = false;
        refresh(REFRESH_TYPE_RESET);
        invalidate();
    }

    /**
     * Only swaps the model reference; it takes no snapshot and does not reset frame geometry.
     */
    public void setDataModel(EditDataModel dataModel) {
        mDataModel = dataModel;
        invalidate();
    }

}
