/*
 * Broadcast receiver whose only effect is stopping the recording when it gets its stop action;
 * createStopIntent builds the PendingIntent that delivers that action to it.
 */
package com.dalrivio.lite.demo.audiorecord.core;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvaza.base.lib.utils.LogUtil;
import com.dalrivio.lite.demo.audiorecord.AudioRecordEntry;

public class NoticationReceiver extends BroadcastReceiver {

    private static final String ACTION_START = "action_sr_start";
    private static final String ACTION_STOP = "action_sr_stop";

    private static final String TAG ="NoticationReceiver";

    public static PendingIntent createStopIntent(Context context) {
        Intent startIntent = new Intent(context, NoticationReceiver.class);
        startIntent.setAction(ACTION_STOP);
        // Request code 1 with FLAG_UPDATE_CURRENT makes repeated calls return the same
        // PendingIntent, updating it instead of creating another.
        return PendingIntent.getBroadcast(context, 1, startIntent,  PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.i("NoticationReceiver","onReceive: "+action+" >"+RecSdkManager.isRecording()+" >");
        // Any other action is only logged.
        if (ACTION_STOP.equals(action)) {
            AudioRecordEntry.stopRecord(context);
        }
    }
}
