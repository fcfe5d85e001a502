/*
 * Reports true once the type adapter's selectedTypes map holds at least one entry, the same
 * emptiness test SubmitClickListener applies before submitting.
 */
package feedback.listener;

import com.welvelix.feedback.ui.activity.FeedbackActivity;

import java.util.function.Function;

/**
 * 判断是否已选择了反馈类型.
 */
public final class HasFeedbackTypePredicate implements Function<FeedbackActivity.FeedbackTypeAdapter, Boolean> {

  public static final HasFeedbackTypePredicate instance = new HasFeedbackTypePredicate();

  @Override
  public Boolean apply(final FeedbackActivity.FeedbackTypeAdapter adapter) {
    return !adapter.selectedTypes.isEmpty();
  }
}
