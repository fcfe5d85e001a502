package com.alvaza.models;

/**
 * Transition parcels this by ordinal, so keep the constant order stable.
 */
public enum TransitionType {
    TRANSITION_BLINK_WHITE, TRANSITION_CUSTOM_FILTER_ID, TRANSITION_GRAY, TRANSITION_NULL;
}
