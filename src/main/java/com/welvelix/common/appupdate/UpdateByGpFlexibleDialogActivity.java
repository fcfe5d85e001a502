/*
 * Shows the flexible Google Play update prompt as a dialog over an otherwise empty activity.
 * onCreate sets a bare LinearLayout that finishes the activity when tapped, then shows
 * UpdateByGpFlexibleDialogFragment. The fragment's OK button tells the app update manager in
 * UpdateByGpController to complete the update, and its cancel button only dismisses the dialog.
 */
package com.welvelix.common.appupdate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import app.appupdate.UpdateByGpController;
import com.welvelix.common.ui.R;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

public class UpdateByGpFlexibleDialogActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout adapterView = new LinearLayout(this);
        adapterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the empty content behind the dialog closes the whole activity.
        setContentView(adapterView);

        UpdateByGpFlexibleDialogFragment fragment = UpdateByGpFlexibleDialogFragment.newInstance();
        // showSafely is given the same tag as the fragment's TAG constant.
        fragment.showSafely(this, "UpdateByGpFlexibleDialogFragment");
    }

    public static class UpdateByGpFlexibleDialogFragment extends ThinkDialogFragment<UpdateByGpFlexibleDialogActivity> {

        public static final String TAG = "UpdateByGpFlexibleDialogFragment";

        public static UpdateByGpFlexibleDialogFragment newInstance() {
            return new UpdateByGpFlexibleDialogFragment();
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.dialog_update_by_gp_flexible, container, false);

            AppCompatButton downloadButton = view.findViewById(R.id.btn_ok);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // completeUpdate on a Play Core AppUpdateManager installs a flexible update
                    // that has already downloaded and restarts the app; this line needs
                    // UpdateByGpController.instance and its manager to be set.
                    UpdateByGpController.instance.appUpdateManager.completeUpdate();
                }
            });

            AppCompatButton cancelBtn = view.findViewById(R.id.btn_cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the dialog goes away; the host activity stays until its background is
                    // tapped or it is finished some other way.
                    dismiss();
                }
            });

            return view;
        }
    }
}
