package com.alvaza.internal.editor.modal;

public class EffectData {
    public Object toBytes() {
        return null;
    }
}
