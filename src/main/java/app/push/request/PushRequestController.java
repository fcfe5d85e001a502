/*
 * Prepares and checks push-registration requests. buildRegisterBody gathers device, app, locale
 * and install details into an "instance_info" JSON object and adds a "sign" field. signParams
 * computes that field as a SHA-1 hex digest over the same details, which buildParams supplies in
 * string form. parseResponse reads a server reply and reports success only when its JSON "code" is
 * 200000. The controller is a lazily created singleton that takes its context and pro checker from
 * PushManager, so PushManager must be set up before either builder runs.
 */
package app.push.request;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.common.AndroidUtils;
import app.fgservice.DeviceUtils;
import app.support.ThLog;
import app.support.DeviceIdManager;
import app.startup.PrivacyConsentChecker;
import app.push.PushManager;
import app.push.util.PushUtils;
import app.prefs.AppPreferences;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushRequestController {

  public final static ThLog LOG = new ThLog("PushRequestController");

  public static volatile PushRequestController instance = null;

  @NonNull
  public static PushRequestController getInstance() {
    if (null == instance) {
      synchronized (PushRequestController.class) {
        if (null == instance)
          instance = new PushRequestController();
      }
    }
    //noinspection ConstantConditions
    return instance;
  }

  /**
   * Returns (true, raw body) when the body parses as JSON with code 200000. It returns (false, "")
   * for a missing body, any other code, a read error or invalid JSON, and these failures are only
   * logged.
   */
  public final Pair<Boolean, String> parseResponse(@NonNull Response response) {
    boolean result = false;
    String stringResult = "";
    //noinspection ConstantConditions
    if (null != response.body()) {
      try {
        // The body can be read only once, so the same string is both parsed and returned.
        String bodyStr = response.body().string();
        JSONObject jsonObject = new JSONObject(bodyStr);
        // optInt gives 0 when "code" is absent, so a reply without it counts as a failure.
        int code = jsonObject.optInt("code");
        if (code == 200000) {
          result = true;
          stringResult = bodyStr;
        } else {
          String msg = jsonObject.optString("msg");
          LOG.error("checkIsResponseSuccess: " + msg, null);
        }
      } catch (IOException | JSONException e) {
        LOG.error("checkIsResponseSuccess: " + e.getMessage(), null);
      }
    }

    return Pair.create(result, stringResult);
  }

  /**
   * Builds the request parameters, ordered by key, from which the signature is computed.
   *
   * @return map of the param
   */
  @NonNull
  public final Map<String, String> buildParams(@NonNull final String fcmToken, @NonNull final String gaid) {
    Context context = PushManager.getInstance().appContext;
    // A TreeMap keeps keys in ascending order, e.g. "app_category" before "fcm_token".
    Map<String, String> params = new TreeMap<>();

    String countryCode = DeviceUtils.getCountryCode(context).toLowerCase();
    // Install time in milliseconds, sent both raw and formatted below; the cast requires
    // proChecker to be a PrivacyConsentChecker.
    long timestamp = AppPreferences.getInstallTime((((PrivacyConsentChecker) PushManager.getInstance().proChecker).application));
    String language = AndroidUtils.getLocale().getLanguage() + "-" + AndroidUtils.getLocale().getCountry();
    // The formatted install time uses the device's default locale and time zone, so the same
    // timestamp can yield different text on different devices.
    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    Objects.requireNonNull(PushManager.getInstance().proChecker);
    final JSONObject appProperties = new JSONObject();

    params.put("fcm_token", fcmToken);
    params.put("dcid", DeviceIdManager.getOrCreateDeviceId(context));
    params.put("app_id", context.getPackageName());
    params.put("package_name", context.getPackageName());
    params.put("app_version_name", AndroidUtils.getVersionName());
    params.put("app_version_code", String.valueOf(AndroidUtils.getVersionCode()));
    // Every value is stored as a string because signParams concatenates them, while
    // buildRegisterBody sends some of these same fields as numbers.
    params.put("app_category", String.valueOf(1));
    params.put("os", String.valueOf(1));
    params.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
    params.put("time_zone", PushUtils.getTimeZoneName());
    params.put("region", countryCode);
    params.put("language", language);
    params.put("push_defined_region", PushUtils.getRegionCode(countryCode));
    params.put("push_defined_language", PushUtils.getLanguageCode());
    params.put("is_pro", String.valueOf(((PrivacyConsentChecker) PushManager.getInstance().proChecker).isProUser()?1:0));
    params.put("gaid", gaid);
    params.put("install_timestamp", String.valueOf(timestamp));
    params.put("install_time", format.format(new Date(timestamp)));
    // An empty JSON object, so this value is the text "{}".
    params.put("app_properties", appProperties.toString());

    return params;
  }

  /**
   * Computes the request signature. Entries sorted by key are concatenated as key followed by
   * value and wrapped on both sides by a fixed string decoded from Base64. The SHA-1 digest of the
   * result is returned as 40 lowercase hex characters. For params {a=1, b=2} the hashed text is
   * the fixed string, then "a1b2", then the fixed string again. Returns "" when SHA-1 is
   * unavailable.
   */
  @NonNull
  public final String signParams(@NonNull final Map<String, String> params) {
    final List<Map.Entry<String, String>> paramsList = new ArrayList<>(params.entrySet());
    // Sorting by key makes the concatenation order independent of the map implementation passed
    // in.
    Collections.sort(paramsList, new Comparator<Map.Entry<String, String>>() {
      @Override
      public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
        return ((String) ((Map.Entry) o1).getKey()).compareTo((String) ((Map.Entry) o2).getKey());
      }
    });

    String p = new String(Base64.decode("NTUyMWY4MjU0NEM3RTExN0RFRjA4MThFNTI1QWMzREY=", Base64.DEFAULT));
    StringBuilder signOri = new StringBuilder(p);
    for (Map.Entry<String, String> entry : paramsList) {
      // Null entries are skipped; a null value would be appended as the text "null".
      if (null != entry) {
        signOri.append(entry.getKey()).append(entry.getValue());
      }
    }
    signOri.append(p);

    // Bytes encoded with the platform default charset are decoded as UTF-8; the two agree when the
    // default charset is UTF-8, as it is on Android.
    String signOriString = new String(signOri.toString().getBytes(), StandardCharsets.UTF_8);

    // The signature is the lowercase hex SHA-1 digest of the signing string
    String sign = null;
    MessageDigest sha1;
    try {
      sha1 = MessageDigest.getInstance("SHA1");
    } catch (NoSuchAlgorithmException e) {
      PushUtils.LOG.error("getSHA1EncryptedString: " + e.getMessage(), null);
      // A null digest makes the method return an empty signature instead of throwing.
      sha1 = null;
    }
    if (null == sha1) {
      sign = "";
    } else {
      byte[] data = sha1.digest(signOriString.getBytes(StandardCharsets.UTF_8));
      if (null != data && data.length > 0) {
        final char[] hexArray = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
          // Masking with 0xFF maps a negative byte into 0 to 255, e.g. byte -85 becomes 171
          // (0xab), written as 'a' then 'b'.
          int v = data[i] & 0xFF;
          hexChars[i * 2] = hexArray[v >>> 4];
          hexChars[i * 2 + 1] = hexArray[v & 0x0F];
        }
        sign = new String(hexChars);
      }
    }
    return sign;
  }

  /**
   * Builds the JSON body {"instance_info": {...}, "sign": "..."} with the same fields as
   * buildParams. Here app_category, os, is_pro and install_timestamp are numbers and
   * app_properties is a nested object. A JSONException stops filling and is only logged at debug
   * level, so the caller may get a partial or empty object.
   */
  @NonNull
  public final JSONObject buildRegisterBody(@NonNull final String fcmToken, @NonNull final String gaid) {
    final JSONObject registerBody = new JSONObject();
    final JSONObject instanceInfo = new JSONObject();
    try {
      Context context = PushManager.getInstance().appContext;
      String countryCode = DeviceUtils.getCountryCode(context).toLowerCase();
      String language = AndroidUtils.getLocale().getLanguage() + "-" + AndroidUtils.getLocale().getCountry();
      long timestamp = AppPreferences.getInstallTime(((PrivacyConsentChecker) PushManager.getInstance().proChecker).application);
      final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
      Objects.requireNonNull(PushManager.getInstance().proChecker);
      final JSONObject appProperties = new JSONObject();

      instanceInfo.put("fcm_token", fcmToken);
      instanceInfo.put("dcid", DeviceIdManager.getOrCreateDeviceId(context));
      instanceInfo.put("app_id", context.getPackageName());
      instanceInfo.put("package_name", context.getPackageName());
      instanceInfo.put("app_version_name", AndroidUtils.getVersionName());
      instanceInfo.put("app_version_code", String.valueOf(AndroidUtils.getVersionCode()));
      instanceInfo.put("app_category", 1);
      instanceInfo.put("os", 1);
      instanceInfo.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
      instanceInfo.put("time_zone", PushUtils.getTimeZoneName());
      instanceInfo.put("region", countryCode);
      instanceInfo.put("language", language);
      instanceInfo.put("push_defined_region", PushUtils.getRegionCode(countryCode));
      instanceInfo.put("push_defined_language", PushUtils.getLanguageCode());
      instanceInfo.put("is_pro", ((PrivacyConsentChecker) PushManager.getInstance().proChecker).isProUser() ? 1 : 0);
      instanceInfo.put("gaid", gaid);
      instanceInfo.put("install_timestamp", timestamp);
      instanceInfo.put("install_time", format.format(new Date(timestamp)));
      instanceInfo.put("app_properties", appProperties);

      registerBody.put("instance_info", instanceInfo);
      // The signature is computed over buildParams' string values, not over instanceInfo, so the
      // two methods must keep the same field names and values for the sign to match the body.
      registerBody.put("sign", signParams(buildParams(fcmToken, gaid)));
    } catch (JSONException e) {
      LOG.debug("requestRegisterUserInternal: " + e.getMessage());
    }
    return registerBody;
  }
}
