/*
 * Lists only the gallery's videos, for the whole gallery or one bucket, in a four-column selection
 * grid. loadMedias records the bucket id and runs rebakeVideos on the album thread pool; that
 * method opens the video list and lets refreshGridViewData fill mVideos. MSG_NOTIFY on the
 * main-looper handler hands mVideos to the adapter and shows the empty view while the adapter
 * holds no items. mMediaLoading is shared by the worker and the UI thread: it admits one scan at a
 * time and stops the scan when onPause, onBackPressed or onDestroyView clears it. A cancelled scan
 * discards its partial list, and onResume uses mPausedLoading and mDirId to run it again.
 */
package com.dalrivio.deluxe.multitrack.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.gallery.ImageManager;
import com.dalrivio.deluxe.multitrack.activity.ExtPhotoActivity;
import com.dalrivio.deluxe.multitrack.adapter.MediaListAdapter;
import com.dalrivio.deluxe.multitrack.adapter.MediaListAdapters;
import com.dalrivio.deluxe.multitrack.base.BaseV4Fragment;
import com.dalrivio.deluxe.multitrack.listener.IMediaSelector;
import com.dalrivio.deluxe.multitrack.listener.IStateCallBack;
import com.dalrivio.deluxe.multitrack.model.ImageItem;
import com.dalrivio.deluxe.multitrack.utils.AlbumThreadPoolUtils;
import com.dalrivio.lite.R;

import java.util.ArrayList;

public class VideoSelectFragment extends BaseV4Fragment {
    /**
     * Thumbnail loader; it stays null if onCreate ran without an activity, and then rebakeVideos
     * returns before scanning.
     */
    private GalleryImageFetcher mGifVideoThumbnail;
    private ArrayList<ImageItem> mVideos = new ArrayList<>();
    private RecyclerView mVideosSelector;
    /**
     * 控制是否加载完成
     */
    private boolean mMediaLoading = false;
    /**
     * Set when onPause cancels a running scan, so that onResume starts it again.
     */
    private boolean mPausedLoading = false;
    /**
     * Bucket id of the last load asked for (null for the whole gallery), the one onResume starts
     * again.
     */
    private String mDirId;

    /**
     * Bucket chosen through setDirectory and replayed by refresh; rebakeVideos sets it back to
     * empty when each scan starts.
     */
    private String tmpDirId = "";
    private IImageList mIlVideos;
    private MediaListAdapters mAdapter;
    private RelativeLayout mRlNoVideos;
    private IMediaSelector mMediaSelector;
    private IStateCallBack mStateCallBack;
    private MediaListAdapter.IAdapterListener mIAdapterListener;
    private final int MSG_NOTIFY = 206;
    /**
     * Main-looper handler, so results from the worker reach the views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NOTIFY:
                    // The adapter gets the whole list under the list's lock before the activity
                    // check, which guards only the view lookups below.
                    synchronized (mVideos) {
                        mAdapter.addAll(mVideos);
                    }
                    // View lookups are skipped once the host activity is gone or destroyed.
                    if (getActivity() == null || getActivity().isDestroyed())
                        break;
                    findViewById(R.id.pbProgress).setVisibility(View.GONE);
                    // Decided by the adapter's count rather than by the size of mVideos.
                    mRlNoVideos.setVisibility(mAdapter.getCount() <= 0 ? View.VISIBLE : View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    private void initImageFetcher() {
        if (getActivity() == null) {
            return;
        }

        final ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "video_thumbnails");
        // Memory cache sized by a 0.1 fraction under the same cache name as
        // VideoPhotoSelectFragment, which uses 0.15.
        cacheParams.setMemCacheSizePercent(0.1f);

        mGifVideoThumbnail = new GalleryImageFetcher(getActivity(), getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height));
        mGifVideoThumbnail.setLoadingImage(magicvideo.videoeditor.videomaker.videocollage.R.drawable.aeb);
        mGifVideoThumbnail.addImageCache(getActivity(), cacheParams);
    }

    /**
     * Runs on a worker thread. The fetcher check comes before the lock, so without a fetcher no
     * scan starts and no notify is sent. The check-and-set then lets one scan run at a time; a
     * call made while another runs is dropped and sends no notify of its own.
     */
    private void rebakeVideos(String id) {
        if (mGifVideoThumbnail == null) {
            return;
        }
        synchronized (this) {
            if (mMediaLoading) {
                return;
            }
            mMediaLoading = true;
        }
        if (mIlVideos != null) {
            mIlVideos.close();
            mIlVideos = null;
        }
        // Because this is cleared at each scan start, a refresh() made after that point reloads
        // the whole gallery.
        tmpDirId = "";
        // Both flags of allVideos are passed true; a non-empty id narrows the query to that
        // bucket.
        ImageManager.ImageListParam param = ImageManager.allVideos(true, true);

        if (!TextUtils.isEmpty(id)) {
            param.mBucketId = id;
        }

        Activity activity = getActivity();
        if (activity != null) {
            mIlVideos = ImageManager.makeImageList(activity.getContentResolver(), param);
        }
        // With no activity mIlVideos stays null: nothing is read, mVideos is left as it was and no
        // notify is sent.
        if (mIlVideos != null) {
            refreshGridViewData();
            if (mIlVideos != null)
                mIlVideos.close();
        }

        // Cleared under the same lock as the check, so the next loadMedias can scan.
        synchronized (this) {
            mMediaLoading = false;
        }
    }

