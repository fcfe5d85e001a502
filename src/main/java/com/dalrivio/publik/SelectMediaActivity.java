package com.dalrivio.publik;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.bumptech.glide.Glide;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.pro.api.SdkEntry;
import com.dalrivio.publik.utils.DateTimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.recorder.SelectMediaBackListener;
import app.support.ThLog;

/**
 * The kit's media picker. In album mode it returns the picked paths as "album_result" (and the
 * media as "extra_media_list"); in edit mode it opens the editor on them and passes the editor's
 * result back. In edit mode the user may record instead: the recording goes to the editor.
 */
public class SelectMediaActivity extends BaseActivity {
    /**
     * Debug log; used here only for album query failures and rejected media paths.
     */
    private static final ThLog gDebug = ThLog.forClass(SelectMediaActivity.class);

    public static final String ALBUM_RESULT = "album_result";
    public static final String EXTRA_MEDIA_LIST = "extra_media_list";

    private static final String PARAM_MODE = "param_select_mode";
    private static final String PARAM_MEDIA_TYPE = "param_media_type";
    private static final String PARAM_MIN = "param_min_count";
    private static final String PARAM_MAX = "param_max_count";
    private static final String PARAM_CAMERA = "param_allow_camera";
    /**
     * Modes: album returns the picked media, edit hands them to the editor.
     */
    private static final int MODE_ALBUM = 0;
    private static final int MODE_EDIT = 1;
    /**
     * Request codes of the screens this activity starts itself; they only need to differ from each
     * other.
     */
    private static final int REQUEST_EDIT = 1;
    private static final int REQUEST_RECORD = 2;
    /**
     * Request code of the storage permission request.
     */
    private static final int REQUEST_STORAGE = 3;
    /** Request code of {@link #appendMedia(Context, boolean, boolean, int, int, int)}. */
    public static final int REQUEST_APPEND = 705;

    private int mMode;
    private int mMediaType;
    private int mMinCount;
    /**
     * 0 or less means no upper limit; exactly 1 makes a new pick replace the old one instead of
     * adding to it.
     */
    private int mMaxCount;
    private final List<MediaItem> mItems = new ArrayList<>();
    /**
     * Paths in pick order; a path's index + 1 is the number shown on its cell.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private TextView mTvCount;

    /**
     * A folder of the album and how many media it holds.
     */
    public static class DirectoryInfo {
        private final String mName;
        private final String mImage;
        private final String mSize;

        public DirectoryInfo(String name, String image, String size) {
            mName = name;
            mImage = image;
            mSize = size;
        }

        public String getName() {
            return mName;
        }

        public String getImage() {
            return mImage;
        }

        public String getSize() {
            return mSize;
        }
    }

    /**
     * One medium of the album.
     */
    public static class MediaItem {
        public final String path;
        public final boolean isVideo;
        public final long dateModified;
        public final long durationMs;

        public MediaItem(String path, boolean isVideo, long dateModified, long durationMs) {
            this.path = path;
            this.isVideo = isVideo;
            this.dateModified = dateModified;
            this.durationMs = durationMs;
        }
    }

    /**
     * Picks media and edits them; the editor's result comes back under requestCode.
     */
    public static void selectMedia(Context context, int requestCode) {
        // A minimum of 1 and a maximum of 0 mean at least one medium and no upper limit.
        start(context, MODE_EDIT, SdkEntry.ALBUM_FORMAT_ALL, 1, 0, requestCode);
    }

    /**
     * @param mediaType SdkEntry.ALBUM_FORMAT_ALL, _VIDEO or _IMAGE
     * @param maxCount  how many may be picked, 0 for the host's limit (UIConfiguration.mediaCountLimit)
     */
    public static void openAlbum(Context context, int mediaType, int maxCount, int requestCode) {
        if (maxCount == 0) {
            // No count of the caller's own: the limit the host set for the kit's album.
            maxCount = Math.max(0, BaseSdkEntry.getSdkService().getUIConfig().mediaCountLimit);
        }
        start(context, MODE_ALBUM, mediaType, 1, maxCount, requestCode);
    }

    /**
     * Adds media to a running edit (result under {@link #REQUEST_APPEND}).
     */
    public static void appendMedia(Context context, boolean addPhoto, boolean addVideo, int minCount, int mediaType, int maxCount) {
        // Exactly one flag set overrides mediaType; both or neither keep the mediaType given.
        if (addPhoto != addVideo) {
            mediaType = addPhoto ? SdkEntry.ALBUM_FORMAT_IMAGE : SdkEntry.ALBUM_FORMAT_VIDEO;
        }
        // Raised to at least 1, because onNext never accepts an empty pick.
        start(context, MODE_ALBUM, mediaType, Math.max(1, minCount), maxCount, REQUEST_APPEND);
    }

