package com.alvaza.utils.internal;

public class ImageAssetFactory {
}
