package com.alvaza.models;

/**
 * EffectInfo parcels these by ordinal, so only add new constants at the end.
 */
public enum EffectType {
    NONE, REPEAT, REVERSE, SLOW;
}
