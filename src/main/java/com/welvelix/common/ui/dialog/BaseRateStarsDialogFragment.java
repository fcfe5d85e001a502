/*
 * Rating dialog for subclasses that supply the app name and handle the chosen rating.
 * onCreateDialog builds the view and keeps the RatingBar. onStart then animates the bar from empty
 * to full once, and RatingAnimatorListener posts a reset 300 ms after the fill ends. The rate
 * button passes the rating on and closes the dialog, while cancel is handled by a separate
 * listener.
 */
package com.welvelix.common.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.ui.R;

import app.dialog.listener.CancelClickListener;
import app.dialog.listener.ResetRatingRunnable;

/**
 * Asks the user to rate the app with stars; the stars fill once to show how, then the user picks
 * a rating and presses the button.
 */
public abstract class BaseRateStarsDialogFragment extends ThinkDialogFragment<FragmentActivity> {
    public RatingBar mRatingBar;
    /**
     * Set on the first onStart and never cleared here, so the fill plays once per fragment
     * instance rather than on every restart.
     */
    public boolean mIsAnimating;

    public abstract String getAppName();

    public abstract void onPrimaryButtonClick(int currentRating);

    public void onCancelled() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_rate_stars, null);
        TextView titleView = view.findViewById(R.id.tv_rate_title);
        titleView.setText(getString(R.string.rate_stars_title, getAppName()));
        mRatingBar = view.findViewById(R.id.rb_rate_stars);
        Button rateButton = view.findViewById(R.id.btn_rate);
        rateButton.setOnClickListener(v -> {
            // The rating is truncated, so a 3.5-star pick reports 3.
            onPrimaryButtonClick((int) mRatingBar.getRating());
            dismissSafely(getActivity());
        });
        view.findViewById(R.id.btn_rate_cancel).setOnClickListener(new CancelClickListener(this));

        ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getActivity());
        // The builder's title row is hidden; the custom layout carries its own title.
        builder.titleVisibility = View.GONE;
        builder.customView = view;
        return builder.build();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mRatingBar != null && !mIsAnimating) {
            mIsAnimating = true;
            // Animates the bar's rating property from 0 up to its star count over one second, for
            // example 0 to 5 on a five-star bar.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mRatingBar, "rating", 0f, mRatingBar.getNumStars());
            animator.setDuration(1000);
            animator.addListener(new RatingAnimatorListener(this));
            animator.start();
        }
    }

    /**
     * Clears the stars shortly after the fill animation ends.
     */
    public static class RatingAnimatorListener extends AnimatorListenerAdapter {
        public final BaseRateStarsDialogFragment fragment;

        public RatingAnimatorListener(BaseRateStarsDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Posted on the bar, so the reset runs on its UI thread after a 300 ms pause.
            fragment.mRatingBar.postDelayed(new ResetRatingRunnable(this), 300);
        }
    }
}
