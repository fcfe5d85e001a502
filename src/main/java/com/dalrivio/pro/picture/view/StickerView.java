/*
 * Draws a list of StickerInfo bitmaps over an edited picture and lets one finger select, drag,
 * rotate, scale and delete them. restoreStickers must run before the first draw, because it
 * supplies the EditDataModel and crop rectangle that onDraw uses to derive the screen scale. The
 * touch code reuses that scale to map between screen and sticker coordinates. onDraw places the
 * delete and rotate icons at the focused sticker's corners and records their rectangles, and
 * onTouch checks a press against those rectangles through judgeStatue to choose delete,
 * rotate-scale or move mode.
 */
package com.dalrivio.pro.picture.view;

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
import com.dalrivio.pro.picture.EditDataModel;
import com.dalrivio.deluxe.multitrack.demo.picture.model.StickerInfo;

import app.util.helpers.GeneralHelpers;

import java.util.ArrayList;

/**
 * 贴纸的事件监听类
 */
public class StickerView extends View implements View.OnTouchListener {

    private Context mContext;
    /**
     * Later entries are checked first by getSticker, so list order decides which overlapping
     * sticker a tap selects.
     */
    private ArrayList<StickerInfo> mStickerList = new ArrayList<>();
    private Bitmap mDelBitmap = null;
    /**
     * Screen rectangle of the delete icon, updated only when a focused sticker is drawn;
     * judgeStatue checks presses against it, so it reflects the last frame drawn.
     */
    private RectF mDelBound = new RectF();
    private Bitmap mRotationImgBtn = null;
    /**
     * Screen rectangle of the rotate/scale icon, kept up to date the same way as mDelBound.
     */
    private RectF mRotationRectF = new RectF();


    /**
     * Set only by addSticker and cleared by restoreStickers, so isChange reports whether a sticker
     * was added since the last restore.
     */
    private boolean mIsChange = false;

    public ArrayList<StickerInfo> getStickerList() {
        return mStickerList;
    }

    //贴纸数量上限
    public static final int MAX_NUM = 50;
    private Paint mPaint;

    private static final int PADDING = 30;


    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Recomputed on every draw and reused by the touch handlers, so touch mapping matches the last
     * frame drawn.
     */
    private float mScaleOriginal = 1;
    private boolean mIsMove = false;
    private boolean mIsDelete = false;
    private boolean mIsControl = false;

