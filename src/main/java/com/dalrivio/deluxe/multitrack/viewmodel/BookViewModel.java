package com.dalrivio.deluxe.multitrack.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of the album screen: whether the preview plays, and whether a draft is being saved.
 */
public class BookViewModel extends ViewModel {

    private boolean mDraftStatue;
    private final MutableLiveData<Boolean> mPlayLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getPlayLiveData() {
        return mPlayLiveData;
    }

    public void setDraftStatue(boolean draftStatue) {
        mDraftStatue = draftStatue;
    }
}
