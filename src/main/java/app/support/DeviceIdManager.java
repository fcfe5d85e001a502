/*
 * Returns a persistent device identifier. The first time none exists, it generates a random UUID
 * and saves it under "dcid" in the dc_analysis preferences.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 处理DeviceId相关逻辑的类。
 */
public class DeviceIdManager {

    /**
     * 获取设备ID，不存在时生成并保存
     * @param context 上下文
     * @return 设备ID
     */
    public static String getOrCreateDeviceId(Context context) {
        String deviceId = DcAnalysisPrefs.getDcid(context);
        if (TextUtils.isEmpty(deviceId)) {
            // Double-checked: the value is read again under the class lock, so two threads that
            // both found it missing store only one UUID. apply() updates the in-memory preferences
            // at once, so the second read sees it.
            synchronized (DeviceIdManager.class) {
                deviceId = DcAnalysisPrefs.getDcid(context);
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = DcAnalysisPrefs.store.getEditor(context);
                    if (editor != null) {
                        editor.putString("dcid", deviceId);
                        editor.apply();
                    }
                }
            }
        }
        return deviceId;
    }
}
