/*
 * Places one fragment on a timeline and turns timeline time into a progress value for the
 * renderer. The constructor clamps a start and end in source time and converts them into trim
 * fractions, then fixes start time and duration through setTimeRange. prepare builds the renderer
 * lazily from the fragment's composition and images folder. draw, seek, rewind and syncToRenderer
 * act on the renderer afterwards, and syncToRenderer assumes it exists. release drops the renderer
 * and cached bitmap so a later prepare starts over; clear only empties groups and audio objects.
 */
package com.alvaza.models.internal;

import android.content.Context;

import com.alvaza.graphics.BitmapEx;
import com.alvaza.graphics.Canvas;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.utils.internal.TimelineEntry;

import app.util.helpers.GeneralHelpers;
import g.i.a.b;
import g.i.a.j_2;
import g.i.a.k.c;
import g.i.a.m_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AEFragmentTimeline extends TimelineObject implements TimelineDrawable {
    private float startTime;
    private float duration;

    /**
     * Fractions of the source duration; actualDurationProgress is always their difference, which
     * setTrimProgress keeps in step.
     */
    private float trimStartProgress = 0f;
    private float trimEndProgress = 1f;
    private float actualDurationProgress = 1f;

    private BitmapEx cachedBitmap = null;

    /**
     * Fields marked transient, here groups and renderer, are skipped by Java serialization.
     */
    private transient List<MGroup> groups;
    private List<TimelineEntry> keys;
    private List<TimelineEntry> keyParams;
    private List<AudioObject> audioObjects;
    private String tag = "AEFragTimeLineInfo";
    /**
     * renderer
     */
    private transient m_2 renderer;

    private boolean active;
    public final AEFragmentInfoImpl fragmentInfo;
    public final boolean enabled;

    /**
     * Despite the names, these hold the clamped start and end in the same units as
     * getSourceDuration, not fractions; the fractions live in the trim fields.
     */
    private float startProgress;
    private float endProgress;
    private AEFragmentInfo.FlexibleTimeParam flexibleTimeParam;
    private boolean openEnded;
    public boolean firstSegment;
    private boolean audioExtracted;


    public AEFragmentTimeline(AEFragmentInfoImpl info, float start_time, float start, float end,
                              boolean enabled) {
        this(info, start_time, start, end, null, enabled);
    }

    public AEFragmentTimeline(AEFragmentInfoImpl info, float start_time, float start, float end,
                              AEFragmentInfo.FlexibleTimeParam param, boolean enabled) {

        this.enabled = enabled;
        this.fragmentInfo = info;
        startTime = start_time;

        groups = new ArrayList<>();
        keys = new ArrayList<>();
        keyParams = new ArrayList<>();
        audioObjects = new ArrayList<>();

        // An end of 0 or less uses the whole source. Otherwise start and end are clamped to
        // 0..source: source 10, start 2 and end 8 give trim 0.2 to 0.8 and a duration of 10 × 0.6
        // = 6.
        if (end > 0f) {
            start = Math.max(0f, Math.min(start, getSourceDuration()));
            end = Math.max(0f, Math.min(end, getSourceDuration()));
            startProgress = start;
            endProgress = end;
            setTrimProgress(start / getSourceDuration(), end / getSourceDuration());
        } else {
            duration = getSourceDuration();
            startProgress = 0;
            endProgress = duration;
            setTrimProgress(0f, 1f);
        }
        // Passes start_time plus the trimmed duration as the end, so setTimeRange computes the
        // same duration back; if that sum is 0 or less, it falls back to the full source duration.
        setTimeRange(start_time, duration + start_time, param);
    }

    public void setFirstSegment(boolean firstSegment) {
        this.firstSegment = firstSegment;
    }

    public boolean isAudioExtracted() {
        return audioExtracted;
    }

    public void setAudioExtracted(boolean audioExtracted) {
        this.audioExtracted = audioExtracted;
    }

    public void addGroup(MGroup group) {
        groups.add(group);
    }

    public void addAudioObject(AudioObject object) {
        audioObjects.add(object);
    }

    /**
     * Passes the keys, the fragment info and the key parameter names to the renderer.
     */
    public void syncToRenderer() {
        // renderer is used without a null check, so prepare must have run. keys is handed over by
        // reference, so later changes to the list reach the animator.
        b animator = renderer.m;
        animator.b_10 = keys;
        if (animator.a != null) {
            animator.a.a_10 = fragmentInfo;
            // Key names are collected into a new list and stored before g is called for each one
            // in keyParams order; with no key params, g_4 is reset to null.
            int size = keyParams.size();
            if (size > 0) {
                ArrayList<String> keyNames = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    keyNames.add(keyParams.get(i).getKey());
                }
                animator.a.g_4 = keyNames;
                for (int i = 0; i < size; i++) {
                    animator.a.g(keyNames.get(i));
                }
            } else {
                animator.a.g_4 = null;
            }
        }
    }

    public List<AudioObject> getAudioObjects() {
        return audioObjects;
    }

    public float getStartProgress() {
        return startProgress;
    }

    public float getEndProgress() {
        return endProgress;
    }

    @Override
    public float getStartTime() {
        return startTime;
    }

    @Override
    public float getEndTime() {
        return startTime + getDuration();
    }

    @Override
    public float getDuration() {
        return duration;
    }

    public float getSourceDuration() {
        return fragmentInfo.getDuration();
    }

    public AEFragmentInfo getAEFragmentInfo() {
        return fragmentInfo;
    }

    public AEFragmentInfoImpl getInfo() {
        return fragmentInfo;
    }

    public boolean isActive() {
        return active;
    }

    public List<MGroup> getGroups() {
        return groups;
    }

    public List<TimelineEntry> getKeys() {
        return keys;
    }

    public List<TimelineEntry> getKeyParams() {
        return keyParams;
    }

    public m_2 getRenderer() {
        return renderer;
    }

    public boolean isOpenEnded() {
        return openEnded;
    }

    public void resetRendererDelegate() {
        // Performs only the h() step of rewind, without touching c or the position.
        if (renderer != null && renderer.m != null) {
            b animator = renderer.m;
            if (animator.a != null) {
                animator.a.h();
            }
        }
    }

    public void rewind(boolean stop) {

        // Calls h() on animator.a when present and sets c to 0; only when stop is true does it
        // also call a(0f). With no renderer it does nothing.
        if (renderer != null && renderer.m != null) {
            b animator = renderer.m;
            if (animator.a != null) {
                animator.a.h();
            }
            animator.c = 0.0f;
            if (stop)
                animator.a(0f);
        }
    }

    public void release() {

        // After this, draw does nothing until prepare builds a new renderer. Audio objects are
        // kept, and setTrimProgress(0, 1) also resets duration to the full source duration.
        if (cachedBitmap != null && !cachedBitmap.isRecycled())
            cachedBitmap.recycle();
        cachedBitmap = null;

        groups.clear();
        keys.clear();
        keyParams.clear();
        setTrimProgress(0f, 1f);
        if (renderer != null) {
            renderer.d();
            renderer = null;
        }
    }

    public void clear() {
        // Unlike release, this keeps the renderer, keys and trim, and empties the audio objects as
        // well.
        groups.clear();
        audioObjects.clear();
        active = false;
    }

    public void setTimeRange(float start, float end, AEFragmentInfo.FlexibleTimeParam timeParam) {
        // Overwrites the duration set by setTrimProgress. A NaN or negative start keeps the old
        // start time. A NaN or infinite end makes the segment open-ended with a duration of 1, and
        // an end of 0 or less uses the full source duration. Otherwise duration is end minus
        // start, so 3 to 9 gives 6.
        this.flexibleTimeParam = timeParam;
        if (!Float.isNaN(start) && start >= 0) {
            this.startTime = start;
        }
        if (!Float.isNaN(end) && !Float.isInfinite(end)) {
            this.openEnded = false;
            if (end > 0) {
                this.duration = end - this.startTime;
            } else {
                this.duration = getSourceDuration();
            }
        } else {
            this.duration = 1f;
            this.openEnded = true;
        }
    }

    public void setActive(boolean tag) {
        active = tag;
    }

    @Override
    public void draw(Canvas canvas, float time) {
        if (renderer != null) {
            float pos;
            // Open-ended segments read time in source units and loop it: source 4 and time 9 give
            // 9 % 4 / 4 = 0.25.
            if (openEnded) {
                if (flexibleTimeParam != null) {
                    pos = mapTime(flexibleTimeParam, getSourceDuration(), Float.POSITIVE_INFINITY, time);
                } else {
                    pos = time % getSourceDuration() / getSourceDuration();
                }
            } else {
                // Bounded segments read time as a 0..1 fraction of the segment. Without a flexible
                // parameter it maps into the trim window and stops at its end: with trim 0.2 to
                // 0.8, time 0.5 gives 0.5 and time 1.2 gives 0.8.
                if (flexibleTimeParam != null) {
                    pos = mapTime(flexibleTimeParam, getSourceDuration(), getDuration(), getDuration() * time);
                } else {
                    pos = Math.min(this.trimStartProgress + time * actualDurationProgress, trimEndProgress);
                }
            }
            this.renderer.e(pos);

            // Render type 1 draws into a new canvas-sized bitmap each frame, copies it onto the
            // canvas at the origin and keeps it as cachedBitmap, recycling the previous one;
            // release recycles the last.
            if (fragmentInfo.getRenderType() == 1) {
                BitmapEx cachedBitmap = BitmapEx.createBitmap(canvas.getWidth(), canvas.getHeight(), BitmapEx.Config.ARGB_8888);
                Canvas bc = new Canvas(cachedBitmap);
                renderer.b(bc);
                canvas.drawBitmap(cachedBitmap, 0f, 0f, null);
                if (this.cachedBitmap != null && !this.cachedBitmap.isRecycled()) {
                    this.cachedBitmap.recycle();
                }
                this.cachedBitmap = cachedBitmap;
            } else {
                this.renderer.b(canvas);
            }
        }
    }

    public void prepare(Context ctx, boolean previewQuality) {
        // Builds the renderer once; later calls do nothing until release clears it, so a new
        // previewQuality only takes effect after release.
        if (renderer == null) {
            renderer = new m_2(ctx);
            renderer.o = previewQuality;
            b animator = renderer.m;
            if (previewQuality) {
                animator.e = 2000;
            } else
                animator.e = 3000;
            renderer.g_4 = fragmentInfo.getImagesFolder();
            renderer.p = fragmentInfo;
            m_2 lottieBinding = this.renderer;
            j_2 composition = fragmentInfo.getComposition();
            // Binding runs only when b_10 is not already this composition, with d() before the
            // swap and a() after it.
            if (lottieBinding.b_10 != composition) {
                lottieBinding.d();
                lottieBinding.b_10 = composition;
                lottieBinding.a();
                c lottieValueAnimator = lottieBinding.c;
                // If h was unset, the range passed to e is narrowed to the overlap of f..g_4 with
                // the composition's j..k; otherwise the composition's j..k is used as is.
                boolean isSetSlice = lottieValueAnimator.h == null;
                lottieValueAnimator.h = composition;
                if (isSetSlice) {
                    lottieValueAnimator.e((int) Math.max(lottieValueAnimator.f, composition.j), (int) Math.min(lottieValueAnimator.g_4, composition.k));
                } else {
                    lottieValueAnimator.e((int) composition.j, (int) composition.k);
                }
                float progress = lottieValueAnimator.e;
                lottieValueAnimator.e = 0f;
                lottieValueAnimator.d(progress);
                lottieBinding.e(lottieBinding.c.getAnimatedFraction());
                lottieBinding.d = lottieBinding.d;

                // Iterates a snapshot of the pending list e, so a callback that changes e cannot
                // break the loop; each callback receives the composition, then the list is
                // cleared.
                Iterator<m_2.c> it = new ArrayList(lottieBinding.e).iterator();
                while (it.hasNext()) {
                    it.next().a(composition);
                    it.remove();
                }
                lottieBinding.e.clear();
                composition.a.a = false;
            }
        }
    }

    public void seek(float offset) {
        // Scales offset by 1000 before passing it to the animator, so 1.5 becomes 1500; before
        // prepare it does nothing.
        if (renderer != null) {
            renderer.m.a(offset * 1000);
        }
    }

    /**
     * @param start 0-1
     * @param end 0-1
     * @return this
     */
    public AEFragmentTimeline setTrimProgress(float start, float end) {
        // Values are stored as given; duration becomes source duration × (end − start), so 10 ×
        // (0.8 − 0.2) = 6.
        this.trimStartProgress = start;
        this.trimEndProgress = end;
        this.actualDurationProgress = trimEndProgress - trimStartProgress;
        this.duration = fragmentInfo.getDuration() * actualDurationProgress;
        return this;
    }

    @Override
    public String toString() {
        return GeneralHelpers.appendFloatChar(GeneralHelpers.newBuilderWithString("AEFragTimeLineInfo{hash=").append(hashCode())
                .append(", mStartTime=").append(startTime).append(", mTrimStartProgress=").append(trimStartProgress)
                .append(", mTrimEndProgress=").append(trimEndProgress).append(", mActualDurationProgress=")
                .append(actualDurationProgress).append(", mDuration="), duration, '}');
    }

    /**
     * Maps a time on the timeline to a progress of the source, keeping the fixed start and end parts.
     */
    public static float mapTime(AEFragmentInfo.FlexibleTimeParam param, float source, float length, float value) {
        // Times in the last fixedEnd of the timeline map onto the last fixedEnd of the source:
        // source 10, fixedStart 2, fixedEnd 3, length 20 and value 18 give 18 − 17 + 7 = 8, so
        // 0.8. An infinite length, as open-ended draw passes, never enters this branch.
        if (!Float.isInfinite(value) && value >= length - param.getFixedEnd()) {
            float tail = source - param.getFixedEnd();
            value = value - (length - param.getFixedEnd()) + tail;
        } else {
            // Other times loop over the middle part, which is the source minus both fixed parts (5
            // here). With fixedStart visible, 12 becomes 12 − 2 = 10, then 10 % 5 = 0, then plus 2
            // = 2, so 0.2. A negative shifted value skips the modulo, so 1 stays 1 and gives 0.1.
            length = source - param.getFixedStart() - param.getFixedEnd();
            if (param.isFixedStartVisibility()) value -= param.getFixedStart();
            if (value >= 0f) {
                value = value % length;
            }
            if (param.isFixedStartVisibility()) value += param.getFixedStart();
        }
        value = value / source;
        return value;
    }
}
