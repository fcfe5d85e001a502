/*
 * Keeps the app's current license as an encrypted JSON record in the "LicenseProfile" preference
 * store and reports each change. saveLicense turns a License subtype into JSON, encrypts it with a
 * key built from the device UUID, stores it under "LicenseInfo", records a downgrade code and
 * posts a LicenseChangeEvent. loadLicense reads that entry, turns it back into text with
 * CryptoUtil.transform and hands the JSON to parseLicense. isProOrTestDevice checks remote-config
 * test device ids first and then falls back to the stored license type. Callers share one instance
 * obtained through getInstance.
 */
package app.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melrilix.videoeditor.application.MainApplication;

import app.billing.model.LicenseImpl;
import app.billing.model.License;
import app.billing.model.LicenseSource;
import app.billing.model.LicenseStatus;
import app.billing.model.LicenseType;
import app.billing.model.LifetimeLicense;
import app.billing.model.SubscriptionLicense;
import app.billing.model.TimedLicense;
import app.billing.model.TrialLicense;
import app.config.LicenseConfig;
import app.fgservice.DeviceUtils;
import app.fgservice.HexUtil;
import app.fgservice.StringUtils2;
import app.fgservice.RomInfo;
import app.prefs.FeedbackHelper;
import app.support.ThLog;
import app.support.PrefsStore;
import app.support.crypto.CryptoUtil;
import app.support.tracking.EventTracker;
import app.support.config.ConfigManager;

