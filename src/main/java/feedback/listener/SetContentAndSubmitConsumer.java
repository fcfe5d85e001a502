/*
 * Fills the contact field with the received text, then submits the feedback.
 */
package feedback.listener;

import com.welvelix.feedback.ui.activity.FeedbackActivity;

import java.util.function.Consumer;

/**
 * 已经填入联系方式后，自动提交.
 */
public final class SetContentAndSubmitConsumer implements Consumer<String> {

    public final FeedbackActivity activity;

    public SetContentAndSubmitConsumer(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final String value) {
        // The text is set first so the contact field already holds the value when submitFeedback
        // runs.
        activity.binding.contactInput.setText(value);
        activity.submitFeedback();
    }
}
