package app.fgservice.rom;

import android.os.Build;

/**
 * Samsung devices.
 */
public class SamsungRomInfo {
    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
