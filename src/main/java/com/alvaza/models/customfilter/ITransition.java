package com.alvaza.models.customfilter;
import com.alvaza.models.TransitionType;

/**
 * A transition known by its id and TransitionType.
 */
public interface ITransition {
    int getId();
    TransitionType getTransitionType();
}
