package com.alvaza.internal.editor.modal;

/**
 * A registered filter effect as handed to the renderer: its id and its serialized parameters.
 */
public class EffectData {
    private final int id;
    private final byte[] data;

    public EffectData(int id, byte[] data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] toBytes() {
        return data;
    }
}
