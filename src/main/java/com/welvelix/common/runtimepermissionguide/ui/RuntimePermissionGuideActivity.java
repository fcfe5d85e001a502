/*
 * Shows a guide that names the permissions the user should grant and closes on the first touch.
 * onCreate reads the serializable permission_groups extra and builds a title and a subtitle from
 * the distinct group names. It then starts the guide view's animation once the view is laid out.
 * onDestroy stops that animation and releases its animator.
 */
package com.welvelix.common.runtimepermissionguide.ui;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.widget.TextView;

import com.welvelix.common.activity.ThinkActivity;
import com.welvelix.common.permissionguide.R;
import com.welvelix.common.runtimepermissionguide.ui.view.RuntimePermissionGuideView;

import app.support.core.AppLogger;
import app.support.core.permission.model.PermissionGroup;
import app.support.core.permission.ui.view.StartAnimationRunnable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RuntimePermissionGuideActivity extends ThinkActivity {

    public static final AppLogger logger = AppLogger.forClass(RuntimePermissionGuideActivity.class);

    public RuntimePermissionGuideView guideView;
    public List<PermissionGroup> permissionGroups;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch-down finishes the activity, and the event is still passed on to the normal
        // dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_runtime_permission_guide);

        permissionGroups = (List<PermissionGroup>) getIntent().getSerializableExtra("permission_groups");

        // With no groups there is nothing to describe, so the activity closes before any view is
        // looked up.
        if (permissionGroups == null || permissionGroups.isEmpty()) {
            logger.error("Permission Group is Empty!! Do Not show Guide", null);
            finish();
            return;
        }

        guideView = findViewById(R.id.v_guide_view);

        Pair<String, String> desc;

        StringBuilder builder = new StringBuilder();
        // The set merges groups that share one name string. HashSet order is not defined, so which
        // name comes first can vary between runs.
        Set<String> permissionStrSet = new HashSet<>();
        for (int i = 0; i < permissionGroups.size(); i++) {
            permissionStrSet.add(getString(permissionGroups.get(i).nameResId));
        }
        List<String> permissionStrList = new ArrayList<>(permissionStrSet);

        // The first name fills both the title and the subtitle, and each further name appends
        // another desc_runtime_permission line to the title. Example: names A and B give title(A)
        // followed by desc(B) as the title, and desc(A) as the subtitle.
        String permission_name = permissionStrList.get(0);
        String subDesc = getString(R.string.desc_runtime_permission, permission_name);
        builder.append(getString(R.string.desc_title_runtime_permission, permission_name));

        if (permissionStrList.size() == 1) {
            desc = Pair.create(builder.toString(), subDesc);
        } else {
            for (int i = 1; i < permissionStrList.size(); i++) {
                builder.append(getString(R.string.desc_runtime_permission, permissionStrList.get(i)));
            }
            desc = Pair.create(builder.toString(), subDesc);
        }
        TextView descView = guideView.findViewById(R.id.tv_desc);
        TextView permissionView = guideView.findViewById(R.id.tv_permission);
        descView.setText(desc.first);
        permissionView.setText(desc.second);

        // Posting defers the start until the view has been laid out.
        guideView.post(new StartAnimationRunnable(guideView));
    }

    @Override
    public void onDestroy() {
        // Stop the guide animation
        if (guideView != null) {
            // Listeners are removed before cancel so that cancelling does not call them back
            // during teardown.
            guideView.animating = false;
            AnimatorSet animatorSet = guideView.animatorSet;
            if (animatorSet != null) {
                animatorSet.removeAllListeners();
                guideView.animatorSet.cancel();
                guideView.animatorSet = null;
            }
        }
        super.onDestroy();
    }
}
