/*
 * Switch-like control built from a background image and a sliding holder image, both tinted by
 * color filters for the on and off states. Colors come from styled attributes, with resource
 * colors as defaults. turnOn and turnOff either jump to the end state at once or slide the holder
 * over 150 ms. In both cases they update the on flag and notify the single ToggleButtonListener.
 * The holder's x positions swap in right-to-left layouts, and the animating flag makes an animated
 * call return early while an earlier slide is running.
 */
package com.welvelix.common.ui.thinklist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import app.base.device.util.AdAnalytics;
import app.fgservice.DeviceUtils;

public class ThinkToggleButton extends FrameLayout {
    /**
     * During an animated change this keeps the old state until the slide ends.
     */
    public boolean on = false;
    /**
     * Set when a slide starts, and cleared when it ends or when a non-animated call cancels it.
     */
    public boolean animating = false;

    public ImageView holder;
    @ColorInt
    public int holderOnColor;
    @ColorInt
    public int holderOffColor;
    public ImageView background;
    @ColorInt
    public int backgroundOnColor;
    @ColorInt
    public int backgroundOffColor;
    public ToggleButtonListener listener;

    public ThinkToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, attrs);
    }


    public ThinkToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context, attrs);
    }

    public final float getOffPosition() {
        // Left-to-right, off is x 0 and on is the value AdAnalytics.dpToPx returns for 20 dp.
        // Right-to-left swaps the two, so the off holder sits on the right.
        return DeviceUtils.isRtlLayout(this.getContext()) ? AdAnalytics.dpToPx(this.getContext(), 20.0F) : 0.0F;
    }

    public final float getOnPosition() {
        return DeviceUtils.isRtlLayout(this.getContext()) ? 0.0F : AdAnalytics.dpToPx(this.getContext(), 20.0F);
    }

    public final void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.th_toggle_button, this);
        this.background = (ImageView) this.findViewById(R.id.v_bg);
        this.holder = (ImageView) this.findViewById(R.id.v_holder);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThinkToggleButton, 0, 0);


        try {
            // Any attribute missing from the XML falls back to the resource color given as the
            // default.
            holderOnColor = typedArray.getColor(R.styleable.ThinkToggleButton_colorHolderOn, ContextCompat.getColor(getContext(), R.color.th_toggle_button_hold_on));
            holderOffColor = typedArray.getColor(R.styleable.ThinkToggleButton_colorHolderOff, ContextCompat.getColor(getContext(), R.color.th_toggle_button_hold_off));
            backgroundOnColor = typedArray.getColor(R.styleable.ThinkToggleButton_colorBackgroundOn, ContextCompat.getColor(getContext(), R.color.th_toggle_button_bg_on));
            backgroundOffColor = typedArray.getColor(R.styleable.ThinkToggleButton_colorBackgroundOff, ContextCompat.getColor(getContext(), R.color.th_toggle_button_bg_off));
        } finally {
            // Recycling in finally returns the TypedArray even if a color lookup throws.
            typedArray.recycle();
        }

    }

    public void setThinkToggleButtonListener(ToggleButtonListener listener) {
        this.listener = listener;
    }

    public void turnOff(boolean animation) {
        // Without animation, colors, position and flag change immediately and the listener is told
        // right away.
        if (!animation) {
            this.holder.setColorFilter(this.holderOffColor);
            this.background.setColorFilter(this.backgroundOffColor);
            // Stops a slide that may still be running so it cannot move the holder after the setX
            // below.
            this.holder.animate().cancel();
            this.animating = false;
            this.holder.setX(this.getOffPosition());
            this.on = false;
            if (this.listener != null) {
                this.listener.onToggleChanged(this, false);
            }

        } else {
            // If a slide has started and not yet ended, the call is ignored. For example,
            // turnOff(true) during a running turnOn slide leaves the button ending up on.
            if (this.animating) {
                return;
            }

            // The colors switch at the start of the slide, while the on flag and the listener wait
            // for onAnimationEnd.
            this.holder.setColorFilter(this.holderOffColor);
            this.background.setColorFilter(this.backgroundOffColor);
            this.holder.animate().x(this.getOffPosition()).setDuration(150L).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    animating = false;
                    on = false;
                    if (listener != null) {
                        listener.onToggleChanged(ThinkToggleButton.this, false);
                    }

                }

                @Override
                public void onAnimationStart(Animator animator) {
                    animating = true;
                }
            }).start();
        }

    }

    /**
     * Mirror of turnOff, using the on colors and the on position and reporting true.
     */
    public void turnOn(boolean animation) {
        if (!animation) {
            this.holder.setColorFilter(this.holderOnColor);
            this.background.setColorFilter(this.backgroundOnColor);
            this.holder.animate().cancel();
            this.animating = false;
            this.holder.setX(this.getOnPosition());
            this.on = true;
            if (this.listener != null) {
                this.listener.onToggleChanged(this, true);
            }

        } else {
            if (this.animating) {
                return;
            }

            this.holder.setColorFilter(this.holderOnColor);
            this.background.setColorFilter(this.backgroundOnColor);
            this.holder.animate().x(this.getOnPosition()).setDuration(150L).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    animating = false;
                    on = true;
                    if (listener != null) {
                        listener.onToggleChanged(ThinkToggleButton.this, true);
                    }

                }

                @Override
                public void onAnimationStart(Animator animator) {
                    animating = true;
                }
            }).start();
        }

    }

    /**
     * Called with the new state after it is applied: at once for non-animated changes, and at the
     * end of the slide for animated ones.
     */
    public interface ToggleButtonListener {
        void onToggleChanged(ThinkToggleButton button, boolean isOn);
    }
}
