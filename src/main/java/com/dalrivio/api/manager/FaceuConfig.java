package com.dalrivio.api.manager;

/**
 * The face-effects settings a recorder's FaceuHandler is made with; it hands them to its UI
 * handler.
 */
public class FaceuConfig {
}
