/*
 * Runnable that looks up the device advertising id through Play services and shows it on the debug
 * screen's info item. The lookup blocks, so this must run off the main thread; the id is stored on
 * the activity and the view is updated on the UI thread. Any of the three lookup failures leaves
 * the item unchanged.
 */
package app.ui.listeners.developer;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.melrilix.videoeditor.main.ui.activity.developer.MiscInfoDebugActivity;

import java.io.IOException;

public class AdvertisingIdFetcher implements Runnable {
    public final MiscInfoDebugActivity activity;

    public AdvertisingIdFetcher(MiscInfoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(activity);
            // A null info stores a null id, which is then still set as the item's comment.
            activity.advertisingId = info != null ? info.getId() : null;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.advertisingIdItem.setComment(activity.advertisingId);
                }
            });
        } catch (IOException e) {
            // The id is simply not shown when it can't be fetched.
        } catch (GooglePlayServicesRepairableException e) {
        } catch (GooglePlayServicesNotAvailableException e) {
        }
    }
}
