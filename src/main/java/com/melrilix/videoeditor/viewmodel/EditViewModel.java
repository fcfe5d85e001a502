package com.melrilix.videoeditor.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import androidx.annotation.Nullable;

import ads.presenter.ContainerAdPresenter;
import app.billing2.ReviewPeriodChecker;
import app.model.ItemInfo;
import app.support.ThLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

/**
 * State of the editor that outlives a configuration change: the VIP (pro) resources the project
 * uses, the output path of the last export, the voice-over recording start and the ad timing.
 */
public class EditViewModel extends BaseAdViewModel {
    public static final ThLog LOG = ThLog.forClass(EditViewModel.class);
    public static final ThLog LOGGER = LOG;

    /**
     * VIP resources found in the project; refilled by each check, which runs off the main thread.
     */
    public final List<ItemInfo> vipItems = new CopyOnWriteArrayList<>();
    @Nullable
    public Future<?> vipCheckFuture;
    @Nullable
    public String outputPath;
    public long lastAdLoadTime;
    public long topAdLoadedTime;
    public int recordStart;

    public EditViewModel(@NonNull Application application) {
        super(application);
    }

    public interface VipCheckListener {
        void onVipChecked(boolean hasVipResource);
    }

    public interface OnVipCheckListener extends VipCheckListener {
    }

    public interface ExitListener {
        void onConfirmExit();

        void onShowExitCardAd(@Nullable ContainerAdPresenter presenter);

        void onCancelExit();
    }

    public interface ExitCallback extends ExitListener {
    }

    /**
     * Duplicates are kept; only emptiness is read, so a repeated item changes no result. The list
     * is copy-on-write, so the main thread can read while a background check adds.
     */
    public void addVipItem(ItemInfo item) {
        vipItems.add(item);
    }

    public void addUsedVipResource(ItemInfo item) {
        addVipItem(item);
    }

    /**
     * Whether the last check found VIP resources in the project.
     */
    public boolean isVipUnlocked() {
        // Same test as hasUsedVipResource and isUsingVipResource.
        return !vipItems.isEmpty();
    }

    public boolean hasUsedVipResource() {
        return !vipItems.isEmpty();
    }

    public boolean isUsingVipResource() {
        return !vipItems.isEmpty();
    }

    /**
     * VIP resources are locked for users without pro.
     */
    public boolean isUsingLockedVipResource() {
        // Pro status is asked on every call, not cached.
        return isUsingVipResource() && !ReviewPeriodChecker.getInstance(getApplication()).isPro();
    }

    /**
     * Starts a voice-over recording at the given timeline position and returns it.
     */
    public int getRecordStart(int position) {
        // Stores the start as well as returning it; toRecordingProgress measures from this value.
        recordStart = position;
        return recordStart;
    }

    /**
     * How far the recording started by getRecordStart has run at the given position.
     */
    public int toRecordingProgress(int position) {
        // For example, with a start of 2000, position 3500 gives 1500; any position before the
        // start gives 0.
        return Math.max(0, position - recordStart);
    }
}
