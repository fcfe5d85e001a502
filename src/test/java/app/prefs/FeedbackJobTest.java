/*
 * Opens FeedbackActivity with a "source" extra of "settings" and works it through its binding
 * views, its adapter and Robolectric's toast and intent records. The checks show the order of the
 * submit refusals: the length check comes first, then the kind check. The sending test routes
 * HTTPS through a port where nothing listens and waits on the presenter's submit task. The
 * attachment test answers the picker's request with a small file, lays out the list and reads the
 * authority of the viewer's URI.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.feedback.ui.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import feedback.log.FeedbackItem;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Feedback: the in-app page refuses a description shorter than six characters or one with no kind
 * picked, sends a filled-in one, and cancelling closes it; an attached screenshot opens in a viewer
 * through the app's file provider. (The e-mail route is SettingsJobTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    /**
     * Each test builds its own activity through the full lifecycle, so no state passes between
     * tests.
     */
    private static FeedbackActivity open() {
        return Robolectric.buildActivity(FeedbackActivity.class, new Intent().putExtra("source", "settings")).setup().get();
    }

    @Test
    public void shortDescriptionIsRefused() {
        FeedbackActivity activity = open();
        activity.binding.contentInput.setText("bad");
        activity.binding.submitButton.performClick();
        // "bad" has 3 characters, fewer than the six the class note gives, so submit stops at the
        // length rule.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("6"));
    }

    @Test
    public void descriptionWithoutKindIsRefusedUntilOneIsPicked() {
        FeedbackActivity activity = open();
        // This text has 19 characters, which passes the length rule, so the refusal that follows
        // can only come from the missing kind.
        activity.binding.contentInput.setText("Export stops at 50%");
        activity.binding.submitButton.performClick();
        assertEquals(activity.getString(com.welvelix.feedback.R.string.toast_no_feedback_type_selected),
                ShadowToast.getTextOfLatestToast());

        FeedbackItem kind = activity.feedbackTypeAdapter.items.get(1);
        // A kind counts as picked once it is in selectedTypes under its id; the test puts the
        // second item there directly instead of tapping it.
        activity.feedbackTypeAdapter.selectedTypes.put(kind.id, kind);
        assertTrue(feedback.listener.HasFeedbackTypePredicate.instance.apply(activity.feedbackTypeAdapter));
    }

    @Test
    public void filledFeedbackIsSentWithoutCrashing() throws Exception {
        FeedbackActivity activity = open();
        activity.binding.contentInput.setText("Export stops at 50%");
        activity.binding.contactInput.setText("user@example.com");
        FeedbackItem kind = activity.feedbackTypeAdapter.items.get(1);
        activity.feedbackTypeAdapter.selectedTypes.put(kind.id, kind);
        // The help desk request goes to a proxy setting on this machine, where nothing listens.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        try {
            // The task is awaited with a 60 s limit, so a stalled connection fails the test rather
            // than hanging it.
            activity.binding.submitButton.performClick();
            // Sending ends with a sent/unsent answer instead of throwing.
            assertNotNull(activity.getPresenter().mSubmitTask.get(60, java.util.concurrent.TimeUnit.SECONDS));
        } finally {
            // The proxy settings are JVM-wide, so the finally block clears them even when the
            // assertion fails.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    @Test
    public void cancelClosesThePage() {
        FeedbackActivity activity = open();
        activity.findViewById(com.welvelix.feedback.R.id.btn_feedback_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void attachedScreenshotOpensThroughTheFileProvider() throws Exception {
        FeedbackActivity activity = open();
        RecyclerView attachments = activity.findViewById(com.welvelix.feedback.R.id.rv_feedback_attachments);
        // With no attachment yet, the first cell starts an activity for a result, which the test
        // takes as the picker.
        attachments.getChildAt(0).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picked = new File(activity.getFilesDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Three bytes are enough, because only a file at that path is needed.
            out.write(new byte[] {1, 2, 3});
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Measuring and laying out the list makes it bind a view for the new attachment before the
        // next click.
        attachments.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        attachments.layout(0, 0, 1000, 200);

        attachments.getChildAt(0).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getPackageName() + ".fileprovider", view.getData().getAuthority());
    }

    @Test
    public void secondKindTappedIsPickedBesideTheFirst() {
        FeedbackActivity activity = open();
        RecyclerView types = activity.findViewById(com.welvelix.feedback.R.id.rv_feedback_types);
        types.getChildAt(0).performClick();
        types.getChildAt(1).performClick();
        // Two selections after two taps show that a tap adds a kind and does not replace the one
        // already picked.
        assertEquals(2, activity.feedbackTypeAdapter.selectedTypes.size());
    }
}
