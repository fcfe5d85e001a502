package com.alvaza.models.mv;

import java.util.ArrayList;
import java.util.List;

/**
 * An MV theme: the AE fragment it plays, the asset files it needs and its frame rate.
 */
public class MVProject {
    private final String aeFragmentPath;
    /**
     * Copied in, so later changes to the caller's list don't reach the project. A null list gives
     * an empty one.
     */
    private final List<String> assetPaths = new ArrayList<>();
    private final int frameRate;

    public MVProject(String aeFragmentPath, List<String> assetPaths, int frameRate) {
        this.aeFragmentPath = aeFragmentPath;
        if (assetPaths != null) {
            this.assetPaths.addAll(assetPaths);
        }
        this.frameRate = frameRate;
    }

    public String getAEFragmentPath() {
        return aeFragmentPath;
    }

    public List<String> getAssetPaths() {
        // The live internal list.
        return assetPaths;
    }

    public int getFrameRate() {
        return frameRate;
    }
}
