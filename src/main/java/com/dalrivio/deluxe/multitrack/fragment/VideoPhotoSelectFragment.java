/*
 * Lists the device's images and videos, for the whole gallery or one bucket, in a four-column grid
 * where the user picks media. loadMedias records the bucket id and runs getMediaList on the album
 * thread pool, which fills mVideoPhotos through refreshGridViewData. MSG_NOTIFY messages on the
 * main-looper handler then hand that list to the adapter and switch between the progress bar, the
 * grid and the empty view. mMediaLoading is shared by the worker and the UI thread: it admits one
 * scan at a time, and clearing it in onPause, onBackPressed or onDestroyView stops the running
 * scan. mPausedLoading and mDirId let onResume repeat a scan that a pause cut short.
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

public class VideoPhotoSelectFragment extends BaseV4Fragment {
    /**
     * Thumbnail loader handed to the adapter; it stays null when onCreate ran without an activity,
     * and then refreshGridViewData adds nothing, so the grid stays empty.
     */
    private GalleryImageFetcher mGifVideoThumbnail;
    /**
     * 相册中所有内容，包含图片、视频
     */
    private ArrayList<ImageItem> mVideoPhotos = new ArrayList<>();
    private RecyclerView rvVideosSelector;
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
     * Media list of the current scan; getMediaList closes any earlier one before opening the next.
     */
    private IImageList mIlVideos;
    private MediaListAdapters mAdapter;
    private RelativeLayout mRlNos;
    private IMediaSelector mMediaSelector;
    private MediaListAdapter.IAdapterListener mIAdapterListener;
    private IStateCallBack mStateCallBack;
    private final int MSG_NOTIFY = 106;
    /**
     * Runs on the main looper, so results posted by the worker thread reach the views on the UI
     * thread. Each MSG_NOTIFY redraws from the whole current list, so senders drop any pending one
     * first and only the newest state is drawn.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NOTIFY:
                    findViewById(R.id.pbProgress).setVisibility(View.GONE);
                    // The progress bar is hidden either way; an empty list shows the empty view
                    // instead of the grid.
                    if (mVideoPhotos.size() > 0) {
                        if (mAdapter != null) {
                            // Hands over the whole list each time, so after an early notify the
                            // adapter receives the earlier items again with the rest. Copied under
                            // the list's lock, as the worker may still be adding to it.
                            synchronized (mVideoPhotos) {
                                mAdapter.addAll(mVideoPhotos);
                            }
                            mRlNos.setVisibility(View.GONE);
                        }
                    } else {
                        mRlNos.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Runs on a worker thread. The check-and-set under this fragment's lock lets one scan run at a
     * time: a call made while another scan runs returns at once, and loadMedias's runnable then
     * only sends a notify for the list that other scan is building.
     */
    private void getMediaList(String id) {
        synchronized (this) {
            if (mMediaLoading) {
                return;
            }
            mMediaLoading = true;
        }
        // Cleared before the new list is opened, so a rescan never appends to old results.
        synchronized (mVideoPhotos) {
            mVideoPhotos.clear();
        }
        if (mIlVideos != null) {
            mIlVideos.close();
            mIlVideos = null;
        }

        // Both flags of allMedia are passed true; a non-empty id narrows the query to that bucket,
        // while a null or empty id keeps the whole gallery.
        ImageManager.ImageListParam param = ImageManager.allMedia(true, true);
        if (!TextUtils.isEmpty(id)) {
            param.mBucketId = id;
        }

        // Without an activity mIlVideos stays null, so no items are read and only the notifies
        // run.
        Activity activity = getActivity();
        if (activity != null) {
            mIlVideos = ImageManager.makeImageList(activity.getContentResolver(), param);
        }
        if (mIlVideos != null) {
            refreshGridViewData();
            mIlVideos.close();
        }

        // Skipped when the scan was cancelled midway; loadMedias still sends one notify
        // afterwards, which shows the partial list.
        if (mMediaLoading) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_NOTIFY);
                mHandler.sendEmptyMessage(MSG_NOTIFY);
            }
        }
        // Cleared under the same lock as the check above, so the next loadMedias can start a scan.
        synchronized (this) {
            mMediaLoading = false;
        }
    }

    private void initImageFetcher() {
        if (getActivity() == null) {
            return;
        }
        // Memory cache sized by a 0.15 fraction under the "video_thumbnails" name, the same name
        // VideoSelectFragment uses with 0.1.
        final ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "video_thumbnails");
        cacheParams.setMemCacheSizePercent(0.15f);

        // Thumbnails are decoded at the grid item size taken from the dimension resources.
        mGifVideoThumbnail = new GalleryImageFetcher(getActivity(), getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height));
        mGifVideoThumbnail.setLoadingImage(magicvideo.videoeditor.videomaker.videocollage.R.drawable.aeb);
        mGifVideoThumbnail.addImageCache(getActivity(), cacheParams);
    }

    /**
     * Reads the list opened by getMediaList into mVideoPhotos, checking mMediaLoading before each
     * item so a cancel takes effect within one item.
     */
    private void refreshGridViewData() {
        if (mGifVideoThumbnail == null) {
            return;
        }
        // Turns early exit back off for thumbnail work, in case onPause switched it on.
        mGifVideoThumbnail.setExitTasksEarly(false);
        int total = mIlVideos.getCount();
        IImage image;
        for (int i = 0; i < total; i++) {
            if (!mMediaLoading)
                break;
            image = null;
            // A failing read skips only that item instead of ending the scan.
            try {
                image = mIlVideos.getImageAt(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Images pass with a non-empty path and a valid state; videos must also have a
            // duration of at least 1500 and a path not ending in .wmv. For example, a video of
            // duration 1499 is dropped and one of 1500 is kept.
            if (image == null || TextUtils.isEmpty(image.getDataPath()) || !image.isValid()
                    || (image instanceof IVideo && (((IVideo) image).getDuration() < 1500 || image.getDataPath().endsWith(".wmv"))))
                continue;
            // Locked because the UI thread copies this list in the handler and in onStart while
            // the scan may still be adding.
            synchronized (mVideoPhotos) {
                mVideoPhotos.add(new ImageItem(image));
            }
            // The early notify is keyed to list index 80, not to the number of items kept: it
            // fires only if the entry at index 80 passed the filters. If that entry is a short
            // video, the first paint waits for the end of the scan.
            if (i == 80) {
                //提前刷新已加载的部分
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_NOTIFY);
                    mHandler.sendEmptyMessage(MSG_NOTIFY);
                }
            }
        }
    }

    public void loadMedias() {
        loadMedias(null);
    }

    /**
     * 取消当前进行的加载界面进行
     */
    public void cancelLoadPhotos() {
        // Only clears the flag; the running worker sees it before its next item and stops adding.
        mMediaLoading = false;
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
        mPageName = getString(R.string.select_media_title_all);
        initImageFetcher();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.wd, container, false);
        rvVideosSelector = $(magicvideo.videoeditor.videomaker.videocollage.R.id.ayg);
        // Four-column vertical grid.
        rvVideosSelector.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        mRlNos = $(R.id.rlNoVideos);
        // The third argument is true here, while VideoSelectFragment passes the host's
        // isHideText().
        mAdapter = new MediaListAdapters(getActivity(), mGifVideoThumbnail, true);
        mAdapter.setIAdapterListener(((MediaListAdapter.IAdapterListener) getActivity()));
        // Adapter positions are turned into items before they reach the host's listener.
        mAdapter.setListener(new MediaListAdapter.ClickListener() {
            @Override
            public void onAdd(int position, boolean exempt) {
                mIAdapterListener.onAdd(mAdapter.getItem(position), exempt);
            }

            @Override
            public void onLongView(int position, MotionEvent motionEvent) {
                mIAdapterListener.onLongView(mAdapter.getItem(position), motionEvent);
            }
        });
        rvVideosSelector.setAdapter(mAdapter);
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        // Nulled so the worker, which checks for null, posts no more messages after destruction.
        mHandler = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMediaLoading = false;
        // Drops pending notifies, which would otherwise reach views that no longer exist.
        mHandler.removeMessages(MSG_NOTIFY);
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onIImageItemClick(int position) {
        // With append mode on and text not hidden, position 0 opens the text-picture screen with
        // request code 105 instead of selecting media.
        if (position == 0 && mIAdapterListener.isAppend() && !mStateCallBack.isHideText()) {
            ExtPhotoActivity.onTextPic(getActivity(), 105);
            return;
        }

        if (mAdapter.getCount() <= 0)
            return;

        ImageItem item = mAdapter.getItem(position);
        // The toggle is made before asking the selector. A result of 0 redraws the grid, 2 undoes
        // the toggle and 1 calls onImport; the count is refreshed in every case that gets this
        // far.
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
        // Records whether a scan was running before cancelling it, so onResume knows to repeat it.
        mPausedLoading = mMediaLoading;
        cancelLoadPhotos();
        // While the page is hidden, thumbnail tasks exit early and the cache is flushed; onResume
        // turns early exit off again.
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
        // A scan that onPause cancelled left only part of the list: it is done again.
        if (mPausedLoading) {
            mPausedLoading = false;
            loadMedias(mDirId);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reuses an earlier scan when returning. An empty album is rescanned on every start, unless
        // onResume is about to start again a scan that onPause cancelled.
        if (mVideoPhotos.size() > 0) {
            // Locked because a worker started earlier may still be filling the list.
            synchronized (mVideoPhotos) {
                mAdapter.addAll(mVideoPhotos);
            }
        } else if (!mPausedLoading) {
            loadMedias();
        }
    }

    /**
     * Always reloads the whole gallery, whichever bucket setDirectory chose.
     */
    public void refresh() {
        loadMedias(null);
    }

    public void resetAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setDirectory(final String id) {
        if (mHandler != null)
            mHandler.removeMessages(MSG_NOTIFY);
        loadMedias(id);
    }

    /**
     * 加载所有的视频和图片
     *
     * @param id 目录id，为空时加载全部
     */
    private void loadMedias(String id) {
        // Stored before the task is queued, so onResume repeats the latest request even if this
        // one was cut short.
        mDirId = id;
        AlbumThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Sends one more notify after getMediaList, whether the scan finished, was
                // cancelled, or returned early because another scan held the flag.
                getMediaList(id);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_NOTIFY);
                }
            }
        });
    }

}
