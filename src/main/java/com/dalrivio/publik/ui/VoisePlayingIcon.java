package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bars that rise and fall while a voice plays: start() sets them moving, stop() holds them,
 * cancel() stops them and lays them flat.
 */
public class VoisePlayingIcon extends View {
    private static final int BARS = 4;
    private static final long FRAME_MS = 80;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mRunning = false;
    private int mStep = 0;

    /**
     * Reposts itself every FRAME_MS while running. stop() removes the pending post, so no tick
     * lands after it.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                mStep++;
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public VoisePlayingIcon(Context context) {
        this(context, null);
    }

    public VoisePlayingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void start() {
        // The guard keeps a second start() from queuing a second loop, which would double the
        // speed.
        if (!mRunning) {
            mRunning = true;
            post(mTick);
        }
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mTick);
    }

    public void cancel() {
        stop();
        // Step 0 lays every bar at a fifth of the height.
        mStep = 0;
        invalidate();
    }

    /**
     * true shows the bars, false hides them.
     */
    public void setVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the repost loop once the view leaves the window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Four bars and three gaps, all of one width. A width of 70 gives bars 10 wide at 0, 20,
        // 40 and 60.
        float barWidth = getWidth() / (BARS * 2f - 1);
        // Phase (mStep + 3i) % 8 runs 0..7, so each bar repeats every 8 ticks (640 ms). Step 1
        // gives phases 1, 4, 7 and 2.
        for (int i = 0; i < BARS; i++) {
            // each bar between a fifth and the full height, out of step with its neighbours
            float level = mStep == 0 ? 0.2f : 0.2f + 0.8f * (((mStep + i * 3) % 8) / 7f);
            float left = i * barWidth * 2;
            canvas.drawRect(left, getHeight() * (1 - level), left + barWidth, getHeight(), mPaint);
        }
    }
}
