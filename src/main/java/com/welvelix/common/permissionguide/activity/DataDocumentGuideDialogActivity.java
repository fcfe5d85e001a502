/*
 * Shows a one-button dialog with a guide image and fixed instruction text about document access,
 * and finishes the host activity once the dialog is dismissed. showDialogFragment creates the
 * fragment, which takes no arguments and builds everything from resources in onCreateDialog.
 */
package com.welvelix.common.permissionguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvelix.common.permissionguide.R;
import com.welvelix.common.ui.activity.DialogFragmentActivity;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;

/**
 * DataDocument Access 的弹窗方式权限引导页
 */
public class DataDocumentGuideDialogActivity extends DialogFragmentActivity {
    @Override
    public void showDialogFragment() {
        DocumentGuideDialogFragment.newInstance().showSafely(this, "DocumentGuideDialogFragment");
    }

    public static class DocumentGuideDialogFragment extends ThinkDialogFragment {
        public static DocumentGuideDialogFragment newInstance() {
            DocumentGuideDialogFragment fragment = new DocumentGuideDialogFragment();
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Builder builder = new Builder(getActivity());
            builder.setTitle2(R.string.dialog_title_how_to_do);
            builder.setTitleImage(R.drawable.img_document_access_guide);
            // The message is set as a resource id, so unlike the other guides it is not passed
            // through Html.fromHtml.
            builder.messageResId = R.string.dialog_msg_click_bottom_button;
            builder.setPositiveButton(R.string.ok, null);
            return builder.build();
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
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
