/*
 * Draws up to MAX_NUM stickers over a cropped picture and lets the user select, drag, delete,
 * rotate and scale them by touch. restoreStickers must run before the first draw, because onDraw
 * reads the crop rect and data model to compute mScaleOriginal, which maps a sticker's normalized
 * center into view pixels. onTouch hit-tests against the button bounds and matrices that
 * drawSicker stored during the last draw, then edits the chosen sticker's center, angle or scale
 * and redraws. A Handler and a delayed Runnable hold the timing state for angle snapping and for
 * telling taps from long presses.
 */
package com.dalrivio.lite.demo.editpicture.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.editpicture.EditDataModel;
import com.dalrivio.deluxe.multitrack.demo.picture.model.StickerInfo;

import app.util.helpers.GeneralHelpers;

import java.util.ArrayList;

public class StickerView extends View implements View.OnTouchListener {
    /**
     * Pixel margin around the sticker bitmap, used both for the drawn frame and as extra touch
     * tolerance when hit-testing the selected sticker.
     */
    private static final int PADDING = 30;
    public static final int MAX_NUM = 9;

    private Context mContext;
    private ArrayList<StickerInfo> mStickerList = new ArrayList<>();
    private Bitmap mDelBitmap = null;
    private RectF mDelBound = new RectF();

    private Bitmap mRotationImgBtn = null;
    private RectF mRotationRectF = new RectF();

    /**
     * Set when a sticker is added and cleared by restoreStickers, so callers can tell if the list
     * changed since it was last restored.
     */
    private boolean mIsChange = false;

    /**
     * View pixels per original-image pixel, recomputed on every draw and passed to each sticker's
     * getMatrix.
     */
    private float mScaleOriginal = 1f;
    private boolean mIsMove = false;
    private boolean mIsDelete = false;
    private boolean mIsControl = false;

    private float mDownX;
    private float mDownY;
    private boolean mMoved = false;
    private float mAngle = 0f;

    private float mTempCenterX; //中心点X
    private float mTempCenterY; //中心点Y
    private float mTempScale; //缩放级别
    private float mScale; //缩放倍数

    private boolean mCorrectAngle = false;
    private static final int MSG_ANGLE = 101;
    /**
     * Touch point of the previous event; rotation adds the angle swept since this point, not since
     * the down point.
     */
    private PointF prePointF = new PointF(0, 0);//上一次的触点
    private float mTempAngle = 0f;

    /**
     * Selected sticker's center in view pixels, fixed at ACTION_DOWN; the pivot for rotation
     * angles and scaling distances.
     */
    private PointF mCenterPoint = new PointF();//旋转的中心点

