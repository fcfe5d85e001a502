package com.dalrivio.publik.listener;

import com.alvaza.models.Scene;

import java.util.List;

/**
 * The edited video's scenes, as its editing screen gives them to its panels.
 */
public interface VideoHandleListener {
    List<Scene> getSceneList();

    Scene getCurrenScene();

    int getCurrentPosition();
}
