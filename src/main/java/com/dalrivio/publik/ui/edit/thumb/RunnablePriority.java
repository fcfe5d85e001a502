/*
 * Wraps a PriorityRun with an ordering meant for a priority queue. Each comparison scores both
 * tasks by how close their player time is to the shared player progress, puts the higher score
 * first, and breaks ties by the smaller virtual time. Scores are recomputed on every comparison,
 * so setPlayerProgress changes how later comparisons order tasks, though entries already placed in
 * a queue's heap are not re-sorted.
 */
package com.dalrivio.publik.ui.edit.thumb;

public class RunnablePriority implements Runnable, Comparable<RunnablePriority> {
    private static final String TAG = "RunnablePriority";
    private PriorityRun mPriorityRun;
    private int mTimeInVirtualThumbVideo;
    private final float nPriority1 = 20000;
    private final float nPriority2 = 60000;
    private int nTimeInVideoSelf;
    private int nTimeInPlayer;
    /**
     * This is static, so every instance is scored against one shared progress value.
     */
    private static int mPlayerProgress = 0;
    private final int PRE_PRIORITY = 2;
    private final int PRIORITY_NUM = 8;

    /**
     * Stores the last computed score, which only toString reads.
     */
    private int mPriority;

    public RunnablePriority(int virtualTime, int videoTime, PriorityRun run, int videoTimeInPlayer) {
        mPriorityRun = run;
        mTimeInVirtualThumbVideo = virtualTime;
        nTimeInVideoSelf = videoTime;
        nTimeInPlayer = videoTimeInPlayer;
    }

    private int getPriority() {
        mPriority = getPriorityImp();
        return mPriority;
    }

    private int getPriorityImp() {
        // A player time of 0 always scores the lowest value, 1, whatever the progress is.
        if (nTimeInPlayer == 0) {
            return 1;
        }

        int offset = Math.abs(mPlayerProgress - nTimeInPlayer);
        if (offset < nPriority1) {
            float per = offset / nPriority1;
            // The score falls linearly from 10 toward 2 and is truncated. An offset of 5000 gives
            // 10 - 8 * 0.25 = 8, and 19999 gives 2.0004, which truncates to 2.
            return (int) (10 - PRIORITY_NUM * per);
        } else if (offset < nPriority2) {
            return PRE_PRIORITY;
        }
        return 1;
    }

    public static void setPlayerProgress(int progress) {
        mPlayerProgress = progress;
    }

    @Override
    public void run() {
        if (null != mPriorityRun)
            mPriorityRun.run();
    }

    @Override
    public int compareTo(RunnablePriority runnablePriority) {
        int priority1 = getPriority();
        int priority2 = runnablePriority.getPriority();
        {
            // The sign is inverted so the higher score sorts first.
            if (priority1 < priority2) {
                return 1;
            } else if (priority1 > priority2) {
                return -1;
            } else {
                // On equal scores the smaller virtual time comes first; if both values match the
                // result is 0.
                if (mTimeInVirtualThumbVideo > runnablePriority.mTimeInVirtualThumbVideo) {
                    return 1;
                } else if (mTimeInVirtualThumbVideo < runnablePriority.mTimeInVirtualThumbVideo) {
                    return -1;
                }
            }
        }

        return 0;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RunnablePriority{");
        sb.append("mPriority=").append(mPriority);
        sb.append(", mTimeInVirtualThumbVideo=").append(mTimeInVirtualThumbVideo);
        sb.append(", nTimeInPlayer=").append(nTimeInPlayer);
        sb.append(", mPlayerProgress=").append(mPlayerProgress);
        sb.append('}');
        return sb.toString();
    }
}
