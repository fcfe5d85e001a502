/*
 * Draws one vertical line, 2 dp wide in a fixed colour, down the horizontal middle of the view
 * from its top edge to its bottom edge, using a paint that is set up once at construction.
 */
package com.dalrivio.publik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 中线
 *
 */
public class CenterLineView extends View {
    private final Paint mPaint = new Paint();//用于绘制画笔

    public CenterLineView(Context context) {
        this(context, null);
    }

    public CenterLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(CoreUtils.dip2px(context, 2));
        mPaint.setColor(Color.parseColor("#FF504D"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float division keeps an odd width centred, e.g. width 101 gives x = 50.5 rather than 50.
        float x = (float) getWidth() / 2;
        canvas.drawLine(x, 0, x, getHeight(), mPaint);
    }
}