import java.security.Key;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class LicenseManager {
    /**
     * The static instance holds only the application context, because the constructor swaps in
     * getApplicationContext(), so no Activity is kept alive by it.
     */
    @SuppressLint("StaticFieldLeak")
    public static LicenseManager instance;
    public final Context context;
    public static final ThLog logger = new ThLog(ThLog.decrypt(""));
    /**
     * Fixed suffix appended to the device UUID to form profileKey; computed once when the class
     * loads.
     */
    public static final String cipherKey = CryptoUtil.transform(CryptoUtil.defaultKey, "");
    public final PrefsStore profileStore;
    /**
     * Key material used both when reading and when writing "LicenseInfo", so the stored record is
     * tied to the device UUID it was written under.
     */
    public final String profileKey;

    public LicenseManager(Context context){
        this.context = context.getApplicationContext();
        profileStore = new PrefsStore("LicenseProfile");
        // A null device UUID becomes an empty string, leaving profileKey equal to cipherKey alone.
        profileKey = StringUtils2.emptyIfNull(DeviceUtils.getDeviceUuid(this.context)) + cipherKey;
    }
    /**
     * Double-checked lazy creation: only the context passed on the very first call is used, and
     * contexts passed on later calls are ignored.
     */
    public static LicenseManager getInstance(Context context){
        if(instance == null){
            synchronized (LicenseManager.class){
                if(instance == null){
                    instance = new LicenseManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Posted on the default EventBus at the end of every saveLicense call that isn't skipped as a
     * duplicate.
     */
    public static class LicenseChangeEvent {
        public LicenseChangeEvent(License oldLicense, License newLicense) {
        }
    }

    /**
     * Returns null when nothing is stored, when the transform gives null, when the JSON is
     * malformed (logged), or when the type is Unknown. The IllegalArgumentException that
     * parseLicense throws for an unexpected type or status is not caught here and reaches the
     * caller.
     */
    public License loadLicense() {

        String value = profileStore.getString(context, "LicenseInfo", null);
        if (value == null) {
            return null;
        }

        value = CryptoUtil.transform(profileKey, value);
        if (value == null) {
            return null;
        }

        License license = null;
        try {
            JSONObject jsonObject = new JSONObject(value);
            license = parseLicense(jsonObject);
        } catch (JSONException e) {
            logger.error(null, e);
        }
        return license;
    }

    /**
     * Builds the plain LicenseImpl used for lifetime records, which carry only a source and a
     * status and no dates.
     */
    public static LicenseImpl createLicense(LicenseSource source, LicenseStatus status) {

        LicenseImpl licenseImpl = new LicenseImpl();
        licenseImpl.source = source;
        licenseImpl.status = status;
        return licenseImpl;
    }

    /**
     * True when a non-null id in the remote-config array "com_TestProLicenseDeviceId" equals this
     * install's locally stored random id. Otherwise the result depends on whether the stored
     * license's type counts as pro. A missing config array skips straight to the license check.
     */
    public boolean isProOrTestDevice() {

        ConfigManager cm = ConfigManager.getInstance();
        String[] testDevices = cm.getStringArray(cm.getKey("com_TestProLicenseDeviceId"), null);
        if (testDevices != null) {
            for (String testDeviceId : testDevices) {
                if (testDeviceId == null) {
                    continue;
                }

                // Reads the persisted test device id, creating one on first use
                SharedPreferences sharedPreferences = context.getSharedPreferences("license_config", 0);
                String devId;
                if (sharedPreferences == null) {
                    devId = null;
                } else {
                    devId = sharedPreferences.getString("test_device_id", null);
                }
                // The random id is created only while the config lists at least one non-null id,
                // and apply() writes it asynchronously so later checks reuse it.
                if (TextUtils.isEmpty(devId)) {
                    devId = UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = LicenseConfig.licenseConfig.getEditor(context);
                    if (editor != null) {
                        editor.putString("test_device_id", devId);
                        editor.apply();
                    }
                }
                if (testDeviceId.equals(devId)) {
                    return true;
                }
            }
        }

        // Falls back to the persisted license; no stored license means not pro.
        License license = loadLicense();
        return license != null && LicenseType.isPro(license.getType());
    }
    /**
     * Maps the stored integers back to enums and picks the License subtype by type. Example: type
     * 2, status 1 and license_source_type 3 give a SubscriptionLicense that is OK and from
     * PLAY_PRO_IAB. The required keys "type", "license_source_type" and "status" throw
     * JSONException when they are missing.
     */
    public final License parseLicense(JSONObject jsonObject) throws JSONException {
        int licenseTypeValue = jsonObject.getInt("type");
        LicenseType licenseType = LicenseType.Unknown;
        switch (licenseTypeValue) {
            case 0:
                licenseType = LicenseType.Free;
                break;
            case 1:
                licenseType = LicenseType.ProLifetime;
                break;
            case 2:
                licenseType = LicenseType.ProSubs;
                break;
            case 3:
                licenseType = LicenseType.Trial;
                break;

            case -1:
                licenseType = LicenseType.Unknown;
                break;
            // Any type value outside -1..3 is rejected with IllegalArgumentException, not
            // JSONException.
            default:
                throw new IllegalArgumentException("Unexpected LicenseType value, value: " + licenseTypeValue);
        }

        final int licenseSourceTypeValue = jsonObject.getInt("license_source_type");
        final int licenseStatusValue = jsonObject.getInt("status");

        LicenseStatus status;
        // Only 1 (OK) and 2 (PENDING) are accepted; for example 0 or 3 throws
        // IllegalArgumentException.
        switch (licenseStatusValue) {
            case 1:
                status = LicenseStatus.OK;
                break;
            case 2:
                status = LicenseStatus.PENDING;
                break;

            default:
                throw new IllegalArgumentException("Unexpected LicenseStatus value, value: " + licenseStatusValue);
        }

        LicenseSource licenseSourceType = LicenseSource.NONE;
        // Unlike type and status, an unrecognised source value is tolerated and leaves the source
        // as NONE.
        switch (licenseSourceTypeValue) {
            case 0:
                licenseSourceType = LicenseSource.NONE;
                break;
            case 1:
                licenseSourceType = LicenseSource.THINK_STORE;
                break;
            case 2:
                licenseSourceType = LicenseSource.PLAY_PRO_KEY;
                break;
            case 3:
                licenseSourceType = LicenseSource.PLAY_PRO_IAB;
                break;
        }

        // Lifetime records need no further keys.
        if (licenseType == LicenseType.ProLifetime) {
            return createLicense(licenseSourceType, status);
        } else if (licenseType == LicenseType.ProSubs || licenseType == LicenseType.Trial) {
            // Both date keys are required here; getString throws JSONException when either is
            // absent.
            String beginDate = jsonObject.getString("begin_date");
            String endDate = jsonObject.getString("end_date");
            // The period is optional and defaults to 0 months.
            int licensePeriodMonth = jsonObject.optInt("license_period_month", 0);

            TimedLicense timedLicense;
            if (licenseType == LicenseType.ProSubs) {
                SubscriptionLicense subscriptionLicense = new SubscriptionLicense();
                timedLicense = subscriptionLicense;
                timedLicense.source = licenseSourceType;
                timedLicense.status = status;
                // The three subscription keys are required for ProSubs records.
                subscriptionLicense.purchaseToken = jsonObject.getString("purchase_token");
                subscriptionLicense.purchaseStateValid = jsonObject.getBoolean("purchase_state_valid");
                subscriptionLicense.subscriptionProductId = jsonObject.getString("subscription_product_id");
            } else {
                timedLicense = new LifetimeLicense();
                timedLicense.source = licenseSourceType;
                timedLicense.status = status;
            }

            // Dates go through parseDateMillis, so an empty or unparseable string becomes 0.
            timedLicense.beginDate = parseDateMillis(beginDate);
            timedLicense.endDate = parseDateMillis(endDate);
            timedLicense.licensePeriodMonth = licensePeriodMonth;
            return timedLicense;
        } else if (licenseType == LicenseType.Free) {
            TrialLicense trialLicense = new TrialLicense();
            trialLicense.source = licenseSourceType;
            trialLicense.status = status;
            trialLicense.trialLicenseCreated = jsonObject.has("is_trial_license_created") ? jsonObject.getBoolean("is_trial_license_created") : false;
            return trialLicense;
        }

        // Reached only for Unknown (-1), so that type loads as null.
        return null;
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" text written by saveLicense, using the device's default
     * time zone. It returns 0 for null, empty or unparseable input, and a parse error is logged. A
     * new formatter is built on each call because SimpleDateFormat instances are not thread-safe.
     */
    public static long parseDateMillis(String dateString) {
        if (dateString != null && !TextUtils.isEmpty(dateString)) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            try {
                Date date = dateFormat.parse(dateString);
                return date.getTime();
            } catch (ParseException e) {
                logger.error("ParseException:", e);
            }
        }
        return 0;
    }

    /**
     * Persists newLicense, then updates the downgrade code and notifies listeners, in that order.
     * newLicense must be non-null because its type and source are read unconditionally.
     */
    public void saveLicense(License newLicense) {
        License oldLicense = loadLicense();
        if(oldLicense != null){
            // Relies on License.equals: an identical license causes no write, no downgrade update,
            // no event and no tracking.
            if(oldLicense.equals(newLicense)){
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        String json = null;
        try{
            jsonObject.put("type", newLicense.getType().value);
            jsonObject.put("license_source_type", newLicense.source.value);
            jsonObject.put("status", newLicense.status.value);
            if(newLicense instanceof TimedLicense){
                TimedLicense timedLicense = (TimedLicense)newLicense;
                // Every timed license writes its month period, while dates are written only when
                // positive, so a zero date is simply left out of the JSON.
                jsonObject.put("license_period_month", timedLicense.licensePeriodMonth);

                if (timedLicense.beginDate > 0) {
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    jsonObject.put("begin_date", dateFormat2.format(timedLicense.beginDate));
                }
                if (timedLicense.endDate > 0) {
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    jsonObject.put("end_date", dateFormat2.format(timedLicense.endDate));
                }
                if(newLicense instanceof SubscriptionLicense){
                    SubscriptionLicense subscriptionLicense = (SubscriptionLicense)newLicense;
                    jsonObject.put("purchase_token", subscriptionLicense.purchaseToken);
                    jsonObject.put("purchase_state_valid", subscriptionLicense.purchaseStateValid);
                    jsonObject.put("subscription_product_id", subscriptionLicense.subscriptionProductId);
                }
            }else if(newLicense instanceof TrialLicense){
                TrialLicense trialLicense =  (TrialLicense)newLicense;
                jsonObject.put("is_trial_license_created", trialLicense.trialLicenseCreated);
            }
            json = jsonObject.toString();
        }catch (JSONException ignore) {
        }

        // json stays null only if a JSONException interrupted serialisation, and in that case
        // nothing is written.
        if(json != null){
            // Encrypts the license JSON with DES before persisting it
            String encrypted = null;
            // The DES key is derived from profileKey, the same material loadLicense uses to read
            // the entry back.
            Key key = CryptoUtil.getKey(profileKey);
            if (key != null) {
                try {
                    Cipher cipher = Cipher.getInstance("DES");
                    cipher.init(Cipher.ENCRYPT_MODE, key);
                    // The ciphertext is stored as a hex string so it fits a string preference.
                    encrypted = HexUtil.bytesToHex(cipher.doFinal(json.getBytes("UTF8")));
                } catch (Exception e) {
                    CryptoUtil.logger.error(e.getMessage(), e);
                }
            }
            profileStore.putString(context, "LicenseInfo", encrypted);
        }
        // Downgrade codes: lifetime to free gives 1 for PLAY_PRO_KEY, 2 for THINK_STORE and 5 for
        // PLAY_PRO_IAB; subscription to free gives 3, trial to free gives 4, and anything else
        // gives 0. Example: a PLAY_PRO_IAB lifetime license replaced by a Free one stores 5.
        LicenseType oldType;
        if(oldLicense != null){
            logger.info("notifyLicenseChanged, " + oldLicense.getType() + "(" + oldLicense.source + ") -> " + newLicense.getType() + "(" + newLicense.source + ")");
            LicenseType newType = newLicense.getType();
            oldType = oldLicense.getType();
            if ((oldType == LicenseType.ProLifetime) && newType == LicenseType.Free) {
                if (oldLicense.source == LicenseSource.PLAY_PRO_KEY) {
                    this.saveDowngradeType(1);
                } else if (oldLicense.source == LicenseSource.THINK_STORE) {
                    this.saveDowngradeType(2);

                } else if (oldLicense.source == LicenseSource.PLAY_PRO_IAB) {
                    this.saveDowngradeType(5);
                } else {
                    // A lifetime license with source NONE throws here, after the new record is
                    // already stored but before the event is posted.
                    throw new IllegalArgumentException("Unexpected licenseSourceType: " + oldLicense.source);
                }
            } else if (oldType == LicenseType.ProSubs && newType == LicenseType.Free) {
                this.saveDowngradeType(3);
            } else if (oldType == LicenseType.Trial && newType == LicenseType.Free) {
                this.saveDowngradeType(4);
            } else {
                // Every other transition, upgrades included, resets the code to 0.
                this.saveDowngradeType(0);
            }
        }else{
            this.saveDowngradeType(0);
        }

        // Subscribers run on whatever thread called saveLicense, unless they ask EventBus for a
        // different thread mode.
        EventBus.getDefault().post(new LicenseChangeEvent(oldLicense, newLicense));
        EventTracker.getInstance()
                .track("license_change", EventTracker.EventParams.of((oldLicense != null ? oldLicense.getType() : "empty") + "" + newLicense.getType()));

    }
    /**
     * Stored in the same profile store as the license record and overwritten on every saveLicense
     * call that isn't skipped.
     */
    public void saveDowngradeType(int type) {
        profileStore.putInt(this.context, "LicenseDowngraded", type);
    }

    /**
     * Does nothing unless RomInfo.PriceFormatter.isEnabled(). When enabled it requires
     * PriceFormatter.application to be non-null, and throws NullPointerException otherwise, before
     * opening the feedback email from the given activity.
     */
    public void showLicenseUpsell(Activity activity) {
        if (!RomInfo.PriceFormatter.isEnabled()) {
          return;
        }
        if(RomInfo.PriceFormatter.isEnabled()){
            Objects.requireNonNull((MainApplication.HostDelegate) RomInfo.PriceFormatter.application);
            FeedbackHelper.sendFeedbackEmail(activity);
        }
    }

}
