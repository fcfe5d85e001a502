package app.music.album;

import android.content.DialogInterface;

import com.dalrivio.lite.ui.MusicAlbumActivity;

/**
 * Shared stateless listener; one instance serves every dialog.
 */
public final class MusicAlbumDialogClick implements DialogInterface.OnClickListener {

    public static final MusicAlbumDialogClick instance = new MusicAlbumDialogClick();

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only reads the activity's static value.
        int value = MusicAlbumActivity.sValue;
    }

}
