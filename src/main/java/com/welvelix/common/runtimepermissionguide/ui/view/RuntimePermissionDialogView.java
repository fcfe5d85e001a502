/*
 * A RelativeLayout subclass whose two constructors both finish by calling setupViews once the
 * superclass constructor has run.
 */
package com.welvelix.common.runtimepermissionguide.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RuntimePermissionDialogView extends RelativeLayout {

    public RuntimePermissionDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public RuntimePermissionDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupViews();
    }

    public final void setupViews() {
    }
}
