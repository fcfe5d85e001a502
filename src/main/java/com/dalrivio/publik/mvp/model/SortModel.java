/*
 * Loads a category list and then per-category material lists (stickers, subtitles, effects,
 * filters, backgrounds, animations). Each public getter runs a ModeDataUtils request on
 * ThreadPoolUtils and hands a non-empty JSON string to the matching parser, and the parser posts
 * its result to mHandler. Every reply is read as an object with an integer code and a data array,
 * and only code 0 yields items. Sticker, subtitle and filter parsing merge fresh entries with
 * stored ones so download state survives a refresh. mCallBack must implement SortAndDataCallBack,
 * because results are delivered through that cast.
 */
package com.dalrivio.publik.mvp.model;

import android.text.TextUtils;
import android.util.Log;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.database.FilterData;
import com.dalrivio.deluxe.multitrack.database.StickerData;
import com.dalrivio.deluxe.multitrack.database.SubData;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;
import com.dalrivio.deluxe.multitrack.model.IApiInfo;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.publik.model.IStyle;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.deluxe.multitrack.model.WebFilterInfo;
import com.dalrivio.deluxe.multitrack.utils.net.StickerUtils;
import com.dalrivio.deluxe.multitrack.utils.net.SubUtils;
import com.dalrivio.publik.utils.CommonStyleUtils;
import com.dalrivio.deluxe.multitrack.utils.ModeDataUtils;
import com.dalrivio.publik.utils.PathUtils;

import app.ui.tasks.SortFailedCallback;
import app.ui.tasks.SortFailedNotifier;
import app.ui.tasks.SortFailedReporter;
import app.ui.tasks.SortModeDataRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类 别
 */
public class SortModel extends BaseModel {
    /**
     * JSON keys shared by all parsers; in sticker and subtitle entries the name value goes into
     * StyleInfo.code and the file value into StyleInfo.caption, which checkExit later matches on.
     */
    private static final String sCode = "code", sData = "data", sName = "name", sFile = "file", sCover = "cover";
    private final String TAG = "SortModel";
    /**
     * mTypeUrl and mType drive the category request, and mType is also the data key for background
     * lists.
     */
    private String mTypeUrl, mType;
    /**
     * Endpoint for every per-category request; it is public, so callers can read or replace it
     * between requests.
     */
    public String mDataUrl;

    /**
     * url feeds only the two category requests, while dataUrl feeds all per-category ones.
     */
    public SortModel(ICallBack p, String url, String dataUrl, String type) {
        super(p);
        mTypeUrl = url;
        mDataUrl = dataUrl;
        mType = type;
    }

