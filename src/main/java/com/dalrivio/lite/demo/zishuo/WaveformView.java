package com.dalrivio.lite.demo.zishuo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalrivio.publik.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Recording waveform: each {@link #putValue(int)} adds one level bar (the recorder screen feeds one
 * every {@link #SAMPLE_MS} ms) at the centre cursor, older bars scroll to the left over a time
 * ruler. While the recording is paused the bars can be dragged back to look at earlier levels.
 */
public class WaveformView extends View {
    /** Time one level covers, as fed by the recorder screen's level loop. */
    private static final int SAMPLE_MS = 50;
    /** Highest level shown at full height: dB of the loudest 16-bit samples. */
    private static final int MAX_LEVEL = 90;

    public interface WaveListener {
        /**
         * @param recording true when the cursor is at the newest level, where recording goes on
         */
        void onCanRecording(boolean recording);

        /**
         * @param time ms at the cursor
         */
        void onTime(long time);

        void onDrag();
    }

    private final List<Integer> mValues = new ArrayList<>();
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarStep;
    private final float mRulerHeight;
    private WaveListener mListener;
    private boolean mTimelineInBottom;
    private boolean mRecordingPause = true;
    /** Levels dragged back from the newest one. */
    private int mOffset;
    private float mLastX;
    private float mDragRest;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBarStep = 3 * density;
        mRulerHeight = 20 * density;
        mWavePaint.setColor(Color.parseColor("#FF5A5F"));
        mWavePaint.setStrokeWidth(2 * density);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStrokeWidth(density);
        mTextPaint.setColor(Color.LTGRAY);
        mTextPaint.setTextSize(10 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListener(WaveListener listener) {
        mListener = listener;
    }

    /**
     * @param inBottom true to draw the time ruler under the waveform, false above it
     */
    public void setTimelineInBottom(boolean inBottom) {
        mTimelineInBottom = inBottom;
        invalidate();
    }

    /**
     * Adds the newest level; the view jumps back to it.
     */
    public void putValue(int value) {
        // Clamped to 0..MAX_LEVEL so a bar is never taller than half the wave area.
        mValues.add(Math.max(0, Math.min(MAX_LEVEL, value)));
        // A new level jumps the view back to the newest one.
        mOffset = 0;
        if (mListener != null) {
            mListener.onTime(getCursorTime());
        }
        invalidate();
    }

    public void setRecordingPause(boolean pause) {
        // Resuming recording drops any drag so the cursor is at the newest level again.
        mRecordingPause = pause;
        if (!pause) {
            mOffset = 0;
            invalidate();
        }
    }

    public void deleteAll() {
        mValues.clear();
        mOffset = 0;
        if (mListener != null) {
            mListener.onTime(0);
        }
        invalidate();
    }

    public void recycle() {
        mValues.clear();
        // Dropping the listener stops any further callbacks.
        mListener = null;
    }

    private long getCursorTime() {
        // With 200 levels and mOffset 40 the cursor shows 160 * 50 = 8000 ms; never below 0.
        return (long) Math.max(0, mValues.size() - mOffset) * SAMPLE_MS;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging works only while paused and with levels to show; returning false leaves the
        // touch to other views.
        if (!mRecordingPause || mValues.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mDragRest = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves shorter than one bar step are added up in mDragRest and never lost: with a
                // 6 px step, a 14 px move gives 2 steps and keeps 2 px.
                mDragRest += event.getX() - mLastX;
                mLastX = event.getX();
                int steps = (int) (mDragRest / mBarStep);
                if (steps != 0) {
                    mDragRest -= steps * mBarStep;
                    // A drag to the right moves back to older levels; mOffset stays within
                    // 0..number of levels.
                    mOffset = Math.max(0, Math.min(mValues.size(), mOffset + steps));
                    if (mListener != null) {
                        mListener.onDrag();
                        mListener.onTime(getCursorTime());
                        // Recording can go on only when the cursor is back at the newest level.
                        mListener.onCanRecording(mOffset == 0);
                    }
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float waveTop = mTimelineInBottom ? 0 : mRulerHeight;
        float waveBottom = mTimelineInBottom ? getHeight() - mRulerHeight : getHeight();
        float centerY = (waveTop + waveBottom) / 2;
        float halfHeight = (waveBottom - waveTop) / 2;
        float cursorX = width / 2f;
        // Index of the level at the cursor; it is -1 when the list is empty or dragged back past
        // every level, and then no bars are drawn.
        int newest = mValues.size() - 1 - mOffset;
        // Levels left of the cursor, newest first.
        for (int i = newest; i >= 0; i--) {
            float x = cursorX - (newest - i) * mBarStep;
            if (x < 0) {
                break;
            }
            // At least 1 px, so a silent level still shows as a line.
            float h = Math.max(1, halfHeight * mValues.get(i) / MAX_LEVEL);
            canvas.drawLine(x, centerY - h, x, centerY + h, mWavePaint);
        }
        // Ruler: one tick a second, labelled every other second.
        float rulerY = mTimelineInBottom ? waveBottom : 0;
        // 1000 / 50 = 20 levels per second.
        int samplesPerSecond = 1000 / SAMPLE_MS;
        // first and last are the level indices at the left and right edges.
        int first = newest - (int) (cursorX / mBarStep);
        int last = newest + (int) (cursorX / mBarStep);
        // Starts at a whole second, never below 0: a first index of 47 starts at 40, and -13
        // starts at 0.
        for (int i = Math.max(0, first - first % samplesPerSecond); i <= last; i += samplesPerSecond) {
            float x = cursorX - (newest - i) * mBarStep;
            int second = i / samplesPerSecond;
            boolean labelled = second % 2 == 0;
            float tick = labelled ? mRulerHeight / 3 : mRulerHeight / 5;
            if (mTimelineInBottom) {
                canvas.drawLine(x, rulerY, x, rulerY + tick, mLinePaint);
            } else {
                canvas.drawLine(x, rulerY + mRulerHeight - tick, x, rulerY + mRulerHeight, mLinePaint);
            }
            if (labelled) {
                // Keeps the label inside the ruler band on either side of the waveform.
                float textY = mTimelineInBottom ? rulerY + mRulerHeight - 2 : rulerY + mTextPaint.getTextSize();
                canvas.drawText(DateTimeUtils.stringForMillisecondTime(second * 1000L, false, false), x, textY, mTextPaint);
            }
        }
        // Drawn last so the cursor sits over the bars.
        canvas.drawLine(cursorX, waveTop, cursorX, waveBottom, mLinePaint);
    }
}
