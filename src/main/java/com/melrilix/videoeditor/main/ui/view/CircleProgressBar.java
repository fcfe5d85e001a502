package com.melrilix.videoeditor.main.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0..10000) and shows a short text in its middle.
 */
public class CircleProgressBar extends View {
    public static final int MAX = 10000;
    /**
     * Starts equal to MAX.
     */
    private int max = MAX;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private String drawText = "";

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6f);
        ringPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(36f);
    }

    /**
     * A lower max does not clamp the current progress again; only setProgress clamps.
     */
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Kept within 0..max: with max 10000, 12000 becomes 10000 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setDrawText(String drawText) {
        this.drawText = drawText == null ? "" : drawText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke is inset so the ring is not clipped at the edges: a stroke of 6 gives an
        // inset of 3.
        float inset = ringPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The arc starts at the top (-90 degrees); progress 2500 of 10000 sweeps 90 degrees.
        canvas.drawArc(bounds, -90, 360f * progress / max, false, ringPaint);
        // Centres the text vertically. Ascent is negative: ascent -33 and descent 9 put the
        // baseline at half the height plus 12.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(drawText, getWidth() / 2f, y, textPaint);
    }
}
