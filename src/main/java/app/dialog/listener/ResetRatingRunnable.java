package app.dialog.listener;

import com.welvelix.common.ui.dialog.BaseRateStarsDialogFragment;

/**
 * Clears the enclosing fragment's rating state when run.
 */
public final class ResetRatingRunnable implements Runnable {
    public final BaseRateStarsDialogFragment.RatingAnimatorListener listener;

    public ResetRatingRunnable(BaseRateStarsDialogFragment.RatingAnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The listener is an inner class; its enclosing fragment holds the rating state
        BaseRateStarsDialogFragment fragment = this.listener.fragment;
        // Resets the bar to zero stars and clears the animating flag together.
        fragment.mRatingBar.setRating(0);
        fragment.mIsAnimating = false;
    }
}
