package com.dalrivio.deluxe.multitrack.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.ImageManager;
import com.dalrivio.deluxe.multitrack.adapter.MediaListAdapter;
import com.dalrivio.deluxe.multitrack.adapter.MediaListAdapters;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.model.ImageItem;

import java.util.ArrayList;

/**
 * The gallery under the picture-in-picture panel: the device's videos or photos in a grid; the
 * first cell opens the full picker. A pick goes to the {@link IGalleryCallBack}.
 */
public class GalleryFragment extends BaseFragment {
    /**
     * Rebuilt on every load. Index 0 is always the placeholder cell, so real media start at 1.
     */
    private final ArrayList<ImageItem> mItems = new ArrayList<>();
    private boolean mCheckVideo = true;
    private IGalleryCallBack mCallBack;
    private GallerySizeListener mSizeListener;
    private boolean mShowSize;
    private MediaListAdapters mAdapter;
    private GalleryImageFetcher mFetcher;

    public static GalleryFragment newInstance() {
        return new GalleryFragment();
    }

    /**
     * @param video whether the videos (else the photos) are listed
     */
    public void setCheckVideo(boolean video) {
        mCheckVideo = video;
    }

    public void setCallBack(IGalleryCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * @param show whether the size button (which toggles the panel height) is shown
     */
    public void setGallerySizeListener(GallerySizeListener listener, boolean show) {
        mSizeListener = listener;
        mShowSize = show;
    }

    public void onVideoClick() {
        // Before the view exists loadMedias() returns early, but the mode is kept and used when
        // the view is created.
        mCheckVideo = true;
        loadMedias();
    }

    public void onPhotoClick() {
        mCheckVideo = false;
        loadMedias();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (mShowSize) {
            Button size = new Button(context);
            size.setText("Size");
            size.setOnClickListener(v -> {
                if (mSizeListener != null) {
                    mSizeListener.onSize();
                }
            });
            root.addView(size);
        }
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // Cells are a quarter of the screen width to match the 4-column grid, e.g. 1080 px wide
        // gives 270 x 270 thumbnails.
        int size = context.getResources().getDisplayMetrics().widthPixels / 4;
        mFetcher = new GalleryImageFetcher(context, size, size);
        mAdapter = new MediaListAdapters(context, mFetcher, true);
        mAdapter.setListener(new MediaListAdapter.ClickListener() {
            @Override
            public void onAdd(int position, boolean exempt) {
                if (mCallBack == null) {
                    return;
                }
                // Position 0 is the placeholder, so it is reported as null, which the callback
                // takes as "open the full picker".
                ImageItem item = position == 0 ? null : mAdapter.getItem(position);
                if (mCheckVideo) {
                    mCallBack.onVideo(item);
                } else {
                    mCallBack.onPhoto(item);
                }
            }

            @Override
            public void onLongView(int position, android.view.MotionEvent event) {
            }
        });
        recyclerView.setAdapter(mAdapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mRoot = root;
        loadMedias();
        return mRoot;
    }

    private void loadMedias() {
        Activity activity = getActivity();
        // Returns until the fragment is attached and the view exists. The chosen mode still stays
        // in mCheckVideo.
        if (activity == null || mAdapter == null) {
            return;
        }
        if (mCallBack != null) {
            // Fired on every load, including the first one from onCreateView, so the host's tab
            // always follows mCheckVideo.
            mCallBack.onRGCheck(mCheckVideo);
        }
        mItems.clear();
        // The first cell stands for "more": it opens the full picker.
        mItems.add(new ImageItem(null));
        ImageManager.ImageListParam param = mCheckVideo ? ImageManager.allVideos(true, true) : ImageManager.allPhotos(true, true);
        IImageList list = ImageManager.makeImageList(activity.getContentResolver(), param);
        if (list != null) {
            for (int i = 0; i < list.getCount(); i++) {
                IImage image = list.getImageAt(i);
                // Entries that are null, invalid or without a data path are skipped.
                if (image != null && image.isValid() && !TextUtils.isEmpty(image.getDataPath())) {
                    mItems.add(new ImageItem(image));
                }
            }
            // The image list is closed only after all entries are read.
            list.close();
        }
        mAdapter.addAll(mItems);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mFetcher != null) {
            // The thumbnail cache goes with the view; a new fetcher is made in the next
            // onCreateView.
            mFetcher.cleanUpCache();
        }
    }

    public interface GallerySizeListener {
        void onSize();
    }

    public interface IGalleryCallBack {
        /**
         * @param imageItem the picked video, or null for the full picker
         */
        void onVideo(ImageItem imageItem);

        /**
         * @param imageItem the picked photo, or null for the full picker
         */
        void onPhoto(ImageItem imageItem);

        /**
         * @param isVideo whether the listed media are videos; the host checks its matching tab
         */
        void onRGCheck(boolean isVideo);
    }
}
