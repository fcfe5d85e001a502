/*
 * Export hook that puts the single held media object into a new scene for the export video.
 */
package app.editor.listeners;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.pro.utils.ExportHandler;

import java.util.List;

public final class MediaSceneExporter implements ExportHandler.IExport {
    public final MediaObject media;

    public MediaSceneExporter(MediaObject media) { this.media = media; }
    @Override
    public final void addData(VirtualVideo virtualVideo, List mediaList) {
        final Scene scene = VirtualVideo.createScene();
        scene.addMedia(media);
        virtualVideo.addScene(scene);
        // mediaList is emptied and left holding just the new scene, whatever it held before.
        mediaList.clear();
        mediaList.add(scene);
    }
}
