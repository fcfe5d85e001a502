package com.alvaza.models;

/**
 * Scene parcels this by ordinal, so reordering the constants breaks reading scenes already stored.
 */
public enum PermutationMode {
    COMBINATION_MODE;
}
