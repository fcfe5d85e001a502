/*
 * Records install and upgrade facts in app preferences. On start it saves the fresh-install
 * version code, the channel id and the promotion source. On a version change it saves the new and
 * previous codes and runs upgrade steps for older versions.
 */
package app.startup.lifecycle;

import android.app.Application;
import android.content.SharedPreferences;

import com.dalrivio.deluxe.multitrack.utils.cache.CacheManager;

import app.prefs.AppPreferences;
import app.prefs.ChannelHelper;

public class AppVersionTracker extends AppLifecycleAdapter {

    @Override
    public void onAppStarted(Application application, int versionCode) {
        AppPreferences.setFreshInstallVersionCode(application, versionCode);
        AppPreferences.setChannelId(application, ChannelHelper.getGlobalChannel().channelId);
        AppPreferences.setPromotionSource(application, ChannelHelper.getSavedChannel(application).channelName);
    }

    @Override
    public void onVersionChanged(Application application, int oldVersionCode, int newVersionCode) {
        AppPreferences.setVersionCode(application, newVersionCode);

        // The previous code is kept under last_version_code, next to the new one saved above.
        SharedPreferences.Editor editor = AppPreferences.mainStore.getEditor(application);
        if (editor != null) {
            editor.putInt("last_version_code", oldVersionCode);
            editor.apply();
        }

        // The thresholds test the previous version code: an upgrade from 2020 runs both steps, and
        // one from 2025 only deletes the cache.
        if (oldVersionCode < 2023) {
            AppPreferences.setSensorsDataTrackUpgraded(application, true);
        }
        if (oldVersionCode < 2032) {
            CacheManager.getInstance().delete(application);
        }
    }
}
