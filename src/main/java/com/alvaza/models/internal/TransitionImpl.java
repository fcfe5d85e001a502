/*
 * Implements ITransition from either a numeric id or a TransitionType; each constructor sets only
 * one, so the other reads as 0 or null.
 */
package com.alvaza.models.internal;

import com.alvaza.models.TransitionType;
import com.alvaza.models.customfilter.ITransition;

public class TransitionImpl implements ITransition {
    private int id;
    private TransitionType transitionType;

    public TransitionImpl(int id) {
        this.id = id;
    }

    public TransitionImpl(TransitionType type) {
        this.transitionType = type;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public TransitionType getTransitionType() {
        return this.transitionType;
    }
}
