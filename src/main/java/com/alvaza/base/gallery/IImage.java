package com.alvaza.base.gallery;

public interface IImage {
    Object getDataPath();
    int getId();
    boolean isValid();
}
