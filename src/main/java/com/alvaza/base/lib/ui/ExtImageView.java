package com.alvaza.base.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ExtImageView extends ImageView {
    public ExtImageView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor.
     */
    public ExtImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
