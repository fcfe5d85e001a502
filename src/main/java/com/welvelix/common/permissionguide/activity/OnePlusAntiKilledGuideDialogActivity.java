/*
 * Hosts a non-cancelable guide dialog and finishes the host activity when the dialog is dismissed.
 * The dialog's message is two joined string resources. Its custom header is tinted with the icon
 * color and shows the compat app icon, both taken from the PermissionManager text provider.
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

public class OnePlusAntiKilledGuideDialogActivity extends DialogFragmentActivity{
    @Override
    public void showDialogFragment() {
        OnePlusAntiKilledGuideDialogActivity.HowToDoDialogFragment.newInstance().showSafely(this, "HowToDoDialogFragment");
    }

    public static class HowToDoDialogFragment extends ThinkDialogFragment {
        public HowToDoDialogFragment() {
        }

        /**
         * setCancelable(false) keeps the back key and outside touches from dismissing the guide.
         */
        public static OnePlusAntiKilledGuideDialogActivity.HowToDoDialogFragment newInstance() {
            OnePlusAntiKilledGuideDialogActivity.HowToDoDialogFragment fragment = new OnePlusAntiKilledGuideDialogActivity.HowToDoDialogFragment();
            fragment.setCancelable(false);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Kept as PermissionText and cast to NotificationConfig only inside onInflated, so a
            // provider of another type fails when the header is inflated rather than here.
            final PermissionText permissionText = PermissionManager.getInstance().getTextProvider();
            // Neither message takes a format argument. The <br> between them makes Html.fromHtml
            // show them as two lines.
            String contentText = this.getString(R.string.dialog_msg_oneplus_how_to_anti_killed_1) + "<br>" + this.getString(R.string.dialog_msg_oneplus_how_to_anti_killed_2);
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(this.getContext());
            builder.customViewLayoutId = R.layout.dialog_title_anti_killed_oneplus;
            builder.customViewListener = new ThinkDialogFragment.Builder.CustomViewListener() {
                @Override
                public void onInflated(View contentView) {
                    ((ImageView)contentView.findViewById(R.id.iv_background_panel)).setColorFilter(((NotificationConfig) permissionText).getIconColor());
                    ((ImageView)contentView.findViewById(R.id.iv_app)).setImageDrawable(((NotificationConfig) permissionText).getIconDrawableCompat());
                }
            };
            builder.titleSize = ThinkDialogFragment.TitleSize.BIG;
            builder.setTitle2(R.string.dialog_title_how_to_anti_killed);
            builder.message = Html.fromHtml(contentText);
            // The button has no listener of its own, and closing the dialog is handled in
            // onDismiss.
            builder.setPositiveButton(R.string.got_it, (DialogInterface.OnClickListener)null);
            return builder.build();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Finishes the host so it does not outlive its dialog. The null check covers a
            // fragment that is already detached from its activity.
            super.onDismiss(dialog);
            Activity activity = this.getActivity();
            if (activity != null) {
                activity.finish();
            }

        }
    }
}
