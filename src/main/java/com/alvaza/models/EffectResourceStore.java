package com.alvaza.models;

/**
 * Holds one untyped value; readers must know its type to cast what getData returns.
 */
public interface EffectResourceStore {
    Object getData();
    void setData(Object data);
}
