/*
 * RomInfo for one vendor ROM, read from a system property; a non-empty version value marks the
 * device as that ROM.
 */
package app.fgservice.rom;

import android.os.Build;
import android.text.TextUtils;

import app.core.support.AppLog;
import app.fgservice.DeviceUtils;

public class EmuiRomInfo extends RomInfoHolder.DefaultRomInfo {
    public static EmuiRomInfo instance;

    static {
        AppLog.createTag("");
        boolean enabled = AppLog.useAppLogger;
    }

    @Override
    public String getVersion() {
        return getEmuiVersion();
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getEmuiVersion()) || Build.MANUFACTURER.equalsIgnoreCase("");
    }

    /**
     * Reads the property through DeviceUtils on each call; nothing is cached.
     */
    public static String getEmuiVersion() {
        return DeviceUtils.getSystemProperty("ro.build.version.emui");
    }
}
