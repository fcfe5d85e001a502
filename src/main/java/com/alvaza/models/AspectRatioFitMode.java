package com.alvaza.models;

/**
 * How a source's aspect ratio is treated when it is fit into its frame.
 */
public enum AspectRatioFitMode {
    IGNORE_ASPECTRATIO, KEEP_ASPECTRATIO, KEEP_ASPECTRATIO_EXPANDING;
}
