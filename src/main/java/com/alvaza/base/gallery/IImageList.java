package com.alvaza.base.gallery;

public interface IImageList {
    void close();
    Object getBucketIds();
    int getCount();
    IImage getImageAt(int p0);
}
