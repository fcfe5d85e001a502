/*
 * Click handler that forwards a click to the toggle's comment listener, with the toggle's position
 * and id.
 */
package app.ui.thinklist;

import android.view.View;

import com.welvelix.common.ui.thinklist.ThinkListItemViewToggle;

public final class CommentClickListener implements View.OnClickListener {
    public final ThinkListItemViewToggle toggle;

    @Override
    public final void onClick(View view) {
        // The listener field is read at click time, so a replacement set later is picked up. If it
        // is null, the call below throws NullPointerException.
        ThinkListItemViewToggle.OnCommentClickListener toggleListener = toggle.commentClickListener;
        int position = toggle.getPosition();
        int id = toggle.getId();
        toggleListener.onCommentClick(toggle, position, id);
    }

    public CommentClickListener(ThinkListItemViewToggle toggle) {
        this.toggle = toggle;
    }
}
