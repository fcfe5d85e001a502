/*
 * Cancelable please-wait dialog with no title, built from an inflated layout. When the user
 * cancels it, the dialog reaches the owning helper through the registered callback and clears its
 * showRequested flag. If no callback was registered, cancelling only closes the dialog.
 */
package com.melrilix.videoeditor.ads;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import app.rewardads.RewardedVideoProgressListener;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class RewardedAdProgressDialogFragment extends ThinkDialogFragment {
    private static final String TAG = "RewardedAdProgress";

    /**
     * onCancel casts this to RewardedVideoProgressListener to reach its helper, so a registered
     * callback must be that type; the interface itself declares no methods.
     */
    private RewardedAdProgressCallback mRewardedAdProgressDialogCallback;

    public static RewardedAdProgressDialogFragment newInstance() {
        RewardedAdProgressDialogFragment fragment = new RewardedAdProgressDialogFragment();
        // Cancelable, so the back key or an outside touch triggers onCancel.
        fragment.setCancelable(true);
        return fragment;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if(mRewardedAdProgressDialogCallback != null) {
            // Cancelling the progress dialog stops the owner from waiting for the rewarded ad
            ((RewardedVideoProgressListener) mRewardedAdProgressDialogCallback).helper.showRequested = false;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflates the dv layout and puts the shared please_wait string into its message view,
        // which gives the dialog its whole content.
        View view = View.inflate(getActivity(), R.layout.dv, null);
        TextView tvMessage = view.findViewById(com.dalrivio.lite.R.id.tv_message);
        tvMessage.setText(getContext().getString(com.tapjoy.sdk.R.string.please_wait));

        Builder builder = new Builder(getActivity());
        builder.titleVisibility = View.GONE;
        builder.customView = view;
        return builder.build();
    }

    public void setRewardedAdProgressDialogCallback(RewardedAdProgressCallback callback) {
        mRewardedAdProgressDialogCallback = callback;
    }

    public interface RewardedAdProgressCallback {
    }
}
