/*
 * Click handler for a tutorial tip row that casts the adapter's listener to TutorialTipsCallback
 * and passes the clicked view holder to that callback's fragment through onTipClicked. The
 * adapter's listener must be a TutorialTipsCallback with a non-null fragment.
 */
package app.ui.clicklistener;

import android.view.View;

import com.melrilix.videoeditor.main.ui.adapter.TutorialTipsRvAdapter;

import app.ui.listener.TutorialTipsCallback;

public final class TutorialClickListener implements View.OnClickListener {

    public final TutorialTipsRvAdapter adapter;
    public final TutorialTipsRvAdapter.TutorialViewHolder viewHolder;

    public TutorialClickListener(TutorialTipsRvAdapter adapter, TutorialTipsRvAdapter.TutorialViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        TutorialTipsCallback callback = (TutorialTipsCallback) adapter.listener;
        callback.fragment.onTipClicked(viewHolder);
    }
}
