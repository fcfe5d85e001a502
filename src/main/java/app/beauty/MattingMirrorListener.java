/*
 * Adapts the drag media view's mirror callback to the matting activity, always requesting a
 * horizontal flip; the view and FlipType passed in are ignored.
 */
package app.beauty;

import com.alvaza.models.FlipType;
import com.dalrivio.lite.VideoMattingActivity;
import com.dalrivio.publik.ui.DragMediaView;

public final class MattingMirrorListener implements DragMediaView.onMirrorListener {

    public final VideoMattingActivity activity;

    public MattingMirrorListener(VideoMattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMirror(DragMediaView view, FlipType flip) {
        activity.onFlipHorizontal();
    }

}
