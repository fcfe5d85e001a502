/*
 * RomInfo that overrides the base null version with an empty string, so callers always get a
 * non-null value.
 */
package app.fgservice.rom;

import app.core.support.AppLog;

public class UnknownRomInfo extends RomInfoHolder.DefaultRomInfo {
    public static UnknownRomInfo instance;

    static {
        AppLog.createTag("");
        boolean enabled = AppLog.useAppLogger;
    }

    @Override
    public String getVersion() {
        return "";
    }
}
