/*
 * Lazily created singleton RomInfo for a vendor ROM: isVivo detects the device from model or
 * manufacturer, and getVersion reads the vendor version property through DeviceUtils.
 */
package app.fgservice.rom;

import android.os.Build;

import app.core.support.AppLog;
import app.fgservice.DeviceUtils;

public class VivoRomInfo extends RomInfoHolder.DefaultRomInfo {
    public static VivoRomInfo instance;

    static {
        AppLog.createTag("");
        boolean enabled = AppLog.useAppLogger;
    }

    public static VivoRomInfo getInstance(){
        if (instance == null) {
            synchronized (VivoRomInfo.class) {
                if (instance == null) instance = new VivoRomInfo();
            }
        }
        return instance;
    }

    public static boolean isVivo() {
        // The model check is a case-sensitive substring match on the lowercase name; the
        // manufacturer check is exact but ignores case.
        return Build.MODEL.contains("vivo")
                || Build.MANUFACTURER.equalsIgnoreCase("vivo");
    }

    @Override
    public String getVersion() {
        return DeviceUtils.getSystemProperty("ro.vivo.os.version");
    }

}
