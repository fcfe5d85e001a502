/*
 * Text watcher that, after every edit of the watched field, asks the activity to recompute the
 * submit button's state through the static refreshSubmitState helper.
 */
package feedback.listener;

import android.text.Editable;

import app.kit.feedback.widget.SimpleTextWatcher;
import com.welvelix.feedback.ui.activity.FeedbackActivity;

/**
 * 文本修改后，刷新提交按钮的状态.
 */
public class ContentTextWatcher extends SimpleTextWatcher {

  public final FeedbackActivity activity;

  public ContentTextWatcher(final FeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(final Editable s) {
    FeedbackActivity.refreshSubmitState(activity);
  }
}
