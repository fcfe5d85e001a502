package com.dalrivio.lite.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.dalrivio.publik.ui.CheckSimpleView;

/**
 * An area's icon in the area tool's list: framed while it is the checked one, with a dot while
 * the area covers the play position.
 */
public class OSDCheckSimpleView extends CheckSimpleView {

    public OSDCheckSimpleView(Context context) {
        super(context);
    }

    public OSDCheckSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * osd is whether the area covers the play position. Dots are switched on at every call, so the
     * dot can show.
     */
    public void setOsd(boolean osd) {
        setIsDrawDots(true);
        setBelong(osd);
    }
}
