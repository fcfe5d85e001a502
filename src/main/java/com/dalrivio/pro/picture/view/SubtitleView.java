/*
 * Draws freehand doodle strokes and movable, rotatable text stickers over a cropped image, and
 * turns touches into edits of both. Strokes are kept in the pixel space of the full original image
 * (mOriginalW by mOriginalH). Each draw renders them into a bitmap of that size, cuts out the crop
 * rectangle (fractions 0..1 of the image) and scales it to the view width. Stickers keep their
 * center in image fractions and their size in original-image pixels. onDraw wraps their text into
 * lines and rebuilds mRects with one on-screen box per sticker, and the text touch handler reads
 * those boxes for hit tests. setInfos has to run before the first draw, because drawing reads the
 * crop rectangle and original size that it sets.
 */
package com.dalrivio.pro.picture.view;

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
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivio.lite.R;
import com.dalrivio.pro.picture.EditDataModel;
import com.dalrivio.deluxe.multitrack.demo.picture.model.DoodleInfo;
import com.dalrivio.deluxe.multitrack.demo.picture.model.SubtitleInfo;
import com.dalrivio.publik.utils.Utils;

import app.util.helpers.GeneralHelpers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 贴图涂鸦图层
 */
public class SubtitleView extends View {
    /**
     * Source-only marker on setType's parameter; onTouchEvent routes TYPE_TEXT and TYPE_DOODLE and
     * returns false for any other value, such as TYPE_INITIAL.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperatingType {
    }

    /**
     * 初始化
     */
    public static final int TYPE_INITIAL = 0;
    /**
     * 涂鸦
     */
    public static final int TYPE_DOODLE = 1;
    /**
     * 文字
     */
    public static final int TYPE_TEXT = 2;

    /**
     * 框的偏移量
     */
    public static final int FRAME_PADDING = 10;

    /**
     * 涂鸦最大宽度
     */
    public static final int DOODLE_MAX_WIDTH = 30;

    /**
     * Chooses which touch handler runs; setInfos resets it to doodle and setEditing always forces
     * text.
     */
    private int mType = TYPE_DOODLE;
    /**
     * Stickers in draw order; mIndex points into this list, and getSubtitleInfos returns this same
     * list object, so callers see later edits.
     */
    private ArrayList<SubtitleInfo> mSubtitleInfos = new ArrayList<>();
    /**
     * Rebuilt on every onDraw with one box per sticker in the same order as mSubtitleInfos; the
     * frame and both hit tests read it, so they depend on a draw having run since the list last
     * changed.
     */
    private ArrayList<RectF> mRects = new ArrayList<>();
    /**
     * Wrapped lines of the sticker being drawn, filled in onDraw just before drawText reads it.
     */
    private List<String> mShowText = new ArrayList<>();
    private Paint mTextPaint = new Paint();
    private Paint mFramePaint = new Paint();
    /**
     * Layout box of the current sticker at the reference text size, placed on screen around the
     * sticker's center before scaling.
     */
    private RectF mTextRect = new RectF();
    /**
     * Box scaled by scaleSize and widened by FRAME_PADDING; a copy of it goes into mRects.
     */
    private RectF mDstRect = new RectF();
    private Rect mTempRect = new Rect();
    //贴图、涂鸦
    private Bitmap mRotationImgBtn = null;
    /**
     * Both handle rects are set in drawFrame in the sticker's unrotated frame; judgeStatue rotates
     * the touch point back before comparing against them.
     */
    private Bitmap mDeleteBitmap = null;
    private RectF mRotationRectF = new RectF();
    private RectF mDelRectF = new RectF();

    /**
     * Copy of the last up that selected from an empty selection; a new down is checked against it
     * for a double tap.
     */
    private MotionEvent mPreviousUpEvent;
    /**
     * Copy of the latest down; only whether it is non-null matters to the double-tap check.
     */
    private MotionEvent mCurrentDownEvent;

    /**
     * While true in text mode, onTouchEvent ignores every touch.
     */
    private boolean mIsEditing = false;
    //涂鸦相关
    private ArrayList<DoodleInfo> mDoodleInfos = new ArrayList<>();

    /**
     * Redo stack of strokes taken off by revoke; finishing a new stroke empties it.
     */
    private ArrayList<DoodleInfo> mDoodleRevokeInfos = new ArrayList<>();
    /**
     * Full original-size bitmap, re-created on every draw.
     */
    private Bitmap mDrawBit;
    /**
     * Stroke in progress in original-image pixels; null between strokes, so drawDoodle skips it
     * then.
     */
    private Path mPath;
    /**
     * Alpha 0 with DST_IN keeps the destination multiplied by zero source alpha, so an eraser
     * stroke clears the doodle pixels it covers.
     */
    private Paint mEraserPaint;
    /**
     * Built fresh on each down from the current color, width and alpha.
     */
    private Paint mCurrentPaint;
    private int mDoodleColor = 0xff000000;
    private int mDoodleAlpha = 255;
    /**
     * Stroke width in original-image pixels, because strokes are drawn on the original-size bitmap
     * before scaling.
     */
    private float mDoodleWidth = 5f;
    /**
     * Last view point added to the path; a segment is added only once the finger is more than 5 px
     * from it.
     */
    private float mLastX, mLastY;
    private boolean mIsEraser = false;
    /**
     * Dirty flag set by every edit; only setInfos clears it.
     */
    private boolean mIsChange = false;

