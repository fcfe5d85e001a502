package app.ui.contract;

import app.mvp.presenter.Presenter;

import com.melrilix.videoeditor.common.ConfigData;

/**
 * Export screen contract, declared as a Presenter, covering export start and cancel, progress,
 * result and dialog visibility.
 */
public interface ExportView extends Presenter {
    void loadDraft();

    void cancelExport();

    void setLoading(boolean isLoading);

    void showProgress(int  progress);

    void initialize();

    void loadTemplates();

    /**
     * Takes a visibility value, so callers pass a View visibility constant rather than a boolean.
     */
    void setSaveStatus(int visibility);

    void setProgressAlpha(int alpha);

    void initSdkConfig();

    void startBackgroundTasks();

    ConfigData getConfigData();
}
