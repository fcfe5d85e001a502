/*
 * Builds and shows custom-layout push notifications from JSON payloads. handlePushPayload picks
 * one entry from an "items" array, and handleAction reads an "action_info" object or hands
 * "type_auto" to PushConfigTask. Both paths feed dispatchPush, which maps the action type to a
 * jump action. It then either queues a PushImageTask to preload images or calls postNotification
 * at once with URLs that load afterwards. postNotification fills a RemoteViews layout, ensures the
 * channel, wires the open and delete broadcasts and replaces any shown notification. The handler
 * and the two NotificationTarget fields are shared state, written by tasks and by each post.
 */
package app.billing2;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import magicvideo.videoeditor.videomaker.videocollage.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppPreferences;
import app.prefs.DateFormatUtils;
import app.support.ThLog;
import app.util3.BackgroundExecutor;
import com.bumptech.glide.request.target.NotificationTarget;

public class PushNotifier {
    public static final ThLog log = new ThLog(ThLog.decrypt(""));
    /**
     * Always the application context, taken in the constructor.
     */
    public Context context;
    /**
     * Null until the first PushImageTask creates it on the main looper.
     */
    public MainHandler handler;
    public NotificationTarget logoTarget;
    public NotificationTarget backgroundTarget;

    public PushNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Chooses one item from "items", counts the show and dispatches it. A negative position
     * rotates by the stored show count: with count 7 and 3 items the index is 7 % 3 = 1. Otherwise
     * position is one-based, so 2 selects index 1, and any value outside the array falls back to
     * index 0. JSON errors are printed and nothing is shown, including an empty array on the
     * one-based path, where getJSONObject(0) throws.
     */
    public static void handlePushPayload(PushNotifier pushAction, final String pushId, int position /* (one-based) */, final JSONObject payloadData) {
        try {
            final JSONArray pushItems = payloadData.getJSONArray("items");
            if (position < 0) {
                final long count = AppPreferences.getPushShowCount(pushAction.context);
                // An empty array returns here, before the modulo would divide by zero.
                if (pushItems.length() < 1) {
                    return;
                }
                position = (int) (count % pushItems.length());
            } else {
                position -= 1;
                if (position < 0 || position >= pushItems.length()) {
                    position = 0;
                }
            }

            final JSONObject pushData = pushItems.getJSONObject(position);
            final String action = pushData.optString("custom_action_type");
            final String title = pushData.optString("title", "");
            final String content = pushData.optString("content", "");
            final String logo = pushData.optString("logo", "");
            final String background = pushData.optString("background");
            log.debug("{\n[title:" + title + "],\n[content:" + content + "],\n[logo:" + logo
                    + "],\n[background:" + background + "]\n");
            // The index above used the count before this increment; the new value is written to
            // push_show_count only when mainStore returns an editor.
            final long count = AppPreferences.getPushShowCount(pushAction.context) + 1;
            SharedPreferences.Editor editor = AppPreferences.mainStore.getEditor(pushAction.context);
            if (editor != null) {
                editor.putLong("push_show_count", count);
                editor.apply();
            }
            pushAction.dispatchPush(pushId, action, title, content, logo, background);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Returns the bitmap for url and keeps a file copy for later calls. The file sits at <external
     * files dir or cache dir>/push_cache/Push/<subdir>/ plus the text after the URL's last slash,
     * so .../img/logo.png with subdir Logo maps to .../Push/Logo/logo.png. URLs that end in the
     * same name share one file. Returns null when the URL has no slash, the directory cannot be
     * made, the download fails or the decode fails.
     */
    @Nullable
    public final Bitmap loadCachedBitmap(@NonNull String url, @NonNull String subdir) {
        File externalRoot = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when external storage is unavailable, so internal cache
        // storage is used instead.
        if (externalRoot == null) {
            externalRoot = context.getCacheDir();
        }
        File cacheRoot = new File(externalRoot.toString() + File.separator + "push_cache");
        int index = url.lastIndexOf("/");
        if (index == -1) {
            return null;
        }

        File cacheDir = new File(cacheRoot.getAbsolutePath() + File.separator + "Push" + File.separator + subdir);
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                return null;
            }
        }

        File cacheFile = new File(cacheDir.getAbsolutePath() + File.separator + url.substring(index));
        log.debug("Bitmap cache file: " + cacheFile.getAbsolutePath());
        // An existing file is decoded directly, with no network access.
        if (cacheFile.exists()) {
            return BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
        }

        boolean isSuccess = false;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // The connection is cast to HttpsURLConnection and wrapped by Firebase Performance
            // instrumentation; only the connect step is limited, to 4000 ms.
            final HttpsURLConnection conn = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            conn.setConnectTimeout(4000);
            inputStream = new BufferedInputStream(conn.getInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(cacheFile));
            byte[] buf = new byte[4096];
            int read;
            while ((read = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, read);
            }
            conn.disconnect();
            isSuccess = true;
        } catch (IOException ee) {
            ee.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
        }

