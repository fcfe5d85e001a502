package com.dalrivio.deluxe.multitrack.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.adapter.MediaListAdapter;
import com.dalrivio.deluxe.multitrack.fragment.VideoPhotoSelectFragment;
import com.dalrivio.deluxe.multitrack.fragment.VideoSelectFragment;
import com.dalrivio.deluxe.multitrack.listener.IMediaSelector;
import com.dalrivio.deluxe.multitrack.listener.IStateCallBack;
import com.dalrivio.deluxe.multitrack.model.ImageItem;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceMedia;
import com.dalrivio.publik.VideoPreviewActivity;

import java.util.ArrayList;

import app.support.ThLog;
import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The editor's media picker. What it picks (all media, videos or pictures), how many and how
 * the choice goes back depend on how it was opened: new clips for the timeline come back as
 * MediaObjects under "extra_media_list", every other use gets the file paths under
 * "album_result".
 */
public class SelectMediaActivity extends BaseActivity implements IMediaSelector, IStateCallBack,
        MediaListAdapter.IAdapterListener {
    private static final ThLog gDebug = ThLog.forClass(SelectMediaActivity.class);

    public static final int TYPE_ALL = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMAGE = 2;

    private static final String EXTRA_TYPE = "select_media_type";
    private static final String EXTRA_MAX_COUNT = "select_media_max_count";
    private static final String EXTRA_MIN_DURATION = "select_media_min_duration";
    private static final String EXTRA_HIDE_TEXT = "select_media_hide_text";
    private static final String EXTRA_APPEND = "select_media_append";
    private static final String EXTRA_AS_MEDIA = "select_media_as_media";
    private static final String EXTRA_REPLACE_LIST = "select_media_replace_list";
    public static final String ALBUM_RESULT = "album_result";
    public static final String EXTRA_MEDIA_LIST = "extra_media_list";

    private final ArrayList<ImageItem> mSelected = new ArrayList<>();
    private int mType;
    private int mMaxCount;
    private int mMinDuration;
    private boolean mHideText;
    private boolean mAppend;
    private boolean mAsMedia;
    private TextView mTvCount;

    /**
     * Every way of opening the picker goes through here. onCreate reads these keys back, with its
     * own defaults.
     */
    static Intent build(Context context, int type, int maxCount, int minDuration, boolean hideText,
                                boolean append, boolean asMedia) {
        Intent intent = new Intent(context, SelectMediaActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(EXTRA_MIN_DURATION, minDuration);
        intent.putExtra(EXTRA_HIDE_TEXT, hideText);
        intent.putExtra(EXTRA_APPEND, append);
        intent.putExtra(EXTRA_AS_MEDIA, asMedia);
        return intent;
    }

    static void start(Context context, Intent intent, int requestCode) {
        // Only an Activity can get a result back. Any other context starts the picker in a new
        // task, and no answer returns.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Picks up to count items of the type (all, video or picture); paths come back.
     */
    public static void addMedia(Context context, boolean hideText, int type, int count, int requestCode) {
        start(context, build(context, type, count, 0, hideText, false, false), requestCode);
    }

    /**
     * Picks more clips for the timeline, at most maxCount (-1 for no limit); videos only when
     * asked. The clips come back as MediaObjects.
     */
    public static void appendMedia(Context context, boolean hideText, boolean videoOnly, int maxCount,
                                   boolean append, int requestCode) {
        // Timeline clips ask for MediaObjects (asMedia true), so the caller can read
        // "extra_media_list".
        start(context, build(context, videoOnly ? TYPE_VIDEO : TYPE_ALL, maxCount, 0, hideText, append, true),
                requestCode);
    }

    /**
     * Picks one item to replace a clip; its path comes back.
     */
    public static void replaceMedia(Context context, int type, boolean hideText, int requestCode) {
        replaceMedia(context, type, hideText, 0, requestCode);
    }

    /**
     * Picks one item to replace a clip of this length: a video must last at least minDuration
     * (ms).
     */
    public static void replaceMedia(Context context, int type, boolean hideText, int minDuration, int requestCode) {
        // With a maximum of 1, the first accepted pick is imported at once.
        start(context, build(context, type, 1, minDuration, hideText, false, false), requestCode);
    }

    /**
     * Picks one item to put over the video (picture in picture).
     */
    public static void addCollage(Context context, int requestCode) {
        // Text is hidden, and only one item of any type is taken.
        start(context, build(context, TYPE_ALL, 1, 0, true, false, false), requestCode);
    }

    /**
     * Picks one video whose sound is taken out as music.
     */
    public static void extractMusic(Context context, int requestCode) {
        start(context, build(context, TYPE_VIDEO, 1, 0, true, false, false), requestCode);
    }

    /**
     * Picks one item for each place of a template; the clips come back as MediaObjects.
     */
    public static void templateEdit(Activity activity, int type, ArrayList<ReplaceMedia> replaceList, int requestCode) {
        // A null list gives -1, so there is no limit. Otherwise there is one pick per template
        // place.
        Intent intent = build(activity, type, replaceList == null ? -1 : replaceList.size(), 0, true, false, true);
        intent.putParcelableArrayListExtra(EXTRA_REPLACE_LIST, replaceList);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mta_select_media);
        Intent intent = getIntent();
        mType = intent.getIntExtra(EXTRA_TYPE, TYPE_ALL);
        // Any maximum of 0 or less means no limit, since addMediaItem only checks values above 0.
        mMaxCount = intent.getIntExtra(EXTRA_MAX_COUNT, -1);
        mMinDuration = intent.getIntExtra(EXTRA_MIN_DURATION, 0);
        // If the caller says nothing, text is hidden.
        mHideText = intent.getBooleanExtra(EXTRA_HIDE_TEXT, true);
        mAppend = intent.getBooleanExtra(EXTRA_APPEND, false);
        mAsMedia = intent.getBooleanExtra(EXTRA_AS_MEDIA, false);
        mTvCount = $(R.id.mta_select_count);
        $(R.id.mta_select_back).setOnClickListener(v -> onBackPressed());
        $(R.id.mta_select_import).setOnClickListener(v -> onImport());
        // On recreation the saved state brings the fragment back, so a new fragment is only made
        // the first time.
        if (savedInstanceState == null) {
            Fragment fragment;
            if (mType == TYPE_VIDEO) {
                VideoSelectFragment videoFragment = new VideoSelectFragment();
                videoFragment.loadMedias();
                fragment = videoFragment;
            } else {
                VideoPhotoSelectFragment photoFragment = new VideoPhotoSelectFragment();
                photoFragment.loadMedias();
                fragment = photoFragment;
            }
            changeFragment(R.id.mta_select_container, fragment);
        }
        // The counter is shown even at zero.
        onRefreshCount();
    }

    /**
     * The item was just toggled by the page. Returns 2 to refuse it (wrong type, too short or
     * over the limit), 1 when the choice is complete and should be imported, else 0.
     */
    @Override
    public int addMediaItem(ImageItem item) {
        if (!item.selected) {
            mSelected.remove(item);
            return 0;
        }
        IImage image = item.image;
        boolean isVideo = image instanceof IVideo;
        // TYPE_ALL takes both videos and pictures.
        if ((mType == TYPE_VIDEO && !isVideo) || (mType == TYPE_IMAGE && isVideo)) {
            return 2;
        }
        // Only videos are held to the minimum length. Pictures always pass this check.
        if (isVideo && mMinDuration > 0 && ((IVideo) image).getDuration() < mMinDuration) {
            return 2;
        }
        // The check runs before the add, so the choice never grows past the maximum. For example,
        // with a maximum of 3 and 3 held, a fourth is refused.
        if (mMaxCount > 0 && mSelected.size() >= mMaxCount) {
            return 2;
        }
        mSelected.add(item);
        // A single pick completes the choice straight away.
        return (mMaxCount == 1) ? 1 : 0;
    }

    @Override
    public void onRefreshCount() {
        mTvCount.setText(getString(R.string.mta_selected_count, mSelected.size()));
    }

    /**
     * Returns the choice to the caller in the form it reads and closes the picker.
     */
    @Override
    public void onImport() {
        // With nothing picked, Import does nothing and the picker stays open.
        if (mSelected.isEmpty()) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (ImageItem item : mSelected) {
            // String.valueOf turns a null path into the text "null".
            paths.add(String.valueOf(item.image.getDataPath()));
        }
        Intent data = buildResult(paths);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The picked files in the form the opener reads.
     */
    protected Intent buildResult(ArrayList<String> paths) {
        Intent data = new Intent();
        if (mAsMedia) {
            ArrayList<MediaObject> medias = new ArrayList<>();
            for (String path : paths) {
                try {
                    // A file that cannot be read is logged and left out of the MediaObjects but
                    // stays in the paths, so the two lists can differ in length.
                    medias.add(new MediaObject(this, path));
                } catch (InvalidArgumentException e) {
                    gDebug.error("unreadable media " + path, e);
                }
            }
            data.putParcelableArrayListExtra(EXTRA_MEDIA_LIST, medias);
        }
        // The paths are always returned, even when MediaObjects are sent as well.
        data.putStringArrayListExtra(ALBUM_RESULT, paths);
        return data;
    }

    @Override
    public boolean isHideText() {
        return mHideText;
    }

    @Override
    public boolean isAppend() {
        return mAppend;
    }

    /**
     * The item's add button: selects it as a tap would.
     */
    @Override
    public void onAdd(ImageItem item, boolean exempt) {
        // The item must be marked selected first, because addMediaItem treats an unselected item
        // as a removal. It is unmarked again if refused.
        item.selected = true;
        int ret = addMediaItem(item);
        if (ret == 2) {
            item.selected = false;
        } else if (ret == 1) {
            // A completed single pick is imported without waiting for the Import button.
            onImport();
        }
        onRefreshCount();
    }

    /**
     * A long press plays the item full screen.
     */
    @Override
    public void onLongView(ImageItem item, MotionEvent event) {
        // A missing event counts as a press. Otherwise only the down action opens the player, so
        // one press opens it once.
        if (event == null || event.getAction() == MotionEvent.ACTION_DOWN) {
            VideoPreviewActivity.gotoPlay(this, String.valueOf(item.image.getDataPath()));
        }
    }

    /**
     * A folder of the device gallery as the folder list shows it: its bucket id, name, number of
     * items and the item used as its cover.
     */
    public static class DirectoryInfo {
        private final String mId;
        private final String mName;
        /**
         * The item count is kept as text, ready for display.
         */
        private final String mSize;
        private final IImage mImage;

        public DirectoryInfo(String id, String name, String size, IImage image) {
            mId = id;
            mName = name;
            mSize = size;
            mImage = image;
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public String getSize() {
            return mSize;
        }

        /** The picture that stands for the folder. */
        public IImage getImage() {
            return mImage;
        }
    }
}
