/*
 * Draws a list of stickers over an edited picture and lets one finger move, scale, rotate, select
 * and delete them. restoreStickers must run before the first draw, because onDraw derives
 * mScaleOriginal from the model's crop rect and original width, and every sticker matrix is built
 * from that factor. onDraw paints the focused sticker last with its frame, delete button and
 * rotate handle. It also stores the two button rects that judgeStatue hit-tests on ACTION_DOWN.
 * onTouch picks a mode on down, drags, scales and rotates on move (snapping near multiples of 90
 * degrees), and turns taps into deletion or focus changes on up.
 */
package com.dalrivio.deluxe.multitrack.demo.picture.view;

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

import com.dalrivio.lite.demo.editpicture.EditDataModel;
import com.dalrivio.deluxe.multitrack.demo.picture.model.StickerInfo;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class StickerView extends View implements View.OnTouchListener {
    /**
     * Upper bound on list size enforced by addSticker; beyond it a toast is shown and the sticker
     * is dropped.
     */
    public final static int MAX_NUM = 50;
    private static final int MSG_ANGLE = 101;
    private static final int PADDING = 30;//边框扩大距离
    private Context mContext;

    private ArrayList<StickerInfo> mStickerList = new ArrayList<>();
    private StickerInfo mStick;
    private Bitmap mDelBitmap = null;
    private RectF mDelBound = new RectF();
    private Bitmap mRotationImgBtn = null;      //旋转放大按钮
    private RectF mRotationRectF = new RectF();

    private Paint mPaint;
    private EditDataModel mDataModel;
    /**
     * True once addSticker has added a sticker since the last restoreStickers; removals leave it
     * unchanged.
     */
    private boolean mIsChange = false;

    /**
     * Down position of the current gesture; mScale holds the scale fraction frozen while an angle
     * snap is active, reset to 0 on each down.
     */
    private float mDownX, mDownY, mScale;
    /**
     * Sticker scale and normalized center captured on ACTION_DOWN, so each move applies the
     * gesture's total offset to these rather than accumulating per event.
     */
    private float mTempScale, mTempCenterX, mTempCenterY;

    /**
     * Gesture mode chosen by judgeStatue on down, with priority delete, then control handle, then
     * move.
     */
    private boolean mIsMove = false, mIsDelete = false, mIsControl = false;
	/**
	 * Marks the gesture as not a tap, either after the finger travels more than 10 px on either
	 * axis or after onLongListener fires 1 s after down.
	 */
	private boolean mMoved = false;

    //角度
    private float mAngle = 0.0f;
    /**
     * While true, the sticker is held at a snapped angle; it is cleared by the MSG_ANGLE timeout,
     * by scale changing more than 0.3, or by rotating more than 10 degrees past the snap.
     */
    private boolean mCorrectAngle = false;
    /**
     * Previous touch point, used to compute the rotation delta of each move event.
     */
    private PointF prePointF = new PointF(0f, 0f);
    /**
     * Rotation in degrees accumulated since it was last applied to the sticker; reset to 0 after
     * each apply.
     */
    private float mTempAngle = 0.0f;
    /**
     * Sticker center in view pixels for the current gesture, the pivot for the scale radius and
     * rotation angle.
     */
    private PointF mCenterPoint = new PointF();


    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The two bitmaps are the delete button and the rotate/scale handle drawn at opposite corners
     * of the focused sticker's frame.
     */
    private void init(Context context) {
        mContext = context;
        mDelBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.b58);
        mRotationImgBtn = BitmapFactory.decodeResource(getResources(), R.drawable.b57);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2);
        this.setOnTouchListener(this);
    }

    private RectF mCropRectF;//裁剪框

    /**
     * The sticker references are copied into the view's own list, so later list edits here do not
     * change the caller's list; the crop rect is copied too.
     */
    public void restoreStickers(EditDataModel dataModel, ArrayList<StickerInfo> list) {
        mStickerList.clear();
        mIsChange = false;
        mDataModel = dataModel;
        if (list != null && list.size() > 0)
            mStickerList.addAll(list);
        mCropRectF = new RectF(dataModel.getCrop());
        invalidate();
    }

    /**
     * The new sticker becomes mStick and the only focused one, so its handles appear on the next
     * draw.
     */
    public void addSticker(StickerInfo stickerInfo) {
        if (mStickerList.size() < MAX_NUM) {
            mStickerList.add(stickerInfo);
            mIsChange = true;
            mStick = stickerInfo;
            setFocusSticker(mStick);
            invalidate();
        } else {
            Toast.makeText(mContext, mContext.getString(com.dalrivio.lite.R.string.sticker_max, MAX_NUM),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 根据手指在图片上的位置返回图片
     */
    public StickerInfo getSticker(float x, float y) {
        // Walks from the end of the list, so a later sticker wins over earlier ones under the same
        // point. The touch point is mapped back through the inverse of the sticker's display
        // matrix into bitmap pixels and must fall strictly inside (0, width) x (0, height). The
        // result depends on mScaleOriginal from the last onDraw.
        float[] mTempDst = new float[2];
        float[] mTempPoint = {
                x, y
        };
        for (int i = mStickerList.size() - 1; i >= 0; i--) {
            StickerInfo stickerInfo = mStickerList.get(i);
            Matrix initMatrix = new Matrix(stickerInfo.getMatrix(mScaleOriginal));
            Matrix imgInvertMatrix = new Matrix();
            initMatrix.invert(imgInvertMatrix);

            imgInvertMatrix.mapPoints(mTempDst, mTempPoint);
            Bitmap mStickerBmp = stickerInfo.getStickerBitmap();
            if (mTempDst[0] > 0 && mTempDst[0] < mStickerBmp.getWidth()
                    && mTempDst[1] > 0 && mTempDst[1] < mStickerBmp.getHeight()) {
                return stickerInfo;
            }
        }
        return null;
    }

    private float mScaleOriginal = 1.0f;//缩放原始显示的比例

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: view width 1000, crop width 0.5, original width 2000 gives (1000 / 0.5) / 2000
        // = 1.0.
        mScaleOriginal = ((float) getWidth() / mCropRectF.width()) / (float) mDataModel.getOriginalW();
        StickerInfo focus = null;
        // Non-focused stickers are drawn in list order; the focused one is drawn after the loop so
        // it and its controls sit on top.
        for (int i = 0; i < mStickerList.size(); i++) {
            StickerInfo info = mStickerList.get(i);
            if (info.isFocus()) {    //焦点的图片，最后画
                focus = info;
                continue;
            }
            drawSicker(canvas, info);
        }

        if (focus != null)
            drawSicker(canvas, focus);

    }

    private void drawSicker(Canvas canvas, StickerInfo sticker) {
        if (sticker == null)
            return;
        Bitmap mStickerBmp = sticker.getStickerBitmap();
        Matrix matrix = new Matrix(sticker.getMatrix(mScaleOriginal));
        canvas.drawBitmap(mStickerBmp, matrix, mPaint);

        if (sticker.isFocus()) {
            // Bitmap corners in order top-left, top-right, bottom-right, bottom-left, then the
            // center, mapped to screen coordinates by the sticker matrix.
            float[] mTempPoint = {
                    0, 0,
                    mStickerBmp.getWidth(), 0,
                    mStickerBmp.getWidth(), mStickerBmp.getHeight(),

                    0, mStickerBmp.getHeight(),
                    mStickerBmp.getWidth() / 2f, mStickerBmp.getHeight() / 2f
            };

            float[] wi = mTempPoint.clone();
            float[] dis = wi.clone();

            matrix.mapPoints(dis, wi);
            //框线
            canvas.drawLine(dis[0] - PADDING, dis[1] - PADDING, dis[2] + PADDING, dis[3] - PADDING, mPaint);
            canvas.drawLine(dis[2] + PADDING, dis[3] - PADDING, dis[4] + PADDING, dis[5] + PADDING, mPaint);
            canvas.drawLine(dis[4] + PADDING, dis[5] + PADDING, dis[6] - PADDING, dis[7] + PADDING, mPaint);
            canvas.drawLine(dis[6] - PADDING, dis[7] + PADDING, dis[0] - PADDING, dis[1] - PADDING, mPaint);

            //删除按钮
            mDelBound.set(dis[0] - mDelBitmap.getWidth() / 2f - PADDING, dis[1] - mDelBitmap.getHeight() / 2f - PADDING,
                    dis[0] + mDelBitmap.getWidth() / 2f - PADDING, dis[1] + mDelBitmap.getHeight() / 2f - PADDING);
            canvas.drawBitmap(mDelBitmap, null, mDelBound, mPaint);

            //画放大旋转滑块
            mRotationRectF.set(dis[4] - mRotationImgBtn.getWidth() / 2f + PADDING, dis[5] - mRotationImgBtn.getHeight() / 2f + PADDING,
                    dis[4] + mRotationImgBtn.getWidth() / 2f + PADDING, dis[5] + mRotationImgBtn.getHeight() / 2f + PADDING);
            canvas.drawBitmap(mRotationImgBtn, null, mRotationRectF, mPaint);
        }

    }

    /**
     * Only acts on a focused sticker; calling it on an unfocused one does nothing.
     */
    public void removeSticker(StickerInfo info) {
        if (info.isFocus()) {
            Bitmap bitmap = info.getBitmap();
            if (bitmap != null) {
                if (bitmap.isRecycled())
                    bitmap.recycle();
            }
            mStickerList.remove(info);
            if (mStick == info)
                mStick = null;
            invalidate();
        }
    }

    public boolean isChange() {
        return mIsChange;
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public ArrayList<StickerInfo> getStickerList() {
        return mStickerList;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float x, y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMoved = false;
                mCorrectAngle = false;
                prePointF.set(event.getX(), event.getY());
                judgeStatue(event);

                // Restarts the 1 s long-press timer; if it fires before up, the gesture is treated
                // as moved and no tap action runs.
                removeCallbacks(onLongListener);
                postDelayed(onLongListener, 1000);
                if (mStick != null) {
                    // Normalized center times original size times mScaleOriginal gives the pivot
                    // in view pixels.
                    mCenterPoint.set(mStick.getCenterX() * mDataModel.getOriginalW() * mScaleOriginal, mStick.getCenterY() * mDataModel.getOriginalH() * mScaleOriginal);
                    mTempScale = mStick.getScale();
                    mTempCenterX = mStick.getCenterX();
                    mTempCenterY = mStick.getCenterY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsMove) {//中心点移动
                    x = event.getX() - mDownX;
                    y = event.getY() - mDownY;
                    // Pixel delta is converted to normalized units; for example a 100 px drag with
                    // crop width 0.5 on a 1000 px view moves the center by 0.05.
                    mStick.setCenter(mTempCenterX + (x * mCropRectF.width()) / getWidth(), mTempCenterY + (y * mCropRectF.height()) / getHeight());
                } else if (mIsControl) {        //放大、旋转
                    // Scale is the ratio of the finger's current distance from center to its down
                    // distance: r1 = 100, r2 = 150 gives scale 0.5, and the sticker scale becomes
                    // mTempScale * 1.5.
                    mAngle = mStick.getAngle();
                    double r1 = Math.sqrt(Math.pow(mDownX - mCenterPoint.x, 2) + Math.pow(mDownY - mCenterPoint.y, 2));
                    double r2 = Math.sqrt(Math.pow(event.getX() - mCenterPoint.x, 2) + Math.pow(event.getY() - mCenterPoint.y, 2));
                    float scale = (float) ((r2 - r1) / r1);
                    // While snapped, small scale changes are ignored and the frozen mScale is
                    // reused, so the sticker does not jitter off its snapped angle.
                    if (mCorrectAngle) {
                        if (Math.abs(scale) > 0.3) {
                            mHandler.removeMessages(MSG_ANGLE);
                            mCorrectAngle = false;
                        } else
                            scale = mScale;
                    }

                    //旋转
                    double a1 = Math.atan2(event.getY() - mCenterPoint.y, event.getX() - mCenterPoint.x);
                    double a2 = Math.atan2(prePointF.y - mCenterPoint.y, prePointF.x - mCenterPoint.x);
                    float angle = (float) (a1 - a2);
                    float tem = (float) (angle * 180 / Math.PI);
                    this.mTempAngle += tem;
                    float currentAngle = this.mTempAngle + mAngle;
                    if (mCorrectAngle) {
                        if (Math.abs(this.mTempAngle) > 10) {   //转动超过10度，取消角度修正
                            mHandler.removeMessages(MSG_ANGLE);
                            mCorrectAngle = false;
                        }
                    }

                    boolean isCorrect = false;
                    if (!mCorrectAngle) {
                        // Snapping is only tried when the stored angle is not already within 5
                        // degrees of a multiple of 90, so a sticker resting on an axis can rotate
                        // away freely.
                        if (Math.abs(mAngle % 90) >= 5 && Math.abs(mAngle % 90) <= 85) {  //小于5不识别
                            float tempAngle = currentAngle % 90;
                            if (Math.abs(tempAngle) < 5 || Math.abs(tempAngle) > 85) {
                                isCorrect = true;
                            }
                        }
                    }
                    if (isCorrect) {
                        // Rounds to the nearest multiple of 90 on the near side: 86 gives 0 * 90 +
                        // 90 = 90, 183 gives 180, and -88 gives 0 - 90 = -90.
                        if (currentAngle > 0) {
                            float mod = currentAngle % 90;
                            if (mod < 5) {
                                currentAngle = (int) (currentAngle / 90) * 90;
                            } else if (mod > 85) {
                                currentAngle = (int) (currentAngle / 90) * 90 + 90;
                            }
                        } else {
                            float mod = currentAngle % 90;
                            if (mod > -5) {
                                currentAngle = (int) (currentAngle / 90) * 90;
                            } else if (mod < -85) {
                                currentAngle = (int) (currentAngle / 90) * 90 - 90;
                            }
                        }

                        // A 40 ms vibration marks the snap, using VibrationEffect on API 26 and
                        // later and the older vibrate(long) below.
                        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= 26) {
                            vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibrator.vibrate(40);
                        }

                        // Locks the snap for 500 ms via MSG_ANGLE and saves the scale so the held
                        // value is reused while locked.
                        mCorrectAngle = true;
                        mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                        mStick.setAngle(currentAngle);
                        mStick.setScale(mTempScale * ((scale) + 1));
                        mTempAngle = 0;
                        mScale = scale;
                    }


                    // Normal path when not snapped: apply the angle and scale, then clear the
                    // accumulated delta.
                    if (!mCorrectAngle) {
                        mStick.setAngle(currentAngle);
                        mStick.setScale(mTempScale * ((scale) + 1));
                        mTempAngle = 0;
                    }
                }

                prePointF.set(event.getX(), event.getY());

                if (!mMoved) {
                    if (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10)
                        mMoved = true;
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mStick != null) {
                    // Only taps act here. A tap on the delete button removes the sticker, a tap
                    // inside the padded frame focuses it, and a tap elsewhere, not on the handle,
                    // re-selects whatever sticker lies under the finger, or clears focus if none.
                    if (!mMoved) {
                        if (mIsDelete) {
                            removeSticker(mStick);
                        } else if (mIsMove) {    //移动 单击选中图片
                            if (!mStick.isFocus())
                                setFocusSticker(mStick);
                        } else if (!mIsControl) { //移动旋转中避免切换贴纸
                            mStick = null;
                            clearAllFocus();
                            mStick = getSticker(event.getX(), event.getY());
                            setFocusSticker(mStick);
                        }
                    }
                } else {
                    if (!mMoved) {
                        // With nothing selected, a tap picks the topmost sticker under the finger;
                        // a null result leaves every sticker unfocused.
                        mStick = getSticker(event.getX(), event.getY());
                        setFocusSticker(mStick);
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    public void clearAllFocus() {
        for (int i = 0; i < mStickerList.size(); i++) {
            StickerInfo sticker = mStickerList.get(i);
            sticker.setFocus(false);
        }
        invalidate();
    }

    /**
     * Exactly one sticker stays focused when info is in the list; passing null or a sticker not in
     * the list unfocuses all.
     */
    public void setFocusSticker(StickerInfo info) {
        for (int i = 0; i < mStickerList.size(); i++) {
            StickerInfo sticker = mStickerList.get(i);
            if (sticker == info)
                sticker.setFocus(true);
            else
                sticker.setFocus(false);
        }
    }

    public void removeAllSticker() {
        for (int i = 0; i < mStickerList.size(); i++) {
            Bitmap bitmap = mStickerList.get(i).getBitmap();
            if (bitmap != null) {
                if (bitmap.isRecycled())
                    bitmap.recycle();
            }
        }
        mStickerList.clear();
        invalidate();
    }

    /**
     * Relies on mDelBound and mRotationRectF from the last onDraw of the focused sticker. The move
     * area is the sticker bitmap widened by PADDING on every side, tested in bitmap coordinates
     * after inverse-mapping the touch point.
     */
    private void judgeStatue(MotionEvent event) {
        mDownX = event.getX();
        mDownY = event.getY();
        mIsMove = false;
        mIsDelete = false;
        mIsControl = false;
        mTempAngle = 0;
        mScale = 0;
        //删除、放大、区域判断
        if (mStick != null) {
            if (event.getX() > mDelBound.left && event.getX() < mDelBound.right && event.getY() > mDelBound.top && event.getY() < mDelBound.bottom) {
                mIsDelete = true;
                return;
            } else if (event.getX() > mRotationRectF.left && event.getX() < mRotationRectF.right && event.getY() > mRotationRectF.top && event.getY() < mRotationRectF.bottom) {
                mIsControl = true;
                return;
            }

            float[] mTempDst = new float[2];
            float[] mTempPoint = {
                    event.getX(), event.getY()
            };
            Matrix initMatrix = new Matrix(mStick.getMatrix(mScaleOriginal));
            Matrix imgInvertMatrix = new Matrix();
            initMatrix.invert(imgInvertMatrix);

            imgInvertMatrix.mapPoints(mTempDst, mTempPoint);

            Bitmap mStickerBmp = mStick.getStickerBitmap();
            if ((mTempDst[0] > (float) -PADDING && mTempDst[0] < (float) (mStickerBmp.getWidth() + PADDING))
                    && (mTempDst[1] > (float) -PADDING && mTempDst[1] < (float) (mStickerBmp.getHeight() + PADDING))) {
                mIsMove = true;
            }
        }
    }

    private Runnable onLongListener = new Runnable() {
        @Override
        public void run() {
            mMoved = true;
        }
    };

    /**
     * Built on the thread that constructs the view, using its Looper; its only message ends the
     * snap lock 500 ms after an angle snap.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ANGLE:
                    mCorrectAngle = false;
                    break;
            }
            return false;
        }
    });
}
