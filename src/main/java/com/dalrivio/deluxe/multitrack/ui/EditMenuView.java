package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

/**
 * One button of the editor's menu bar: an icon over its label.
 */
public class EditMenuView extends LinearLayout {
    protected final ImageView mIcon;
    protected final TextView mText;

    public EditMenuView(Context context) {
        this(context, null);
    }

    public EditMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        // Icon first, so it sits above the label in the vertical layout.
        addView(mIcon);
        addView(mText);
        if (attrs != null) {
            // Read from the android namespace because the view has no attributes of its own. A
            // resource reference in android:text wins over a literal string.
            CharSequence text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            int textId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            mText.setText(textId != 0 ? context.getText(textId) : text);
            // The icon comes only from an android:src resource reference.
            int src = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
            if (src != 0) {
                mIcon.setImageResource(src);
            }
        }
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setDrawables(@DrawableRes int resId) {
        mIcon.setImageResource(resId);
    }

    /**
     * A disabled menu swallows its clicks.
     */
    public boolean isMenuEnabled() {
        return isEnabled();
    }
}
