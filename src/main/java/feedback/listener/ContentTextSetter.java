/*
 * Consumer that overwrites the contact input with the received text; ContentFocusListener installs
 * it as the activity's textConsumer, and unlike SetContentAndSubmitConsumer it does not submit.
 */
package feedback.listener;

import com.welvelix.feedback.ui.activity.FeedbackActivity;

import java.util.function.Consumer;

/**
 * 设置反馈联系方式的输入内容.
 */
public final class ContentTextSetter implements Consumer<String> {

    public final FeedbackActivity activity;

    public ContentTextSetter(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final String value) {
        activity.binding.contactInput.setText(value);
    }
}
