/*
 * Negative button of the contact-request dialog: submits the feedback at once with the contact
 * field left empty, skipping text input.
 */
package feedback.listener;

import android.content.DialogInterface;

import com.welvelix.feedback.ui.activity.FeedbackActivity;

/**
 * 点击“否”按钮，直接提交反馈内容.
 */
public final class SendDialogCancelListener implements DialogInterface.OnClickListener {

  public final FeedbackActivity activity;

  public SendDialogCancelListener(final FeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    activity.submitFeedback();
  }
}
