/*
 * Draws a horizontal time ruler. It starts at half the screen width and steps right by mThumbnailW
 * / mItemTime pixels per index. Where there is room it writes the getTime label for each index,
 * with dots and small sub-labels between labels. The spacing and the kind of sub-marks depend on
 * EditValueUtils.ITEM_TIME, which is read again on every draw, so a new value appears at the next
 * redraw. Every mark uses the single Paint built in init, so all marks share one colour and one
 * text size.
 */
package com.dalrivio.publik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.publik.R;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.publik.utils.Utils;

public class TimelineView extends View {
    private String TAG = "TimelineView";
    /**
     * The radius goes straight to drawCircle in raw pixels and is not converted from dip, unlike
     * the text size.
     */
    private int CIRCLE_RADIUS = 3;
    private Paint mTimePaint;
    /**
     * Every x position is divided by this value, so a larger value packs the steps closer
     * together.
     */
    private float mItemTime = 1.0f;
    private int mThumbnailW;
    /**
     * This is half the screen width from the display metrics, not half the view's width. It is
     * both the x of index 0 and the right-hand margin where the loop stops.
     */
    private int mWidthHalf;
    /**
     * Holds the bounds of the index-0 label, measured at the start of each draw and used as the
     * reference width for the label-spacing test.
     */
    private Rect mTimeRect = new Rect();

    private String getTime(long milliseconds) {
        return DateTimeUtils.stringForTimeSM(milliseconds);
    }

