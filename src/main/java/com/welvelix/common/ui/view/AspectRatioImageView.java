package com.welvelix.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose height follows its width at xRatio:yRatio; with no ratio set it measures as
 * usual.
 */
public class AspectRatioImageView extends AppCompatImageView {
    public int xRatio;
    public int yRatio;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (xRatio <= 0 || yRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width 300 at 4:3 gives 300 * 3 / 4 = 225; fractions are truncated.
        int height = width * yRatio / xRatio;
        // Sets the size directly, so the height spec's mode and limit are ignored and the
        // drawable's own size plays no part.
        setMeasuredDimension(width, height);
    }
}
