/*
 * A LinearLayout that overlays a FlashHelper effect: the helper is bound in each constructor,
 * draws after the layout's own onDraw and is released on detach, while setFlashEnabled toggles it
 * and redraws.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import app.common.core.ui.support.FlashHelper;

public class FlashLinearLayout extends android.widget.LinearLayout {

    /**
     * Final and created in both constructors, so it is never null in the overrides.
     */
    public final FlashHelper flashHelper;

    public FlashLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        flashHelper = new FlashHelper();
        flashHelper.init(context, this);
    }

    public FlashLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        flashHelper = new FlashHelper();
        flashHelper.init(context, this);
    }

    @Override
    public void onDetachedFromWindow() {
        flashHelper.release();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawn after the layout's own content so the flash sits on top.
        super.onDraw(canvas);
        flashHelper.draw(canvas);
    }

    /**
     * 设置Flash是否启用。
     */
    public void setFlashEnabled(boolean enabled) {
        flashHelper.enabled = enabled;
        if (flashHelper.view != null) {
            flashHelper.view.invalidate();
        }
    }
}
