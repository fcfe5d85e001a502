package com.dalrivio.deluxe.multitrack.viewmodel;



public class BookViewModel {

    private boolean mDraftStatue;
    private Object mPlayLiveData;

    public Object getPlayLiveData() {
        return mPlayLiveData;
    }

    public void setDraftStatue(boolean draftStatue) {
        mDraftStatue = draftStatue;
    }
}
