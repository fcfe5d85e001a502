/*
 * Sets up the crop view from the activity's crop aspect and its saved crop and show rectangles,
 * then applies the returned show rectangle to the media and refreshes it.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.InterceptAndCropActivity;
import android.graphics.RectF;

import com.alvaza.models.MediaObject;

public final class InterceptCropRunnable implements Runnable {
    public final InterceptAndCropActivity activity;

    public InterceptCropRunnable(InterceptAndCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Uses the first media of the first scene, so an empty scene list or media list throws
        // IndexOutOfBoundsException.
        MediaObject mediaObject = activity.mSceneList.get(0).getAllMedia().get(0);
        RectF rectF = activity.mPcvView.init(activity.mCropAsp
                , activity.mOldCropRectF
                , activity.mOldShowRectF
                , mediaObject);
        mediaObject.setShowRectF(rectF);
        mediaObject.refresh();
    }
}
