/*
 * Shared long-click listener for list items. It reads LocalMusicFragment.ACTION_DOWNLOAD into a
 * local and takes no other action.
 */
package app.ui.listeners2;

import android.view.View;
import android.widget.AdapterView;

import com.dalrivio.publik.fragment.LocalMusicFragment;

public final class MusicItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public static final MusicItemLongClickListener instance = new MusicItemLongClickListener();

    @SuppressWarnings("unused")
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        @SuppressWarnings("UnusedAssignment") String action = LocalMusicFragment.ACTION_DOWNLOAD;

        // Returning true marks the long press as handled, so no item click follows it.
        return true;
    }
}
