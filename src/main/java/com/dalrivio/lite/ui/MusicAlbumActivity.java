package com.dalrivio.lite.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.bumptech.glide.Glide;
import com.dalrivio.lite.R;
import com.dalrivio.pro.api.SdkEntry;
import com.dalrivio.publik.BaseActivity;
import com.dalrivio.publik.SelectMediaActivity;
import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;

import java.util.ArrayList;
import java.util.List;

import app.music.album.MusicAlbumBackClick;
import app.music.album.MusicAlbumInitRunnable;
import app.music.album.MusicAlbumNextClick;
import app.music.album.MusicAlbumSelectMediaClick;
import app.music.album.MusicAlbumUpgradeClick;
import app.support.ThLog;

/**
 * Slideshow: the picked pictures, each shown for the chosen time, go to the editor as one scene
 * a picture; the editor's result is passed back.
 */
public class MusicAlbumActivity extends BaseActivity {
    /**
     * Log for pictures that cannot be read.
     */
    private static final ThLog gDebug = ThLog.forClass(MusicAlbumActivity.class);

    private static final String EXTRA_MEDIA_LIST = "extra_media_list";
    /**
     * Only the editor is started with this code; its result is handed back to the caller.
     */
    private static final int REQUEST_EDIT = 1;
    /** Seconds a picture can be shown for; the second is the default. */
    public static final int[] PICTURE_SECONDS = {2, 3, 4, 5};

    /** Which of PICTURE_SECONDS is chosen, kept across openings. */
    public static int sValue = 1;

    public LinearLayout mLinearWords;
    private final ArrayList<String> mPictures = new ArrayList<>();
    private RecyclerView.Adapter<?> mAdapter;
    private TextView mTvTitle;

    /**
     * Reports the player's events; the first one lays out the words over the preview.
     */
    public static class PlayerListenerImpl {
        public final MusicAlbumActivity activity;

        public PlayerListenerImpl(MusicAlbumActivity activity) {
            this.activity = activity;
        }

        public void onPlayerPrepared() {
            // Posted, so it runs later on the main thread once the view is attached, not inside
            // onCreate.
            activity.mLinearWords.post(new MusicAlbumInitRunnable(this));
        }
    }

    /**
     * Reports an album template's download to the player's page.
     */
    public static class AEDownloadListenerImpl {
        public final PlayerListenerImpl parent;

        public AEDownloadListenerImpl(PlayerListenerImpl parent) {
            this.parent = parent;
        }
    }

    public static void gotoMusicAlbum(Context context, ArrayList<String> pictures, int requestCode) {
        Intent intent = new Intent(context, MusicAlbumActivity.class);
        intent.putStringArrayListExtra(EXTRA_MEDIA_LIST, pictures);
        // Only an Activity can receive the result. From any other context the screen starts in a
        // new task and nothing is handed back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // startActivity from a context that is not an Activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * One scene a picture, each lasting seconds.
     */
    public static ArrayList<Scene> buildScenes(Context context, List<String> pictures, float seconds) {
        ArrayList<Scene> scenes = new ArrayList<>();
        for (String path : pictures) {
            // A picture that cannot be read is logged and skipped, so the list can be shorter than
            // pictures, or empty.
            try {
                MediaObject media = new MediaObject(context, path);
                media.setIntrinsicDuration(seconds);
                // The picture fills the whole scene; with 3 seconds the scene covers 0 to 3.
                media.setTimeRange(0, seconds);
                Scene scene = VirtualVideo.createScene();
                scene.addMedia(media);
                scenes.add(scene);
            } catch (Exception e) {
                gDebug.error("cannot read " + path, e);
            }
        }
        return scenes;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.veliteuisdk_activity_music_album);
        ArrayList<String> pictures = getIntent().getStringArrayListExtra(EXTRA_MEDIA_LIST);
        // A missing list leaves the slideshow empty until pictures are added; Next does nothing
        // meanwhile.
        if (pictures != null) {
            mPictures.addAll(pictures);
        }
        mLinearWords = findViewById(R.id.velite_album_words);
        mTvTitle = findViewById(R.id.velite_album_title);
        findViewById(R.id.velite_album_back).setOnClickListener(new MusicAlbumBackClick(this));
        findViewById(R.id.velite_album_next).setOnClickListener(new MusicAlbumNextClick(this));
        findViewById(R.id.velite_album_add).setOnClickListener(new MusicAlbumSelectMediaClick(this));
        findViewById(R.id.velite_album_pro).setOnClickListener(new MusicAlbumUpgradeClick(this));
        RadioGroup durations = findViewById(R.id.velite_album_durations);
        for (int i = 0; i < PICTURE_SECONDS.length; i++) {
            RadioButton button = new RadioButton(this);
            // Each button needs its own id so the group can uncheck the others.
            button.setId(View.generateViewId());
            button.setText(getString(R.string.velite_album_duration, PICTURE_SECONDS[i]));
            durations.addView(button);
            // Checked after joining the group, so the group knows which one is checked.
            if (i == sValue) {
                button.setChecked(true);
            }
            final int index = i;
            button.setOnCheckedChangeListener((b, checked) -> {
                if (checked) {
                    // sValue is static. The choice lasts as long as the process and is shared by
                    // every opening. It is not saved.
                    sValue = index;
                }
            });
        }
        RecyclerView list = findViewById(R.id.velite_album_media);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new PictureAdapter();
        list.setAdapter(mAdapter);
        updateTitle();
        // Called directly; no player event triggers it here.
        new PlayerListenerImpl(this).onPlayerPrepared();
    }

    private void updateTitle() {
        mTvTitle.setText(getString(R.string.velite_album_count, mPictures.size()));
    }

    public void onNextClick() {
        // sValue indexes PICTURE_SECONDS and must stay in 0..3. With 1, each picture lasts 3
        // seconds, so 5 pictures make 15 seconds.
        ArrayList<Scene> scenes = buildScenes(this, mPictures, PICTURE_SECONDS[sValue]);
        // Stays on this screen when no picture could be read.
        if (scenes.isEmpty()) {
            return;
        }
        SdkEntry.editScenes(this, scenes, REQUEST_EDIT);
    }

    public void startProUpgrade(String from) {
        ProLicenseUpgradeActivity.start(this, from);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT) {
            // The editor's result, OK or cancelled, goes back to the caller, and this screen
            // closes.
            setResult(resultCode, data);
            finish();
        } else if (requestCode == SelectMediaActivity.REQUEST_APPEND && resultCode == RESULT_OK && data != null) {
            ArrayList<String> added = data.getStringArrayListExtra(SelectMediaActivity.ALBUM_RESULT);
            if (added != null) {
                mPictures.addAll(added);
                mAdapter.notifyDataSetChanged();
                updateTitle();
            }
        }
    }

    private class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vepub_item_select_media, parent, false);
            // Items are squares as tall as the list, so the list's height must already be known
            // when items are created.
            view.setLayoutParams(new RecyclerView.LayoutParams(parent.getHeight(), parent.getHeight()));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView thumb = holder.itemView.findViewById(R.id.vepub_select_item_thumb);
            // The label is 1-based: the first picture shows 1.
            Glide.with(thumb).load(mPictures.get(position)).into(thumb);
            ((TextView) holder.itemView.findViewById(R.id.vepub_select_item_label)).setText(String.valueOf(position + 1));
        }

        @Override
        public int getItemCount() {
            return mPictures.size();
        }
    }
}
