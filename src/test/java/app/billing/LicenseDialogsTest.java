package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingStandIn;
import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;
import com.welvelix.license.ui.dialog.LicenseDialogs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.billing2.ReviewPeriodChecker;
import app.support.PrefsStore;
import common.config.ConfigManager;
import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The downgraded-licence dialog: "use free" clears the recorded downgrade, "renew" opens the
 * upgrade screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseDialogsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        BillingStandIn.clear();
        ConfigManager.values.put("com_IabProductItems", context.getString(R.string.iab_product_items_default));
        LicenseManager.instance = null;
        ReviewPeriodChecker.instance = null;
    }

    /**
     * Before the dialog fragment is shown and has settled, getDialog returns null.
     */
    private AlertDialog show(ProLicenseUpgradeActivity host, int downgradeType) throws InterruptedException {
        LicenseDialogs.LicenseDowngradedDialogFragment fragment = LicenseDialogs.LicenseDowngradedDialogFragment.newInstance(downgradeType);
        fragment.show(host.getSupportFragmentManager(), "downgraded");
        ProUpgradeJobTest.settle(300);
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void useFreeClearsTheDowngradeAndRenewOpensTheUpgrade() throws Exception {
        ProLicenseUpgradeActivity host = Robolectric.buildActivity(ProLicenseUpgradeActivity.class).setup().get();
        // Stop the banner's self-scrolling, or settle would keep running its posted steps.
        host.handler.removeCallbacks(host.autoScrollTask);
        // Record a downgrade first, so that "use free" has something to clear.
        LicenseManager.getInstance(context).saveDowngradeType(3);

        AlertDialog dialog = show(host, 3);
        assertEquals(context.getString(R.string.renew), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button is "use free" and the positive one is "renew".
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ProUpgradeJobTest.settle(300);
        // The value 0 means the downgrade is cleared; -1 would mean nothing is stored at all.
        assertEquals(0, new PrefsStore("LicenseProfile").getInt(context, "LicenseDowngraded", -1));
        assertFalse(dialog.isShowing());

        // Drop the activities started so far, so the next one read comes from the renew click.
        shadowOf(host).clearNextStartedActivities();
        // The first dialog was dismissed, so show a new one.
        show(host, 3).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProUpgradeJobTest.settle(300);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ProLicenseUpgradeActivity.class.getName(), started.getComponent().getClassName());
    }
}
