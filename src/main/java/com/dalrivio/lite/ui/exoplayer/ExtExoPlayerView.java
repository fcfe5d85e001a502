package com.dalrivio.lite.ui.exoplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.dalrivio.deluxe.multitrack.ui.GSYPlayerView;

/**
 * The looping preview video of a template row, with the template's cover until it plays; it plays
 * as the template pages' player view does.
 */
public class ExtExoPlayerView extends GSYPlayerView {

    /**
     * Both constructors only pass through; the second one serves inflation from XML.
     */
    public ExtExoPlayerView(Context context) {
        super(context);
    }

    public ExtExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
