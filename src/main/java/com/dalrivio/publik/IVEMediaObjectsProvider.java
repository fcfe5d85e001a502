package com.dalrivio.publik;

import com.alvaza.Music;

import java.util.List;

/**
 * A panel that hands the preview the audio tracks it is working on.
 */
public interface IVEMediaObjectsProvider {
    List<Music> getMusicObjects();
}
