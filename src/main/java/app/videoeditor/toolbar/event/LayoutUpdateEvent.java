package app.videoeditor.toolbar.event;

/**
 * Posted on the EventBus when the layout shortcut of the notification toolbar changes.
 */
public class LayoutUpdateEvent {
}
