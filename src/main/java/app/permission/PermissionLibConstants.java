/*
 * Preference store opened under the name permission_lib.
 */
package app.permission;

import app.support.PrefsStore;

public class PermissionLibConstants {
  public static final PrefsStore prefs = new PrefsStore("permission_lib");
}
