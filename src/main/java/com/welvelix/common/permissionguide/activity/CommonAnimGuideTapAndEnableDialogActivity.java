/*
 * Shows a non-cancelable dialog that animates a two-step tap guide. The host activity's
 * showDialogFragment copies three string extras (message, first and second tap words) from its
 * launch intent into the nested fragment's arguments under the same keys. onCreateDialog reads
 * them back, fills a PermissionGuideTapAndEnableAnimView, posts its animation starter and wraps it
 * in a ThinkDialogFragment builder dialog. Dismissing the dialog finishes the host activity, so no
 * blank activity is left behind.
 */
package com.welvelix.common.permissionguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvelix.common.permissionguide.R;
import com.welvelix.common.permissionguide.view.PermissionGuideTapAndEnableAnimView;
import com.welvelix.common.ui.activity.DialogFragmentActivity;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import permission.animation.TapAnimationStarter;
import app.platform.data.metrics.AdAnalytics;
import app.util.helpers.GeneralHelpers;

public class CommonAnimGuideTapAndEnableDialogActivity extends DialogFragmentActivity {

    @Override
    public void showDialogFragment() {
        // Extras are read under the fragment's own key constants, so the launching intent must use
        // the same keys; any missing extra arrives as null.
        CommonAnimGuideTapAndEnableDialogFragment.newInstance(
                getIntent().getStringExtra(CommonAnimGuideTapAndEnableDialogFragment.INTENT_KEY_MESSAGE),
                getIntent().getStringExtra(CommonAnimGuideTapAndEnableDialogFragment.INTENT_KEY_TAP_ONE_WORD),
                getIntent().getStringExtra(CommonAnimGuideTapAndEnableDialogFragment.INTENT_KEY_TAP_TWO_WORD)
        ).showSafely(CommonAnimGuideTapAndEnableDialogActivity.this, "CommonAnimGuideDialogFragment");
    }

    public static class CommonAnimGuideTapAndEnableDialogFragment extends ThinkDialogFragment<CommonAnimGuideTapAndEnableDialogActivity> {

        public static final String INTENT_KEY_MESSAGE = "Message";
        public static final String INTENT_KEY_TAP_ONE_WORD = "TapOneWord";
        public static final String INTENT_KEY_TAP_TWO_WORD = "TapTwoWord";

        public static CommonAnimGuideTapAndEnableDialogFragment newInstance(
                String message,
                String tapOneWord,
                String tapTwoWord
                ) {
            CommonAnimGuideTapAndEnableDialogFragment fragment = new CommonAnimGuideTapAndEnableDialogFragment();
            // The helper builds the bundle from the first two pairs; the second tap word is added
            // to it separately.
            Bundle arguments = GeneralHelpers.createBundleWithTwoPairs(
                    INTENT_KEY_MESSAGE, message,
                    INTENT_KEY_TAP_ONE_WORD, tapOneWord
            );
            arguments.putString(INTENT_KEY_TAP_TWO_WORD, tapTwoWord);
            fragment.setArguments(arguments);
            // Back presses and outside touches cannot dismiss this dialog.
            fragment.setCancelable(false);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle arguments = getArguments();
            // Arguments are assumed present, as newInstance always sets them.
            String message = arguments.getString(INTENT_KEY_MESSAGE);
            String tapOneWord = arguments.getString(INTENT_KEY_TAP_ONE_WORD);
            String tapTwoWord = arguments.getString(INTENT_KEY_TAP_TWO_WORD);

            PermissionGuideTapAndEnableAnimView tapAnimView = new PermissionGuideTapAndEnableAnimView(getActivity());

            Spanned messageSpanned = Html.fromHtml(message);
            TextView descTextView = tapAnimView.findViewById(R.id.tv_desc);
            TextView tapOneTextView = tapAnimView.findViewById(R.id.tv_tap_one);
            TextView tapTwoTextView = tapAnimView.findViewById(R.id.tv_tap_two);
            descTextView.setText(messageSpanned);
            tapOneTextView.setText(tapOneWord);
            tapTwoTextView.setText(tapTwoWord);

            // Fixed height of 350 dp converted to pixels, with width matching the parent.
            tapAnimView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            AdAnalytics.dpToPx(getActivity(), 350F)
                    )
            );

            // Posting defers the animation start until the view is attached and laid out, so it
            // starts with a real size.
            tapAnimView.post(new TapAnimationStarter(tapAnimView));

            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getContext());
            builder.setTitle2(R.string.dialog_title_how_to_do);
            builder.customView = tapAnimView;
            // The positive button is given no click listener of its own.
            builder.setPositiveButton(R.string.got_it, null);
            return builder.build();
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            // The base dismissal runs first; the host activity is finished only if the fragment is
            // still attached.
            super.onDismiss(dialog);
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