    /**
     * 绘制贴纸，选中时绘制边框和按钮
     */
    private void drawSicker(Canvas canvas, StickerInfo sticker) {
        // Null is skipped because the tap handler may set focus to a null sticker.
        if (sticker == null)
            return;
        Bitmap stickerBitmap = sticker.getStickerBitmap();
        // Copied so mapping points below cannot change the sticker's own matrix.
        Matrix matrix = new Matrix(sticker.getMatrix(mScaleOriginal));

        canvas.drawBitmap(stickerBitmap, matrix, mPaint);

        if (sticker.isFocus()) {
            // Bitmap corners in clockwise order from top-left, then the bitmap center, all in
            // bitmap coordinates.
            float[] src = new float[]{
                    0, 0,
                    stickerBitmap.getWidth(), 0,
                    stickerBitmap.getWidth(), stickerBitmap.getHeight(),
                    0, stickerBitmap.getHeight(),
                    stickerBitmap.getWidth() / 2f, stickerBitmap.getHeight() / 2f
            };
            float[] dst = src.clone();
            // After mapping, dst holds the corners as they appear on screen, so the frame follows
            // the sticker's rotation.
            matrix.mapPoints(dst, src);

            // Each corner is pushed out by PADDING along the screen axes, not along the rotated
            // edges.
            canvas.drawLine(dst[0] - PADDING, dst[1] - PADDING, dst[2] + PADDING, dst[3] - PADDING, mPaint);
            canvas.drawLine(dst[2] + PADDING, dst[3] - PADDING, dst[4] + PADDING, dst[5] + PADDING, mPaint);
            canvas.drawLine(dst[4] + PADDING, dst[5] + PADDING, dst[6] - PADDING, dst[7] + PADDING, mPaint);
            canvas.drawLine(dst[6] - PADDING, dst[7] + PADDING, dst[0] - PADDING, dst[1] - PADDING, mPaint);

            // Delete button is centered on the padded top-left corner; the bound is kept for
            // hit-testing in judgeStatue.
            mDelBound.set(dst[0] - mDelBitmap.getWidth() / 2f - PADDING, dst[1] - mDelBitmap.getHeight() / 2f - PADDING, dst[0] + mDelBitmap.getWidth() / 2f - PADDING, dst[1] + mDelBitmap.getHeight() / 2f - PADDING);
            canvas.drawBitmap(mDelBitmap, null, mDelBound, mPaint);

            // Rotate/scale button is centered on the padded bottom-right corner and its bound is
            // kept for hit-testing the same way.
            mRotationRectF.set(dst[4] - mRotationImgBtn.getWidth() / 2f + PADDING, dst[5] - mRotationImgBtn.getHeight() / 2f + PADDING, GeneralHelpers.divideAddAdd(mRotationImgBtn.getWidth(), 2f, dst[4], PADDING), dst[5] + mRotationImgBtn.getHeight() / 2f + PADDING);
            canvas.drawBitmap(mRotationImgBtn, null, mRotationRectF, mPaint);
        }
    }

    private Paint mPaint;

