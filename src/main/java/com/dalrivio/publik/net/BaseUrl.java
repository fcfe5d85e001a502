package com.dalrivio.publik.net;

import android.content.Context;

import com.dalrivio.deluxe.multitrack.utils.ModeDataUtils;

/**
 * Addresses of the resource service: the common type list, the common app data and the push
 * notice file. In this build the service is on this machine.
 */
public class BaseUrl {
    private static final String PUSH_URL = "http://127.0.0.1/api/push";
    private static BaseUrl sInstance;

    /**
     * One shared instance, created on the first call. It is synchronized so two threads cannot
     * each create one.
     */
    public static synchronized BaseUrl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BaseUrl();
        }
        return sInstance;
    }

    /**
     * The type and app-data addresses come from ModeDataUtils. Only the push address is held here.
     */
    public String getCommonTypeData() {
        return ModeDataUtils.TYPE_URL;
    }

    public String getCommonAppData() {
        return ModeDataUtils.APP_DATA;
    }

    public String getPushUrl() {
        return PUSH_URL;
    }
}
