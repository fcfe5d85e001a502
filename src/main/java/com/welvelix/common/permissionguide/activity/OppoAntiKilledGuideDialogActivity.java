/*
 * Hosts a non-cancelable guide dialog whose second message line depends on the API level, and
 * finishes the host when the dialog closes. The PermissionManager text provider is cast to
 * NotificationConfig. It supplies the app name for both message lines, and the tint and both icons
 * for the custom header.
 */
package com.welvelix.common.permissionguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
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
import app.prefs.NotificationPermission.NotificationConfig;

public class OppoAntiKilledGuideDialogActivity extends DialogFragmentActivity {

    @Override
    public void showDialogFragment() {
        OppoAntiKilledGuideDialogActivity.HowToDoDialogFragment.newInstance().showSafely(this, "HowToDoDialogFragment");
    }

    public static class HowToDoDialogFragment extends ThinkDialogFragment {
        public HowToDoDialogFragment() {
        }

        public static OppoAntiKilledGuideDialogActivity.HowToDoDialogFragment newInstance() {
            OppoAntiKilledGuideDialogActivity.HowToDoDialogFragment fragment = new OppoAntiKilledGuideDialogActivity.HowToDoDialogFragment();
            fragment.setCancelable(false);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The cast happens here, so a provider of another type throws before the dialog is
            // built. permissionText is the same object, captured for the header listener.
            final NotificationConfig config = (NotificationConfig) PermissionManager.getInstance().getTextProvider();
            final PermissionText permissionText = config;
            String contentText;
            String appName = config.getDescription();
            contentText = this.getString(R.string.dialog_msg_oppo_how_to_anti_killed_1, appName) + "<br>";
            // Below API 26 the _2_1 string is appended, and from API 26 up the _2_2 string. For
            // example, on API 26 the check is false and _2_2 follows the <br>. Both strings are
            // formatted with the app name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                contentText += this.getString(R.string.dialog_msg_oppo_how_to_anti_killed_2_1, appName);
            } else {
                contentText += this.getString(R.string.dialog_msg_oppo_how_to_anti_killed_2_2, appName);
            }

            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(this.getContext());
            builder.customViewLayoutId = R.layout.dialog_title_anti_killed_oppo;
            // Tints the background panel with the icon color. It puts the compat drawable on the
            // large app image and the plain drawable on the small icon view.
            builder.customViewListener = new ThinkDialogFragment.Builder.CustomViewListener() {
                @Override
                public void onInflated(View contentView) {
                    ((ImageView)contentView.findViewById(R.id.iv_background_panel)).setColorFilter(((NotificationConfig) permissionText).getIconColor());
                    ((ImageView)contentView.findViewById(R.id.iv_app)).setImageDrawable(((NotificationConfig) permissionText).getIconDrawableCompat());
                    ((ImageView)contentView.findViewById(R.id.iv_app_icon)).setImageDrawable(((NotificationConfig) permissionText).getIconDrawable());
                }
            };
            builder.titleSize = ThinkDialogFragment.TitleSize.BIG;
            builder.setTitle2(R.string.dialog_title_how_to_anti_killed);
            builder.message = Html.fromHtml(contentText);
            // No listener is attached, so whatever closes the dialog ends up in onDismiss.
            builder.setPositiveButton(R.string.got_it, (DialogInterface.OnClickListener)null);
            return builder.build();
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            // Closing the guide closes the host too. getActivity is null when the fragment is
            // detached, so it is checked first.
            super.onDismiss(dialog);
            Activity activity = this.getActivity();
            if (activity != null) {
                activity.finish();
            }

        }
    }
}
