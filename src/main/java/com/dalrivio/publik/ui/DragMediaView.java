/*
 * A movable, scalable and rotatable frame that the user edits by touch inside a parent layout. The
 * frame is a transparent rounded bitmap the size of the given rect. setImageViewParams is the
 * central step. It stores the bitmap, center and angle, then calculateImagePosition finds the
 * rotated corners. It then builds mMatrix and calls setImageViewWH, which lays the view out with a
 * margin of half the delete icon on each side so the corner buttons fit. onTouchEvent changes the
 * scale, angle and center through drag, corner-handle or pinch gestures, snapping near multiples
 * of 90 degrees. onDraw draws a flipped copy through mMatrix, and getShowRectF and getSrcRectF
 * report the frame as fractions of the parent size.
 */
package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.models.FlipType;
import com.dalrivio.publik.R;
import com.dalrivio.publik.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DragMediaView extends View {
    private String TAG = "DragMediaView";
    /**
     * Upper clamp for disf; MIN_SCALE below is the lower one, and both are applied after every
     * scale step of either gesture.
     */
    private final float MAX_SCALE = 10.0f;// 缩放最大值
    private final float MIN_SCALE = 0.5f;// 缩放最小值
    /**
     * Posted 500 ms after an angle snap; when handled it clears mCorrectAngle, which ends the snap
     * lock.
     */
    private static final int MSG_ANGLE = 22;
    public int shadowColor = 0;

    /**
     * Set on a one-finger ACTION_DOWN to ZOOM_ROTATE when the control handle is hit, or DRAG
     * otherwise; ACTION_UP resets it to NONE, and ACTION_MOVE acts only on the first two.
     */
    private int mDefautMode = 0;
    private static final int NONE = 0;// 初始状态
    private static final int DRAG = 1;// 拖动
    private static final int ZOOM_ROTATE = 4;// 缩放旋转
    /**
     * Previous one-finger touch point in parent coordinates (event position plus view left/top); a
     * two-finger snap sets it to (-1000,-1000) as a marker so the next pinch move re-bases its
     * start values.
     */
    private PointF mAPoint = new PointF();
    /**
     * Current one-finger touch point, in the same parent coordinates as mAPoint.
     */
    private PointF mBPoint = new PointF();
    /**
     * When true and controls are on, the mirror, delete and copy buttons are painted; the control
     * handle depends on bShowControl instead.
     */
    private boolean isCDeleBtn = false;;
    /**
     * 画笔
     */
    private Paint mPaint = new Paint();

    /**
     * 图片中心点.<BR>
     */
    private Point mImageCenterPoint = new Point(0, 0); // centerpoint

    /**
     * 左上中心点 图片中边框的点<BR>
     */
    private Point mPoint1;

    /**
     * 右上中心点 图片中边框的点<BR>
     */
    private Point mPoint2;

    /**
     * 右下中心点 图片中边框的点<BR>
     */
    private Point mPoint3;

    /**
     * 左下中心点 图片中边框的点<BR>
     */
    private Point mPoint4;

    /**
     * 旋转角度.<BR>
     */
    private float mRotateAngle;

    /**
     * 放大，缩小 因子.<BR>
     */
    private float disf = 1;

    /**
     * Half the delete icon size; it is the margin added on each side of the view and the hit
     * radius of the corner buttons.
     */
    private int mOutLayoutImageWidth;
    private int mOutLayoutImageHeight;

    /**
     * 是否绘制控制点.<BR>
     */
    private boolean drawControl = false;

    /**
     * Composite bitmaps from earlier draws, keyed by draw time; each is recycled at the start of
     * the next draw.
     */
    private HashMap<Long, Bitmap> maps = new HashMap<Long, Bitmap>();

    /**
     * 控制点是否显示.<BR>
     */
    private boolean bShowControl = false;

    /**
     * Null and FLIP_TYPE_NONE both mean no mirroring when drawing.
     */
    private FlipType mFlipType;

    private Bitmap mDeleteBitmap;

    private Bitmap mCopyBitmap;

    private Bitmap mContralBitmap;

    private Context mContext;

    /**
     * 视频层 x,y.<BR>
     */
    private int mImageViewLeft;

    private int mImageViewTop;

    /**
     * 视频层 宽,高.<BR>
     */
    private int mImageViewWidth;

    private int mImageViewHeight;

    /**
     * 显示的内容的bitmap 绘制.<BR>
     */
    private Bitmap mOriginalBitmap;

    /**
     * Copy of the frame bitmap, made each time drawFrame builds one.
     */
    private Bitmap mOriginalBackupBitmap;

    /**
     * 旋转后图片的宽度.<BR>
     */
    private int mRotatedImageWidth;

    /**
     * 旋转后图片的高度.<BR>
     */
    private int mRotatedImageHeight;

    /**
     * Its size sets the frame bitmap size, and its center sets the first frame center.
     */
    private final Rect mRect;

    private onDelListener onDelListener;



    private onClickListener listener;

    private Bitmap mFlipBitmap;

    private onMirrorListener mMirrorListener;

    /**
     * Offset from calculateImagePosition that moves the rotated corners so their bounding box
     * starts at zero; mMatrix reuses it so the image lines up with the buttons.
     */
    private int dx;
    private int dy;

    /**
     * True while a snap to a multiple of 90 degrees holds; while set, small scale or angle changes
     * are ignored until a threshold is crossed or MSG_ANGLE arrives.
     */
    private boolean mCorrectAngle = false;


    /**
     * Finger-line angle in degrees and finger distance at the start of a pinch; later pinch moves
     * compare against them.
     */
    private int mStartAngle = 0;
    private double mStartLen;
    /**
     * Parent width and height, used to keep the view partly inside the parent and to turn rects
     * into fractions.
     */
    private Point mParentSize;


    /**
     * These four button centers alias the corner points mPoint1 to mPoint4 set in
     * calculateImagePosition.
     */
    private Point mFlipTypeCenterPoint;
    private Point mContralImageCenterPoint;
    private Point mDeleteImageCenterPoint;
    private Point mCopyImageCenterPoint;

    /**
     * mDown is true from a second pointer down to a pointer up, and pinch moves act only then;
     * mTwoPoint makes one-finger moves ignored until the next ACTION_DOWN.
     */
    private boolean mDown = false;
    private boolean mTwoPoint = false;
    /**
     * Angle and scale at the start of a gesture; in handle mode mTempAngle also sums the turn of
     * each move.
     */
    private float mTempAngle = 0;
    private float mTempDisf = 1;
    private Point rotateCenterPoint;
    /**
     * Scale, then rotate about the center of the scaled bitmap, then shift by dx/dy plus the
     * margin; built in setImageViewParams and used by the draw.
     */
    private Matrix mMatrix;
    /**
     * Codes from getClickPosition; a miss returns 0, which equals NONE.
     */
    private final int CLICKED_MIRROR = 1;
    private final int CLICKED_CONTROL = 2;
    private final int CLICKED_DELETE = 3;
    private final int CLICKED_COPY = 4;

    /**
     * @param context
     * @param angle     角度
     * @param parentDisf 父层的宽高
     * @param rect      显示图像的有效范围
     */
    public DragMediaView(Context context, float angle, int[] parentDisf, Rect rect,
                         FlipType filpType) {
        // Order matters: the margins are read from the delete icon before drawFrame and
        // setImageStyle, which lay the view out with them.
        super(context);
        this.mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // parentDisf must hold at least the parent width and height, in that order.
        mParentSize = new Point(parentDisf[0], parentDisf[1]);
        this.mRotateAngle = angle;
        mPaint.setAntiAlias(true);

        // 删除图标
        mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_velite_matting_delete);
        mCopyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_velite_matting_copy);

        // 旋转图标
        mContralBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_velite_matting_zoom);

        mRect = new Rect(rect);

        // Also decodes the mirror icon through fixFlipBmp.
        setFlipType(filpType);

        mOutLayoutImageWidth = mDeleteBitmap.getWidth() / 2;

        mOutLayoutImageHeight = mDeleteBitmap.getHeight() / 2;

        drawFrame();
        // The view starts centered on the rect; setImageStyle(false) then builds the frame and
        // layout without invalidating.
        setCenter(new Point(rect.centerX(), rect.centerY()));
        setImageStyle(false);
    }

    /**
     * Rotates the four corners of the box (mX0,mY0)-(mX1,mY1) about its center and takes their
     * bounding box as the rotated size. Example: a 100x50 box turned 90 degrees moves top-left
     * (0,0) to (75,-25), and the bounding box becomes 50x100.
     */
    private void calculateImagePosition(int mX0, int mY0, int mX1, int mY1, float mAngle) {
        Point mapLeftTop = new Point(mX0, mY0);
        Point mapRightTop = new Point(mX1, mY0);
        Point mapRightBottom = new Point(mX1, mY1);
        Point mapLeftBottom = new Point(mX0, mY1);
        Point mapCenter = new Point((mX0 + mX1) / 2, (mY0 + mY1) / 2);
        rotateCenterPoint = new Point(mapCenter.x, mapCenter.y);
        mPoint1 = rotatePoint(rotateCenterPoint, mapLeftTop, mAngle);
        mPoint2 = rotatePoint(rotateCenterPoint, mapRightTop, mAngle);
        mPoint3 = rotatePoint(rotateCenterPoint, mapRightBottom, mAngle);
        mPoint4 = rotatePoint(rotateCenterPoint, mapLeftBottom, mAngle);
        int rotated_width;
        int rotated_height;
        int maxy = mPoint1.y >= mPoint2.y ? mPoint1.y : mPoint2.y;
        int maxx = mPoint1.x >= mPoint2.x ? mPoint1.x : mPoint2.x;
        maxx = maxx >= mPoint3.x ? maxx : mPoint3.x;
        maxx = maxx >= mPoint4.x ? maxx : mPoint4.x;
        maxy = maxy >= mPoint3.y ? maxy : mPoint3.y;
        maxy = maxy >= mPoint4.y ? maxy : mPoint4.y;
        int minx = mPoint1.x <= mPoint2.x ? mPoint1.x : mPoint2.x;
        minx = minx <= mPoint3.x ? minx : mPoint3.x;
        minx = minx <= mPoint4.x ? minx : mPoint4.x;
        int miny = mPoint1.y <= mPoint2.y ? mPoint1.y : mPoint2.y;
        miny = miny <= mPoint3.y ? miny : mPoint3.y;
        miny = miny <= mPoint4.y ? miny : mPoint4.y;
        rotated_width = maxx - minx;
        rotated_height = maxy - miny;
        // The crossing of the two diagonals is the rotated box center; in the 100x50 example it
        // stays at (50,25).
        Point controlCenter = intersects(mPoint4, mPoint2, mPoint1, mPoint3);
        // 把它平移到原点，并加上边框的
        dx = rotated_width / 2 - controlCenter.x;
        dy = rotated_height / 2 - controlCenter.y;
        mPoint1.x += dx + mOutLayoutImageWidth;
        mPoint2.x += dx + mOutLayoutImageWidth;
        mPoint3.x += dx + mOutLayoutImageWidth;
        mPoint4.x += dx + mOutLayoutImageWidth;
        mPoint1.y += dy + mOutLayoutImageHeight;
        mPoint2.y += dy + mOutLayoutImageHeight;
        mPoint3.y += dy + mOutLayoutImageHeight;
        mPoint4.y += dy + mOutLayoutImageHeight;
        mRotatedImageWidth = rotated_width;
        mRotatedImageHeight = rotated_height;
        // Before rotation, mirror sits at the top-left corner, delete at top-right, control at
        // bottom-right and copy at bottom-left.
        mFlipTypeCenterPoint = mPoint1;
        mDeleteImageCenterPoint = mPoint2;
        mContralImageCenterPoint = mPoint3;
        mCopyImageCenterPoint = mPoint4;
    }

    /**
     * Recycles each stored bitmap that is not yet recycled and empties the map.
     */
    private void clearSomeBitmap() {
        if (maps.size() > 0) {
            Iterator<Map.Entry<Long, Bitmap>> iter = maps.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Long, Bitmap> entry = iter.next();
                Bitmap temp = entry.getValue();
                if (temp != null && !temp.isRecycled()) {
                    temp.recycle();
                }
                maps.remove(entry.getKey());
            }
            maps.clear();
        }
    }

    /**
     * Centers the icon on position by subtracting half its size; null or recycled icons are
     * skipped.
     */
    private void drawControl(Canvas canvas, Bitmap bitmap, Point position) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, position.x - mOutLayoutImageWidth, position.y
                    - mOutLayoutImageHeight,
                    mPaint);
        }
    }

    /**
     * 绘制边框图形.<BR>
     */
    private void drawFrame() {
        /**
         * 清理原始的图片内容.<BR>
         */
        if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
            // The backup is recycled only when a live frame bitmap was recycled first.
            mOriginalBitmap.recycle();
            mOriginalBitmap = null;
            if (mOriginalBackupBitmap != null && !mOriginalBackupBitmap.isRecycled()) {
                mOriginalBackupBitmap.recycle();
                mOriginalBackupBitmap = null;
            }
        }

        // Stays null when the rect has no positive width and height, and then onDraw draws
        // nothing.
        if (mOriginalBitmap == null) {
            if (mRect.width() > 0 && mRect.height() > 0) {
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(0x00000000);
                float cornerRadius = 5.0f;
                gd.setCornerRadius(cornerRadius);
                // The stroke color is fixed when this runs, so a change to drawControl changes the
                // border only after setImageStyle calls drawFrame again.
                if (drawControl) {
                    gd.setStroke(5, Color.parseColor("#85B0E9")); // 边框粗细及颜色
                } else {
                    gd.setStroke(5, 0x00000000); // 边框粗细及颜色
                }
                mOriginalBitmap = BitmapUtils.drawableToBitmap(gd, mRect.width(), mRect.height());
            }
        }

        if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
            mOriginalBackupBitmap = Bitmap.createBitmap(mOriginalBitmap);
        }
    }

    /**
     * Both branches decode the same drawable, so the mirror icon does not change with the flip
     * type.
     */
    private void fixFlipBmp() {
        if (mFlipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL
                || mFlipType == FlipType.FLIP_TYPE_VERTICAL) {
            mFlipBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.vepub_velite_matting_lr_dark);
        } else {
            mFlipBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.vepub_velite_matting_lr_dark);
        }
    }

    /**
     * Takes x and y in view coordinates, the same space as the corner points, and compares squared
     * distances with the squared margin. The first match wins in this order: mirror, control,
     * delete, copy. Example: with a margin of 30, the radius squared is 900, and the control
     * handle also accepts up to 1100, about 33 px.
     */
    private int getClickPosition(int x, int y) {
        int mirrorDelta = (y - mFlipTypeCenterPoint.y) * (y - mFlipTypeCenterPoint.y)
                + (x - mFlipTypeCenterPoint.x) * (x - mFlipTypeCenterPoint.x);
        int bottomDelta = (y - mContralImageCenterPoint.y) * (y - mContralImageCenterPoint.y)
                + (x - mContralImageCenterPoint.x) * (x - mContralImageCenterPoint.x);
        int deleteDelta = (y - mDeleteImageCenterPoint.y) * (y - mDeleteImageCenterPoint.y)
                + (x - mDeleteImageCenterPoint.x) * (x - mDeleteImageCenterPoint.x);
        int copyDelta = (y - mCopyImageCenterPoint.y) * (y - mCopyImageCenterPoint.y)
                + (x - mCopyImageCenterPoint.x) * (x - mCopyImageCenterPoint.x);
        if (mirrorDelta < mOutLayoutImageWidth * mOutLayoutImageWidth) {
            return CLICKED_MIRROR;
        } else if (bottomDelta < (mOutLayoutImageWidth * mOutLayoutImageWidth + 200)) {
            return CLICKED_CONTROL;
        } else if (deleteDelta <= (mOutLayoutImageWidth * mOutLayoutImageWidth)) {
            return CLICKED_DELETE;
        } else if (copyDelta <= (mOutLayoutImageWidth * mOutLayoutImageWidth)) {
            return CLICKED_COPY;
        }
        return 0;
    }

    /**
     * Angle of the line from pointer 0 to pointer 1, in whole degrees from -180 to 180. Because
     * screen y grows downward, a positive change is a clockwise turn. Pointer index 1 must exist,
     * so callers wrap the call in try.
     */
    private int getDeg(MotionEvent event) {
        Point p1 = new Point((int) event.getX(0), (int) event.getY(0));
        Point p2 = new Point((int) event.getX(1), (int) event.getY(1));
        float deltaX = p2.x - p1.x;
        double radians = 0.0;
        int degrees = 0;
        radians = Math.atan2(p2.y - p1.y, deltaX);
        degrees = (int) ((radians * 180) / Math.PI);
        return degrees;
    }

    /**
     * Coordinates are cut to int before the distance is taken, so the result moves in whole-pixel
     * steps.
     */
    private double getDistance(MotionEvent event) {
        int a = Math.abs(((int) event.getX(0)) - ((int) event.getX(1)));
        int b = Math.abs(((int) event.getY(0)) - ((int) event.getY(1)));
        return Math.sqrt(a * a + b * b);
    }

    /**
     * 求解 直线P1P2和直线P3P4 的交点坐标.<BR>
     */
    private Point intersects(Point p1, Point p2, Point p3, Point p4) {
        Point crossp = new Point(0, 0);
        double d = (p1.x - p3.x) * (p2.y - p1.y) - (p1.y - p3.y) * (p2.x - p1.x);
        double d1 = (p4.x - p3.x) * (p2.y - p1.y) - (p4.y - p3.y) * (p2.x - p1.x);

        crossp.x = (int) ((p4.x - p3.x) * d / d1 + p3.x);
        crossp.y = (int) ((p4.y - p3.y) * d / d1 + p3.y);
        return crossp;
    }

    /**
     * Rebuilds the geometry from the current bitmap, center, angle and scale; it redraws only when
     * layout is true.
     */
    private void invaView(boolean layout) {
        setImageViewParams(mOriginalBitmap, mImageCenterPoint, mRotateAngle, disf);
        if (layout) {
            invalidate();
        }
    }

    /**
     * 自绘制界面.<BR>
     */
    private void mOnDraw(Canvas canvas) {
        // 清理临时的bitmap
        clearSomeBitmap();

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {

            Canvas backCanvas = new Canvas();
            int width = mOriginalBitmap.getWidth();
            int height = mOriginalBitmap.getHeight();
            // Composite the same size as the frame, into which the flipped frame is drawn.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            backCanvas.drawColor(Color.GRAY);
            backCanvas.setBitmap(bitmap);
            backCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // 水平翻转
            Matrix flip = new Matrix();

            // Each mirror scales by -1 on one axis and then translates by the bitmap size on that
            // axis to keep the image in bounds; FLIP_TYPE_VERTICAL_HORIZONTAL applies both.
            if (mFlipType == FlipType.FLIP_TYPE_VERTICAL
                    || mFlipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
                flip.postScale(1, -1); // 镜像垂直翻转
                flip.postTranslate(0, mOriginalBitmap.getHeight()); // 下移
            }

            if (mFlipType == FlipType.FLIP_TYPE_HORIZONTAL
                    || mFlipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
                flip.postScale(-1, 1); // 镜像水平翻转
                flip.postTranslate(mOriginalBitmap.getWidth(), 0); // 右移
            }

            backCanvas.drawBitmap(mOriginalBitmap, flip, null);

            // The unit rect scaled by the bitmap size gives the full bitmap, so controlCenter
            // works out to (width/2, height/2).
            RectF rectfPointF = new RectF(0, 0, 1, 1);

            int left = (int) (rectfPointF.left * width);
            int top = (int) (rectfPointF.top * height);
            int right = (int) (rectfPointF.right * width);
            int bottom = (int) (rectfPointF.bottom * height);

            // 原始矩形4个点坐标
            Point mapLeftTop = new Point(left, top);
            Point mapRightTop = new Point(right, top);
            Point mapRightBottom = new Point(right, bottom);
            Point mapLeftBottom = new Point(left, bottom);

            // 求解 直线P1P2和直线P3P4 的交点坐标
            Point controlCenter = intersects(mapLeftBottom, mapRightTop, mapLeftTop,
                    mapRightBottom);
            backCanvas.translate(controlCenter.x, controlCenter.y);

            // Re-lays out the view from the current center and rotated size before drawing.
            setImageViewWH(mRotatedImageWidth, mRotatedImageHeight, mImageCenterPoint.x
                    - mRotatedImageWidth / 2, mImageCenterPoint.y - mRotatedImageHeight / 2);


            // mMatrix places the composite inside the margin so its corners meet the button
            // centers.
            canvas.drawBitmap(bitmap, mMatrix, mPaint);
            // Kept so that the next draw recycles it.
            maps.put(System.currentTimeMillis(), bitmap);

            if (drawControl) {
                mPaint.setStrokeWidth(4);
                mPaint.setColor(Color.WHITE);
                if (bShowControl) {
                    drawControl(canvas, mContralBitmap, mContralImageCenterPoint);
                }
                if (isCDeleBtn) {
                    // 水平翻转按钮
                    drawControl(canvas, mFlipBitmap, mFlipTypeCenterPoint);
                    // 删除按钮
                    drawControl(canvas, mDeleteBitmap, mDeleteImageCenterPoint);
                    // 复制按钮
                    drawControl(canvas, mCopyBitmap, mCopyImageCenterPoint);
                }
            }

        } else {
            Log.e(TAG, "mOnDraw no has mOriginalBitmap.... ");
        }
    }

    /**
     * Cycles null or NONE, then HORIZONTAL, then VERTICAL_HORIZONTAL, then null; any other value,
     * such as VERTICAL, also goes to null.
     */
    private void onNextFlip() {
        if (mFlipType == null || mFlipType == FlipType.FLIP_TYPE_NONE) {
            mFlipType = FlipType.FLIP_TYPE_HORIZONTAL;
        } else if (mFlipType == FlipType.FLIP_TYPE_HORIZONTAL) {
            mFlipType = FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
        } else {
            mFlipType = null;
        }
        fixFlipBmp();
    }

    /**
     * 在平面上，将一个点绕旋转中心逆时针旋转一定的角度.<BR>
     *
     * @param centerPoint 旋转中心点
     * @param point       要旋转的目标点
     * @param angle       旋转角度[0~360]
     */
    private Point rotatePoint(Point centerPoint, Point point, float angle) {
        point.x -= centerPoint.x;
        point.y -= centerPoint.y;
        Point destPoint = new Point();
        double distance = Math.sqrt(point.x * point.x + point.y * point.y);
        if (point.x == 0 && point.y == 0) {
            return centerPoint;
        } else {
            double l_angle = 0;
            if (point.x >= 0 && point.y >= 0) {
                l_angle = Math.asin(point.y / distance);
            } else if (point.x <= 0 && point.y >= 0) {
                l_angle = Math.PI / 2 + Math.asin(Math.abs(point.x) / distance);
            } else if (point.x <= 0 && point.y <= 0) {
                l_angle = Math.PI + Math.asin(Math.abs(point.y) / distance);
            } else if (point.x >= 0 && point.y <= 0) {
                l_angle = 3 * Math.PI / 2 + Math.asin(point.x / distance);
            }
            double angle_rotate = degreeToRadian(radianToDegree(l_angle) + angle);
            destPoint.x = (int) Math.round(distance * Math.cos(angle_rotate));
            destPoint.y = (int) Math.round(distance * Math.sin(angle_rotate));

            destPoint.x += centerPoint.x;
            destPoint.y += centerPoint.y;
        }
        return destPoint;
    }

    private double degreeToRadian(double degree) {
        return (degree * Math.PI) / 180;
    }

    private double radianToDegree(double radian) {
        return (radian * 180) / Math.PI;
    }

    /**
     * Only swaps the reference; the layout is redone at the next setImageViewParams,
     * setCenterPoint or draw.
     */
    private void setCenter(Point centerPoint) {
        if (!centerPoint.equals(mImageCenterPoint.x, mImageCenterPoint.y)) {
            mImageCenterPoint = centerPoint;
        }


    }

    /**
     * Re-lays out the view around point, keeping the current rotated size.
     */
    private void setCenterPoint(Point point) {
        mImageCenterPoint = point;
        setImageViewWH(mRotatedImageWidth, mRotatedImageHeight, point.x - mRotatedImageWidth / 2,
                point.y - mRotatedImageHeight / 2);
    }

    /**
     * The central geometry step: it stores the state, computes corners and rotated size for the
     * scaled bitmap, builds mMatrix and then lays the view out.
     */
    private void setImageViewParams(Bitmap bitmap, Point centerPoint, float rotateAngle, float scale) {
        mOriginalBitmap = bitmap;
        mImageCenterPoint = centerPoint;
        mRotateAngle = rotateAngle;

        // Stays 100x100 when the bitmap is null, because the caught exception skips the scaled
        // size.
        int width = 100, height = 100;

        try {
            width = (int) (mOriginalBitmap.getWidth() * scale);
            height = (int) (mOriginalBitmap.getHeight() * scale);
        } catch (Exception e) {
        }

        calculateImagePosition(0, 0, width, height, rotateAngle);

        mMatrix = new Matrix();
        // 缩放
        mMatrix.setScale(scale, scale);
        // 旋转
        mMatrix.postRotate(rotateAngle % 360, width / 2, height / 2);
        mMatrix.postTranslate(dx + mOutLayoutImageWidth, dy + mOutLayoutImageHeight);

        setImageViewWH(mRotatedImageWidth, mRotatedImageHeight, mImageCenterPoint.x - mRotatedImageWidth / 2,
                mImageCenterPoint.y - mRotatedImageHeight / 2);
    }

    /**
     * 设置视频层的 XY 坐标,宽，高.<BR>
     */
    private void setImageViewWH(int width, int height, int x, int y) {

        /**
         * 视频层的宽，高--------------------------------------
         */
        int video_layout_width = width + 2 * mOutLayoutImageWidth;
        int video_layout_height = height + 2 * mOutLayoutImageHeight;

        /**
         * 左上角的位置.<BR>
         */
        x -= mOutLayoutImageWidth;
        y -= mOutLayoutImageHeight;

        /**
         * 视频层的 左上点 位置 ---------------------------
         */
        int video_layout_left = x;
        int video_layout_top = y;

        mImageViewWidth = video_layout_width;
        mImageViewHeight = video_layout_height;
        mImageViewLeft = video_layout_left;
        mImageViewTop = video_layout_top;

        // 视频层是否超出父层的内容
        int right_position = video_layout_left + video_layout_width;
        int bottom_position = video_layout_top + video_layout_height;
        if (mParentSize != null) {
            // Example: parent width 1080 and margin 30; a computed left of 1100 is clamped to
            // 1050.
            if (right_position < mOutLayoutImageWidth) {
                mImageViewLeft = mOutLayoutImageWidth - video_layout_width;
            }
            if (bottom_position < mOutLayoutImageHeight) {
                mImageViewTop = mOutLayoutImageHeight - video_layout_height;
            }
            if (mImageViewLeft > mParentSize.x - mOutLayoutImageWidth) {
                mImageViewLeft = mParentSize.x - mOutLayoutImageWidth;
            }
            if (mImageViewTop > mParentSize.y - mOutLayoutImageHeight) {
                mImageViewTop = mParentSize.y - mOutLayoutImageHeight;
            }
        }

        // The center is taken again from the clamped position, so a drag past the limit stops the
        // frame at the edge.
        mImageCenterPoint.x = mImageViewLeft + video_layout_width / 2;

        mImageCenterPoint.y = mImageViewTop + video_layout_height / 2;

        // 设置视频层的偏移
        layout(mImageViewLeft, mImageViewTop, (mImageViewLeft + video_layout_width),
                (mImageViewTop + video_layout_height));


    }

    /**
     * 求两点之间的距离.<BR>
     */
    private double spacing(float secondx, float secondy, float thirdx, float thirdy) {
        float x = secondx - thirdx;
        float y = secondy - thirdy;
        return Math.sqrt(x * x + y * y);
    }

    /**
     * 取得矩形中心点.<BR>
     */
    public Point getCenter() {
        return mImageCenterPoint;
    }

    public float getDisf() {
        return disf;
    }

    public FlipType getFlipType() {
        return mFlipType;
    }

    /**
     * 得到当前的Image旋转值.<BR>
     */
    public int getRotateAngle() {
        return (int) mRotateAngle;
    }

    /**
     * 处理后的剪切比例.<BR>
     */
    public RectF getShowRectF() {
        // 返回当前的比例
        RectF pointF = new RectF();
        float width = mParentSize.x;
        float height = mParentSize.y;
        Rect rountRect = new Rect(getLeft(), getTop(), getRight(), getBottom());
        rountRect.inset(mOutLayoutImageWidth, mOutLayoutImageHeight);
        pointF.set(rountRect.left / (width + 0F), rountRect.top / (height + 0F),
                rountRect.right / (width + 0F), rountRect.bottom / (height + 0F));
        return pointF;
    }

    /**
     * 得到剪切比例.<BR>
     */
    public RectF getSrcRectF() {
        // 返回当前的比例

        Rect rect = new Rect(getLeft(), getTop(), getRight(), getBottom());

        int angle = getRotateAngle();

        float[] dst = new float[2];
        float[] dst1 = new float[2];
        float[] src = new float[2];
        float[] src1 = new float[2];

        // 逆旋转角度
        Matrix matrix = new Matrix();

        Point point = new Point(rect.width() / 2, rect.height() / 2);
        matrix.setRotate(-angle, point.x, point.y);

        src[0] = mPoint1.x;
        src[1] = mPoint1.y;

        src1[0] = mPoint3.x;
        src1[1] = mPoint3.y;

        matrix.mapPoints(dst, src);
        matrix.mapPoints(dst1, src1);

        Rect rect1 = new Rect((int) dst[0], (int) dst[1], (int) dst1[0], (int) dst1[1]);

        rect1.offset(rect.left, rect.top);

        float width = mParentSize.x;
        float height = mParentSize.y;
        return new RectF(rect1.left / (width + 0F), rect1.top / (height + 0F), rect1.right / (width + 0F), rect1.bottom / (height + 0F));
    }

    @Override
    public void onDraw(Canvas canvas) {
        mOnDraw(canvas);
    }

    /**
     * 事件监听.<BR>
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawControl) {

            if (event.getPointerCount() == 2) {
                int oper = event.getAction(); // 获得Action操作模式
                int pointact = oper & MotionEvent.ACTION_MASK;

                // Records the base scale, angle, distance and finger angle for this pinch.
                if (pointact == MotionEvent.ACTION_POINTER_DOWN) {
                    mCorrectAngle = false;
                    mDown = true;
                    mTwoPoint = true;
                    mTempDisf = disf;
                    mTempAngle = mRotateAngle;
                    try {
                        // 求两个触点距离开方
                        mStartLen = getDistance(event);
                        mStartAngle = getDeg(event);

                    } catch (Exception e) {

                        e.printStackTrace();
                        return false;
                    }
                } else if (pointact == MotionEvent.ACTION_POINTER_UP
                        || oper == MotionEvent.ACTION_UP
                        || oper == MotionEvent.ACTION_CANCEL) {
                    mDown = false;
                    mCorrectAngle = false;
                    mHandler.removeMessages(MSG_ANGLE);
                    return false;
                } else if (oper == MotionEvent.ACTION_MOVE) { // 滑动
                    double len = 0.0d;
                    try {
                        len = getDistance(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }

                    if (mDown) {
                        // A snap set this marker, so the start values are re-based here on the
                        // snapped state and later rotation continues from the snap.
                        if (mAPoint.x == -1000f && mAPoint.y == -1000f) {
                            mStartLen = len;
                            mStartAngle = getDeg(event);
                            mTempAngle = mRotateAngle;
                            mTempDisf = disf;
                            mAPoint.set(0f, 0f);
                        }
                        float lend = (float) (len / mStartLen);
                        if (mCorrectAngle) {
                            // While locked, scale changes only when the finger distance leaves the
                            // 0.7 to 1.3 range. Example: a start of 200 px and a current 280 px
                            // give 1.4, which unlocks.
                            if (lend < 0.7 || lend > 1.3) {
                                mHandler.removeMessages(MSG_ANGLE);
                                mCorrectAngle = false;
                                disf = mTempDisf * lend;
                            }
                        } else {
                            disf = mTempDisf * lend;
                        }

                        if (disf <= MIN_SCALE) {
                            disf = MIN_SCALE;
                        } else if (disf >= MAX_SCALE) {
                            disf = MAX_SCALE;
                        }

                        // The new angle is the base angle plus the change in the finger-line
                        // angle, as an integer.
                        int degree = (int) (mTempAngle + getDeg(event) - mStartAngle);

                        if (mCorrectAngle && Math.abs(getDeg(event) - mStartAngle) > 10) {
                            mHandler.removeMessages(MSG_ANGLE);
                            mCorrectAngle = false;
                        }

                        // Snaps only when the current angle is at least 5 degrees from a multiple
                        // of 90 and the new one is within 5. Example: at 80 degrees, 87 gives
                        // 87/90*90+90 = 90. Integer division truncates toward zero, so -3 becomes
                        // 0.
                        if (!mCorrectAngle
                                && Math.abs(mRotateAngle % 90) >= 5
                                && Math.abs(mRotateAngle % 90) <= 85
                                && (Math.abs(degree % 90) < 5 || Math
                                .abs(degree % 90) > 85)) {
                            if (degree > 0) {
                                if (degree % 90 < 5) {
                                    degree = degree % 90 != 0 ? (degree / 90) * 90
                                            : degree;
                                } else if (degree % 90 > 85) {
                                    degree = degree % 90 != 0 ? (degree / 90) * 90 + 90
                                            : degree;
                                }
                            } else {
                                if (degree % 90 > -5) {
                                    degree = degree % 90 != 0 ? (degree / 90) * 90
                                            : degree;
                                } else if (degree % 90 < -85) {
                                    degree = degree % 90 != 0 ? (degree / 90) * 90 - 90
                                            : degree;
                                }
                            }
                            Utils.onVibrator(mContext);
                            mCorrectAngle = true;
                            // Holds the snap for 500 ms unless a threshold above breaks it first.
                            mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                            mAPoint.set(-1000f, -1000f);
                            setImageViewParams(mOriginalBitmap, mImageCenterPoint, degree, disf);
                            if (mTouchListener != null) {
                                mTouchListener.onRectChange();
                            }
                        }
                        if (!mCorrectAngle) {
                            // 当前的缩放值
                            setImageViewParams(mOriginalBitmap, mImageCenterPoint, degree, disf);
                            if (mTouchListener != null) {
                                mTouchListener.onRectChange();
                            }
                        }
                    }
                }
            } else {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Stored in parent coordinates so that deltas stay valid after the view
                        // moves.
                        mAPoint.set(event.getX() + mImageViewLeft, event.getY() + mImageViewTop);
                        // The hit test uses view coordinates, the space of the corner points.
                        int position = getClickPosition((int) event.getX(), (int) event.getY());
                        // A touch off every button fires the click listener before the gesture is
                        // handled.
                        if (position == NONE) {// 非按钮或旋转点的其他位置
                            if (listener != null) {
                                this.listener.onClick(DragMediaView.this);
                            }
                        }

                        mCorrectAngle = false;
                        mTwoPoint = false;
                        mTempAngle = mRotateAngle;
                        if (!drawControl) {
                            return false;
                        }
                        if (position == CLICKED_MIRROR) {
                            onNextFlip();
                            invalidate();
                            if (mMirrorListener != null) {
                                mMirrorListener.onMirror(DragMediaView.this, mFlipType);
                            }
                        } else if (position == CLICKED_DELETE) {
                            if (onDelListener != null) {
                                onDelListener.onDelete(DragMediaView.this);
                            }
                        } else if (position == CLICKED_CONTROL) {
                            mDefautMode = ZOOM_ROTATE;
                        } else if (position == CLICKED_COPY) {
                            if (onDelListener != null) {
                                onDelListener.onCopy();
                            }
                        } else {
                            mDefautMode = DRAG;
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // After a pinch, one-finger moves are ignored until a fresh ACTION_DOWN
                        // clears mTwoPoint.
                        if (mTwoPoint) {
                            break;
                        }

                        mBPoint.set(event.getX()
                                + mImageViewLeft, event.getY()
                                + mImageViewTop);
                        if (mDefautMode == ZOOM_ROTATE) {
                            int width = mOriginalBitmap.getWidth();
                            int height = mOriginalBitmap.getHeight();

                            // Scale is the finger distance from the center divided by half the
                            // frame diagonal. Example: a 200x150 frame has a half diagonal of 125,
                            // so a finger 250 px away gives a scale of 2.
                            float dis = (float) Math.sqrt((width * width + height * height) / 4f);

                            float dx = mBPoint.x - mImageCenterPoint.x;
                            float dy = mBPoint.y - mImageCenterPoint.y;
                            float lend = (float) Math.sqrt(dy * dy + dx * dx) / dis;
                            if (mCorrectAngle) {
                                // While locked, a new scale replaces the snapped state only if it
                                // differs by more than 0.3.
                                if (Math.abs(disf - lend) > 0.3) {
                                    mHandler.removeMessages(MSG_ANGLE);
                                    mCorrectAngle = false;
                                    disf = lend;
                                }
                            } else {
                                disf = lend;
                            }

                            if (disf <= MIN_SCALE) {
                                disf = MIN_SCALE;
                            } else if (disf >= MAX_SCALE) {
                                disf = MAX_SCALE;
                            }

                            double ao = spacing(mAPoint.x, mAPoint.y, mImageCenterPoint.x, mImageCenterPoint.y);

                            double ab = spacing(mAPoint.x, mAPoint.y, mBPoint.x, mBPoint.y);

                            double ob = spacing(mBPoint.x, mBPoint.y, mImageCenterPoint.x, mImageCenterPoint.y);

                            // Law of cosines for the angle between center-to-previous-point and
                            // center-to-current-point; the cross product below gives the turn's
                            // direction.
                            double cos = (ao * ao + ob * ob - ab * ab) / (2 * ao * ob);

                            // cos的值可能为1.0000000002 ，此时 Math.acos 返回 NaN
                            if (cos > 1) {
                                cos = 1;
                            }
                            double t = Math.acos(cos);
                            float angle = (float) (180.0 * t / Math.PI);

                            PointF A1 = new PointF(mAPoint.x - mImageCenterPoint.x, mAPoint.y
                                    - mImageCenterPoint.y);
                            PointF A2 = new PointF(mBPoint.x - mImageCenterPoint.x, mBPoint.y
                                    - mImageCenterPoint.y);
                            float temp = A1.x * A2.y - A1.y * A2.x;
                            if (temp < 0) {
                                angle = (-1) * angle;
                            }
                            // Summed across moves and kept within (-360,360) by the remainder.
                            mTempAngle = (mTempAngle + angle) % (360);

                            // A drift of more than 10 degrees from the snapped angle ends the
                            // lock.
                            if (mCorrectAngle && Math.abs(mTempAngle - mRotateAngle) > 10) {
                                mHandler.removeMessages(MSG_ANGLE);
                                mCorrectAngle = false;
                            }
                            if (!mCorrectAngle
                                    && Math.abs(mRotateAngle % 90) >= 5
                                    && Math.abs(mRotateAngle % 90) <= 85
                                    && (Math.abs(mTempAngle % 90) < 5 || Math
                                    .abs(mTempAngle % 90) > 85)) {
                                if (mTempAngle > 0) {
                                    if (mTempAngle % 90 < 5) {
                                        // Example: 178.0 has a remainder of 88, above 85, so
                                        // (int)(178/90)*90+90 gives 180.
                                        mTempAngle = (int) (mTempAngle / 90) * 90;
                                    } else if (mTempAngle % 90 > 85) {
                                        mTempAngle = (int) (mTempAngle / 90) * 90 + 90;
                                    }
                                } else {
                                    if (mTempAngle % 90 > -5) {
                                        mTempAngle = (int) (mTempAngle / 90) * 90;
                                    } else if (mTempAngle % 90 < -85) {
                                        mTempAngle = (int) (mTempAngle / 90) * 90 - 90;
                                    }
                                }
                                // Vibrates for 50 ms, which needs the platform's vibrate
                                // permission.
                                Vibrator vibrator = (Vibrator) mContext
                                        .getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(50);
                                mCorrectAngle = true;
                                mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                                setImageViewParams(mOriginalBitmap, mImageCenterPoint, (int) (mTempAngle), disf);
                            }
                            if (!mCorrectAngle) {
                                setImageViewParams(mOriginalBitmap, mImageCenterPoint, (int) (mTempAngle), disf);
                            }
                        } else if (mDefautMode == DRAG) {
                            // 如果是拖动事件，则不允许其移出父层的六个区域
                            mImageCenterPoint.x += mBPoint.x - mAPoint.x;
                            mImageCenterPoint.y += mBPoint.y - mAPoint.y;
                            setCenterPoint(mImageCenterPoint);
                        }
                        // Makes the previous point the current one, so each move applies only its
                        // own delta.
                        mAPoint.x = mBPoint.x;
                        mAPoint.y = mBPoint.y;
                        if (mTouchListener != null) {
                            mTouchListener.onRectChange();
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        mCorrectAngle = false;
                        mTwoPoint = false;
                        mDefautMode = NONE;
                        mHandler.removeMessages(MSG_ANGLE);
                        if (mTouchListener != null) {
                            mTouchListener.onTouchUp();
                        }
                        break;
                }
            }
            // Returning true keeps the gesture coming while controls are on; otherwise a false
            // ACTION_DOWN stops the platform from sending the rest of the gesture.
            return true;

        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (listener != null) {
                    this.listener.onClick(DragMediaView.this);
                }
            }
        }
        return false;
    }

    /**
     * Recycles the control icon, frame, delete icon and stored composites, and drops pending
     * snap-unlock messages.
     */
    public void recycle() {
        if (mContralBitmap != null && !mContralBitmap.isRecycled()) {
            mContralBitmap.recycle();
        }
        if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
            mOriginalBitmap.recycle();
        }
        if (mDeleteBitmap != null && !mDeleteBitmap.isRecycled()) {
            mDeleteBitmap.recycle();
        }
        clearSomeBitmap();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置角度.<BR>
     */
    public void setAngle(int angle) {
        // Stores the negated value, so setAngle(30) makes getRotateAngle() return -30.
        mRotateAngle = -angle;
        setImageViewParams(mOriginalBitmap, mImageCenterPoint, -angle, disf);
        invalidate();
    }

    public void setCDeleBtn(boolean isCDeleBtn) {
        this.isCDeleBtn = isCDeleBtn;
        invalidate();
    }

    /**
     * Only redraws; the border stroke keeps its color until setImageStyle rebuilds the frame.
     */
    public void setControl(boolean draw) {
        drawControl = draw;
        invalidate();
    }

    public void setDelListener(onDelListener mListener) {
        onDelListener = mListener;
    }

    public void setFlipType(FlipType flipType) {
        mFlipType = flipType;
        fixFlipBmp();
    }

    /**
     * 设置边框显示状态(包括：颜色 圆角 边框).<BR>
     */
    public void setImageStyle(boolean layout) {
        drawFrame();

        invaView(layout);
    }

    public void setMirrorListener(onMirrorListener mMirrorListener) {
        this.mMirrorListener = mMirrorListener;
    }

    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }

    /**
     * No redraw is requested, so the change shows at the next draw.
     */
    public void setShowControl(boolean show) {
        bShowControl = show;
    }

    private OnTouchListener mTouchListener;

    public void setTouchListener(OnTouchListener mTouchListener) {
        this.mTouchListener = mTouchListener;
    }

    /**
     * 水平镜像,或垂直镜像.<BR>
     */
    public void setType(FlipType flipType) {
        mFlipType = flipType;

        fixFlipBmp();

        invalidate();
    }

    /**
     * pointF is a fraction of the parent size; example: (0.5,0.5) on 1000x500 gives a center of
     * (500,250), which the next draw lays out.
     */
    public void update(PointF pointF) {
        setCenter(new Point((int) (pointF.x * mParentSize.x),
                (int) (pointF.y * mParentSize.y)));
        invalidate();
    }

    /**
     * Built with the looper of the thread that creates the view; clearing mCorrectAngle ends the
     * snap lock.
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
     * 当旋转等View的Touch事件.<BR>
     * 通知外部是否已经结束.<BR>
     */
    public interface OnTouchListener {

        /**
         * 当旋转等View的Touch事件 正在处理.<BR>
         */
        @SuppressWarnings("EmptyMethod")
        void onRectChange();

        /**
         * 当旋转等View的Touch事件 结束.<BR>
         */
        void onTouchUp();
    }

    /**
     * onDelete is called from the delete button and onCopy from the copy button.
     */
    public interface onDelListener {

        @SuppressWarnings({"EmptyMethod", "unused"})
        void onFlip();

        // 删除
        void onDelete(DragMediaView dragImage);

        // 复制功能
        void onCopy();
    }

    /**
     * Called on an ACTION_DOWN that misses every button, or on any ACTION_DOWN while controls are
     * off.
     */
    public interface onClickListener {
        void onClick(DragMediaView dragImage);
    }

    /**
     * Receives the new flip type after each mirror tap; it can be null.
     */
    public interface onMirrorListener {
        @SuppressWarnings("EmptyMethod")
        void onMirror(DragMediaView dragImage, FlipType flipType);
    }
}
