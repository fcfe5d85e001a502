package com.dalrivio.publik.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.model.StyleInfo;

import java.util.ArrayList;

/**
 * A category's list of downloadable styles: the sticker style list under the name the style
 * selection page uses.
 */
public class StyleAdapter extends StickerDataAdapter {
    private RecyclerView mListView;

    /**
     * isCustomApi is passed unchanged to StickerDataAdapter.
     */
    public StyleAdapter(Context context, boolean isCustomApi) {
        super(context, isCustomApi);
    }

    /**
     * Replaces the list and checks checkId (-1: none).
     */
    public void addAll(ArrayList<StyleInfo> list, int checkId) {
        // Delegates to addStyles, which this page calls under the name addAll.
        addStyles(list, checkId);
    }

    /**
     * The list that shows this adapter.
     */
    public void setListview(RecyclerView listView) {
        mListView = listView;
    }
}