    /**
     * Fetches the category list in the background; a non-empty reply goes to onParseTypeJson,
     * while an empty or null one posts SortFailedReporter, but only if a callback is set and the
     * model is not recycled.
     */
    public void getApiSort() {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(mTypeUrl, mType);
            Log.e(TAG, "getApiSort: " + json);
            if (!TextUtils.isEmpty(json)) {
                onParseTypeJson(json);
            } else {
                if (mCallBack != null && !isRecycled) {
                    mHandler.post(new SortFailedReporter(SortModel.this));
                }
            }
        });
    }

    /**
     * Argument order differs: sort comes first here, but SortModeDataRunnable receives type before
     * sort, and the runnable goes to executeEx rather than execute.
     */
    public void preLoad(String sort, String type) {
        SortModeDataRunnable sortModeDataRunnable = new SortModeDataRunnable(SortModel.this, type, sort);
        ThreadPoolUtils.executeEx(sortModeDataRunnable);
    }

    /**
     * Same flow as getApiSort, but it uses getModeDataDirectly, and an empty reply posts
     * SortFailedCallback instead of SortFailedReporter.
     */
    public void getApiSortDirectly() {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeDataDirectly(mTypeUrl, mType);
            if (!TextUtils.isEmpty(json)) {
                onParseTypeJson(json);
            } else {
                if (mCallBack != null && !isRecycled) {
                    mHandler.post(new SortFailedCallback(SortModel.this));
                }
            }
        });
    }

    /**
     * Requests the sticker list for one category under the stickers key; sort travels to the
     * parser and comes back to onData as its pid.
     */
    public void getStickerData(String sort) {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(mDataUrl, "stickers", sort);
            if (!TextUtils.isEmpty(json)) {
                onParseStickerDataJson(json, sort);
            } else {
                if (mCallBack != null && !isRecycled) {
                    mHandler.post(new SortFailedNotifier(SortModel.this));
                }
            }
        });
    }

    /**
     * Subtitle styles are requested under sub_title, and code is both the request value and the
     * pid given to onData. Unlike the sticker path, an empty reply posts onFailed without checking
     * isRecycled.
     */
    public void getSubtitle(String code) {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(mDataUrl, "sub_title", code);
            if (!TextUtils.isEmpty(json)) {
                onParseSubtitleDataJson(json, code);
            } else {
                if (mCallBack != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SortModel.this.mCallBack.onFailed();
                        }
                    });
                }
            }
        });
    }

    /**
     * Effect list for one category under specialeffects; title is stamped onto every
     * EffectFilterInfo built from the reply.
     */
    public void getEffectsData(String sort, String title) {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(mDataUrl, "specialeffects", sort);
            if (!TextUtils.isEmpty(json)) {
                onParseEffectsDataJson(json, sort, title);
            } else {
                if (mCallBack != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SortModel.this.mCallBack.onFailed();
                        }
                    });
                }
            }
        });
    }

    /**
     * Filter list under filter2; title becomes the prefix of each generated filter name, as
     * onParseFilterDataJson shows.
     */
    public void getFilterData(String sort, String title) {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(mDataUrl, "filter2", sort);
            if (!TextUtils.isEmpty(json)) {
                onParseFilterDataJson(json, sort, title);
            } else {
                if (mCallBack != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SortModel.this.mCallBack.onFailed();
                        }
                    });
                }
            }
        });
    }

    /**
     * The background list uses mType as its data key rather than a fixed string, so the key comes
     * from the constructor's type argument.
     */
    public void getBackgroundData(String sort) {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(mDataUrl, mType, sort);
            if (!TextUtils.isEmpty(json)) {
                onParseBackgroundDataJson(json, sort);
            } else {
                if (mCallBack != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SortModel.this.mCallBack.onFailed();
                        }
                    });
                }
            }
        });
    }

    /**
     * Animation list under animate, parsed by onParseAnimDataJson, which checks for a local copy
     * of each item.
     */
    public void getAnimList(String sort) {
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(mDataUrl, "animate", sort);
            if (!TextUtils.isEmpty(json)) {
                onParseAnimDataJson(json, sort);
            } else {
                if (mCallBack != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SortModel.this.mCallBack.onFailed();
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds StyleInfo entries from the sticker reply, reusing download state from stored
     * stickers, then saves the whole batch to StickerData and posts it. A missing name, file or
     * cover throws JSONException, which is only printed, so the callback hears nothing. Code 0
     * with an empty array also posts nothing, and any other code posts onFailed.
     */
    private void onParseStickerDataJson(String json, String sort) {
        try {
            JSONObject objectRoot = new JSONObject(json);
            int code = objectRoot.getInt(sCode);
            if (code == 0) {
                JSONArray jsonArray = objectRoot.getJSONArray(sData);
                int size = jsonArray.length();
                if (size > 0) {
                    StyleInfo styleInfo;
                    // Stored stickers, loaded once and searched for each item by checkExit.
                    final ArrayList<StyleInfo> mList = StickerData.getInstance().getAll(true);
                    final ArrayList<StyleInfo> finalNewStyleInfo = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        styleInfo = new StyleInfo(true, false);
                        styleInfo.code = item.getString(sName);
                        styleInfo.caption = item.getString(sFile);
                        styleInfo.icon = item.getString(sCover);
                        // pid comes from the name hash and index from the file hash, so both stay
                        // the same for the same strings across refreshes.
                        styleInfo.pid = styleInfo.code.hashCode();
                        // optLong yields 0 when updatetime is absent, unlike the getString fields
                        // above, which throw.
                        styleInfo.nTime = item.optLong("updatetime");
                        styleInfo.st = CommonStyleUtils.STYPE.special;
                        styleInfo.index = styleInfo.caption.hashCode();
                        styleInfo.category = sort;
                        StyleInfo temp;
                        // A stored match passes on its download flag and local path, unless
                        // StickerData.checkDelete returns true for the pair, in which case the
                        // fresh entry is marked not downloaded.
                        if ((temp = checkExit(mList, styleInfo)) != null) {
                            if (StickerData.getInstance().checkDelete(styleInfo, temp)) {
                                styleInfo.isdownloaded = false;
                            } else {

                                styleInfo.isdownloaded = temp.isdownloaded;
                                if (styleInfo.isdownloaded) {
                                    styleInfo.mlocalpath = temp.mlocalpath;
                                    CommonStyleUtils.checkStyle(new File(styleInfo.mlocalpath), styleInfo);
                                }
                            }
                        }
                        finalNewStyleInfo.add(styleInfo);
                        // Each entry is handed to StickerUtils one at a time, before the batch
                        // replaces StickerData's contents.
                        StickerUtils.getInstance().replaceOAdd(styleInfo);
                    }
                    StickerData.getInstance().replaceAll(finalNewStyleInfo);
                    if (mList != null) {
                        mList.clear();
                    }
                    if (mCallBack != null && !isRecycled) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((SortAndDataCallBack) SortModel.this.mCallBack).onData(finalNewStyleInfo, sort);
                            }
                        });
                    }
                }
            } else {
                if (mCallBack != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SortModel.this.mCallBack.onFailed();
                        }
                    });
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns the animation reply into AnimInfo items and posts them even when the list is empty or
     * the data array is missing. A non-zero code posts nothing at all, not even onFailed. The loop
     * stops early once the model is recycled, and the partly built list is then dropped because
     * the post is skipped.
     */
    private void onParseAnimDataJson(String json, String sort) {
        try {
            JSONObject objectRoot = new JSONObject(json);
            int code = objectRoot.getInt(sCode);
            final List mList = new ArrayList();
            if (code == 0) {
                JSONArray jsonArray = objectRoot.optJSONArray(sData);
                if (jsonArray != null) {
                    int size = jsonArray.length();
                    for (int i = 0; i < size && !isRecycled; i++) {
                        JSONObject item = jsonArray.getJSONObject(i);

                        if (item != null) {
                            String path = item.getString(sFile);
                            String caption = item.getString(sName);
                            String cover = item.getString(sCover);
                            // The local path is derived from the remote file path, and the item
                            // counts as downloaded only if a file already exists there.
                            String localPath = PathUtils.getAnimPath(path);
                            AnimInfo animInfo = new AnimInfo(caption, cover, 0, path);
                            animInfo.setLocalFilePath(localPath);
                            animInfo.setDownloaded(FileUtils.isExist(localPath));
                            mList.add(animInfo);
                        }
                    }
                }
                if (mCallBack != null && !isRecycled) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((SortAndDataCallBack) SortModel.this.mCallBack).onData(mList, sort);
                        }
                    });
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Effects need no merge with stored data: each item becomes an EffectFilterInfo with name,
     * file, cover, updatetime (0 when absent) and the caller's title. An empty array posts
     * nothing, and a non-zero code posts onFailed.
     */
    private void onParseEffectsDataJson(String json, String sort, String title) {
        try {
            JSONObject objectRoot = new JSONObject(json);
            int code = objectRoot.getInt(sCode);
            if (code == 0) {
                JSONArray jsonArray = objectRoot.getJSONArray(sData);
                int size = jsonArray.length();
                if (size > 0) {
                    final ArrayList<EffectFilterInfo> newFilterInfo = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        String caption = item.getString(sName);
                        String path = item.getString(sFile);
                        String cover = item.getString(sCover);
                        long updatetime = item.optLong("updatetime");
                        newFilterInfo.add(new EffectFilterInfo(caption, path, cover, updatetime, title));
                    }
                    if (mCallBack != null && !isRecycled) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((SortAndDataCallBack) SortModel.this.mCallBack).onData(newFilterInfo, sort);
                            }
                        });
                    }
                }
            } else {
                if (mCallBack != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SortModel.this.mCallBack.onFailed();
                        }
                    });
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Filter names come from reply order rather than a name field: items are named title plus a
     * 1-based index, then fixFilterState merges them with stored filters before posting. An empty
     * array posts nothing, and a non-zero code posts onFailed.
     */
    private void onParseFilterDataJson(String json, String sort, String title) {
        try {
            JSONObject objectRoot = new JSONObject(json);
            int code = objectRoot.getInt(sCode);
            if (code == 0) {
                JSONArray jsonArray = objectRoot.getJSONArray(sData);
                int size = jsonArray.length();
                if (size > 0) {
                    // A title longer than three characters is cut to its first character, so
                    // Vintage gives V1, V2 and so on, while Pop stays whole and gives Pop1, Pop2;
                    // an empty title leaves just the numbers.
                    if (!TextUtils.isEmpty(title) && title.length() > 3) {
                        title = title.substring(0, 1);
                    }
                    ArrayList<WebFilterInfo> newFilterInfo = new ArrayList<>();
                    JSONObject item;
                    for (int i = 0; i < size; i++) {
                        item = jsonArray.getJSONObject(i);
                        String path = item.getString(sFile);
                        String cover = item.getString(sCover);
                        long updatetime = item.optLong("updatetime");
                        newFilterInfo.add(new WebFilterInfo(path, cover, title + (i + 1), "", updatetime));
                    }
                    final ArrayList<WebFilterInfo> tmp = fixFilterState(newFilterInfo, sort);
                    if (mCallBack != null && !isRecycled) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((SortAndDataCallBack) SortModel.this.mCallBack).onData(tmp, sort);
                            }
                        });
                    }
                }
            } else {
                if (mCallBack != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SortModel.this.mCallBack.onFailed();
                        }
                    });
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the sticker path, but keys pid on the file value and index on the cover, and treats
     * the text_sample entry specially. Every entry is also kept in SubUtils, and at the end
     * SubData is replaced with the collection SubUtils returns rather than just this batch.
     */
    private void onParseSubtitleDataJson(String json, String code) {
        try {
            JSONObject objectRoot = new JSONObject(json);
            int errorCode = objectRoot.getInt(sCode);
            if (errorCode == 0) {
                JSONArray jsonArray = objectRoot.getJSONArray(sData);
                int size = jsonArray.length();
                if (size > 0) {
                    StyleInfo styleInfo;
                    StyleInfo temp;
                    final ArrayList<StyleInfo> mList = SubData.getInstance().getAll(true);
                    final ArrayList<StyleInfo> subtitleInfos = new ArrayList<>();
                    JSONObject item;
                    for (int i = 0; i < size; i++) {
                        item = jsonArray.getJSONObject(i);
                        styleInfo = new StyleInfo(true, true);
                        styleInfo.code = item.getString(sName);
                        styleInfo.caption = item.getString(sFile);
                        styleInfo.icon = item.getString(sCover);
                        styleInfo.pid = styleInfo.caption.hashCode();
                        styleInfo.index = styleInfo.icon.hashCode();
                        styleInfo.nTime = item.optLong("updatetime");
                        // When the file at getAssetSmapleLocalPath exists, text_sample is set up
                        // from that path and skips the stored-match lookup; otherwise it goes
                        // through the normal merge below.
                        if ("text_sample".equals(styleInfo.code)
                                && FileUtils.isExist(SubUtils.getInstance().getAssetSmapleLocalPath())) {
                            SubUtils.getInstance().initStyle(styleInfo, SubUtils.getInstance().getAssetSmapleLocalPath());
                            SubUtils.getInstance().replaceOAdd(styleInfo);
                        } else {
                            // A stored match passes on its download state unless
                            // SubData.checkDelete returns true, which sets the fresh entry's
                            // download flag to false.
                            if ((temp = checkExit(mList, styleInfo)) != null) {
                                if (SubData.getInstance().checkDelete(styleInfo, temp)) {
                                    styleInfo.isdownloaded = false;
                                } else {
                                    styleInfo.isdownloaded = temp.isdownloaded;
                                    if (styleInfo.isdownloaded) {
                                        styleInfo.mlocalpath = temp.mlocalpath;
                                        CommonStyleUtils.checkStyle(new File(styleInfo.mlocalpath), styleInfo);
                                    }
                                }
                            }
                            SubUtils.getInstance().putStyleInfo(styleInfo);
                        }
                        subtitleInfos.add(styleInfo);
                    }
                    if (mList != null) {
                        mList.clear();
                    }
                    SubData.getInstance().replaceAll(SubUtils.getInstance().getStyleInfos());
                    if (mCallBack != null && !isRecycled) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((SortAndDataCallBack) SortModel.this.mCallBack).onData(subtitleInfos, code);
                            }
                        });
                    }
                }
            } else {
                if (mCallBack != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SortModel.this.mCallBack.onFailed();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Background items use optString, so a missing cover, file or name becomes an empty string
     * instead of aborting the parse. An item gets a local path only when a file already exists at
     * the path PathUtils.getBackgroundPath derives from its glide path. An empty array posts
     * nothing, and a non-zero code posts onFailed.
     */
    private void onParseBackgroundDataJson(String json, String sort) {
        try {
            JSONObject objectRoot = new JSONObject(json);
            int code = objectRoot.getInt(sCode);
            if (code == 0) {
                JSONArray jsonArray = objectRoot.getJSONArray(sData);
                int size = jsonArray.length();
                if (size > 0) {
                    IStyle iStyle;
                    JSONObject item;
                    final ArrayList<IStyle> finalNewStyleInfo = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        item = jsonArray.getJSONObject(i);
                        iStyle = new IStyle(item.optString(sCover), item.optString(sFile), item.optString(sName));
                        String path = PathUtils.getBackgroundPath(iStyle.getGlidePath());
                        if (FileUtils.isExist(path)) {
                            iStyle.setLocalPath(path);
                        }
                        finalNewStyleInfo.add(iStyle);
                    }
                    if (mCallBack != null && !isRecycled) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((SortAndDataCallBack) SortModel.this.mCallBack).onData(finalNewStyleInfo, sort);
                            }
                        });
                    }
                }
            } else {
                if (mCallBack != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SortModel.this.mCallBack.onFailed();
                        }
                    });
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Linear search for the first stored StyleInfo with the same caption (the reply's file value)
     * and the same custom-API flag. It returns null for a null list, a null entry to match or no
     * hit, and it skips null elements.
     */
    private StyleInfo checkExit(ArrayList<StyleInfo> mList, StyleInfo p) {
        if (mList != null && p != null) {
            int size = mList.size();
            StyleInfo s;
            for (int j = 0; j < size; j++) {
                s = mList.get(j);
                if (s != null
                        && TextUtils.equals(s.caption, p.caption)
                        && s.isbUseCustomApi() == p.isbUseCustomApi()) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * Merges fresh filter entries with stored FilterData records looked up by URL. A stored record
     * whose updatetime differs has its local files deleted, its cover, name and updatetime
     * refreshed, its local path cleared and its database row deleted, and it is returned in place
     * of the fresh entry. A stored record with the same time is reused only while its local file
     * exists; otherwise, and when nothing is stored, a new WebFilterInfo is built.
     */
    private ArrayList<WebFilterInfo> fixFilterState(List<WebFilterInfo> newFilterInfo, String type) {
        ArrayList filterInfos = new ArrayList<>();
        int size = newFilterInfo.size();
        for (int i = 0; i < size; i++) {
            WebFilterInfo filterInfo = newFilterInfo.get(i);
            boolean isNewMaterial = false;
            IApiInfo finalFilterInfo = null;
            String url = filterInfo.getUrl();
            String caption = filterInfo.getName();
            String cover = filterInfo.getCover();
            long updatetime = filterInfo.getUpdatetime();

            IApiInfo BaseFilterInfo = FilterData.getInstance().quweryOne(url);
            // Example: a stored updatetime of 100 against a reply of 120 takes the update branch,
            // while 120 against 120 takes the unchanged branch.
            if (BaseFilterInfo != null && updatetime != BaseFilterInfo.getUpdatetime()) {
                // 素材有更新
                FileUtils.deleteAll(BaseFilterInfo.getLocalPath());
                isNewMaterial = true;
            }

            if (isNewMaterial) {// 素材有更新
                finalFilterInfo = (BaseFilterInfo);
                finalFilterInfo.setCover(cover);
                finalFilterInfo.setName(caption);
                finalFilterInfo.setLocalPath("");
                finalFilterInfo.setUpdatetime(updatetime);
                filterInfos.add(finalFilterInfo);
                FilterData.getInstance().delete(finalFilterInfo.getFile());
            } else if (BaseFilterInfo != null) {// 素材无更新
                BaseFilterInfo.setUpdatetime(updatetime);
                String localPath = BaseFilterInfo.getLocalPath();
                if (!TextUtils.isEmpty(localPath) && FileUtils.isExist(localPath)) {
                    BaseFilterInfo.setCover(cover);
                    BaseFilterInfo.setName(caption);
                    filterInfos.add(BaseFilterInfo);
                } else {
                    filterInfos.add(new WebFilterInfo(0, url, cover, caption, "", updatetime));
                }
            } else {
                filterInfos.add(new WebFilterInfo(0, url, cover, caption, "", updatetime));
            }
            ((WebFilterInfo) filterInfos.get(i)).setGroupId(type);
            if (i == 0) {
                ((WebFilterInfo) filterInfos.get(i)).setStartItem(true);
            }
            if (i == (size - 1)) {
                ((WebFilterInfo) filterInfos.get(i)).setEndItem(true);
            }
        }
        return filterInfos;
    }

    /**
     * Parses the category list into ISortApi entries. name and name_en are optional and trimmed,
     * while id, appkey, type, the three icons and updatetime are required, and a missing one
     * aborts the parse with only a log. onSort is posted with whatever was built, so a non-zero
     * code or an empty array delivers an empty list rather than onFailed.
     */
    private void onParseTypeJson(String jsonData) {
        final ArrayList<ISortApi> stickerApis = new ArrayList<>();
        try {
            JSONObject objectRoot = new JSONObject(jsonData);
            int code = objectRoot.getInt(sCode);
            if ((code == 0)) {
                JSONArray jsonArray = objectRoot.getJSONArray(sData);
                int size = jsonArray.length();
                if (size > 0) {
                    JSONObject item;
                    ISortApi sortApi;
                    for (int i = 0; i < size; i++) {
                        item = jsonArray.getJSONObject(i);
                        sortApi = new ISortApi();
                        sortApi.setId(item.getString("id"));
                        String name = item.optString("name", "");
                        sortApi.setName(!TextUtils.isEmpty(name) ? name.trim() : "");

                        String nameEN = item.optString("name_en", "");
                        sortApi.setNameEn(!TextUtils.isEmpty(nameEN) ? nameEN.trim() : "");
                        sortApi.setAppkey(item.getString("appkey"));
                        sortApi.setType(item.getString("type"));
                        sortApi.setIcon(item.getString("icon"));
                        sortApi.setIconChecked(item.getString("icon_checked"));
                        sortApi.setIconUnchecked(item.getString("icon_unchecked"));
                        sortApi.setUpdatetime(item.getString("updatetime"));
                        stickerApis.add(sortApi);
                    }
                }
            }
            Log.e(TAG, "onParseTypeJson: " + isRecycled);
            if (mCallBack != null && !isRecycled) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((SortAndDataCallBack) SortModel.this.mCallBack).onSort(stickerApis);
                    }
                });
            }
        } catch (JSONException e) {
            Log.e(TAG, "onParseTypeJson: ", e);
            e.printStackTrace();
        }
    }


    /**
     * Callback the receiver must implement. onData's list holds StyleInfo, EffectFilterInfo,
     * WebFilterInfo or stored filter records, IStyle or AnimInfo, depending on the request, and
     * pid is the sort or code the request was made with.
     */
    public interface SortAndDataCallBack extends ICallBack {
        void onData(List list, String pid);

        /**
         * Receives the parsed category list, which may be empty.
         */
        void onSort(ArrayList<ISortApi> list);
    }
}
