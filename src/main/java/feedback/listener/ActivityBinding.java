/*
 * Keeps a reference to the FeedbackActivity behind the Callback interface; the class adds no
 * behavior beyond storing that reference.
 */
package feedback.listener;

import app.kit.common.ui.base.callback.Callback;
import com.welvelix.feedback.ui.activity.FeedbackActivity;

public final class ActivityBinding implements Callback {

  public final FeedbackActivity activity;

  public ActivityBinding(final FeedbackActivity activity) {
    this.activity = activity;
  }
}
