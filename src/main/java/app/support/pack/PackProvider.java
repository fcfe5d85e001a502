package app.support.pack;

/**
 * The face-effect resource pack handed to the camera; none is bundled with this build.
 */
public class PackProvider {
    public static byte[] getPack() {
        // Always returns null, so callers must cope with having no pack.
        return null;
    }
}
