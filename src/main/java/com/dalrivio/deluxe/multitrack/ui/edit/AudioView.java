/*
 * Draws the audio track strip of the editing timeline and turns single-finger taps on it into
 * click callbacks. The track area is inset on both sides by half the usable screen width. When the
 * data handler reports music, the strip shows a music icon and one prompt. Otherwise it shows an
 * add icon and a different prompt, which can follow the scroll position of the scroll view that
 * the listener supplies. setListener registers the view as a preview position listener, so each
 * position update triggers a redraw; release removes that registration.
 */
package com.dalrivio.deluxe.multitrack.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.listener.PreviewPositionListener;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import app.util.helpers.GeneralHelpers;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class AudioView extends View implements PreviewPositionListener {

    private EditDataHandler mParamHandler;

    private Context mContext;

    /**
     * Half of the usable screen width. On pads it is the larger screen dimension minus
     * EditValueUtils.EDIT_MENU_WIDTH, halved; on other devices it is half the screen width. It
     * serves as the left and right inset of the track and bounds the tap area.
     */
    private int mWidthHalf;

    /**
     * The touch-down position and time below are compared at move and up to tell a tap from a
     * drag.
     */
    private float mDownX;

    private float mDownY;

    private long mTime;

    private Paint mBgPaint;

    private Rect mBgRect = new Rect();

    private OnAudioListener mListener;

    private Bitmap mAddBitmap;

    private Bitmap mMusicBitmap;

    private String mPromptAll;

    private String mPromptNo;

    private boolean mIsCenter = true;

    private Rect mTextRect = new Rect();

    private Paint mTextPaint, mFramePaint;

    /**
     * Subtracted from the scroll offset when placing the empty-track prompt; set through
     * setOffsetLeft.
     */
    private float mOffsetLeft = 0;

    /**
     * Pixel margin trimmed from each end of a drawn waveform.
     */
    private static final int SHRINK = 6;

    public AudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        int mBgColor = ContextCompat.getColor(mContext, R.color.audio_track_background);
        mPromptAll = mContext.getString(R.string.audio_prompt_all);
        mPromptNo = mContext.getString(R.string.audio_prompt_none);
        mAddBitmap = BitmapFactory.decodeResource(getResources(), com.dalrivio.lite.R.drawable.ic_add_music);
        mMusicBitmap = BitmapFactory.decodeResource(getResources(), com.dalrivio.lite.R.drawable.ic_music_collection);

        // On pads the larger screen dimension is used in either orientation: portrait takes
        // heightPixels and landscape takes widthPixels. For example, 2000 px minus a 400 px menu,
        // halved, gives 800.
        if (GeneralHelpers.isPadDevice()) {
            if (CoreUtils.getMetrics().widthPixels < CoreUtils.getMetrics().heightPixels) {
                mWidthHalf = (CoreUtils.getMetrics().heightPixels - EditValueUtils.EDIT_MENU_WIDTH) / 2;
            } else {
                mWidthHalf = (CoreUtils.getMetrics().widthPixels - EditValueUtils.EDIT_MENU_WIDTH) / 2;
            }
        } else {
            mWidthHalf = CoreUtils.getMetrics().widthPixels / 2;
        }
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(mBgColor);

        // The text paint is built from the background paint through GeneralHelpers.paintWithStyle,
        // then set to white 12 dp text.
        mTextPaint = GeneralHelpers.paintWithStyle(mBgPaint, Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(CoreUtils.dip2px(mContext, 12));

        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mFramePaint.setColor(ContextCompat.getColor(mContext, com.dalrivio.lite.R.color.wave_point));

    }

    /**
     * Draws one clip's waveform as a filled shape mirrored about the vertical middle: path1 traces
     * the top half and path2 the bottom, with each point's value split equally above and below.
     * Positions use THUMB_WIDTH pixels per Utils.s2ms(ITEM_TIME). At 0.1 px per unit, a clip
     * starting at 10000 begins 1000 px to the right of mWidthHalf.
     */
    private void onDrawGains(Canvas canvas, SoundInfo item) {
        float mWave_y_offset = getHeight() / 2f;

        // The trim start and end are converted to pixels. Their difference divided by speed is the
        // clip's drawn width: 400 px trimmed at speed 2 spans 200 px.
        int width = (int) (item.getTrimStart() * 1f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH * 1f);
        int end = (int) (item.getTrimEnd() * 1f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);

        int mDuration = ((int) ((end - width) / item.getSpeed()));
        float lineTime = item.getStart() * 1f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH;
        int startX = (int) (lineTime + mWidthHalf);

        // 每个波形点对应 50ms
        float mWave_width = EditValueUtils.THUMB_WIDTH * 50f / Utils.s2ms(EditValueUtils.ITEM_TIME);
        float mWaveX = startX;

        ArrayList<Float> points = item.getWavePoints();

        Path path1 = new Path();
        Path path2 = new Path();

        path1.moveTo(mWaveX + SHRINK, mWave_y_offset);
        path2.moveTo(mWaveX + SHRINK, mWave_y_offset);

        // Wave points lie 50 ms apart, so the first untrimmed point is at trimStart/50; a
        // trimStart of 1200 gives index 24.
        int startIndex = item.getTrimStart() / 50;
        int page = 0;
        int n = 0;
        float speed = item.getSpeed();
        // The index advances by speed points per step from startIndex, while each step still moves
        // x by one mWave_width. The cast truncates fractional speeds: speed 1.5 gives offsets 0,
        // 1, 3, 4, 6 from startIndex.
        for (int i = startIndex; i < points.size(); i = (int) (speed * n) + startIndex) {
            mWaveX += mWave_width;
            // Points within SHRINK of the clip start are skipped but still count toward n.
            if (mWaveX - SHRINK <= startX) {
                n++;
                continue;
            }
            // The loop stops once x comes within SHRINK of the clip end, stepping x back so the
            // closing line lands on the last drawn point.
            if (mWaveX + SHRINK >= mDuration + startX) {
                mWaveX -= mWave_width;
                break;
            }
            float point = points.get(i);
            float mWaveY1 = mWave_y_offset - point / 2f;
            float mWaveY2 = mWave_y_offset + point / 2f;
            path1.lineTo(mWaveX, mWaveY1);
            path2.lineTo(mWaveX, mWaveY2);

            // Every 500 steps (n = 500, 1000, …) the current shape is closed down to the middle
            // line and filled, and a new pair of paths starts at the same x. This keeps each drawn
            // path bounded in size.
            if (n / 500 > page) {
                page++;
                path1.lineTo(mWaveX, mWave_y_offset);
                path2.lineTo(mWaveX, mWave_y_offset);
                path1.addPath(path2);
                canvas.drawPath(path1, mFramePaint);
                path1 = new Path();
                path2 = new Path();
                path1.moveTo(mWaveX, mWave_y_offset);
                path2.moveTo(mWaveX, mWave_y_offset);
                path1.lineTo(mWaveX, mWaveY1);
                path2.lineTo(mWaveX, mWaveY2);
            }
            n++;
        }

        // Closes the last shape at the middle line; path2 is appended to path1 so one fill covers
        // both halves.
        path1.lineTo(mWaveX, mWave_y_offset);
        path2.lineTo(mWaveX, mWave_y_offset);

        path1.addPath(path2);

        canvas.drawPath(path1, mFramePaint);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background covers only the span between the two insets.
        mBgRect.set(mWidthHalf, 0, getWidth() - mWidthHalf, getHeight());
        canvas.drawRect(mBgRect, mBgPaint);

        // With music present, the icon sits 20 px into the track and the prompt starts 20 px after
        // the icon, both centred vertically.
        if (mParamHandler != null && mParamHandler.isPresenceMusic()) {

            float x = mWidthHalf + 20;
            float top1 = (getHeight() - mMusicBitmap.getHeight()) / 2f;
            canvas.drawBitmap(mMusicBitmap, x, top1, mTextPaint);
            Paint.FontMetrics fontMetrics1 = mTextPaint.getFontMetrics();
            float bottom = fontMetrics1.bottom;
            // A baseline offset, computed from the font metrics by
            // GeneralHelpers.normalizeAndSubtract, is added to the vertical middle.
            float offY = GeneralHelpers.normalizeAndSubtract(bottom, fontMetrics1.top, 2f, bottom);
            float y = getHeight() / 2f + offY;
            canvas.drawText(mPromptAll, mWidthHalf + 40 + mMusicBitmap.getWidth(), y, mTextPaint);

        } else {

            float top = (getHeight() - mAddBitmap.getHeight()) / 2f;

            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            float bottom = fontMetrics.bottom;
            float offset = GeneralHelpers.normalizeAndSubtract(bottom, fontMetrics.top, 2f, bottom);

            float y = getHeight() / 2f + offset;
            int startX = mWidthHalf + 40;
            // margin is the x position of the prompt text; the add icon is drawn 10 px to its
            // left.
            int margin = startX + mAddBitmap.getWidth();
            //主要用于定位和位移
            if (mIsCenter && mListener != null) {
                mTextPaint.getTextBounds(mPromptNo, 0, mPromptNo.length(), mTextRect);
                int textWidth = 50 + mTextRect.width();
                int right = textWidth + mAddBitmap.getWidth();
                // The prompt moves only when the text plus the icon plus 50 px fits inside the
                // track. It then shifts by the scroll X minus mOffsetLeft and is clamped so its
                // right edge stays 10 px inside the track: with a track right edge of 1500 and
                // text 200 wide, margin is at most 1290.
                if (right < mBgRect.width()) {
                    margin = (int) (mListener.getScroll().getScrollX() - mOffsetLeft + margin);
                    int noX = margin + mTextRect.width();
                    int maxRight = mBgRect.right - 10;
                    if (noX > maxRight) {
                        margin = mBgRect.right - mTextRect.width() - 10;
                    }

                }
            }

            canvas.drawBitmap(mAddBitmap, margin - 10 - mAddBitmap.getWidth(), top, mTextPaint);
            canvas.drawText(mPromptNo, margin, y, mTextPaint);

        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, touches are not consumed.
        if (mListener == null) {
            return false;
        }
        int action = event.getAction();
        // Only single-pointer events are handled; events with more pointers return false.
        if (event.getPointerCount() == 1) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mTime = System.currentTimeMillis();
                    mDownX = event.getX();
                    mDownY = event.getY();
                    mListener.onDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moving more than 10 px on either axis, or holding longer than 1000 ms, hands
                    // the gesture to the scroll view through setIntercept(true) and stops
                    // consuming it.
                    if (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10 || System.currentTimeMillis() - mTime > 1000) {
                        mListener.getScroll().setIntercept(true);
                        return false;
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // performClick runs on every up or cancel. onClick fires only for a short tap:
                    // under 10 px of movement, under 500 ms, and starting between the two insets.
                    performClick();
                    boolean isClick = false;
                    if (Math.abs(mDownX - event.getX()) < 10 && Math.abs(mDownY - event.getY()) < 10 && System.currentTimeMillis() - mTime < 500) {
                        if (mDownX > mWidthHalf && mDownX < getWidth() - mWidthHalf) {
                            isClick = true;
                        }
                    }
                    if (isClick) {
                        mListener.onClick();
                    }
                    break;
            }
            // Every handled single-pointer event triggers a redraw and is consumed.
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    public boolean performClick() {

        return super.performClick();
    }

    @Override
    public void onGetPosition(int position) {
        if (getVisibility() == VISIBLE) {
            invalidate();
        }

    }

    /**
     * Removes this view from the listener's position listeners, undoing the registration done in
     * setListener.
     */
    public void release() {
        if (mListener != null) {
            mListener.unregisterPositionListener(this);
        }
    }

    /**
     * Registers the view for position updates as soon as a non-null listener is set.
     */
    public void setListener(OnAudioListener listener) {
        mListener = listener;
        if (mListener != null) {
            mListener.registerPositionListener(this);
        }
    }

    public void setOffsetLeft(float offsetLeft) {
        mOffsetLeft = offsetLeft;
    }

    /**
     * When false, the empty-track prompt stays at its fixed spot instead of following the scroll.
     */
    public void setCenter(boolean center) {
        mIsCenter = center;
    }

    /**
     * isPresenceMusic on this handler decides which prompt onDraw shows; while the handler is
     * null, the add prompt is drawn.
     */
    public void setParamHandler(EditDataHandler paramHandler) {
        mParamHandler = paramHandler;
    }

    /**
     * 主要用于设置位置和滚动监听
     */
    public interface OnAudioListener {
        void onClick();

        void onDown();

        void registerPositionListener(PreviewPositionListener listener);

        void unregisterPositionListener(PreviewPositionListener listener);

        ThumbHorizontalScrollView getScroll();

    }
}
