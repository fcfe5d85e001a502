/*
 * Stateless material-library listener whose onAddMedia ignores the path it receives, so a media
 * addition through the shared INSTANCE has no effect.
 */
package editor.listeners;

import com.dalrivio.deluxe.multitrack.fragment.MaterialLibraryFragment;

public final class EmptyMaterialLibraryListener
        implements MaterialLibraryFragment.OnMaterialLibraryListener {

    public static final EmptyMaterialLibraryListener INSTANCE = new EmptyMaterialLibraryListener();

    @Override
    public final void onAddMedia(String path) {
    }
}
