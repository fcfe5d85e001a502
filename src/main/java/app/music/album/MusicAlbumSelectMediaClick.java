/*
 * Click listener that opens media selection for the album activity through
 * SelectMediaActivity.appendMedia, with fixed flags and count bounds.
 */
package app.music.album;

import android.view.View;

import com.dalrivio.lite.ui.MusicAlbumActivity;
import com.dalrivio.publik.SelectMediaActivity;

public final class MusicAlbumSelectMediaClick implements View.OnClickListener {

    /**
     * These two constants go in as the fourth and sixth arguments of appendMedia, and the fifth is
     * fixed at 0.
     */
    private static final int MIN_PICTURE_COUNT = 2;
    private static final int MAX_PICTURE_COUNT = 20;

    public final MusicAlbumActivity activity;

    public MusicAlbumSelectMediaClick(MusicAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SelectMediaActivity.appendMedia(activity, true, false, MIN_PICTURE_COUNT, 0, MAX_PICTURE_COUNT);
    }

}
