package com.alvaza.models.internal;

public interface TimelineDrawable {
}
