/*
 * Singleton that owns the permission text provider and picks the device-specific
 * PermissionHandler. getPermissionUtil probes the ROM in a fixed order through the detection
 * helpers and falls back to DefaultPermissionHelper. The first match wins and is cached in a
 * static field for later calls.
 */
package app.permission;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.fgservice.DeviceUtils;
import app.fgservice.rom.EmuiRomInfo;
import app.fgservice.rom.MiuiRomInfo;
import app.fgservice.rom.SamsungRomInfo;
import app.fgservice.rom.VivoRomInfo;
import app.permission.guide.DefaultPermissionHelper;
import app.permission.guide.HuaweiPermissionHelper;
import app.permission.guide.MiuiPermissionHelper;
import app.permission.guide.OnePlusPermissionHelper;
import app.permission.guide.OppoPermissionHelper;
import app.permission.guide.SamsungPermissionHelper;
import app.permission.guide.VivoPermissionHelper;

public class PermissionManager {
  public static PermissionHandler cachedUtil;
  public static PermissionManager instance;


  public PermissionText textProvider;

  /**
   * Lazy creation re-checks inside the class lock, so two threads racing on the first call cannot
   * both construct it.
   */
  public static PermissionManager getInstance() {
    if (instance == null) {
      synchronized (PermissionManager.class) {
        if (instance == null) {
          instance = new PermissionManager();
        }
      }
    }
    return instance;
  }


  @NonNull
  public PermissionText getTextProvider() {
    // textProvider must be set before this is called; otherwise it throws rather than returning
    // null.
    if (textProvider == null) {
      throw new IllegalStateException("Call init first!");
    }
    return textProvider;
  }

  public static PermissionHandler getPermissionUtil() {
    if (cachedUtil != null) {
      return cachedUtil;
    }
    PermissionHandler retVal;
    if (SamsungRomInfo.isSamsung()) {
      retVal = new SamsungPermissionHelper();
    } else if (DeviceUtils.getSystemProperty("ro.build.display.id").toLowerCase().contains("oneplus")) {
      retVal = new OnePlusPermissionHelper();
    } else if (!TextUtils.isEmpty(MiuiRomInfo.getMiuiVersion())) {
      retVal = new MiuiPermissionHelper();
    } else if (!TextUtils.isEmpty(DeviceUtils.getSystemProperty("ro.build.version.opporom"))) {
      retVal = new OppoPermissionHelper();
    } else if (VivoRomInfo.isVivo()) {
      retVal = new VivoPermissionHelper();
    } else if (EmuiRomInfo.isEmui()) {
      retVal = new HuaweiPermissionHelper();
    } else {
      retVal = new DefaultPermissionHelper();
    }
    cachedUtil = retVal;
    return retVal;
  }
}
