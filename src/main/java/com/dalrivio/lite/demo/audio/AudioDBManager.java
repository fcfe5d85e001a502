/*
 * Keeps the list of finished recordings in a static in-memory list, mirrored to SharedPreferences
 * as a single parcel-encoded string. init must run first because it opens the preferences and
 * loads the list. Entries whose file or URI no longer resolves are pruned at load and on every
 * getList. saveItem puts the newest recording first and rewrites the whole stored list.
 */
package com.dalrivio.lite.demo.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.lite.demo.audio.bean.RecordAudioInfo;
import com.dalrivio.lite.demo.audio.bean.RecordList;
import com.dalrivio.publik.utils.ParcelableUtils;
import com.dalrivio.publik.utils.RUtils;
import com.dalrivio.deluxe.multitrack.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc ：录音数据，简单点的使用SharedPreferences存储
 */
public class AudioDBManager {
    private static final String TAG = "AudioDBManager";
    private static final String SP_NAME = "AudioDBManager";
    private static final String KEY_LIST = "_audio_list";
    /**
     * Shared by every caller. It stays null until init runs, so getList and saveItem fail if
     * called earlier.
     */
    private static List<RecordAudioInfo> mList;
    private static SharedPreferences preferences;

    /**
     * Works in place on mList and steps back with i-- after each removal, so the element that
     * shifts into slot i is still checked. Removals are not written back to preferences. Only the
     * next saveItem stores the pruned list.
     */
    private static void checkFiles(Context context) {
        for (int i = 0; i < mList.size(); i++) {
            RecordAudioInfo recordAudioInfo = mList.get(i);
            boolean bnone = false;
            if (RUtils.isUri(recordAudioInfo.getPath())) {
                // When resolving a URI gives back the same string unchanged, the entry is treated
                // as gone, just as when the path check fails.
                if (TextUtils.equals(UriUtils.getAbsolutePath(context, recordAudioInfo.getPath()), recordAudioInfo.getPath())) {
                    bnone = true;
                } else if (!FileUtils.isExist(context, recordAudioInfo.getPath())) {
                    bnone = true;
                }
            } else {
                if (!FileUtils.isExist(context, recordAudioInfo.getPath())) {
                    bnone = true;
                }
            }
            if (bnone) {
                mList.remove(i);
                i--;
            }
        }
    }

    /**
     * 获取录音列表
     *
     * @return 数据列表
     */
    public static List<RecordAudioInfo> getList(Context context) {

        // Prunes missing entries before handing out the live list itself, so callers see later
        // saveItem inserts as well.
        checkFiles(context);
        return mList;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String data = preferences.getString(KEY_LIST, "");
        // An empty or unreadable stored value leaves mList as it was. The null check below then
        // falls back to a new empty list.
        if (!TextUtils.isEmpty(data)) {
            try {
                RecordList list = ParcelableUtils.toParcelObj(data, RecordList.CREATOR);
                if (list != null) {
                    mList = list.getList();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            checkFiles(context);
        }
    }


    /**
     * 单个数据存储到SP中
     *
     * @param model 录音信息
     */
    public static void saveItem(RecordAudioInfo model) {
        // Both branches put the new item at index 0, so the list stays newest first.
        if (mList.size() > 0) {
            mList.add(0, model);
        } else {
            mList.add(model);
        }
        SharedPreferences.Editor edit = preferences.edit();
        // The full list is serialised again on every save. apply() writes asynchronously, while
        // mList already holds the new item.
        RecordList list = new RecordList(mList);
        String val = ParcelableUtils.toParcelStr(list);
        edit.putString(KEY_LIST, val);
        edit.apply();
    }
}
