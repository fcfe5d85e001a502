/*
 * Shows the device's videos in a three-column grid so one can be picked as a music source. onStart
 * fills the grid either from the cached mVideos list or, when that is empty, by querying all
 * videos through ImageManager; only entries with a positive id, a non-empty path and a duration of
 * at least 1500 are kept. Tapping an item through the ClickListener opens TrimMediaActivity, while
 * the IAdapterListener onAdd sends a local "item_add" broadcast carrying an AudioMusicInfo built
 * from the video. Thumbnails come from a GalleryImageFetcher created in onCreate, which must exist
 * before onCreateView builds the adapter around it.
 */
package com.dalrivio.publik.fragment.select;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.dalrivio.publik.R;
import com.dalrivio.publik.TrimMediaActivity;
import com.dalrivio.publik.adapter.MediaSelectAdapter;
import com.dalrivio.publik.adapter.MusicDetailsAdapter;
import com.dalrivio.deluxe.multitrack.base.BaseV4Fragment;
import com.dalrivio.publik.model.AudioMusicInfo;
import com.dalrivio.deluxe.multitrack.model.ImageItem;
import com.dalrivio.deluxe.multitrack.ui.ExtProgressDialog;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;

import app.support.analytics.events.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @brief 本地视频列表，选取视频作为音乐
 */
public class LocalVideoMusicFragment extends BaseV4Fragment implements MediaSelectAdapter.IAdapterListener {

    /**
     * Request code passed to TrimMediaActivity.onMusictTrim when an item is tapped.
     */
    public static final int REQUEST_IMPORT_TRIM = 300;//记录裁剪信息，去跳转页面
    private static final String TAG = "LocalVideoMusicFragment";

    private RecyclerView mRecyclerView;
    private RelativeLayout mRlNoVideos;

    //视频缩略图MiniThumbMagic图片缓存类
    private GalleryImageFetcher mGifVideoThumbnail;

    private MediaSelectAdapter mAdapter;

    private IImageList mIlVideos;
    /**
     * Filtered videos from the last query, kept across onStart calls so the grid can be refilled
     * without querying again.
     */
    private final ArrayList<ImageItem> mVideos = new ArrayList<>();

    /**
     * Main-thread handler; refreshGridViewData posts GETVIDEO_NO to it to toggle the empty view.
     */
    private Handler mHandler;

    private final int GETVIDEO_NO = 6;

    /**
     * Bucket keys collected by rebakeVideos when collectPath is true; each call appends to it and
     * nothing here clears it.
     */
    private final ArrayList<String> mBucketIdList = new ArrayList<>();

    private ExtProgressDialog mPdMediaScanning;

