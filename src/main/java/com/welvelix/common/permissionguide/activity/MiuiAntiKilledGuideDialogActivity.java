/*
 * Shows a non-cancelable guide dialog with a title image, a big title and a one-part message, and
 * finishes the host activity when the dialog is dismissed. The message is a single string resource
 * filled with the text provider's description and rendered as HTML.
 */
package com.welvelix.common.permissionguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

import androidx.annotation.NonNull;

import com.welvelix.common.permissionguide.R;
import com.welvelix.common.ui.activity.DialogFragmentActivity;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import app.permission.PermissionManager;
import app.permission.PermissionText;
import app.prefs.NotificationPermission;

public class MiuiAntiKilledGuideDialogActivity extends DialogFragmentActivity {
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
            PermissionText textProvider = PermissionManager.getInstance().getTextProvider();
            // The cast requires the text provider to be a NotificationConfig.
            String notificationDescription = ((NotificationPermission.NotificationConfig) textProvider).getDescription();
            // Unlike the other anti-kill guides, the text is one template with a single
            // placeholder, not two parts joined by a line break.
            String message = getString(R.string.dialog_msg_miui_how_to_anti_killed_new, notificationDescription);
            Builder builder = new Builder(getContext());
            builder.setTitleImage(R.drawable.img_miui_anti_kill);
            builder.titleSize = TitleSize.BIG;
            builder.setTitle2(R.string.dialog_title_how_to_anti_killed);
            builder.message = Html.fromHtml(message);
            builder.setPositiveButton(R.string.got_it, null);
            return builder.build();
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
