/*
 * Presents a tabbed media picker whose Video, Photo and All tabs each swap in their own child
 * selection fragment, with a material library fragment reachable as state 2 of setCheck. The
 * current tab index in mStatue drives the branching in the tab, directory and scan code: tapping
 * an inactive tab switches fragments through setCheck and changeFragment, while tapping the active
 * tab toggles a drop-down directory list. Each tab's directory list is built lazily on a thread
 * pool by querying ImageManager one bucket at a time. A main-looper Handler then sorts that list
 * and hands it to DirectoryAdapter. Picking a row narrows the active child fragment to that
 * bucket, or reloads everything for row 0, and writes the row's text onto the tab label.
 */
package com.dalrivio.deluxe.multitrack.fragment;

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
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.activity.SelectMediaActivity;
import com.dalrivio.deluxe.multitrack.adapter.DirectoryAdapter;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.ui.RecyclerViewCornerRadius;
import com.dalrivio.lite.R;

import editor.listeners.EmptyMaterialLibraryListener;
import editor.listeners.PadCollageBackClickListener;
import editor.listeners.SizeDescDirectoryComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * Relies on BaseFragment for mRoot, mContext and the $ view lookup; every view field is assigned
 * in onViewCreated, so public calls that touch tabs must come after the view exists.
 */
public class PadCollageFragment extends BaseFragment {
    /**
     * The scans compare getDuration against the literal 1500 rather than this constant, so
     * changing this value alone does not change which videos are listed.
     */
    public static final int MIN_GALLERY_VIDEO_DURATION = 1500;
    /**
     * What identifies the "directory list ready" message; every send is preceded by
     * removeMessages, so a new request replaces a pending one instead of stacking.
     */
    private static final int SHOW_DIRECTORY = 89;
    /**
     * One comparator is shared by all three lists and applied on the main thread just before each
     * list is handed to the adapter.
     */
    private static final Comparator<SelectMediaActivity.DirectoryInfo> imageComparator = SizeDescDirectoryComparator.INSTANCE;
    /**
     * Per-tab directory lists are filled on a pool thread by the scan methods, which clear them
     * first and insert the aggregate row at index 0 last; an empty list means that tab has never
     * been scanned.
     */
    private final ArrayList<SelectMediaActivity.DirectoryInfo> mVideoDirectoryInfos = new ArrayList();
    private final ArrayList<SelectMediaActivity.DirectoryInfo> mPhotoDirectoryInfos = new ArrayList();
    private final ArrayList<SelectMediaActivity.DirectoryInfo> mAllDirectoryInfos = new ArrayList();
    /**
     * Tab state: 0 video, 1 photo, 2 material library, 3 all; it also indexes mScanning and
     * selects which list the handler and the row-click listener use.
     */
    private int mStatue = 0;
    /**
     * Marks, by tab state, a directory scan that is still filling that tab's list.
     */
    private final boolean[] mScanning = new boolean[4];
    /**
     * Bound to the main looper so that adapter updates run on the UI thread even though the scans
     * post from a pool thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            // The message is dropped when the fragment is detached (getString needs a host) or
            // when the active tab's scan is still running; that scan posts again when it ends. It
            // shows the list of whichever tab is active when the message runs, and for state 2 it
            // shows nothing.
            if (msg.what == SHOW_DIRECTORY && PadCollageFragment.this.isAdded() && !PadCollageFragment.this.mScanning[PadCollageFragment.this.mStatue]) {
                if (PadCollageFragment.this.mStatue == 0) {
                    Collections.sort(PadCollageFragment.this.mVideoDirectoryInfos, PadCollageFragment.imageComparator);
                    PadCollageFragment.this.mDirectoryAdapter.addAll(PadCollageFragment.this.mVideoDirectoryInfos, PadCollageFragment.this.getString(R.string.select_media_title_video));
                } else if (PadCollageFragment.this.mStatue == 1) {
                    Collections.sort(PadCollageFragment.this.mPhotoDirectoryInfos, PadCollageFragment.imageComparator);
                    PadCollageFragment.this.mDirectoryAdapter.addAll(PadCollageFragment.this.mPhotoDirectoryInfos, PadCollageFragment.this.getString(R.string.select_media_title_photo));
                } else if (PadCollageFragment.this.mStatue == 3) {
                    Collections.sort(PadCollageFragment.this.mAllDirectoryInfos, PadCollageFragment.imageComparator);
                    PadCollageFragment.this.mDirectoryAdapter.addAll(PadCollageFragment.this.mAllDirectoryInfos, PadCollageFragment.this.getString(R.string.select_media_title_all));
                }
            }
        }
    };
    private LinearLayout mRbVideo;
    private LinearLayout mRbPhoto;
    private LinearLayout mRbAll;
    private Fragment mFragment;
    private RelativeLayout mRlDirectory;
    private RecyclerView mRvDirectory;
    private DirectoryAdapter mDirectoryAdapter;
    private GalleryImageFetcher mGifVideoThumbnail;
    private UIConfiguration mUIConfig;
    private MaterialLibraryFragment mLibraryFragment;
    private VideoSelectFragment mVideoFragment;
    private PhotoSelectFragment mPhotoFragment;
    private VideoPhotoSelectFragment mVideoPhotoSelectFragment;
    private OnClick mOnClick;
    private TextView tvVideo;
    private TextView tvPhoto;
    private TextView tvAll;
    private ImageView ivAll;
    private ImageView ivVideo;
    private ImageView ivPhoto;

    /**
     * Public no-argument constructor, as the fragment framework needs to recreate the instance.
     */
    public PadCollageFragment() {
    }

