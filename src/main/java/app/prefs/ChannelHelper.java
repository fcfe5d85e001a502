/*
 * Maps the channel id stored in the "main" preferences to a fixed Channel constant, falling back
 * to Global when nothing matches. Channel ties each numeric id to a display name, and some of
 * those names are empty.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.support.ThLog;

public class ChannelHelper {


    static {
        ThLog.decrypt("");
    }


    /**
     * Ids run from 0 to 14 in declaration order; lookups compare channelId, never the ordinal.
     */
    public enum Channel {
        Global(0, "Global"), NineApps(1, "NineApps"), Baidu(2, "Baidu"),
        Qihu360(3, ""), YingYongBao(4, "YingYongBao"), WanDouJia(5, ""),
        Huawei(6, ""), Xiaomi(7, ""), Samsung(8, "Samsung"),
        Meizu(9, ""), Oppo(10, "Oppo"), Aptoide(11, "Aptoide"),
        Mobogenie(12, "Mobogenie"), Onemobile(13, "Onemobile"), Vivo(14, "Vivo");

        public final int channelId;
        public final String channelName;

        Channel(int channelId, String channelName) {
            this.channelId = channelId;
            this.channelName = channelName;
        }
    }

    /**
     * Linear scan by id: a stored 10 returns Oppo, an unset key reads as 0 and returns Global, and
     * an unknown id such as 42 also returns Global.
     */
    public static Channel getSavedChannel(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        int channelId = 0;
        if (preferences != null) {
            channelId = preferences.getInt("channel_id", 0);
        }
        for (Channel channel : Channel.values()) {
            if (channel.channelId == channelId) {
                return channel;
            }
        }
        return Channel.Global;
    }

    /**
     * Matches by name ignoring case, so constants with an empty name never match; Global is both
     * the first match and the fallback.
     */
    public static Channel getGlobalChannel() {
        for (Channel channel : Channel.values()) {
            if (channel.channelName.equalsIgnoreCase("global")) {
                return channel;
            }
        }
        return Channel.Global;
    }
}
