/*
 * Shows a media picker with video, photo, combined and material-library tabs, swapping each tab's
 * grid fragment into one container. Tapping the current tab again opens a sliding folder list.
 * showDirectoryInfo checks whether that tab's folder list is filled, getDirectoryInfoList queries
 * the media store on a pool thread behind per-tab loading flags, and the main-thread handler sorts
 * the finished list into the shared DirectoryAdapter. Picking a folder narrows the tab's fragment
 * to that bucket id, or reloads all its media for the summary entry at position 0. mStatue ties
 * these steps together, and onDestroy nulls the handler so late pool tasks post nothing.
 */
package com.dalrivio.deluxe.multitrack.fragment;

import android.content.ContentResolver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import com.dalrivio.deluxe.multitrack.activity.SelectMediaActivity.DirectoryInfo;
import com.dalrivio.deluxe.multitrack.adapter.DirectoryAdapter;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.ui.RecyclerViewCornerRadius;
import com.dalrivio.deluxe.multitrack.utils.AlbumThreadPoolUtils;
import com.dalrivio.lite.R;

import editor.listeners.AlbumSizeDescDirectoryComparator;
import editor.listeners.EmptyAlbumMaterialLibraryListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class PadAlbumFragment extends BaseFragment {

    /**
     * Videos whose getDuration() is below this value are left out of folder counts and covers. The
     * test is strictly less than, so an item reporting 1499 is dropped and one reporting 1500 is
     * kept.
     */
    public static final int MIN_GALLERY_VIDEO_DURATION = 1500;
    /**
     * Folder lists for the video, photo and combined tabs. Each loader clears and rebuilds its
     * list and ends by inserting a summary entry at index 0, so after one load a list is never
     * empty. From then on showDirectoryInfo shows it without querying, until onDestroy clears it.
     */
    private final ArrayList<DirectoryInfo> mVideoDirectoryInfos = new ArrayList<>();
    private final ArrayList<DirectoryInfo> mPhotoDirectoryInfos = new ArrayList<>();
    private final ArrayList<DirectoryInfo> mAllDirectoryInfos = new ArrayList<>();
    /**
     * Message code that hands the current tab's finished folder list to the adapter. Pending
     * copies are removed before each send, so several requests collapse into one show.
     */
    private static final int SHOW_DIRECTORY = 89;
    /**
     * Tabs whose folder query is still running on the pool thread, indexed by tab. Guarded by
     * itself.
     */
    private final boolean[] mLoading = new boolean[4];
    /**
     * Current tab: 0 video, 1 photo, 2 material library, 3 video and photo together. It picks
     * which list the handler shows, which list the folder click handler indexes, and which arrow
     * directoryUI marks as expanded.
     */
    private int mStatue = 0;
    private static final Comparator<DirectoryInfo> imageComparator = AlbumSizeDescDirectoryComparator.INSTANCE;

    private GalleryImageFetcher mGifVideoThumbnail;
    private LinearLayout mRbVideo, mRbPhoto, mRbAll;
    private ImageView ivVideo;
    private TextView tvVideo;
    private ImageView ivPhoto;
    private TextView tvPhoto;
    private ImageView ivAll;
    private TextView tvAll;
    private VideoSelectFragment mVideoFragments;
    private PhotoSelectFragment mPhotoFragments;
    private RecyclerView mRvDirectory;
    private RelativeLayout mRlDirectory;
    private DirectoryAdapter mDirectoryAdapter;
    private UIConfiguration mUIConfig;
    private MaterialLibraryFragment mLibraryFragment;
    private Fragment mFragment;
    private VideoPhotoSelectFragment mVideoPhotoSelectFragments;

    /**
     * Folder lists are filled on a pool thread and sorted and handed to the adapter here on the
     * main thread. The adapter is only touched from this thread. The tab is read when the message
     * runs, not when it was sent, so a late load fills whichever tab is current, unless that tab's
     * own query is still running; its own message follows when it ends.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only values 0, 1 and 3 have a folder list, so a message arriving while the library
            // tab (2) is current shows nothing. The list is sorted on every show, after its query
            // has ended. The click handler treats position 0 as the summary and indexes this same
            // list by position, so the order handed to the adapter is the order it relies on.
            if (msg.what ==SHOW_DIRECTORY && !isLoading(mStatue)){
                if (mStatue==0){
                    Collections.sort(mVideoDirectoryInfos,imageComparator);
                    mDirectoryAdapter.addAll(mVideoDirectoryInfos,getString(R.string.select_media_title_video));
                }else if (mStatue==1){
                    Collections.sort(mPhotoDirectoryInfos,imageComparator);
                    mDirectoryAdapter.addAll(mPhotoDirectoryInfos,getString(R.string.select_media_title_photo));
                }else if (mStatue==3){
                    Collections.sort(mAllDirectoryInfos,imageComparator);
                    mDirectoryAdapter.addAll(mAllDirectoryInfos,getString(R.string.select_media_title_all));
                }

            }
        }
    };



    public static PadAlbumFragment newInstance() {
        return new PadAlbumFragment();
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_pad_album, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The album pool started here is recycled at the end of onDestroy.
        AlbumThreadPoolUtils.getInstance().init();
        // Order matters here. The fetcher must exist before initDirectory hands it to the adapter.
        // The directory views must be found before initView calls setCheck(3), which reads the
        // panel's visibility.
        initImageFetcher();
        initDirectory();
        initView();
    }


    private void initImageFetcher() {
        // Thumbnails are cached under the "video_thumbnails" name, with 0.1 passed as the memory
        // cache share.
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mContext, "video_thumbnails");
        cacheParams.setMemCacheSizePercent(.1f);
        // Thumbnails are decoded at the grid item width and height from dimension resources. The
        // same fetcher later draws the folder covers inside DirectoryAdapter.
        mGifVideoThumbnail = new GalleryImageFetcher(mContext, getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height));
        mGifVideoThumbnail.setLoadingImage(R.drawable.gallery_loading);
        mGifVideoThumbnail.addImageCache(mContext, cacheParams);
    }

    private void initDirectory(){
        mRvDirectory = $(R.id.rv_directory);
        mRlDirectory = $(R.id.rl_directory);
        // The panel starts hidden. Tapping its container closes it with the slide-out animation.
        mRlDirectory.setVisibility(View.GONE);
        mRlDirectory.setOnClickListener(v->{
            directoryUI(false);
        });
        mRvDirectory.setLayoutManager(new WrapContentLinearLayoutManager(mContext,RecyclerView.VERTICAL,false));
        mDirectoryAdapter=new DirectoryAdapter(mGifVideoThumbnail);
        mRvDirectory.setAdapter(mDirectoryAdapter);
        RecyclerViewCornerRadius viewCornerRadius=new RecyclerViewCornerRadius(mRvDirectory);
        // The first two corner values are 0 and the last two are 15 dp, converted to pixels for
        // the device density.
        viewCornerRadius.setCornerRadius(0,0,CoreUtils.dip2px(mContext,15),CoreUtils.dip2px(mContext,15));
        mRvDirectory.addItemDecoration(viewCornerRadius);

        // Position 0 is the summary entry, so it reloads all of the tab's media. Any other
        // position indexes the list the handler gave the adapter, and that folder's id narrows the
        // tab's fragment. The tapped title replaces the tab label; for example, picking a folder
        // shows its name in place of the tab name.
        mDirectoryAdapter.setOnItemClickListener((OnItemClickListener<String>) (position,title)->{
            directoryUI(false);
            if (mStatue==0){
                if (position==0){
                    mVideoFragments.loadMedias();
                }else {
                    DirectoryInfo directoryInfo = mVideoDirectoryInfos.get(position);
                    mVideoFragments.setDirectory(directoryInfo.getId());
                }
                tvVideo.setText(title);
            }else if (mStatue==1){
                if (position==0){
                    mPhotoFragments.loadMedias();
                }else {
                    DirectoryInfo directoryInfo = mPhotoDirectoryInfos.get(position);
                    mPhotoFragments.setDirectory(directoryInfo.getId());
                }
                tvPhoto.setText(title);
            }else if (mStatue==3){
                if (position==0){
                    mVideoPhotoSelectFragments.loadMedias();
                }else {
                    DirectoryInfo directoryInfo = mAllDirectoryInfos.get(position);
                    mVideoPhotoSelectFragments.setDirectory(directoryInfo.getId());
                }
                tvAll.setText(title);
            }
        });

    }

    /**
     * Showing marks only the current tab's arrow as expanded and slides the list in. Hiding resets
     * all three arrows at once but sets GONE only when the slide-out ends. During that animation
     * the panel still reports VISIBLE, so onDirectoryList and setCheck treat it as open.
     */
    private void directoryUI(boolean isShow){
        if (isShow){
            if (mStatue==0){
                ivVideo.setBackgroundResource(R.drawable.directory_expanded);
            }else if (mStatue==1){
                ivPhoto.setBackgroundResource(R.drawable.directory_expanded);
            }else if (mStatue==3){
                ivAll.setBackgroundResource(R.drawable.directory_expanded);
            }
            mRlDirectory.setVisibility(View.VISIBLE);
            Animation translate = AnimationUtils.loadAnimation(mContext,R.anim.top_in);
            mRvDirectory.startAnimation(translate);
        }else {
            Animation translate = AnimationUtils.loadAnimation(mContext,R.anim.top_out);
            translate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mRlDirectory.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mRvDirectory.startAnimation(translate);
            ivVideo.setBackgroundResource(R.drawable.directory_collapsed);
            ivPhoto.setBackgroundResource(R.drawable.directory_collapsed);
            ivAll.setBackgroundResource(R.drawable.directory_collapsed);
        }
    }

    /**
     * The three media fragments are created once and start loading straight away, before they are
     * shown. The library fragment is built from the SDK UI config's effect URL and resource-type
     * URL. The screen opens on tab 3, with only the combined label selected.
     */
    private void initView() {
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        mRbVideo = $(R.id.rb_video);
        mRbPhoto = $(R.id.rb_photo);
        mRbAll=$(R.id.rb_all);
        tvVideo = $(R.id.tv_video);
        tvPhoto = $(R.id.tv_photo);
        tvAll=$(R.id.tv_all);
        ivVideo = $(R.id.iv_video);
        ivPhoto = $(R.id.iv_photo);
        ivAll=$(R.id.iv_all);
        if(mVideoPhotoSelectFragments==null){
            mVideoPhotoSelectFragments=new VideoPhotoSelectFragment();
            mVideoPhotoSelectFragments.loadMedias();
        }
        if (mVideoFragments == null) {
            mVideoFragments = new VideoSelectFragment();
            mVideoFragments.loadMedias();
        }
        if (mPhotoFragments == null) {
            mPhotoFragments = new PhotoSelectFragment();
            mPhotoFragments.loadMedias();
        }
        if (mLibraryFragment == null)
            mLibraryFragment = MaterialLibraryFragment.newInstance(mUIConfig.getEffectUrl(), mUIConfig.mResTypeUrl);
        tvAll.setSelected(true);
        tvVideo.setSelected(false);
        tvPhoto.setSelected(false);
        setCheck(3);
        // Tapping the tab already shown toggles its folder panel, while tapping another tab
        // switches to it. Either way, only the tapped label is marked selected.
        mRbVideo.setOnClickListener(v->{
            tvAll.setSelected(false);
            tvVideo.setSelected(true);
            tvPhoto.setSelected(false);
            if (mStatue == 0) {
                onDirectoryList();
            } else {
                setCheck(0);
            }
        });
        mRbPhoto.setOnClickListener(v->{
            tvAll.setSelected(false);
            tvVideo.setSelected(false);
            tvPhoto.setSelected(true);
            if (mStatue == 1) {
                onDirectoryList();
            } else {
                setCheck(1);
            }
        });
        mRbPhoto.setOnClickListener(v->{
            tvAll.setSelected(false);
            tvVideo.setSelected(false);
            tvPhoto.setSelected(true);
            if (mStatue == 1) {
                onDirectoryList();
            } else {
                setCheck(1);
            }
        });
        mRbAll.setOnClickListener(v->{
            tvAll.setSelected(true);
            tvVideo.setSelected(false);
            tvPhoto.setSelected(false);
            if (mStatue ==3) {
                onDirectoryList();
            } else {
                setCheck(3);
            }
        });

    }

    /**
     * Closes the panel if it reports visible, including during the slide-out. Otherwise it opens
     * the panel and loads or shows the current tab's folders.
     */
    private void onDirectoryList() {
        if (mRlDirectory.getVisibility()==View.VISIBLE) {
            directoryUI(false);
        } else {
            showDirectoryInfo(mStatue);
        }
    }

    /**
     * The panel is closed before switching, so the previous tab's folder list never stays over the
     * new tab. Each media fragment's adapter is reset before the fragment is shown. Tab 2 opens
     * the material library instead, and tab values outside 0 to 3 only update mStatue.
     */
    private void setCheck(int statue) {
        mStatue = statue;
        if (mRlDirectory.getVisibility()==View.VISIBLE) {
            directoryUI(false);
        }
        switch (statue) {
            case 0:
                if (mVideoFragments != null)
                    mVideoFragments.resetAdapter();
                changeFragment(mVideoFragments);
                break;
            case 1:
                if (mPhotoFragments != null)
                    mPhotoFragments.resetAdapter();
                changeFragment(mPhotoFragments);
                break;
            case 2:
                addMaterial();
                break;
            case 3:
                if(mVideoPhotoSelectFragments!=null){
                    mVideoPhotoSelectFragments.resetAdapter();
                }
                changeFragment(mVideoPhotoSelectFragments);
                break;
        }
    }

    /**
     * The library gets the EmptyAlbumMaterialLibraryListener instance again each time before it is
     * shown.
     */
    private void addMaterial() {
        mLibraryFragment.setLibraryListener(EmptyAlbumMaterialLibraryListener.INSTANCE);
        changeFragment(mLibraryFragment);
    }

    /**
     * A null fragment returns before anything is hidden, so the current fragment stays on screen
     * and in mFragment. Otherwise the shown fragment is hidden, and the new one is shown after
     * being added to fragment_container if it is not yet added. Every commit uses
     * commitAllowingStateLoss, so a switch made after state is saved is still committed rather
     * than refused.
     */
    private void changeFragment(Fragment fragment) {
        if (fragment == null)
            return;
        FragmentManager fm = getFragmentManager();
        if (mFragment != null)
            fm.beginTransaction().hide(mFragment).commitAllowingStateLoss();

        if (!(fragment.isAdded())) {
            // Removal and add run as separate transactions, committed in this order. mFragment
            // then records the shown fragment so the next switch can hide it.
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            fm.beginTransaction().add(R.id.fragment_container, fragment).show(fragment).commitAllowingStateLoss();
        }else {
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        mFragment = fragment;
    }

    /**
     * A null handler means onDestroy has run, so nothing opens. Otherwise the panel opens first,
     * pending shows are dropped, and mStatue is set to checkId so the coming message fills this
     * tab. An empty list starts a query, while a filled list is posted for showing at once.
     */
    private void showDirectoryInfo(final int checkId) {
        if (mHandler == null)
            return;
        directoryUI(true);
        mHandler.removeMessages(SHOW_DIRECTORY);
        mStatue = checkId;
        if (checkId == 0 && mVideoDirectoryInfos.size() <= 0) {
            getDirectoryInfoList(checkId);
        } else if (checkId == 1 && mPhotoDirectoryInfos.size() <= 0) {
            getDirectoryInfoList(checkId);
        } else if (checkId==3 &&mAllDirectoryInfos.size()<=0){
            getDirectoryInfoList(checkId);
        } else {
            mHandler.sendEmptyMessage(SHOW_DIRECTORY);
        }
    }
    private void getDirectoryInfoList(final int checkId) {
        // The check and the set happen under one lock. A second open of the same tab while its
        // query runs therefore starts no second query, and the first query's message fills the
        // list.
        synchronized (mLoading) {
            if (mLoading[checkId])
                return;
            mLoading[checkId] = true;
        }
        // The finally block clears the flag even when a query throws, so the tab can be loaded
        // again. Such an exception still leaves the task before any message is sent. After
        // onDestroy the handler is null and the send is skipped.
        ThreadPoolUtils.executeEx(() -> {
            try {
                if (checkId == 0) {
                    getVideoDirectoryInfo();
                } else if (checkId == 1) {
                    getPhotoDirectoryInfo();
                }else if (checkId ==3){
                    getAllDirectoryInfo();
                }
            } finally {
                synchronized (mLoading) {
                    mLoading[checkId] = false;
                }
            }
            if (mHandler != null) {
                mHandler.removeMessages(SHOW_DIRECTORY);
                mHandler.sendEmptyMessage(SHOW_DIRECTORY);
            }
        });
    }
    /**
     * Reads the flag under the same lock the pool task writes under, so the main thread sees the
     * value the task last set.
     */
    private boolean isLoading(int checkId) {
        synchronized (mLoading) {
            return mLoading[checkId];
        }
    }
    // The summary entry is covered by the first valid item found; each bucket by its last valid item.
    private void getAllDirectoryInfo() {
        // Queries all media, then queries each bucket again by its key. Invalid items, videos
        // below MIN_GALLERY_VIDEO_DURATION and .wmv files are not counted, and photos only need to
        // be valid. Buckets with nothing counted get no entry. For example, buckets counting 3 and
        // 5 give entries "3" and "5", plus a summary "8" with id "0" under the camera roll title.
        if (mAllDirectoryInfos == null) {
            return;
        }
        mAllDirectoryInfos.clear();
        ImageManager.ImageListParam param = ImageManager.allMedia(true, true);
        ContentResolver cr = mContext.getContentResolver();
        IImageList iImageList = ImageManager.makeImageList(cr, param);
        IImage imageAt1 = null;
        int totalsum = 0;
        for (Map.Entry<String, String> entry : iImageList.getBucketIds().entrySet()) {
            String key = entry.getKey();
            if (key == null) {
                continue;
            }
            // The outer param is reused with only the bucket key changed, so each bucket query
            // keeps the flags of the all-media query.
            param.mBucketId = key;
            IImageList subIList = ImageManager.makeImageList(cr, param);
            if (subIList == null) {
                continue;
            }
            int count = subIList.getCount();
            int sum = 0;
            IImage cover = null;
            for (int i = 0; i < count; i++) {
                IImage imageAt = subIList.getImageAt(i);
                if (!imageAt.isValid())
                    continue;
                if (imageAt instanceof IVideo) {
                    if ((((IVideo) imageAt).getDuration() < MIN_GALLERY_VIDEO_DURATION))
                        continue;
                    if (imageAt.getDataPath().endsWith(".wmv"))
                        continue;
                }
                if (imageAt1 == null) {
                    imageAt1 = imageAt;
                }
                cover = imageAt;
                sum++;
            }

            if (sum > 0) {
                totalsum += sum;
                mAllDirectoryInfos.add(new DirectoryInfo(key, entry.getValue(), String.valueOf(sum), cover));
            }
            // Each bucket list is closed once it has been counted. The outer list is closed after
            // the summary has been inserted.
            subIList.close();
        }
        mAllDirectoryInfos.add(0, new DirectoryInfo("0", mContext.getString(R.string.camera_roll), String.valueOf(totalsum), imageAt1));
        iImageList.close();
    }
    private void getPhotoDirectoryInfo() {
        if (mPhotoDirectoryInfos == null) {
            return;
        }
        // Same shape as getAllDirectoryInfo, but every valid photo counts and the summary takes
        // the allphoto title. Unlike the other two loaders, each bucket query builds a fresh param
        // from allPhotos(true) instead of reusing the outer one.
        mPhotoDirectoryInfos.clear();
        ImageManager.ImageListParam param = ImageManager.allPhotos(true, true);
        ContentResolver cr = mContext.getContentResolver();
        IImageList iImageList = ImageManager.makeImageList(cr, param);
        IImage imageAt1 = null;
        int totalsum = 0;
        for (Map.Entry<String, String> entry : iImageList.getBucketIds().entrySet()) {
            String key = entry.getKey();
            if (key == null)
                continue;
            param = ImageManager.allPhotos(true);
            param.mBucketId = key;
            IImageList subIList = ImageManager.makeImageList(cr, param);
            if (subIList == null)
                continue;
            int count = subIList.getCount();
            int sum = 0;
            IImage cover = null;
            for (int i = 0; i < count; i++) {
                IImage imageAt = subIList.getImageAt(i);
                if (!imageAt.isValid())
                    continue;
                if (imageAt1 == null) {
                    imageAt1 = imageAt;
                }
                cover = imageAt;
                sum++;
            }

            if (sum > 0) {
                totalsum += sum;
                mPhotoDirectoryInfos.add(new DirectoryInfo(key, entry.getValue(), String.valueOf(sum), cover));
            }

            subIList.close();
        }
        mPhotoDirectoryInfos.add(0, new DirectoryInfo("0", mContext.getString(R.string.allphoto), String.valueOf(totalsum), imageAt1));
        iImageList.close();
    }
    private void getVideoDirectoryInfo() {
        if (mVideoDirectoryInfos == null) {
            return;
        }
        // Applies the strictest filter of the three loaders. It skips null items, invalid items,
        // ids of zero or below, durations under the minimum, .wmv paths, and paths that
        // FileUtils.isExist reports missing. For example, a bucket of existing videos lasting 800,
        // 2000 and 3000 gets count "2" and the 3000 item as cover. The summary uses the allvideo
        // title.
        mVideoDirectoryInfos.clear();
        ImageManager.ImageListParam param = ImageManager.allVideos(true, true);
        ContentResolver cr = mContext.getContentResolver();
        IImageList iImageList = ImageManager.makeImageList(cr, param);
        IVideo imageAt1 = null;
        int totalsum = 0;
        for (Map.Entry<String, String> entry : iImageList.getBucketIds().entrySet()) {
            String key = entry.getKey();
            if (key == null)
                continue;
            param.mBucketId = key;
            IImageList subIList = ImageManager.makeImageList(cr, param);
            if (subIList == null)
                continue;
            int count = subIList.getCount();
            int sum = 0;
            IVideo cover = null;
            for (int i = 0; i < count; i++) {
                IVideo imageAt = (IVideo) subIList.getImageAt(i);
                if (imageAt == null)
                    continue;
                if (!imageAt.isValid())
                    continue;
                if (imageAt.getId() <= 0)
                    continue;
                if (imageAt.getDuration() < MIN_GALLERY_VIDEO_DURATION)
                    continue;
                if (imageAt.getDataPath().endsWith(".wmv"))
                    continue;
                if (!FileUtils.isExist(imageAt.getDataPath()))
                    continue;

                if (imageAt1 == null) {
                    imageAt1 = imageAt;
                }
                cover = imageAt;
                sum++;
            }

            if (sum > 0) {
                totalsum += sum;
                mVideoDirectoryInfos.add(new DirectoryInfo(key, entry.getValue(), String.valueOf(sum), cover));
            }
            subIList.close();
        }

        mVideoDirectoryInfos.add(0, new DirectoryInfo("0", mContext.getString(R.string.allvideo), String.valueOf(totalsum), imageAt1));
        iImageList.close();
    }

    @Override
    public void onDestroy() {
        // The handler is emptied and nulled, so a pool task finishing later and any call to
        // showDirectoryInfo both see null and send nothing. Clearing the three lists makes the
        // next open of each tab query again. The album pool started in onViewCreated is recycled
        // last.
        super.onDestroy();
        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.cleanUpCache();
            mGifVideoThumbnail = null;
        }

        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        if (mAllDirectoryInfos != null) {
            mAllDirectoryInfos.clear();
        }
        if (mVideoDirectoryInfos != null) {
            mVideoDirectoryInfos.clear();
        }
        if (mPhotoDirectoryInfos != null) {
            mPhotoDirectoryInfos.clear();
        }
        AlbumThreadPoolUtils.getInstance().recycler();
    }

}
