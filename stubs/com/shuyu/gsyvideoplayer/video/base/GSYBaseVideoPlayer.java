package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for GSYVideoPlayer's base player view: a plain FrameLayout, which is all the drag
 * listener moves.
 */
public class GSYBaseVideoPlayer extends FrameLayout {
    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }
}
