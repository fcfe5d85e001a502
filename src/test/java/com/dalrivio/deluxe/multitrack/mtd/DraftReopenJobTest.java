package com.dalrivio.deluxe.multitrack.mtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.api.IShortVideoInfo;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * An edit is kept as a draft as it is made; the drafts page reopens it in the editor with the
 * clips as they were left.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftReopenJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void editedProjectReopensFromItsDraft() throws Exception {
        Intent intent = Editor.editIntent(Editor.picture(folder.getRoot(), "a.png"));
        DraftManager.getInstance().allDelete();
        EditActivity edit = Editor.open(intent);
        edit.findViewById(R.id.aqk).performClick();
        edit.findViewById(R.id.a3c).scrollTo(100, 0);
        Editor.settle();
        edit.findViewById(R.id.adn).findViewById(R.id.oe).performClick();
        Editor.settle();
        assertEquals(2, edit.getSceneList().size());
        Editor.drafted();

        List<IShortVideoInfo> drafts = SdkEntry.getDraftList(RuntimeEnvironment.getApplication());
        assertEquals(1, drafts.size());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SdkEntry.onEditDraft(host, drafts.get(0), true, 103));
        Intent reopen = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(EditActivity.class.getName(), reopen.getComponent().getClassName());

        EditActivity again = Editor.open(reopen);
        assertEquals(2, again.getSceneList().size());
        assertEquals(edit.getSceneList().get(1).getDuration(), again.getSceneList().get(1).getDuration(), 0.01f);
    }
}
