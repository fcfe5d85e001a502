/*
 * On gaining focus, prepares text input and routes incoming text into the contact field through a
 * ContentTextSetter.
 */
package feedback.listener;

import android.view.View;

import com.welvelix.feedback.ui.activity.FeedbackActivity;

/**
 * 获得焦点时准备文本输入，收到的文本填入联系方式输入框.
 */
public final class ContentFocusListener implements View.OnFocusChangeListener {

    public final FeedbackActivity activity;

    public ContentFocusListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Losing focus does nothing, so the textConsumer installed earlier stays in place; gaining
        // focus replaces any SetContentAndSubmitConsumer.
        if (hasFocus) {
            activity.prepareTextInput();
            activity.textConsumer = new ContentTextSetter(activity);
        }
    }
}
