package app.fgservice.rom;

import app.fgservice.DeviceUtils;

/**
 * Xiaomi's MIUI.
 */
public class MiuiRomInfo {
    /**
     * The MIUI version name, such as "V12"; empty off MIUI.
     */
    public static String getMiuiVersion() {
        return DeviceUtils.getSystemProperty("ro.miui.ui.version.name");
    }
}
