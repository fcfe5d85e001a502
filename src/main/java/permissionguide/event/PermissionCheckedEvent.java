/*
 * EventBus event posted after a permission request; it stores no fields, so subscribers learn only
 * that it happened.
 */
package permissionguide.event;

public class PermissionCheckedEvent {

    public PermissionCheckedEvent(int requestCode) {
    }
}
