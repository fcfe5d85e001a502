/*
 * Declares the RomInfo contract, DefaultRomInfo as a base reporting a null version, and info as a
 * static slot for one RomInfo.
 */
package app.fgservice.rom;

import app.core.support.AppLog;

public class RomInfoHolder {
    public static RomInfo info;

    static {
        AppLog.createTag("");
        boolean enabled = AppLog.useAppLogger;
    }

    public interface RomInfo {
        String getVersion();
    }

    public static class DefaultRomInfo implements RomInfo {
        @Override
        public String getVersion() { return null; }
    }
}
