/*
 * Exercises the drafts flow under Robolectric: a DraftManager singleton seeded in setUp with one
 * draft, the home screen, the drafts page and its dialog fragments, and the album and editor that
 * create new drafts. The draft list loads off the main thread, so tests poll with settleUntil,
 * which sleeps on the wall clock and runs the main looper between checks. layOut gives each
 * RecyclerView a 1080x1920 size so its rows exist to be clicked. Dialogs are found by fragment tag
 * and driven through their views.
 */
package com.melrilix.videoeditor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.api.IShortVideoInfo;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.mtd.Editor;
import com.dalrivio.publik.FakeMediaStore;
import com.dalrivio.publik.SelectMediaActivity;
import com.melrilix.videoeditor.main.ui.activity.DraftActivity;
import com.melrilix.videoeditor.main.ui.activity.MainActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.prefs.DateFormatUtils;
import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The drafts page, opened from home, lists the saved drafts; a draft's sheet renames it
 * (suggesting its creation time when it has no name) or deletes it; each edit started from home adds one draft.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftJobTest {
    /**
     * Creation time of the seeded draft. The rename dialog's suggestion is this value formatted by
     * DateFormatUtils, and the manage-mode test adds a second draft one millisecond later.
     */
    private static final long CREATE_TIME = 1700000000000L;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The singleton outlives each test: init binds it to this test's application, allDelete
        // drops earlier tests' drafts, and then exactly one draft is inserted, so every test
        // starts from one.
        DraftManager.getInstance().init(context);
        DraftManager.getInstance().allDelete();
        DraftManager.getInstance().insert(new ShortVideoInfoImp(CREATE_TIME, 5f));
    }

    @Test
    public void renamesAndDeletesADraftFromItsSheet() throws Exception {
        // Home's "more drafts" opens the drafts page.
        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        settle();
        // Home may start other screens on its own, such as the pro promotion; draining the queue
        // makes the next started activity the one the tap opens.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        home.findViewById(R.id.bjs).performClick();
        settle();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(DraftActivity.class.getName(), open.getComponent().getClassName());
        DraftActivity activity = Robolectric.buildActivity(DraftActivity.class, open).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_drafts);
        // Waits for the background load to fill the list; the assertion after it reports a
        // timeout.
        settleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // Lays the list out so that getChildAt(0) returns the draft's row.
        layOut(list);

        // Rename: the dialog suggests the creation time for an unnamed draft.
        list.getChildAt(0).findViewById(R.id.a9t).performClick();
        settle();
        // In the sheet, R.id.bgd leads to the DraftRenameFragment looked up next.
        dialogView(activity, "DraftOperateFragment1").findViewById(R.id.bgd).performClick();
        settle();
        DialogFragment rename = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DraftRenameFragment");
        EditText name = rename.getView().findViewById(R.id.xh);
        assertEquals(DateFormatUtils.formatTime(CREATE_TIME), name.getText().toString());
        name.setText("Holiday");
        rename.getView().findViewById(R.id.bd2).performClick();
        // The rename is saved off the main thread; each check lays the list out again so row 0
        // shows the adapter's latest data.
        settleUntil(() -> {
            layOut(list);
            return "Holiday".equals(((TextView) list.getChildAt(0).findViewById(R.id.bg5)).getText().toString());
        });
        assertEquals("Holiday", ((TextView) list.getChildAt(0).findViewById(R.id.bg5)).getText().toString());

        // Delete through the sheet and the confirmation.
        list.getChildAt(0).findViewById(R.id.a9t).performClick();
        settle();
        // R.id.bdd in the sheet opens the confirmation, and the same id in the confirmation dialog
        // confirms.
        dialogView(activity, "DraftOperateFragment1").findViewById(R.id.bdd).performClick();
        settle();
        dialogView(activity, "DraftDeleteConfirmDialogFragment").findViewById(R.id.bdd).performClick();
        settleUntil(() -> list.getAdapter().getItemCount() == 0);

        // Checks storage through SdkEntry as well as the adapter.
        List<IShortVideoInfo> drafts = SdkEntry.getDraftList(activity);
        assertTrue(drafts.isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void twoEditsFromHomeAddTwoDrafts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Grants storage permission and installs the fake media store with the single picture
        // a.png in the cache folder, so the album lists exactly one item.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FakeMediaStore.install();
        FakeMediaStore.addImage(context.getCacheDir(), "a.png", 100);
        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        settle();
        // Drains what home started on its own, as in the rename test.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        for (int i = 0; i < 2; i++) {
            // Start editing: the album, one picture picked, the editor; it saves its draft, then is left
            home.findViewById(R.id.bko).performClick();
            settle();
            // The album is built from the intent home queued for the tap.
            SelectMediaActivity album = Robolectric.buildActivity(SelectMediaActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            RecyclerView items = album.findViewById(com.dalrivio.publik.R.id.vepub_select_list);
            layOut(items);
            // Picks the first and only picture; "next" then queues the editor's intent on the
            // album.
            items.findViewHolderForAdapterPosition(0).itemView.performClick();
            album.findViewById(com.dalrivio.publik.R.id.vepub_select_next).performClick();
            // The controller is kept so the editor's lifecycle can be ended below.
            ActivityController<EditActivity> editor = Robolectric.buildActivity(EditActivity.class, shadowOf(album).getNextStartedActivity()).setup();
            Editor.drafted();
            settle();
            Editor.drafted();
            // Pause, stop and destroy in order, as leaving the editor would; its draft must
            // survive this.
            editor.pause().stop().destroy();
            // back home later than its 800 ms double-tap guard (MainEditFragment.onVideoImp, on the wall clock)
            Thread.sleep(800);
        }
        // the draft made in setUp and one per edit
        Editor.drafted();
        assertEquals(3, SdkEntry.getDraftList(context).size());
    }

    @Test
    public void manageModeCountsTheCheckedDraftsAndDeletesThem() throws Exception {
        // A second draft, one millisecond newer, so the page lists two.
        DraftManager.getInstance().insert(new ShortVideoInfoImp(CREATE_TIME + 1, 3f));
        DraftActivity activity = Robolectric.buildActivity(DraftActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_drafts);
        settleUntil(() -> list.getAdapter().getItemCount() == 2);
        layOut(list);

        // Manage mode starts with nothing checked, which titleText shows as "0".
        activity.findViewById(R.id.iv_draft_manage).performClick();
        settle();
        layOut(list);
        assertEquals("0", activity.titleText.getText().toString());

        // Each tap on a row's R.id.rd view checks that row; the title counts the checked drafts,
        // going from 0 to 2.
        list.getChildAt(0).findViewById(R.id.rd).performClick();
        list.getChildAt(1).findViewById(R.id.rd).performClick();
        assertEquals("2", activity.titleText.getText().toString());

        // Deleting the checked drafts goes through the same confirmation dialog the sheet uses.
        activity.findViewById(R.id.tv_draft_delete_confirm).performClick();
        settle();
        dialogView(activity, "DraftDeleteConfirmDialogFragment").findViewById(R.id.bdd).performClick();
        settleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(SdkEntry.getDraftList(activity).isEmpty());
    }

    /**
     * Looks up a dialog fragment by tag and returns its view; callers settle first so the
     * fragment's transaction has run.
     */
    private static View dialogView(DraftActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView();
    }

    /**
     * Measures and lays out with EXACTLY 1080x1920 specs; a RecyclerView creates rows only after
     * layout, so getChildAt and findViewHolderForAdapterPosition depend on this.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Runs every main-looper task that is due now, without moving the clock.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The draft list loads on a background thread and posts back to the main thread.
     */
    private static void settleUntil(BooleanSupplier done) throws InterruptedException {
        // The 10 s deadline is on the wall clock because the background thread runs in real time,
        // not on the looper's clock.
        long deadline = System.currentTimeMillis() + 10000;
        settle();
        // Checks first, then sleeps 50 ms and drains again. On timeout it returns quietly, so the
        // caller's assertion reports the failure.
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            settle();
        }
    }
}
