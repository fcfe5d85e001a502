package com.dalrivio.publik.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.dalrivio.deluxe.multitrack.ui.ExtRoundRectSimpleDraweeView;

/**
 * The kits' round-cornered item image, framed while checked, under the name the kit's lists use.
 */
public class RoundRectDraweeView extends ExtRoundRectSimpleDraweeView {

    /**
     * Both constructors only pass through to ExtRoundRectSimpleDraweeView; nothing is added.
     */
    public RoundRectDraweeView(Context context) {
        super(context);
    }

    public RoundRectDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
