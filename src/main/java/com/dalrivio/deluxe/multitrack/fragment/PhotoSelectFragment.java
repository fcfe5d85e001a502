package com.dalrivio.deluxe.multitrack.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.ImageManager;
import com.dalrivio.deluxe.multitrack.adapter.MediaListAdapter;
import com.dalrivio.deluxe.multitrack.adapter.MediaListAdapters;
import com.dalrivio.deluxe.multitrack.base.BaseV4Fragment;
import com.dalrivio.deluxe.multitrack.model.ImageItem;

import java.util.ArrayList;

/**
 * Photo-only grid of the tablet picker, optionally limited to one bucket (setDirectory).
 */
public class PhotoSelectFragment extends BaseV4Fragment {
    private final ArrayList<ImageItem> mPhotos = new ArrayList<>();
    private MediaListAdapters mAdapter;
    private MediaListAdapter.IAdapterListener mIAdapterListener;
    private String mDirectoryId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Clicks are forwarded only if the host activity implements the listener; otherwise they
        // are dropped.
        if (context instanceof MediaListAdapter.IAdapterListener) {
            mIAdapterListener = (MediaListAdapter.IAdapterListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
        int size = getResources().getDisplayMetrics().widthPixels / 4;
        mAdapter = new MediaListAdapters(inflater.getContext(), new GalleryImageFetcher(inflater.getContext(), size, size), true);
        // onAttach runs before onCreateView, so the listener is already known here.
        mAdapter.setIAdapterListener(mIAdapterListener);
        mAdapter.setListener(new MediaListAdapter.ClickListener() {
            @Override
            public void onAdd(int position, boolean exempt) {
                if (mIAdapterListener != null) {
                    mIAdapterListener.onAdd(mAdapter.getItem(position), exempt);
                }
            }

            @Override
            public void onLongView(int position, MotionEvent event) {
                if (mIAdapterListener != null) {
                    mIAdapterListener.onLongView(mAdapter.getItem(position), event);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        mRoot = recyclerView;
        // Photos loaded before the view existed are shown now.
        mAdapter.addAll(mPhotos);
        return mRoot;
    }

    /**
     * Loads all photos.
     */
    public void loadMedias() {
        setDirectory(null);
    }

    /**
     * Loads the photos of that bucket (all photos for an empty id).
     */
    public void setDirectory(String id) {
        // Stored before the attach check, so onResume can still load this bucket later.
        mDirectoryId = id;
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        ImageManager.ImageListParam param = ImageManager.allPhotos(true, true);
        // A null or empty id keeps the query on all photos.
        if (!TextUtils.isEmpty(mDirectoryId)) {
            param.mBucketId = mDirectoryId;
        }
        mPhotos.clear();
        IImageList list = ImageManager.makeImageList(activity.getContentResolver(), param);
        if (list != null) {
            for (int i = 0; i < list.getCount(); i++) {
                IImage image = list.getImageAt(i);
                if (image != null && image.isValid() && !TextUtils.isEmpty(image.getDataPath())) {
                    mPhotos.add(new ImageItem(image));
                }
            }
            list.close();
        }
        // Does nothing before the view exists; onCreateView hands mPhotos to the new adapter.
        resetAdapter();
    }

    public void resetAdapter() {
        if (mAdapter != null) {
            mAdapter.addAll(mPhotos);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while the list is empty, e.g. after setDirectory ran before attachment. A
        // bucket with no photos is queried again on every resume.
        if (mPhotos.isEmpty()) {
            setDirectory(mDirectoryId);
        }
    }
}
