/*
 * Appends a returned file to the activity's attachment list and tells the adapter which row to
 * refresh.
 */
package feedback.listener;

import com.welvelix.feedback.ui.activity.FeedbackActivity;

import java.io.File;
import java.util.function.Consumer;

/**
 * 将返回的文件添加到附件列表中.
 */
public final class AddAttachmentConsumer implements Consumer<File> {

  public final FeedbackActivity activity;

  public AddAttachmentConsumer(final FeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void accept(final File file) {
    activity.attachmentAdapter.attachments.add(file);
    final int position = activity.attachmentAdapter.attachments.size() - 1;
    // From the fourth attachment on, the new last position is reported as changed instead of
    // inserted; e.g. going from 3 to 4 files notifies a change at position 3, while going from 1
    // to 2 inserts at position 1.
    if (activity.attachmentAdapter.attachments.size() >= 4) {
      activity.attachmentAdapter.notifyItemChanged(position);
    } else {
      activity.attachmentAdapter.notifyItemInserted(position);
    }
  }
}
