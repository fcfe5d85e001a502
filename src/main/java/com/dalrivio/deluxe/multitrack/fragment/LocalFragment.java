/*
 * Lists the device's audio files and, behind a toggle button, a child page of device videos. The
 * audio list is read once, newest first, from the media store into mList whenever the view is
 * built. Tapping a row sends its AudioMusicInfo to OnLocalListener. The video page is created the
 * first time it is shown and forwards a chosen video's path to the same listener. Only one of the
 * list and the video container is visible at a time. The container's view id is kept in the saved
 * state so a restored child fragment finds the same container.
 */
package com.dalrivio.deluxe.multitrack.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.model.AudioMusicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The local page of the music picker: the device's audio files, and the device's videos (whose
 * sound can be used) through {@link LocalVideoMusicFragment}.
 */
public class LocalFragment extends BaseFragment {
    /**
     * Rows of the audio list. It is refilled on every onCreateView and read by the adapter by
     * position.
     */
    private final List<AudioMusicInfo> mList = new ArrayList<>();
    private OnLocalListener mListener;
    /**
     * Created at most once per fragment instance, on the first show, and afterwards only hidden
     * and shown.
     */
    private LocalVideoMusicFragment mVideoFragment;
    /**
     * The container's view id. Zero means none has been chosen yet, because View.generateViewId
     * never returns zero.
     */
    private int mVideoContainerId;

    public static LocalFragment newInstance() {
        return new LocalFragment();
    }

    public void setListener(OnLocalListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        Button btnVideo = new Button(context);
        btnVideo.setText("Video");
        root.addView(btnVideo);
        FrameLayout videoContainer = new FrameLayout(context);
        // A restored fragment reuses the saved id, so a child fragment that the child
        // FragmentManager restores into this id gets its container back.
        if (mVideoContainerId == 0 && savedInstanceState != null) {
            mVideoContainerId = savedInstanceState.getInt("video_container_id");
        }
        if (mVideoContainerId == 0) {
            mVideoContainerId = View.generateViewId();
        }
        videoContainer.setId(mVideoContainerId);
        videoContainer.setVisibility(View.GONE);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new MusicAdapter());
        // Both panes take weight 1 with zero height, and one of them is always GONE, so the
        // visible pane fills the space under the button.
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(videoContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        btnVideo.setOnClickListener(v -> {
            // The current visibility is the toggle's state. The first tap shows the video pane,
            // and the next tap goes back to the list.
            boolean showVideo = videoContainer.getVisibility() != View.VISIBLE;
            if (showVideo && mVideoFragment == null) {
                mVideoFragment = new LocalVideoMusicFragment();
                mVideoFragment.setMusicListener(path -> {
                    if (mListener != null) {
                        mListener.onVideo(path);
                    }
                });
                // commitAllowingStateLoss lets the add go through even if the state has already
                // been saved, at the cost of the add being lost on restore.
                getChildFragmentManager().beginTransaction().add(videoContainer.getId(), mVideoFragment).commitAllowingStateLoss();
            }
            videoContainer.setVisibility(showVideo ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(showVideo ? View.GONE : View.VISIBLE);
        });
        mRoot = root;
        loadAudio(context);
        return mRoot;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("video_container_id", mVideoContainerId);
    }

    private void loadAudio(Context context) {
        // Clearing first keeps a rebuilt view from showing each file twice.
        mList.clear();
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                int duration = cursor.getInt(2);
                // Entries with a zero or missing duration are skipped. Each kept file starts with
                // its whole length chosen: start 0, end and duration both equal to its duration.
                if (duration > 0) {
                    mList.add(new AudioMusicInfo(cursor.getString(0), cursor.getString(1), 0, duration, duration));
                }
            }
        } catch (SecurityException e) {
            // Without the storage permission the list stays empty.
        }
    }

    private class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // 12 dp converted to pixels, for example 36 px at density 3.
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to
            // wrap the TextView.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AudioMusicInfo info = mList.get(position);
            ((TextView) holder.itemView).setText(info.getName());
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    // The position is read when the click happens, not when the row was bound, so
                    // a row that has moved reports its current item.
                    mListener.onMusic(mList.get(holder.getAdapterPosition()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    public interface OnLocalListener {
        void onMusic(AudioMusicInfo audioMusicInfo);

        void onVideo(String path);
    }
}
