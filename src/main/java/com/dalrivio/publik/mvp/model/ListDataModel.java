package com.dalrivio.publik.mvp.model;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.utils.ModeDataUtils;
import com.dalrivio.publik.model.bean.DataBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the templates of one category ({code, data:[template]}).
 */
public class ListDataModel extends BaseModel {

    public ListDataModel(ICallBack<DataBean> callBack) {
        super(callBack);
    }

    /**
     * @param useCache kept for the callers; a category's list is always read through the store
     */
    public void getList(String url, String type, String category, boolean useCache) {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(url, type, category);
            List<DataBean> list = parse(json);
            mHandler.post(() -> {
                if (mCallBack == null || isRecycled) {
                    return;
                }
                // null means failure. An answer with an empty data array is a success with an
                // empty list.
                if (list == null) {
                    mCallBack.onFailed();
                } else {
                    mCallBack.onSuccess(list);
                }
            });
        });
    }

    public static List<DataBean> parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            if (root.optInt("code", -1) != 0) {
                return null;
            }
            JSONArray data = root.getJSONArray("data");
            List<DataBean> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                // An item that is not an object makes getJSONObject throw, which fails the whole
                // list.
                list.add(DataBean.fromJson(data.getJSONObject(i)));
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
