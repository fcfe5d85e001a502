package lib.common.core.export;

import android.content.Context;

import androidx.annotation.Nullable;

import app.billing2.AppConfig;

/**
 * Keeps the editing kits' export settings in step with the user's export preferences.
 */
public class ExportHelper {

    /**
     * Pushes the settings to the kits again, so the next export uses the saved preferences.
     */
    public static void refreshExportState(@Nullable Context context) {
        // Without a context the settings cannot be pushed, so the kits keep their current ones.
        if (context == null) {
            return;
        }
        AppConfig.getInstance(context).initSdkConfiguration();
    }
}
