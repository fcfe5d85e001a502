package com.dalrivio.deluxe.multitrack.model;

import com.dalrivio.deluxe.multitrack.listener.OnPriorityRun;

import java.util.function.IntConsumer;

/**
 * A task for the editor's single-thread priority queues (drafts, thumbnails). The queue hands
 * out the highest priority first; equal priorities keep their submission order.
 */
public class RunnablePriority implements Runnable, Comparable<RunnablePriority> {
    /**
     * One counter for all tasks, taken under the class lock, so each task gets a unique, rising
     * order number.
     */
    private static long sSequence = 0;

    private final int mPriority;
    private final long mSequence;
    private final OnPriorityRun mRun;
    private final int mTime;
    private final IntConsumer mTimeRun;

    public RunnablePriority(int priority, OnPriorityRun run) {
        this(priority, run, 0, null);
    }

    /**
     * A task for the thumbnail at this time; the time is handed back to the task when it runs.
     */
    public RunnablePriority(int priority, int time, IntConsumer run) {
        this(priority, null, time, run);
    }

    private RunnablePriority(int priority, OnPriorityRun run, int time, IntConsumer timeRun) {
        mPriority = priority;
        mRun = run;
        mTime = time;
        mTimeRun = timeRun;
        synchronized (RunnablePriority.class) {
            mSequence = sSequence++;
        }
    }

    @Override
    public void run() {
        // A task holds only one of the two callbacks; a task with neither does nothing.
        if (mRun != null) {
            mRun.run();
        } else if (mTimeRun != null) {
            mTimeRun.accept(mTime);
        }
    }

    @Override
    public int compareTo(RunnablePriority other) {
        if (mPriority != other.mPriority) {
            // A higher priority sorts first: 5 against 2 gives 2 - 5 = -3, so 5 runs first.
            // Priorities must stay small enough that the difference cannot overflow int.
            return other.mPriority - mPriority;
        }
        // Equal priorities run in the order the tasks were made.
        return Long.compare(mSequence, other.mSequence);
    }
}
