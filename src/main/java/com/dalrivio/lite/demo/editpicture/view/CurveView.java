/*
 * Draws an editable curve: a grid of vertical lines with a dashed diagonal, a filled bottom band
 * holding a row of selectable labels and value readouts, and a smooth cubic Bézier through five
 * points whose y values the user drags. onDraw seeds the five points on the first draw or after
 * reset, then paints the band, grid, labels and curve in that order, so the curve lies on top.
 * onTouchEvent picks a point on ACTION_DOWN and moves only its y on ACTION_MOVE. On a short tap in
 * the label row it switches mType or resets the points, and it redraws after every single-pointer
 * event. The points live in mDataPoint as flat x,y pairs, and mTextEndY comes from drawText, so
 * label taps rely on an earlier draw.
 */
package com.dalrivio.lite.demo.editpicture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.lite.R;

import app.util.helpers.GeneralHelpers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CurveView extends View {
    /**
     * 绘制类型
     */
    @IntDef({TYPE_BENDING, TYPE_RED, TYPE_GREEN, TYPE_BLUE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DrawType {
    }

    /**
     * 弯曲
     */
    public static final int TYPE_BENDING = 0;
    /**
     * 红
     */
    public static final int TYPE_RED = 1;
    /**
     * 绿
     */
    public static final int TYPE_GREEN = 2;
    /**
     * 蓝
     */
    public static final int TYPE_BLUE = 3;

    private Context mContext;
    /**
     * Horizontal inset of the grid and curve ends; init replaces the initial 10 with
     * CoreUtils.dip2px(mContext, 20).
     */
    private float PADDING = 10f;
    /**
     * Top of the plotting area, which a point reading 1.00 reaches; set once in init.
     */
    private float mStartY;
    /**
     * Bottom of the plotting area, recomputed on every draw as view height minus mBottomHeight, so
     * it stays zero until the first onDraw runs.
     */
    private float mEndY;
    private int mBottomHeight = 200; // 文字区高度

    /**
     * Curve colors indexed by mType, so the array order must match TYPE_BENDING through TYPE_BLUE.
     */
    private int[] mColor; // 各区线条颜色

    private Paint mDottedPaint; // 虚线画笔
    private Paint mCurvePaint; // 曲线画笔
    private Paint mTextPaint; // 文字画笔
    private Paint mFillPaint; // 文字区填充画笔
    private Path mDottedPath; //虚线
    private Path mBgPath; // 背景

    private @DrawType
    int mType = TYPE_BENDING; // 绘制类型
    /**
     * Five curve points stored flat as x0,y0 through x4,y4 (ten floats); an empty list makes
     * onDraw seed defaults. Touch changes only the odd (y) entries.
     */
    private ArrayList<Float> mDataPoint = new ArrayList<>(); // 控制点
    /**
     * Sixteen floats (eight x,y pairs) rebuilt on each draw by calculateValuePoint and read in
     * pairs by the four cubicTo calls.
     */
    private ArrayList<Float> mControlPoint = new ArrayList<>(); // 贝塞尔控制点
    private Rect mBottomRect = new Rect(); // 填充区域
    private Path mBesselPath = new Path(); // 贝塞尔曲线

    /**
     * Pixel tolerance used horizontally for grabbing an end point and for tapping a label, and
     * vertically against the label baseline.
     */
    private int mDeviation = 40; // 偏移量
    /**
     * Vertical pixel tolerance for grabbing any of the five points.
     */
    private int mDeviationY = 300; // 偏移量

    /**
     * 0 means nothing grabbed; 1 to 3 are the interior points (y at indices 3, 5, 7), 4 the left
     * end (index 1), 5 the right end (index 9).
     */
    private int mPoint; // 选中点
    /**
     * Baseline of the label row, written by drawText and read by onTouchEvent for tap detection.
     */
    private int mTextEndY; // 按钮bottom值
    private float mDownX; // 按下x
    private float mDownY; // 按下y
    private long mDownTime; // 按下时间
    /**
     * Set once a gesture that grabbed no point drifts more than 10 px, which stops it counting as
     * a tap.
     */
    private boolean mMoved; // 是否移动过
    /**
     * Fraction of the gap to each neighbor's x at which tangent control points are placed; 0.5
     * puts them halfway.
     */
    private float mRate = 0.5f; // 贝塞尔曲线长度系数
    private DecimalFormat mDf; // 格式化

    public CurveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 计算贝塞尔控制点
     */
    private void calculateValuePoint() {
        // Result order: the first point, then two control points for each of interior points 1, 2
        // and 3, then the last point, giving 16 floats. The end points serve as their own control
        // points.
        mControlPoint.clear();
        mControlPoint.add(mDataPoint.get(0));
        mControlPoint.add(mDataPoint.get(1));
        // i = 0, 2, 4 makes calculation handle the points whose x sits at indices 2, 4 and 6, each
        // using the points on both sides.
        for (int i = 0; i < 5; i = i + 2) {
            calculation(i);
        }
        mControlPoint.add(mDataPoint.get(8));
        mControlPoint.add(mDataPoint.get(9));
    }

    /**
     * 计算贝塞尔控制点
     */
    private void calculation(int i) {
        // 斜率
        float k = (mDataPoint.get(i + 5) - mDataPoint.get(i + 1)) / (mDataPoint.get(i + 4) - mDataPoint.get(i));
        // 截距
        float b = mDataPoint.get(i + 3) - (mDataPoint.get(i + 2)) * k;
        // 控制点x
        float x11 = mDataPoint.get(i + 2) - (mDataPoint.get(i + 2) - mDataPoint.get(i)) * mRate;
        // Each interior point gets a tangent parallel to the chord joining its two neighbors
        // (slope k through the point, intercept b), and both control points lie on it, so adjacent
        // cubics meet smoothly. Example with rate 0.5, neighbors (0,100) and (200,0), middle
        // (100,40): k = -0.5, b = 90, x11 = 50, y11 = 65, x21 = 150, y21 = 15.
        float x21 = mDataPoint.get(i + 2) + (mDataPoint.get(i + 4) - mDataPoint.get(i + 2)) * mRate;
        // 控制点y
        float y11 = k * x11 + b;
        float y21 = k * x21 + b;
        // Left control is appended before right, matching drawCurve, where a point's right control
        // and the next point's left control bracket the segment between them.
        mControlPoint.add(x11);
        mControlPoint.add(y11);
        mControlPoint.add(x21);
        mControlPoint.add(y21);
    }

    /**
     * 绘制曲线
     *
     * @param canvas 画布
     */
    private void drawCurve(Canvas canvas) {
        // Control points are recomputed every draw because touch can change any y value between
        // frames.
        calculateValuePoint();
        // mCurvePaint is shared with drawAxis, so width and color are set each time before use.
        mCurvePaint.setStrokeWidth(6);
        mCurvePaint.setColor(mColor[mType]);
        mBesselPath.reset();
        mBesselPath.moveTo(mDataPoint.get(0), mDataPoint.get(1));
        // Each cubicTo runs from one point to the next using the previous point's right control
        // and the next point's left control; the first and last segments use the end points
        // themselves.
        mBesselPath.cubicTo(mControlPoint.get(0), mControlPoint.get(1), mControlPoint.get(2), mControlPoint.get(3), mDataPoint.get(2), mDataPoint.get(3));
        mBesselPath.cubicTo(mControlPoint.get(4), mControlPoint.get(5), mControlPoint.get(6), mControlPoint.get(7), mDataPoint.get(4), mDataPoint.get(5));
        mBesselPath.cubicTo(mControlPoint.get(8), mControlPoint.get(9), mControlPoint.get(10), mControlPoint.get(11), mDataPoint.get(6), mDataPoint.get(7));
        mBesselPath.cubicTo(mControlPoint.get(12), mControlPoint.get(13), mControlPoint.get(14), mControlPoint.get(15), mDataPoint.get(8), mDataPoint.get(9));
        canvas.drawPath(mBesselPath, mCurvePaint);
    }

    /**
     * 绘制划分的坐标轴
     *
     * @param canvas 画布
     * @param space  间隔
     */
    private void drawAxis(Canvas canvas, int space) {
        // The grid and diagonal paths are built only on the first draw and then reused, so they
        // keep the width, PADDING, mStartY and mEndY seen at that time.
        if (mBgPath == null) {
            mBgPath = new Path();
            mBgPath.moveTo(PADDING, mStartY);
            mBgPath.lineTo(PADDING, mEndY);
            // Vertical lines at PADDING plus 0 to 4 spacings and at the right inset, then a
            // baseline along mEndY.
            mBgPath.moveTo(PADDING + space, mStartY);
            mBgPath.lineTo(PADDING + space, mEndY);
            mBgPath.moveTo(PADDING + space * 2, mStartY);
            mBgPath.lineTo(PADDING + space * 2, mEndY);
            mBgPath.moveTo(PADDING + space * 3, mStartY);
            mBgPath.lineTo(PADDING + space * 3, mEndY);
            mBgPath.moveTo(PADDING + space * 4, mStartY);
            mBgPath.lineTo(PADDING + space * 4, mEndY);
            mBgPath.moveTo(getWidth() - PADDING, mStartY);
            mBgPath.lineTo(getWidth() - PADDING, mEndY);
            mBgPath.moveTo(PADDING, mEndY);
            mBgPath.lineTo(getWidth() - PADDING, mEndY);
        }
        mCurvePaint.setStrokeWidth(3);
        mCurvePaint.setColor(ContextCompat.getColor(mContext, R.color.veliteuisdk_transparent_white));
        canvas.drawPath(mBgPath, mCurvePaint);
        if (mDottedPath == null) {
            mDottedPath = new Path();
            // Dashed line from the bottom-left to the top-right corner of the plot.
            mDottedPath.moveTo(PADDING, mEndY);
            mDottedPath.lineTo(getWidth() - PADDING, mStartY);
        }
        canvas.drawPath(mDottedPath, mDottedPaint);

    }

    /**
     * 绘制下半部分直方图
     *
     * @param canvas 画布
     */
    private void drawHistogram(Canvas canvas) {
        // Fills everything below mEndY, the band holding labels and readouts; onDraw draws it
        // first so the grid baseline and text land on top.
        mBottomRect.set(0, (int) mEndY, getWidth(), getHeight());
        canvas.drawRect(mBottomRect, mFillPaint);
    }

    /**
     * 绘制文字
     *
     * @param canvas 画布
     * @param space  间隔
     */
    private void drawText(Canvas canvas, int space) {
        mTextPaint.setTextSize(CoreUtils.dpToPixel(16));
        // Baseline placed one line height (font bottom minus top at this size) below mEndY;
        // onTouchEvent compares tap y against this same value.
        mTextEndY = (int) (mEndY + (mTextPaint.getFontMetrics().bottom - mTextPaint.getFontMetrics().top));
        mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.veliteuisdk_transparent_white));
        // The label matching mType is drawn in the white color and the others in transparent
        // white, while the fifth label, whose tap calls reset, is always orange. The branches
        // differ only in which label is highlighted.
        if (mType == TYPE_BENDING) {
            mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.veliteuisdk_white));
            canvas.drawText("\u5f2f\u66f2", PADDING + space, mTextEndY, mTextPaint);
            mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.veliteuisdk_transparent_white));
            canvas.drawText("\u7ea2", PADDING + space * 2, mTextEndY, mTextPaint);
            canvas.drawText("\u7eff", PADDING + space * 3, mTextEndY, mTextPaint);
            canvas.drawText("\u84dd", PADDING + space * 4, mTextEndY, mTextPaint);
            mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.veliteuisdk_main_orange));
            canvas.drawText("\u91cd\u7f6e", PADDING + space * 5, mTextEndY, mTextPaint);
        } else if (mType == TYPE_RED) {
            canvas.drawText("\u5f2f\u66f2", PADDING + space, mTextEndY, mTextPaint);
            mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.veliteuisdk_white));
            canvas.drawText("\u7ea2", PADDING + space * 2, mTextEndY, mTextPaint);
            mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.veliteuisdk_transparent_white));
            canvas.drawText("\u7eff", PADDING + space * 3, mTextEndY, mTextPaint);
            canvas.drawText("\u84dd", PADDING + space * 4, mTextEndY, mTextPaint);
            mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.veliteuisdk_main_orange));
            canvas.drawText("\u91cd\u7f6e", PADDING + space * 5, mTextEndY, mTextPaint);
        } else if (mType == TYPE_GREEN) {
            canvas.drawText("\u5f2f\u66f2", PADDING + space, mTextEndY, mTextPaint);
            canvas.drawText("\u7ea2", PADDING + space * 2, mTextEndY, mTextPaint);
            mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.veliteuisdk_white));
            canvas.drawText("\u7eff", PADDING + space * 3, mTextEndY, mTextPaint);
            mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.veliteuisdk_transparent_white));
            canvas.drawText("\u84dd", PADDING + space * 4, mTextEndY, mTextPaint);
            mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.veliteuisdk_main_orange));
            canvas.drawText("\u91cd\u7f6e", PADDING + space * 5, mTextEndY, mTextPaint);
        } else if (mType == TYPE_BLUE) {
            canvas.drawText("\u5f2f\u66f2", PADDING + space, mTextEndY, mTextPaint);
            canvas.drawText("\u7ea2", PADDING + space * 2, mTextEndY, mTextPaint);
            canvas.drawText("\u7eff", PADDING + space * 3, mTextEndY, mTextPaint);
            mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.veliteuisdk_white));
            canvas.drawText("\u84dd", PADDING + space * 4, mTextEndY, mTextPaint);
            mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.veliteuisdk_main_orange));
            canvas.drawText("\u91cd\u7f6e", PADDING + space * 5, mTextEndY, mTextPaint);
        }
        mTextPaint.setTextSize(CoreUtils.dpToPixel(12));
        mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.veliteuisdk_transparent_white));
        // Readouts show each point's height as a fraction of the plot, (mEndY - y) / (mEndY -
        // mStartY): y = mEndY gives 0.00 and y = mStartY gives 1.00, so the seeded points read
        // 0.00, 0.25, 0.50, 0.75, 1.00. They sit at half-spacing offsets 0.5 to 4.5, 10 px above
        // the baseline.
        canvas.drawText(mDf.format((mEndY - mDataPoint.get(1)) * 1f / (mEndY - mStartY)), PADDING + space / 2f, mEndY - 10, mTextPaint);
        canvas.drawText(mDf.format((mEndY - mDataPoint.get(3)) * 1f / (mEndY - mStartY)), PADDING + space * 3 / 2f, mEndY - 10, mTextPaint);
        canvas.drawText(mDf.format((mEndY - mDataPoint.get(5)) * 1f / (mEndY - mStartY)), PADDING + space * 5 / 2f, mEndY - 10, mTextPaint);
        canvas.drawText(mDf.format((mEndY - mDataPoint.get(7)) * 1f / (mEndY - mStartY)), PADDING + space * 7 / 2f, mEndY - 10, mTextPaint);
        canvas.drawText(mDf.format((mEndY - mDataPoint.get(9)) * 1f / (mEndY - mStartY)), PADDING + space * 9 / 2f, mEndY - 10, mTextPaint);
    }

    private void init(Context context) {
        mContext = context;
        // Sizes are set before reset and before any draw, so the first onDraw seeds points against
        // the final mStartY and mBottomHeight.
        PADDING = CoreUtils.dip2px(mContext, 20);
        mBottomHeight = CoreUtils.dip2px(mContext, 200);
        mStartY = CoreUtils.dip2px(mContext, 48);
        // Two-decimal pattern for the readouts.
        mDf = new DecimalFormat("0.00");
        reset();
        mColor = new int[]{Color.WHITE, Color.RED, Color.GREEN, Color.BLUE};
        mDottedPaint = new Paint();
        mDottedPaint.setColor(Color.WHITE);
        mDottedPaint.setAntiAlias(true);
        mDottedPaint.setStyle(Paint.Style.STROKE);
        mDottedPaint.setStrokeWidth(3);
        // Dash pattern of 10 on, 10 off for the diagonal.
        mDottedPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

        mCurvePaint = new Paint();
        mCurvePaint.setAntiAlias(true);

        mTextPaint = GeneralHelpers.paintWithStyle(mCurvePaint, Paint.Style.STROKE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(CoreUtils.dpToPixel(20));
        // Center alignment makes each drawn x a label's center, which is the position touch
        // handling compares taps against.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.veliteuisdk_transparent_white));

        mFillPaint = new Paint();
        mFillPaint.setAntiAlias(true);
        mFillPaint.setColor(ContextCompat.getColor(mContext, R.color.veliteuisdk_transparent_black80));
        mFillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 获取绘制类型
     *
     * @return 绘制类型
     * @see DrawType
     */
    public @DrawType
    int getType() {
        return mType;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mEndY depends on the current height, so it is refreshed every frame before anything uses
        // it.
        mEndY = getHeight() - mBottomHeight;
        float width = getWidth();
        // Grid spacing from GeneralHelpers.solveForVariable with PADDING, 2, width and 5; touch
        // handling repeats the same call to locate labels.
        int space = (int) GeneralHelpers.solveForVariable(PADDING, 2, width, 5);
        // Seeds defaults only when the list is empty: x at PADDING plus 0, 1.25, 2.5 and 3.75
        // spacings and at the right inset, y rising in equal quarters from mEndY to mStartY. With
        // space = 100 and PADDING = 40, the second point is at x = 165.
        if (mDataPoint.size() == 0) {
            mDataPoint.add(PADDING);
            mDataPoint.add(mEndY);
            mDataPoint.add(PADDING + space * 1.25f);
            mDataPoint.add((mEndY - mStartY) * 0.75f + mStartY);
            mDataPoint.add(PADDING + space * 2.5f);
            mDataPoint.add((mEndY - mStartY) * 0.5f + mStartY);
            mDataPoint.add(PADDING + space * 3.75f);
            mDataPoint.add((mEndY - mStartY) * 0.25f + mStartY);
            mDataPoint.add(getWidth() - PADDING);
            mDataPoint.add(mStartY);
        }
        // Order matters, since later draws paint over earlier ones.
        drawHistogram(canvas);
        drawAxis(canvas, space);
        drawText(canvas, space);
        drawCurve(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int historySize = event.getPointerCount();
        // Only single-pointer events are handled; multi-touch is ignored but still consumed,
        // because the method returns true.
        if (historySize < 2) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mMoved = false;
                    mDownTime = System.currentTimeMillis();
                    mDownX = event.getX();
                    mDownY = event.getY();
                    mPoint = 0;
                    float width = getWidth() - PADDING * 2;
                    // Grabbing is tried only when the press lies vertically inside the plot.
                    // Interior points match by horizontal band (20 to 40, 40 to 60, 60 to 80
                    // percent of the inset width) and y within mDeviationY, ends by x within
                    // mDeviation. The first match wins.
                    if (!(mDownY > mEndY || mDownY < mStartY)) {
                        if (mDownX > PADDING + 0.2f * width && mDownX < PADDING + 0.4f * width && Math.abs(mDownY - mDataPoint.get(3)) < mDeviationY) {
                            mPoint = 1;
                        } else if (mDownX > PADDING + 0.4f * width && mDownX < PADDING + 0.6f * width && Math.abs(mDownY - mDataPoint.get(5)) < mDeviationY) {
                            mPoint = 2;
                        } else if (mDownX > PADDING + 0.6f * width && mDownX < PADDING + 0.8f * width && Math.abs(mDownY - mDataPoint.get(7)) < mDeviationY) {
                            mPoint = 3;
                        } else if (Math.abs(mDownX - mDataPoint.get(0)) < mDeviation && Math.abs(mDownY - mDataPoint.get(1)) < mDeviationY) {
                            mPoint = 4;
                        } else if (Math.abs(mDownX - mDataPoint.get(8)) < mDeviation && Math.abs(mDownY - mDataPoint.get(9)) < mDeviationY) {
                            mPoint = 5;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int y = (int) event.getY();
                    // The new y is clamped to mStartY through mEndY, keeping readouts within 0.00
                    // to 1.00; x never changes.
                    y = (int) Math.min(mEndY, Math.max(mStartY, y));
                    if (mPoint == 1) {
                        mDataPoint.set(3, (float) y);
                    } else if (mPoint == 2) {
                        mDataPoint.set(5, (float) y);
                    } else if (mPoint == 3) {
                        mDataPoint.set(7, (float) y);
                    } else if (mPoint == 4) {
                        mDataPoint.set(1, (float) y);
                    } else if (mPoint == 5) {
                        mDataPoint.set(9, (float) y);
                    } else if (!mMoved && (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10)) {
                        mMoved = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A tap counts only if nothing was grabbed, the finger stayed within 10 px and
                    // lifted within 1000 ms; ACTION_CANCEL takes the same path.
                    if (mPoint == 0 && !mMoved && System.currentTimeMillis() - mDownTime < 1000) {
                        float w = getWidth();
                        float space = GeneralHelpers.solveForVariable(PADDING, 2, w, 5);
                        // A tap must be within mDeviation of the label baseline vertically and of
                        // one label center, PADDING plus n spacings, horizontally; n = 5 resets
                        // the points.
                        if (Math.abs(mDownY - mTextEndY) < mDeviation) {
                            if (Math.abs(mDownX - space - PADDING) < mDeviation) {
                                mType = TYPE_BENDING;
                            } else if (Math.abs(mDownX - space * 2 - PADDING) < mDeviation) {
                                mType = TYPE_RED;
                            } else if (Math.abs(mDownX - space * 3 - PADDING) < mDeviation) {
                                mType = TYPE_GREEN;
                            } else if (Math.abs(mDownX - space * 4 - PADDING) < mDeviation) {
                                mType = TYPE_BLUE;
                            } else if (Math.abs(mDownX - space * 5 - PADDING) < mDeviation) {
                                reset();
                            }
                        }
                    }
                    break;
            }
            // Redraws after every handled event, so dragging repaints the curve immediately.
            invalidate();
        }
        return true;
    }

    public void reset() {
        // Clearing makes the next onDraw reseed the default points; mType is kept.
        mDataPoint.clear();
        invalidate();
    }

    public void setType(@DrawType int type) {
        // Changes the curve color and highlighted label on the next draw; points are not reset.
        mType = type;
        invalidate();
    }
}
