package com.alvaza.models.customfilter;

/**
 * An effect with an id, a color and a duration.
 */
public interface IEffect {
    int getColor();
    float getDuration();
    int getId();
}
