/*
 * Turns the notification toolbar service on or off. Before acting, it records the choice through
 * ToolbarPrefs, so the stored flag follows the last request even if the service call has no
 * effect. A lazily created, process-wide instance holds only the application context. Starting
 * goes through ForegroundServiceStarter, while stopping calls stopService directly.
 */
package app.toolbar.notify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.melrilix.videoeditor.toolbar.service.ToolbarService;

import app.fgservice.ForegroundServiceStarter;
import app.support.ThLog;
import app.toolbar.ToolbarPrefs;

public class ToolbarController {
    @SuppressLint("StaticFieldLeak")
    public static ToolbarController instance;

    public final Context appContext;

    static {
        ThLog.forClass(ToolbarController.class);
    }

    public ToolbarController(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }


    /**
     * Only the context passed on the first call is used. Every later call returns that same
     * instance whatever context it passes.
     */
    public static ToolbarController getInstance(Context context) {
        if (instance == null) {
            synchronized (ToolbarController.class) {
                if (instance == null) {
                    instance = new ToolbarController(context);
                }
            }
        }

        return instance;
    }

    public void stopToolbar() {
        // The flag is cleared before stopService, even when the service is not running.
        ToolbarPrefs.setNotificationToolbarEnabled(appContext, false);
        Intent intent = new Intent(appContext, ToolbarService.class);
        appContext.stopService(intent);
    }

    public void startToolbar() {
        ToolbarPrefs.setNotificationToolbarEnabled(appContext, true);
        Intent intent = new Intent(appContext, ToolbarService.class);
        ForegroundServiceStarter.getInstance(appContext).startServiceInternal(intent, false, null);
    }
}
