package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;

import com.bumptech.glide.RequestManager;

/**
 * The page styles of the book template: image styles downloaded on demand.
 */
public class BooksStyleAdapter extends ImageAdapter {

    /**
     * This adds nothing to ImageAdapter. The check, download and binding rules all live there.
     */
    public BooksStyleAdapter(Context context, RequestManager requestManager) {
        super(context, requestManager);
    }
}
