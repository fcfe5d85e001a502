package com.dalrivio.deluxe.multitrack.mtd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.melrilix.videoeditor.main.ui.activity.TutorialActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The editor's help button opens the video tutorials.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialLinkJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void helpButtonOpensTheTutorials() throws Exception {
        EditActivity edit = Editor.open(Editor.editIntent(Editor.picture(folder.getRoot(), "a.png")));

        // a_w is the help button.
        edit.findViewById(R.id.a_w).performClick();

        // Robolectric only records the started intent, so the check is on its target class.
        assertEquals(TutorialActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }
}
