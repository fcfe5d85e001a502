package app.video.core.main.ui.activity.toolbox;

import com.dalrivio.publik.adapter.MediaCheckedAdapter;
import com.melrilix.videoeditor.main.ui.activity.toolbox.GIFActivity;

/**
 * The image strip of the GIF screen: a tap seeks to that image, a reorder rebuilds the preview in
 * the new order.
 */
public final class ItemClickListener implements MediaCheckedAdapter.OnItemClickListener {
    public final GIFActivity activity;

    public ItemClickListener(GIFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(int index) {
    }

    @Override
    public void onItemClick(int index) {
        activity.lastPosition = index;
        float startSeconds = 0;
        // An image starts at the sum of the durations before it: 2 s and 1.5 s put image 2 at 3.5
        // s, seeked as 3500 ms. The size bound stops a stale index from reading past the list.
        for (int i = 0; i < index && i < activity.mediaList.size(); i++) {
            startSeconds += activity.mediaList.get(i).getIntrinsicDuration();
        }
        // Paused first so the preview rests on the chosen image.
        activity.pause();
        activity.seekTo((int) (startSeconds * 1000));
    }

    @Override
    public void onMove() {
        // The strip keeps its own copy of the images, so the new order is taken from it.
        activity.mediaList.clear();
        activity.mediaList.addAll(activity.mediaAdapter.getList());
        activity.buildMediaObject();
    }
}
