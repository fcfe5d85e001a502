package feedback.submit;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.support.FreshdeskClient;
import feedback.log.FeedbackItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends one feedback as a help-desk ticket, with its type tags and attachments.
 */
public class FeedbackSubmitTask extends AsyncTask<Void, Void, Boolean> {
    public final Context context;
    public final String content;
    public final String contactMethod;
    public final boolean includePackageList;
    public final List<FeedbackItem> feedbackTypes;
    public String extraInfo;
    public List<File> imagePaths = new ArrayList<>();
    public Callback callback;

    public FeedbackSubmitTask(Context context, String content, String contactMethod, boolean includePackageList,
                              List<FeedbackItem> feedbackTypes) {
        // Keeps the application context because the task can outlive the screen that started it.
        this.context = context.getApplicationContext();
        this.content = content;
        this.contactMethod = contactMethod;
        this.includePackageList = includePackageList;
        this.feedbackTypes = feedbackTypes;
    }

    /**
     * Runs on the main thread before the background work, so the callback must be set before
     * execute.
     */
    @Override
    public void onPreExecute() {
        if (callback != null) {
            callback.onSubmitStart();
        }
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // feedbackTypes must not be null. An empty list sends the ticket with no tags.
        List<String> tags = new ArrayList<>();
        for (FeedbackItem item : feedbackTypes) {
            tags.add(item.id);
        }
        // Extra info follows the text after a blank line, as in "text\n\ninfo". When it is empty,
        // only the text is sent.
        String description = TextUtils.isEmpty(extraInfo) ? content : content + "\n\n" + extraInfo;
        String subject = context.getPackageName() + " feedback";
        FreshdeskClient client = new FreshdeskClient(context, "", "", "");
        return client.submitTicket(subject, description, contactMethod, null, "", imagePaths, tags);
    }

    /**
     * Runs on the main thread with the result of doInBackground.
     */
    @Override
    public void onPostExecute(Boolean success) {
        if (callback != null) {
            callback.onSubmitEnd(success);
        }
    }

    /**
     * Told when the feedback starts sending and when it's done.
     */
    public interface Callback {
        default void onSubmitStart() {
        }

        default void onSubmitEnd(boolean success) {
        }
    }
}
