/*
 * Draws a time ruler whose zero point sits mWidthHalf pixels from the left, with one time label
 * per second placed by the current zoom. The pixels per second come from the thumbnail width
 * divided by the per-item time, which is either the default or the value from setZoom. Labels are
 * skipped where they would crowd each other. Dots are drawn between labels, or at quarter seconds
 * when zoomed in, at the text's vertical centre.
 */
package com.dalrivio.deluxe.multitrack.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.utils.DateTimeUtils;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import app.util.helpers.GeneralHelpers;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class TimelineView extends View {

  private int mThumbnailW;
  /**
   * Holds the time that one thumbnail width represents; onDraw recomputes it on every draw from
   * mZoom.
   */
  private float mItemTime = 1;
  private float mWidthHalf;

  /**
   * A negative value means no zoom was set, so onDraw falls back to ITEM_TIME.
   */
  private float mZoom = -1;
  private Paint mTimePaint;
  private Rect mTimeRect = new Rect();

  public TimelineView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public TimelineView(Context context, @Nullable AttributeSet attrs,
                      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    mThumbnailW = EditValueUtils.THUMB_WIDTH;
    mItemTime = EditValueUtils.ITEM_TIME;
    // On a tablet, the margin is half of the larger screen dimension minus the edit menu width,
    // whatever the current orientation; on other devices it is half the screen width.
    if (GeneralHelpers.isPadDevice()) {
      if (CoreUtils.getMetrics().widthPixels < CoreUtils.getMetrics().heightPixels) {
        mWidthHalf = (CoreUtils.getMetrics().heightPixels - EditValueUtils.EDIT_MENU_WIDTH)
                / 2f;
      } else {
        mWidthHalf = (CoreUtils.getMetrics().widthPixels - EditValueUtils.EDIT_MENU_WIDTH)
                / 2f;
      }

    } else {
      mWidthHalf = CoreUtils.getMetrics().widthPixels / 2f;
    }

    mTimePaint = new Paint();
    mTimePaint.setAntiAlias(true);
    mTimePaint.setTextAlign(Paint.Align.CENTER);
    mTimePaint.setTextSize(CoreUtils.dip2px(context, 9));
    mTimePaint.setColor(ContextCompat.getColor(context, R.color.vv));
  }

  private String getTime(long time) {
    return DateTimeUtils.stringForTimeSM(time);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (mZoom < 0) {
      mItemTime = EditValueUtils.ITEM_TIME;
    } else {
      mItemTime = mZoom;
    }

    float startX = mWidthHalf;
    int sec = 0;

    String text = getTime(Utils.s2ms(sec));

    // The bounds are measured once from the zero label, and that width is used as the spacing rule
    // for every later label.
    mTimePaint.getTextBounds(text, 0, text.length(), mTimeRect);

    // Dots drawn at this y line up with the centre of labels whose baseline is 30.
    Paint.FontMetrics fontMetrics = mTimePaint.getFontMetrics();
    // 文字垂直中心的 y 坐标
    float y = 30
        - ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);

    float lastStartX = 0f;
    do {
      text = getTime(Utils.s2ms((float) sec));

      // A label is drawn only if it starts more than two label widths past the last drawn one, so
      // when zoomed out some seconds lose their label.
      if (startX > (mTimeRect.width() * 2 + lastStartX)) {
        canvas.drawText(text, startX, 30, mTimePaint);

        // A dot goes midway between two drawn labels, and is skipped before the first one.
        if (lastStartX > 0 && mItemTime > 0.3)
            canvas.drawCircle((lastStartX + startX) / 2, y, 3, mTimePaint);

        lastStartX = startX;
      }

      // 时间小点
      if (mItemTime <= 0.3) {
        // At a zoom of 0.3 or finer, each second also gets dots at its 0.25, 0.5 and 0.75
        // positions.
        canvas.drawCircle(mWidthHalf + (sec + 0.25f) * 1000f
                / Utils.s2ms(mItemTime) * mThumbnailW, y, 3, mTimePaint);

        canvas.drawCircle(mWidthHalf + (sec + 0.5f) * 1000f
                / Utils.s2ms(mItemTime) * mThumbnailW, y, 3, mTimePaint);

        canvas.drawCircle(mWidthHalf + (sec + 0.75f) * 1000f
                / Utils.s2ms(mItemTime) * mThumbnailW, y, 3, mTimePaint);
      }

      // If s2ms(mItemTime) is 500 and mThumbnailW is 60, each second spans 120 px; the loop always
      // draws second 0 and stops once x passes the width minus the right margin.
      startX = mWidthHalf + (++sec) * 1000f / Utils.s2ms(mItemTime)
          * mThumbnailW;
    } while (startX <= (getWidth() - mWidthHalf));
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Replaces the left and right margin directly rather than a view width.
   */
  public void setWidth(float width) {
    this.mWidthHalf = width;
    invalidate();
  }

  public void setZoom(float zoom) {
    this.mZoom = zoom;
    invalidate();
  }

}
