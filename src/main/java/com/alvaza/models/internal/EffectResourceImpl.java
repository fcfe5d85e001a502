/*
 * Holds one effect's settings (filter config and id, effect type, start and end times, duration,
 * apply range, pip media object and extra arguments) and acts as an EffectResourceStore by
 * forwarding getData and setData to an inner store. Values come either from an EffectInfo or from
 * the full constructor. In the full constructor, the first extra argument becomes the inner store
 * when it is an EffectResourceStore. copy gives a new object that shares every field by reference.
 */
package com.alvaza.models.internal;

import com.alvaza.annotation.EffectApplyRange;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectResourceStore;
import com.alvaza.models.EffectType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;

import java.util.Arrays;

public final class EffectResourceImpl implements EffectResourceStore {
    private EffectType effectType;

    private float startTime, endTime;
    private VisualFilterConfig filterConfig;
    private int filterId = -1;
    private int duration = 0;
    private EffectResourceStore resourceStore;
    private Object[] extraArgs;
    private
    @EffectApplyRange
    int applyRange = 1;
    private MediaObject pipMediaObject;

    @EffectApplyRange
    public int getApplyRange() {
        return applyRange;
    }

    public int getDuration() {
        return duration;
    }

    public float getEndTime() {
        return endTime;
    }

    public float getStartTime() {
        return startTime;
    }

    public int getFilterId() {
        return filterId;
    }

    public EffectType getEffectType() {
        return effectType;
    }

    /**
     * Shallow copy: the new object points at the same filter config, inner store, extra-args array
     * and pip media object, so a change made to any of those through one instance is seen by the
     * other.
     */
    public EffectResourceImpl copy() {
        EffectResourceImpl result = new EffectResourceImpl();
        result.effectType = this.effectType;
        result.filterConfig = this.filterConfig;
        result.filterId = this.filterId;
        result.duration = this.duration;
        result.startTime = this.startTime;
        result.endTime = this.endTime;
        result.resourceStore = this.resourceStore;
        result.extraArgs = this.extraArgs;
        result.applyRange = this.applyRange;
        result.pipMediaObject = this.pipMediaObject;
        return result;
    }


    /**
     * Returns null when there is no inner store. That is always so for objects built from an
     * EffectInfo, since only the varargs constructor sets the store.
     */
    @Override
    public Object getData() {
        if (null != resourceStore) {
            return resourceStore.getData();
        }
        return null;
    }

    public MediaObject getPipMediaObject() {
        return pipMediaObject;
    }

    public Object[] getExtraArgs() {
        return extraArgs;
    }

    /**
     * Drops the data without notice when there is no inner store; nothing is kept on this object
     * itself.
     */
    @Override
    public void setData(Object data) {
        if (null != resourceStore) {
            resourceStore.setData(data);
        }
    }

    public VisualFilterConfig getFilterConfig() {
        return filterConfig;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("EffectResource{");
        sb.append("mEffectType=").append(effectType);
        sb.append(", nFilterId=").append(filterId);
        sb.append(", mTimeStart=").append(startTime);
        sb.append(", mTimeEnd=").append(endTime);
        sb.append(", mResourceStore=").append(resourceStore);
        sb.append(", extraArgs=").append(Arrays.toString(extraArgs));
        sb.append('}');
        return sb.toString();
    }

    private EffectResourceImpl() {

    }

    /**
     * Leaves extraArgs and the inner store null, so getExtraArgs and getData return null and
     * setData has no effect. The duration goes through MiscUtils.s2ms, while the other values are
     * taken as they are.
     */
    public EffectResourceImpl(EffectInfo effectInfo) {
        filterId = effectInfo.getFilterId();
        duration = MiscUtils.s2ms(effectInfo.getDuration());
        filterConfig = effectInfo.getFilterConfig();
        effectType = effectInfo.getEffectType();
        startTime = effectInfo.getStartTime();
        endTime = effectInfo.getEndTime();
        applyRange = effectInfo.getApplyRange();
        pipMediaObject = effectInfo.getPIPMediaobject();
    }

    /**
     * Unlike the EffectInfo constructor, this one stores duration exactly as given, with no s2ms
     * step. Only extraArgs[0] is inspected: if it is an EffectResourceStore it becomes the inner
     * store. Otherwise, or when extraArgs is null or empty, there is no inner store. The array
     * itself is kept as passed.
     */
    public EffectResourceImpl(VisualFilterConfig config, int filterId, int duration, EffectType type, float timeStart, float timeEnd, MediaObject pipMediaObject, int applyRange,
                              Object... extraArgs) {
        this.filterConfig = config;
        this.filterId = filterId;
        this.duration = duration;
        this.effectType = type;
        this.startTime = timeStart;
        this.endTime = timeEnd;
        this.extraArgs = extraArgs;
        this.applyRange = applyRange;
        this.pipMediaObject = pipMediaObject;

        if (null != extraArgs) {
            if (extraArgs.length > 0) {
                if (extraArgs[0] != null && extraArgs[0] instanceof EffectResourceStore) {
                    resourceStore = (EffectResourceStore) extraArgs[0];
                }
            }
        }
    }
}
