/*
 * Touch handler on the tutorial list that checks, during a drag, whether the holder's playingView
 * is still on screen. Once it is not, the handler pauses that surface and hands playback to the
 * next focusable item found in the drag direction. lastY persists between events to give each
 * move's vertical delta, and every event is consumed by returning true.
 */
package app.ui.clicklistener;

import android.graphics.Rect;
import android.util.Log;
import android.view.FocusFinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melrilix.videoeditor.main.ui.adapter.TutorialTipsRvAdapter;
import com.melrilix.videoeditor.main.ui.view.OverideSurfaceView;

import magicvideo.videoeditor.videomaker.videocollage.R;

public final class VideoTouchListener implements View.OnTouchListener {
    public final TutorialTipsRvAdapter.TutorialViewHolder viewHolder;
    /**
     * Starts at 0, so the first event's delta is its full y.
     */
    private float lastY;

    public VideoTouchListener(TutorialTipsRvAdapter.TutorialViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        TutorialTipsRvAdapter.TutorialViewHolder tutorialViewHolder = viewHolder;
        // The delta is taken on every action, including down, so each move compares against the
        // latest position; for example, y 300 then 280 gives -20.
        float deltaY = motionEvent.getY() - lastY;
        lastY = motionEvent.getY();
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            OverideSurfaceView surfaceView = tutorialViewHolder.playingView;
            if (surfaceView == null) {
                Log.e("mplayingVideo", "is null");
            } else {
                Rect rect = new Rect();
                if (surfaceView.getLocalVisibleRect(rect)) {
                    Log.e("mplayingVideo", "可见");
                } else {
                    tutorialViewHolder.playingView.getMediaPlayer().pause();
                    tutorialViewHolder.playingView.setPlaying(false);
                    Log.e("mplayingVideo", "不可见");
                    FocusFinder instance = FocusFinder.getInstance();
                    ViewGroup container = tutorialViewHolder.contentContainer;
                    // A negative delta (finger moving up) searches FOCUS_DOWN; zero or positive
                    // searches FOCUS_UP.
                    int action = deltaY < 0 ? View.FOCUS_DOWN : View.FOCUS_UP;
                    // The search direction is picked from the finger's movement, within
                    // contentContainer.
                    View nextFocus = instance.findNextFocus(container, tutorialViewHolder.playingView, action);
                    if (nextFocus == null) {
                        Log.e("not found", "nextFocus is null");
                    } else {
                        // The found view must contain a surface with id b6_. That surface becomes
                        // playingView and starts playing at once.
                        OverideSurfaceView playingVideo = nextFocus.findViewById(R.id.b6_);
                        tutorialViewHolder.playingView = playingVideo;
                        playingVideo.getMediaPlayer().start();
                        tutorialViewHolder.playingView.setPlaying(true);
                    }
                }
            }
        }
        return true;
    }
}
