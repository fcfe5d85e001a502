/*
 * Long-press handler for the local music list that forwards the adapter view, item view, position
 * and id unchanged to onMusicItemLongClick on the fragment given at construction.
 */
package editor.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.dalrivio.deluxe.multitrack.fragment.LocalMusicFragment;

public final class LocalMusicItemLongClickListener
        implements AdapterView.OnItemLongClickListener {

    public final LocalMusicFragment fragment;

    public LocalMusicItemLongClickListener(LocalMusicFragment localMusicFragment) {
        this.fragment = localMusicFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long j) {
        this.fragment.onMusicItemLongClick(adapterView, view, i, j);
        // Returning true tells Android the long click was consumed by this listener.
        return true;
    }
}
