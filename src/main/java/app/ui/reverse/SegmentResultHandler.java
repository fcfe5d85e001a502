/*
 * Receives the background bitmap from segmentation and continues the reverse. It first builds a
 * VideoOb from the media. With a bitmap present, it runs SegmentReverseHelper$1 on the thread pool
 * with the mask, bitmap, listener, loading view and callback. With a null bitmap it ends the flow
 * at once: it hides the loading view, reports failure to the callback and recycles the mask.
 */
package app.ui.reverse;

import android.graphics.Bitmap;
import android.util.Log;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.handler.analyzer.SegmentResultListener;
import com.dalrivio.deluxe.multitrack.listener.ILoading;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.utils.helper.SegmentReverseHelper;
import com.dalrivio.deluxe.multitrack.utils.helper.SegmentReverseHelper$1;
import com.dalrivio.deluxe.multitrack.utils.helper.VideoObHelper;

public final class SegmentResultHandler implements SegmentResultListener {

    public final MediaObject media;

    public final Bitmap mask;

    public final VideoHandlerListener listener;

    public final ILoading loading;

    public final SegmentReverseHelper.Callback callback;

    public SegmentResultHandler(MediaObject media,
                         Bitmap mask,
                         VideoHandlerListener listener,
                         ILoading loading,
                         SegmentReverseHelper.Callback callback) {
        this.media = media;
        this.mask = mask;
        this.listener = listener;
        this.loading = loading;
        this.callback = callback;
    }

    @Override
    public void onResult(Bitmap bg) {
        VideoOb videoOb = VideoObHelper.initVideoOb(media);
        if (bg != null) {
            // This branch leaves the mask unrecycled and hands it to the pool task along with the
            // background.
            ThreadPoolUtils.executeEx(new SegmentReverseHelper$1(videoOb, mask, bg, listener, loading, callback));
        } else {
            Log.i("SegmentReverseHelper", "reverse: mask is null");
            loading.hideLoading();
            // Failure goes to the callback before the mask is freed.
            callback.result(false);
            // Recycling releases the mask's pixels, so the mask must not be drawn after this
            // point.
            mask.recycle();
        }
    }

}
