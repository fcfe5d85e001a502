package com.alvaza.utils.internal.caption;

import com.alvaza.utils.internal.editor.TimelineEditor;

/**
 * A timeline editor that updates shown captions in place instead of re-creating them.
 */
public class TimelineEditorImpl extends TimelineEditor {
}
