package i.a.a;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONObject;

/**
 * Stand-in for the Branch SDK: no attribution server; a session starts at once with no referral
 * data.
 */
public class e_2 {
    private static final e_2 INSTANCE = new e_2();

    public static e_2 getInstance() {
        return INSTANCE;
    }

    public void initSession(b listener, Uri data, Activity activity) {
        // Called synchronously; Branch answers asynchronously.
        listener.a(null, null);
    }

    /** Session init listener: referral params, or an error. */
    public interface b {
        void a(JSONObject referringParams, h_2 error);
    }
}
