/*
 * Lazily created singleton RomInfo whose version is read from a vendor system property through
 * DeviceUtils on every getVersion call.
 */
package app.fgservice.rom;

import app.core.support.AppLog;
import app.fgservice.DeviceUtils;

public class OppoRomInfo extends RomInfoHolder.DefaultRomInfo {
    /**
     * Logger shared by the class, created when the class loads.
     */
    public static final AppLog LOG = new AppLog(AppLog.createTag(""));

    public static OppoRomInfo instance;

    public static OppoRomInfo getInstance() {
        if (instance == null) {
            synchronized (OppoRomInfo.class) {
                if (instance == null) instance = new OppoRomInfo();
            }
        }
        return instance;
    }

    @Override
    public String getVersion() {
        return DeviceUtils.getSystemProperty("ro.build.version.opporom");
    }

}
