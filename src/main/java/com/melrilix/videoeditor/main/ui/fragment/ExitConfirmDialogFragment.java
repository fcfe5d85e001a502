package com.melrilix.videoeditor.main.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Asks before leaving the editor, with room for a card ad under the message. The listener decides
 * what leaving, staying and the ad mean.
 */
public class ExitConfirmDialogFragment extends ThinkDialogFragment<FragmentActivity> {
    /**
     * The texts are kept in the arguments, so they are still there when the dialog is recreated.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_POSITIVE = "positive";
    private static final String KEY_NEGATIVE = "negative";

    /**
     * The listener is not kept in the arguments. After the dialog is recreated it is null until
     * setListener is called again; then both buttons only dismiss and no ad is shown.
     */
    @Nullable
    private ExitConfirmListener listener;

    public interface ExitConfirmListener {
        void exitAfterDialog();

        void cancelExit();

        void showExitDialogCardAd(LinearLayout container, ImageView placeholder);
    }

    public static ExitConfirmDialogFragment newInstance(String title, String message, String positive, String negative) {
        ExitConfirmDialogFragment fragment = new ExitConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_MESSAGE, message);
        bundle.putString(KEY_POSITIVE, positive);
        bundle.putString(KEY_NEGATIVE, negative);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(@Nullable ExitConfirmListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exit_confirm, container, false);
        // Throws if the dialog was not made through newInstance.
        Bundle arguments = requireArguments();
        ((TextView) view.findViewById(R.id.tv_exit_title)).setText(arguments.getString(KEY_TITLE));
        ((TextView) view.findViewById(R.id.tv_exit_message)).setText(arguments.getString(KEY_MESSAGE));
        TextView positive = view.findViewById(R.id.tv_exit_positive);
        TextView negative = view.findViewById(R.id.tv_exit_negative);
        positive.setText(arguments.getString(KEY_POSITIVE));
        negative.setText(arguments.getString(KEY_NEGATIVE));
        // The dialog is dismissed before the listener runs, and it closes even when there is no
        // listener.
        positive.setOnClickListener(v -> {
            dismissSafely(getActivity());
            if (listener != null) {
                listener.exitAfterDialog();
            }
        });
        negative.setOnClickListener(v -> {
            dismissSafely(getActivity());
            if (listener != null) {
                listener.cancelExit();
            }
        });
        // The ad slot is filled only when the view is created, so the listener must be set before
        // the dialog is shown.
        if (listener != null) {
            listener.showExitDialogCardAd(view.findViewById(R.id.ll_exit_ad_container), view.findViewById(R.id.iv_exit_ad_placeholder));
        }
        return view;
    }
}
