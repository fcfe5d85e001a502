package com.dalrivio.publik.mvp.model;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.utils.ModeDataUtils;
import com.dalrivio.publik.model.bean.TypeBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the categories of a kind of resource ({code, data:[{id, name}]}).
 */
public class TypeDataModel extends BaseModel {

    public TypeDataModel(ICallBack<TypeBean> callBack) {
        super(callBack);
    }

    /**
     * @param useCache true to take the stored copy when there is one
     */
    public void getTypeList(String url, String type, boolean useCache) {
        // Fetching and parsing run on a pool thread. Only the callback is posted to the handler's
        // thread.
        ThreadPoolUtils.execute(() -> {
            String json = useCache ? ModeDataUtils.getModeData(url, type) : ModeDataUtils.getModeDataDirectly(url, type);
            List<TypeBean> list = parse(json);
            mHandler.post(() -> {
                // The model may be recycled, or lose its callback, while the request runs. The
                // result is then dropped without any callback.
                if (mCallBack == null || isRecycled) {
                    return;
                }
                if (list == null) {
                    mCallBack.onFailed();
                } else {
                    mCallBack.onSuccess(list);
                }
            });
        });
    }

    /**
     * The categories in the answer; null when it is empty, not code 0 or not readable.
     */
    public static List<TypeBean> parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            // A missing code reads as -1, so an answer without one fails like any non-zero code.
            if (root.optInt("code", -1) != 0) {
                return null;
            }
            JSONArray data = root.getJSONArray("data");
            List<TypeBean> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                // A missing id throws and fails the whole list, while a missing name becomes "".
                // An empty data array is a success with an empty list.
                list.add(new TypeBean(item.getString("id"), item.optString("name", "").trim()));
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
