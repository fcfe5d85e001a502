/*
 * Toggles a feedback type in the adapter's selectedTypes map on click, redraws that option, and
 * recomputes the submit state from the updated selection.
 */
package feedback.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import feedback.log.FeedbackItem;
import com.welvelix.feedback.ui.activity.FeedbackActivity;

import java.util.Map;
import java.util.Objects;

/**
 * 点击选项，切换该反馈类型的选中状态.
 */
public final class SelectOptionClickListener implements View.OnClickListener {

  public final FeedbackActivity.FeedbackTypeAdapter adapter;
  public final FeedbackActivity.TypeViewHolder viewHolder;
  public final FeedbackItem typeItem;

  public SelectOptionClickListener(final FeedbackActivity.FeedbackTypeAdapter adapter,
                                   final FeedbackActivity.TypeViewHolder viewHolder,
                                   final FeedbackItem typeItem) {
    this.adapter = adapter;
    this.viewHolder = viewHolder;
    this.typeItem = typeItem;
  }

  @Override
  public void onClick(final View v) {
    final int position = viewHolder.getBindingAdapterPosition();
    // Clicks on a holder without a bound position are dropped.
    if (position != RecyclerView.NO_POSITION) {
      final Map<String, FeedbackItem> selectedTypes = adapter.selectedTypes;
      Objects.requireNonNull(typeItem);
      // 以该反馈类型的 id 作为键
      final String key = typeItem.id;
      // remove doubles as the membership test: a non-null result means the type was selected and
      // is now cleared, null means it was absent and gets added; two items sharing an id share one
      // entry.
      if (selectedTypes.remove(key) == null) {
        adapter.selectedTypes.put(key, typeItem);
      }
      adapter.notifyItemChanged(position);
      // Runs after the map change so the submit state sees the new selection.
      FeedbackActivity.refreshSubmitState(adapter.activity);
    }
  }
}
