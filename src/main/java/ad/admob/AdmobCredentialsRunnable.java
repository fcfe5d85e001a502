/*
 * Finds the mediation adapter that served an AdMob response. If that adapter's info carries a
 * Credentials object, it is sent as an admob_response_credentials tracking event keyed by the
 * adapter class name.
 */
package ad.admob;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.common.tracking.EventTracker;

public final class AdmobCredentialsRunnable implements Runnable {

    public final ResponseInfo responseInfo;

    public AdmobCredentialsRunnable(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    @Override
    public final void run() {
        // Finds the adapter that served the ad
        AdapterResponseInfo adapterInfo = null;
        for (AdapterResponseInfo info : responseInfo.getAdapterResponses()) {
            // Null entries are skipped and only the first adapter whose class name matches the
            // response's mediation adapter is used. With no match, nothing is sent.
            if (info != null && info.getAdapterClassName().equals(responseInfo.getMediationAdapterClassName())) {
                adapterInfo = info;
                break;
            }
        }
        if (adapterInfo != null) {
            try {
                // The adapter info's string form is parsed as JSON. A string that does not parse
                // lands in the catch and is only logged.
                JSONObject credentials = new JSONObject(adapterInfo.toString()).optJSONObject("Credentials");
                if (credentials != null) {
                    EventTracker tracker = EventTracker.getInstance();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put(adapterInfo.getAdapterClassName(), credentials.toString());
                    tracker.sendEvent("admob_response_credentials", params);
                }
            } catch (JSONException e) {
                AdmobImpressionReporter.logger.error(null, e);
            }
        }
    }

}
