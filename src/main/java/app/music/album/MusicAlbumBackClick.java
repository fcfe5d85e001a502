/*
 * Click listener that sends every click on its view to the album activity's onBackPressed, the
 * same handling the Back key gets.
 */
package app.music.album;

import android.view.View;

import com.dalrivio.lite.ui.MusicAlbumActivity;

public final class MusicAlbumBackClick implements View.OnClickListener {

    public final MusicAlbumActivity activity;

    public MusicAlbumBackClick(MusicAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

}
