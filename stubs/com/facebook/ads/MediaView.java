package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** Stand-in for Facebook Audience Network: the media area of a native ad. */
public class MediaView extends RelativeLayout {
    public MediaView(Context context) {
        super(context);
    }
}
