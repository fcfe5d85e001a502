package com.dalrivio.lite.ae;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.utils.AEFragmentUtils;
import com.dalrivio.publik.model.ae.AETemplateInfo;
import com.dalrivio.publik.utils.AETemplateUtils;

import java.io.File;
import java.io.IOException;

/**
 * The AE template laid over the camera while recording: one at a time, loaded from its unpacked
 * package. Called and answered on the main thread.
 */
public class RecorderAETemplateUtils {
    private static AEFragmentInfo sLoaded;
    /**
     * Counts the requests, so a load that ends after a later load or unload is dropped.
     */
    private static int sRequest;

    public interface LoadListener {
        void onLoadComplete(AETemplateInfo aeTemplateInfo);

        void onLoadFailed(String message);
    }

    /**
     * Takes the shown template off the camera and, unless info is null, puts info's on once its
     * AE fragment is read.
     */
    public static void load(final AETemplateInfo info, final LoadListener listener) {
        // The number is taken first, so a load still under way sees a newer number and drops its
        // result.
        final int request = ++sRequest;
        // The shown template comes off at once, even when info is null or the new load fails.
        removeLoaded();
        if (info == null) {
            return;
        }
        try {
            File folder = AETemplateUtils.getTemplateFolder(info.getDataPath());
            if (folder == null) {
                throw new InvalidArgumentException("AE template not found: " + info.getDataPath());
            }
            AEFragmentUtils.load(folder.getAbsolutePath(), new AEFragmentUtils.AEFragmentListener() {
                @Override
                public void onLoadComplete(AEFragmentInfo aeFragmentInfo) {
                    // A later load or recycle has bumped sRequest. This fragment is then never
                    // added, so only the newest request's fragment reaches the camera.
                    if (request != sRequest) {
                        return;
                    }
                    removeLoaded();
                    RecorderCore.addAEFragment(aeFragmentInfo);
                    // removeLoaded takes off whatever sLoaded names, so it must be the fragment
                    // just added.
                    sLoaded = aeFragmentInfo;
                    if (listener != null) {
                        listener.onLoadComplete(info);
                    }
                }

                @Override
                public void onLoadFailed(int code, String message) {
                    // Failures of a superseded request are dropped silently too.
                    if (request == sRequest && listener != null) {
                        listener.onLoadFailed(message);
                    }
                }
            });
        } catch (InvalidArgumentException | IOException e) {
            if (listener != null) {
                listener.onLoadFailed(e.getMessage());
            }
        }
    }

    /**
     * Takes the template off the camera and drops a load still under way.
     */
    public static void recycle() {
        sRequest++;
        removeLoaded();
    }

    private static void removeLoaded() {
        if (sLoaded != null) {
            RecorderCore.removeAEFragment(sLoaded);
            sLoaded = null;
        }
    }
}
