/*
 * Inflates a fixed layout into this RelativeLayout and caches its intro panel, grant panel, ripple
 * description, toggle and hand image, plus the screen density, so animation code can reach them
 * without repeated lookups. All three constructors run the same setup.
 */
package com.welvelix.common.permissionguide.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvelix.common.permissionguide.R;
import com.welvelix.common.runtimepermissionguide.ui.view.RippleView;
import com.welvelix.common.runtimepermissionguide.ui.view.ToggleView;

public class PermissionGuideTapAndEnableAnimView extends RelativeLayout {

    public boolean initialized;

    public View introView;
    public View grantPermissionView;
    public RippleView rippleDescView;
    public ToggleView toggleView;
    public ImageView handImageView;

    public AnimatorSet animatorSet;

    public float density;

    public PermissionGuideTapAndEnableAnimView(Context context) {
        super(context);
        initViews(context);
    }

    public PermissionGuideTapAndEnableAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PermissionGuideTapAndEnableAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * The layout is inflated with this view as its root, so the findViewById calls below search
     * the newly added children; calling them before the inflate would return null.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_permissions_guide_tap_enable, this);

        introView = findViewById(R.id.v_permission_intro);
        grantPermissionView = findViewById(R.id.v_grant_permission);
        toggleView = findViewById(R.id.toggle_permission);
        rippleDescView = findViewById(R.id.ripple_desc_permission);
        handImageView = findViewById(R.id.iv_hand);

        // Density converts dp to pixels, for example 24dp at density 2.0 is 48px.
        density = this.getResources().getDisplayMetrics().density;
        // The flag is set only after every child lookup has run.
        initialized = true;
    }
}
