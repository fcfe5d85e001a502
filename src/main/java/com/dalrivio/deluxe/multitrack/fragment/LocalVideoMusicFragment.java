/*
 * Shows the device's videos in a four-column grid, filtered to entries with a file path, a
 * positive id and a duration of at least 1500 ms, and lets the user narrow the grid to one folder
 * (bucket) through a dropdown popup. Media-store queries run through mIlVideos, which
 * rebakeVideos, showPopupWindow and the bucket picker each replace, then refreshGridViewData turns
 * into ImageItems for the adapter. The bucket list is built on a thread-pool worker and handed to
 * mHandler on the main thread, which fills the popup and shows it. A tapped video is either passed
 * as a path to an OnVideoMusicListener or opened in the trim screen. Items reported through onAdd
 * are sent as a local "item_add" broadcast.
 */
package com.dalrivio.deluxe.multitrack.fragment;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.activity.TrimMediaActivity;
import com.dalrivio.deluxe.multitrack.adapter.BucketListAdapter;
import com.dalrivio.deluxe.multitrack.adapter.MediaListAdapter;
import com.dalrivio.deluxe.multitrack.adapter.MediaListAdapters;
import com.dalrivio.deluxe.multitrack.base.BaseV4Fragment;
import com.dalrivio.deluxe.multitrack.model.AudioMusicInfo;
import com.dalrivio.deluxe.multitrack.model.ImageItem;
import com.dalrivio.deluxe.multitrack.ui.BucketListView;
import com.dalrivio.deluxe.multitrack.ui.ExtProgressDialog;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class LocalVideoMusicFragment extends BaseV4Fragment implements MediaListAdapter.IAdapterListener {
    /**
     * Request code passed to the trim screen when a video is tapped and no music listener is set.
     */
    public static final int REQUEST_IMPORT_TRIM = 300;
    private RecyclerView mGridVideosSelector;
    /**
     * Uptime of the last popup click that was acted on; showPopupWindow compares against it to
     * drop rapid repeat clicks.
     */
    private long m_lLastClickTime;
    private RelativeLayout mRlNoVideos;
    /**
     * Items kept by the last grid rebuild; onResume reuses them to refill the adapter after the
     * view is recreated, without querying the media store again.
     */
    private ArrayList<ImageItem> mVideos = new ArrayList<ImageItem>();
    /**
     * Current media-store list, shared by the grid rebuild, the popup's background task and the
     * bucket picker; every path that replaces it first closes or overwrites the old one.
     */
    private IImageList mIlVideos;
    /**
     * Runs on the main looper, so messages posted from the bucket-scanning worker and from
     * refreshGridViewData touch views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETVIDEO_NO:
                    // Messages can arrive after the host activity is gone, and touching views then
                    // would fail, so they are dropped.
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }
                    // Shows the "no videos" layout only when the adapter holds no items.
                    mRlNoVideos.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                    break;
                case SHOW_POPUP:
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }
                    // The list holds bucket names from the background scan, in the same order as
                    // mBucketIdList, so a row index maps to the matching id.
                    List<String> strings = (List<String>) msg.obj;
                    mBucketListAdapter.update(strings);
                    // Anchors the dropdown under the view that was clicked, stored in mPopupView
                    // by showPopupWindow.
                    mPopupWindow.showAsDropDown(mPopupView);
                    ivSelectBucket.setImageResource(R.drawable.adi);
                    break;
            }

        }
    };
    /**
     * Message code that refreshes the empty-state view once the grid has been rebuilt.
     */
    private final int GETVIDEO_NO = 6;
    /**
     * Message code carrying the finished bucket-name list that opens the popup.
     */
    private final int SHOW_POPUP = 11;
    private MediaListAdapters mAdapter;
    private BucketListAdapter mBucketListAdapter;
    private GalleryImageFetcher mGifVideoThumbnail;
    /**
     * Bucket ids, index-aligned with the names given to mBucketListAdapter; the popup click
     * handler reads entry position - 1.
     */
    private ArrayList<String> mBucketIdList = new ArrayList<>();
    private PopupWindow mPopupWindow;
    private ImageView ivSelectBucket;
    private View mPopupView;
    private ExtProgressDialog mPdMediaScanning;

    private TextView tvBucketName;

    /**
     * When set, a tapped video's path goes here; when null, the tap opens the trim screen.
     */
    private OnVideoMusicListener mMusicListener;
    public interface OnVideoMusicListener {
        void onAddPath(String path);
    }

    /**
     * Set on the first onResume after a view is created and reset in onDestroyView, so loading
     * happens once per view.
     */
    public boolean isLazyLoaded = false;

    /**
     * Builds the thumbnail loader with square 48 dp images and a cache named "video_thumbnails"
     * limited to 10% of memory; if the fragment has no context yet, no loader is created.
     */
    private void initImageFetcher() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "video_thumbnails");
        cacheParams.setMemCacheSizePercent(0.1f);

        int imageSize = CoreUtils.dip2px(context, 48);

        mGifVideoThumbnail = new GalleryImageFetcher(context, imageSize, imageSize);
        mGifVideoThumbnail.setLoadingImage(null);
        mGifVideoThumbnail.addImageCache(getActivity(), cacheParams);
    }

    private void loadMedias() {
        rebakeVideos(false, false, true);
    }

    /**
     * With no listener, wraps the file in a MediaObject and starts the trim screen; if MediaObject
     * rejects the file, the exception is printed and nothing else happens.
     */
    private void onIImageItemClick(int position){
        ImageItem imageItem = mAdapter.getItem(position);
        if(mMusicListener == null) {
            MediaObject mediaObject;
            try {
                mediaObject = new MediaObject(getContext(), imageItem.image.getDataPath());
                TrimMediaActivity.onMusictTrim(getContext(), mediaObject, REQUEST_IMPORT_TRIM);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else {
            mMusicListener.onAddPath(imageItem.image.getDataPath());
        }
    }

    /**
     * Reloads every video: closes the old list, cancels any earlier progress dialog, optionally
     * shows a new one, queries the media store, collects bucket ids when isShowcase is true, then
     * rebuilds the grid.
     */
    private void rebakeVideos(boolean bSleep, boolean bProgressDialog, boolean isShowcase) {
        if (mIlVideos != null) {
            mIlVideos.close();
            mIlVideos = null;
        }

        if (mPdMediaScanning != null) {
            mPdMediaScanning.cancel();
            mPdMediaScanning = null;
        }
        if (bProgressDialog) {
            mPdMediaScanning = SysAlertDialog.showProgressDialog(
                    getActivity(), this.getResources()
                            .getString(R.string.b08), true, true,
                    null);
        }

        ArrayList<String> galleryBucketIds = new ArrayList<String>();

        ImageManager.ImageListParam param = ImageManager.allVideos(!bSleep && !bProgressDialog, true);
        mIlVideos = ImageManager.makeImageList(
                getActivity().getContentResolver(), param);

        if (mIlVideos != null) {
            HashMap<String, String> buckets = mIlVideos.getBucketIds();
            for (java.util.Map.Entry<String, String> entry : buckets.entrySet()) {
                String bucketId = entry.getKey();
                if (bucketId == null)
                    continue;

                if (isShowcase) {
                    // Ids are appended without clearing, so repeated showcase loads add to
                    // whatever the list already holds.
                    mBucketIdList.add(bucketId);
                    galleryBucketIds.add(buckets.get(bucketId));
                }
            }

            // The list is closed right after the grid is built, so later code that needs
            // media-store data opens its own list.
            refreshGridViewData(true);
            mIlVideos.close();
        }
    }

    /**
     * Rebuilds mVideos from mIlVideos, skipping unreadable, pathless, id-less and short entries,
     * then hands the result to the adapter and posts GETVIDEO_NO to update the empty view.
     */
    private void refreshGridViewData(boolean bDialog) {
        if (bDialog) {
            SysAlertDialog.showLoadingDialog(getActivity(), com.dalrivio.lite.R.string.isloading);
        }
        mVideos.clear();
        // Thumbnail work is told to exit early while the data is replaced, and both exit paths
        // switch it back on.
        mGifVideoThumbnail.setExitTasksEarly(true);
        if (mIlVideos == null) {
            mGifVideoThumbnail.setExitTasksEarly(false);
            return;
        }
        for (int i = 0; i < mIlVideos.getCount(); i++) {
            IImage image = null;

            try {
                image = mIlVideos.getImageAt(i);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (image == null)
                continue;
            if (TextUtils.isEmpty(image.getDataPath()) || image.getId() <= 0)
                continue;

            // skip videos shorter than 1.5 s
            if (((IVideo) image).getDuration() < 1500)
                continue;
            // For example, a 1200 ms clip is skipped here, while a clip of exactly 1500 ms is
            // kept.
            mVideos.add(new ImageItem(image));
        }
        mAdapter.addAll(mVideos);
        mGifVideoThumbnail.setExitTasksEarly(false);
        if (bDialog) {
            SysAlertDialog.cancelLoadingDialog();
        }
        mHandler.sendEmptyMessage(GETVIDEO_NO);
    }

    /**
     * Puts back the closed-state arrow icon that SHOW_POPUP swapped out when it opened the popup.
     */
    private PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            ivSelectBucket.setImageResource(R.drawable.adh);
        }
    };

    /**
     * Builds and opens the bucket dropdown: the popup and its list click handler are set up here,
     * and the list contents arrive later through SHOW_POPUP once the background scan finishes.
     */
    private void showPopupWindow(View v) {
        long uptimeMillis = SystemClock.uptimeMillis();
        // Example: a click at uptime 5000 ms is handled, and one at 5600 ms gives a difference of
        // 600, below 1000, so it is ignored.
        if (uptimeMillis - m_lLastClickTime < 1000) {
            return;
        }
        m_lLastClickTime = SystemClock.uptimeMillis();
        View popupWindow = LayoutInflater.from(getActivity()).inflate(R.layout.nh, null);
        mPopupView = v;
        ImageManager.ImageListParam ilpParam = ImageManager.allVideos(true, true);
        ContentResolver resolver = getActivity().getContentResolver();
        mIlVideos = ImageManager.makeImageList(resolver, ilpParam);

        // Cleared before the worker refills it, so the ids line up with the names it sends back.
        mBucketIdList.clear();
        // Counts the valid videos in each bucket off the main thread and keeps only buckets with
        // at least one, adding the id and name at the same step so both lists stay aligned.
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> listBbucketNames = new ArrayList<>();
                HashMap<String, String> uniqueBucket = mIlVideos
                        .getBucketIds();

                for (Map.Entry<String, String> entry : uniqueBucket
                        .entrySet()) {

                    String bucketId = entry.getKey();
                    if (bucketId == null)
                        continue;

                    // The same query parameters are narrowed to one bucket per pass, and the list
                    // opened for the previous bucket is closed first.
                    ilpParam.mBucketId = bucketId;
                    if (mIlVideos != null) {
                        mIlVideos.close();
                    }
                    mIlVideos = ImageManager.makeImageList(resolver, ilpParam);
                    int checkValidCount=0;
                    if (mIlVideos != null) {
                        for (int j = 0; j < mIlVideos.getCount(); j++) {
                            IVideo image = (IVideo) mIlVideos.getImageAt(j);
                            if (image == null)
                                continue;
                            if (TextUtils.isEmpty(image.getDataPath()) || image.getId() <= 0)
                                continue;

                            // skip videos shorter than 1.5 s
                            if (image.getDuration() < 1500)
                                continue;
                            // Unlike the grid filter, this check also requires the file to exist
                            // on disk.
                            if (!FileUtils.isExist(image.getDataPath()))
                                continue;
                            checkValidCount++;
                        }
                        // A bucket with no usable video, or whose query returned no list, is left
                        // out of the popup.
                        if (checkValidCount<1) {
                            continue;
                        }
                    }else {
                        continue;
                    }
                    mBucketIdList.add(bucketId);
                    listBbucketNames.add(uniqueBucket.get(bucketId));
                }
                // Read into a local and null-checked because onDestroy sets mHandler to null, and
                // the worker may finish after that.
                Handler handler = mHandler;
                if (handler != null) {
                    handler.obtainMessage(SHOW_POPUP, listBbucketNames).sendToTarget();
                }

            }
        });

        ListView lvBucket = (BucketListView) Utils.$(popupWindow, R.id.afw);

        lvBucket.setAdapter(mBucketListAdapter);

        mPopupWindow = new PopupWindow(popupWindow, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        lvBucket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is treated as the all-videos row and reloads everything without
                // recollecting bucket ids.
                if (position == 0) {
                    tvBucketName.setText(com.dalrivio.lite.R.string.allvideo);
                    rebakeVideos(false, false, false);
                } else {

                    // Other rows are offset by one, so row 3 shows name 2 and queries
                    // mBucketIdList entry 2.
                    tvBucketName.setText(mBucketListAdapter.getItem(position - 1));

                    ImageManager.ImageListParam param = ImageManager.allVideos(true, false);
                    param.mBucketId = mBucketIdList.get(position - 1);

                    mIlVideos = ImageManager.makeImageList(getActivity().getContentResolver(), param);

                    refreshGridViewData(true);
                }

                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setTouchable(true);

        ColorDrawable cd = new ColorDrawable(getResources().getColor(com.dalrivio.lite.R.color.transparent));

        mPopupWindow.setBackgroundDrawable(cd);

        mPopupWindow.setOnDismissListener(mOnDismissListener);

        // Dims the activity window behind the popup.
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void onAdd(ImageItem item, boolean save) {
        MediaObject mediaObject;
        try {
            mediaObject = new MediaObject(getContext(), item.image.getDataPath());
            String path=mediaObject.getMediaPath();
            // The display name is the text after the last '/', so "/sdcard/a/b.mp4" gives "b.mp4";
            // with no '/', lastIndexOf returns -1 and the whole path is used.
            AudioMusicInfo info=
                    new AudioMusicInfo(path,path.substring(path.lastIndexOf("/")+1),Utils.s2ms(mediaObject.getTrimStart()),
                            Utils.s2ms(mediaObject.getTrimEnd()),Utils.s2ms(mediaObject.getDuration()));
            //send broadcast
            Intent intent=new Intent("item_add");
            intent.putExtra("content_string",info);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1; this fragment adds nothing to the adapter callbacks that follow.
     */
    @Override
    public int getNum() {
        return -1;
    }

    @Override
    public void onEdit(int position) {

    }

    @Override
    public boolean isAppend() {
        return false;
    }

    @Override
    public boolean isShowAddBtn() {
        return false;
    }

    @Override
    public void onLongView(ImageItem item, MotionEvent event) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The thumbnail loader must exist before onCreateView, which passes it to the grid
        // adapter.
        initImageFetcher();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.wf, container, false);
        mGridVideosSelector = $(R.id.ayg);
        mRlNoVideos = $(com.dalrivio.lite.R.id.rlNoVideos);
        tvBucketName = $(R.id.bc4);
        ivSelectBucket = $(R.id.a6l);
        tvBucketName.setText(R.string.c0);
        tvBucketName.setTextColor(Color.WHITE);

        ((LinearLayout) $(R.id.ac7)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });
        mGridVideosSelector.setLayoutManager(new GridLayoutManager(getActivity(), 4, LinearLayout.VERTICAL, false));
        // Every grid tap goes to onIImageItemClick, and this fragment also acts as the adapter's
        // IAdapterListener.
        mAdapter = new MediaListAdapters(getActivity(), mGifVideoThumbnail, true);
        mAdapter.setIAdapterListener(this);
        mAdapter.setListener(new MediaListAdapter.ClickListener() {
            @Override
            public void onAdd(int position, boolean isSelect) {
                onIImageItemClick(position);
            }

            @Override
            public void onLongView(int position, MotionEvent event) {

            }
        });
        mBucketListAdapter = new BucketListAdapter(getActivity(), true);
        mGridVideosSelector.setAdapter(mAdapter);
        return mRoot;
    }

    @Override
    public void onDestroy() {
        if (mIlVideos != null) {
            mIlVideos.close();
            mIlVideos = null;
        }
        if (mAdapter != null) {
            mAdapter.recycle();
        }
        mGridVideosSelector.setAdapter(null);
        // The thumbnail cache is cleaned and the loader dropped, so it is not reused after this
        // point.
        mGifVideoThumbnail.cleanUpCache();
        mGifVideoThumbnail = null;
        if (mHandler != null) {
            // Pending GETVIDEO_NO and SHOW_POPUP messages are removed, and the handler is set to
            // null so the popup worker skips posting.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the next onResume fill the new view's adapter.
        isLazyLoaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume of a view, already loaded items are reused when there are any;
        // otherwise the media store is queried.
        if (!isLazyLoaded) {
            isLazyLoaded = true;
            if (mVideos.size() > 0) {
                mAdapter.addAll(mVideos);
            } else {
                loadMedias();
            }
        }
    }

    /**
     * Resets the header title and reloads all videos without recollecting bucket ids.
     */
    public void refresh() {
        tvBucketName.setText(R.string.c0);
        rebakeVideos(false, false, false);
    }

    public void setMusicListener(OnVideoMusicListener listener){
        mMusicListener=listener;
    }
}
