package com.dalrivio.publik.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.dalrivio.deluxe.multitrack.model.WebMusicInfo;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.MusicDetailsAdapter;
import com.dalrivio.publik.model.MyMusicInfo;

/**
 * The music files on the device (the media store's audio), one row each.
 */
public class LocalMusicFragment extends MoreMusicUserMenuFragment {
    /**
     * The loop reads these columns by index, so their order matters.
     */
    private static final String[] PROJECTION = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};

    /** True when the page is shown without its own scan button. */
    private boolean mHideScan;

    public void setHideScan(boolean hideScan) {
        mHideScan = hideScan;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Section title of these rows.
        mTypeMusic = getString(R.string.local);
    }

    @Override
    public void loadUserMenuMusic() {
        Context context = getContext();
        // Without a context (fragment detached) nothing is loaded.
        if (context == null) {
            return;
        }
        // The cursor is closed by the try block; newest added files come first.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC")) {
            // The query may return null; then no rows are added.
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                WebMusicInfo info = new WebMusicInfo();
                info.setId(cursor.getLong(0));
                info.setMusicName(cursor.getString(1));
                info.setLocalPath(cursor.getString(2));
                info.setDuration(cursor.getLong(3));
                info.checkExists();
                MusicDetailsAdapter.TreeNode node = new MusicDetailsAdapter.TreeNode();
                node.childs = new MyMusicInfo(info);
                node.type = MusicDetailsAdapter.TreeNode.Type.LOCAL_MUSIC;
                // All rows share one section; mListPosition keeps counting from earlier rows in
                // the list.
                node.sectionPosition = mSectionPosition;
                node.listPosition = mListPosition++;
                list.add(node);
            }
        }
    }
}
