/*
 * Handles a click on the header row of the colour list: the header's position becomes the
 * selection and is passed to onItemHeaderClicked, as the footer handler does for footers.
 */
package app.ui.listeners;

import android.view.View;

import com.dalrivio.publik.adapter.BackgroundItemSolidAdapter;

public final class HeaderClickListener implements View.OnClickListener {

  public final BackgroundItemSolidAdapter.HeaderViewHolder
      holder;

  public HeaderClickListener(final BackgroundItemSolidAdapter.HeaderViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(final View v) {
    if (holder.adapter.mListener != null) {
      holder.adapter.mSelectedIndex =
          holder.getAdapterPosition();
      if (holder.adapter.mSelectedIndex >= 0) {
        // notifyDataSetChanged rebinds every row, so the old selection is cleared without looking
        // up its index.
        holder.adapter.notifyDataSetChanged();
        holder.adapter.mListener
            .onItemHeaderClicked(
                holder.adapter.mSelectedIndex);
      }
    }
  }
}
