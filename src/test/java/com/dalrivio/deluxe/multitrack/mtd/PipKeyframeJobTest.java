/*
 * Opens the editor on a test video and drives its menu buttons and timeline as a user would. After
 * each action it settles queued work and reads the project back through getParamHandler,
 * getSceneList and the media's animation groups. scroll moves the timeline view and returns the
 * playhead in milliseconds, which the tests turn into expected keyframe or start times in seconds.
 * addPip goes through the real picture-in-picture flow: a fake media store, the collage fragment,
 * the SelectMediaActivity2 picker, and its result handed back by hand. cell and find locate and
 * lay out a RecyclerView so that its view holders exist before a click.
 */
package com.dalrivio.deluxe.multitrack.mtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.activity.SelectMediaActivity2;
import com.dalrivio.deluxe.multitrack.fragment.edit.BeautyFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.CollageFragment;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.model.VideoObjectPack;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.publik.FakeMediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Picture-in-picture, keyframes and reverse in the editor's menu, each changing the project's data
 * as its code says.
 */
@RunWith(RobolectricTestRunner.class)
public class PipKeyframeJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pipPutsThePickedPictureOverTheClip() throws Exception {
        EditActivity edit = Editor.open(Editor.editIntent(Editor.video(folder.getRoot(), "a.mp4")));
        // The timeline is moved before the pip is added, so the pip starts at a playhead that is
        // not zero.
        int playhead = scroll(edit, 100);
        String photo = addPip(edit);

