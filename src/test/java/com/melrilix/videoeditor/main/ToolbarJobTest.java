package com.melrilix.videoeditor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.welvelix.common.ui.thinklist.ThinkList;
import com.welvelix.common.ui.thinklist.ThinkListItemViewSelection;
import com.welvelix.common.ui.thinklist.ThinkListItemViewToggle;
import com.melrilix.videoeditor.toolbar.receiver.RetryStartToolbarReceiver;
import com.melrilix.videoeditor.toolbar.service.ToolbarService;
import com.melrilix.videoeditor.toolbar.ui.activity.ToolbarSettingActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;

import app.activity.lifecycle.ActivityRegistry;
import app.fgservice.ForegroundServiceStarter;
import app.toolbar.ToolbarManager;
import app.toolbar.ToolbarPrefs;
import app.toolbar.notify.ToolbarController;
import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The notification toolbar: its settings page turns it on and picks its theme; the controller
 * keeps the on/off state; the retry receiver does not bring back a toolbar that was turned off;
 * a repeated start from the background sends the newest start's token; an app that may draw over
 * other apps may start its service in the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolbarJobTest {

    /** Each test is a fresh process: the singletons don't keep an earlier test's application. */
    @Before
    public void setUp() {
        ToolbarController.instance = null;
        ToolbarManager.instance = null;
        ForegroundServiceStarter.instance = null;
        ActivityRegistry.instance = null;
    }

    @Test
    public void settingsPageTurnsTheToolbarOnAndPicksTheDarkTheme() {
        ToolbarSettingActivity activity = Robolectric.buildActivity(ToolbarSettingActivity.class).setup().get();
        ThinkList toggles = activity.findViewById(R.id.b9j);
        ThinkListItemViewToggle enable = (ThinkListItemViewToggle) toggles.getChildAt(0);
        assertFalse(enable.getToggleButtonStatus());

        enable.toggleButton.performClick();
        // The switch slides for 150 ms before it reports the change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(ToolbarPrefs.isNotificationToolbarEnabled(activity));
        assertEquals(ToolbarService.class, ForegroundServiceStarter.getInstance(activity).serviceClass);
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(ToolbarService.class.getName(), started.getComponent().getClassName());

        ThinkList themes = activity.findViewById(R.id.b9k);
        ((ThinkListItemViewSelection) themes.getChildAt(2)).performClick();
        assertEquals(3, ToolbarPrefs.getNotificationToolbarStyle(activity));
    }

    @Test
    public void controllerStoresTheStateAndTheReceiverLeavesATurnedOffToolbarOff() {
        Application app = RuntimeEnvironment.getApplication();
        Context context = app;
        ToolbarController controller = ToolbarController.getInstance(context);

        controller.stopToolbar();
        assertFalse(ToolbarPrefs.isNotificationToolbarEnabled(context));
        new RetryStartToolbarReceiver().onReceive(context, new Intent());
        assertNull(shadowOf(app).getNextStartedService());

        controller.startToolbar();
        assertTrue(ToolbarPrefs.isNotificationToolbarEnabled(context));
    }

    @Test
    public void serviceShowsTheToolbarWithItsShortcuts() {
        ToolbarService service = Robolectric.buildService(ToolbarService.class).create().get();
        Notification notification = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(201110);
        View toolbar = notification.contentView.apply(service, new FrameLayout(service));

        assertTrue(toolbar.findViewById(R.id.b_4).hasOnClickListeners());
        assertTrue(toolbar.findViewById(R.id.a_v).hasOnClickListeners());
        // The service's settings hide the layout shortcut.
        assertEquals(View.GONE, toolbar.findViewById(R.id.a9l).getVisibility());
    }

    @Test
    public void aSecondAlarmStartCarriesItsOwnToken() {
        Application app = RuntimeEnvironment.getApplication();
        // A build for Android 12 or later in the background, with exact alarms allowed.
        app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.S;
        shadowOf(app).grantPermissions(Manifest.permission.SCHEDULE_EXACT_ALARM);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ForegroundServiceStarter starter = ForegroundServiceStarter.getInstance(app);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);

        starter.startServiceInternal(new Intent(app, ToolbarService.class), true, null);
        String first = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent()
                .getStringExtra("fgs:start_token");
        starter.startServiceInternal(new Intent(app, ToolbarService.class), true, null);
        String second = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent()
                .getStringExtra("fgs:start_token");

        assertNotEquals(first, second);
        assertTrue(starter.pendingStarts.containsKey(second));
    }

    @Test
    public void anAppAllowedToDrawOverOtherAppsMayStartInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        // A build for Android 12 or later in the background, whose user allowed it to draw over other apps.
        app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.S;
        ShadowSettings.setCanDrawOverlays(true);

        assertTrue(ForegroundServiceStarter.getInstance(app).canStartInForeground());
    }
}
