package com.alvaza.utils.internal.editor;

import com.alvaza.utils.internal.caption.SeoEditor;

/**
 * An editor with a timeline on which subtitle objects are shown.
 */
public class TimelineEditor extends SeoEditor {
}
