package app.videoeditor.toolbar.event;

/**
 * Posted on the EventBus when the poster shortcut of the notification toolbar changes.
 */
public class PosterUpdateEvent {
}
