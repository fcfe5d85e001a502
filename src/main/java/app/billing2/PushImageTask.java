/*
 * Background job that turns push text and image URLs into a bitmap notification. dispatchPush
 * submits it to BackgroundExecutor. run() gets the logo and background through the notifier's
 * loadCachedBitmap, from a cached file or a download, and hands a BitmapPushMessage to
 * postNotification on the main thread. It shares the notifier's handler field with other tasks and
 * creates that handler on first use.
 */
package app.billing2;

import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;

public final class PushImageTask implements Runnable {
    public final PushNotifier notifier;
    public final String pushId;
    public final String title;
    public final String content;
    public final String logoUrl;
    public final String backgroundUrl;
    public final String channelId;
    public final String channelName;
    public final String action;

    @Override
    public final void run() {
        PushNotifier notifier = this.notifier;
        String pushId = this.pushId;
        String title = this.title;
        String content = this.content;
        String logoUrl = this.logoUrl;
        String backgroundUrl = this.backgroundUrl;
        String channelId = this.channelId;
        String channelName = this.channelName;
        String action = this.action;
        // The handler is bound to the main looper, so postNotification runs on the UI thread
        // whatever thread executes this task.
        if (notifier.handler == null) {
            notifier.handler = new PushNotifier.MainHandler(Looper.getMainLooper());
        } else {
            // When a handler already exists, posts still queued by an earlier task are dropped, so
            // a newer push supersedes one not yet shown.
            notifier.handler.removeCallbacksAndMessages(null);
        }

        Bitmap logoBmp = null;
        // A URL is fetched only when it is non-empty and starts with "http"; otherwise the bitmap
        // stays null and postNotification leaves that view untouched.
        if (!TextUtils.isEmpty(logoUrl) && logoUrl.startsWith("http")) {
            logoBmp = notifier.loadCachedBitmap(logoUrl, "Logo");
        }

        Bitmap backgroundBmp = null;
        if (!TextUtils.isEmpty(backgroundUrl) && backgroundUrl.startsWith("http")) {
            backgroundBmp = notifier.loadCachedBitmap(backgroundUrl, "Background");
        }

        PushNotifier.BitmapPushMessage push = new PushNotifier.BitmapPushMessage(title, content, logoBmp, backgroundBmp);
        notifier.handler.post(() -> notifier.postNotification(pushId, push, channelId, channelName, action));
    }

    public PushImageTask(PushNotifier notifier, String pushId, String title, String content, String logoUrl, String backgroundUrl, String channelId, String channelName, String action) {
        this.notifier = notifier;
        this.pushId = pushId;
        this.title = title;
        this.content = content;
        this.logoUrl = logoUrl;
        this.backgroundUrl = backgroundUrl;
        this.channelId = channelId;
        this.channelName = channelName;
        this.action = action;
    }
}