    //差值矩阵
    private Matrix mMatrix = new Matrix();

    /**
     * In doodle mode this is the current touch point on every event; in text mode it is the point
     * of the last down, or of an up that went through judgeSelect, and it is the base for resize
     * distances.
     */
    private float mDownX, mDownY;
    /**
     * 最大放大控制
     */
    private float mMaxEmoji = 0;
    //选择框的区域下标
    private int mIndex;

    /**
     * Size of the rotation handle bitmap; the delete handle is placed with the same size.
     */
    private int mBitmapW;
    private int mBitmapH;

    /**
     * Set by judgeStatue on each down to say which part of the selected sticker was touched; at
     * most one of the three is true.
     */
    private boolean mIsMove = false;
    private boolean mIsDelete = false;
    private boolean mIsControl = false;

    /**
     * True once the finger is more than 10 px from the down point or the 1 s long-press runnable
     * fires; it suppresses every tap action on up.
     */
    private boolean mMoved = false;


    /**
     * Angle of the selected sticker at the start of the current move event.
     */
    private float mAngle = 0;

    /**
     * True while a rotation snap is held; the handler clears it after 500 ms, and a scale change
     * above 0.3 or a turn of more than 10 degrees clears it sooner.
     */
    private boolean mCorrectAngle = false;
    //角度吸附角度
    private static final int MSG_ANGLE = 101;

    /**
     * Only MSG_ANGLE is handled, and it ends the snap hold; returning false leaves the message to
     * default handling.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_ANGLE:
                    mCorrectAngle = false;
                    break;
            }
            return false;
        }
    });

    private OnSubtitleListener mListener;


    /**
     * Pixel size of the full image, the space used for stroke coordinates and sticker sizes.
     */
    private int mOriginalW;
    private int mOriginalH;
    //裁剪的比例区域
    private RectF mCropRectF;
    /**
     * Copy of the selected box taken at down; resizing scales from this width so the size follows
     * the total finger distance, not the change since the last event.
     */
    private RectF mCurrentRect;

    /**
     * Previous touch point, used for drag deltas and per-event rotation.
     */
    private PointF prePointF = new PointF(0, 0);
    /**
     * Longest gap in ms between the stored up and a new down that still counts as a double tap.
     */
    private final int DOUBLE_TAP_TIMEOUT = 200;
    /**
     * Scale recorded at snap time; small changes are held at this value while the snap lasts.
     */
    private float mDis = 0;
    /**
     * Rotation gathered since it was last applied; it is reset after each apply, so it usually
     * holds only the latest event's turn.
     */
    private float mTempAngle = 0;

    /**
     * Inflation constructor; init loads the handle bitmaps and paints.
     */
    public SubtitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * 设置图层操作事件回调
     *
     * @param listener 回调
     */
    public void setListener(OnSubtitleListener listener) {
        this.mListener = listener;
    }

    /**
     * 最大限制
     *
     * @param maxEmoji 最大限制值
     */
    public void setMaxEmoji(float maxEmoji) {
        // Cap on the rendered text size in view pixels; zero or less turns the cap off.
        this.mMaxEmoji = maxEmoji;
    }

    /**
     * 添加文字贴图
     *
     * @param info 贴图数据
     */
    public void addSub(SubtitleInfo info) {
        // Appends the sticker, selects it and re-enables touches that were blocked during editing.
        mSubtitleInfos.add(info);
        mIndex = mSubtitleInfos.size() - 1;
        mIsEditing = false;
        mIsChange = true;
        invalidate();
    }


    /**
     * 设置贴图数据
     *
     * @param info  文字数据
     * @param index 覆盖位置
     */
    public void setSubInfos(SubtitleInfo info, int index) {
        // Inserts at index and shifts later stickers; onEdit reports the index a sticker was
        // removed from, so it can be put back in the same place.
        mSubtitleInfos.add(index, info);
        mIndex = index;
        mIsEditing = false;
        mIsChange = true;
        invalidate();
    }

    /**
     * 设置参数
     *
     * @param model 参数源
     */
    public void setInfos(EditDataModel model) {
        mSubtitleInfos.clear();
        mDoodleInfos.clear();
        mDoodleRevokeInfos.clear();
        mIsEditing = false;
        mIndex = -1;
        mType = TYPE_DOODLE;
        // The crop rectangle is copied so later changes to the model's rectangle do not move this
        // view.
        mCropRectF = new RectF(model.getCrop());
        mOriginalW = model.getOriginalW();
        mOriginalH = model.getOriginalH();


        ArrayList<SubtitleInfo> subtitleInfos = model.getSubtitleInfos();
        if (subtitleInfos != null && subtitleInfos.size() > 0) {
            // addAll copies references, so the sticker and stroke objects are shared with the
            // model.
            mSubtitleInfos.addAll(subtitleInfos);
        }

        ArrayList<DoodleInfo> doodleInfos = model.getDoodleInfos();
        if (doodleInfos != null && doodleInfos.size() > 0) {
            mDoodleInfos.addAll(doodleInfos);
        }
        // Cleared last, so a freshly loaded state counts as unchanged.
        mIsChange = false;
        invalidate();
    }