        List<CollageInfo> collages = edit.getParamHandler().getCollageList();
        assertEquals(1, collages.size());
        MediaObject over = collages.get(0).getMediaObject();
        assertEquals(photo, over.getMediaPath());
        // The pip's timeline start is the playhead in seconds: a playhead of 2500 ms gives 2.5.
        assertEquals(playhead / 1000f, over.getTimelineFrom(), 0.01f);
    }

    @Test
    public void beautySmoothsThePip() throws Exception {
        EditActivity edit = Editor.open(Editor.editIntent(Editor.video(folder.getRoot(), "a.mp4")));
        addPip(edit);
        edit.findViewById(R.id.mk).performClick();
        Editor.settle();
        // fragment fails with a named AssertionError if the beauty panel was not added.
        View view = fragment(edit, BeautyFragment.class).getView();
        // it opens on the smoothing slider: the face shape panel and its parts show only once face shape and one
        // of its parts are picked
        for (int id : new int[]{R.id.ad_, R.id.aw6, R.id.avp, R.id.aw7, R.id.awq, R.id.ax5, R.id.aw5, R.id.awn}) {
            assertFalse(view.findViewById(id).isShown());
        }
        SeekBar degree = view.findViewById(com.dalrivio.lite.R.id.sb_degree);
        // The test drives the listener itself, in the order of a drag: start, set progress, then a
        // change with fromUser true.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(degree).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(degree);
        degree.setProgress(degree.getMax() / 2);
        listener.onProgressChanged(degree, degree.getMax() / 2, true);
        Editor.settle();

        List<VisualFilterConfig> filters = edit.getParamHandler().getCollageList().get(0).getMediaObject().getFilterList();
        VisualFilterConfig last = filters.get(filters.size() - 1);
        // The newest filter on the pip is a SkinBeauty whose strength is progress / max, here half
        // the maximum, so 0.5.
        assertEquals(0.5f, ((VisualFilterConfig.SkinBeauty) last).getBeauty(), 0.01f);
    }

    @Test
    public void keyframeRecordsTheClipAtThePlayhead() throws Exception {
        EditActivity edit = Editor.open(Editor.editIntent(Editor.video(folder.getRoot(), "a.mp4")));
        edit.findViewById(R.id.aqk).performClick();
        Editor.settle();
        int playhead = scroll(edit, 100);
        edit.findViewById(R.id.lf).performClick();
        Editor.settle();
        // The clip keyframe sits at the playhead in seconds, since the clip starts the timeline.
        assertKeyframe(edit.getSceneList().get(0).getAllMedia().get(0), playhead / 1000f);
    }

    @Test
    public void keyframeRecordsThePipAtThePlayhead() throws Exception {
        EditActivity edit = Editor.open(Editor.editIntent(Editor.video(folder.getRoot(), "a.mp4")));
        addPip(edit);
        // The pip starts at this position, and its keyframe time is measured from here: a start of
        // 1000 ms and a playhead of 3500 ms give 2.5 s.
        int start = edit.getCurrentPosition();
        int playhead = scroll(edit, 100);
        edit.findViewById(R.id.lf).performClick();
        Editor.settle();
        assertKeyframe(edit.getParamHandler().getCollageList().get(0).getMediaObject(), (playhead - start) / 1000f);
    }

    @Test
    public void splitKeyframedClipsSecondHalfEndsItsKeyframesAtItsOwnLength() throws Exception {
        EditActivity edit = Editor.open(Editor.editIntent(Editor.video(folder.getRoot(), "a.mp4")));
        edit.findViewById(R.id.aqk).performClick();
        Editor.settle();
        // The keyframe is set 150 px into the clip, and the scroll back of 100 px puts the cut
        // before it.
        scroll(edit, 150);
        edit.findViewById(R.id.lf).performClick();
        Editor.settle();
        int cut = scroll(edit, -100);
        edit.findViewById(R.id.adn).findViewById(R.id.oe).performClick();
        Editor.settle();

        assertEquals(2, edit.getSceneList().size());
        MediaObject second = edit.getSceneList().get(1).getAllMedia().get(0);
        List<AnimationObject> frames = second.getAnimGroupList().get(0).getAnimationObjectList();
        // The second half's last keyframe must sit at its own length, 4 s minus the cut: a cut at
        // 1500 ms gives 2.5 s.
        assertEquals(4f - cut / 1000f, frames.get(frames.size() - 1).getAtTime(), 0.02f);
    }

    @Test
    public void keyframeOnASubtitleEndsAtItsDurationInSeconds() throws Exception {
        EditActivity edit = Editor.open(Editor.editIntent(Editor.video(folder.getRoot(), "a.mp4")));
        edit.findViewById(R.id.asf).performClick();
        Editor.settle();
        // a 2 s subtitle at the playhead, added as the subtitle panel adds one (SubtitleFragment.onAdd),
        // its style giving it a place on the preview
        WordInfo word = new WordInfo();
        word.getCaptionObject().setVirtualVideo(edit.getEditorVideo(), edit.getEditor());
        word.setStart(edit.getCurrentPosition());
        word.setEnd(edit.getCurrentPosition() + 2000);
        word.getCaptionObject().setCenter(new PointF(0.5f, 0.5f));
        word.getCaptionObject().setShowRectF(new RectF(0.3f, 0.4f, 0.7f, 0.6f));
        edit.getParamHandler().addWordInfo(word);
        // picked on the timeline
        edit.onSelectData(word.getId());
        Editor.settle();
        int playhead = scroll(edit, 100);
        edit.findViewById(R.id.lf).performClick();
        Editor.settle();

        List<AnimationObject> frames = word.getCaptionObject().getAnimationObjectList();
        // Three frames: one at the start, the one just added, and one at the end of the subtitle.
        assertEquals(3, frames.size());
        // The middle keyframe is counted from the subtitle's start, not from the start of the
        // timeline.
        assertEquals((playhead - word.getStart()) / 1000f, frames.get(1).getAtTime(), 0.02f);
        // The last frame is at 2 s, the subtitle's 2000 ms converted to seconds.
        assertEquals(2f, frames.get(2).getAtTime(), 0.001f);
    }

    @Test
    public void reverseReplacesTheClipByItsReversedCopy() throws Exception {
        String path = Editor.video(folder.getRoot(), "a.mp4");
        EditActivity edit = Editor.open(Editor.editIntent(path));
        edit.findViewById(R.id.aqk).performClick();
        Editor.settle();
        edit.findViewById(R.id.adn).findViewById(R.id.pl).performClick();
        MediaObject reversed = null;
        // Reversing finishes later, so up to 100 settle rounds wait until the first media's path
        // is no longer the original.
        for (int i = 0; i < 100 && reversed == null; i++) {
            Editor.settle();
            MediaObject now = edit.getSceneList().get(0).getAllMedia().get(0);
            reversed = path.equals(now.getMediaPath()) ? null : now;
        }
        // The new media's tag keeps the reverse pack, which records that it was reversed and the
        // source path.
        VideoObjectPack pack = ((VideoOb) reversed.getTag()).getVideoObjectPack();
        assertTrue(pack.isReverse);
        assertEquals(path, pack.mediaObject.getMediaPath());
        // Still one scene, so the reversed copy took the clip's place instead of being added
        // beside it.
        assertEquals(1, edit.getSceneList().size());
    }

    /** Opens picture-in-picture and adds a photo through its gallery's full picker; returns the photo. */
    private String addPip(EditActivity edit) throws Exception {
        // The fake media store must hold the photo before the picker queries it, which lets the
        // grid fill.
        FakeMediaStore.install();
        String photo = FakeMediaStore.addImage(folder.getRoot(), "b.png", 0);
        edit.findViewById(R.id.are).performClick();
        Editor.settle();
        CollageFragment collage = fragment(edit, CollageFragment.class);
        collage.getView().findViewById(com.dalrivio.lite.R.id.rb_photo).performClick();
        Editor.settle();
        // The first cell of the photo tab's grid opens the full picker as an activity for a
        // result.
        cell(collage.getChildFragmentManager().getFragments().get(0).getView(), 0).performClick();
        ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(SelectMediaActivity2.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(609, album.requestCode);

        SelectMediaActivity2 picker = Robolectric.buildActivity(SelectMediaActivity2.class, album.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.ayg);
        // The picker loads its grid asynchronously, so up to 100 settle rounds wait for at least
        // one item.
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() == 0; i++) {
            Editor.settle();
        }
        cell(grid, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result intent is passed to the editor as the answer to the same request, as
        // the system would deliver it.
        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Editor.settle();
        return photo;
    }

    /** Scrolls the timeline by this much and returns the playhead (ms). */
    private static int scroll(EditActivity edit, int x) throws InterruptedException {
        View line = edit.findViewById(R.id.a3c);
        // x is in pixels and added to the current scroll, so a negative x moves back along the
        // timeline.
        line.scrollTo(line.getScrollX() + x, 0);
        Editor.settle();
        return edit.getCurrentPosition();
    }

    /** One keyframe at this time (s into the media) between the two the code puts at its ends. */
    private static void assertKeyframe(MediaObject media, float at) {
        // Only the first animation group is checked, and the closing frame is left for callers to
        // check.
        List<AnimationObject> frames = media.getAnimGroupList().get(0).getAnimationObjectList();
        assertEquals(3, frames.size());
        assertEquals(0f, frames.get(0).getAtTime(), 0.01f);
        assertEquals(at, frames.get(1).getAtTime(), 0.02f);
    }

    /** The cell at this position of the first grid under the view, laid out. */
    private static View cell(View root, int position) {
        RecyclerView grid = root instanceof RecyclerView ? (RecyclerView) root : find(root);
        // An exact 1080×1920 measure and layout make the grid bind its first items, because
        // findViewHolderForAdapterPosition returns a holder only for a position that has been laid
        // out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A depth-first search over children in order that returns the first RecyclerView, or null
     * when the tree holds none.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first fragment of the given type in the editor's fragment manager, in the
     * manager's order.
     */
    private static <T extends Fragment> T fragment(EditActivity edit, Class<T> type) {
        for (Fragment fragment : edit.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
