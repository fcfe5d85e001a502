/*
 * Long-press handler for the "my music" list that passes all four adapter arguments straight to
 * onMusicItemLongClick on the fragment held from construction.
 */
package editor.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.dalrivio.deluxe.multitrack.fragment.MyMusicFragment;

public final class MyMusicItemLongClickListener
        implements AdapterView.OnItemLongClickListener {

    public final MyMusicFragment fragment;

    public MyMusicItemLongClickListener(MyMusicFragment myMusicFragment) {
        this.fragment = myMusicFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long j) {
        this.fragment.onMusicItemLongClick(adapterView, view, i, j);
        // Always returns true, so Android treats every long click on this list as consumed.
        return true;
    }
}
