/*
 * Validates the feedback form on submit in a fixed order: description length first, then feedback
 * type, then contact. A missing contact opens a yes/no dialog whose buttons either collect contact
 * text and submit, or submit at once.
 */
package feedback.listener;

import android.text.TextUtils;
import android.view.View;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.feedback.R;
import com.welvelix.feedback.ui.activity.FeedbackActivity;

/**
 * 点击提交按钮，提交反馈.
 */
public final class SubmitClickListener implements View.OnClickListener {

    public final FeedbackActivity activity;

    public SubmitClickListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        queryInputContent();
    }

    private void queryInputContent() {
        final String description = activity.binding.contentInput.getText().toString().trim();
        // Length is counted after trimming, e.g. "  abc  " becomes 3 characters and fails; the 6
        // also fills the toast's format argument.
        if (TextUtils.isEmpty(description) || description.length() < 6) {
            activity.showToast(activity.getString(
                    R.string.toast_too_less_feedback_content, 6));
            return;
        }
        if (activity.feedbackTypeAdapter.selectedTypes.isEmpty()) {
            activity.showToast(activity.getString(R.string.toast_no_feedback_type_selected));
        } else if (TextUtils.isEmpty(activity.binding.contactInput.getText())) {
            final ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(activity);
            builder.messageResId = R.string.request_contact_mail;
            builder.setPositiveButton(R.string.yes, new ContactMailYesListener(activity));
            builder.setNegativeButton(R.string.no, new SendDialogCancelListener(activity));
            builder.build().show();
        } else {
            activity.submitFeedback();
        }
    }
}