    private RectF mCropRectF;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        StickerInfo focus = null;
        // Depends on mCropRectF and mDataModel, which are null until restoreStickers has been
        // called.
        mScaleOriginal = getWidth() / mCropRectF.width() / mDataModel.getOriginalW();
        for (int i = 0; i < mStickerList.size(); i++) {
            StickerInfo sticker = mStickerList.get(i);
            if (sticker.isFocus()) {
                focus = sticker;
            } else {
                drawSicker(canvas, sticker);
            }
        }
        //保证焦点键在最上面
        if (focus != null) {
            drawSicker(canvas, focus);
        }
    }

    private void drawSicker(Canvas canvas, StickerInfo sticker) {

        if (sticker == null) {
            return;
        }

        Bitmap stickerBitmap = sticker.getStickerBitmap();
        Matrix matrix = new Matrix(sticker.getMatrix(mScaleOriginal));

        canvas.drawBitmap(stickerBitmap, matrix, mPaint);

        if (sticker.isFocus()) {
            // Corners in bitmap space, in the order top-left, top-right, bottom-right,
            // bottom-left, followed by the centre.
            float[] point = new float[]{
                    0, 0,
                    stickerBitmap.getWidth(), 0,
                    stickerBitmap.getWidth(), stickerBitmap.getHeight(),
                    0, stickerBitmap.getHeight(),
                    stickerBitmap.getWidth() / 2f, stickerBitmap.getHeight() / 2f
            };

            float[] mappedPoints = point.clone();
            matrix.mapPoints(mappedPoints, point);

            // Each corner is pushed PADDING pixels outward along the screen x and y axes, as for
            // an unrotated sticker, so the frame sits slightly outside the bitmap.
            canvas.drawLine(mappedPoints[0] - PADDING, mappedPoints[1] - PADDING,
                    mappedPoints[2] + PADDING, mappedPoints[3] - PADDING, mPaint);
            canvas.drawLine(mappedPoints[2] + PADDING, mappedPoints[3] - PADDING,
                    mappedPoints[4] + PADDING, mappedPoints[5] + PADDING, mPaint);
            canvas.drawLine(mappedPoints[4] + PADDING, mappedPoints[5] + PADDING,
                    mappedPoints[6] - PADDING, mappedPoints[7] + PADDING, mPaint);
            canvas.drawLine(mappedPoints[6] - PADDING, mappedPoints[7] + PADDING,
                    mappedPoints[0] - PADDING, mappedPoints[1] - PADDING, mPaint);


            // The delete icon is centred on the top-left corner, shifted PADDING up and left so
            // that it lines up with the frame.
            mDelBound.set(mappedPoints[0] - mDelBitmap.getWidth() / 2f - PADDING,
                    mappedPoints[1] - mDelBitmap.getHeight() / 2f - PADDING,
                    (mappedPoints[0] + mDelBitmap.getWidth() / 2f) - PADDING,
                    (mappedPoints[1] + mDelBitmap.getHeight() / 2f) - PADDING);
            canvas.drawBitmap(mDelBitmap, null, mDelBound, mPaint);


            // The rotate icon is centred on the bottom-right corner, shifted PADDING down and
            // right.
            mRotationRectF.set(mappedPoints[4] - mRotationImgBtn.getWidth() / 2f + PADDING,
                    mappedPoints[5] - mRotationImgBtn.getHeight() / 2f + PADDING,
                    GeneralHelpers.divideAddAdd(mRotationImgBtn.getWidth(), 2f, mappedPoints[4], PADDING),
                    mappedPoints[5] + mRotationImgBtn.getHeight() / 2f + PADDING);


            canvas.drawBitmap(mRotationImgBtn, null, mRotationRectF, mPaint);
        }

    }


    /**
     * Decodes both handle icons once and sets up a white anti-aliased paint with stroke width 2
     * for bitmaps and frame lines; the view handles its own touches.
     */
    private void init(Context context) {
        mContext = context;

        int delBtnImgResId = R.drawable.vepub_subtitle_effect_delete_new;
        mDelBitmap = BitmapFactory.decodeResource(context.getResources(),
                delBtnImgResId);

        int rotationImgResId = R.drawable.vepub_subtitle_effect_controller_new;
        mRotationImgBtn = BitmapFactory.decodeResource(getResources(),
                rotationImgResId);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2.f);

        setOnTouchListener(this);
    }

    private float mDownX;
    private float mDownY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMoved = false;
                mCorrectAngle = false;
                // prePointF holds the previous touch point, so each move adds only the angle
                // turned since the last event.
                prePointF.set(event.getX(), event.getY());
                judgeStatue(event);

                // A press held for one second without moving is marked as moved, so releasing it
                // is not treated as a tap.
                removeCallbacks(onLongListener);
                postDelayed(onLongListener, 1000);
                if (mStick != null) {
                    // Converts the sticker's stored centre into view pixels, which the
                    // rotate/scale gesture uses as its pivot.
                    mCenterPoint.set(mStick.getCenterX() * mDataModel.getOriginalW() * mScaleOriginal,
                            mStick.getCenterY() * mDataModel.getOriginalH() * mScaleOriginal);
                    // Snapshots taken at press time; moves and scales are applied relative to
                    // them, not added up from step to step.
                    mTempScale = mStick.getScale();
                    mTempCenterX = mStick.getCenterX();
                    mTempCenterY = mStick.getCenterY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mStick != null) {
                    // Only a tap, meaning under 10 px of travel and under one second, acts on
                    // release; drags leave focus as it is.
                    if (!mMoved) {//没有拖动，可点击删除贴纸
                        if (mIsDelete) {
                            // removeSticker only acts on the focused sticker, so a tap on the
                            // delete icon removes mStick only if it still has focus.
                            removeSticker(mStick);
                        } else if (mIsMove) {//移动，如果是焦点保持焦点，不是处理焦点
                            if (!mStick.isFocus()) {
                                setFocusSticker(mStick);
                            }
                        } else if (!mIsControl) {//点击旋转不做处理
                            mStick = null;//清除焦点
                            clearAllFocus();

                            // The tap may land on empty space; getSticker then returns null, and
                            // setFocusSticker(null) leaves every sticker unfocused.
                            mStick = getSticker(event.getX(), event.getY());//给选中的贴纸设置焦点
                            setFocusSticker(mStick);
                        }
                    }
                } else {//给选中的贴纸设置焦点
                    if (!mMoved) {
                        mStick = getSticker(event.getX(), event.getY());
                        setFocusSticker(mStick);
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsMove) {
                    float tx = event.getX() - mDownX;
                    float ty = event.getY() - mDownY;

                    // The finger's offset in view pixels is scaled by crop size over view size.
                    // For example, with a crop width of 500 and a view width of 1000, a 100 px
                    // drag moves the centre by 50.
                    mStick.setCenter(mTempCenterX + tx * mCropRectF.width() / getWidth(),
                            mTempCenterY + ty * mCropRectF.height() / getHeight());

                } else if (mIsControl) {
                    // mAngle is reread from the sticker on every move, so finalAngle is the
                    // current angle plus the rotation gathered since it was last applied.
                    mAngle = mStick.getAngle();

                    //旋转中心和手指接触点的距离
                    double distanceStart = Math.sqrt(Math.pow((mDownX - mCenterPoint.x), 2) + Math.pow((mDownY - mCenterPoint.y), 2));
                    double distanceMove = Math.sqrt(Math.pow((event.getX() - mCenterPoint.x), 2) + Math.pow((event.getY() - mCenterPoint.y), 2));
                    // Relative change in distance from the pivot. If the press was 100 px from the
                    // centre and the finger is now 150 px away, scale is 0.5 and the sticker
                    // becomes 1.5 times its press-time scale.
                    float scale = (float) ((distanceMove - distanceStart) / distanceStart);

                    float angle;
                    if (mCorrectAngle) {
                        // While a snap is held, the scale stays frozen at the value from the snap
                        // unless the finger changes the distance by more than 30%, which releases
                        // the snap.
                        if (Math.abs(scale) > 0.3) {
                            mHandler.removeMessages(MSG_ANGLE);
                            mCorrectAngle = false;
                        } else {
                            scale = mScale;
                        }
                    }

                    double angleA = Math.atan2(event.getY() - mCenterPoint.y,
                            event.getX() - mCenterPoint.x);
                    double angleB = Math.atan2(prePointF.y - mCenterPoint.y,
                            prePointF.x - mCenterPoint.x);
                    angle = (float) ((float) (angleA - angleB) * 180f / Math.PI);

                    // While a snap holds, the rotation is not applied, so mTempAngle keeps adding
                    // up the turn; a total beyond 10 degrees releases the snap.
                    mTempAngle += angle;
                    angle = mTempAngle;


                    float finalAngle = mAngle + angle;
                    if (mCorrectAngle && Math.abs(angle) > 10) {
                        mHandler.removeMessages(MSG_ANGLE);
                        mCorrectAngle = false;
                    }

                    boolean needCorrect = false;
                    // A snap happens only when the sticker starts between 5 and 85 degrees past a
                    // right angle and the new angle falls within 5 degrees of one, so a sticker
                    // already near a right angle can be turned away from it freely.
                    if (!mCorrectAngle && Math.abs(mAngle % 90f) >= 5
                            && Math.abs(mAngle % 90f) <= 85) {
                        if (Math.abs(finalAngle % 90f) < 5 || Math.abs(finalAngle % 90f) > 85) {
                            needCorrect = true;
                        }
                    }
                    if (needCorrect) {
                        // Rounds to the nearest multiple of 90. For example, 87 gives
                        // (int)(87/90)*90+90 = 90, and -183 has remainder -3, giving
                        // (int)(-183/90)*90 = -180.
                        if (finalAngle > 0) {
                            if (finalAngle % 90f < 5) {
                                finalAngle = (int) (finalAngle / 90) * 90;
                            } else if (finalAngle % 90f > 85) {
                                finalAngle = (int) (finalAngle / 90) * 90 + 90;
                            }
                        } else {
                            if (finalAngle % 90f > -5) {
                                finalAngle = (int) (finalAngle / 90) * 90;
                            } else if (finalAngle % 90f < -85) {
                                finalAngle = (int) (finalAngle / 90) * 90 - 90;
                            }
                        }

                        Vibrator vibrator = (Vibrator) this.mContext.getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibrator.vibrate(40);
                        }

                        // Holds the snapped angle for 500 ms, after which MSG_ANGLE clears the
                        // flag through mHandler.
                        mCorrectAngle = true;
                        mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                        mStick.setAngle(finalAngle);
                        mStick.setScale(mTempScale * (scale + 1));
                        mTempAngle = 0;
                        mScale = scale;

                    }

                    // Skipped while a snap holds, so the sticker stays at the snapped angle and
                    // scale.
                    if (!mCorrectAngle) {
                        mStick.setAngle(finalAngle);
                        mStick.setScale(mTempScale * (scale + 1));
                        mTempAngle = 0;
                    }


                }

                prePointF.set(event.getX(), event.getY());

                if (!mMoved) {
                    // More than 10 px along either axis from the press point turns the gesture
                    // into a drag, which stops the release from acting as a tap.
                    if (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10) {
                        mMoved = true;
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    private static final int MSG_ANGLE = 0x65;

    private boolean mCorrectAngle = false;

    private Runnable onLongListener = new Runnable() {
        @Override
        public void run() {
            mMoved = true;
        }
    };

    private boolean mMoved = false;

    private PointF prePointF = new PointF(0, 0);

    private float mTempAngle = 0f;
    private float mAngle = 0f;
    /**
     * The sticker the current gesture acts on; it persists between gestures and is usually the
     * focused one.
     */
    private StickerInfo mStick;
    private PointF mCenterPoint = new PointF();

    private float mScale;

    private float mTempCenterX, mTempCenterY;
    //按下时的缩放比例
    private float mTempScale;

    /**
     * Only ends the angle snap; returning false leaves the message to any further default
     * handling.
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


    /**
     * 判断手指按在什么位置
     */
    private void judgeStatue(MotionEvent event) {
        mDownX = event.getX();
        mDownY = event.getY();

        // Modes are reset on every press, so with no active sticker all three stay false and a
        // move does nothing.
        mIsMove = false;
        mIsDelete = false;
        mIsControl = false;

        mTempAngle = 0;
        mScale = 0;


        if (mStick == null) {
            return;
        }

        // The delete icon is checked before the rotate icon, so it wins where the two overlap.
        if (event.getX() > mDelBound.left && event.getX() < mDelBound.right &&
                event.getY() > mDelBound.top && event.getY() < mDelBound.bottom) {
            mIsDelete = true;
        } else if (event.getX() > mRotationRectF.left && event.getX() < mRotationRectF.right &&
                event.getY() > mRotationRectF.top && event.getY() < mRotationRectF.bottom) {
            mIsControl = true;
        } else {
            float[] point = new float[2];
            float[] pointStart = new float[]{event.getX(), event.getY()};
            Matrix matrix = new Matrix(mStick.getMatrix(mScaleOriginal));

            Matrix invertMatrix = new Matrix();
            // Maps the touch back into the sticker's bitmap coordinates; the PADDING margin is
            // then measured in bitmap pixels.
            matrix.invert(invertMatrix);
            invertMatrix.mapPoints(point, pointStart);
            Bitmap sticker = mStick.getStickerBitmap();
            if (point[0] > -PADDING && point[0] < sticker.getWidth() + PADDING &&
                    point[1] > -PADDING && point[1] < sticker.getHeight() + PADDING) {
                mIsMove = true;
            }
        }

    }


    /**
     * 获取按在那个贴纸上
     */
    public StickerInfo getSticker(float x, float y) {

        float[] mappedPoints = new float[2];
        float[] points = new float[]{x, y};

        // Searches from the end of the list and returns the first sticker whose bitmap contains
        // the point, with no padding, or null if none does.
        for (int i = mStickerList.size() - 1; i >= 0; i--) {
            StickerInfo sticker = mStickerList.get(i);
            Matrix matrix = new Matrix(sticker.getMatrix(mScaleOriginal));

            Matrix invertMatrix = new Matrix();
            matrix.invert(invertMatrix);
            invertMatrix.mapPoints(mappedPoints, points);
            Bitmap stickerBitmap = sticker.getStickerBitmap();
            if (mappedPoints[0] > 0 && mappedPoints[0] < stickerBitmap.getWidth() &&
                    mappedPoints[1] > 0 && mappedPoints[1] < stickerBitmap.getHeight()) {
                return sticker;
            }
        }

        return null;
    }


    /**
     * 添加贴纸
     */
    public void addSticker(StickerInfo sticker) {
        // At 50 stickers the new one is refused and a toast shows the limit; otherwise it becomes
        // the active, focused sticker.
        if (mStickerList.size() < MAX_NUM) {
            mStickerList.add(sticker);
            mIsChange = true;
            this.mStick = sticker;
            setFocusSticker(sticker);
            invalidate();
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.sticker_max, MAX_NUM),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void removeAllSticker() {
        for (int i = 0; i < mStickerList.size(); i++) {
            Bitmap bitmap = mStickerList.get(i).getBitmap();
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        mStickerList.clear();
        invalidate();
    }

    /**
     * 删除指定贴纸
     */
    public void removeSticker(StickerInfo stick) {
        if (stick.isFocus()) {

            Bitmap bitmap = stick.getBitmap();
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap.recycle();
            }
            mStickerList.remove(stick);
            if (mStick == stick)
                mStick = null;
            invalidate();
        }
    }

    private EditDataModel mDataModel;

    /**
     * 将使用过的贴纸或原始数据的贴纸列表恢复
     */
    public void restoreStickers(EditDataModel dataModel, ArrayList<StickerInfo> stickerList) {
        // Replaces the current stickers with the given list (null or empty leaves it empty) and
        // keeps a copy of the model's crop rectangle for scaling.
        mStickerList.clear();
        mIsChange = false;
        this.mDataModel = dataModel;
        if (stickerList != null && stickerList.size() > 0) {
            mStickerList.addAll(stickerList);
        }
        mCropRectF = new RectF(mDataModel.getCrop());
        invalidate();
    }


    /**
     * 清除所有焦点
     */
    public void clearAllFocus() {
        for (int i = 0; i < mStickerList.size(); i++) {
            StickerInfo sticker = mStickerList.get(i);
            sticker.setFocus(false);
        }
        invalidate();
    }

    /**
     * 设置贴纸焦点
     * 有焦点的贴纸，才可以做缩放，旋转等操作
     */
    public void setFocusSticker(StickerInfo sticker) {
        // Compares by reference, so passing null or a sticker not in the list unfocuses all of
        // them; it does not redraw by itself, and its callers do.
        for (int i = 0; i < mStickerList.size(); i++) {
            StickerInfo it_sticker = mStickerList.get(i);
            if (it_sticker == sticker) {
                it_sticker.setFocus(true);
            } else {
                it_sticker.setFocus(false);
            }
        }
    }

    public boolean isChange() {
        return mIsChange;
    }
}
