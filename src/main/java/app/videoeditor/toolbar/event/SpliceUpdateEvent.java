package app.videoeditor.toolbar.event;

/**
 * Posted on the EventBus when the splice shortcut of the notification toolbar changes.
 */
public class SpliceUpdateEvent {
}
