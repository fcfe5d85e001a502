package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.welvelix.common.permissionguide.activity.PermissionRequestAutoCloseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Permission guides: a guide text is shown in its dialog and the guide page closes with it; the
 * notification-access guide names the app; a settings jump opens the auto-close page for that
 * permission, which closes once the permission is granted; an empty guide closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideJobTest {

    @Test
    public void guideMessageIsShownAndClosesItsPage() {
        // The guide is started from the application, so its intent is read from the application's
        // shadow and the page is built by hand.
        CommonGuideDialogActivity.startWithMessage(RuntimeEnvironment.getApplication(), "Turn on auto-start", false);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonGuideDialogActivity activity = Robolectric.buildActivity(CommonGuideDialogActivity.class, start).setup().get();
        // The guide dialog is a fragment transaction and commits only once the main looper runs.
        ShadowLooper.idleMainLooper();

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CommonGuideDialogFragment");
        assertNotNull(dialog);
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        // Dismissing the dialog finishes the page that holds it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationAccessGuideNamesTheApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The jumper starts the guide page from the given activity, so the intent is read from
        // that activity.
        new NotificationPermissionJumper(activity).run();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        CommonGuideDialogActivity page = Robolectric.buildActivity(CommonGuideDialogActivity.class, guide).setup().get();
        ShadowLooper.idleMainLooper();

        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("CommonGuideDialogFragment");
        TextView message = dialog.getDialog().findViewById(com.welvelix.common.ui.R.id.tv_message);
        // The message must contain the app's name.
        assertTrue(message.getText().toString().contains(page.getString(com.welvelix.common.ui.R.string.app_name)));
    }

    @Test
    public void emptyGuideClosesAtOnce() {
        // With no extras, the page finishes at once.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CommonGuideDialogActivity.class);
        CommonGuideDialogActivity activity = Robolectric.buildActivity(CommonGuideDialogActivity.class, start).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void usageAccessJumpOpensTheAutoClosePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UsageStatsPermissionJumper(activity).run();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionRequestAutoCloseActivity.class.getName(), next.getComponent().getClassName());
        // The permission is passed by name in this extra.
        assertEquals("usage_stats", next.getStringExtra("aola:permission"));
    }

    @Test
    public void grantedUsageAccessEndsOnTheAppsOwnScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UsageStatsPermissionJumper(activity).run();
        ActivityController<PermissionRequestAutoCloseActivity> page = Robolectric.buildActivity(
                PermissionRequestAutoCloseActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // it opens the settings screen, then its guide over it
        shadowOf(page.get()).getNextStartedActivity();
        // The first intent read is discarded; the one checked here must be the usage access
        // settings screen.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(page.get()).getNextStartedActivity().getAction());
        // The pause stands for the user leaving for the settings screen.
        page.pause();
        // granted in the settings screen: the page starts itself, and the running page comes back in front and closes
        AppOpsManager ops = (AppOpsManager) page.get().getSystemService(Context.APP_OPS_SERVICE);
        // Grant the permission through AppOpsManager, as the settings screen would.
        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), page.get().getPackageName(), AppOpsManager.MODE_ALLOWED);
        // 100 ms of main looper clock is enough for the page to see the grant and start itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent again = shadowOf(page.get()).getNextStartedActivity();
        ActivityInfo info = page.get().getPackageManager().getActivityInfo(again.getComponent(), 0);
        // With singleTask, a start reaches the running page as a new intent instead of creating a
        // second page, and the next line plays that out.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        page.newIntent(again).resume();
        // After the new intent and the resume, the page finishes.
        assertTrue(page.get().isFinishing());
    }
}