    /**
     * 设置操作状态
     *
     * @param type 类型
     */
    public void setType(@OperatingType int type) {
        this.mType = type;
        // Drops the selection so no frame shows after switching mode.
        mIndex = -1;
        invalidate();
    }

    public int getType() {
        return mType;
    }

    public boolean isChange() {
        return mIsChange;
    }

    /**
     * 设置是否编辑中
     *
     * @param isEdit true编辑中
     */
    public void setEditing(boolean isEdit) {
        // Always switches to text mode; starting an edit also drops the selection and redraws.
        this.mIsEditing = isEdit;
        mType = TYPE_TEXT;
        if (isEdit && mIndex != -1) {
            mIndex = -1;
            invalidate();
        }
    }

    public ArrayList<SubtitleInfo> getSubtitleInfos() {
        return mSubtitleInfos;
    }

    /**
     * //初始化变量
     */
    private void init() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);
        // Reference size: drawText lays out at 10 and scales the canvas by scaleSize to reach the
        // wanted size.
        mTextPaint.setTextSize(10);

        mFramePaint.setColor(0xff03A9F4);
        mFramePaint.setStrokeWidth(3f);
        // Dashed frame: 5 px dashes with 3 px gaps.
        mFramePaint.setPathEffect(new DashPathEffect(new float[]{5, 3}, 0));
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.STROKE);

        mRotationImgBtn = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_subtitle_effect_controller_new);
        mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_subtitle_effect_delete_new);
        // Handle size is read once here and used for both handles.
        mBitmapW = mRotationImgBtn.getWidth();
        mBitmapH = mRotationImgBtn.getHeight();

        //涂鸦初始化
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
     * 初始化涂笔
     *
     * @return 涂笔笔触
     */
    private Paint initPaint() {
        // setAlpha after setColor replaces the color's alpha with mDoodleAlpha, so a color with
        // alpha 0x80 still draws at full strength when the alpha is 255.
        Paint paint = new Paint(Paint.DITHER_FLAG);
        paint.setColor(mDoodleColor);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setStrokeWidth(mDoodleWidth);
        paint.setAntiAlias(true);
        paint.setDither(true);

        paint.setAlpha(mDoodleAlpha);
        return paint;
    }

    /**
     * 设置是否是橡皮擦效果
     *
     * @param isEraser true橡皮擦
     */
    public void setEraser(boolean isEraser) {
        mIsEraser = isEraser;
    }

    /**
     * 设置涂鸦透明度
     *
     * @param alpha 透明度
     */
    public void setDoodleAlpha(float alpha) {
        // Takes a fraction 0..1; for example 0.5 gives (int) 127.5 = 127.
        mDoodleAlpha = (int) (255 * alpha);
    }

    /**
     * 设置涂鸦宽度
     *
     * @param width 宽度
     */
    public void setDoodleWidth(float width) {
        // Takes a fraction of DOODLE_MAX_WIDTH; for example 0.5 gives 15 original-image pixels.
        mDoodleWidth = DOODLE_MAX_WIDTH * width;
    }

    /**
     * 设置涂鸦的笔触颜色，如涂鸦出来是红色的，可以换成其他
     *
     * @param color 颜色
     */
    public void setDoodleColor(int color) {
        mDoodleColor = color;
        // Choosing a color leaves eraser mode.
        setEraser(false);
    }


    /**
     * 获取涂鸦数据
     *
     * @return 返回涂鸦数据
     */
    public ArrayList<DoodleInfo> getDoodleInfos() {
        return mDoodleInfos;
    }

    /**
     * 逆向绘制
     */
    public void revoke() {
        // Moves the newest stroke onto the redo stack; does nothing when no strokes are left.
        if (mDoodleInfos.size() > 0) {
            mIsChange = true;
            mDoodleRevokeInfos.add(mDoodleInfos.remove(mDoodleInfos.size() - 1));
            invalidate();
        }
    }

    /**
     * 恢复画笔
     */
    public void reduction() {
        // Moves the most recently revoked stroke back; both lists act as stacks, so strokes return
        // in their original order.
        if (mDoodleRevokeInfos.size() > 0) {
            mIsChange = true;
            mDoodleInfos.add(mDoodleRevokeInfos.remove(mDoodleRevokeInfos.size() - 1));
            invalidate();
        }
    }

    /**
     * 重置
     */
    public void reset() {
        // Frees each drawn stroke, empties all three lists and drops any pending snap timeout.
        for (int i = 0; i < mDoodleInfos.size(); i++) {
            mDoodleInfos.get(i).recycle();
        }
        mDoodleInfos.clear();
        mDoodleRevokeInfos.clear();
        mSubtitleInfos.clear();
        mHandler.removeMessages(MSG_ANGLE);
        invalidate();
    }

    /**
     * Doodles go underneath, stickers above them and the selection frame last, so it stays on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDoodle(canvas);

        if (mSubtitleInfos == null || mSubtitleInfos.size() <= 0) {
            return;
        }
        mRects.clear();
        for (SubtitleInfo info : mSubtitleInfos) {
            mShowText.clear();
            String s = info.getContent();
            // String.split drops trailing empty strings, so a trailing newline adds no line, while
            // an empty inner line is kept; longer lines are cut into 12-character pieces, so 26
            // characters give 12, 12 and 2, and 24 give exactly 12 and 12.
            String[] ds = s.split("\n");
            for (String line : ds) {
                if (line.length() < 12) {
                    mShowText.add(line);
                } else {
                    int length = line.length() / 12;
                    for (int i = 0; i < length; i++) {
                        mShowText.add(line.substring(i * 12, (i + 1) * 12));
                    }
                    if (line.length() % 12 != 0) {
                        mShowText.add(line.substring(length * 12));
                    }
                }
            }
            // drawText appends exactly one rect per sticker, which keeps mRects aligned with
            // mSubtitleInfos.
            drawText(canvas, info);
        }
        drawFrame(canvas);
    }

    /**
     * 绘制涂鸦
     *
     * @param canvas 画布
     */
    private void drawDoodle(Canvas canvas) {
        canvas.save();
        if (mDrawBit != null && !mDrawBit.isRecycled()) {
            mDrawBit.recycle();
            mDrawBit = null;
        }
        // Allocated at full original size on every draw; a 4000 by 3000 image takes 4000 × 3000 ×
        // 4 = 48,000,000 bytes each time.
        mDrawBit = Bitmap.createBitmap(mOriginalW, mOriginalH, Bitmap.Config.ARGB_8888);
        Canvas bitCanvas = new Canvas(mDrawBit);

        for (int i = 0; i < mDoodleInfos.size(); i++) {
            DoodleInfo doodleInfo = mDoodleInfos.get(i);
            // Stored strokes are replayed in order and the live stroke goes last, so an eraser
            // stroke clears earlier ones.
            bitCanvas.drawPath(doodleInfo.getPath(), doodleInfo.getPaint());
        }

        if (mPath != null) {
            bitCanvas.drawPath(mPath, mIsEraser ? mEraserPaint : mCurrentPaint);
        }

        // Crop fractions to pixels: a 1000 by 800 image with left 0.1, top 0.2, width 0.5 and
        // height 0.5 gives x 100, y 160, w 500, h 400.
        int w = (int) (mOriginalW * mCropRectF.width());
        int h = (int) (mOriginalH * mCropRectF.height());
        int x = (int) (mOriginalW * mCropRectF.left);
        int y = (int) (mOriginalH * mCropRectF.top);

        Bitmap bitmap = Bitmap.createBitmap(mDrawBit, x, y, w, h);
        // One factor from the width is used for both axes; a 1080 px view over a 500 px crop gives
        // 2.16, so 400 px of height become 864.
        float s = getWidth() / (bitmap.getWidth() + 0f);
        Matrix m = GeneralHelpers.createScaleMatrix(s, s);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        canvas.restore();
    }

    /**
     * 绘制选择框
     *
     * @param canvas 画布
     */
    private void drawFrame(Canvas canvas) {
        if (mIndex < 0 || mIndex >= mSubtitleInfos.size()) {
            return;
        }
        SubtitleInfo info = mSubtitleInfos.get(mIndex);
        RectF rectF = mRects.get(mIndex);
        //绘制保存图层
        canvas.save();
        // Rotating the canvas around the box center makes the frame and handles follow the
        // sticker, while the handle rects stay in unrotated coordinates.
        canvas.rotate(info.getAngle(), rectF.centerX(), rectF.centerY());
        canvas.drawRoundRect(rectF, 0, 0, mFramePaint);

        // The rotation handle is placed around the box's bottom-right corner, the left, top and
        // right given being half a bitmap to either side of it.
        GeneralHelpers.setRectFromFormula(
                mBitmapH,
                2.0f,
                rectF.bottom,
                mRotationRectF,
                rectF.right - (mBitmapW / 2.0f),
                rectF.bottom - (mBitmapH / 2.0f),
                rectF.right + (mBitmapW / 2.0f));

        canvas.drawBitmap(mRotationImgBtn, null, mRotationRectF, null);

        // The delete handle is placed the same way around the top-left corner.
        GeneralHelpers.setRectFromFormula(
                mBitmapH,
                2.0f,
                rectF.top,
                mDelRectF,
                rectF.left - (mBitmapW / 2.0f),
                rectF.top - (mBitmapH / 2.0f),
                rectF.left + (mBitmapW / 2.0f));
        canvas.drawBitmap(mDeleteBitmap, null, mDelRectF, null);
        canvas.restore();
    }

    /**
     * 绘制文字贴图
     *
     * @param canvas 画布
     * @param info   数据源
     */
    private void drawText(Canvas canvas, SubtitleInfo info) {
        // An empty sticker still adds an empty box, so indexes in mRects stay aligned.
        if (mShowText == null || mShowText.size() <= 0) {
            mRects.add(new RectF());
            return;
        }
        // Converts the stored size from original-image pixels to view pixels and divides by the
        // reference size: size 50, view 1080, crop width 0.5 and image width 2000 give 50 × 1080 /
        // 1000 = 54 px, so scaleSize is 5.4.
        float scaleSize = info.getSize() * getWidth() / (mCropRectF.width() * mOriginalW) / mTextPaint.getTextSize();
        // With a cap of 40, 54 ≥ 40 lowers scaleSize to 4.
        if (mMaxEmoji > 0 && mTextPaint.getTextSize() * scaleSize >= mMaxEmoji) {
            scaleSize = mMaxEmoji / mTextPaint.getTextSize();
        }
        mTextPaint.setColor(info.getColor());
        Typeface tf;
        if (info.isBold() && info.isItalic()) {
            tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        } else if (info.isBold() && !info.isItalic()) {
            tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        } else if (!info.isBold() && info.isItalic()) {
            tf = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        } else {
            tf = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        }

        mTextPaint.setTypeface(tf);

        mTextRect.set(0, 0, 0, 0);
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        // Line height at the reference size; rectAddV adds each line's height or this height,
        // whichever is larger, plus 10 px of spacing, and widens the box to the widest line.
        int eh = Math.abs(fontMetricsInt.top) + Math.abs(fontMetricsInt.bottom);
        for (int i = 0; i < mShowText.size(); i++) {
            String line = mShowText.get(i);
            mTextPaint.getTextBounds(line, 0, line.length(), mTempRect);
            int hStr = Math.max(eh, mTempRect.height());
            // An empty line has zero bounds; it still takes a full line height.
            if (mTempRect.height() <= 0) {
                mTempRect.set(0, 0, 0, hStr);
            }
            rectAddV(mTextRect, mTempRect, 10, eh);
        }
        // Image fraction to view pixels: center 0.35 with crop left 0.1, width 0.5 and a 1080 px
        // view gives 0.25 × 1080 / 0.5 = 540, then half the box width is taken off to center it.
        float _x = (info.getCenterX() - mCropRectF.left) * getWidth() / mCropRectF.width();
        _x -= mTextRect.width() / 2;
        float _y = (info.getCenterY() - mCropRectF.top) * getHeight() / mCropRectF.height();
        _y -= mTextRect.height() / 2;
        mTextRect.offset((int) _x, (int) _y);
        mTextRect.set(mTextRect.left, mTextRect.top, mTextRect.right, mTextRect.bottom);
        mMatrix.reset();
        // The stored box is the layout box scaled about its center, without rotation; the hit
        // tests undo the rotation on the touch point instead.
        mMatrix.postScale(scaleSize, scaleSize, mTextRect.centerX(), mTextRect.centerY());
        mMatrix.mapRect(mDstRect, mTextRect);
        mDstRect.set(mDstRect.left - FRAME_PADDING, mDstRect.top, mDstRect.right + FRAME_PADDING, mDstRect.bottom);
        mRects.add(new RectF(mDstRect));
        //绘制保存图层
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), mTextPaint, Canvas.ALL_SAVE_FLAG);

        mMatrix.reset();
        // Rotation then scale about the same center, so the text can be drawn in reference-size
        // box coordinates.
        mMatrix.postRotate(info.getAngle(), mTextRect.centerX(), mTextRect.centerY());
        mMatrix.postScale(scaleSize, scaleSize, mTextRect.centerX(), mTextRect.centerY());
        canvas.concat(mMatrix);

        float xOffset = mTextRect.top;
        // Each line gets an equal band of the box height, for example 30 px each for 90 px and 3
        // lines; drawing starts at the box top and moves down one band per line, with the baseline
        // set from the font metrics.
        float baseline = eh / 2.0f - fontMetricsInt.bottom + mTextRect.height() / (mShowText.size() + 0f) / 2;
        for (int i = 0; i < mShowText.size(); i++) {
            canvas.drawText(mShowText.get(i), mTextRect.centerX(), baseline + xOffset, mTextPaint);
            xOffset += (mTextRect.height() / (mShowText.size() + 0f));

        }
        canvas.restoreToCount(layerId);
    }

    /**
     * 合并Rect
     *
     * @param r1 源rect
     * @param r2 操作rect
     */
    private void rectAddV(RectF r1, Rect r2, int space, int minHeight) {
        if (r1 == null || r2 == null) {
            return;
        }
        float l = r1.left;
        float t = r1.top;
        float r = r1.right;
        float b = r1.bottom;

        b += space + Math.max(r2.height(), minHeight);
        if (r1.width() <= r2.width()) {
            r = l + r2.width();
        }
        r1.set(l, t, r, b);
    }

    private Context mContext;

    ///********以下为事件响应******************

    /**
     * 涂鸦相关触摸事件
     *
     * @param event 事件
     * @return 是否消耗
     */
    private boolean onTouchDoodle(MotionEvent event) {
        mDownX = event.getX();
        mDownY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onDown();
                }
                mPath = new Path();
                mCurrentPaint = initPaint();
                // View to original-image pixels: image width 2000, crop width 0.5, left 0.1, view
                // 1000 and x 500 give 2000 × (0.25 + 0.1) = 700.
                mPath.moveTo(mOriginalW * (mDownX * mCropRectF.width() / getWidth() + mCropRectF.left), mOriginalH * (mDownY * mCropRectF.height() / getHeight() + mCropRectF.top));
                mLastX = mDownX;
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mListener != null) {
                    mListener.onMove();
                }
                // Adds a segment only past 5 px, curving through the last point to the midpoint
                // between it and the current one, which smooths the line.
                if (Math.abs(mLastX - mDownX) > 5 || Math.abs(mLastY - mDownY) > 5) {
                    mPath.quadTo(mOriginalW * (mLastX * mCropRectF.width() / getWidth() + mCropRectF.left), mOriginalH * (mLastY * mCropRectF.height() / getHeight() + mCropRectF.top),
                            mOriginalW * (((mDownX + mLastX) / 2) * mCropRectF.width() / getWidth() + mCropRectF.left), mOriginalH * (((mDownY + mLastY) / 2) * mCropRectF.height() / getHeight() + mCropRectF.top));
                    mLastX = mDownX;
                    mLastY = mDownY;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    mListener.onUp();
                }
                // A new stroke ends any redo chain.
                mDoodleRevokeInfos.clear();
                mPath.lineTo(mOriginalW * (mLastX * mCropRectF.width() / getWidth() + mCropRectF.left), mOriginalH * (mLastY * mCropRectF.height() / getHeight() + mCropRectF.top));
                // The path and paint are copied so later edits do not change the stored stroke;
                // clearing mPath ends the live preview.
                mDoodleInfos.add(new DoodleInfo(new Path(mPath), new Paint(mIsEraser ? mEraserPaint : mCurrentPaint)));
                mPath = null;
                mIsChange = true;

                break;
        }
        invalidate();
        return true;
    }

    /**
     * 文字相关触摸事件
     *
     * @param event 事件
     * @return 是否消耗
     */
    private boolean onTouchText(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMoved = false;
                mCorrectAngle = false;
                prePointF.set(event.getX(), event.getY());
                // judgeStatue picks the touched zone; the long-press runnable is re-armed for 1 s
                // so holding still and lifting does not count as a tap.
                judgeStatue(event);
                removeCallbacks(onLongListener);
                postDelayed(onLongListener, 1000);
                // A double tap is checked only when the down misses the selected sticker's zones,
                // against the stored up, within 200 ms and 100 px.
                if (!mIsMove && !mIsDelete && !mIsControl) {
                    if (mPreviousUpEvent != null && mCurrentDownEvent != null) {
                        if (isDoubleTap(mPreviousUpEvent, event)) {
                            if (mListener != null) {
                                mListener.onDouble();
                            }
                        }
                    }
                }
                mCurrentDownEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsMove) {
                    float xOffset = event.getX() - prePointF.x;
                    float yOffset = event.getY() - prePointF.y;
                    if (mIndex >= 0 && mIndex < mSubtitleInfos.size()) {
                        SubtitleInfo subInfo = mSubtitleInfos.get(mIndex);
                        // Drag deltas become image fractions: 54 px in a 1080 px view with crop
                        // width 0.5 move the center by 0.025.
                        subInfo.setCenterX(subInfo.getCenterX() + (xOffset * mCropRectF.width() / getWidth()));
                        subInfo.setCenterY(subInfo.getCenterY() + (yOffset * mCropRectF.height() / getHeight()));
                        mSubtitleInfos.set(mIndex, subInfo);
                    }
                } else if (mIsControl) {
                    mAngle = mSubtitleInfos.get(mIndex).getAngle();
                    SubtitleInfo info = mSubtitleInfos.get(mIndex);
                    RectF rectF = mRects.get(mIndex);
                    // Scale is the change in distance from the box center since the down: 100 px
                    // growing to 150 px gives 0.5.
                    double r1 = Math.sqrt(Math.pow(mDownX - rectF.centerX(), 2) + Math.pow(mDownY - rectF.centerY(), 2));
                    double r2 = Math.sqrt(Math.pow(event.getX() - rectF.centerX(), 2) + Math.pow(event.getY() - rectF.centerY(), 2));
                    float scale = (float) ((r2 - r1) / r1);

                    // While a snap holds, small scale changes are replaced by the scale recorded
                    // at snap time.
                    if (mCorrectAngle) {
                        if (Math.abs(scale) > 0.3) {
                            mHandler.removeMessages(MSG_ANGLE);
                            mCorrectAngle = false;
                        } else {
                            scale = mDis;
                        }
                    }

                    // Turn is the change in angle of the finger around the box center between the
                    // previous and current point, in degrees.
                    double prevRadians = Math.atan2(prePointF.y - rectF.centerY(), prePointF.x - rectF.centerX());
                    double newRadians = Math.atan2(event.getY() - rectF.centerY(), event.getX() - rectF.centerX());
                    float angle = (float) ((float) (newRadians - prevRadians) * 180 / Math.PI);
                    mTempAngle += angle;
                    float curAngle = mAngle + mTempAngle;
                    if (mCorrectAngle && Math.abs(mTempAngle) > 10) {
                        mHandler.removeMessages(MSG_ANGLE);
                        mCorrectAngle = false;
                    }
                    // 原角度不在直角附近且新角度靠近直角时吸附
                    boolean temp = !mCorrectAngle
                            && Math.abs(mAngle % 90) >= 5 && Math.abs(mAngle % 90) <= 85
                            && (Math.abs(curAngle % 90) < 5 || Math.abs(curAngle % 90) > 85);
                    // Snapping only starts from an angle away from a right angle, so it cannot
                    // fire again at once: 87 becomes 90, 3 becomes 0, -3 becomes 0 and -88 becomes
                    // -90; the device vibrates and the hold lasts 500 ms.
                    if (temp) {
                        if (curAngle > 0) {
                            if (curAngle % 90 < 5) {
                                curAngle = (((int) (curAngle / 90)) * 90);
                            } else if (curAngle % 90 > 85) {
                                curAngle = (((int) (curAngle / 90)) * 90 + 90);
                            }
                        } else {
                            if (curAngle % 90 > -5) {
                                curAngle = (((int) (curAngle / 90)) * 90);
                            } else if (curAngle % 90 < -85) {
                                curAngle = (((int) (curAngle / 90)) * 90 - 90);
                            }
                        }
                        Utils.onVibrator(getContext());
                        mCorrectAngle = true;
                        mDis = scale;
                        mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                        // The target width is the down-time box scaled by (1 + scale) minus both
                        // paddings; the first 12 characters, one wrapped line, are fitted to it,
                        // and the result is stored in original-image pixels: fitted 20 px, image
                        // width 2000, crop width 0.5 and view 1000 store 20.
                        float w = mCurrentRect.width() * (1 + scale);
                        w -= FRAME_PADDING * 2;
                        String text = info.getContent();
                        if (text.length() > 12) {
                            text = info.getContent().substring(0, 12);
                        }
                        float ts = mOriginalW * adjustTvTextSize(info, w, text);
                        info.setSize(ts * mCropRectF.width() / getWidth());
                        info.setAngle(curAngle);
                        mTempAngle = 0;
                        mSubtitleInfos.set(mIndex, info);
                    }
                    if (!mCorrectAngle) {
                        float w = mCurrentRect.width() * (1 + scale);
                        w -= FRAME_PADDING * 2;
                        String text = info.getContent();
                        if (text.length() > 12) {
                            text = info.getContent().substring(0, 12);
                        }
                        float ts = mOriginalW * adjustTvTextSize(info, w, text);
                        info.setSize(ts * mCropRectF.width() / getWidth());
                        info.setAngle(curAngle);
                        mTempAngle = 0;
                        mSubtitleInfos.set(mIndex, info);
                    }
                }
                // Updated after every move, so the next drag or turn is measured from here.
                prePointF.set(event.getX(), event.getY());
                if (!mMoved) {
                    if (Math.abs(event.getX() - mDownX) > 10 ||
                            Math.abs(event.getY() - mDownY) > 10) {
                        mMoved = true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //释放
                if (mIndex >= 0 && mIndex < mSubtitleInfos.size()) {
                    if (!mMoved) {
                        if (mIsDelete) {
                            mSubtitleInfos.remove(mIndex);
                            mIndex = -1;
                            mIsChange = true;
                        } else if (mIsMove) {
                            if (mListener != null) {
                                SubtitleInfo info = mSubtitleInfos.remove(mIndex);
                                // With no listener set, a tap on the body does nothing.
                                mListener.onEdit(new SubtitleInfo(info), mIndex);
                                mIsEditing = true;
                                mIndex = -1;
                            }
                        } else if (!mIsControl) {
                            mIndex = -1;
                            judgeSelect(event);
                        }
                    }
                } else if (!mMoved) {
                    // With nothing selected, a tap selects the sticker under the finger and is
                    // remembered for the double-tap check.
                    judgeSelect(event);
                    mPreviousUpEvent = MotionEvent.obtain(event);
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Squared distance limit: 10000 means 100 px.
     */
    private final int DOUBLE_TAP_MOVE = 10000;

    /**
     * Coordinates are cut to ints first; dx 60 and dy 70 give 3600 + 4900 = 8500 < 10000, so this
     * counts as a double tap.
     */
    private boolean isDoubleTap(MotionEvent event1, MotionEvent event2) {
        if (event2.getEventTime() - event1.getEventTime() > DOUBLE_TAP_TIMEOUT) {
            return false;
        }
        int deltaX = (int) event1.getX() - (int) event2.getX();
        int deltaY = (int) event1.getY() - (int) event2.getY();
        return (deltaX * deltaX + deltaY * deltaY < DOUBLE_TAP_MOVE);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for multi-touch, or for text mode while editing, leaves the event
        // unconsumed.
        if ((mType == TYPE_TEXT && mIsEditing) || event.getPointerCount() > 1) {
            return false;
        }
        if (mType == TYPE_TEXT) {
            return onTouchText(event);
        } else if (mType == TYPE_DOODLE) {
            return onTouchDoodle(event);
        }
        return false;
    }

    /**
     * 释放资源
     */
    public void recycler() {
        // Frees the strokes, drops both list references and clears all handler messages.
        for (int i = 0; i < mDoodleInfos.size(); i++) {
            mDoodleInfos.get(i).recycle();
        }
        mDoodleInfos.clear();
        mDoodleInfos = null;
        mSubtitleInfos.clear();
        mSubtitleInfos = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    private Runnable onLongListener = new Runnable() {
        @Override
        public void run() {
            // A hold of 1 s marks the gesture as moved, so the up that follows triggers no tap
            // action.
            mMoved = true;
        }
    };

    /**
     * Rotates a point around center by angle degrees: (10, 0) around the origin by 90 gives about
     * (0, 10); hit tests pass the negated sticker angle to bring a touch into the unrotated box.
     */
    private PointF calcNewPoint(PointF point, PointF center, float angle) {
        PointF result = new PointF();
        angle = (float) (angle * Math.PI / 180);
        float cosa = (float) Math.cos(angle);
        float sina = (float) Math.sin(angle);
        float dx = point.x - center.x;
        float dy = point.y - center.y;
        result.x = center.x + (dx * cosa - dy * sina);
        result.y = center.y + (dx * sina + dy * cosa);
        return result;
    }


    /**
     * Grows the size from 1 in steps of 1 while the text is narrower than tvWidth and returns the
     * last size that fit: at 6 px per size unit and width 100, 17 gives 102 and stops, so the
     * result is 16. Empty text or a width of zero or less returns 0.
     */
    public static float adjustTvTextSize(SubtitleInfo info, float tvWidth, final String text) {
        Paint textPaint = new Paint();
        Paint.Align align = Paint.Align.CENTER;
        textPaint.setTextAlign(align);
        textPaint.setAntiAlias(true);
        Typeface tf;
        if (info.isBold() && info.isItalic()) {
            tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        } else if (info.isBold() && !info.isItalic()) {
            tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        } else if (!info.isBold() && info.isItalic()) {
            tf = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        } else {
            tf = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        }

        textPaint.setTypeface(tf);
        textPaint.setTextSize(1);
        TextPaint tp = new TextPaint(textPaint);
        float textSize = tp.getTextSize();
        while (tp.measureText(text) > 0 && tp.measureText(text) < tvWidth) {
            textSize += 1;
            tp.setTextSize(textSize);
        }
        return textSize - 1;

    }

    /**
     * 判定坐标点相关的状态
     *
     * @param event 触摸事件
     */
    private void judgeStatue(MotionEvent event) {
        // Resets all zone flags and the snap state on every down; with no valid selection all
        // three flags stay false.
        mDownX = event.getX();
        mDownY = event.getY();
        mIsMove = false;
        mIsDelete = false;
        mIsControl = false;
        mDis = 0;
        mTempAngle = 0;
        if (mIndex < 0 || mIndex >= mSubtitleInfos.size()) {
            return;
        }
        SubtitleInfo info = mSubtitleInfos.get(mIndex);
        RectF rectF = mRects.get(mIndex);
        mCurrentRect = new RectF(rectF);
        PointF point = new PointF(mDownX, mDownY);
        PointF infoF = new PointF(rectF.centerX(), rectF.centerY());
        point = calcNewPoint(point, infoF, -info.getAngle());
        // The outer area spans from the delete handle's top-left to the rotation handle's
        // bottom-right, with 20 px of slack; inside it the delete corner is checked first, then
        // the rotation corner, and anything else is a move.
        if (point.x > mDelRectF.left - 20 && point.x < mRotationRectF.right + 20) {
            if (point.y > mDelRectF.top - 20 && point.y < mRotationRectF.bottom + 20) {
                if (point.x < mDelRectF.right + 20 && point.y < mDelRectF.bottom + 20) {
                    mIsDelete = true;
                } else if (point.x > mRotationRectF.left - 20 && point.y > mRotationRectF.top - 20) {
                    mIsControl = true;
                } else {
                    mIsMove = true;
                }
            }
        }
    }

    /**
     * 判断点击的文本区域
     *
     * @param event 触摸事件
     */
    private void judgeSelect(MotionEvent event) {
        // Each sticker's box is tested with the touch rotated back by its angle; the first sticker
        // in list order whose box contains the point is selected.
        mDownX = event.getX();
        mDownY = event.getY();
        for (int i = 0; i < mSubtitleInfos.size(); i++) {
            SubtitleInfo info = mSubtitleInfos.get(i);
            RectF rectF = mRects.get(i);
            PointF point = new PointF(mDownX, mDownY);
            PointF infoF = new PointF(rectF.centerX(), rectF.centerY());
            point = calcNewPoint(point, infoF, -info.getAngle());
            if (point.x > rectF.left && point.x < rectF.right) {
                if (point.y > rectF.top && point.y < rectF.bottom) {
                    mIndex = i;
                    return;
                }
            }
        }
    }

    /**
     * 图层操作事件回调
     */
    public interface OnSubtitleListener {
        /**
         * Fired when a down comes within 200 ms and 100 px of the stored up.
         */
        void onDouble();

        /**
         * onDown, onMove and onUp are fired only for doodle strokes, once per touch event.
         */
        void onDown();

        /**
         * Receives a copy of the sticker and the index it was removed from, which setSubInfos can
         * take to put it back.
         */
        void onEdit(SubtitleInfo info, int index);

        void onMove();

        void onUp();
    }
}
