/*
 * Click listener that forwards every click on its view to the album activity's onNextClick.
 */
package app.music.album;

import android.view.View;

import com.dalrivio.lite.ui.MusicAlbumActivity;

public final class MusicAlbumNextClick implements View.OnClickListener {

    public final MusicAlbumActivity activity;

    public MusicAlbumNextClick(MusicAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onNextClick();
    }

}
