package com.alvaza.utils;

import android.content.Context;
import com.alvaza.Music;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VideoConfig;
import java.util.Collections;
import java.util.List;

/**
 * Exports outside a virtual video: recorded segments joined into one file, or a media reversed,
 * through the editor's codec.
 */
public class ExportUtils {
    public static void fastExport(Context context, List<MediaObject> mediaList, List<Music> musicList, String path, ExportListener listener) {
        // A default VideoConfig sets the output format.
        export(mediaList, path, new VideoConfig(), listener);
    }
    public static void reverseExport(Context context, MediaObject media, String path, VideoConfig config, int type, ExportListener listener) {
        // The single media goes through the same export as fastExport, with the given config.
        export(Collections.singletonList(media), path, config, listener);
    }
    private static void export(List<MediaObject> mediaList, final String path, VideoConfig config, final ExportListener listener) {
        final EnhanceVideoEditor editor = new EnhanceVideoEditor();
        for (MediaObject media : mediaList) {
            // Durations go to the editor in milliseconds, e.g. 2.5 s becomes 2500.
            editor.addVisual(new VideoObject(media.getMediaPath(), MiscUtils.s2ms(media.getIntrinsicDuration()), media.getWidthInternal(),
                    media.getHeightInternal(), media.isHasAudio()));
        }
        int result = editor.export(path, config.getVideoConfiguration(), config.getAudioConfiguration(), new EnhanceVideoEditor.ExportCallback() {
            @Override
            public void onStart(EnhanceVideoEditor editor) {
                listener.onExportStart();
            }

            @Override
            public void onProgress(EnhanceVideoEditor editor, int progress, int max) {
                // A false return from onExporting cancels the export.
                if (!listener.onExporting(progress, max)) {
                    editor.cancel();
                }
            }

            @Override
            public void onEnd(EnhanceVideoEditor editor, int code) {
                listener.onExportEnd(code, 0, path);
            }
        }, -1f, false, config.getVideoDescription());
        // A negative result goes to the listener as the end code, with a null path.
        if (result < 0) {
            listener.onExportEnd(result, 0, null);
        }
    }
}
