package com.dalrivio.publik.mvp.model;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.model.IMusicApi;
import com.dalrivio.deluxe.multitrack.utils.ModeDataUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.ui.tasks.MusicCloudCallbackRunnable;
import app.ui.tasks.MusicSoundCallbackRunnable;

/**
 * Loads the categories of the music library ({code, data:[{id, name}]}): the cloud music menus,
 * or the sound categories with their ids (the classification the pages load by).
 */
public class MoreMusicModel extends BaseModel {

    public interface IMusicCallBack extends ICallBack {
        void onRdCloudMusic(ArrayList<IMusicApi> musicApiList);

        void onSound(ArrayList<String> classification, ArrayList<IMusicApi> musicApiList);
    }

    public MoreMusicModel(IMusicCallBack callBack) {
        super(callBack);
    }

    public void getSoundType(final String url, final String type) {
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                ArrayList<IMusicApi> list = parse(ModeDataUtils.getModeData(url, type));
                if (list == null) {
                    // Goes through postFailed, so a failure is also dropped once the model is
                    // recycled.
                    postFailed();
                    return;
                }
                deliverSoundType(list);
            }
        });
    }

    /**
     * Asks the categories from the service only (no shipped default), to have them ready; the
     * answer goes to the callback when there is one.
     */
    public void getSoundTypeDirectly(final String url, final String type) {
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                ArrayList<IMusicApi> list = parse(ModeDataUtils.getModeDataDirectly(url, type));
                // Failures are silent here: nothing is posted when the answer cannot be read.
                if (list != null) {
                    deliverSoundType(list);
                }
            }
        });
    }

    private void deliverSoundType(ArrayList<IMusicApi> list) {
        ArrayList<String> classification = new ArrayList<>();
        for (IMusicApi api : list) {
            // the cloud page shows the popular category apart and reads these by its banner's positions
            if (!"80100000".equals(api.getId())) {
                classification.add(api.getId());
            }
        }
        // Ids keep the answer's order. The full list, popular category included, goes along with
        // the filtered ids.
        post(new MusicSoundCallbackRunnable(MoreMusicModel.this, classification, list));
    }

    public void getRdCouldMusic(final String url) {
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                ArrayList<IMusicApi> list = parse(ModeDataUtils.getModeData(url, "cloud_music"));
                if (list == null) {
                    postFailed();
                } else {
                    post(new MusicCloudCallbackRunnable(MoreMusicModel.this, list));
                }
            }
        });
    }

    /**
     * Every answer is checked on the main thread, since recycle may have run while the worker was
     * loading.
     */
    private void post(final Runnable result) {
        mHandler.post(() -> {
            if (mCallBack != null && !isRecycled) {
                result.run();
            }
        });
    }

    private void postFailed() {
        mHandler.post(() -> {
            if (mCallBack != null && !isRecycled) {
                mCallBack.onFailed();
            }
        });
    }

    /**
     * The categories in the answer; null when it is empty, not code 0 or not readable.
     */
    static ArrayList<IMusicApi> parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            if (root.optInt("code", -1) != 0) {
                return null;
            }
            JSONArray data = root.getJSONArray("data");
            ArrayList<IMusicApi> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                // id is required: an item without it throws and fails the whole list. name is
                // trimmed, and a missing name or icon becomes an empty string.
                list.add(new IMusicApi(item.getString("id"), item.optString("name", "").trim(), item.optString("icon", "")));
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
