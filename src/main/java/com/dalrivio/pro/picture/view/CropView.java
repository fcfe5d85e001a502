/*
 * Shows an image inside a crop frame and lets the user pan it with one finger, pinch to scale and
 * twist to rotate with two, turn a degree dial below the frame, resize the frame by dragging its
 * corners, and tap a lock icon that blocks rotation. Edits are written straight into the shared
 * EditDataModel. setBitmap snapshots the model's values into fields, so isChange can compare
 * against them and restoreData can write them back. onDraw derives the frame rectangle from the
 * model's crop and the view size, and the touch handlers and drawing helpers share that rectangle,
 * the touch point and the active-corner state. setDataModel must be called before setBitmap, and
 * refresh(REFRESH_TYPE_RESET) forces the layout and the cached frame image to be rebuilt.
 */
package com.dalrivio.pro.picture.view;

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
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.lite.R;
import com.dalrivio.pro.picture.EditDataModel;
import com.dalrivio.publik.utils.Utils;

public class CropView extends View {

    private Context mContext;

    private EditDataModel mDataModel;

    /**
     * Four corner handle images ordered top-left, top-right, bottom-left, bottom-right; the index
     * is TYPE_CROP_INDICATOR_n minus one.
     */
    private Bitmap[] mCropIndicators;
    /**
     * Lock icons for the two lock states, the cached dial image and the cached frame-with-handles
     * image; refresh recycles the frame image so that it is rebuilt.
     */
    private Bitmap mLockingBitmap, mLockingNoBitmap, mDialyBitmap, mFrameBitmap;
    /**
     * Side length in pixels of the square lock icon, 22dp after init.
     */
    private int mLockingW;
    /**
     * mLockingRect is the lock icon's draw and tap area, mShowRect the frame on screen, and
     * mAngleRect the area above the frame bottom that is erased from the dial layer; an empty
     * mShowRect or mAngleRect makes onDraw set both again.
     */
    private Rect mLockingRect, mShowRect, mAngleRect;

    private Bitmap mBitmap;

    private Paint mBitmapPaint, mBgPaint, mFramePaint, mFramePaint2, mDialyPaint, mAnglePaint, mAngleTextPaint;

    /**
     * Height reserved under the frame for the dial; init replaces this default with 120dp.
     */
    private int mAngleHeight = 100;

    /**
     * Total margin around the frame, half on each side once centered; init replaces it with 30dp.
     */
    private int PADDING = 60;

    private Rect mBgRect = new Rect();

    /**
     * Y of the dial circle's bottom from the last drawAngle; pointerOne uses it to tell a dial
     * touch from a lock touch.
     */
    private float mIsDialY;
    /**
     * Frame rectangle on screen, (mStartX, mStartY) to (mEndX, mEndY), laid out in onDraw and used
     * by every hit test.
     */
    private int mStartX, mStartY;
    private float mEndX, mEndY;
    /**
     * Frame size on screen in pixels; zero in either means onDraw must lay the frame out again.
     */
    private float mWidth, mHeight;
    /**
     * Scratch rectangle reused to place each corner handle while the frame image is built.
     */
    private Rect mCropRect = new Rect();
    /**
     * Half the width and height of the corner handle image, so a box from corner minus this to
     * corner plus this centers the handle on the corner.
     */
    private int mBitmapW, mBitmapH;

    /**
     * Values copied from the model in setBitmap; touch edits change the model and not these, so
     * they stay the baseline for isChange and restoreData.
     */
    private float mCenterX = .5f, mCenterY = .5f, mAngle = 0, mScale = 1;
    /**
     * mIsLocking is toggled by tapping the lock icon; while set, the dial cannot be grabbed and
     * two-finger gestures only scale.
     */
    private boolean mIsMirrorH = false, mIsMirrorV = false, mIsLocking = false;
    private RectF mCrop = new RectF();

    /**
     * 原图在裁剪框中的原始大小
     */
    private float mOriginaScale = 1f;

    /**
     * Set when a one-finger gesture starts; a second finger clears it, so moves after lifting back
     * to one finger are ignored until the next down.
     */
    private boolean mPointerOne = false;

    /**
     * 是否转角度盘
     */
    private boolean mIsDial = false;

    /**
     * Delayed message that ends the hold after an angle snap.
     */
    private static final int MSG_ANGLE = 22;
    /**
     * mIsDownLock marks a press on the lock icon; mMoved marks that the press moved or was held
     * long, which stops the release from toggling the lock.
     */
    private boolean mIsDownLock = false, mMoved = false;


    /**
     * 角标的偏差
     */
    private int mCropIndicatorDeviation = 60;


    /**
     * Last touch point. During a corner drag it is the clamped position of the dragged corner, and
     * the two-finger code sets it to -1000,-1000 after a snap so the next move takes a new
     * baseline.
     */
    private float mDownX, mDownY;

    private OnCropListener mListener;

    /**
     * Smallest frame side in pixels that a corner drag may leave.
     */
    private int mMinFrame = 200;
    /**
     * True while a snapped angle is held: set when the angle lands on a multiple of 90, cleared
     * after 500 ms by MSG_ANGLE or once the gesture moves far enough away.
     */
    private boolean mCorrectAngle = false;
    /**
     * Finger distance and finger-line angle when the pinch began; each move compares against them.
     */
    private double mStartLen;
    private int mStartAngle = 0;
    /**
     * Model angle and scale at the start of a gesture, to which the relative turn and the pinch
     * ratio are applied.
     */
    private float mTempAngle = 0, mTempDisf = 1;
    private static final float MIN_SCALE = 0.3f;
    private static final float MAX_SCALE = 3f;
    /**
     * True while the image is dragged or pinched or a corner is held; drawBitmap then draws the
     * whole transformed image instead of the cut result.
     */
    private boolean mEditing = false;

    /**
     * DST_OUT mode that erases the dial wherever it overlaps mAngleRect.
     */
    private PorterDuffXfermode mXfermode;
    private int mBgColor;

