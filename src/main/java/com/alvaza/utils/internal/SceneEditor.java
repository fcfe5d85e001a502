package com.alvaza.utils.internal;

import com.alvaza.models.Scene;

public class SceneEditor {
    public void addScene(Scene p0, int p1, boolean p2) {
    }
    public Object removeScene(Scene p0, boolean p1) {
        return null;
    }
    public Object updateScene(Scene p0, boolean p1) {
        return null;
    }
}
