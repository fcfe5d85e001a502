/*
 * Holds speech-synthesis credentials and an access token in static fields, so every instance
 * shares them. The token is loaded from cache, refreshed on a pool thread, and then read when a
 * JSON ticket is built. Playback controls pass straight to the supplied AudioPlayer. Call setKey
 * before initToken, because the refresh thread reads the key fields.
 */
package com.dalrivio.publik.tts;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.tts.token.AccessToken;
import com.dalrivio.publik.utils.AppConfiguration;
import com.dalrivio.publik.utils.Utils;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class TtsBasic {
    private static final String TAG = "TtsBasic";
    public String CN_PREVIEW = "语音合成服务，通过先进的深度学习技术，将文本转换成自然流畅的语音。目前有多种音色可供选择，并提供调节语速、语调、音量等功能。适用于智能客服、语音交互、文学有声阅读和无障碍播报等场景。";

    private int dataSize;
    private OutputStream output_file = null;
    private AudioPlayer mAudioTrack;
    public boolean b_savewav = true;
    public String asset_path;
    public String musicPath;
    private Context context;
    private TtsCallback ttsCallback;
    public boolean initialized = false;
    /**
     * Written by initToken, either from the cache or from the pool thread after a refresh, and
     * read by genTicket.
     */
    private static String mToken;
    private static String mAppKey;
    private static String mAccessKeyId;
    private static String mAccessKeySecret;
    public Toast mToast;

    public TtsBasic(Context context, AudioPlayer mAudioTrack, TtsCallback ttsCallback) {
        this.ttsCallback = ttsCallback;
        this.mAudioTrack = mAudioTrack;
        this.context = context;
    }

    private int Initialize(String strIniFile) {
        return 0;
    }

    /**
     * Returns an empty string if building the JSON throws. With Android's org.json, a key whose
     * value is null is left out of the object, so an unset app key or token is simply absent.
     */
    private String genTicket(String workspace) {
        String text = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_key", mAppKey);
            jsonObject.put("token", mToken);
            jsonObject.put("device_id", Utils.getDeviceId());
            jsonObject.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1");
            jsonObject.put("workspace", workspace);
            text = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text;
    }

    public static boolean isAvailable() {
        return false;
    }

    /**
     * Loads the cached token and, when a network is available, requests a fresh one in the background.
     */
    public static void initToken(Context context) {
        // Once a token is in memory, later calls do nothing, so the refresh below runs at most
        // once until mToken is cleared.
        if (!TextUtils.isEmpty(mToken)) {
            return;
        }
        String saveToken = AppConfiguration.getCacheTTSToken();
        // The cached token is used at once and stays in place if the refresh below fails or never
        // runs.
        if (!TextUtils.isEmpty(saveToken)) {
            mToken = saveToken;
        }
        int network = CoreUtils.checkNetworkInfo(context);
        // A result of 0 skips the network refresh, which leaves only the cached token, if there is
        // one.
        if (network == 0)
            return;
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                // Uses whatever setKey stored; if setKey was never called, both values are null.
                AccessToken accessToken = new AccessToken(mAccessKeyId, mAccessKeySecret);
                try {
                    accessToken.apply();
                    // An empty result keeps the previous token. An IOException is only printed, so
                    // the cached token survives that as well.
                    if (!TextUtils.isEmpty(accessToken.getToken())) {
                        mToken = accessToken.getToken();
                        AppConfiguration.saveToken(mToken);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void setKey(String appKey, String id, String secret) {
        mAppKey = appKey;
        mAccessKeyId = id;
        mAccessKeySecret = secret;
    }

    public void setParamTts(String type, String val, String value) {
    }

    /**
     * mToast must be assigned by the caller before this runs, because the constructor never sets
     * it.
     */
    private void showTip(final String tip) {
        mToast.setText(tip);
        mToast.show();
    }

    public boolean initTts() {
        return initialized;
    }

    public void startTts(String text, boolean writeFile, String voice, String speechRate, String volume) {

    }

    /**
     * Cancel and quit both stop the player, and resume restarts it with play.
     */
    public void ttsCancel() {
        mAudioTrack.stop();
    }

    public void ttsPause() {
        mAudioTrack.pause();
    }

    public void ttsQuit() {
        mAudioTrack.stop();
    }

    public void ttsResume() {
        mAudioTrack.play();
    }


}
