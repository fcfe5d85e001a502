package com.alvaza.internal.editor.modal;

/**
 * Has no constants, so a TrackType variable can only hold null.
 */
public enum TrackType {
}
