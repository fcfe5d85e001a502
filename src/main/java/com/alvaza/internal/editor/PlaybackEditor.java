package com.alvaza.internal.editor;

public class PlaybackEditor {
}