    public LocalVideoMusicFragment() {

        // Created in the constructor, before the fragment has a view, so handleMessage checks that
        // the activity exists and is not destroyed before touching mRlNoVideos; @TargetApi(17)
        // matches Activity.isDestroyed, which needs API level 17.
        mHandler = new Handler(Looper.getMainLooper()) {
            @TargetApi(17)
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case GETVIDEO_NO:
                        if (getActivity() != null
                                && !getActivity().isDestroyed()) {
                            // The empty view shows only when the adapter holds no items after a
                            // refresh.
                            mRlNoVideos.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE
                                    : View.VISIBLE);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Must run before onCreateView, which hands mGifVideoThumbnail to the adapter; thumbnails are
     * sized to the grid item dimensions and cached under "video_thumbnails".
     */
    private void initImageFetcher() {

        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                getActivity(), "video_thumbnails");
        cacheParams.setMemCacheSizePercent(0.1f); // Set memory cache to 10% of
        // app memory

        mGifVideoThumbnail = new GalleryImageFetcher(getActivity(),
                getResources().getDimensionPixelSize(
                        R.dimen.video_list_grid_item_width),
                getResources().getDimensionPixelSize(
                        R.dimen.video_list_grid_item_height));// 加载中的图片
        mGifVideoThumbnail.setLoadingImage(null);
        mGifVideoThumbnail.addImageCache(getActivity(),
                cacheParams);
    }

    /**
     * 加载本地视频列表
     */
    private void loadMedias() {

        rebakeVideos(false, false, true);
    }

    /**
     * Records the tapped video's display name and MIME type, then opens the trim screen; an
     * InvalidArgumentException from MediaObject is printed and the tap does nothing more.
     */
    private void onIImageItemClick(ImageItem item) {
        EventTracker tracker = EventTracker.getInstance();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("display_name", item.image.getDisplayName());
        hashMap.put("mime_type", item.image.getMimeType());
        tracker.trackEvent("click_local_video_image", hashMap);

        try {
            MediaObject movie = new MediaObject(getContext(), item.image.getDataPath());
            TrimMediaActivity.onMusictTrim(getContext(), movie, LocalVideoMusicFragment.REQUEST_IMPORT_TRIM);
        } catch (InvalidArgumentException ex) {
            ex.printStackTrace();

        }
    }

    /**
     * 重新加载全部视频列表
     *
     * @param showPd      是否显示扫描进度框
     * @param collectPath 是否收集视频所在目录
     */
    private void rebakeVideos(final boolean byOrder,
                              boolean showPd, boolean collectPath) {

        // The previous list and progress dialog are released first, so each call starts with
        // neither open.
        if (mIlVideos != null) {
            mIlVideos.close();
            mIlVideos = null;
        }
        if (mPdMediaScanning != null) {
            mPdMediaScanning.cancel();
            mPdMediaScanning = null;
        }
        if (showPd) {
            mPdMediaScanning = SysAlertDialog.showProgressDialog(getActivity(),
                    getResources().getString(R.string.wait),
                    true, true, null);
        }
        ArrayList<String> bukcetNames = new ArrayList<>();
        // The first flag passed to allVideos is true only when both byOrder and showPd are false,
        // which is the case for the call from loadMedias.
        ImageManager.ImageListParam param = ImageManager
                .allVideos(!byOrder && !showPd, true);
        mIlVideos = ImageManager.makeImageList(getActivity().getContentResolver(),
                param);

        if (mIlVideos != null) {
            HashMap<String, String> buckets = mIlVideos.getBucketIds();
            for (Map.Entry<String, String> bucket : buckets.entrySet()) {
                String key = bucket.getKey();
                if (key == null) {
                    continue;
                }
                if (collectPath) {
                    mBucketIdList.add(key);
                    String value = buckets.get(key);
                    bukcetNames.add(value);
                }
            }

            // The grid is filled while the list is still open, since refreshGridViewData reads
            // each image from it; the list is closed only afterwards.
            refreshGridViewData(true);

            mIlVideos.close();
        }

    }

    private void refreshGridViewData(boolean show) {
        if (show) {
            SysAlertDialog.showLoadingDialog(getActivity(), R.string.isloading);
        }
        mVideos.clear();
        // Thumbnail tasks are told to exit early while the list is rebuilt and released again
        // afterwards, also on the early return when there is no list.
        mGifVideoThumbnail.setExitTasksEarly(true);
        IImage image;
        if (mIlVideos == null) {
            mGifVideoThumbnail.setExitTasksEarly(false);
            return;
        }
        for (int i = 0; i < mIlVideos.getCount(); i++) {
            image = null;
            // An image that throws while being read is printed and then skipped like a null one.
            try {
                image = mIlVideos.getImageAt(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (image == null) {
                continue;
            }
            if (TextUtils.isEmpty(image.getDataPath())) {
                continue;
            }

            // Only entries with a positive id and a duration of at least 1500, as
            // IVideo.getDuration returns it, reach the grid; the cast expects every entry of the
            // video list to be an IVideo.
            if (image.getId() > 0
                    && ((IVideo) image).getDuration() >= 1500) {
                mVideos.add(new ImageItem(image));
            }
        }
        mAdapter.addAll(mVideos);
        mGifVideoThumbnail.setExitTasksEarly(false);
        if (show) {
            SysAlertDialog.cancelLoadingDialog();
        }
        // Posted last, so the empty view reflects the items just added.
        mHandler.sendEmptyMessage(GETVIDEO_NO);
    }

    /**
     * Converts the video into an AudioMusicInfo and broadcasts it as "item_add" with the
     * LOCAL_VIDEO_MUSIC type. The name is the path after its last slash, so "/storage/clips/a.mp4"
     * gives "a.mp4", and a path without a slash is used whole because lastIndexOf returns -1. Trim
     * start, trim end and length pass through Utils.s2ms.
     */
    @Override
    public void onAdd(ImageItem item) {
        try {
            MediaObject mediaObject = new MediaObject(getContext(), item.image.getDataPath());
            String mediaPath = mediaObject.getMediaPath();
            String name = mediaPath.substring(mediaPath.lastIndexOf("/") + 1);
            AudioMusicInfo info = new AudioMusicInfo(mediaPath, name, Utils.s2ms(mediaObject.getTrimStart()),
                    Utils.s2ms(mediaObject.getTrimEnd()), Utils.s2ms(mediaObject.getIntrinsicDuration()));
            Intent intent = new Intent("item_add");
            intent.putExtra("content_audio", info);
            intent.putExtra("content_type", MusicDetailsAdapter.TreeNode.Type.LOCAL_VIDEO_MUSIC);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } catch (InvalidArgumentException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImageFetcher();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.th_view_video_select_layout, container,
                false);

        mRlNoVideos = $(R.id.rlNoVideos);

        mAdapter = new MediaSelectAdapter(getActivity(), mGifVideoThumbnail, true);
        mAdapter.setIAdapterListener(this);
        // This listener's onAdd opens the trim screen, unlike the fragment's own onAdd, which
        // broadcasts.
        mAdapter.setListener(new MediaSelectAdapter.ClickListener() {
            @Override
            public void onRemove(ImageItem item) {

            }

            @Override
            public void onAdd(ImageItem item) {
                onIImageItemClick(item);
            }
        });

        mRecyclerView = $(R.id.recycler_view_select_item);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Thumbnail loading pauses while a fling settles and resumes in the idle and
                // dragging states.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    //滑动停止的时候加载
                    mGifVideoThumbnail.setPauseWork(true);
                } else {
                    mGifVideoThumbnail.setPauseWork(false);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        return mRoot;
    }

    @Override
    public void onDestroy() {
        // The list is closed, the adapter recycled and detached, and only then is the fetcher's
        // cache cleaned and the fetcher dropped.
        if (mIlVideos != null) {
            mIlVideos.close();
            mIlVideos = null;
        }
        if (null != mAdapter) {
            mAdapter.recycle();
        }
        mRecyclerView.setAdapter(null);

        mGifVideoThumbnail.cleanUpCache();
        mGifVideoThumbnail = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A repeated start reuses mVideos; only an empty list triggers a new query, so a device
        // with no matching videos is queried again on every start.
        if (mVideos.size() > 0) {
            mAdapter.addAll(mVideos);
        } else {
            loadMedias();
        }
    }


    /**
     * These IAdapterListener answers are constants and the edit and remove callbacks are empty, so
     * the adapter gets the same answers for every item.
     */
    @Override
    public boolean isAppend() {
        return false;
    }

    @Override
    public int getNum() {
        return -1;
    }

    @Override
    public void onEdit(int position) {

    }

    @Override
    public void onRemove(ImageItem item) {

    }

    @Override
    public boolean isReplaceLayer() {
        return false;
    }

    @Override
    public boolean isShowAddBtn() {
        return false;
    }
}
