/*
 * When told that an item moved from the last preview layout to the now one, this listener swaps
 * their bound grid entries. The swap covers the media object, the thumbnail bitmap, the thumbnail
 * path and the size rectangle. It has no state of its own, so the one static instance can serve
 * any drag layout.
 */
package app.music.album;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.alvaza.models.MediaObject;
import com.dalrivio.lite.model.SpliceGridMediaInfo;
import com.dalrivio.lite.ui.ExtDragLayout;
import com.dalrivio.lite.ui.VideoPreviewLayout;

public final class SpliceSwapListener implements ExtDragLayout.IDragChangeListener {

    public static final SpliceSwapListener instance = new SpliceSwapListener();

    @Override
    public void onChangeItem(VideoPreviewLayout last, VideoPreviewLayout now) {
        // The last grid's four values are copied into locals first, because the next two calls
        // overwrite them with the now grid's values.
        SpliceGridMediaInfo lastGrid = last.getBindGrid();
        MediaObject mediaObject = lastGrid.getMediaObject();
        Bitmap bmp = lastGrid.getThumbBmp();
        String path = lastGrid.getThumbPath();
        Rect lastSize = lastGrid.getSize();
        SpliceGridMediaInfo nowGrid = now.getBindGrid();
        lastGrid.updateMedia(nowGrid.getMediaObject(), nowGrid.getThumbBmp(), nowGrid.getThumbPath());
        lastGrid.setSize(nowGrid.getSize());
        // Writing the saved values into the now grid completes the swap. If last and now share one
        // grid, that grid ends unchanged.
        nowGrid.updateMedia(mediaObject, bmp, path);
        nowGrid.setSize(lastSize);
    }

}
