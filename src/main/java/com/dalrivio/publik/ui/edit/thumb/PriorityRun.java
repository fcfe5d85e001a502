/*
 * Callback that RunnablePriority invokes from its own run method.
 */
package com.dalrivio.publik.ui.edit.thumb;

public interface PriorityRun {
    void run();
}
