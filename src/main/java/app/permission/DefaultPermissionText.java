/*
 * PermissionText implementation that openAccessibilitySettings casts the manager's text provider
 * to.
 */
package app.permission;

public class DefaultPermissionText implements PermissionText {

  public String getDescription() {
    throw null;
  }
}