    public CropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Ends the angle snap hold when the delayed MSG_ANGLE arrives.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_ANGLE:
                    mCorrectAngle = false;
                    break;
            }
            return false;
        }
    });

    /**
     * Posted for one second when the lock icon is pressed; marking the press as moved keeps a long
     * hold from toggling the lock on release.
     */
    private Runnable onLongListener = new Runnable() {
        public void run() {
            mMoved = true;
        }
    };

    /**
     * Loads the images and builds the paints; dp sizes are converted to pixels here and replace
     * the field defaults above.
     */
    private void init(Context context) {
        this.mContext = context;
        mAngleHeight = CoreUtils.dip2px(this.mContext, 120);
        PADDING = CoreUtils.dip2px(this.mContext, 30);
        mCropIndicators = new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.vepub_video_crop_top_left),
                BitmapFactory.decodeResource(getResources(), R.drawable.vepub_video_crop_top_right),
                BitmapFactory.decodeResource(getResources(), R.drawable.vepub_video_crop_bottom_left),
                BitmapFactory.decodeResource(getResources(), R.drawable.vepub_video_crop_bottom_right),
        };
        mBitmapW = mCropIndicators[0].getWidth() / 2;
        mBitmapH = mCropIndicators[0].getHeight() / 2;
        mLockingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_picture_locking);
        mLockingNoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_picture_locking_no);
        mLockingW = CoreUtils.dip2px(this.mContext, 22);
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


        mFramePaint.setColor(Color.WHITE);
        mFramePaint2 = new Paint();
        mFramePaint2.setAntiAlias(true);
        mFramePaint2.setStyle(Paint.Style.STROKE);
        mFramePaint2.setStrokeWidth(8);
        mFramePaint2.setColor(Color.BLACK);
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

    /**
     * Reads the model at once, so setDataModel must come first. Snapshots the model's transform,
     * crop, mirror flags and background color, clears the lock, and resets the layout so the frame
     * is sized for the model's crop.
     */
    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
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
     * Frees the bitmaps this view decoded or built and drops pending snap messages; the image
     * passed to setBitmap is not recycled here. Drawing uses the freed handle and lock images, so
     * this belongs after the view's last draw.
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
     * Writes the snapshot taken in setBitmap back into the model, undoing the edits made through
     * this view since then.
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
     * Compares the model with the snapshot from setBitmap. Only the crop's width and height are
     * compared, so a crop that moved without resizing counts as unchanged.
     */
    public boolean isChange() {
        return mCenterX != mDataModel.getCenterX() || mCenterY != mDataModel.getCenterY() || mIsMirrorH != mDataModel.isMirrorH()
                || mIsMirrorV != mDataModel.isMirrorV() || mAngle != mDataModel.getAngle() || mScale != mDataModel.getScale()
                || mCrop.width() != mDataModel.getCrop().width() || mCrop.height() != mDataModel.getCrop().height()
                || mBgColor != mDataModel.getBgColor();
    }

    /**
     * Must precede setBitmap; onDraw draws only the background until both model and bitmap are
     * set.
     */
    public void setDataModel(EditDataModel dataModel) {
        this.mDataModel = dataModel;
        invalidate();
    }

    public void setListener(OnCropListener listener) {
        this.mListener = listener;
    }

    /**
     * Notified when a touch lands on one of the frame's corner handles.
     */
    public interface OnCropListener {
        void onClickCropIndicator();
    }

    /**
     * 刷新
     *
     * @param type {@link #REFRESH_TYPE_ANGLE}
     */
    public void refresh(int type) {
        // RESET and SCALE both drop the cached frame image, zero the frame size and rectangles and
        // clear the active corner, so the next onDraw lays the frame out again from the model's
        // crop; the other types only redraw.
        switch (type) {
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
            case REFRESH_TYPE_MIRROR:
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

    public static final int REFRESH_TYPE_RESET = 0, REFRESH_TYPE_ANGLE = 2, REFRESH_TYPE_SCALE = 3, REFRESH_TYPE_MIRROR = 1, REFRESH_TYPE_BACKGROUND = 4;

    /**
     * Lays out the frame after each reset, then paints in order the view background, the model's
     * background color inside the frame, the image, the dial unless a corner is dragged, and the
     * frame.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same paint is switched to the model's background color further down, so the dark
        // view color is set again on every draw.
        mBgPaint.setColor(Color.parseColor("#202020"));
        if (mBgRect.width() == 0) {
            mBgRect.set(0, 0, getWidth(), getHeight());
        }
        canvas.drawRect(mBgRect, mBgPaint);
        if (mDataModel == null || mBitmap == null) {
            return;
        }
        // Sizes the frame to the crop's aspect ratio in original-image pixels and fits it into the
        // view minus PADDING and the dial area. For a full crop of a 4000x3000 image in a
        // 1080x1920 view with PADDING 90 and mAngleHeight 360: ratio 1.333, width 990, height
        // 742.5 (under the 1470 limit), so the frame starts at x 45 and y 408, centered in the
        // space above the dial.
        if (mWidth == 0 || mHeight == 0) {
            RectF crop = mDataModel.getCrop();
            mWidth = crop.width() * mDataModel.getOriginalW();
            mHeight = crop.height() * mDataModel.getOriginalH();
            float aspectRatio = mWidth / mHeight;
            // Landscape frames fill the width first and shrink if too tall; square and portrait
            // ones fill the height first and shrink if too wide.
            if (mWidth > mHeight) {
                mWidth = getWidth() - PADDING;
                mHeight = mWidth / aspectRatio;
                if (mHeight > (getHeight() - PADDING - mAngleHeight)) {
                    mHeight = getHeight() - PADDING - mAngleHeight;
                    mWidth = mHeight * aspectRatio;
                }
            } else {
                mHeight = getHeight() - PADDING - mAngleHeight;
                mWidth = mHeight * aspectRatio;
                if (mWidth > (getWidth() - PADDING)) {
                    mWidth = getWidth() - PADDING;
                    mHeight = mWidth / aspectRatio;
                }
            }
            mStartX = (int) ((getWidth() - mWidth) / 2);
            mStartY = (int) ((getHeight() - mAngleHeight - mHeight) / 2);
            mEndX = mStartX + mWidth;
            mEndY = mStartY + mHeight;
        }
        // The shown area and the dial's erase area follow the frame and are rebuilt only after
        // refresh has cleared them.
        if (mShowRect.width() == 0 || mAngleRect.width() == 0) {
            mShowRect.set(mStartX, mStartY, (int) mEndX, (int) mEndY);
            mAngleRect.set(0, 0, getWidth(), (int) mEndY);
        }
        mBgPaint.setColor(mDataModel.getBgColor());
        canvas.drawRect(mShowRect, mBgPaint);
        drawBitmap(canvas);
        if (mTypeCropIndicator == 0) {
            drawAngle(canvas);
        }
        drawFrame(canvas);
    }

    /**
     * Draws the rotation dial, turned by the model angle, as the cap of a circle that shows below
     * the frame, then a pointer triangle and the lock icon beneath it. The tick image is built
     * once at view size and reused.
     */
    private void drawAngle(Canvas canvas) {
        canvas.save();
        // Dial radius: the ticks sit 20 pixels inside half the view width.
        float R = getWidth() / 2f  - 20;
        if (mDialyBitmap == null || mDialyBitmap.isRecycled()) {
            mDialyBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(mDialyBitmap);
            tempCanvas.save();
            tempCanvas.translate(getWidth() / 2f  , getHeight() / 2f );
            // 180 ticks 2 degrees apart make a full circle; every fifth tick, that is every 10
            // degrees, is larger and labelled. Labels past 180 are shown as negative, so tick 100
            // at 200 degrees reads -160.
            for (int i = 0; i < 180; i++) {
                if (i % 5 == 0) {
                    tempCanvas.drawCircle(0, R, 8, mAnglePaint);
                    int angle = i * 2 > 180 ? i * 2 - 360 : i * 2;
                    String label = String.valueOf(angle);
                    Rect rect = new Rect();
                    mAngleTextPaint.getTextBounds(label, 0, label.length(), rect);
                    tempCanvas.drawText(label, -rect.width() / 2f , R - rect.height(), mAngleTextPaint);
                } else {
                    tempCanvas.drawCircle(0, R, 4, mAnglePaint);
                }
                tempCanvas.rotate(-2);
            }
            tempCanvas.restore();
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(mDataModel.getAngle(), getWidth() / 2f , getHeight() / 2f );
        // disf is the square of d, the half-width at which the circle should cross the frame
        // bottom, at least a quarter of the view width. Using half the view width as the radius,
        // the dial center is moved to mEndY minus sqrt(w*w/4 - d*d). With a 1080-wide view and d
        // of 480 that is about 247 pixels above the frame bottom, so only the part below it stays
        // after the erase.
        float disf = (float) Math.pow(Math.max((mWidth - mBitmapW) / 2f, getWidth() / 4f), 2);

        float y = -(float) (getHeight() / 2f  - (mEndY - Math.sqrt(getWidth() * getWidth() / 4f - disf)));
        // Only a downward shift is capped; an upward one is kept as computed.
        if (y > 0) {
            y = Math.min((getHeight() - getWidth()) / 2f - 60 - mLockingNoBitmap.getHeight(), y);
        }
        matrix.postTranslate(0, y);
        // The dial goes into its own layer so that DST_OUT erases only the dial above mEndY, not
        // the image and background already on the canvas.
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(mDialyBitmap, matrix, mDialyPaint);
        mDialyPaint.setXfermode(mXfermode);
        canvas.drawRect(mAngleRect, mDialyPaint);
        mDialyPaint.setXfermode(null);
        canvas.restoreToCount(layerId);
        // Bottom of the dial circle on screen, used to place the pointer and lock icon and, in
        // pointerOne, to bound the dial's touch area.
        mIsDialY = getHeight() / 2f + R + y;
        Path pathTri = new Path();
        pathTri.moveTo(getWidth() / 2f , mIsDialY + 30);
        pathTri.lineTo(getWidth() / 2f - 15, mIsDialY + 50);
        pathTri.lineTo(getWidth() / 2f + 15, mIsDialY + 50);
        pathTri.close();
        canvas.drawPath(pathTri, mAnglePaint);
        // Lock icon square centered under the pointer; the same rectangle is the tap target in
        // pointerOne.
        mLockingRect.set((int) (getWidth() / 2f  - mLockingW / 2f ), (int) (mIsDialY + 80),
                (int) (getWidth() / 2f  + mLockingW / 2f ), (int) (mIsDialY + 80 + mLockingW));
        canvas.drawBitmap(mIsLocking ? mLockingBitmap : mLockingNoBitmap, null, mLockingRect, mBitmapPaint);
        canvas.restore();
    }

    /**
     * Without a corner drag, draws the cached frame image: a white border over a wider black one
     * and a handle centered on each corner. During a drag, drawLine draws the live frame instead.
     */
    private void drawFrame(Canvas canvas) {
        canvas.save();
        if (mTypeCropIndicator == 0) {
            // A view with no size yet cannot back a bitmap, so no frame is drawn.
            if (getWidth() <= 0 || getHeight() <= 0) {
                return;
            }
            // The frame image is built at the current frame position and reused until refresh
            // recycles it, so any frame change must go through refresh.
            if (mFrameBitmap == null || mFrameBitmap.isRecycled()) {
                mFrameBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas tempCanvas = new Canvas(mFrameBitmap);
                tempCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Path path = new Path();
                path.moveTo(mStartX, mStartY);
                path.lineTo(mStartX, mEndY);
                path.lineTo(mEndX, mEndY);
                path.lineTo(mEndX, mStartY);
                path.close();
                mFramePaint2.setStrokeWidth(8);
                tempCanvas.drawPath(path, mFramePaint2);
                mFramePaint.setStrokeWidth(6);
                tempCanvas.drawPath(path, mFramePaint);
                // Each handle image is drawn into a box of its own size centered on one corner.
                mCropRect.set(mStartX - mBitmapW, mStartY - mBitmapH,
                        mStartX + mBitmapW, mStartY + mBitmapH);
                tempCanvas.drawBitmap(mCropIndicators[0], null, new Rect(mCropRect), null);
                mCropRect.set((int) (mEndX - mBitmapW), mStartY - mBitmapH,
                        (int) (mEndX + mBitmapW), mStartY + mBitmapH);
                tempCanvas.drawBitmap(mCropIndicators[1], null, new Rect(mCropRect), null);
                mCropRect.set(mStartX - mBitmapW, (int) (mEndY - mBitmapH),
                        mStartX + mBitmapW, (int) (mEndY + mBitmapH));
                tempCanvas.drawBitmap(mCropIndicators[2], null, new Rect(mCropRect), null);
                mCropRect.set((int) (mEndX - mBitmapW), (int) (mEndY - mBitmapH),
                        (int) (mEndX + mBitmapW), (int) (mEndY + mBitmapH));
                tempCanvas.drawBitmap(mCropIndicators[3], null, new Rect(mCropRect), null);
            }
            // Drawn at 0,0 because the image is view-sized and the frame was drawn in screen
            // coordinates.
            canvas.drawBitmap(mFrameBitmap, 0, 0, null);
        } else {
            drawLine(canvas);
        }
        canvas.restore();
    }

    /**
     * Builds the image transform in source pixels: mirrors, then the model scale about the image
     * center, rotation about the crop center, and a shift by the model center's offset from 0.5 in
     * image sizes; a center x of 0.6 on a 2000-pixel-wide image shifts it 200 pixels right.
     */
    private void drawBitmap(Canvas canvas) {
        Matrix matrix = new Matrix();
        boolean mirrorH = mDataModel.isMirrorH();
        // isMirrorV negates x, flipping across the vertical axis, and isMirrorH negates y.
        if (mDataModel.isMirrorV()) {
            matrix.postScale(-1, 1, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
        }
        if (mirrorH) {
            matrix.postScale(1, -1, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
        }
        // At rest the result is rendered offscreen at source size, cut to the crop's width and
        // height fractions from the top-left, and stretched into the frame, so nothing outside the
        // crop shows.
        if (mTypeCropIndicator == 0 && !mEditing) {
            matrix.postScale(mDataModel.getScale(), mDataModel.getScale(), mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
            RectF crop = mDataModel.getCrop();
            matrix.postRotate(mDataModel.getAngle(), crop.centerX() * mBitmap.getWidth(), crop.centerY() * mBitmap.getHeight());
            matrix.postTranslate((mDataModel.getCenterX() - .5f) * mBitmap.getWidth(), (mDataModel.getCenterY() - .5f) * mBitmap.getHeight());

            Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(bitmap);
            tempCanvas.drawBitmap(mBitmap, matrix, mBitmapPaint);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) (bitmap.getWidth() * mDataModel.getCrop().width())
                    , (int) (bitmap.getHeight() * mDataModel.getCrop().height()));
            canvas.drawBitmap(bitmap, null, mShowRect, mBitmapPaint);
        } else {
            // While editing, the whole image is drawn straight to screen with the extra scale
            // mOriginaScale, which maps the crop width onto mWidth pixels, then moved to the frame
            // corner, so parts outside the frame stay visible. With a 990-wide frame, crop width 1
            // and a 1980-wide image it is 0.5. The corner-drag release reads this value.
            mOriginaScale = mWidth / mDataModel.getCrop().width() / mBitmap.getWidth();
            matrix.postScale(mDataModel.getScale(), mDataModel.getScale(), mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
            RectF crop = mDataModel.getCrop();
            matrix.postRotate(mDataModel.getAngle(), crop.centerX() * mBitmap.getWidth(), crop.centerY() * mBitmap.getHeight());
            matrix.postTranslate((mDataModel.getCenterX() - .5f) * mBitmap.getWidth(), (mDataModel.getCenterY() - .5f) * mBitmap.getHeight());
            matrix.postScale(mOriginaScale, mOriginaScale);
            matrix.postTranslate(mStartX, mStartY);
            canvas.drawBitmap(mBitmap, matrix, mBitmapPaint);
        }

    }

    /**
     * 未选中
     */
    private final static int TYPE_CROP_INDICATOR_NONE = 0,
            TYPE_CROP_INDICATOR_1 = 1,
            TYPE_CROP_INDICATOR_2 = 2,
            TYPE_CROP_INDICATOR_3 = 3,
            TYPE_CROP_INDICATOR_4 = 4;

    /**
     * 0 when no corner handle is active, else 1 to 4 for top-left, top-right, bottom-left,
     * bottom-right.
     */
    private int mTypeCropIndicator = TYPE_CROP_INDICATOR_NONE;

    /**
     * Routes by finger count: one finger pans, turns the dial, drags a corner or taps the lock;
     * two fingers pinch and rotate. Other counts are not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getPointerCount()) {
            case 1:
                return pointerOne(event);
            case 2:
                return pointerTwo(event);
        }
        return false;
    }

    /**
     * Pinch-to-scale and twist-to-rotate, writing scale and angle into the model on each move
     * relative to the baseline taken when the second finger went down.
     */
    private boolean pointerTwo(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                break;
            // Takes the baseline and clears corner and one-finger state. Editing starts only if
            // both fingers are inside the frame; otherwise false is returned with the baseline
            // already set.
            case MotionEvent.ACTION_POINTER_DOWN:
                mPointerOne = false;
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
                break;
            // Any finger lifting ends editing and cancels a pending snap hold.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mEditing = false;
                mCorrectAngle = false;
                mHandler.removeMessages(MSG_ANGLE);
                return false;
            case MotionEvent.ACTION_MOVE:
                double endLen = getDistance(event);
                float disf = mDataModel.getScale();
                // After a snap the down point was set to -1000,-1000, so this move takes a fresh
                // baseline from the snapped angle and current scale, and further twisting is
                // measured from the snapped position.
                if (mDownX == -1000 && mDownY == -1000) {
                    mStartLen = endLen;
                    mStartAngle = getDeg(event);
                    mTempAngle = mDataModel.getAngle();
                    mTempDisf = mDataModel.getScale();
                    mDownX = 0;
                    mDownY = 0;
                }
                // Ratio of the finger distance to the baseline. During a snap hold the scale
                // changes only once the ratio leaves 0.7 to 1.3, which also ends the hold; until
                // then it stays at the model's.
                float scale = (float) (endLen / mStartLen);
                if (mCorrectAngle && (scale < 0.7 || scale > 1.3)) {
                    mHandler.removeMessages(MSG_ANGLE);
                    mCorrectAngle = false;
                    disf = mTempDisf * scale;
                } else if (!mCorrectAngle) {
                    disf = mTempDisf * scale;
                }
                // A pinch to a tenth of the start distance at scale 1 gives 0.1, clamped up to
                // 0.3.
                if (disf <= MIN_SCALE) {
                    disf = MIN_SCALE;
                } else if (disf >= MAX_SCALE) {
                    disf = MAX_SCALE;
                }
                if (mIsLocking) {
                    mDataModel.setScale(disf);
                } else {
                    // New angle is the baseline plus how far the finger line has turned, truncated
                    // to whole degrees; a hold ends once the line turns more than 10 degrees from
                    // the baseline.
                    int angle = (int) (mTempAngle + getDeg(event) - mStartAngle);
                    if (mCorrectAngle
                            && Math.abs(getDeg(event) - mStartAngle) > 10) {
                        mHandler.removeMessages(MSG_ANGLE);
                        mCorrectAngle = false;
                    }
                    // A snap is wanted only when the model angle is not yet within 5 degrees of a
                    // multiple of 90 and the new angle is, so the angle snaps once on arrival and
                    // can later be moved off again.
                    boolean need = false;
                    if (Math.abs(mDataModel.getAngle() % 90) < 5
                            || Math.abs(mDataModel.getAngle() % 90) > 85) {
                        need = false;
                    } else {
                        int an = angle % 90;
                        if (Math.abs(an) < 5 || Math.abs(an) > 85) {
                            need = true;
                        } else {
                            need = false;
                        }
                    }
                    if (!mCorrectAngle && need) {
                        // Integer division truncates toward zero, so 87 becomes 90, 92 becomes 90,
                        // -3 becomes 0 and -88 becomes -90.
                        if (angle > 0) {
                            if (angle % 90 < 5) {
                                angle = (angle / 90) * 90;
                            } else if (angle % 90 > 85) {
                                angle = (angle / 90) * 90 + 90;
                            }
                        } else {
                            if (angle % 90 > -5) {
                                angle = (angle / 90) * 90;
                            } else if (angle % 90 < -85) {
                                angle = (angle / 90) * 90 - 90;
                            }
                        }
                        // A snap vibrates, starts a 500 ms hold and writes the snapped angle with
                        // the current scale.
                        Utils.onVibrator(getContext());
                        mCorrectAngle = true;
                        mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                        mDownX = -1000;
                        mDownY = -1000;
                        mDataModel.setScale(disf);
                        mDataModel.setAngle(angle);
                    }
                    // Without a hold the angle and scale follow the fingers; during a hold this
                    // move writes neither.
                    if (!mCorrectAngle) {
                        mDataModel.setScale(disf);
                        mDataModel.setAngle(angle);
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * The down event decides the one-finger gesture from where it lands: a corner handle, inside
     * the frame to pan, the dial below the frame, or the lock icon; move and up then act on that
     * choice.
     */
    private boolean pointerOne(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMoved = false;
                mIsDownLock = false;
                mIsDial = false;
                mPointerOne = true;
                mCorrectAngle = false;
                mTempAngle = mDataModel.getAngle();
                mTypeCropIndicator = TYPE_CROP_INDICATOR_NONE;
                // isCropIndicator() always runs first, since it also picks the touched corner
                boolean isDown = !(isCropIndicator() || (mDownX >= mStartX
                        && mDownX <= mEndX && mDownY >= mStartY && mDownY <= mEndY));
                // Outside frame and handles the touch starts the dial when unlocked, below the
                // frame, above the dial bottom plus 40 and within 40% of the frame width from the
                // view center, or presses the lock icon. Anything else returns false, so the rest
                // of this gesture is not delivered here.
                if (isDown) {
                    if (!mIsLocking && mDownY < mIsDialY + 40 && mDownY > mEndY && Math.abs(mDownX - getWidth() / 2f) < mWidth * 0.4f) {
                        mIsDial = true;
                        return true;
                    } else if (mDownX > mLockingRect.left && mDownX < mLockingRect.right && mDownY > mLockingRect.top && mDownY < mLockingRect.bottom) {
                        mIsDownLock = true;
                        removeCallbacks(onLongListener);
                        postDelayed(onLongListener, 1000);
                        return true;
                    }
                    return false;
                } else {
                    // Touching a handle notifies the listener; a handle or frame touch both start
                    // editing.
                    if (mTypeCropIndicator != TYPE_CROP_INDICATOR_NONE) {
                        if (mListener != null) {
                            mListener.onClickCropIndicator();
                        }
                    }
                    mEditing = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Ignored once a second finger has joined this gesture.
                if (!mPointerOne) {
                    return false;
                }
                if (mIsDial) {
                    // Turn of the finger in degrees around the view center since the down point,
                    // from the difference of two atan2 angles, added to the angle at down.
                    float dif = (float) ((float) (Math.atan2(event.getY() - getHeight() / 2f, event.getX() -
                            getWidth() / 2f) - Math.atan2(mDownY - getHeight() / 2f, mDownX - getWidth() / 2f)) * 180 / Math.PI);
                    float angle = mTempAngle + dif;
                    // A held snap is released once the finger moves the angle more than 10 degrees
                    // from the model's.
                    if (mCorrectAngle && Math.abs(mDataModel.getAngle() - angle) > 10) {
                        mHandler.removeMessages(MSG_ANGLE);
                        mCorrectAngle = false;
                    }
                    boolean need = false;
                    // Same snapping rule as the two-finger rotation on float angles; the int cast
                    // drops the fraction before the multiple of 90 is formed, so 86.4 becomes 90
                    // and -2.5 becomes 0.
                    if (!mCorrectAngle && (Math.abs(mDataModel.getAngle() % 90) >= 5
                            && Math.abs(mDataModel.getAngle() % 90) <= 85)) {
                        float an = angle % 90;
                        if (Math.abs(an) < 5 || Math.abs(an) > 85) {
                            need = true;
                        } else {
                            need = false;
                        }
                    }
                    if (need) {
                        if (angle > 0) {
                            if (angle % 90 < 5) {
                                angle = (int) (angle / 90) * 90;
                            } else if (angle % 90 > 85) {
                                angle = (int) (angle / 90) * 90 + 90;
                            }
                        } else {
                            if (angle % 90 > -5) {
                                angle = (int) (angle / 90) * 90;
                            } else if (angle % 90 < -85) {
                                angle = (int) (angle / 90) * 90 - 90;
                            }
                        }
                        Utils.onVibrator(getContext());
                        mCorrectAngle = true;
                        mHandler.removeMessages(MSG_ANGLE);
                        mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                        mDataModel.setAngle(angle);
                    }
                    if (!mCorrectAngle) {
                        mDataModel.setAngle(angle);
                    }
                } else if (mTypeCropIndicator != TYPE_CROP_INDICATOR_NONE) {//角标
                    // The dragged corner follows the finger, clamped to stay inside the original
                    // frame and at least mMinFrame from the opposite edges; dragging the top-left
                    // corner of a frame ending at x 1035 to x 1000 stops it at 835.
                    mDownX = event.getX();
                    mDownY = event.getY();
                    if (mTypeCropIndicator == TYPE_CROP_INDICATOR_1) {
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
                    } else if (mTypeCropIndicator == TYPE_CROP_INDICATOR_2) {
                        if (mDownX < (mStartX + mMinFrame)) {
                            mDownX = mStartX + mMinFrame;
                        } else if (mDownX > mEndX) {
                            mDownX = mEndX;
                        }
                        if (mDownY < mStartY) {
                            mDownY = mStartY;
                        } else if (mDownY > mEndY - mMinFrame) {
                            mDownY = mEndY - mMinFrame;
                        }
                    } else if (mTypeCropIndicator == TYPE_CROP_INDICATOR_3) {
                        if (mDownX < mStartX) {
                            mDownX = mStartX;
                        } else if (mDownX > mEndX - mMinFrame) {
                            mDownX = mEndX - mMinFrame;
                        }
                        if (mDownY < (mStartY + mMinFrame)) {
                            mDownY = mStartY + mMinFrame;
                        } else if (mDownY > mEndY) {
                            mDownY = mEndY;
                        }
                    } else if (mTypeCropIndicator == TYPE_CROP_INDICATOR_4) {
                        if (mDownX < (mStartX + mMinFrame)) {
                            mDownX = mStartX + mMinFrame;
                        } else if (mDownX > mEndX) {
                            mDownX = mEndX;
                        }
                        if (mDownY < (mStartY + mMinFrame)) {
                            mDownY = mStartY + mMinFrame;
                        } else if (mDownY > mEndY) {
                            mDownY = mEndY;
                        }
                    }
                } else if (!mIsDownLock) {
                    // Pan: the finger's pixel step becomes a change of the model center in crop
                    // units; with a 990-wide frame and crop width 1, a 99-pixel drag adds 0.1 to
                    // center x. The down point moves on so each move adds only its own step.
                    float difX = event.getX() - mDownX;
                    float difY = event.getY() - mDownY;
                    float nCenterX = difX * mDataModel.getCrop().width() / mWidth;
                    float nCenterY = difY * mDataModel.getCrop().height() / mHeight;
                    mDataModel.setCenterX(mDataModel.getCenterX() + nCenterX);
                    mDataModel.setCenterY(mDataModel.getCenterY() + nCenterY);
                    mDownX = event.getX();
                    mDownY = event.getY();
                }
                // Moving over 10 pixels from the down point counts as moved, which keeps a lock
                // press from toggling on release.
                if (!mMoved && (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10)) {
                    mMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A lock icon press that neither moved nor was held toggles the lock.
                if (!mMoved && mIsDownLock) {
                    mIsLocking = !mIsLocking;
                }
                // Without a corner drag, release only ends editing.
                if (mTypeCropIndicator == TYPE_CROP_INDICATOR_NONE) {
                    mEditing = false;
                    invalidate();
                    return true;
                }
                // Turns the dragged frame into a new crop anchored at 0,0; the old crop's right
                // and bottom serve as its width and height, matching crops stored here, which
                // start at 0,0.
                RectF crop = new RectF(mDataModel.getCrop());
                //1 裁剪框大小
                float nWidth = mFrameW / mWidth * crop.right;
                float nHeight = mFrameH / mHeight * crop.bottom;
                // The longer side becomes 1 and the other keeps the frame's ratio; the zoom that
                // follows is the new crop width over the old width's kept share. A 990x990 frame
                // of crop (0,0,1,1) dragged to 495x990 gives crop (0,0,0.5,1) and zoom 1; dragged
                // to 495x495 it gives crop (0,0,1,1) and zoom 2.
                if (nWidth / nHeight > 1) {
                    mDataModel.setCrop(new RectF(0, 0, 1, nHeight / nWidth));
                } else {
                    mDataModel.setCrop(new RectF(0, 0, nWidth / nHeight, 1));
                }
                //2 缩放比例，图片原图与裁剪框匹配
                float scale = (mDataModel.getCrop().width() / (crop.width() * mFrameW / mWidth));
                // Source-pixel centers: the image center, about which the zoom is applied, and the
                // new crop's center.
                float oldCenterX = mBitmap.getWidth() / 2f;
                float oldCenterY = mBitmap.getHeight() / 2f;
                float currentCenterX = mDataModel.getCrop().centerX() * mBitmap.getWidth();
                float currentCenterY = mDataModel.getCrop().centerY() * mBitmap.getHeight();
                float centerX, centerY;
                // Screen center of the new frame, halfway between the dragged corner and the fixed
                // opposite corner.
                if (mTypeCropIndicator == TYPE_CROP_INDICATOR_1) {
                    centerX = (mDownX + mEndX) / 2f;
                    centerY = (mDownY + mEndY) / 2f;
                } else if (mTypeCropIndicator == TYPE_CROP_INDICATOR_2) {
                    centerX = (mDownX + mStartX) / 2f;
                    centerY = (mDownY + mEndY) / 2f;
                } else if (mTypeCropIndicator == TYPE_CROP_INDICATOR_3) {
                    centerX = (mDownX + mEndX) / 2f;
                    centerY = (mDownY + mStartY) / 2f;
                } else if (mTypeCropIndicator == TYPE_CROP_INDICATOR_4) {
                    centerX = (mDownX + mStartX) / 2f;
                    centerY = (mDownY + mStartY) / 2f;
                } else {
                    centerX = currentCenterX;
                    centerY = currentCenterY;
                }
                // Maps that point back to source pixels by undoing the frame offset, mOriginaScale
                // and the center shift, then applies the zoom about the image center.
                float ncenterX = (centerX - mStartX) / mOriginaScale - (mDataModel.getCenterX() - .5f) * mBitmap.getWidth();
                float ncenterY = (centerY - mStartY) / mOriginaScale - (mDataModel.getCenterY() - .5f) * mBitmap.getHeight();
                ncenterX = (ncenterX - oldCenterX) * scale + oldCenterX;
                ncenterY = (ncenterY - oldCenterY) * scale + oldCenterY;
                // The point's offset from the new crop's center, in image widths and heights, is
                // subtracted from 0.5 to give the new model center.
                float nnnx = (ncenterX - currentCenterX) / mBitmap.getWidth();
                float nnny = (ncenterY - currentCenterY) / mBitmap.getHeight();
                mDataModel.setCenterX(.5f - nnnx);
                mDataModel.setCenterY(.5f - nnny);
                // The zoom multiplies the existing scale, and the reset makes onDraw size the
                // frame for the new crop.
                mDataModel.setScale(mDataModel.getScale() * scale);
                refresh(REFRESH_TYPE_RESET);
                mEditing = false;
                mTypeCropIndicator = TYPE_CROP_INDICATOR_NONE;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Draws the frame during a corner drag: the original frame thin in yellow over black, the new
     * frame between the dragged corner and its opposite corner, and a rule-of-thirds grid inside
     * it. It stores that frame's size in mFrameW and mFrameH, which the release handler reads, so
     * the size comes from the last draw.
     */
    private void drawLine(Canvas canvas) {
        Path path = new Path();
        path.moveTo(mStartX, mStartY);
        path.lineTo(mStartX, mEndY);
        path.lineTo(mEndX, mEndY);
        path.lineTo(mEndX, mStartY);
        path.close();

        Path pathTri = new Path();
        Path pathLine = new Path();

        if (mTypeCropIndicator == TYPE_CROP_INDICATOR_1) {//白线在黑线上
            pathTri.moveTo(mDownX, mDownY);
            pathTri.lineTo(mDownX, mEndY);
            pathTri.lineTo(mEndX, mEndY);
            pathTri.lineTo(mEndX, mDownY);
            pathTri.close();
            pathLine.moveTo(mDownX + (mEndX - mDownX) / 3f, mDownY);
            pathLine.lineTo(mDownX + (mEndX - mDownX) / 3f, mEndY);
            pathLine.moveTo(mDownX + (mEndX - mDownX) / 3f * 2, mDownY);
            pathLine.lineTo(mDownX + (mEndX - mDownX) / 3f * 2, mEndY);
            pathLine.moveTo(mDownX, mDownY + (mEndY - mDownY) / 3f);
            pathLine.lineTo(mEndX, mDownY + (mEndY - mDownY) / 3f);
            pathLine.moveTo(mDownX, mDownY + (mEndY - mDownY) / 3f * 2);
            pathLine.lineTo(mEndX, mDownY + (mEndY - mDownY) / 3f * 2);
            mFrameW = mEndX - mDownX;
            mFrameH = mEndY - mDownY;
        } else if (mTypeCropIndicator == TYPE_CROP_INDICATOR_2) {//白线在黑线上
            pathTri.moveTo(mStartX, mDownY);
            pathTri.lineTo(mStartX, mEndY);
            pathTri.lineTo(mDownX, mEndY);
            pathTri.lineTo(mDownX, mDownY);
            pathTri.close();
            pathLine.moveTo(mStartX + (mDownX - mStartX) / 3f, mDownY);
            pathLine.lineTo(mStartX + (mDownX - mStartX) / 3f, mEndY);
            pathLine.moveTo(mStartX + (mDownX - mStartX) / 3f * 2, mDownY);
            pathLine.lineTo(mStartX + (mDownX - mStartX) / 3f * 2, mEndY);
            pathLine.moveTo(mStartX, mDownY + (mEndY - mDownY) / 3f);
            pathLine.lineTo(mDownX, mDownY + (mEndY - mDownY) / 3f);
            pathLine.moveTo(mStartX, mDownY + (mEndY - mDownY) / 3f * 2);
            pathLine.lineTo(mDownX, mDownY + (mEndY - mDownY) / 3f * 2);
            mFrameW = mDownX - mStartX;
            mFrameH = mEndY - mDownY;
        } else if (mTypeCropIndicator == TYPE_CROP_INDICATOR_3) {//白线在黑线上
            pathTri.moveTo(mDownX, mStartY);
            pathTri.lineTo(mDownX, mDownY);
            pathTri.lineTo(mEndX, mDownY);
            pathTri.lineTo(mEndX, mStartY);
            pathTri.close();
            pathLine.moveTo(mDownX + (mEndX - mDownX) / 3f, mStartY);
            pathLine.lineTo(mDownX + (mEndX - mDownX) / 3f, mDownY);
            pathLine.moveTo(mDownX + (mEndX - mDownX) / 3f * 2, mStartY);
            pathLine.lineTo(mDownX + (mEndX - mDownX) / 3f * 2, mDownY);
            pathLine.moveTo(mDownX, mStartY + (mDownY - mStartY) / 3f);
            pathLine.lineTo(mEndX, mStartY + (mDownY - mStartY) / 3f);
            pathLine.moveTo(mDownX, mStartY + (mDownY - mStartY) / 3f * 2);
            pathLine.lineTo(mEndX, mStartY + (mDownY - mStartY) / 3f * 2);
            mFrameW = mEndX - mDownX;
            mFrameH = mDownY - mStartY;
        } else if (mTypeCropIndicator == TYPE_CROP_INDICATOR_4) {//白线在黑线上
            pathTri.moveTo(mStartX, mStartY);
            pathTri.lineTo(mStartX, mDownY);
            pathTri.lineTo(mDownX, mDownY);
            pathTri.lineTo(mDownX, mStartY);
            pathTri.close();
            pathLine.moveTo(mStartX + (mDownX - mStartX) / 3f, mStartY);
            pathLine.lineTo(mStartX + (mDownX - mStartX) / 3f, mDownY);
            pathLine.moveTo(mStartX + (mDownX - mStartX) / 3f * 2, mStartY);
            pathLine.lineTo(mStartX + (mDownX - mStartX) / 3f * 2, mDownY);
            pathLine.moveTo(mStartX, mStartY + (mDownY - mStartY) / 3f);
            pathLine.lineTo(mDownX, mStartY + (mDownY - mStartY) / 3f);
            pathLine.moveTo(mStartX, mStartY + (mDownY - mStartY) / 3f * 2);
            pathLine.lineTo(mDownX, mStartY + (mDownY - mStartY) / 3f * 2);
            mFrameW = mDownX - mStartX;
            mFrameH = mDownY - mStartY;
        }
        // Each path is drawn black and wider first, then lighter and narrower on top, leaving a
        // dark outline.
        mFramePaint2.setStrokeWidth(4);
        canvas.drawPath(path, mFramePaint2);

        mFramePaint2.setStrokeWidth(8);
        canvas.drawPath(pathTri, mFramePaint2);
        mFramePaint2.setStrokeWidth(5);
        canvas.drawPath(pathLine, mFramePaint2);

        mFramePaint.setColor(Color.YELLOW);
        mFramePaint.setStrokeWidth(2);
        canvas.drawPath(path, mFramePaint);

        // mFramePaint is shared with the cached frame drawing, which never sets its color, so
        // white is restored here.
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(6);
        canvas.drawPath(pathTri, mFramePaint);
        mFramePaint.setStrokeWidth(3);
        canvas.drawPath(pathLine, mFramePaint);

    }

    /**
     * Size of the frame being dragged, from the last drawLine.
     */
    private float mFrameW, mFrameH;

    /**
     * 判断是否在裁剪角标上
     *
     * @return true 在角标上
     */
    private boolean isCropIndicator() {
        // Tests each corner within a quarter of the handle image plus mCropIndicatorDeviation
        // pixels on each axis, in the order top-left, top-right, bottom-left, bottom-right; the
        // first hit is stored in mTypeCropIndicator. mStartX + mWidth and mStartY + mHeight give
        // the same edges as mEndX and mEndY.
        boolean isCrop = Math.abs(mDownX - mStartX) < mBitmapW / 2f + mCropIndicatorDeviation
                && Math.abs(mDownY - mStartY) < mBitmapH / 2f + mCropIndicatorDeviation;
        if (isCrop) {
            mTypeCropIndicator = TYPE_CROP_INDICATOR_1;
            return isCrop;
        }
        isCrop = Math.abs(mDownX - mEndX) < mBitmapW / 2f + mCropIndicatorDeviation
                && Math.abs(mDownY - mStartY) < mBitmapH / 2f + mCropIndicatorDeviation;
        if (isCrop) {
            mTypeCropIndicator = TYPE_CROP_INDICATOR_2;
            return isCrop;
        }
        isCrop = Math.abs(mDownX - mStartX) < mBitmapW / 2f + mCropIndicatorDeviation
                && Math.abs(mDownY - mStartY - mHeight) < mBitmapH / 2f + mCropIndicatorDeviation;
        if (isCrop) {
            mTypeCropIndicator = TYPE_CROP_INDICATOR_3;
            return isCrop;
        }
        isCrop = Math.abs(mDownX - mStartX - mWidth) < mBitmapW / 2f + mCropIndicatorDeviation
                && Math.abs(mDownY - mStartY - mHeight) < mBitmapH / 2f + mCropIndicatorDeviation;
        if (isCrop) {
            mTypeCropIndicator = TYPE_CROP_INDICATOR_4;
            return true;
        }
        return false;
    }

    /**
     * 根据两点坐标，算出两点间的距离
     */
    private double getDistance(MotionEvent event) {
        // With fewer than two pointers there is no distance, so the baseline, or 1 when unset, is
        // returned; this keeps the pinch ratio from being 0. Coordinates are truncated to whole
        // pixels.
        if (event.getPointerCount() < 2) {
            return mStartLen > 0 ? mStartLen : 1;
        }
        int xInt = Math.abs((int) event.getX(0)
                - (int) event.getX(1));
        int yInt = Math.abs((int) event.getY(0)
                - (int) event.getY(1));
        return Math.sqrt(xInt * xInt + yInt * yInt);
    }

    /**
     * 获取两个点之间的角度
     */
    private int getDeg(MotionEvent event) {
        // 创建两个点
        Point point1 = new Point((int) event.getX(0), (int) event.getY(0));
        // Angle in whole degrees, from -180 to 180, of the line from the first pointer to the
        // second; screen y grows downward, so a growing value is a clockwise turn on screen.
        Point point2 = new Point((int) event.getX(1), (int) event.getY(1));
        int tran_x = point2.x - point1.x;
        int tran_y = point2.y - point1.y;

        int degrees = (int) (Math.atan2(tran_y, tran_x) * 180.0 / Math.PI);
        return degrees;
    }
}
