package com.alvaza.internal.editor.modal;

import java.util.ArrayList;
import java.util.List;

/**
 * An audio track of the editor: the audio objects played one after another on it.
 */
public class T {
    private final int index;
    private final List<AudioObject> audioObjects = new ArrayList<>();

    public T(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * No duplicate check; objects stay in insertion order.
     */
    public void add(AudioObject audioObject) {
        audioObjects.add(audioObject);
    }

    public List<AudioObject> getAudioObjects() {
        return audioObjects;
    }

    /**
     * Releases each audio object, then empties the track, so isEmpty is true afterwards.
     */
    public void release() {
        for (AudioObject audioObject : audioObjects) {
            audioObject.release();
        }
        audioObjects.clear();
    }

    public boolean isEmpty() {
        return audioObjects.isEmpty();
    }
}
