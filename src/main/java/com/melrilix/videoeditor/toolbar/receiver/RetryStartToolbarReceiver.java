/*
 * Reacts to any broadcast it is registered for by making sure the shared ToolbarManager exists.
 * Then, if the notification toolbar is enabled in ToolbarPrefs, it asks ForegroundServiceStarter
 * to start ToolbarService through the manager's app context.
 */
package com.melrilix.videoeditor.toolbar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrilix.videoeditor.toolbar.service.ToolbarService;

import app.toolbar.ToolbarPrefs;
import app.toolbar.ToolbarManager;
import app.fgservice.ForegroundServiceStarter;

public class RetryStartToolbarReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //单例模式
        if (ToolbarManager.instance == null) {
            synchronized (ToolbarManager.class) {
                // Checked again under the lock so that two receivers that both saw null cannot
                // each create a manager.
                if (ToolbarManager.instance == null) {
                    ToolbarManager.instance = new ToolbarManager(context);
                }
            }
        }
        // Read after the block so the instance that won any race is the one used.
        ToolbarManager toolbarManager = ToolbarManager.instance;
        // Restart the toolbar service only while the toolbar is enabled
        if (ToolbarPrefs.isNotificationToolbarEnabled(toolbarManager.appContext)) {
            Intent serviceIntent = new Intent(toolbarManager.appContext, ToolbarService.class);
            ForegroundServiceStarter.getInstance(toolbarManager.appContext).startServiceInternal(serviceIntent, true, null);
        }
    }

}