        // The file is decoded only after the copy loop finished without an IOException.
        if (isSuccess && cacheFile.exists()) {
            return BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
        }
        return null;
    }

    /**
     * Builds the broadcast fired when the notification is tapped, carrying the action type and
     * push id and limited to this app's package. A random request code makes a match with an
     * earlier PendingIntent unlikely, which would otherwise let FLAG_UPDATE_CURRENT overwrite that
     * intent's extras. FLAG_IMMUTABLE is added only from API 23, where it exists.
     */
    @SuppressLint({"LaunchActivityFromNotification", "UnspecifiedImmutableFlag"})
    public final PendingIntent createOpenIntent(String pushId, String action) {
        final Intent openIntent = new Intent("com.example.push.intent.OPEN");
        openIntent.putExtra("custom_action_type", action);
        openIntent.putExtra("push_id", pushId);
        openIntent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(
                context, (new Random()).nextInt(), openIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    /**
     * An empty type does nothing. "type_auto" starts a PushConfigTask with version and
     * select_index (default -1) from action_info. Otherwise action_info's texts and image URLs are
     * dispatched only for the five listed types, and any other type or a missing action_info is
     * dropped.
     */
    public final void handleAction(String pushId, JSONObject extData) {
        final String action = extData.optString("custom_action_type");
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if ("type_auto".equals(action)) {
            final JSONObject autoData = extData.optJSONObject("action_info");
            if (autoData != null) {
                final String version = autoData.optString("version");
                final int selectIndex = autoData.optInt("select_index", -1);
                (new PushConfigTask(this, version, pushId, selectIndex)).execute();
            }
        } else {
            final JSONObject payloadData = extData.optJSONObject("action_info");
            if (payloadData != null) {
                final String title = payloadData.optString("title");
                final String content = payloadData.optString("content");
                final String logo = payloadData.optString("logo");
                final String background = payloadData.optString("background");
                log.debug("{\n[title:" + title + "],\n[content:" + content + "],\n[logo:" + logo
                        + "],\n[background:" + background + "]\n");
                switch (action) {
                    case "type_slideshow":
                    case "type_music":
                    case "type_template":
                    case "type_effect":
                    case "type_sticker":
                        dispatchPush(pushId, action, title, content, logo, background);
                        break;
                }
            }
        }
    }

    /**
     * type_slideshow and any unlisted type both fall to push_action_jump_slideshow, which the
     * notification's intents carry as their action type.
     */
    public final void dispatchPush(String pushId, String action, String title, String content, String logo, String background) {
        String pushAction;
        switch (action) {
            case "type_music":
                pushAction = "push_action_jump_music";
                break;
            case "type_template":
                pushAction = "push_action_jump_template";
                break;
            case "type_effect":
                pushAction = "push_action_jump_effect";
                break;
            case "type_sticker":
                pushAction = "push_action_jump_sticker";
                break;
            default:
                pushAction = "push_action_jump_slideshow";
                break;
        }

        boolean shouldDownloadPushImage = true;
        SharedPreferences preferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        if (preferences != null) {
            shouldDownloadPushImage = preferences.getBoolean("should_first_download_push_image", true);
        }

        // should_first_download_push_image in the "main" preferences, true unless set, chooses
        // between two paths. When true, both images are downloaded on BackgroundExecutor before
        // posting; otherwise the notification is posted at once as a UrlPushMessage whose images
        // load afterwards.
        if (shouldDownloadPushImage) {
            BackgroundExecutor.submit(new PushImageTask(this, pushId, title, content, logo, background, "message push", "message push", pushAction));
            return;
        }
        // This path passes no logo URL, so only the background can load later; channel id and name
        // are both "message push".
        postNotification(pushId, new UrlPushMessage(title, content, /* logo= */ null, background), "message push", "message push", pushAction);
    }

    /**
     * Renders push into one RemoteViews layout used as both the collapsed and the expanded view,
     * then shows it in place of this app's earlier notifications.
     */
    @SuppressLint({"RemoteViewLayout", "LaunchActivityFromNotification"})
    public final void postNotification(@NonNull String pushId, @NonNull PushMessage push,
                                  String channelId, String channelName, String action) {
        // A package-restricted broadcast with no action or extras goes out before each
        // notification is built.
        Intent countIntent = new Intent();
        countIntent.setPackage(context.getPackageName());

        context.sendBroadcast(countIntent);

        final RemoteViews contentView = new RemoteViews(
                context.getPackageName(),
                R.layout.mt
        );
        contentView.setTextViewText(com.dalrivio.publik.R.id.tv_title, push.title);
        contentView.setTextViewText(com.dalrivio.publik.R.id.tv_content, push.content);
        // The background view starts with drawable b2u and is overwritten below only when a
        // background bitmap was loaded.
        contentView.setImageViewResource(R.id.a7b, R.drawable.b2u);
        if (push instanceof BitmapPushMessage) {
            BitmapPushMessage bitmapPush = (BitmapPushMessage) push;
            final Bitmap logo = bitmapPush.logo;
            final Bitmap background = bitmapPush.background;
            if (logo != null) {  // 填消息上的logo
                contentView.setImageViewBitmap(R.id.a98, logo);
            }

            if (background != null) {
                contentView.setImageViewBitmap(R.id.a7b, background);
            }
        }

        // Channels exist only from API 26; creating one with an existing id on every post updates
        // it rather than duplicating it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(
                        new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
                );
            }
        }

        PendingIntent deletePendingIntent;
        boolean shouldUseFakePushDeleteAction = false;
        SharedPreferences preferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        if (preferences != null) {
            shouldUseFakePushDeleteAction = preferences.getBoolean("should_use_fake_push_delete_action", false);
        }

        // When should_use_fake_push_delete_action is set, swiping the notification away sends the
        // same OPEN broadcast as a tap; otherwise a DELETE broadcast with the same extras is sent.
        if (shouldUseFakePushDeleteAction) {
            deletePendingIntent = createOpenIntent(pushId, action);
        } else {
            Intent intentDelete = new Intent("com.example.push.intent.DELETE");
            intentDelete.putExtra("custom_action_type", action);
            intentDelete.putExtra("push_id", pushId);
            intentDelete.setPackage(context.getPackageName());
            deletePendingIntent = PendingIntent.getBroadcast(
                    context, (new Random()).nextInt(), intentDelete,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        }
        final Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.awq)
                .setCustomContentView(contentView)
                .setCustomBigContentView(contentView)
                .setContentIntent(createOpenIntent(pushId, action))
                .setDeleteIntent(deletePendingIntent)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH).build();

        // The id falls in 100 to 199. cancelAll clears this app's earlier notifications first, so
        // each push replaces what was shown.
        final int id = 100 + (new Random()).nextInt(100);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
            manager.notify(id, notification);
        }

        // URL messages were shown without images. Each non-empty URL is loaded as a bitmap into a
        // NotificationTarget bound to the same view, notification and id, which shows the
        // notification again with the image once it arrives. Each new post replaces the stored
        // targets.
        if (push instanceof UrlPushMessage) {
            UrlPushMessage urlPush = (UrlPushMessage) push;
            if (!TextUtils.isEmpty(urlPush.logoUrl)) {
                logoTarget = new NotificationTarget(context, R.id.a98, contentView, notification, id);
                DateFormatUtils.with(context).asBitmap().load(Uri.parse(urlPush.logoUrl)).into(logoTarget);
            }
            if (!TextUtils.isEmpty(urlPush.backgroundUrl)) {
                backgroundTarget = new NotificationTarget(context, R.id.a7b, contentView, notification, id);
                DateFormatUtils.with(context).asBitmap().load(Uri.parse(urlPush.backgroundUrl)).into(backgroundTarget);
            }
        }
    }

    /**
     * Text shared by both message forms; postNotification writes it into tv_title and tv_content.
     */
    public abstract static class PushMessage {
        public String title;
        public String content;

        public PushMessage(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }

    public static class UrlPushMessage extends PushMessage {
        public String logoUrl = null;
        public String backgroundUrl;

        public UrlPushMessage(String title, String content, String logoUrl, String backgroundUrl) {
            super(title, content);
            this.backgroundUrl = backgroundUrl;
        }
    }

    /**
     * Images already fetched by PushImageTask; a null bitmap leaves its view as laid out.
     */
    public static class BitmapPushMessage extends PushMessage {
        public Bitmap logo;
        public Bitmap background;

        public BitmapPushMessage(String title, String content, Bitmap logo, Bitmap background) {
            super(title, content);
            this.logo = logo;
            this.background = background;
        }
    }

    /**
     * Plain Handler with no overridden behaviour, used to post postNotification to the looper it
     * was built on.
     */
    public static class MainHandler extends Handler {
        public MainHandler(@NonNull Looper looper) {
            super(looper);
        }
    }
}
