/*
 * A RelativeLayout that inflates its own permission-guide layout as children. It keeps references
 * to the intro, grant, toggle, ripple and hand views it finds there, along with the display
 * density. Both constructors run initViews, so these fields are filled once construction returns.
 */
package com.welvelix.common.runtimepermissionguide.ui.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvelix.common.permissionguide.R;

public class RuntimePermissionGuideView extends RelativeLayout {
    public boolean initialized;
    public View introView;
    public View grantView;
    public ToggleView toggleView;
    public RippleView rippleDescView;
    public ImageView handImage;
    public float density;

    public AnimatorSet animatorSet;
    public boolean animating;

    public RuntimePermissionGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public RuntimePermissionGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        // Passing this as the root attaches the inflated views directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.view_runtime_permissions_guide, this);

        introView = findViewById(R.id.v_permission_intro);
        grantView = findViewById(R.id.v_grant_permission);

        toggleView = findViewById(R.id.toggle_permission);
        rippleDescView = findViewById(R.id.ripple_desc_permission);
        handImage = findViewById(R.id.iv_hand);

        // The density is kept so that dp sizes can be turned into pixels.
        density = getResources().getDisplayMetrics().density;
        // This flag is set last, after every lookup and the density read.
        initialized = true;
    }
}
