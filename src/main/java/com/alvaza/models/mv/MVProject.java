package com.alvaza.models.mv;

public class MVProject {
    public Object getAEFragmentPath() {
        return null;
    }
    public Object getAssetPaths() {
        return null;
    }
    public int getFrameRate() {
        return 0;
    }
}
