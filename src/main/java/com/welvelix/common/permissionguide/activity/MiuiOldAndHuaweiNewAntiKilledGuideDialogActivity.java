/*
 * Shows a non-cancelable guide dialog and finishes the host activity once the dialog is dismissed.
 * The fragment gets the app name, tint color and icons from the PermissionManager text provider,
 * cast to NotificationConfig. It also runs a looping header animation: onStart schedules a
 * slide-down, each slide-down ends in a slide-up, and each slide-up schedules the next slide-down,
 * until onStop clears both. Both animations are loaded in onCreateDialog before the header is
 * inflated, because inflation wires their listeners.
 */
package com.welvelix.common.permissionguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.welvelix.common.permissionguide.R;
import com.welvelix.common.ui.activity.DialogFragmentActivity;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import app.permission.PermissionManager;
import app.permission.PermissionText;
import app.prefs.NotificationPermission.NotificationConfig;

/**
 * Guide dialog showing how to keep the app from being killed on old MIUI and newer Huawei devices.
 */
public class MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity extends DialogFragmentActivity {

    @Override
    public void showDialogFragment() {
        HowToDoDialogFragment.newInstance().showSafely(this, "HowToDoDialogFragment");
    }

    public static class HowToDoDialogFragment extends ThinkDialogFragment {

        /**
         * Starts one slide-down pass of the app-screen view. It is posted from onStart and again
         * after each slide-up, and onStop removes it.
         */
        private final Runnable mTriggerAnimation = new Runnable() {
            @Override
            public void run() {
                mAppScreenView.startAnimation(mSlideDown);
            }
        };
        private Animation mSlideUp;
        private Animation mSlideDown;
        private View mAppScreenView;
        private ImageView mLockIconImageView;

        /**
         * Non-cancelable, so the back key and touches outside the dialog leave the guide open.
         */
        public static HowToDoDialogFragment newInstance() {
            HowToDoDialogFragment fragment = new HowToDoDialogFragment();
            fragment.setCancelable(false);
            return fragment;
        }

        /**
         * Chains the two animations into a loop. Slide-down hides the lock icon when it starts and
         * starts slide-up when it ends. Slide-up shows the lock again and posts the next
         * slide-down 3000 ms later. Both animations and both views must already be set, so this
         * runs from onInflated.
         */
        private void setupAnimation() {
            mSlideDown.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    mLockIconImageView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mAppScreenView.startAnimation(mSlideUp);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            mSlideUp.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLockIconImageView.setVisibility(View.VISIBLE);
                    mAppScreenView.postDelayed(mTriggerAnimation, 3000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The cast happens here, so a provider of any other type throws before the dialog is
            // built. permissionText is the same object, kept final for the header listener.
            final NotificationConfig config = (NotificationConfig) PermissionManager.getInstance().getTextProvider();
            final PermissionText permissionText = config;
            String appName = config.getDescription();
            // The two messages are joined with a <br> tag so that Html.fromHtml renders them on
            // separate lines. Only the second message takes the app name.
            final String dialogContentText = getString(R.string.dialog_msg_miui_how_to_anti_killed_1) + "<br>" + getString(R.string.dialog_msg_miui_how_to_anti_killed_2, appName);
            mSlideDown = AnimationUtils.loadAnimation(getContext(), R.anim.miui_anti_killed_slide_down);
            mSlideUp = AnimationUtils.loadAnimation(getContext(), R.anim.miui_anti_killed_slide_up);
            final ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getContext());
            builder.customViewLayoutId = R.layout.dialog_title_anti_killed_miui;
            // Runs when the custom layout is inflated. It tints the background panel with the icon
            // color and fills both icon views. It keeps the lock and app-screen views in fields
            // for the animation loop, then wires that loop.
            builder.customViewListener = new ThinkDialogFragment.Builder.CustomViewListener() {
                @Override
                public void onInflated(View contentView) {
                    ((ImageView) contentView.findViewById(R.id.iv_background_panel)).setColorFilter(((NotificationConfig) permissionText).getIconColor());
                    mLockIconImageView = contentView.findViewById(R.id.iv_lock_icon);
                    ((ImageView) contentView.findViewById(R.id.iv_app_icon)).setImageDrawable(((NotificationConfig) permissionText).getIconDrawable());
                    ((ImageView) contentView.findViewById(R.id.iv_app)).setImageDrawable(((NotificationConfig) permissionText).getIconDrawableCompat());
                    mAppScreenView = contentView.findViewById(R.id.v_app_screen);

                    setupAnimation();
                }
            };
            builder.titleSize = ThinkDialogFragment.TitleSize.BIG;
            builder.setTitle2(R.string.dialog_title_how_to_anti_killed);
            builder.message = Html.fromHtml(dialogContentText);
            builder.setPositiveButton(R.string.got_it, null);
            return builder.build();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);

            // Closing the guide also closes the host activity. getActivity is null once the
            // fragment is detached, so it is checked first.
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            // The first slide-down starts 2000 ms after the fragment starts. This needs
            // mAppScreenView, which is set when the header is inflated.
            mAppScreenView.postDelayed(mTriggerAnimation, 2000);
        }

        @Override
        public void onStop() {
            // Stopping the running animation and dropping the pending trigger ends the loop while
            // the fragment is stopped. onStart begins the loop again.
            mAppScreenView.clearAnimation();
            mAppScreenView.removeCallbacks(mTriggerAnimation);
            super.onStop();
        }
    }
}