    /**
     * Clears mVideos and refills it from mIlVideos, checking mMediaLoading before each item so a
     * cancel stops the scan within one item.
     */
    private void refreshGridViewData() {
        if (mGifVideoThumbnail == null || mIlVideos == null) {
            return;
        }
        synchronized (mVideos) {
            mVideos.clear();
        }
        // Turns early exit back off for thumbnail work, in case onPause switched it on.
        mGifVideoThumbnail.setExitTasksEarly(false);

        int total = mIlVideos.getCount();
        IImage image;
        for (int i = 0; i < total; i++) {
            if (!mMediaLoading) {
                break;
            }
            image = null;
            // A failing read skips only that item.
            try {
                image = mIlVideos.getImageAt(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every entry is cast to IVideo because the list comes from allVideos. An entry is
            // kept only with a path, a valid state, a positive id, a duration of at least 1500 and
            // no .wmv ending; for example, a duration of 1200 is dropped.
            if (image == null || TextUtils.isEmpty(image.getDataPath()) || !image.isValid() || image.getId() <= 0
                    || ((IVideo) image).getDuration() < 1500 || image.getDataPath().endsWith(".wmv"))
                continue;
            // Locked because the handler and onStart read the list on the UI thread.
            synchronized (mVideos) {
                mVideos.add(new ImageItem(image));
            }
            // Keyed to list index 80, not to the number of items kept, so there is no early paint
            // when the entry at index 80 was filtered out.
            if (i == 80) {
                //提前刷新已加载的部分
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_NOTIFY);
                    mHandler.sendEmptyMessage(MSG_NOTIFY);
                }
            }
        }
        // A cancelled scan sends no final notify, and loadMedias adds none. Its partial list is
        // discarded so the next start, or the resume after the pause that cancelled it, rescans.
        if (mMediaLoading) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_NOTIFY);
                mHandler.sendEmptyMessage(MSG_NOTIFY);
            }
        } else {
            synchronized (mVideos) {
                mVideos.clear();
            }
        }
    }

    public void loadMedias() {
        loadMedias(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement all three interfaces, or these casts throw
        // ClassCastException.
        this.mMediaSelector = (IMediaSelector) context;
        this.mStateCallBack = (IStateCallBack) context;
        this.mIAdapterListener = (MediaListAdapter.IAdapterListener) context;
    }

    public void onBackPressed() {
        cancelLoadPhotos();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = getString(R.string.select_media_title_video);
        initImageFetcher();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.wf, container, false);
        mVideosSelector = $(magicvideo.videoeditor.videomaker.videocollage.R.id.ayg);
        mRlNoVideos = $(R.id.rlNoVideos);
        mVideosSelector.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));

        // Relies on mStateCallBack having been set in onAttach, which the framework runs before
        // onCreateView.
        mAdapter = new MediaListAdapters(getActivity(), mGifVideoThumbnail, mStateCallBack.isHideText());
        mAdapter.setIAdapterListener(((MediaListAdapter.IAdapterListener) getActivity()));
        mAdapter.setListener(new MediaListAdapter.ClickListener() {
            @Override
            public void onAdd(int position, boolean exempt) {

                // With append mode on and text not hidden, a tap at position 0 opens the
                // text-picture screen with request code 105 instead of adding an item.
                if (position == 0 && mIAdapterListener.isAppend() && !mStateCallBack.isHideText()) {
                    ExtPhotoActivity.onTextPic(getActivity(), 105);
                    return;
                }
                mIAdapterListener.onAdd(mAdapter.getItem(position), exempt);
            }

            @Override
            public void onLongView(int position, MotionEvent motionEvent) {
                mIAdapterListener.onLongView(mAdapter.getItem(position), motionEvent);
            }
        });
        mVideosSelector.setAdapter(mAdapter);
        return mRoot;
    }

    @Override
    public void onDestroy() {
        // Releases the open list, the adapter and the thumbnail cache before super.onDestroy().
        if (mIlVideos != null) {
            mIlVideos.close();
            mIlVideos = null;
        }
        if (mAdapter != null) {
            mAdapter.recycle();
        }
        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.cleanUpCache();
            mGifVideoThumbnail = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a running scan at its next item, and that scan then discards its partial list.
        mMediaLoading = false;
    }

    public void onIImageItemClick(int position) {
        // Same position-0 rule as the grid's onAdd. The toggle is made first: a selector result of
        // 0 redraws, 2 undoes it and 1 calls onImport, and the count is refreshed whenever an item
        // was reached.
        if (position == 0 && mIAdapterListener.isAppend() && !mStateCallBack.isHideText()) {
            ExtPhotoActivity.onTextPic(getActivity(), 105);
            return;
        }

        if (mAdapter.getCount() <= 0) {
            return;
        }

        ImageItem item = mAdapter.getItem(position);
        item.selected = !item.selected;
        int ret = mMediaSelector.addMediaItem(item);
        if (ret == 0) {
            mAdapter.notifyDataSetChanged();
        } else if (ret == 2) {
            item.selected = !item.selected;
        } else if (ret == 1) {
            mMediaSelector.onImport();
        }
        mMediaSelector.onRefreshCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records whether a scan was running before cancelling it, so onResume can repeat it.
        mPausedLoading = mMediaLoading;
        cancelLoadPhotos();

        // While the page is hidden, thumbnail tasks exit early and the cache is flushed; onResume
        // switches early exit off.
        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.setPauseWork(false);
            mGifVideoThumbnail.setExitTasksEarly(true);
            mGifVideoThumbnail.flushCache();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.setExitTasksEarly(false);
        }
        // A scan that onPause cancelled discarded its partial list: it is done again.
        if (mPausedLoading) {
            mPausedLoading = false;
            loadMedias(mDirId);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reuses the earlier scan. An empty result triggers a rescan on every start, unless
        // onResume is about to start again a scan that onPause cancelled.
        synchronized (mVideos) {
            if (mVideos.size() > 0) {
                mAdapter.addAll(mVideos);
            } else if (!mPausedLoading) {
                loadMedias();
            }
        }
    }

    public void refresh() {
        // Repeats the setDirectory bucket only while tmpDirId is non-empty, which lasts until
        // rebakeVideos starts; otherwise it reloads the whole gallery.
        if (!TextUtils.isEmpty(tmpDirId)) {
            setDirectory(tmpDirId);
        } else {
            loadMedias();
        }
    }

    public void resetAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setDirectory(String id) {
        this.tmpDirId = id;
        loadMedias(id);
    }

    /**
     * 取消当前进行的加载界面进行
     */
    public void cancelLoadPhotos() {
        // Only clears the flag; the worker sees it before its next item, stops and clears mVideos.
        mMediaLoading = false;
    }

    /**
     * 加载所有的视频
     */
    public void loadMedias(final String id) {
        // Stored before queueing so onResume repeats the latest request. No notify is sent here;
        // rebakeVideos sends one only for a scan that runs to the end, besides the early one at
        // index 80.
        mDirId = id;
        AlbumThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                rebakeVideos(id);
            }
        });
    }
}
