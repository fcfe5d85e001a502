package com.alvaza.internal.editor.modal;

public class LabelObject {
    public void update(boolean p0) {
    }
}
