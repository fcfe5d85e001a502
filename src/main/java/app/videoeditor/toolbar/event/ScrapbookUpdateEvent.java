package app.videoeditor.toolbar.event;

/**
 * Posted on the EventBus when the scrapbook shortcut of the notification toolbar changes.
 */
public class ScrapbookUpdateEvent {
}
