/*
 * Intent whose action string comes from an editor object's unique id, so each object's status
 * updates carry their own action.
 */
package com.alvaza.models.internal;

import android.content.Intent;

import com.alvaza.internal.editor.modal.EditorObject;
import com.alvaza.internal.editor.modal.LabelObject;

import app.util.helpers.GeneralHelpers;

public class LabelStatusUpdatedIntent extends Intent {

    public static String actionFor(EditorObject editorObject) {
        // Builds "status_updated_" followed by the object's unique id, so the same id always
        // yields the same action.
        return GeneralHelpers.newBuilderWithString("status_updated_").append(editorObject.getUniqueId()).toString();
    }

    private LabelObject label;

    public LabelStatusUpdatedIntent bind(EditorObject object) {
        // Sets the action for any editor object but keeps a reference only when it is a
        // LabelObject; returns this for chaining.
        setAction(actionFor(object));
        if (object instanceof LabelObject)
            label = (LabelObject) object;
        return this;
    }

}
