/*
 * A button that overlays a flash effect managed by FlashHelper: each constructor binds the helper
 * to this view, onDraw lets it paint after the button's own content, and detaching releases it.
 * The flash colour lives in the helper's paint, which the colour getter and setter read and write.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import app.common.core.ui.support.FlashHelper;

/**
 * 支持 Flash 动画的按钮。
 */
public class FlashButton extends androidx.appcompat.widget.AppCompatButton {

    public FlashHelper flashHelper;

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        flashHelper = new FlashHelper();
        flashHelper.init(context, this);
    }

    public FlashButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        flashHelper = new FlashHelper();
        flashHelper.init(context, this);
    }

    public @ColorInt
    int getFlashColor() {
        return flashHelper.paint.getColor();
    }

    @Override
    public void onDetachedFromWindow() {
        // Released before the view's own detach handling runs.
        flashHelper.release();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        flashHelper.draw(canvas);
    }

    public void setFlashColor(@ColorInt int color) {
        flashHelper.paint.setColor(color);
    }

    /**
     * 设置Flash是否启用。
     */
    public void setFlashEnabled(boolean enabled) {
        // Redraws through the helper's view reference, and skips the redraw if the helper holds
        // none.
        flashHelper.enabled = enabled;
        if (flashHelper.view != null) {
            flashHelper.view.invalidate();
        }
    }
}
