package com.alvaza.models;

public enum MusicFilterType {
    MUSIC_FILTER_CUSTOM, MUSIC_FILTER_NORMAL;
    public enum MusicReverbOption {
    }
}
