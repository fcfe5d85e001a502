/*
 * Export step that creates a new scene holding the MediaObject given at construction and appends
 * it to the VirtualVideo.
 */
package editor.listeners.effects;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.handler.ExportHandler;

public final class SceneMediaExporter implements ExportHandler.IExport {
    public final MediaObject media;

    public SceneMediaExporter(final MediaObject media) {
        this.media = media;
    }

    @Override
    public final void addData(VirtualVideo vv) {
        Scene createScene = VirtualVideo.createScene();
        createScene.addMedia(media);
        // Each addData call appends another scene, so calling it twice puts the same media into
        // two scenes.
        vv.addScene(createScene);
    }
}
