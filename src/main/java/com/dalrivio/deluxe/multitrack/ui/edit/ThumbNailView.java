/*
 * Draws a horizontal strip of video or image thumbnails with a duration badge in the top-left
 * corner. setMediaObject builds a list of source timestamps and then requests a redraw. onDraw
 * paints the background, then drawImage lays fixed-size tiles from left to right, fetching each
 * tile's frame from the shared ThumbNailCache by a hash of the media path and timestamp. The badge
 * is drawn last, over the tiles. With no media object, only the background is drawn.
 */
package com.dalrivio.deluxe.multitrack.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.cache.ThumbNailCache;

import app.util.helpers.GeneralHelpers;

import java.text.DecimalFormat;
import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class ThumbNailView extends View {

  public static final int SHRINK_WIDTH = 1;
  public static final int PADDING_LR = 6;
  public static final int PADDING_TB = 10;
  public static final int TOP_DISTANCE = 30;
  public static final int TEXT_LR_DISTANCE = 20;
  public static final int RADIUS = 5;
  /**
   * With one decimal digit, a duration of 2.46 becomes "2.5".
   */
  private final DecimalFormat mDf = new DecimalFormat("0.0");
  private MediaObject mMediaObject;
  private int mThumbWidth;
  private int mThumbHeight;
  private Paint mPaint;
  private int mBgColor;
  private int mTextColor;
  private final RectF mTimeBgRect = new RectF();
  private final RectF mRectImage = new RectF();
  private final Rect mRectShow = new Rect();
  private final Rect mTimeRect = new Rect();
  /**
   * Holds source timestamps in milliseconds, one per thumbnail slot, in ascending order;
   * setMediaObject rebuilds it and drawImage walks it tile by tile.
   */
  private final ArrayList<Integer> mTime = new ArrayList<>();

  public ThumbNailView(Context context) {
    this(context, null);
  }

  public ThumbNailView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ThumbNailView(Context context, @Nullable AttributeSet attrs,
                       int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public void fresh() {
    invalidate();
  }

  private void drawImage(Canvas canvas) {
    if (mMediaObject == null)
      return;
    boolean isImage = mMediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
    Bitmap original = null;
    if (isImage) {
      // A still image uses its own file as the fallback frame; it is decoded on every draw and
      // recycled at the end of this method.
      original = BitmapFactory.decodeFile(mMediaObject.getMediaPath());
    }
    // Tiles go into an offscreen layer covering the whole view, which restoreToCount merges back.
    int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint,
        Canvas.ALL_SAVE_FLAG);
    mRectImage.set(0, 0, mThumbWidth, mThumbHeight);
    int index = 0;
    do {
      // Clamping to the last entry makes the final frame repeat once tiles outnumber timestamps;
      // an image has one entry and fills every tile with it.
      index = Math.min(index, mTime.size() - 1);
      Bitmap bitmap = getBitmapCache(mTime.get(index));
      // If a frame is not cached yet, a video tile stays empty and shows the onDraw background,
      // while an image falls back to the decoded file.
      if (bitmap == null || bitmap.isRecycled()) {
        if (isImage) {
          if (original != null && !original.isRecycled()) {
            canvas.drawBitmap(original, null, mRectImage, mPaint);
          }
        }
      } else {
        canvas.drawBitmap(bitmap, null, mRectImage, mPaint);
      }
      // The test runs after drawing, so the tile that crosses the right edge is still drawn and
      // clipped: a 250 px view with 100 px tiles draws three tiles.
      if (mRectImage.right > getWidth()) {
        break;
      }
      float startX = mRectImage.right;
      mRectImage.right = startX + mThumbWidth;
      mRectImage.left = startX;
      index++;
    } while (true);
    canvas.restoreToCount(save);
    if (original != null && !original.isRecycled()) {
      original.recycle();
    }
  }

  @Nullable
  private Bitmap getBitmapCache(Integer time) {
    String key = getKey(time);
    return ThumbNailCache.getInstance().getCache(key);
  }

  private String getKey(int time) {
    // Concatenates the path and the timestamp before hashing, so "a.mp4" at 1500 hashes
    // "a.mp41500"; the cache must store frames under the same form.
    return MD5.getMD5(mMediaObject.getMediaPath() + time);
  }

  private void init(Context context) {
    mThumbWidth = EditValueUtils.THUMB_WIDTH;
    mThumbHeight = EditValueUtils.THUMB_HEIGHT;
    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    mPaint.setTextSize(CoreUtils.dip2px(context, 8));
    mPaint.setTextAlign(Paint.Align.CENTER);
    mBgColor = ContextCompat.getColor(context, R.color.av);
    mTextColor = Color.WHITE;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    mPaint.setColor(mBgColor);
    // The fill is inset horizontally by SHRINK_WIDTH on each side and has square corners.
    mTimeBgRect.set(SHRINK_WIDTH, 0, getWidth() - SHRINK_WIDTH, getHeight());
    canvas.drawRoundRect(mTimeBgRect, 0, 0, mPaint);

    drawImage(canvas);

    if (mMediaObject == null) {
      return;
    }

    String text = mDf.format(mMediaObject.getDuration()) + "s";
    Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
    mPaint.getTextBounds(text, 0, text.length(), mTimeRect);
    // dis is the offset between the badge centre and the text baseline, so the baseline sits at
    // TOP_DISTANCE + dis and the pill below is centred at TOP_DISTANCE.
    float dis = GeneralHelpers.normalizeAndSubtract(fontMetrics.bottom, fontMetrics.top, 2, fontMetrics.bottom);
    float resultY = dis + TOP_DISTANCE;
    float textCx = TEXT_LR_DISTANCE + mTimeRect.width() / 2f;
    float dx = PADDING_LR + mTimeRect.width() / 2f;
    float dy = PADDING_TB + mTimeRect.height() / 2f;
    // The pill extends PADDING_LR past the text on each side and PADDING_TB above and below it;
    // text 40 px wide gives textCx 40 and dx 26, spanning x 14 to 66.
    mTimeBgRect.set(textCx - dx, resultY - dis - dy, textCx + dx, resultY - dis + dy);
    // mPaint still holds the background colour here; the text colour is set only after the pill is
    // drawn.
    canvas.drawRoundRect(mTimeBgRect, RADIUS, RADIUS, mPaint);
    mPaint.setColor(mTextColor);
    canvas.drawText(text, textCx, resultY, mPaint);
  }

  public void setMediaObject(boolean sameScale, MediaObject mediaObject) {
    // The object is stored before the null check, so passing null stops thumbnails and the badge
    // from being drawn, but mTime is kept and no redraw is requested.
    this.mMediaObject = mediaObject;
    if (mediaObject == null)
      return;

    mTime.clear();
    if (sameScale) {
      int ms_1 = Utils.s2ms(1f);
      // Each slot covers a span of the base unit scaled by PIP_WIDTH / THUMB_WIDTH, and each
      // timestamp sits in the middle of its span.
      int ms = (int) ((EditValueUtils.PIP_WIDTH / 1.f / EditValueUtils.THUMB_WIDTH) * ms_1);
      int half = ms / 2;
      if (Utils.isImage(mMediaObject)) {
        mTime.add(half);
      } else {
        int duration = Utils.s2ms(mMediaObject.getIntrinsicDuration());
        int cache = duration / ms;
        for (int i = 0; i < cache; i++) {
          // If ms is 1000, a 2500 ms clip yields 500 and 1500 here.
          mTime.add(i * ms + half);
        }
        int mod = duration % ms;
        if (mod > 0) {
          // A partial last span gets the midpoint of the leftover time: a 500 ms remainder of 2500
          // adds 2250.
          mTime.add(duration - (int) (mod * 0.5));
        }
      }
    } else {
      // Without the same scale, slots are a fixed 1000 ms and each timestamp is 100 ms into its
      // second, so 2500 ms yields 100, 1100 and then 2250.
      int half = 100;
      if (Utils.isImage(mMediaObject)) {
        mTime.add(half);
      } else {
        int duration = Utils.s2ms(mMediaObject.getIntrinsicDuration());
        int ms_1 = 1000;
        int cache = duration / ms_1;
        for (int i = 0; i < cache; i++) {
          mTime.add(i * ms_1 + half);
        }
        int mod = duration % ms_1;
        if (mod > 0) {
          mTime.add(duration - (int) (mod * 0.5));
        }
      }
    }

    invalidate();
  }
}
