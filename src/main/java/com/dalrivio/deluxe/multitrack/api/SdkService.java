package com.dalrivio.deluxe.multitrack.api;

import com.dalrivio.deluxe.multitrack.manager.CameraConfiguration;
import com.dalrivio.deluxe.multitrack.manager.ExportConfiguration;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;

/**
 * Holds the multi-track editor's configuration set by the host app (AppConfig).
 */
public class SdkService {

    private UIConfiguration mUIConfig = new UIConfiguration();
    private ExportConfiguration mExportConfig = new ExportConfiguration();
    private CameraConfiguration mCameraConfig = new CameraConfiguration();

    /**
     * A null argument keeps the configuration already held, so either part can be set on its own.
     */
    public void initConfiguration(ExportConfiguration exportConfig, UIConfiguration uiConfig) {
        if (exportConfig != null) {
            mExportConfig = exportConfig;
        }
        if (uiConfig != null) {
            mUIConfig = uiConfig;
        }
    }

    /**
     * A null argument keeps the camera configuration already held.
     */
    public void initConfiguration(CameraConfiguration cameraConfig) {
        if (cameraConfig != null) {
            mCameraConfig = cameraConfig;
        }
    }

    /**
     * The getters never return null. Each field starts with a default, and only non-null values
     * replace it.
     */
    public UIConfiguration getUIConfig() {
        return mUIConfig;
    }

    public ExportConfiguration getExportConfig() {
        return mExportConfig;
    }

    public CameraConfiguration getCameraConfig() {
        return mCameraConfig;
    }
}
