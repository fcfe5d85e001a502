package app.videoeditor.toolbar.event;

/**
 * Posted on the EventBus when the templates shortcut of the notification toolbar changes.
 */
public class TemplatesUpdateEvent {
}
