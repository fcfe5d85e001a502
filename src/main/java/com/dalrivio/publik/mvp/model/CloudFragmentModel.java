package com.dalrivio.publik.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.model.WebMusicInfo;
import com.dalrivio.deluxe.multitrack.utils.ModeDataUtils;
import com.dalrivio.publik.utils.PathUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a page of cloud music (or sounds) of one category:
 * {code, data:[{id, name, file, duration}], page, total}.
 */
public class CloudFragmentModel extends BaseModel {

    /**
     * The page comes with its number and the number of pages.
     */
    public interface CallBack<T> extends ICallBack<T> {
        void onSuccess(List<T> list, int pageNum, int total);
    }

    /**
     * @param context the page asking (kept by its callbacks, not here)
     */
    public CloudFragmentModel(Context context, CallBack<WebMusicInfo> callBack) {
        super(callBack);
    }

    public void getWebData(String url, String type, String category, int page) {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(url, type, category);
            final ArrayList<WebMusicInfo> list = new ArrayList<>();
            final int[] pages = {page, page};
            boolean read = parse(json, list, pages);
            mHandler.post(() -> {
                if (mCallBack == null || isRecycled) {
                    return;
                }
                if (!read) {
                    mCallBack.onFailed();
                } else {
                    ((CallBack<WebMusicInfo>) mCallBack).onSuccess(list, pages[0], pages[1]);
                }
            });
        });
    }

    /**
     * Fills list from the answer, and pages with its page number and number of pages; false
     * when the answer is empty, not code 0 or not readable.
     */
    static boolean parse(String json, List<WebMusicInfo> list, int[] pages) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject root = new JSONObject(json);
            if (root.optInt("code", -1) != 0) {
                return false;
            }
            JSONArray data = root.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                WebMusicInfo info = new WebMusicInfo();
                String file = item.optString("file");
                info.setId(item.optLong("id", file.hashCode()));
                info.setMusicName(item.optString("name"));
                info.setMusicUrl(file);
                // where a downloaded piece is kept (the pages check it is there before adding it)
                info.setLocalPath(PathUtils.getMusic() + "/" + MD5.getMD5(file) + ".mp3");
                info.checkExists();
                info.setDuration(item.optLong("duration"));
                info.setVip(item.optInt("is_vip") != 0);
                list.add(info);
            }
            pages[0] = root.optInt("page", pages[0]);
            pages[1] = root.optInt("total", pages[1]);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
