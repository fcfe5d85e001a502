package com.dalrivio.api;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.dalrivio.api.manager.CameraConfiguration;
import com.dalrivio.api.manager.CompressConfiguration;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.api.manager.UIConfiguration;

/**
 * Holds the configuration the host app gives the base editing kit; the kit's screens read it back.
 */
public class SdkService {

    private UIConfiguration mUIConfig = new UIConfiguration();
    private ExportConfiguration mExportConfig = new ExportConfiguration();
    private CameraConfiguration mCameraConfig = new CameraConfiguration();
    private CompressConfiguration mCompressConfig = new CompressConfiguration();
    private boolean mConfigured;

    /**
     * A null argument keeps the current configuration, the default one at first. The service
     * counts as configured after this call even if both arguments are null.
     */
    public void initConfiguration(ExportConfiguration exportConfig, UIConfiguration uiConfig) {
        if (exportConfig != null) {
            mExportConfig = exportConfig;
        }
        if (uiConfig != null) {
            mUIConfig = uiConfig;
        }
        mConfigured = true;
    }

    public boolean isConfigured() {
        return mConfigured;
    }

    /**
     * Null keeps the current configuration. Unlike initConfiguration(export, ui), this does not
     * mark the service configured.
     */
    public void initCompressConfiguration(CompressConfiguration compressConfig) {
        if (compressConfig != null) {
            mCompressConfig = compressConfig;
        }
    }

    public CompressConfiguration getCompressConfig() {
        return mCompressConfig;
    }

    /**
     * Null keeps the current camera configuration. This does not mark the service configured
     * either.
     */
    public void initConfiguration(CameraConfiguration cameraConfig) {
        if (cameraConfig != null) {
            mCameraConfig = cameraConfig;
        }
    }

    public UIConfiguration getUIConfig() {
        return mUIConfig;
    }

    public ExportConfiguration getExportConfig() {
        return mExportConfig;
    }

    public CameraConfiguration getCameraConfig() {
        return mCameraConfig;
    }

    /**
     * Reads a Parcelable stored under key by {@link #saveObject}; anything missing or unreadable
     * gives back the default.
     */
    public static <T extends Parcelable> T restoreObject(SharedPreferences preferences, String key, T defaultValue,
                                                         Parcelable.Creator<T> creator) {
        String value = preferences.getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        Parcel parcel = Parcel.obtain();
        try {
            // Malformed Base64 throws IllegalArgumentException. That, like a failure in the
            // creator, is caught below and gives the default.
            byte[] bytes = Base64.decode(value, Base64.DEFAULT);
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end. Rewinding lets the creator read from
            // the first byte.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (RuntimeException e) {
            return defaultValue;
        } finally {
            // Runs on every path. The returned object has already been read out of the parcel by
            // then.
            parcel.recycle();
        }
    }

}
