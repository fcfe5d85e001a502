package com.dalrivio.deluxe.multitrack.mtd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.fragment.edit.SpeedFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.VolumeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The clip tools of the editor's menu, each changing the project's clips as its code says.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private EditActivity openOnClip(String path) throws Exception {
        EditActivity edit = Editor.open(Editor.editIntent(path));
        edit.findViewById(R.id.aqk).performClick();
        Editor.settle();
        return edit;
    }

    private static void menu(EditActivity edit, int id) throws InterruptedException {
        View menu = edit.findViewById(R.id.adn);
        menu.findViewById(id).performClick();
        Editor.settle();
    }

    @Test
    public void splitCutsTheClipAtThePlayhead() throws Exception {
        EditActivity edit = openOnClip(Editor.picture(folder.getRoot(), "a.png"));
        edit.findViewById(R.id.a3c).scrollTo(100, 0);
        Editor.settle();
        float cut = edit.getCurrentPosition() / 1000f;
        menu(edit, R.id.oe);
        assertEquals(2, edit.getSceneList().size());
        assertEquals(cut, edit.getSceneList().get(0).getDuration(), 0.01f);
        assertEquals(3f - cut, edit.getSceneList().get(1).getDuration(), 0.01f);
    }

    @Test
    public void undoJoinsTheSplitClipAndRedoCutsItAgain() throws Exception {
        EditActivity edit = openOnClip(Editor.picture(folder.getRoot(), "a.png"));
        edit.findViewById(R.id.a3c).scrollTo(100, 0);
        Editor.settle();
        menu(edit, R.id.oe);
        assertEquals(2, edit.getSceneList().size());
        tap(edit.findViewById(R.id.pj));
        assertEquals(1, edit.getSceneList().size());
        assertEquals(3f, edit.getSceneList().get(0).getDuration(), 0.01f);
        tap(edit.findViewById(R.id.nk));
        assertEquals(2, edit.getSceneList().size());
    }

    @Test
    public void speedPlaysTheClipFaster() throws Exception {
        EditActivity edit = openOnClip(Editor.video(folder.getRoot(), "a.mp4"));
        menu(edit, R.id.o8);
        menu(edit, R.id.o9);
        SeekBar bar = (SeekBar) ((ViewGroup) fragment(edit, SpeedFragment.class).getView()).getChildAt(2);
        drag(bar, bar.getMax() * 3 / 4);
        ((ViewGroup) fragment(edit, SpeedFragment.class).getView()).getChildAt(3).performClick();
        Editor.settle();
        assertEquals(2f, edit.getSceneList().get(0).getAllMedia().get(0).getSpeed(), 0.01f);
        assertEquals(2f, edit.getSceneList().get(0).getDuration(), 0.01f);
    }

    @Test
    public void volumeSetsTheClipsLoudness() throws Exception {
        EditActivity edit = openOnClip(Editor.video(folder.getRoot(), "a.mp4"));
        menu(edit, com.dalrivio.lite.R.id.btn_volume);
        menu(edit, R.id.axo);
        VolumeFragment volume = fragment(edit, VolumeFragment.class);
        SeekBar bar = volume.getView().findViewById(R.id.sb_volume);
        drag(bar, bar.getMax() / 4);
        volume.getView().findViewById(R.id.btn_sure).performClick();
        Editor.settle();
        assertEquals(25, edit.getSceneList().get(0).getAllMedia().get(0).getMixFactor());
    }

    private static <T extends Fragment> T fragment(EditActivity edit, Class<T> type) {
        for (Fragment fragment : edit.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** A single tap on a button that tells taps from long presses. */
    private static void tap(View button) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Editor.settle();
    }

    /** The user drags the bar to this progress and lets go. */
    private static void drag(SeekBar bar, int progress) throws InterruptedException {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
        Editor.settle();
    }
}
