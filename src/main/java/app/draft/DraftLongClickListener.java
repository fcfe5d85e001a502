/*
 * A long press on a draft item passes the pressed view to the adapter, which enters
 * multiple-choice mode.
 */
package app.draft;

import android.view.View;

import com.dalrivio.deluxe.multitrack.demo.draft.DraftAdapter;

/**
 * 草稿箱长按事件，进入多选状态
 *
 */
public final class DraftLongClickListener implements View.OnLongClickListener {
    public final DraftAdapter draftAdapter;

    public DraftLongClickListener(DraftAdapter draftAdapter){
        this.draftAdapter = draftAdapter;
    }

    @Override
    public final boolean onLongClick(View v) {
        draftAdapter.enterMultipleChoice(v);
        // True consumes the long press, so no ordinary click follows it.
        return true;
    }
}