    //初始化参数和图片
    private void init(Context context) {
        mContext = context;
        mDelBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.veliteuisdk_subtitle_effect_delete_new);
        mRotationImgBtn = BitmapFactory.decodeResource(getResources(), R.drawable.veliteuisdk_subtitle_effect_controller_new);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2);
        setOnTouchListener(this);
    }

    /**
     * 添加贴纸
     */
    public void addSticker(StickerInfo stickerInfo) {
        // A sticker past MAX_NUM is not added; only a toast is shown.
        if (mStickerList.size() < MAX_NUM) {
            mStickerList.add(stickerInfo);
            mIsChange = true;
            // The new sticker becomes the current one and the only focused one.
            mStick = stickerInfo;
            setFocusSticker(stickerInfo);
            invalidate();
        } else {
            Toast.makeText(mContext, "贴纸最大数量不能超过" + MAX_NUM + "个", Toast.LENGTH_SHORT).show();
        }
    }

    //判断手势触点
    private void judgeStatue(MotionEvent motionEvent) {
        //记录按下时的坐标
        mDownX = motionEvent.getX();
        mDownY = motionEvent.getY();
        //拖动状态归零
        mIsMove = false;
        mIsDelete = false;
        mIsControl = false;
        mTempAngle = 0;
        mScale = 0;
        // Only the current sticker is tested; bounds come from its last draw, so the delete button
        // wins over rotation, and both win over the body.
        if (mStick != null) {
            if (motionEvent.getX() > mDelBound.left && motionEvent.getX() < mDelBound.right
                    && motionEvent.getY() > mDelBound.top && motionEvent.getY() < mDelBound.bottom) {
                mIsDelete = true;
                return;
            }
            if (motionEvent.getX() > mRotationRectF.left && motionEvent.getX() < mRotationRectF.right
                    && motionEvent.getY() > mRotationRectF.top && motionEvent.getY() < mRotationRectF.bottom) {
                mIsControl = true;
                return;
            }

            // The touch point is mapped back through the inverse matrix into bitmap coordinates,
            // so the box test works for any rotation or scale.
            float[] srcDotXY = new float[2];
            float[] dstDotXY = new float[]{motionEvent.getX(), motionEvent.getY()};
            Matrix matrix = new Matrix(mStick.getMatrix(mScaleOriginal));
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            inverse.mapPoints(srcDotXY, dstDotXY);

            Bitmap stickerBitmap = mStick.getStickerBitmap();
            // The body accepts touches up to PADDING pixels outside the bitmap, matching the drawn
            // frame.
            if (srcDotXY[0] > -PADDING && srcDotXY[0] < stickerBitmap.getWidth() + PADDING
                    && srcDotXY[1] > -PADDING && srcDotXY[1] < stickerBitmap.getHeight() + PADDING) {
                mIsMove = true;
            }
        }
    }

    public boolean isChange() {
        return mIsChange;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: view width 1080, crop width 0.5, original width 1080 gives 1080 / 0.5 / 1080 =
        // 2 view pixels per original pixel.
        mScaleOriginal = ((float) getWidth()) / mCropRectF.width() / mDataModel.getOriginalW();
        StickerInfo focusSticker = null;
        // Unfocused stickers are drawn in list order; the focused one is held back and drawn last
        // so it and its buttons sit on top.
        for (int i = 0; i < mStickerList.size(); i++) {
            StickerInfo info = mStickerList.get(i);
            if (info.isFocus())
                focusSticker = info;
            else drawSicker(canvas, info);
        }
        if (focusSticker != null)
            drawSicker(canvas, focusSticker);
    }

    private EditDataModel mDataModel;

    /**
     * Replaces the whole list and resets the change flag, so this is also the setup call the draw
     * and touch code depend on.
     */
    public void restoreStickers(EditDataModel dataModel, ArrayList<StickerInfo> stickerList) {
        mStickerList.clear();
        mIsChange = false;
        mDataModel = dataModel;
        if (stickerList != null && stickerList.size() > 0)
            mStickerList.addAll(stickerList);
        // Copied so later changes to the model's crop do not move stickers until the next restore.
        mCropRectF = new RectF(dataModel.getCrop());
        invalidate();
    }

    private RectF mCropRectF;

    public void clearAllFocus() {
        for (int i = 0; i < mStickerList.size(); i++) {
            StickerInfo info = mStickerList.get(i);
            info.setFocus(false);
        }
        invalidate();
    }

    public void removeAllSticker() {
        for (int i = 0; i < mStickerList.size(); i++) {
            StickerInfo info = mStickerList.get(i);
            Bitmap bitmap = info.getBitmap();
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        mStickerList.clear();
        invalidate();
    }

    public void removeSticker(StickerInfo stickerInfo) {
        // Only a focused sticker is removed; any other call does nothing.
        if (stickerInfo.isFocus()) {
            Bitmap bitmap = stickerInfo.getBitmap();
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap.recycle();
            }
            mStickerList.remove(stickerInfo);
            if (mStick == stickerInfo)
                mStick = null;
            invalidate();
        }
    }

    /**
     * 获取被点击的 Sticker
     */
    public StickerInfo getSticker(float currX, float currY) {
        float[] srcDotXY = new float[2];
        float[] dstDotXY = new float[]{currX, currY};

        // Searched from the end of the list, so the sticker added last wins when several overlap;
        // returns null when nothing is hit.
        for (int i = mStickerList.size() - 1; i >= 0; i--) {
            StickerInfo info = mStickerList.get(i);
            Matrix matrix = new Matrix(info.getMatrix(mScaleOriginal));
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            inverse.mapPoints(srcDotXY, dstDotXY);

            Bitmap stickerBitmap = info.getStickerBitmap();
            // Strict bitmap bounds with no PADDING, unlike the selected-sticker test in
            // judgeStatue.
            if (srcDotXY[0] > 0 && srcDotXY[0] < stickerBitmap.getWidth()
                    && srcDotXY[1] > 0 && srcDotXY[1] < stickerBitmap.getHeight()) {
                return info;
            }
        }
        return null;
    }

    /**
     * Passing null, or a sticker not in the list, clears focus on every sticker.
     */
    public void setFocusSticker(StickerInfo focusSticker) {
        for (int i = 0; i < mStickerList.size(); i++) {
            StickerInfo info = mStickerList.get(i);
            if (info == focusSticker) {
                info.setFocus(true);
            } else {
                info.setFocus(false);
            }
        }
    }

    public ArrayList<StickerInfo> getStickerList() {
        return mStickerList;
    }

    /**
     * Posted for one second after each touch-down; if it runs, the gesture is treated as moved, so
     * a long press never counts as a tap on release.
     */
    private Runnable onLongListener = new Runnable() {
        @Override
        public void run() {
            mMoved = true;
        }
    };

    /**
     * Sticker the current gesture acts on; it may be null when no sticker is selected.
     */
    private StickerInfo mStick;

    /**
     * 处理贴纸的选中、移动、删除、缩放和旋转
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMoved = false;
                mCorrectAngle = false;
                prePointF.set(event.getX(), event.getY());
                judgeStatue(event);
                // Any pending long-press callback from a previous touch is dropped before the new
                // one is posted.
                removeCallbacks(onLongListener);
                postDelayed(onLongListener, 1000);

                if (mStick != null) {
                    // Center and scale are saved at touch-down so each move is applied from this
                    // start state rather than stacking up.
                    mCenterPoint.set(mStick.getCenterX() * mDataModel.getOriginalW() * mScaleOriginal, mStick.getCenterY() * mDataModel.getOriginalH() * mScaleOriginal);

                    mTempScale = mStick.getScale();
                    mTempCenterX = mStick.getCenterX();
                    mTempCenterY = mStick.getCenterY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsMove) {
                    // Example: crop width 0.5, view width 1080, a drag of 108 px moves the center
                    // by 0.5 * 108 / 1080 = 0.05 in normalized units.
                    float offsetX = event.getX() - mDownX;
                    float offsetY = event.getY() - mDownY;
                    //移动
                    mStick.setCenter(mTempCenterX + mCropRectF.width() * offsetX / (float) getWidth(), mTempCenterY + mCropRectF.height() * offsetY / (float) getHeight());
                } else if (mIsControl) {
                    // Applied angle is the sticker's current angle plus only the sweep since the
                    // previous event.
                    mAngle = mStick.getAngle();//如果不获取，无法基于原来的角度多次旋转

                    double b2 = Math.pow(mDownX - mCenterPoint.x, 2) + Math.pow(mDownY - mCenterPoint.y, 2);
                    double b = Math.sqrt(b2);

                    double a2 = Math.pow(event.getX() - mCenterPoint.x, 2) + Math.pow(event.getY() - mCenterPoint.y, 2);
                    double a = Math.sqrt(a2);

                    // Scale follows the ratio of pivot distances: 100 px at down and 150 px now
                    // gives addS 0.5, so scale becomes 1.5 times the down scale.
                    float addS = (float) ((a - b) / b);
                    // While a snap holds, scale stays at its snapped value unless the pinch
                    // changes by more than 30 percent, which ends the hold.
                    if (mCorrectAngle) {
                        if (Math.abs(addS) > 0.3) {//惯性
                            mHandler.removeMessages(MSG_ANGLE);
                            mCorrectAngle = false;
                        } else {
                            addS = mScale;
                        }
                    }

                    // Angle swept around the pivot between the previous and current touch,
                    // converted to degrees.
                    float delta_rad = (float) (Math.atan2(event.getY() - mCenterPoint.y, event.getX() - mCenterPoint.x) - Math.atan2(prePointF.y - mCenterPoint.y, prePointF.x - mCenterPoint.x));
                    float delta_angle = (float) (delta_rad * 180f / Math.PI);

                    // mTempAngle is reset after each applied step, but it keeps growing while a
                    // snap holds the angle.
                    mTempAngle = mTempAngle + delta_angle;
                    float curAngle = mAngle + mTempAngle;

                    // Twisting more than 10 degrees past a snapped angle releases it early.
                    if (mCorrectAngle && Math.abs(mTempAngle) > 10) {
                        mHandler.removeMessages(MSG_ANGLE);
                        mCorrectAngle = false;
                    }

                    boolean needCorrect = false;
                    if (!mCorrectAngle) {
                        // Snapping fires only when the current angle is 5 to 85 degrees off a
                        // right angle and the new angle comes within 5 degrees of one, so a
                        // sticker already at a right angle can rotate away freely.
                        if (Math.abs(mAngle) % 90 >= 5 && Math.abs(mAngle) % 90 <= 85) {
                            float theta = curAngle % 90;
                            if (Math.abs(theta) < 5 || Math.abs(theta) > 85)
                                needCorrect = true;
                        }
                    }
                    if (needCorrect) {
                        //正
                        if (curAngle > 0) {
                            float theta = curAngle % 90;
                            if (theta < 5) {
                                // Positive case: 87 gives theta 87, so (int)(87 / 90) * 90 + 90 =
                                // 90; 182 gives theta 2 and snaps down to 180.
                                curAngle = ((int) (curAngle / 90)) * 90;
                            } else if (theta > 85) {
                                curAngle = ((int) (curAngle / 90)) * 90 + 90;
                            }
                        } else {
                            float theta = curAngle % 90;
                            if (theta > -5) {
                                // Negative case: -3 snaps to 0; -178 gives theta -88, so
                                // (int)(-178 / 90) * 90 - 90 = -180.
                                curAngle = ((int) (curAngle / 90)) * 90;
                            } else if (theta < -85) {
                                curAngle = ((int) (curAngle / 90)) * 90 - 90;
                            }
                        }
                        // A 40 ms vibration signals the snap, with the API 26 effect call or the
                        // older duration call.
                        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibrator.vibrate(40);
                        }
                        mCorrectAngle = true;
                        // The snapped angle is held for 500 ms; the handler then clears
                        // mCorrectAngle so later moves rotate again.
                        mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);

                        mStick.setAngle(curAngle);
                        mStick.setScale((1 + addS) * mTempScale);
                        mTempAngle = 0;
                        mScale = addS;
                    }
                    // Normal path when no snap is active or pending; during a hold nothing is
                    // written, so the sticker keeps its snapped angle.
                    if (!mCorrectAngle) {
                        mStick.setAngle(curAngle);
                        mStick.setScale((1 + addS) * mTempScale);
                        mTempAngle = 0;
                    }
                }
                // Updated after every move so the next rotation step is measured from here.
                prePointF.set(event.getX(), event.getY());
                // More than 10 px from the down point on either axis makes the gesture a drag
                // rather than a tap.
                if (!mMoved && (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10))
                    mMoved = true;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mStick != null) {
                    // Tap actions run only when the finger neither moved far nor stayed down past
                    // the long-press delay.
                    if (!mMoved) {
                        if (mIsDelete) {
                            removeSticker(mStick);
                        } else if (mIsMove) {
                            if (!mStick.isFocus())
                                setFocusSticker(mStick);
                        } else if (!mIsControl) {
                            // A tap off the current sticker's body and buttons reselects whatever
                            // sticker lies under the finger, or clears the selection.
                            mStick = null;
                            clearAllFocus();
                            mStick = getSticker(event.getX(), event.getY());
                            setFocusSticker(mStick);
                        }
                    }
                } else {
                    if (!mMoved) {
                        mStick = getSticker(event.getX(), event.getY());
                        setFocusSticker(mStick);
                    }
                }

                break;
        }
        // Every event redraws, and returning true keeps the rest of the gesture coming to this
        // listener.
        invalidate();
        return true;
    }

    /**
     * Runs on the thread that creates the view; its only job is to end the 500 ms angle snap hold.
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
     * Both constructors load the button bitmaps and paint and register the view as its own touch
     * listener.
     */
    public StickerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public StickerView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        init(context);
    }
}
