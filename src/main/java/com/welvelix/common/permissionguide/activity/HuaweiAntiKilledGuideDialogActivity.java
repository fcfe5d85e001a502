/*
 * Shows a non-cancelable guide dialog with a custom header layout and a two-part message, and
 * finishes the host activity when the dialog is dismissed. The header's background image is tinted
 * with the text provider's icon color and its app image is set to the provider's icon once the
 * layout is inflated. The message joins two string resources with an HTML line break, and
 * Html.fromHtml renders it.
 */
package com.welvelix.common.permissionguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.welvelix.common.permissionguide.R;
import com.welvelix.common.ui.activity.DialogFragmentActivity;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import app.permission.PermissionManager;
import app.permission.PermissionText;
import app.prefs.NotificationPermission;

public class HuaweiAntiKilledGuideDialogActivity extends DialogFragmentActivity {
    @Override
    public void showDialogFragment() {
        HowToDoDialogFragment.newInstance().showSafely(this, "HowToDoDialogFragment");
    }

    public static class HowToDoDialogFragment extends ThinkDialogFragment {
        public static HowToDoDialogFragment newInstance() {
            HowToDoDialogFragment dialogFragment = new HowToDoDialogFragment();
            // With cancelable false, back and outside touches do not close the dialog, so the
            // button is the way out.
            dialogFragment.setCancelable(false);
            return dialogFragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Declared final so the anonymous listener can capture it; the provider must be a
            // NotificationConfig, since the listener casts it when the layout is inflated.
            final PermissionText permissionText = PermissionManager.getInstance().getTextProvider();
            // The "<br>" puts the two parts on separate lines once Html.fromHtml renders them.
            String message = getString(R.string.dialog_msg_huawei_how_to_anti_killed_1) +
                    "<br>" +
                    getString(R.string.dialog_msg_huawei_how_to_anti_killed_2);

            Builder builder = new Builder(getContext());
            builder.customViewLayoutId = R.layout.dialog_title_anti_killed_huawei;
            // Runs after the custom layout is inflated; that layout must contain ImageViews with
            // both ids looked up here.
            builder.customViewListener = new ThinkDialogFragment.Builder.CustomViewListener() {
                @Override
                public void onInflated(View view) {
                    ((ImageView)view.findViewById(R.id.iv_background_panel)).setColorFilter(((NotificationPermission.NotificationConfig) permissionText).getIconColor());
                    ((ImageView)view.findViewById(R.id.iv_app)).setImageDrawable(((NotificationPermission.NotificationConfig)permissionText).getIconDrawableCompat());
                }
            };
            builder.titleSize = TitleSize.BIG;
            builder.setTitle2(R.string.dialog_title_how_to_anti_killed);
            builder.message = Html.fromHtml(message);
            builder.setPositiveButton(R.string.got_it, null);
            return builder.build();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            Activity activity = getActivity();
            if (activity != null) {
                // Finishing here keeps the host activity, which only shows this dialog, from
                // staying open after dismissal.
                activity.finish();
            }
        }
    }
}
