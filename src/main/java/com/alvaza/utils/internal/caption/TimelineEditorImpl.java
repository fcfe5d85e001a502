package com.alvaza.utils.internal.caption;

public class TimelineEditorImpl {
}
