/*
 * Hosts a non-cancelable guide dialog and finishes the host activity when the dialog is dismissed.
 * The dialog is built from two fixed string resources and a custom header. The header is tinted
 * and filled from the PermissionManager text provider.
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
import app.prefs.NotificationPermission.NotificationConfig;

public class VivoAntiKilledGuideDialogActivity extends DialogFragmentActivity {
    @Override
    public void showDialogFragment() {
        VivoAntiKilledGuideDialogActivity.HowToDoDialogFragment.newInstance().showSafely(this, "HowToDoDialogFragment");
    }

    public static class HowToDoDialogFragment extends ThinkDialogFragment {
        public HowToDoDialogFragment() {
        }

        /**
         * Non-cancelable, so the back key and outside touches leave the guide open.
         */
        public static VivoAntiKilledGuideDialogActivity.HowToDoDialogFragment newInstance() {
            VivoAntiKilledGuideDialogActivity.HowToDoDialogFragment fragment = new VivoAntiKilledGuideDialogActivity.HowToDoDialogFragment();
            fragment.setCancelable(false);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Held as PermissionText and cast to NotificationConfig only in onInflated, so a
            // provider of another type fails at inflation time.
            final PermissionText permissionText = PermissionManager.getInstance().getTextProvider();
            // Neither string is formatted, and the <br> splits them into two lines once
            // Html.fromHtml parses them.
            String contentText = this.getString(R.string.dialog_msg_vivo_how_to_anti_killed_1) + "<br>" + this.getString(R.string.dialog_msg_vivo_how_to_anti_killed_2);
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(this.getContext());
            builder.customViewLayoutId = R.layout.dialog_title_anti_killed_vivo;
            // Tints the panel with the icon color, and puts the compat drawable on the app image
            // and the plain drawable on the small icon view.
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
            // The button carries no listener, so closing is left to onDismiss.
            builder.setPositiveButton(R.string.got_it, (DialogInterface.OnClickListener)null);
            return builder.build();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // The host finishes with its dialog. The null check skips this when the fragment is no
            // longer attached.
            super.onDismiss(dialog);
            Activity activity = this.getActivity();
            if (activity != null) {
                activity.finish();
            }

        }
    }
}