    /**
     * Adds up to remainCount media to a running edit.
     */
    public static void appendMedia(Context context, boolean onlyPhoto, boolean onlyVideo, int remainCount, boolean allowCamera, int requestCode) {
        int mediaType = onlyPhoto ? SdkEntry.ALBUM_FORMAT_IMAGE : onlyVideo ? SdkEntry.ALBUM_FORMAT_VIDEO : SdkEntry.ALBUM_FORMAT_ALL;
        start(context, MODE_ALBUM, mediaType, 1, Math.max(0, remainCount), allowCamera, requestCode);
    }

    public static void appendMedia(Context context, boolean single, int mediaType, int count, int requestCode) {
        start(context, MODE_ALBUM, mediaType, 1, count, requestCode);
    }

    /**
     * Picks the one medium that replaces another.
     */
    public static void replaceMedia(Context context, int mediaType, boolean lockRatio, int requestCode) {
        start(context, MODE_ALBUM, mediaType, 1, 1, requestCode);
    }

    private static void start(Context context, int mode, int mediaType, int minCount, int maxCount, int requestCode) {
        start(context, mode, mediaType, minCount, maxCount, false, requestCode);
    }

    private static void start(Context context, int mode, int mediaType, int minCount, int maxCount, boolean allowCamera, int requestCode) {
        Intent intent = new Intent(context, SelectMediaActivity.class);
        intent.putExtra(PARAM_CAMERA, allowCamera);
        intent.putExtra(PARAM_MODE, mode);
        intent.putExtra(PARAM_MEDIA_TYPE, mediaType);
        intent.putExtra(PARAM_MIN, minCount);
        intent.putExtra(PARAM_MAX, maxCount);
        // A result can only come back through startActivityForResult on an Activity; a negative
        // requestCode just opens the picker.
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
            // not an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vepub_activity_select_media);
        Intent intent = getIntent();
        mMode = intent.getIntExtra(PARAM_MODE, MODE_ALBUM);
        mMediaType = intent.getIntExtra(PARAM_MEDIA_TYPE, SdkEntry.ALBUM_FORMAT_ALL);
        mMinCount = intent.getIntExtra(PARAM_MIN, 1);
        // With no maximum in the intent there is no upper limit.
        mMaxCount = intent.getIntExtra(PARAM_MAX, 0);
        mTvCount = findViewById(R.id.vepub_select_count);
        findViewById(R.id.vepub_select_back).setOnClickListener(new SelectMediaBackListener(this));
        findViewById(R.id.vepub_select_next).setOnClickListener(v -> onNext());
        View record = findViewById(R.id.vepub_select_record);
        boolean camera = intent.getBooleanExtra(PARAM_CAMERA, false);
        // The camera flag is only set by appendMedia, in album mode; in edit mode the button is
        // always shown.
        record.setVisibility(mMode == MODE_EDIT || camera ? View.VISIBLE : View.GONE);
        record.setOnClickListener(v -> {
            if (camera) {
                // The editor records itself on this answer.
                setResult(EditStaticCode.ALBUM_RESULT_CODE_FOR_CAMERA);
                finish();
            } else {
                RecorderActivity.gotoRecorder(this, REQUEST_RECORD);
            }
        });
        // As the given home and recorder ask: reading the album, and below Android 10 writing the
        // saved videos to the shared folders; the album lists the other apps' media once granted.
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // With read access the album loads now; otherwise it loads in onRequestPermissionsResult
        // once granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            mItems.addAll(loadMedia(getContentResolver(), mMediaType));
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), REQUEST_STORAGE);
        }
        RecyclerView list = findViewById(R.id.vepub_select_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(new MediaAdapter());
        updateCount();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The isEmpty check stops a second load when read access was already granted and only
        // write access was requested.
        if (requestCode == REQUEST_STORAGE && mItems.isEmpty() && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            mItems.addAll(loadMedia(getContentResolver(), mMediaType));
            ((RecyclerView) findViewById(R.id.vepub_select_list)).getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The album's media of the given type, newest first.
     */
    public static List<MediaItem> loadMedia(ContentResolver resolver, int mediaType) {
        List<MediaItem> items = new ArrayList<>();
        // Any mediaType other than _IMAGE or _VIDEO loads both kinds.
        if (mediaType != SdkEntry.ALBUM_FORMAT_IMAGE) {
            query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, items);
        }
        if (mediaType != SdkEntry.ALBUM_FORMAT_VIDEO) {
            query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, items);
        }
        // Sorted after both queries, so videos and images end up interleaved by date, not grouped
        // by kind.
        sortByDate(items);
        return items;
    }

    public static void sortByDate(List<MediaItem> items) {
        // Newest first; Long.compare avoids the overflow that subtracting longs could cause.
        Collections.sort(items, (a, b) -> Long.compare(b.dateModified, a.dateModified));
    }

    private static void query(ContentResolver resolver, Uri uri, boolean video, List<MediaItem> out) {
        // The reads below use the column indices 0, 1 and 2, so the order of this projection
        // matters.
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED};
        // The resolver may return null when the provider is unavailable; try-with-resources closes
        // the cursor in every other case.
        try (Cursor cursor = resolver.query(uri, projection, null, null, null)) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips rows with no path and files deleted since they were indexed, so every item
                // can be loaded from its path.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                // DATE_MODIFIED is in seconds and DURATION in ms; images get a duration of 0.
                out.add(new MediaItem(path, video, cursor.getLong(1), video ? cursor.getLong(2) : 0));
            }
        } catch (SecurityException e) {
            gDebug.error("no permission to read the album", e);
        }
    }

    private void updateCount() {
        mTvCount.setText(getString(R.string.vepub_select_count, mSelected.size()));
    }

    private void onItemClick(MediaItem item, int position, RecyclerView.Adapter<?> adapter) {
        // A tap on a picked medium unpicks it, whatever the limit.
        if (mSelected.remove(item.path)) {
            adapter.notifyItemChanged(position);
        } else if (mMaxCount == 1) {
            mSelected.clear();
            mSelected.add(item.path);
            adapter.notifyDataSetChanged();
        } else if (mMaxCount > 0 && mSelected.size() >= mMaxCount) {
            Toast.makeText(this, getString(R.string.vepub_select_max, mMaxCount), Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(item.path);
            adapter.notifyItemChanged(position);
        }
        updateCount();
    }

    private void onNext() {
        // Requires at least one pick even when the minimum is 0 or less.
        if (mSelected.size() < Math.max(1, mMinCount)) {
            Toast.makeText(this, getString(R.string.vepub_select_min, Math.max(1, mMinCount)), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mMode == MODE_EDIT) {
            try {
                // The picker stays open; the editor's answer arrives under REQUEST_EDIT. If the
                // editor rejects the paths, the picker also stays open.
                SdkEntry.editMedia(this, mSelected, REQUEST_EDIT);
            } catch (InvalidArgumentException e) {
                gDebug.error("cannot edit the picked media", e);
            }
            return;
        }
        Intent data = new Intent();
        // Media that cannot be read are left out of EXTRA_MEDIA_LIST only, so it may be shorter
        // than ALBUM_RESULT and the indices need not match.
        data.putStringArrayListExtra(ALBUM_RESULT, mSelected);
        ArrayList<MediaObject> medias = new ArrayList<>();
        for (String path : mSelected) {
            try {
                medias.add(new MediaObject(this, path));
            } catch (Exception e) {
                gDebug.error("cannot read " + path, e);
            }
        }
        data.putParcelableArrayListExtra(EXTRA_MEDIA_LIST, medias);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is forwarded, including a cancel.
        if (requestCode == REQUEST_EDIT) {
            // The editor is done: its result is the picker's result.
            setResult(resultCode, data);
            finish();
        } else if (requestCode == REQUEST_RECORD && resultCode == RESULT_OK && data != null
                && data.getStringExtra(RecorderActivity.INTENT_KEY_VIDEO_PATH) != null) {
            // A recording replaces any picks and goes straight on, which in edit mode opens the
            // editor on it.
            mSelected.clear();
            mSelected.add(data.getStringExtra(RecorderActivity.INTENT_KEY_VIDEO_PATH));
            onNext();
        }
    }

    private class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView thumb;
            final TextView label;

            Holder(View itemView) {
                super(itemView);
                thumb = itemView.findViewById(R.id.vepub_select_item_thumb);
                label = itemView.findViewById(R.id.vepub_select_item_label);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vepub_item_select_media, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            MediaItem item = mItems.get(position);
            Glide.with(holder.thumb).load(item.path).into(holder.thumb);
            int index = mSelected.indexOf(item.path);
            String label = item.isVideo ? DateTimeUtils.stringForMillisecondTime(item.durationMs, false, true) : "";
            // A picked cell shows its pick number before a video's duration; an image that is not
            // picked shows nothing.
            holder.label.setText(index >= 0 ? (index + 1) + " " + label : label);
            // The position is read at click time, not captured at bind time.
            holder.itemView.setOnClickListener(v -> onItemClick(item, holder.getAdapterPosition(), this));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
