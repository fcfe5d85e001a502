package app.ui.contract;

import app.mvp.presenter.Presenter;

import com.melrilix.videoeditor.common.ConfigData;

/**
 * Presenter contract of the home screen (MainPresenter): loads the drafts and templates, sets up
 * the SDK and starts background preloads; the other methods keep their export-screen names.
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
