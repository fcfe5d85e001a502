package com.dalrivio.deluxe.multitrack.mtd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.ui.edit.CenterlineView;
import com.dalrivio.publik.FakeMediaStore;
import com.dalrivio.publik.SelectMediaActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The editor's add button opens the album its default helper picks (EditActivityHelper.addMedia,
 * request 601); the picked pictures come back as clips and join the timeline after the current one.
 */
@RunWith(RobolectricTestRunner.class)
public class PickMediaJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pickedPicturesJoinTheTimeline() throws Exception {
        // One picture gives one scene.
        EditActivity edit = Editor.open(Editor.editIntent(Editor.picture(folder.getRoot(), "a.png")));
        assertEquals(1, edit.getSceneList().size());
        // Installed before the images are added.
        FakeMediaStore.install();
        String newer = FakeMediaStore.addImage(folder.getRoot(), "b.png", 300);
        String older = FakeMediaStore.addImage(folder.getRoot(), "c.png", 200);

        tapAdd(edit.findViewById(R.id.rt));
        ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(SelectMediaActivity.class.getName(), album.intent.getComponent().getClassName());
        // 601 is the request code the result is later returned under.
        assertEquals(601, album.requestCode);

        SelectMediaActivity picker = Robolectric.buildActivity(SelectMediaActivity.class, album.intent).setup().get();
        RecyclerView grid = picker.findViewById(com.dalrivio.publik.R.id.vepub_select_list);
        // The grid is laid out so holders exist. findViewHolderForAdapterPosition returns null for
        // items not laid out.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.findViewById(com.dalrivio.publik.R.id.vepub_select_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The picker's result goes back to the editor under the intent that started it.
        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Editor.settle();
        // The original clip plus the two picked.
        assertEquals(3, edit.getSceneList().size());
        assertEquals(newer, edit.getSceneList().get(1).getAllMedia().get(0).getMediaPath());
        assertEquals(older, edit.getSceneList().get(2).getAllMedia().get(0).getMediaPath());
    }

    @Test
    public void textsAndStickersAfterTheInsertMoveByThePickedLength() throws Exception {
        File dir = folder.getRoot();
        // Two pictures of 3 s each, so the second runs from 3000 to 6000 ms.
        EditActivity edit = Editor.open(Editor.editIntent(Editor.picture(dir, "a.png"), Editor.picture(dir, "d.png")));
        WordInfo text = new WordInfo();
        // This lies inside the second clip, so an insert at 3 s pushes it 3000 ms later, to 7000.
        text.setTimelineRange(4000, 5000);
        edit.getParamHandler().addWordInfo(text);
        WordInfoExt styled = new WordInfoExt();
        styled.setTimeline(4000, 5000);
        edit.getParamHandler().addWordNewInfo(styled, false);
        WordTemplateInfo template = new WordTemplateInfo(null, null);
        template.setTimeline(4000, 5000);
        edit.getParamHandler().addWordTemplateInfo(template, false);
        StickerInfo sticker = new StickerInfo();
        sticker.setTimelineRange(4000, 5000);
        CaptionLiteObject frame = new CaptionLiteObject(null, Editor.picture(dir, "s.png"));
        // The caption frame's range is in seconds, 4 to 5, while the sticker's is in ms.
        frame.setTimelineRange(4, 5);
        sticker.getList().add(frame);
        edit.getParamHandler().addSticker(sticker, false);
        FakeMediaStore.install();
        FakeMediaStore.addImage(dir, "b.png", 300);

        tapAdd(edit.findViewById(R.id.rt));
        ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        SelectMediaActivity picker = Robolectric.buildActivity(SelectMediaActivity.class, album.intent).setup().get();
        RecyclerView grid = picker.findViewById(com.dalrivio.publik.R.id.vepub_select_list);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.findViewById(com.dalrivio.publik.R.id.vepub_select_next).performClick();
        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Editor.settle();
        // the picture goes in after the first clip (at 3 s) and lasts 3 s
        assertEquals(3, edit.getSceneList().size());
        assertEquals(7000, text.getStart());
        assertEquals(7000, styled.getStart());
        assertEquals(7000, template.getStart());
        // a sticker moves on the video too: its frame is what the rebuilt preview shows
        assertEquals(7000, sticker.getStart());
        // Moves from 4 s to 7 s, in seconds like its range.
        assertEquals(7f, frame.getTimelineStart(), 0.001f);
    }

    /** Draws the timeline's centre line (which places its add button) and taps the button. */
    static void tapAdd(CenterlineView line) throws Exception {
        // Exact sizes, so the drawn add button gets a definite place.
        line.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        line.layout(0, 0, 1080, 400);
        // Drawn first, because mAddRect is read right after drawing.
        line.draw(new Canvas(Bitmap.createBitmap(1080, 400, Bitmap.Config.ARGB_8888)));
        // mAddRect is private, so it is read by reflection.
        java.lang.reflect.Field field = CenterlineView.class.getDeclaredField("mAddRect");
        field.setAccessible(true);
        Rect add = (Rect) field.get(line);
        long now = SystemClock.uptimeMillis();
        // A down then an up 50 ms later at the button's centre, as one tap.
        line.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, add.centerX(), add.centerY(), 0));
        line.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, add.centerX(), add.centerY(), 0));
        // Advances the main looper's clock 500 ms so handling posted with a delay runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
