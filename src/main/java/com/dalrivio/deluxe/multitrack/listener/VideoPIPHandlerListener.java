/*
 * A contract for picture-in-picture editing: flips, angle, drag sizing, keyframes, progress,
 * cutout and reset. Split, delete, copy and freeze each report their outcome as a boolean. setDrag
 * supplies the drag view, border line and image view the handler works with.
 */
package com.dalrivio.deluxe.multitrack.listener;

import android.widget.ImageView;

import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.ui.DragBorderLineView;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragMediaView;

public interface VideoPIPHandlerListener {
    void onFlipHorizontal();

    void onFlipVertical();

    void setAngle();

    void dragPIPMedia(int sizeDimension);

    void addKeyframe(boolean isAdd);

    void onProgress(int progress);

    boolean onSplit();

    boolean onDeleteMix();

    boolean onCopy();

    boolean onFreeze();

    void setDrag(EditDragMediaView dragView, DragBorderLineView lineView, ImageView imageView);

    void release();

    void onReset();

    void hideDragView();

    void onCutout(MediaObject media);
}
