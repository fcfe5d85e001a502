/*
 * Flips the selected state of the toggle image on each click, so two clicks restore the original
 * state; nothing else is updated here.
 */
package feedback.listener;

import android.view.View;

import com.welvelix.feedback.ui.activity.FeedbackActivity;

/**
 * 切换开关图标的选中状态.
 */
public final class ToggleSelectedClickListener implements View.OnClickListener {

  public final FeedbackActivity activity;

  public ToggleSelectedClickListener(final FeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    activity.binding.toggleImage.setSelected(!activity.binding.toggleImage.isSelected());
  }
}
