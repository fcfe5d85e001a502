/*
 * Robolectric tests that open the edit screen on media files made in a temporary folder and drive
 * its menu, panels, timeline and preview. They use clicks, synthetic touch events and direct
 * seek-bar listener calls, then check the scene list, the media objects and view state. The
 * helpers at the bottom build the gestures: tapAt and tap idle the main looper past gesture
 * timeouts, drag calls a bar's listener in the order a real drag would, and touch moves a timeline
 * event's point while keeping its raw point mid-screen. The trim and reorder tests block the
 * DraftManager thread with a latch, check the gesture's result, then release the thread and poll
 * until the engine's scenes match the editor's.
 */
package com.dalrivio.deluxe.multitrack.mtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.BaseVirtual;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.SpeedCurvePoint;
import com.alvaza.utils.internal.editor.EditorHolder;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.sun.net.httpserver.HttpServer;
import com.dalrivio.deluxe.multitrack.adapter.BaseRVAdapter;
import com.dalrivio.deluxe.multitrack.adapter.SpeedCurveAdapter;
import com.dalrivio.deluxe.multitrack.fragment.edit.CutoutFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.DoodleFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.MaskFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.PictureDurationFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.SpeedCurveFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.SpeedFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.VolumeFragment;
import com.dalrivio.deluxe.multitrack.model.GraffitiInfo;
import com.dalrivio.deluxe.multitrack.model.RunnablePriority;
import com.dalrivio.deluxe.multitrack.model.SpeedCurveInfo;
import com.dalrivio.deluxe.multitrack.ui.edit.DataGroupView;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragMediaView;
import com.dalrivio.deluxe.multitrack.ui.edit.SpeedCurveView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbNailLineGroup;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The clip tools of the editor's menu, each changing the project's clips as its code says, and a
 * doodle trimmed on the timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobTest {
    /**
     * Each test gets a fresh directory, deleted afterwards, whose root is handed to Editor.picture
     * and Editor.video as the place for that test's media.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Opens the editor on the given paths, then clicks R.id.aqk and settles. The tests that start
     * here then reach their tool buttons inside R.id.adn through menu().
     */
    private EditActivity openOnClip(String... paths) throws Exception {
        EditActivity edit = Editor.open(Editor.editIntent(paths));
        edit.findViewById(R.id.aqk).performClick();
        Editor.settle();
        return edit;
    }

    /**
     * The id is looked up only inside R.id.adn, so a view elsewhere on screen that shares it is
     * never clicked. If it is missing, findViewById returns null and performClick fails. Settling
     * afterwards lets the tool's panel fragment be added before the caller looks for it.
     */
    private static void menu(EditActivity edit, int id) throws InterruptedException {
        View menu = edit.findViewById(R.id.adn);
        menu.findViewById(id).performClick();
        Editor.settle();
    }

    @Test
    public void splitCutsTheClipAtThePlayhead() throws Exception {
        EditActivity edit = openOnClip(Editor.picture(folder.getRoot(), "a.png"));
        // Scrolling the timeline 100 px moves the playhead. The settle lets the position catch up
        // before it is read.
        edit.findViewById(R.id.a3c).scrollTo(100, 0);
        Editor.settle();
        // The position is in milliseconds and scene durations are in seconds, hence the division
        // by 1000.
        float cut = edit.getCurrentPosition() / 1000f;
        menu(edit, R.id.oe);
        assertEquals(2, edit.getSceneList().size());
        assertEquals(cut, edit.getSceneList().get(0).getDuration(), 0.01f);
        // The picture clip lasts 3 s (the undo test checks this), so the second piece holds the
        // rest: a cut at 0.5 s gives 0.5 s and 2.5 s.
        assertEquals(3f - cut, edit.getSceneList().get(1).getDuration(), 0.01f);
    }

    @Test
    public void undoJoinsTheSplitClipAndRedoCutsItAgain() throws Exception {
        EditActivity edit = openOnClip(Editor.picture(folder.getRoot(), "a.png"));
        edit.findViewById(R.id.a3c).scrollTo(100, 0);
        Editor.settle();
        menu(edit, R.id.oe);
        assertEquals(2, edit.getSceneList().size());
        // Undo goes through tap() rather than performClick(), because this button reacts to raw
        // touches and tells taps from long presses.
        tap(edit.findViewById(R.id.pj));
        assertEquals(1, edit.getSceneList().size());
        assertEquals(3f, edit.getSceneList().get(0).getDuration(), 0.01f);
        tap(edit.findViewById(R.id.nk));
        assertEquals(2, edit.getSceneList().size());
    }

    @Test
    public void undoHeldDownListsTheStepsToUndo() throws Exception {
        EditActivity edit = openOnClip(Editor.picture(folder.getRoot(), "a.png"));
        edit.findViewById(R.id.a3c).scrollTo(100, 0);
        Editor.settle();
        menu(edit, R.id.oe);
        View undo = edit.findViewById(R.id.pj);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent and the looper idles a full second, so the long-press timeout
        // passes with the finger still down. That opens the popup listing the undo steps instead
        // of undoing one.
        undo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Editor.settle();
        // Robolectric's shadow gives the most recently shown popup. Its list's first row must
        // carry the split step's non-empty label.
        RecyclerView steps = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.azj);
        assertTrue(((TextView) steps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bgy))
                .getText().length() > 0);
    }

    @Test
    public void maskShapePickedInThePanelIsDraggedOnThePreview() throws Exception {
        EditActivity edit = openOnClip(Editor.video(folder.getRoot(), "a.mp4"));
        menu(edit, R.id.lt);
        View panel = fragment(edit, MaskFragment.class).getView();
        // the panel shows the edge thickness
        assertTrue(((TextView) panel.findViewById(R.id.bh4)).getText().length() > 0);
        // This id comes from the com.dalrivio.lite R class, not the app's own R.
        RecyclerView kinds = panel.findViewById(com.dalrivio.lite.R.id.mask_type);
        // each kind's icon comes from the app's assets (mask/<kind>.png), loaded by Glide
        for (int i = 0; i < 4; i++) {
            BaseRVAdapter.ItemHolder item = (BaseRVAdapter.ItemHolder) kinds.findViewHolderForAdapterPosition(i);
            // Icons load asynchronously, so each row is polled for at most 100 settles and the
            // loop stops as soon as the drawable is set.
            for (int wait = 0; wait < 100 && item.mIcon.getDrawable() == null; wait++) {
                Editor.settle();
            }
            assertTrue(item.mIcon.getDrawable() != null);
        }
        // The fourth kind is picked; the assertions below expect it to be the circle with four
        // points.
        kinds.findViewHolderForAdapterPosition(3).itemView.performClick();
        Editor.settle();
        ViewGroup preview = edit.findViewById(R.id.ab6);
        // The mask overlay is taken as the preview's last child, the one drawn on top of the clip.
        View mask = preview.getChildAt(preview.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        mask.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The finger moves right by a tenth of the preview's width. The check that the first
        // point's x exceeds 0.3 depends on this move reaching the mask object.
        mask.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100 + preview.getWidth() / 10f, 100, 0));
        Editor.settle();
        MediaObject clip = edit.getSceneList().get(0).getAllMedia().get(0);
        assertEquals("circle", clip.getMaskObject().getName());
        assertEquals(4, clip.getMaskObject().getPointFList().size());
        assertTrue(clip.getMaskObject().getPointFList().get(0).x > 0.3f);
    }

    @Test
    public void lockKeepsTheClipsSizeOnThePreview() throws Exception {
        EditActivity edit = openOnClip(Editor.video(folder.getRoot(), "a.mp4"));
        // The lock button opens a popup. Checking its R.id.rh box directly fires its listener,
        // which must switch the drag view into locked size.
        edit.findViewById(R.id.lr).performClick();
        Editor.settle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((CheckBox) popup.findViewById(R.id.rh)).setChecked(true);
        assertTrue(((EditDragMediaView) edit.findViewById(R.id.vt)).isLockSize());
    }

    @Test
    public void undoBringsBackThePicturesDurationFromBeforeTheDrag() throws Exception {
        EditActivity edit = openOnClip(Editor.picture(folder.getRoot(), "a.png"));
        menu(edit, R.id.mg);
        SeekBar bar = fragment(edit, PictureDurationFragment.class).getView().findViewById(R.id.b0k);
        // a third of the 30 s bar
        drag(bar, bar.getMax() / 3);
        // The duration is read from the media object in seconds. A third of the bar is expected
        // near 10 s, within 0.2 s.
        assertEquals(10f, edit.getSceneList().get(0).getAllMedia().get(0).getIntrinsicDuration(), 0.2f);
        // R.id.hh confirms the panel, so the change becomes an undo step.
        fragment(edit, PictureDurationFragment.class).getView().findViewById(R.id.hh).performClick();
        Editor.settle();
        tap(edit.findViewById(R.id.pj));
        // Undo must restore 3 s, the value from before the drag, not a step taken mid-drag.
        assertEquals(3f, edit.getSceneList().get(0).getAllMedia().get(0).getIntrinsicDuration(), 0.01f);
    }

    @Test
    public void speedPlaysTheClipFaster() throws Exception {
        EditActivity edit = openOnClip(Editor.video(folder.getRoot(), "a.mp4"));
        menu(edit, R.id.o8);
        menu(edit, R.id.o9);
        // The bar and the confirm button are found by child index 2 and 3, so reordering the
        // panel's layout breaks this test.
        SeekBar bar = (SeekBar) ((ViewGroup) fragment(edit, SpeedFragment.class).getView()).getChildAt(2);
        // Three quarters of the bar is expected to map to 2x. The 4 s video then lasts 2 s, which
        // the second assertion checks.
        drag(bar, bar.getMax() * 3 / 4);
        ((ViewGroup) fragment(edit, SpeedFragment.class).getView()).getChildAt(3).performClick();
        Editor.settle();
        assertEquals(2f, edit.getSceneList().get(0).getAllMedia().get(0).getSpeed(), 0.01f);
        assertEquals(2f, edit.getSceneList().get(0).getDuration(), 0.01f);
    }

    @Test
    public void speedCurvePresetGivesTheClipItsCurve() throws Exception {
        EditActivity edit = openOnClip(Editor.video(folder.getRoot(), "a.mp4"));
        menu(edit, R.id.o8);
        menu(edit, R.id.o_);
        View panel = fragment(edit, SpeedCurveFragment.class).getView();
        // the clip's length before and after the curve
        assertEquals("4.0", ((TextView) panel.findViewById(com.dalrivio.lite.R.id.tv_duration)).getText().toString());
        assertEquals("4.0", ((TextView) panel.findViewById(R.id.bcu)).getText().toString());
        RecyclerView list = panel.findViewById(R.id.ayo);
        // "none" and the presets of the app's speed curves
        assertTrue(list.getAdapter().getItemCount() > 1);
        // Position 2 is a preset rather than "none". The clip's points are compared with that
        // preset's point count and second point's speed.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Editor.settle();
        List<SpeedCurvePoint> points = edit.getSceneList().get(0).getAllMedia().get(0).getSpeedCurvePoints();
        List<SpeedCurvePoint> preset = ((SpeedCurveAdapter) list.getAdapter()).getItem(2).getSpeedPoint();
        assertEquals(preset.size(), points.size());
        assertEquals(preset.get(1).speed, points.get(1).speed, 0.001f);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void speedCurveResetBringsBackThePresetAfterEditing() throws Exception {
        EditActivity edit = openOnClip(Editor.video(folder.getRoot(), "a.mp4"));
        menu(edit, R.id.o8);
        menu(edit, R.id.o_);
        View panel = fragment(edit, SpeedCurveFragment.class).getView();
        RecyclerView list = panel.findViewById(R.id.ayo);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Editor.settle();
        // picked again (past the list's double-tap guard), it opens the curve's editor; its first point is
        // dragged to the bottom
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Editor.settle();
        SpeedCurveView curve = panel.findViewById(R.id.b1s);
        // The curve view is measured, laid out and drawn at 600 by 400 so its point list gets
        // screen coordinates that the touches below can hit.
        curve.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        curve.layout(0, 0, 600, 400);
        curve.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
        // The preset's first speed is kept so the drag can be shown to lower it and the reset to
        // restore it.
        float speed = ((SpeedCurveAdapter) list.getAdapter()).getItem(2).getCurveInfos().get(0).getSpeed();
        // mPointList is a private field read by reflection; renaming it breaks the test at run
        // time.
        Field points = SpeedCurveView.class.getDeclaredField("mPointList");
        points.setAccessible(true);
        SpeedCurveInfo first = ((List<SpeedCurveInfo>) points.get(curve)).get(0);
        long now = SystemClock.uptimeMillis();
        curve.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, first.getX(), first.getY(), 0));
        // The point is dragged to y 400, the view's bottom edge, which must give a lower speed
        // than the preset's.
        curve.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, first.getX(), 400, 0));
        curve.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, first.getX(), 400, 0));
        Editor.settle();
        MediaObject clip = edit.getSceneList().get(0).getAllMedia().get(0);
        assertTrue(clip.getSpeedCurvePoints().get(0).speed < speed);
        // Reset must put the first point back to the preset speed recorded above.
        panel.findViewById(com.dalrivio.lite.R.id.btnReset).performClick();
        Editor.settle();
        assertEquals(speed, clip.getSpeedCurvePoints().get(0).speed, 0.001f);
    }

    @Test
    public void cutoutPanelShowsThePickedColour() throws Exception {
        EditActivity edit = openOnClip(Editor.picture(folder.getRoot(), "a.png"));
        menu(edit, R.id.jm);
        View picker = edit.findViewById(R.id.st);
        // The cutout fragment is polled for up to 50 settles, because fragment() below fails at
        // once if it is not shown yet.
        for (int i = 0; i < 50 && fragmentOrNull(edit, CutoutFragment.class) == null; i++) {
            Editor.settle();
        }
        // The picker is tapped at its centre through tapAt, so the tap is not taken as half of a
        // double tap.
        tapAt(picker, picker.getWidth() / 2f, picker.getHeight() / 2f);
        // the engine stand-in's frame is blank: the colour picked there is 0
        View panel = fragment(edit, CutoutFragment.class).getView();
        // The panel shows the colour as three space-separated channel values.
        assertEquals("0 0 0", ((TextView) panel.findViewById(com.dalrivio.lite.R.id.tv_color)).getText().toString());
    }

    @Test
    public void equalizerPresetsArrivingAfterTheEditorClosedAreDropped() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler holds the JSON body, with one preset named Rock, that it will send. The test
        // hands it the activity controller through leaveThenAnswer.
        Editor.Held presets = new Editor.Held("{\"code\":0,\"data\":[{\"id\":\"1\",\"name\":\"Rock\",\"file\":\"\"}]}");
        server.createContext("/eq", presets);
        server.start();
        try {
            // The effects URL is pointed at the local server before the activity is built, so the
            // equalizer request reaches it.
            SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration.Builder()
                    .setSpecialEffectsUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/eq").get());
            // The activity is built with a controller instead of Editor.open, because
            // leaveThenAnswer needs the controller to end the screen.
            ActivityController<EditActivity> screen = Robolectric.buildActivity(EditActivity.class,
                    Editor.editIntent(Editor.video(folder.getRoot(), "a.mp4"))).setup();
            Editor.drafted();
            Editor.settle();
            screen.get().findViewById(R.id.aqk).performClick();
            Editor.settle();
            menu(screen.get(), R.id.kd);
            presets.leaveThenAnswer(screen);
        } finally {
            // The finally block restores a default configuration and stops the server, so later
            // tests never see this URL even when an assertion fails.
            SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration());
            server.stop(0);
        }
    }

    @Test
    public void volumeSetsTheClipsLoudness() throws Exception {
        EditActivity edit = openOnClip(Editor.video(folder.getRoot(), "a.mp4"));
        // The volume button's id comes from the com.dalrivio.lite R class; R.id.axo then opens the
        // volume panel.
        menu(edit, com.dalrivio.lite.R.id.btn_volume);
        menu(edit, R.id.axo);
        VolumeFragment volume = fragment(edit, VolumeFragment.class);
        SeekBar bar = volume.getView().findViewById(R.id.sb_volume);
        // A quarter of the bar must be saved as a mix factor of 25 once btn_sure confirms it.
        drag(bar, bar.getMax() / 4);
        volume.getView().findViewById(R.id.btn_sure).performClick();
        Editor.settle();
        assertEquals(25, edit.getSceneList().get(0).getAllMedia().get(0).getMixFactor());
    }

    @Test
    public void doodleTrimmedOnTheTimelineEndsEarlierOnTheVideo() throws Exception {
        // The editor is opened without openOnClip, because the doodle button R.id.aqg is found
        // without selecting a clip first.
        EditActivity edit = Editor.open(Editor.editIntent(Editor.picture(folder.getRoot(), "a.png")));
        // the doodle menu opens the canvas when there is no doodle yet
        edit.findViewById(R.id.aqg).performClick();
        Editor.settle();
        View canvas = edit.findViewById(R.id.v8);
        // The canvas is given a 400 by 400 size so the stroke from (10,10) to (200,200) lands
        // inside it.
        canvas.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 400, 400);
        long now = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 200, 200, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 200, 200, 0));
        fragment(edit, DoodleFragment.class).getView().findViewById(R.id.hh).performClick();
        Editor.settle();
        GraffitiInfo doodle = edit.getParamHandler().getGraffitiList().get(0);
        // The new doodle spans the whole 3-second picture, ending at 3000 ms on the timeline.
        assertEquals(3000, doodle.getTimelineTo());

        // its right handle dragged one second to the left on the timeline
        DataGroupView line = edit.findViewById(R.id.uc);
        // The timeline group is laid out 1080 px wide and drawn, so its private right-handle rect
        // gets a position to read.
        line.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        line.layout(0, 0, 1080, 400);
        line.draw(new Canvas(Bitmap.createBitmap(1080, 400, Bitmap.Config.ARGB_8888)));
        Field field = DataGroupView.class.getDeclaredField("mRightRect");
        field.setAccessible(true);
        RectF handle = (RectF) field.get(line);
        // The tests treat second, thumb width over item time, as the number of pixels for one
        // second of timeline.
        float x = handle.centerX(), y = handle.centerY(), second = EditValueUtils.THUMB_WIDTH / EditValueUtils.ITEM_TIME;
        now = SystemClock.uptimeMillis();
        line.dispatchTouchEvent(touch(now, MotionEvent.ACTION_DOWN, x, y));
        // The move is sent in two steps, half a second and then a full second, before the finger
        // lifts.
        line.dispatchTouchEvent(touch(now + 20, MotionEvent.ACTION_MOVE, x - second / 2, y));
        line.dispatchTouchEvent(touch(now + 40, MotionEvent.ACTION_MOVE, x - second, y));
        line.dispatchTouchEvent(touch(now + 60, MotionEvent.ACTION_UP, x - second, y));
        Editor.settle();
        // After the one-second trim the end is expected near 2000 ms, within 100 ms.
        assertEquals(2000, doodle.getTimelineTo(), 100);
        // the frame on the video ends there too
        assertEquals(doodle.getTimelineTo() / 1000f, doodle.getLiteObject().getTimelineEnd(), 0.001f);
        assertEquals(doodle.getTimelineTo(), doodle.getEnd());
    }

    @Test
    public void originalSoundMutedAndBackPlaysTheClipAtFullVolume() throws Exception {
        EditActivity edit = Editor.open(Editor.editIntent(Editor.video(folder.getRoot(), "a.mp4")));
        ThumbNailLineGroup line = edit.findViewById(R.id.b97);
        // Drawing the thumbnail line places its private mute rect, which is then read by
        // reflection and tapped at its centre.
        line.draw(new Canvas(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888)));
        Field field = ThumbNailLineGroup.class.getDeclaredField("mVolumeRect");
        field.setAccessible(true);
        Rect mute = (Rect) field.get(line);
        tapAt(line, mute.centerX(), mute.centerY());
        // The first tap mutes the clip (mix factor 0); the second tap on the same spot must bring
        // it back to 100.
        assertEquals(0, edit.getSceneList().get(0).getAllMedia().get(0).getMixFactor());
        tapAt(line, mute.centerX(), mute.centerY());
        assertEquals(100, edit.getSceneList().get(0).getAllMedia().get(0).getMixFactor());
    }

    @Test
    public void trimmedClipPlaysItsNewLengthOnTheVideo() throws Exception {
        // Two 4-second videos give an 8-second project before the trim.
        EditActivity edit = openOnClip(Editor.video(folder.getRoot(), "a.mp4"), Editor.video(folder.getRoot(), "b.mp4"));
        assertEquals(8f, edit.getEditorVideo().getDuration(), 0.01f);
        ThumbNailLineGroup line = edit.findViewById(R.id.b97);
        line.draw(new Canvas(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888)));
        Field field = ThumbNailLineGroup.class.getDeclaredField("mRightRect");
        field.setAccessible(true);
        RectF handle = (RectF) field.get(line);
        // the first clip's right handle dragged one second to the left
        float x = handle.centerX(), y = handle.centerY(), second = EditValueUtils.THUMB_WIDTH / EditValueUtils.ITEM_TIME;
        // The draft thread is blocked before the drag, so whatever the gesture queues on it waits
        // until rebuiltOnceLaidOut releases it.
        CountDownLatch held = holdDraftThread();
        long now = SystemClock.uptimeMillis();
        line.dispatchTouchEvent(touch(now, MotionEvent.ACTION_DOWN, x, y));
        line.dispatchTouchEvent(touch(now + 20, MotionEvent.ACTION_MOVE, x - second / 2, y));
        line.dispatchTouchEvent(touch(now + 40, MotionEvent.ACTION_MOVE, x - second, y));
        line.dispatchTouchEvent(touch(now + 60, MotionEvent.ACTION_UP, x - second, y));
        Scene trimmed = edit.getSceneList().get(0);
        // Trimming one second from the first clip leaves 4 - 1 = 3 s, within 0.05 s.
        assertEquals(3f, trimmed.getDuration(), 0.05f);
        // the video is rebuilt with the trimmed clip (it held an untrimmed copy while dragging)
        List<Scene> clips = new ArrayList<>(edit.getSceneList());
        assertEquals(clips, rebuiltOnceLaidOut(edit, held, clips));
        // The rebuilt video must last 3 + 4 = 7 s.
        assertEquals(7f, edit.getEditorVideo().getDuration(), 0.05f);
    }

    @Test
    public void reorderedClipsPlayInTheirNewOrderOnTheVideo() throws Exception {
        EditActivity edit = openOnClip(Editor.video(folder.getRoot(), "a.mp4"), Editor.picture(folder.getRoot(), "b.png"));
        Scene first = edit.getSceneList().get(0);
        ThumbNailLineGroup line = edit.findViewById(R.id.b97);
        View clip = line.getChildAt(0);
        // The centre of the first clip's thumbnail view, in the line's coordinates.
        float x = clip.getLeft() + clip.getWidth() / 2f, y = clip.getTop() + clip.getHeight() / 2f;
        CountDownLatch held = holdDraftThread();
        // the first clip held down until it lifts, then dragged past the second
        long now = SystemClock.uptimeMillis();
        line.dispatchTouchEvent(touch(now, MotionEvent.ACTION_DOWN, x, y));
        // The looper idles a second with the finger down, past the long-press timeout, so the clip
        // lifts for dragging.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        now = SystemClock.uptimeMillis();
        // One thumb width to the right carries the first clip past the second.
        line.dispatchTouchEvent(touch(now, MotionEvent.ACTION_MOVE, x + EditValueUtils.THUMB_WIDTH, y));
        line.dispatchTouchEvent(touch(now + 20, MotionEvent.ACTION_UP, x + EditValueUtils.THUMB_WIDTH, y));
        List<Scene> clips = new ArrayList<>(edit.getSceneList());
        // The clip that was first must now be at index 1.
        assertEquals(first, clips.get(1));
        assertEquals(clips, rebuiltOnceLaidOut(edit, held, clips));
    }

    @Test
    public void tapWhereADeletedClipWasSelectsNoClip() throws Exception {
        EditActivity edit = openOnClip(Editor.picture(folder.getRoot(), "a.png"), Editor.picture(folder.getRoot(), "b.png"));
        ThumbNailLineGroup line = edit.findViewById(R.id.b97);
        View first = line.getChildAt(0), second = line.getChildAt(1);
        float y = second.getTop() + second.getHeight() / 2f;
        // the second clip selected and deleted, then the first one tapped off
        tapAt(line, second.getLeft() + second.getWidth() / 2f, y);
        // getIndex gives the selected clip's index, and -1 when none is selected.
        assertEquals(1, line.getIndex());
        // R.id.js deletes the selected second clip, leaving one scene.
        menu(edit, R.id.js);
        assertEquals(1, edit.getSceneList().size());
        tapAt(line, first.getLeft() + first.getWidth() / 2f, y);
        assertEquals(-1, line.getIndex());
        // the empty place where the deleted clip was
        tapAt(line, second.getLeft() + second.getWidth() / 2f, y);
        assertEquals(-1, line.getIndex());
    }

    @Test
    public void morphedCornersCrossedOverThenPinchedKeepTheirPlace() throws Exception {
        EditActivity edit = openOnClip(Editor.video(folder.getRoot(), "a.mp4"));
        // R.id.ly opens the corner editing mode on the preview frame R.id.vt.
        menu(edit, R.id.ly);
        EditDragMediaView frame = edit.findViewById(R.id.vt);
        View box = edit.findViewById(R.id.ab6);
        float w = box.getWidth(), h = box.getHeight();
        // dx and dy centre the clip box inside the larger frame. With a frame 1080 wide and a box
        // 900 wide, dx is 90, so the box's left edge sits at x 90.
        float dx = (frame.getWidth() - w) / 2f, dy = (frame.getHeight() - h) / 2f;
        // left-bottom dragged to the right, right-bottom to the left, right-top a little down:
        // the sides now cross, so neither pair of opposite corners meets inside the frame
        dragCorner(frame, dx, dy, 0, h, w, h);
        // Right-bottom moves from (w, h) to (0.1w, 0.9h).
        dragCorner(frame, dx, dy, w, h, w * 0.1f, h * 0.9f);
        // Right-top moves from (w, 0) down to (w, 0.1h).
        dragCorner(frame, dx, dy, w, 0, w, h * 0.1f);
        MediaObject clip = edit.getSceneList().get(0).getAllMedia().get(0);
        // Corners are stored as fractions of the box, so right-top's y reads 0.1 and
        // right-bottom's x reads 0.1.
        assertEquals(0.1f, clip.getRt().y, 0.01f);
        assertEquals(0.1f, clip.getRb().x, 0.01f);
        // then pinched with two fingers
        long now = SystemClock.uptimeMillis();
        // The second pointer gets id 1; the first keeps the default id 0.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = dx + w * 0.4f;
        at[0].y = at[1].y = dy + h / 2;
        at[1].x = dx + w * 0.6f;
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0].x, at[0].y, 0));
        // The pointer index 1 is shifted into the action, so this is the second finger going down.
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // The second finger moves from 0.4w away to 0.5w away from the first, spreading the pinch.
        at[1].x = dx + w * 0.7f;
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        Editor.settle();
        // After the pinch the crossed corners must keep the same fractions as before.
        assertEquals(0.1f, clip.getRt().y, 0.01f);
        assertEquals(0.1f, clip.getRb().x, 0.01f);
    }

    /** Draws the frame (which places its corner handles), then drags the corner at x, y to toX, toY. */
    private static void dragCorner(View frame, float dx, float dy, float x, float y, float toX, float toY) throws InterruptedException {
        // Coordinates below are box-relative and shifted by dx and dy into the frame's
        // coordinates.
        frame.draw(new Canvas(Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, dx + x, dy + y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, dx + toX, dy + toY, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, dx + toX, dy + toY, 0));
        Editor.settle();
    }

    /** Holds the draft thread until the returned latch is counted down. */
    private static CountDownLatch holdDraftThread() throws InterruptedException {
        // running tells the test the task has started; held keeps the task waiting until the test
        // counts it down.
        CountDownLatch running = new CountDownLatch(1), held = new CountDownLatch(1);
        DraftManager.getInstance().execute(new RunnablePriority(10, () -> {
            running.countDown();
            try {
                // The wait is capped at 10 s, so a test that fails before releasing the task does
                // not block the thread forever.
                held.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the executor can see the interruption.
                Thread.currentThread().interrupt();
            }
        }));
        // The test goes on only once the task is running, so the thread is busy before the gesture
        // queues its work.
        assertTrue(running.await(10, TimeUnit.SECONDS));
        return held;
    }

    /**
     * Lays the screen out (as on a device once the drag has settled), lets the held draft thread
     * run what the gesture queued, and gives the engine's scenes once it has rebuilt the video.
     */
    private static List<Scene> rebuiltOnceLaidOut(EditActivity edit, CountDownLatch held, List<Scene> clips) throws Exception {
        // Idling 100 ms lets the pending layout pass run, and the assertion checks that no view
        // still asks for layout before the thread is released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(edit.getWindow().getDecorView().isLayoutRequested());
        // Releasing the latch lets the queued rebuild run after the blocking task.
        held.countDown();
        // read between the draft thread's tasks: it rebuilds the list that the test reads
        for (int i = 0; i < 20; i++) {
            Editor.drafted();
            if (engineScenes(edit).equals(clips)) {
                break;
            }
            Editor.settle();
        }
        return engineScenes(edit);
    }

    /** The scenes of the engine's video that the editor previews. */
    private static List<Scene> engineScenes(EditActivity edit) throws Exception {
        // editorHolder is a private field of BaseVirtual read by reflection. The scene list is
        // taken from the holder of the editor's video.
        Field holder = BaseVirtual.class.getDeclaredField("editorHolder");
        holder.setAccessible(true);
        return ((EditorHolder) holder.get(edit.getEditorVideo())).getSceneList();
    }

    /**
     * Returns the first fragment of the given type in the fragment manager's list, or null, so
     * callers can poll until it appears.
     */
    private static <T extends Fragment> T fragmentOrNull(EditActivity edit, Class<T> type) {
        for (Fragment fragment : edit.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Like fragmentOrNull, but throws an AssertionError naming the type when no fragment matches.
     */
    private static <T extends Fragment> T fragment(EditActivity edit, Class<T> type) {
        for (Fragment fragment : edit.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** A touch at x, y in the timeline, with the finger mid-screen (away from the edges that scroll fast). */
    private static MotionEvent touch(long time, int action, float x, float y) {
        // The event is made at mid-screen and then shifted, so getX reads x while the raw point
        // stays at the middle. With 1080 px, middle is 540: x 900 gives an offset of 360 and getX
        // 900.
        float middle = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels / 2f;
        MotionEvent event = MotionEvent.obtain(time, time, action, middle, y, 0);
        event.offsetLocation(x - middle, 0);
        return event;
    }

    /** A single tap at x, y, told from a double tap once the double-tap time has passed. */
    private static void tapAt(View view, float x, float y) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        // Down and up are 50 ms apart, well under the long-press timeout.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 400 ms exceeds the platform's default 300 ms double-tap timeout, so a pending single tap
        // is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Editor.settle();
    }

    /** A single tap on a button that tells taps from long presses. */
    private static void tap(View button) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        // The touch lands at (1, 1), inside the button's own coordinates.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // The 500 ms idle lets any delayed tap handling run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Editor.settle();
    }

    /** The user drags the bar to this progress and lets go. */
    private static void drag(SeekBar bar, int progress) throws InterruptedException {
        // The listener comes from Robolectric's shadow, since SeekBar has no getter for it.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // setProgress itself reports the change with fromUser false. The explicit call adds the
        // report with fromUser true that a finger drag would give, between the start and stop
        // callbacks.
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
        Editor.settle();
    }
}
