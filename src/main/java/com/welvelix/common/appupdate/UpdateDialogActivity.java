/*
 * Hosts the update dialog inside an otherwise empty activity. onCreate sets a bare clickable
 * layout as content, so a tap on it finishes the activity, and reads the VersionInfo from the
 * "version_info" extra. It shows the nested fragment subclass only on first creation. That
 * subclass calls dismissActivity whenever the dialog is dismissed.
 */
package com.welvelix.common.appupdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.welvelix.common.activity.ThinkActivity;

/**
 * An activity that shows an UpdateDialogFragment.
 */
public class UpdateDialogActivity extends ThinkActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout rootLayout = new LinearLayout(this);
        // Any tap that reaches the empty root layout, outside the dialog, finishes the activity.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(rootLayout);

        Intent intent = getIntent();
        UpdateController.VersionInfo versionInfo = intent.getParcelableExtra("version_info");
        // After recreation the fragment manager restores the dialog already showing, so showing it
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            UpdateDialogFragmentInDialogActivity.create(versionInfo).show(getSupportFragmentManager(), "UpdateDialogFragmentInDialogActivity");
        }
    }

    public static class UpdateDialogFragmentInDialogActivity extends UpdateDialogFragment {

        /**
         * Uses the same argument bundle as the base class so its onCreateView can read the
         * VersionInfo, but unlike newInstance it sets no cancelable flag.
         */
        public static UpdateDialogFragmentInDialogActivity create(UpdateController.VersionInfo versionInfo) {
            UpdateDialogFragmentInDialogActivity fragment = new UpdateDialogFragmentInDialogActivity();
            fragment.setArguments(buildArguments(versionInfo));

            return fragment;
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            dismissActivity();
            super.onDismiss(dialog);
        }
    }
}
