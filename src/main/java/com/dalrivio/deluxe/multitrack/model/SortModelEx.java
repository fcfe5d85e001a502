package com.dalrivio.deluxe.multitrack.model;

import android.content.Context;



public class SortModelEx {

    private Object mApiSort;

    public Object getApiSort() {
        return mApiSort;
    }

    public void getApiSort(int value) {
        // MTA-FILL
    }

    public void getBackgroundData(String text) {
        // MTA-FILL
    }

    public void getFlower(String text) {
        // MTA-FILL
    }

    public void recycle() {
        // MTA-FILL
    }



    public void getBooksStyle(int value) {
        // MTA-FILL
    }

    public void getEffectsData(int value, String text) {
        // MTA-FILL
    }

    public void getFilterData(String text, int value, String text2) {
        // MTA-FILL
    }

    public void getMaterial(int value, String text) {
        // MTA-FILL
    }

    public void getMediaList(int value) {
        // MTA-FILL
    }

    public void getStickerAnim(int value) {
        // MTA-FILL
    }

    public void getStickerData(int value) {
        // MTA-FILL
    }

    public void getSubtitle(int value) {
        // MTA-FILL
    }

    public void getSubtitleTemplate(int value) {
        // MTA-FILL
    }

    public void getTransition(Context context, int value) {
        // MTA-FILL
    }

    public void getWordAnim(int value) {
        // MTA-FILL
    }
}
