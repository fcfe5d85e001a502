package com.dalrivio.deluxe.multitrack.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.model.IApiInfo;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.utils.ModeDataUtils;
import com.dalrivio.publik.mvp.model.ICallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Categories (typeUrl) and the items of one category (dataUrl) of a resource kind. Loading and
 * parsing run through the shared {@link com.dalrivio.publik.mvp.model.SortModel}; answers reach the
 * callback given here on the main thread.
 */
public class SortModel {

    protected final Context mContext;
    protected final String mTypeUrl;
    protected final String mDataUrl;
    protected final String mType;
    protected final BaseCallBack mCallBack;
    protected final com.dalrivio.publik.mvp.model.SortModel mModel;
    /**
     * One shared model for each getNewAnim call, kept so recycle can stop them; the list only
     * empties in recycle.
     */
    private final List<com.dalrivio.publik.mvp.model.SortModel> mRequests = new ArrayList<>();
    /**
     * Set by recycle and read when an answer comes in, which can be on another thread.
     */
    protected volatile boolean isRecycled;

    public SortModel(Context context, String typeUrl, String dataUrl, String type, BaseCallBack callBack) {
        mContext = context;
        mTypeUrl = typeUrl;
        mDataUrl = dataUrl;
        mType = type;
        mCallBack = callBack;
        // A null pid lets onData pass on the pid the shared model reports.
        mModel = new com.dalrivio.publik.mvp.model.SortModel(new Forward(null), typeUrl, dataUrl, type);
    }

    public void getApiSort() {
        mModel.getApiSort();
    }

    public void getApiSortDirectly() {
        mModel.getApiSortDirectly();
    }

    public void preLoad(String sort, String type) {
        mModel.preLoad(sort, type);
    }

    public void getEffectsData(String sort, String title) {
        mModel.getEffectsData(sort, title);
    }

    /**
     * Animations of one category; onData gets the anim type back as its second argument.
     */
    public void getNewAnim(String sort, int type) {
        com.dalrivio.publik.mvp.model.SortModel model = new com.dalrivio.publik.mvp.model.SortModel(
                new Forward(String.valueOf(type)), mTypeUrl, mDataUrl, mType);
        mRequests.add(model);
        model.getAnimList(sort);
    }

    public void recycle() {
        // Set first, so answers that arrive while the models are being stopped are dropped.
        isRecycled = true;
        mModel.recycle();
        for (com.dalrivio.publik.mvp.model.SortModel model : mRequests) {
            model.recycle();
        }
        mRequests.clear();
    }

    /**
     * Items of one category of kind type, each read as name, cover and file.
     */
    protected void loadItems(String type, String sort) {
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            private final ArrayList<Object> mList = new ArrayList<>();
            private boolean mSuccess;

            @Override
            public void onBackground() {
                // Runs on a pool thread; onEnd later reads mList and mSuccess.
                String json = ModeDataUtils.getModeData(mDataUrl, type, sort);
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                try {
                    JSONObject root = new JSONObject(json);
                    // Only code 0 counts as success. Any other code, or a missing one read as -1,
                    // reaches onFailed.
                    if (root.optInt("code", -1) == 0) {
                        mSuccess = true;
                        JSONArray array = root.optJSONArray("data");
                        // A success without a data array delivers an empty list, not a failure.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            // A malformed entry throws and ends the loop. mSuccess is already
                            // true, so the items read so far are still delivered.
                            mList.add(readItem(type, sort, item));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEnd() {
                // After recycle, answers never reach the callback.
                if (isRecycled || mCallBack == null) {
                    return;
                }
                if (!mSuccess) {
                    // onFailed gets the resource kind, not an error message.
                    mCallBack.onFailed(mType);
                } else if (mCallBack instanceof DataCallBack) {
                    ((DataCallBack) mCallBack).onData(mList, sort);
                }
            }
        });
    }

    /**
     * One item of category sort; by default its name, cover and file.
     */
    protected Object readItem(String type, String sort, JSONObject item) {
        return new IApiInfo(item.optString("name"), item.optString("cover"), item.optString("file"));
    }

    /**
     * The shared model's items as this model's callers read them; by default as they are.
     */
    protected List readItems(List list) {
        return list;
    }

    /**
     * Passes the shared model's answers on to the callback of this model.
     */
    protected class Forward implements com.dalrivio.publik.mvp.model.SortModel.SortAndDataCallBack, ICallBack {
        private final String mPid;

        Forward(String pid) {
            mPid = pid;
        }

        @Override
        public void onData(List list, String pid) {
            if (!isRecycled && mCallBack instanceof DataCallBack) {
                ((DataCallBack) mCallBack).onData(readItems(list), mPid != null ? mPid : pid);
            }
        }

        @Override
        public void onSort(ArrayList<ISortApi> list) {
            if (!isRecycled && mCallBack instanceof SortCallBack) {
                ((SortCallBack) mCallBack).onSort(list);
            }
        }

        @Override
        public void onSuccess(List list) {
            // onSuccess carries no pid of its own, so for the main Forward the pid passed on is
            // null.
            onData(list, mPid);
        }

        @Override
        public void onFailed() {
            if (!isRecycled && mCallBack != null) {
                mCallBack.onFailed(mType);
            }
        }
    }

    public interface BaseCallBack {
        void onFailed(String msg);
    }

    public interface SortCallBack extends BaseCallBack {
        void onSort(ArrayList<ISortApi> list);
    }

    public interface DataCallBack<T> extends BaseCallBack {
        void onData(List<T> list, String sort);
    }

    public interface SortAndDataCallBack<T> extends SortCallBack, DataCallBack<T> {
    }
}
