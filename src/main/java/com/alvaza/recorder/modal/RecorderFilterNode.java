package com.alvaza.recorder.modal;

public class RecorderFilterNode {
    /** A source control for one filter node; it starts enabled until the caller switches it. */
    public static RecordSourceControl create(int filterId, Object params, Object previewUtil) {
        RecordSourceControl control = new RecordSourceControl();
        control.setEnabled(true);
        return control;
    }
}
