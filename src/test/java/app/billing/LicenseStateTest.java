package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.billing.model.License;
import app.billing.model.LicenseSource;
import app.billing.model.LicenseStatus;
import app.billing.model.LicenseType;
import app.billing.model.LifetimeLicense;
import app.billing.model.SubscriptionLicense;
import app.billing.model.TrialLicense;
import app.support.PrefsStore;

/**
 * Licence state transitions kept by LicenseManager: what is pro, what a downgrade records, and
 * that the stored licence survives a reload only in the form LicenseManager wrote it.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseStateTest {
    private Context context;
    private LicenseManager licenseManager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // the licence profile is keyed by the device id, which every device has
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c1a9e7b3d4c60");
        // A new manager is built rather than the singleton, after the device id is set.
        licenseManager = new LicenseManager(context);
    }

    /**
     * The value -1 means nothing is recorded; saving a pro licence records 0.
     */
    private int downgradeType() {
        return new PrefsStore("LicenseProfile").getInt(context, "LicenseDowngraded", -1);
    }

    @Test
    public void aLifetimePurchaseIsProUntilItFallsBackToFree() {
        licenseManager.saveLicense(LicenseManager.createLicense(LicenseSource.PLAY_PRO_IAB, LicenseStatus.OK));
        assertEquals(LicenseType.ProLifetime, licenseManager.loadLicense().getType());
        assertTrue(licenseManager.isProOrTestDevice());
        assertEquals(0, downgradeType());

        // Saving a TrialLicense is the fall-back to free. The value recorded depends on the
        // licence it replaces: 5 after lifetime, 3 after a subscription, 4 after a trial.
        licenseManager.saveLicense(new TrialLicense());
        assertFalse(licenseManager.isProOrTestDevice());
        assertEquals(5, downgradeType());
    }

    @Test
    public void aSubscriptionIsStoredWithItsTermsAndRecordsItsEnd() {
        SubscriptionLicense subscription = new SubscriptionLicense();
        subscription.source = LicenseSource.PLAY_PRO_IAB;
        // Both are epoch milliseconds, and the end comes after the begin.
        subscription.beginDate = 1700000000000L;
        subscription.endDate = 1731536000000L;
        subscription.purchaseToken = "token";
        subscription.subscriptionProductId = "pro_subs_yearly";
        subscription.purchaseStateValid = true;
        licenseManager.saveLicense(subscription);

        License loaded = licenseManager.loadLicense();
        // Equality covers every field set above, so all the terms survive the save and load.
        assertEquals(subscription, loaded);
        assertTrue(licenseManager.isProOrTestDevice());

        licenseManager.saveLicense(new TrialLicense());
        assertEquals(3, downgradeType());
    }

    @Test
    public void aTrialIsNotPro() {
        // This is a LifetimeLicense with no source, yet it loads with type Trial and is not pro.
        LifetimeLicense trial = new LifetimeLicense();
        trial.beginDate = 1700000000000L;
        trial.endDate = 4102444800000L;
        licenseManager.saveLicense(trial);
        assertEquals(LicenseType.Trial, licenseManager.loadLicense().getType());
        assertFalse(licenseManager.isProOrTestDevice());

        licenseManager.saveLicense(new TrialLicense());
        assertEquals(4, downgradeType());
    }

    @Test
    public void aLicenceWrittenIntoTheSettingsByHandIsNotAccepted() {
        // Plain JSON is written straight under the licence key. loadLicense accepts only what
        // saveLicense wrote, so it yields null.
        new PrefsStore("LicenseProfile").putString(context, "LicenseInfo",
                "{\"type\":1,\"license_source_type\":3,\"status\":1}");
        assertNull(licenseManager.loadLicense());
        assertFalse(licenseManager.isProOrTestDevice());
    }
}
