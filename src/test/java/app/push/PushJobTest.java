package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.melrilix.videoeditor.main.ui.activity.MainActivityNew;
import com.welvelix.common.push.service.PushFirebaseMessagingService;
import com.welvelix.common.push.work.PushUpdateUserInfoPeriodicWorker;

import app.support.core.push.PushPlugins;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A push message becomes one RECEIVE broadcast inside the app; the same push delivered again is
 * dropped, and a message without an id or send time is never broadcast. A template push shows a
 * notification whose tap opens the home screen on the template jump; the app's start schedules the
 * periodic user-info work, whose daily topic update moves the user from the free to the pro
 * licence topic.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    /** The push router lives as long as the process; each test has its own application. */
    @Before
    public void newProcess() {
        // Both singletons are rebuilt against this test's application. Otherwise the first test's
        // context and push history would carry into the rest.
        PushRouter.instance = null;
        PushPlugins.instance = null;
    }

    /**
     * Builds a message whose id or send time is left out when passed as null. The payload is
     * always a template-jump action.
     */
    private static RemoteMessage message(String pushId, String time) {
        Map<String, String> data = new HashMap<>();
        if (pushId != null) {
            data.put("push_id", pushId);
        }
        if (time != null) {
            data.put("time", time);
        }
        // The "data" field holds JSON as a string inside the string map.
        data.put("data", "{\"custom_action_type\":\"push_action_jump_template\"}");
        return new RemoteMessage(data);
    }

    private static List<Intent> receiveBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> received = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Only the RECEIVE action counts; anything else the app broadcasts is left out.
            if ("com.welvelix.push.intent.RECEIVE".equals(intent.getAction())) {
                received.add(intent);
            }
        }
        return received;
    }

    @Test
    public void messageBecomesOneReceiveBroadcast() throws Exception {
        // Firebase hands a message to the service that answers its action in the app's package.
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(PushFirebaseMessagingService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        PushFirebaseMessagingService service = Robolectric.setupService(PushFirebaseMessagingService.class);
        // Same id and same time twice: the history keeps the first and drops the second.
        service.onMessageReceived(message("p1", "1700000000"));
        service.onMessageReceived(message("p1", "1700000000"));

        List<Intent> broadcasts = receiveBroadcasts();
        assertEquals(1, broadcasts.size());
        Intent intent = broadcasts.get(0);
        assertEquals("p1", intent.getStringExtra("push_id"));
        // The broadcast is bound to the app's package, so no other installed app receives it.
        assertEquals(app.getPackageName(), intent.getPackage());
        assertEquals("push_action_jump_template",
                new JSONObject(intent.getStringExtra("com.welvelix.push.Data")).getString("custom_action_type"));
    }

    @Test
    public void messageWithoutIdOrTimeIsDropped() {
        PushFirebaseMessagingService service = Robolectric.setupService(PushFirebaseMessagingService.class);
        // One message lacks the id and the other lacks the time. Neither may be broadcast.
        service.onMessageReceived(message(null, "1700000000"));
        service.onMessageReceived(message("p2", null));
        assertTrue(receiveBroadcasts().isEmpty());
    }

    @Test
    public void historyKeepsTheLastTenIds() throws Exception {
        // Holds at most 10 ids; null means there is no saved state to restore.
        PushHistory history = new PushHistory(10, null);
        // Eleven ids, id0 to id10, go in, so the oldest, id0, is pushed out by the last one.
        for (int i = 0; i < 11; i++) {
            assertTrue(history.addIfNew("id" + i, "t" + i));
        }
        // id10 is still held and counts as a repeat.
        assertFalse(history.addIfNew("id10", "t10"));
        // id0 was dropped, so it is new again; adding it pushes out id1.
        assertTrue(history.addIfNew("id0", "t0"));

        // A history rebuilt from toJson() keeps the held ids and the time of the latest add, which
        // is "t0".
        PushHistory restored = new PushHistory(10, history.toJson());
        assertFalse(restored.addIfNew("id0", "t0"));
        assertEquals("t0", restored.lastTime);
    }

    @Test
    public void templatePushNotificationOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> data = new HashMap<>();
        data.put("push_id", "p3");
        data.put("time", "1700000000");
        data.put("data", "{\"custom_action_type\":\"type_template\",\"action_info\":{\"title\":\"New templates\",\"content\":\"Try them\"}}");
        Robolectric.setupService(PushFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may appear only after work off the main thread. The loop idles the main
        // looper and polls for up to 10 s; after that, get(0) fails the test.
        long deadline = System.currentTimeMillis() + 10000;
        while (shadowOf(manager).getAllNotifications().isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's own layout shows the push's title and text.
        View content = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("New templates", ((TextView) content.findViewById(com.dalrivio.publik.R.id.tv_title)).getText().toString());
        assertEquals("Try them", ((TextView) content.findViewById(com.dalrivio.publik.R.id.tv_content)).getText().toString());
        // Sending the content intent is the same as the user tapping the notification.
        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), opened.getComponent().getClassName());
        // The payload said "type_template", but the home screen is opened with the jump action.
        assertEquals("push_action_jump_template", opened.getAction());
    }

    @Test
    public void alertPushShowsANotificationWithTheAppIcon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> data = new HashMap<>();
        data.put("push_id", "p4");
        data.put("time", "1700000000");
        data.put("data", "{\"alert\":\"New templates\"}");
        Robolectric.setupService(PushFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        ShadowLooper.idleMainLooper();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New templates", notification.extras.getString(Notification.EXTRA_TEXT));
        // A phone refuses a notification without a small icon (IllegalArgumentException).
        assertNotNull(notification.getSmallIcon());
    }

    @Test
    public void theAppsStartSchedulesTheUserInfoWork() throws Exception {
        // Nothing in this test starts the work. The application's start enqueues it under this
        // unique name, and exactly one entry may exist.
        List<WorkInfo> work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("push_work_unique_name_update_user_info").get(10, TimeUnit.SECONDS);
        assertEquals(1, work.size());
        assertTrue(work.get(0).getTags().contains(PushUpdateUserInfoPeriodicWorker.class.getName()));
    }

    @Test
    public void dailyTopicUpdateMovesTheLicenceTopic() {
        Application app = RuntimeEnvironment.getApplication();
        boolean[] pro = {false};
        PushManager pushManager = PushManager.getInstance();
        // The licence check reads the array, so the test can switch to pro between the two
        // updates.
        pushManager.proChecker = () -> pro[0];
        pushManager.subscribeCommonTopics();
        ShadowLooper.idleMainLooper();
        assertTrue(FirebaseMessaging.getInstance().topics.contains("license_free"));

        // The next day, after an upgrade.
        pushManager.appContext.getSharedPreferences("push_profile", Context.MODE_PRIVATE).edit().putLong("last_send_track_event_time", 0).commit();
        // With the last send time reset to 0 the daily guard lets the update run again. Without it
        // the second call is skipped and the free topic stays.
        pro[0] = true;
        pushManager.subscribeCommonTopics();
        ShadowLooper.idleMainLooper();
        assertTrue(FirebaseMessaging.getInstance().topics.contains("license_pro"));
        assertFalse(FirebaseMessaging.getInstance().topics.contains("license_free"));
    }
}
