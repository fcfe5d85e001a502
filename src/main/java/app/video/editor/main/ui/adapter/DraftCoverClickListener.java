package app.video.editor.main.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.melrilix.videoeditor.main.ui.adapter.DraftAdapter;

import app.model.DraftItem;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Tapping a draft's cover opens the draft in the editor, under request code 103 like the home
 * screen's draft slots; a draft that can't be opened shows a toast.
 */
public final class DraftCoverClickListener implements View.OnClickListener {

    public final DraftAdapter.ViewHolder viewHolder;

    public DraftCoverClickListener(DraftAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        // A negative position means the row is no longer bound to an item, so the tap is ignored.
        int position = viewHolder.getAdapterPosition();
        // The adapter's edit mode makes the rows checkable instead of openable.
        if (position < 0 || viewHolder.adapter.editMode) {
            return;
        }
        DraftItem draft = viewHolder.adapter.drafts.get(position);
        Context context = view.getContext();
        // False means the editor couldn't open the draft; the toast uses the application context
        // rather than the row's view.
        if (!SdkEntry.onEditDraft(context, draft.videoInfo, false, 103)) {
            Toast.makeText(context.getApplicationContext(), R.string.a4s, Toast.LENGTH_SHORT).show();
        }
    }
}