    /**
     * No arguments bundle is set; all configuration happens after creation through setVideo and
     * setOnClick.
     */
    public static PadCollageFragment newInstance() {
        PadCollageFragment fragment = new PadCollageFragment();
        return fragment;
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as onCreateView requires, and stored in
        // mRoot for later view lookups.
        this.mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.h6, container, false);
        return this.mRoot;
    }

    /**
     * Order matters: the adapter built in initDirectory takes the thumbnail fetcher, and
     * initView's setCheck(3) reads mRlDirectory's visibility, so both must exist first.
     */
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initImageFetcher();
        this.initDirectory();
        this.initView();
    }

    private void initView() {
        this.mUIConfig = SdkEntry.getSdkService().getUIConfig();
        this.mRbVideo = (LinearLayout)this.$(R.id.rb_video);
        this.mRbPhoto = (LinearLayout)this.$(R.id.rb_photo);
        this.mRbAll = (LinearLayout)this.$(R.id.rb_all);
        this.tvVideo = (TextView)this.$(magicvideo.videoeditor.videomaker.videocollage.R.id.bho);
        this.tvPhoto = (TextView)this.$(magicvideo.videoeditor.videomaker.videocollage.R.id.bfi);
        this.tvAll = (TextView)this.$(magicvideo.videoeditor.videomaker.videocollage.R.id.bcg);
        this.ivAll = (ImageView)this.$(magicvideo.videoeditor.videomaker.videocollage.R.id.a74);
        this.ivVideo = (ImageView)this.$(magicvideo.videoeditor.videomaker.videocollage.R.id.aa1);
        this.ivPhoto = (ImageView)this.$(magicvideo.videoeditor.videomaker.videocollage.R.id.a9h);
        // Child fragments are created once per fragment instance, and loading starts before they
        // are attached; if the view is rebuilt, the existing children and their data are kept.
        if (this.mVideoPhotoSelectFragment == null) {
            this.mVideoPhotoSelectFragment = new VideoPhotoSelectFragment();
            this.mVideoPhotoSelectFragment.loadMedias();
        }
        if (this.mVideoFragment == null) {
            this.mVideoFragment = new VideoSelectFragment();
            this.mVideoFragment.loadMedias();
        }
        if (this.mPhotoFragment == null) {
            this.mPhotoFragment = new PhotoSelectFragment();
            this.mPhotoFragment.loadMedias();
        }
        if (this.mLibraryFragment == null) {
            // Built from the UI config's effect and resource-type URLs; it is only shown when
            // setCheck(2) runs addMaterial.
            this.mLibraryFragment = MaterialLibraryFragment.newInstance(this.mUIConfig.getEffectUrl(), this.mUIConfig.mResTypeUrl);
        }
        // All is the default tab: its label is marked selected and setCheck(3) shows the combined
        // picker.
        this.tvAll.setSelected(true);
        this.tvVideo.setSelected(false);
        this.tvPhoto.setSelected(false);
        this.setCheck(3);
        // Each tab follows the same pattern: it updates the three label selections, then a second
        // tap on the already active tab toggles the directory drop-down instead of switching
        // fragments.
        this.mRbVideo.setOnClickListener((v) -> {
            this.tvVideo.setSelected(true);
            this.tvPhoto.setSelected(false);
            this.tvAll.setSelected(false);
            if (this.mStatue == 0) {
                this.onDirectoryList();
            } else {
                this.setCheck(0);
            }

        });
        this.mRbPhoto.setOnClickListener((v) -> {
            this.tvAll.setSelected(false);
            this.tvVideo.setSelected(false);
            this.tvPhoto.setSelected(true);
            if (this.mStatue == 1) {
                this.onDirectoryList();
            } else {
                this.setCheck(1);
            }

        });
        this.mRbAll.setOnClickListener((v) -> {
            this.tvVideo.setSelected(false);
            this.tvPhoto.setSelected(false);
            this.tvAll.setSelected(true);
            if (this.mStatue == 3) {
                this.onDirectoryList();
            } else {
                this.setCheck(3);
            }

        });
        // The back view's click is handed to PadCollageBackClickListener, which receives this
        // fragment.
        this.$(magicvideo.videoeditor.videomaker.videocollage.R.id.qh).setOnClickListener(new PadCollageBackClickListener(this));
    }

    private void initDirectory() {
        this.mRvDirectory = (RecyclerView)this.$(R.id.rv_directory);
        this.mRlDirectory = (RelativeLayout)this.$(R.id.rl_directory);
        // The drop-down starts hidden; a tap on its backdrop layout closes it with the slide-out
        // animation.
        this.mRlDirectory.setVisibility(View.GONE);
        this.mRlDirectory.setOnClickListener((v) -> {
            this.directoryUI(false);
        });

        // Orientation 1 is LinearLayoutManager's vertical value, so directories stack top to
        // bottom.
        this.mRvDirectory.setLayoutManager(new WrapContentLinearLayoutManager(this.mContext, 1, false));
        this.mDirectoryAdapter = new DirectoryAdapter(this.mGifVideoThumbnail);
        this.mRvDirectory.setAdapter(this.mDirectoryAdapter);
        // Constructed only for its effect on the list; no reference to it is kept here.
        new RecyclerViewCornerRadius(this.mRvDirectory);
        // The position indexes the list of the active tab. Row 0 is the aggregate row, so it
        // reloads every item; any other row filters by its bucket id. For example, on the Photo
        // tab position 2 passes mPhotoDirectoryInfos.get(2).getId() to setDirectory, and the row's
        // text replaces the tab label.
        this.mDirectoryAdapter.setOnItemClickListener((OnItemClickListener<String>) (i, path) -> {
            this.directoryUI(false);
            if (this.mStatue == 0) {
                if (i == 0) {
                    this.mVideoFragment.loadMedias();
                } else {
                    this.mVideoFragment.setDirectory(this.mVideoDirectoryInfos.get(i).getId());
                }

                this.tvVideo.setText(path);
            } else if (this.mStatue == 1) {
                if (i == 0) {
                    this.mPhotoFragment.loadMedias();
                } else {
                    this.mPhotoFragment.setDirectory(this.mPhotoDirectoryInfos.get(i).getId());
                }

                this.tvPhoto.setText(path);
            } else if (this.mStatue == 3) {
                if (i == 0) {
                    this.mVideoPhotoSelectFragment.loadMedias();
                } else {
                    this.mVideoPhotoSelectFragment.setDirectory(this.mAllDirectoryInfos.get(i).getId());
                }

                this.tvAll.setText(path);
            }

        });
    }

    /**
     * Thumbnails are requested at the grid item dimension size, with a placeholder drawable shown
     * while loading. They are cached under the name "video_thumbnails" with the memory cache share
     * set to 0.1.
     */
    private void initImageFetcher() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this.mContext, "video_thumbnails");
        cacheParams.setMemCacheSizePercent(0.1F);
        this.mGifVideoThumbnail = new GalleryImageFetcher(this.mContext, this.getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width), this.getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height));
        this.mGifVideoThumbnail.setLoadingImage(magicvideo.videoeditor.videomaker.videocollage.R.drawable.aeb);
        this.mGifVideoThumbnail.addImageCache(this.mContext, cacheParams);
    }

    /**
     * Acts as a toggle: an open drop-down closes, and a closed one opens and loads the active
     * tab's directories.
     */
    private void onDirectoryList() {
        if (this.mRlDirectory.getVisibility() == View.VISIBLE) {
            this.directoryUI(false);
        } else {
            this.showDirectoryInfo(this.mStatue);
        }

    }

    /**
     * The state is stored before the switch so that directoryUI and the handler see the new tab.
     * An open drop-down is closed because its contents belong to the previous tab.
     */
    private void setCheck(int statue) {
        this.mStatue = statue;
        if (this.mRlDirectory.getVisibility() == View.VISIBLE) {
            this.directoryUI(false);
        }

        // Each case resets the target picker's adapter before showing it. State 2 goes through
        // addMaterial, and any other value only changes mStatue.
        switch (statue) {
            case 0:
                if (this.mVideoFragment != null) {
                    this.mVideoFragment.resetAdapter();
                }

                this.changeFragment(this.mVideoFragment);
                break;
            case 1:
                if (this.mPhotoFragment != null) {
                    this.mPhotoFragment.resetAdapter();
                }

                this.changeFragment(this.mPhotoFragment);
                break;
            case 2:
                this.addMaterial();
                break;
            case 3:
                if (this.mAllDirectoryInfos != null) {
                    this.mVideoPhotoSelectFragment.resetAdapter();
                }

                this.changeFragment(this.mVideoPhotoSelectFragment);
        }

    }

    /**
     * The library is given the shared empty listener before it is shown.
     */
    private void addMaterial() {
        this.mLibraryFragment.setLibraryListener(EmptyMaterialLibraryListener.INSTANCE);
        this.changeFragment(this.mLibraryFragment);
    }

    /**
     * Uses the manager this fragment belongs to, not its child manager. The previous fragment is
     * hidden rather than removed, so switching back keeps its state; commitAllowingStateLoss lets
     * this run even after state has been saved.
     */
    private void changeFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager fm = this.getFragmentManager();
            if (this.mFragment != null) {
                fm.beginTransaction().hide(this.mFragment).commitAllowingStateLoss();
            }

            if (!fragment.isAdded()) {
                // A remove is committed before the add for a fragment not yet added; the add then
                // places it in the container view and shows it.
                fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
                fm.beginTransaction().add(magicvideo.videoeditor.videomaker.videocollage.R.id.a0t, fragment).show(fragment).commitAllowingStateLoss();
            } else {
                fm.beginTransaction().show(fragment).commitAllowingStateLoss();
            }

            // Remembered so that the next switch knows which fragment to hide; a null argument
            // leaves this unchanged.
            this.mFragment = fragment;
        }
    }

    /**
     * Opening marks only the active tab's arrow icon; closing resets all three icons, since the
     * tab may have changed while the drop-down was open.
     */
    private void directoryUI(boolean isShow) {
        if (isShow) {
            if (this.mStatue == 0) {
                this.ivVideo.setBackgroundResource(magicvideo.videoeditor.videomaker.videocollage.R.drawable.b41);
            } else if (this.mStatue == 1) {
                this.ivPhoto.setBackgroundResource(magicvideo.videoeditor.videomaker.videocollage.R.drawable.b41);
            } else if (this.mStatue == 3) {
                this.ivAll.setBackgroundResource(magicvideo.videoeditor.videomaker.videocollage.R.drawable.b41);
            }

            this.mRlDirectory.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this.mContext, R.anim.top_in);
            this.mRvDirectory.startAnimation(animation);
        } else {
            // Visibility is set to GONE only when the slide-out animation ends, so the list stays
            // visible while it animates away.
            Animation animation = AnimationUtils.loadAnimation(this.mContext, R.anim.top_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    PadCollageFragment.this.mRlDirectory.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.mRvDirectory.startAnimation(animation);
            this.ivVideo.setBackgroundResource(magicvideo.videoeditor.videomaker.videocollage.R.drawable.b40);
            this.ivPhoto.setBackgroundResource(magicvideo.videoeditor.videomaker.videocollage.R.drawable.b40);
            this.ivAll.setBackgroundResource(magicvideo.videoeditor.videomaker.videocollage.R.drawable.b40);
        }

    }

    /**
     * The drop-down opens at once, before any data arrives; the list is filled later by the
     * handler message.
     */
    private void showDirectoryInfo(int type) {
        if (this.mHandler != null) {
            this.directoryUI(true);
            this.mHandler.removeMessages(SHOW_DIRECTORY);
            this.mStatue = type;
            // A non-empty list is reused without rescanning, because each completed scan leaves at
            // least the aggregate row; media added later is not picked up until the fragment is
            // recreated.
            if (type == 0 && this.mVideoDirectoryInfos.size() <= 0) {
                this.getDirectoryInfoList(type);
            } else if (type == 1 && this.mPhotoDirectoryInfos.size() <= 0) {
                this.getDirectoryInfoList(type);
            } else if (type == 3 && this.mAllDirectoryInfos.size() <= 0) {
                this.getDirectoryInfoList(type);
            } else {
                this.mHandler.sendEmptyMessage(SHOW_DIRECTORY);
            }
        }

    }

    /**
     * The per-state flag blocks a second scan of the same tab while one is running. Scans of
     * different tabs may run at the same time.
     */
    private void getDirectoryInfoList(final int statue) {
        if (this.mScanning[statue]) {
            return;
        }
        this.mScanning[statue] = true;
        ThreadPoolUtils.executeEx(() -> {
            try {
                if (statue == 0) {
                    this.getVideoDirectoryInfo();
                } else if (statue == 1) {
                    this.getPhotoDirectoryInfo();
                } else if (statue == 3) {
                    this.getAllDirectoryInfo();
                }
            } finally {
                // Cleared in finally so that a failing scan does not leave the tab blocked; a
                // thrown exception still skips the message post below.
                this.mScanning[statue] = false;
            }

            // Posted after the flag is cleared, so the handler's scanning check passes for this
            // tab.
            if (this.mHandler != null) {
                this.mHandler.removeMessages(SHOW_DIRECTORY);
                this.mHandler.sendEmptyMessage(SHOW_DIRECTORY);
            }

        });
    }

    /**
     * Video scan: the query yields bucket ids mapped to display names, and each bucket is queried
     * again to count its usable videos.
     */
    private void getVideoDirectoryInfo() {
        if (this.mVideoDirectoryInfos != null) {
            this.mVideoDirectoryInfos.clear();
            ImageManager.ImageListParam param = ImageManager.allVideos(true, true);
            IImageList imageList = ImageManager.makeImageList(this.mContext.getContentResolver(), param);
            int size = 0;
            IVideo itemInfo = null;

            for (Map.Entry<String, String> entry : imageList.getBucketIds().entrySet()) {
                String video = entry.getKey();
                if (video != null) {
                    // The same parameter object is reused, with only its bucket id changed for
                    // each per-bucket query.
                    param.mBucketId = video;
                    IImageList videoList = ImageManager.makeImageList(this.mContext.getContentResolver(), param);
                    if (videoList == null) {
                        continue;
                    }

                    int count = videoList.getCount();
                    int videoNum = 0;
                    IVideo dirItemInfo = null;

                    for (int i = 0; i < count; ++i) {
                        IVideo item = (IVideo) videoList.getImageAt(i);
                        // A video counts only if it is valid, has a positive id, lasts at least
                        // 1500, is not a .wmv path and its file still exists.
                        if (item != null && item.isValid() && item.getId() > 0L && item.getDuration() >= 1500L && !item.getDataPath().endsWith(".wmv") && FileUtils.isExist(item.getDataPath())) {
                            ++videoNum;
                            // itemInfo keeps the first counted video of the whole scan, the
                            // aggregate row's cover; dirItemInfo ends as the bucket's last counted
                            // video.
                            if (itemInfo == null) {
                                itemInfo = item;
                                dirItemInfo = item;
                            } else {
                                dirItemInfo = item;
                            }
                        }
                    }

                    // Buckets with no usable video get no row. Example: buckets holding 3 and 4
                    // videos, one of them shorter than 1500, give rows "2" and "4" and size 6.
                    if (videoNum > 0) {
                        size += videoNum;
                        this.mVideoDirectoryInfos.add(new SelectMediaActivity.DirectoryInfo(video, entry.getValue(), String.valueOf(videoNum), dirItemInfo));
                    }

                    // Each per-bucket list is closed once counted; the outer list is closed after
                    // the aggregate row is added.
                    videoList.close();
                }
            }

            // The aggregate row has id "0" and is inserted at index 0; row 0 is what the click
            // listener treats as "load all". With no usable videos it reads "0" and has a null
            // cover.
            this.mVideoDirectoryInfos.add(0, new SelectMediaActivity.DirectoryInfo("0", this.mContext.getString(R.string.allvideo), String.valueOf(size), itemInfo));
            imageList.close();
        }
    }

    /**
     * Photo scan: unlike the video scan, each bucket gets a fresh parameter from the one-argument
     * allPhotos before its id is set.
     */
    private void getPhotoDirectoryInfo() {
        if (this.mPhotoDirectoryInfos != null) {
            this.mPhotoDirectoryInfos.clear();
            ImageManager.ImageListParam param = ImageManager.allPhotos(true, true);
            IImageList imageList = ImageManager.makeImageList(this.mContext.getContentResolver(), param);
            int size = 0;
            IImage itemInfo = null;

            for (Map.Entry<String, String> entry : imageList.getBucketIds().entrySet()) {
                String video = entry.getKey();
                if (video != null) {
                    param = ImageManager.allPhotos(true);
                    param.mBucketId = video;
                    IImageList videoList = ImageManager.makeImageList(this.mContext.getContentResolver(), param);
                    if (videoList == null) {
                        continue;
                    }

                    int count = videoList.getCount();
                    int videoNum = 0;
                    IImage dirItemInfo = null;

                    for (int i = 0; i < count; ++i) {
                        IImage item = videoList.getImageAt(i);
                        // Photos are filtered only by isValid, with no existence or id check.
                        if (item.isValid()) {
                            ++videoNum;
                            if (itemInfo == null) {
                                itemInfo = item;
                                dirItemInfo = item;
                            } else {
                                dirItemInfo = item;
                            }
                        }
                    }

                    if (videoNum > 0) {
                        size += videoNum;
                        this.mPhotoDirectoryInfos.add(new SelectMediaActivity.DirectoryInfo(video, entry.getValue(), String.valueOf(count), dirItemInfo));
                    }

                    videoList.close();
                }
            }

            // Aggregate photo row, with id "0" and index 0, and the first valid photo of the scan
            // as its cover.
            this.mPhotoDirectoryInfos.add(0, new SelectMediaActivity.DirectoryInfo("0", this.mContext.getString(R.string.allphoto), String.valueOf(size), itemInfo));
            imageList.close();
        }
    }

    /**
     * Combined scan: photos and videos come from one media query and are counted together per
     * bucket.
     */
    private void getAllDirectoryInfo() {
        if (this.mAllDirectoryInfos != null) {
            this.mAllDirectoryInfos.clear();
            ImageManager.ImageListParam param = ImageManager.allMedia(true, true);
            IImageList imageList = ImageManager.makeImageList(this.mContext.getContentResolver(), param);
            int size = 0;
            IImage allItemInfo = null;

            for (Map.Entry<String, String> entry : imageList.getBucketIds().entrySet()) {
                String all = entry.getKey();
                if (all != null) {
                    param.mBucketId = all;
                    IImageList allList = ImageManager.makeImageList(this.mContext.getContentResolver(), param);
                    if (allList == null) {
                        continue;
                    }

                    int count = allList.getCount();
                    int allNum = 0;
                    IImage dirItemInfo = null;

                    for (int i = 0; i < count; ++i) {
                        IImage item = allList.getImageAt(i);
                        // Valid photos always count, while a video also needs the duration and
                        // extension checks below; the file existence and id checks of the video
                        // scan do not apply here.
                        if (item.isValid()) {
                            // Skip videos that are too short or in .wmv format
                            if (item instanceof IVideo && (((IVideo) item).getDuration() < 1500L || item.getDataPath().endsWith(".wmv"))) {
                                continue;
                            }

                            ++allNum;
                            if (allItemInfo == null) {
                                allItemInfo = item;
                                dirItemInfo = item;
                            } else {
                                dirItemInfo = item;
                            }
                        }
                    }

                    if (allNum > 0) {
                        size += allNum;
                        this.mAllDirectoryInfos.add(new SelectMediaActivity.DirectoryInfo(all, entry.getValue(), String.valueOf(allNum), dirItemInfo));
                    }

                    allList.close();
                }
            }

            // Aggregate row for the All tab, titled with the camera roll string and summing every
            // counted photo and video.
            this.mAllDirectoryInfos.add(0, new SelectMediaActivity.DirectoryInfo("0", this.mContext.getString(R.string.camera_roll), String.valueOf(size), allItemInfo));
            imageList.close();
        }
    }

    /**
     * Locks the picker to one media type by switching to it and hiding the other two tab buttons;
     * the views come from initView, so this must run after onViewCreated.
     */
    public void setVideo(boolean isVideo) {
        if (isVideo) {
            this.setCheck(0);
            this.mRbPhoto.setVisibility(View.GONE);
            this.mRbAll.setVisibility(View.GONE);
        } else {
            this.setCheck(1);
            this.mRbAll.setVisibility(View.GONE);
            this.mRbVideo.setVisibility(View.GONE);
        }

    }

    /**
     * Only notifies the listener, if one is set; -1 is returned in both cases.
     */
    public int onBackPressed() {
        if (this.mOnClick != null) {
            this.mOnClick.onBack();
        }

        return -1;
    }

    /**
     * A single listener is held; a later call replaces it and null disables back notification.
     */
    public void setOnClick(OnClick onClick) {
        this.mOnClick = onClick;
    }

    /**
     * Callback through which the host learns of back presses.
     */
    public interface OnClick {
        void onBack();
    }
}
