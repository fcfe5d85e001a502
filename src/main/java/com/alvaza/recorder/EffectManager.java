package com.alvaza.recorder;

/**
 * A recorder node whose effects follow the recording speed and can be reset or switched off.
 */
public interface EffectManager {
    void setSpeed(double speed);

    void applyState(boolean enabledOnly, boolean enabled);
}
