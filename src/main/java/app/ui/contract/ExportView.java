package app.ui.contract;

import app.mvp.presenter.Presenter;

import com.melrilix.videoeditor.common.ConfigData;

/**
 * Presenter contract of the home screen (MainPresenter): loads the drafts and templates, sets up
 * the SDK and starts background preloads; cancelExport keeps its export-screen name.
 */
public interface ExportView extends Presenter {
    void loadDraft();

    void cancelExport();

    void setLocalMusicEnabled(boolean enabled);

    void initCameraConfig(int  mode);

    void initialize();

    void loadTemplates();

    /**
     * Stores the limit in the config as mediaCountLimit.
     */
    void setMediaCountLimit(int limit);

    void setAlbumSupportFormat(int format);

    void initSdkConfig();

    void startBackgroundTasks();

    ConfigData getConfigData();
}
