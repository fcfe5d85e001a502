/*
 * Single-constant enum whose PUSH value carries the label "push".
 */
package app.model;

public enum NotificationType {
    PUSH("push");

    public final String label;

    NotificationType(String label) {
        this.label = label;
    }
}
