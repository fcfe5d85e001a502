/*
 * Material-library listener that does nothing with any added media path; its shared INSTANCE can
 * fill a slot that needs a listener when no reaction is wanted.
 */
package editor.listeners;

import com.dalrivio.deluxe.multitrack.fragment.MaterialLibraryFragment;

public final class EmptyAlbumMaterialLibraryListener
implements MaterialLibraryFragment.OnMaterialLibraryListener {

    public static final EmptyAlbumMaterialLibraryListener INSTANCE =
    new EmptyAlbumMaterialLibraryListener();

    @Override
    public final void onAddMedia(String path) {
    }
}
