package com.dalrivio.deluxe.multitrack.listener;

/**
 * A task queued with a priority (see RunnablePriority).
 */
public interface OnPriorityRun {

    void run();
}
