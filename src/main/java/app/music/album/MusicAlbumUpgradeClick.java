/*
 * Click listener that starts the pro upgrade flow from the album activity, passing the fixed key
 * "music_album".
 */
package app.music.album;

import android.view.View;

import com.dalrivio.lite.ui.MusicAlbumActivity;

public final class MusicAlbumUpgradeClick implements View.OnClickListener {

    public final MusicAlbumActivity activity;

    public MusicAlbumUpgradeClick(MusicAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startProUpgrade("music_album");
    }

}
