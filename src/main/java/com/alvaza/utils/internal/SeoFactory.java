package com.alvaza.utils.internal;

public class SeoFactory {
}
