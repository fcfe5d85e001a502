package com.alvaza.base.gallery;

public interface IVideo {
    Object getDataPath();
    float getDuration();
    int getId();
    boolean isValid();
}
