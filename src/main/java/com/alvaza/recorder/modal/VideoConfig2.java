package com.alvaza.recorder.modal;

/**
 * Adds nothing to VideoConfiguration; every value is inherited.
 */
public class VideoConfig2 extends VideoConfiguration {
}