    public TimelineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimelineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context c) {
        mThumbnailW = EditValueUtils.THUMB_WIDTH;
        mItemTime = EditValueUtils.ITEM_TIME;
        mWidthHalf = CoreUtils.getMetrics().widthPixels / 2;

        mTimePaint = new Paint();
        mTimePaint.setAntiAlias(true);
        mTimePaint.setTextAlign(Paint.Align.CENTER);
        // The text size is given as 10 dip and converted to pixels, so labels scale with screen
        // density.
        mTimePaint.setTextSize(CoreUtils.dip2px(c, 10.0f));
        mTimePaint.setColor(ContextCompat.getColor(c, R.color.vepub_time_white_50));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mItemTime = EditValueUtils.ITEM_TIME;

        float preX = 0;
        float x = mWidthHalf;
        String timeString = getTime(Utils.s2ms(0));
        mTimePaint.getTextBounds(timeString, 0, timeString.length(), mTimeRect);
        Rect rect = new Rect();
        float circleRadius = 0;
        int bottom = 0;
        float x_half = 0;
        // The loop has no condition and ends only at the break below.
        for (int i = 0; ; i++) {
            timeString = getTime(Utils.s2ms(i));
            mTimePaint.getTextBounds(timeString, 0, timeString.length(), rect);
            int w = rect.width();
            int h = rect.height();
            Paint.FontMetricsInt font = mTimePaint.getFontMetricsInt();// 获取字体的属性
            int tmpBottom = getHeight() / 2 + (font.bottom - font.top) / 2 - font.bottom;// 根据文字的y轴重心计算文字的实际基线。
            // A zero result keeps the previous baseline, which on the first pass is 0.
            if (tmpBottom != 0)
                bottom = tmpBottom;
            // A label is drawn only if it clears the last drawn label by twice the reference
            // width. With a 30 px label and a 40 px step, index 0 is drawn, 40 px is skipped
            // because it is not above 60, and 80 px is drawn, so every other label shows.
            if (x > preX + mTimeRect.width() * 2) {
                canvas.drawText(timeString, x, bottom, mTimePaint);
                // This adds a dot midway between two drawn labels, starting from the second drawn
                // label and only above 0.3. At 0.3 or below, the sub-mark branch fills the gap
                // instead.
                if (preX > 0 && mItemTime > 0.3) {
                    x_half = (x + preX) / 2;
                    circleRadius = h / 2f;
                    // The dot sits half a text height above the baseline, which is about the
                    // middle of the label.
                    canvas.drawCircle(x_half, bottom - circleRadius, CIRCLE_RADIUS, mTimePaint);
                }
                preX = x;
            }
            // frame marks between whole seconds when zoomed in
            if (mItemTime <= 0.6 && mItemTime > 0.3) {
                // The step is split into sixths. With mThumbnailW 120 and mItemTime 0.5 the step
                // is 240 px, so dots go 40, 120 and 200 px past x(i), with "10f" at 80 and "20f"
                // at 160.
                float x1 = mWidthHalf + mThumbnailW * (i + 0.16666667f) / mItemTime;
                circleRadius = h / 2f;
                canvas.drawCircle(x1, bottom - circleRadius, CIRCLE_RADIUS, mTimePaint);

                x_half = mWidthHalf + mThumbnailW * (i + 0.33333334f) / mItemTime;
                // The label is measured so that h, used for the next dot's height, follows this
                // label's height.
                mTimePaint.getTextBounds("10f", 0, "10f".length(), rect);
                w = rect.width();
                h = rect.height();
                canvas.drawText("10f", x_half, bottom, mTimePaint);

                x_half = mWidthHalf + mThumbnailW * (i + 0.5f) / mItemTime;
                circleRadius = h / 2f;
                canvas.drawCircle(x_half, bottom - circleRadius, CIRCLE_RADIUS, mTimePaint);

                x_half = mWidthHalf + mThumbnailW * (i + 0.6666667f) / mItemTime;
                mTimePaint.getTextBounds("20f", 0, "20f".length(), rect);
                w = rect.width();
                h = rect.height();
                canvas.drawText("20f", x_half, bottom, mTimePaint);

                x_half = mWidthHalf + mThumbnailW * (i + 0.8333333f) / mItemTime;
                circleRadius = h / 2f;
                canvas.drawCircle(x_half, bottom - circleRadius, CIRCLE_RADIUS, mTimePaint);
            }
            if (mItemTime <= 0.3) {
                // The step is split into twelfths. With mThumbnailW 120 and mItemTime 0.25 the
                // step is 480 px and marks come every 40 px: dots at odd twelfths, labels "5f" to
                // "25f" at even twelfths. Sub-marks ignore the label-spacing test.
                float x1 = mWidthHalf + mThumbnailW * (i + 0.083333336f) / mItemTime;
                circleRadius = h / 2f;
                canvas.drawCircle(x1, bottom - circleRadius, CIRCLE_RADIUS, mTimePaint);

                x_half = mWidthHalf + mThumbnailW * (i + 0.16666667f) / mItemTime;
                mTimePaint.getTextBounds("5f", 0, "5f".length(), rect);
                w = rect.width();
                h = rect.height();
                canvas.drawText("5f", x_half, bottom, mTimePaint);

                x_half = mWidthHalf + mThumbnailW * (i + 0.25f) / mItemTime;
                circleRadius = h / 2f;
                canvas.drawCircle(x_half, bottom - circleRadius, CIRCLE_RADIUS, mTimePaint);

                x_half = mWidthHalf + mThumbnailW * (i + 0.33333334f) / mItemTime;
                mTimePaint.getTextBounds("10f", 0, "10f".length(), rect);
                w = rect.width();
                h = rect.height();
                canvas.drawText("10f", x_half, bottom, mTimePaint);

                x_half = mWidthHalf + mThumbnailW * (i + 0.41666666f) / mItemTime;
                circleRadius = h / 2f;
                canvas.drawCircle(x_half, bottom - circleRadius, CIRCLE_RADIUS, mTimePaint);

                x_half = mWidthHalf + mThumbnailW * (i + 0.5f) / mItemTime;
                mTimePaint.getTextBounds("15f", 0, "15f".length(), rect);
                w = rect.width();
                h = rect.height();
                canvas.drawText("15f", x_half, bottom, mTimePaint);

                x_half = mWidthHalf + mThumbnailW * (i + 0.5833333f) / mItemTime;
                circleRadius = h / 2f;
                canvas.drawCircle(x_half, bottom - circleRadius, CIRCLE_RADIUS, mTimePaint);

                x_half = mWidthHalf + mThumbnailW * (i + 0.6666667f) / mItemTime;
                mTimePaint.getTextBounds("20f", 0, "20f".length(), rect);
                w = rect.width();
                h = rect.height();
                canvas.drawText("20f", x_half, bottom, mTimePaint);

                x_half = mWidthHalf + mThumbnailW * (i + 0.75f) / mItemTime;
                circleRadius = h / 2f;
                canvas.drawCircle(x_half, bottom - circleRadius, CIRCLE_RADIUS, mTimePaint);

                x_half = mWidthHalf + mThumbnailW * (i + 0.8333333f) / mItemTime;
                mTimePaint.getTextBounds("25f", 0, "25f".length(), rect);
                w = rect.width();
                h = rect.height();
                canvas.drawText("25f", x_half, bottom, mTimePaint);

                x_half = mWidthHalf + mThumbnailW * (i + 0.9166667f) / mItemTime;
                circleRadius = h / 2f;
                canvas.drawCircle(x_half, bottom - circleRadius, CIRCLE_RADIUS, mTimePaint);
            }

            // This gives the next index's x. With mThumbnailW 100 and mItemTime 0.5, index 3 sits
            // 600 px right of mWidthHalf.
            x = mWidthHalf + (i + 1) * mThumbnailW / mItemTime;
            // The loop stops once the next x passes width minus mWidthHalf, which leaves a margin
            // on the right that mirrors the left start. The last step's sub-marks are already
            // drawn by then and can reach past this limit.
            if (x > getWidth() - mWidthHalf) {
                break;
            }
        }
    }
}
