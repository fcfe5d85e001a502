/*
 * Item click handler for an audio list that treats the clicked item as a RecordAudioInfo and plays
 * its path through VideoPreviewActivity.gotoPlay, using the stored fragment's context.
 */
package app.demo.audio.fragment.listeners;

import com.dalrivio.lite.demo.audio.bean.RecordAudioInfo;
import com.dalrivio.lite.demo.audio.fragment.AudioListFragment;
import com.dalrivio.publik.VideoPreviewActivity;
import com.dalrivio.publik.listener.OnItemClickListener;

public final class AudioListItemClickListener implements OnItemClickListener {

    public final AudioListFragment listFragment;

    public AudioListItemClickListener(AudioListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public final void onItemClick(int pos, Object item) {
        // Every item passed in must be a RecordAudioInfo, because any other type makes this cast
        // throw ClassCastException; the position argument is not used.
        RecordAudioInfo audioInfo = (RecordAudioInfo) item;
        VideoPreviewActivity.gotoPlay(listFragment.getContext(), audioInfo.getPath());
    }
}
