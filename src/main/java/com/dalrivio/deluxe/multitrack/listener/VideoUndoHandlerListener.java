/*
 * A contract for pushing an undo entry, given by type, controller and data, and for deleting one.
 */
package com.dalrivio.deluxe.multitrack.listener;

import java.util.ArrayList;

public interface VideoUndoHandlerListener {
    void addUndo(int type, String mController, ArrayList data);

    void deleteUndo();
}
