/*
 * DefaultRomInfo subclass whose getVersion delegates to the static getGenericVersion, which reads
 * a system property through DeviceUtils on every call.
 */
package app.fgservice.rom;

import app.core.support.AppLog;
import app.fgservice.DeviceUtils;

public class GenericRomInfo extends RomInfoHolder.DefaultRomInfo {
    public static GenericRomInfo instance;

    static {
        AppLog.createTag("");
        boolean enabled = AppLog.useAppLogger;
    }

    public static String getGenericVersion() {
        return DeviceUtils.getSystemProperty("");
    }

    @Override
    public String getVersion() {
        return getGenericVersion();
    }
}
