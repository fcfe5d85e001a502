package app.callbacks;

import android.graphics.RectF;

import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.activity.InterceptAndCropActivity$1;

public final class InterceptCropRunnable implements Runnable {
    public final InterceptAndCropActivity$1 owner;

    public InterceptCropRunnable(InterceptAndCropActivity$1 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Assumes the first scene has at least one media item; an empty list throws.
        MediaObject mediaObject = owner.this$0.mSceneList.get(0).getAllMedia().get(0);
        // The crop view computes the display rectangle from the aspect ratio and the previous crop
        // and display rectangles.
        RectF rectF = owner.this$0.mPcvView.init(owner.this$0.mCropAsp
                , owner.this$0.mOldCropRectF
                , owner.this$0.mOldShowRectF
                , mediaObject);
        // The new rectangle must be set before refresh so the media renders with it.
        mediaObject.setShowRectF(rectF);
        mediaObject.refresh();
    }
}
