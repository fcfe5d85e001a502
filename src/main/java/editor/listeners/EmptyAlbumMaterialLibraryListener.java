package editor.listeners;

import com.dalrivio.deluxe.multitrack.fragment.MaterialLibraryFragment;
import com.dalrivio.deluxe.multitrack.fragment.PadAlbumFragment;

/**
 * Album listener that does nothing with added media; the single INSTANCE is shared.
 */
public final class EmptyAlbumMaterialLibraryListener
implements MaterialLibraryFragment.OnMaterialLibraryListener {

    public static final EmptyAlbumMaterialLibraryListener INSTANCE =
    new EmptyAlbumMaterialLibraryListener();

    @Override
    public final void onAddMedia(String path) {
        // Just reads a static field of PadAlbumFragment; the path is ignored.
        int i = PadAlbumFragment.MIN_GALLERY_VIDEO_DURATION;
    }
}
