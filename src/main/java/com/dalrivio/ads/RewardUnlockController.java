/*
 * Process-wide holder of the in-memory unlock list, created on first use with the application
 * context. syncData copies the stored records from RewardUnlockData into that list, and
 * getRewardUnlockList returns the live list rather than a copy.
 */
package com.dalrivio.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RewardUnlockController {
    private final Context mAppContext;
    private final List<RewardUnlock> mRewardUnlockList;
    private volatile static RewardUnlockController gInstance;

    public static RewardUnlockController getInstance(Context context) {
        // Double-checked locking on the volatile field builds a single instance; contexts passed
        // on later calls are ignored.
        if (gInstance == null) {
            synchronized (RewardUnlockController.class) {
                if (gInstance == null) {
                    gInstance = new RewardUnlockController(context.getApplicationContext());
                }
            }
        }
        return gInstance;
    }

    private RewardUnlockController(Context context) {
        this.mRewardUnlockList = new ArrayList<>();
        this.mAppContext = context.getApplicationContext();
    }

    /**
     * 获取正在解锁的集合
     *
     * @return 集合
     */
    public List<RewardUnlock> getRewardUnlockList() {
        return mRewardUnlockList;
    }

    /**
     * 将数据库中的解锁同步至内存中
     */
    public void syncData() {
        ArrayList<RewardUnlock> all = RewardUnlockData.getInstance().getAll();
        // An empty database result leaves the current list as it is instead of clearing it.
        if (all.size() > 0) {
            mRewardUnlockList.clear();
            mRewardUnlockList.addAll(all);
        }
    }

}
