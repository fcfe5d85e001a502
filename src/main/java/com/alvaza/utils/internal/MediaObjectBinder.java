package com.alvaza.utils.internal;

import android.content.Context;
import android.graphics.Rect;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;

public class MediaObjectBinder {
    public static void bind(Context p0, VisualM p1, MediaObject p2, boolean p3, Rect p4, Rect p5, boolean p6, boolean p7) {
    }
}
