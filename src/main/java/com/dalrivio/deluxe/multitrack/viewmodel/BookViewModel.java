package com.dalrivio.deluxe.multitrack.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of the album screen: whether the preview plays (the screen starts, pauses and stops it
 * through setDraftStatue; its play button follows the play data).
 */
public class BookViewModel extends ViewModel {

    private final MutableLiveData<Boolean> mPlayLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getPlayLiveData() {
        return mPlayLiveData;
    }

    public void setDraftStatue(boolean draftStatue) {
        // postValue hands the value to the main thread, so any thread may call this; of several
        // quick posts, observers may see only the last.
        mPlayLiveData.postValue(draftStatue);
    }
}
