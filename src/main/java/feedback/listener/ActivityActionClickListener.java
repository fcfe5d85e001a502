/*
 * Forwards a click on the add-attachment row to the owning activity's openAction, reaching the
 * activity through the adapter's activity field instead of holding it directly.
 */
package feedback.listener;

import com.welvelix.feedback.ui.activity.FeedbackActivity;

/**
 * 点击添加新附件按钮
 */
public final class ActivityActionClickListener implements android.view.View.OnClickListener {

  public final FeedbackActivity.AttachmentAdapter adapter;

  public ActivityActionClickListener(final FeedbackActivity.AttachmentAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(final android.view.View v) {
    this.adapter.activity.openAction();
  }
}
