package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A scene's cell in the editor's list: its thumbnail, framed while it is the selected one.
 */
public class ExtListItemView extends ImageView {
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ExtListItemView(Context context) {
        this(context, null);
    }

    public ExtListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        // A 4 dp frame.
        mFramePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * The thumbnail; null clears it (a reused cell drops the old one).
     */
    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame follows the view's selected state.
        if (isSelected()) {
            // Inset by half the stroke so the frame lies inside, e.g. 4 dp at density 2 is 8 px,
            // giving a 4 px inset.
            float half = mFramePaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mFramePaint);
        }
    }
}
