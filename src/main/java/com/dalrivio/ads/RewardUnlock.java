/*
 * Record of one reward unlock: a ufid plus the time the unlock started. Equality and hashing use
 * the ufid only, so two records with the same ufid but different times are equal, for example in
 * list contains or remove calls.
 */
package com.dalrivio.ads;

import java.util.Objects;

/**
 * 激励解锁记录
 */
public class RewardUnlock {
    /**
     * 用户流水
     */
    private String mUfid;
    /**
     * 解锁起始时间
     */
    private long mUnlockTime;

    public RewardUnlock(String ufid, long unlockTime) {
        this.mUfid = ufid;
        this.mUnlockTime = unlockTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RewardUnlock that = (RewardUnlock) o;
        return Objects.equals(mUfid, that.mUfid);
    }

    public String getUfid() {
        return mUfid;
    }

    public long getUnlockTime() {
        return mUnlockTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mUfid);
    }

    public void setUfid(String ufid) {
        this.mUfid = ufid;
    }

    public void setUnlockTime(long unlockTime) {
        this.mUnlockTime = unlockTime;
    }
}
