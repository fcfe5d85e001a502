package com.alvaza.base.gallery;

public interface IImage {
    String getDisplayName();
    Object getDataPath();
    int getId();
    boolean isValid();
}
