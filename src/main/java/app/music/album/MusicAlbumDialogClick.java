/*
 * Provides a stateless dialog listener whose click ignores the dialog and the button index, so the
 * one static instance can be reused.
 */
package app.music.album;

import android.content.DialogInterface;

public final class MusicAlbumDialogClick implements DialogInterface.OnClickListener {

    public static final MusicAlbumDialogClick instance = new MusicAlbumDialogClick();

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }

}
