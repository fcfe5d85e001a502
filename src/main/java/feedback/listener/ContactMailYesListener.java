/*
 * Positive button of the contact-request dialog that SubmitClickListener shows: prepares text
 * input and installs a consumer that fills the contact field and then submits.
 */
package feedback.listener;

import android.content.DialogInterface;

import com.welvelix.feedback.ui.activity.FeedbackActivity;

/**
 * 点击继续发送邮件按钮，填写邮箱地址.
 */
public final class ContactMailYesListener implements DialogInterface.OnClickListener {

    public final FeedbackActivity activity;

    public ContactMailYesListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.prepareTextInput();
        // Replaces whatever textConsumer was stored before, such as a ContentTextSetter installed
        // on focus.
        activity.textConsumer = new SetContentAndSubmitConsumer(activity);
    }
}
