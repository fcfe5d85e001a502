package com.dalrivio.deluxe.multitrack.model.template.bean;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.deluxe.multitrack.model.template.LockingType;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceMedia;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Template record for one media file: path relative to the template folder, trim range and
 * timeline span in seconds, speed, volume, shown and clip rectangles, rotation and flip, its own effects (freeze effects, and the
 * effects setReplaceList moves onto an overlay), its filters (lookup and adjustments) and how it may be replaced.
 */
public class TemplateMedia {
    /**
     * These keys are the template file format; renaming one stops older files from reading that
     * value.
     */
    private static final String KEY_PATH = "path";
    private static final String KEY_REPLACE_TYPE = "replaceType";
    private static final String KEY_TRIM_START = "trimTimeStart";
    private static final String KEY_TRIM_END = "trimTimeEnd";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_SHOW_RECT = "showRectF";
    private static final String KEY_ANGLE = "angle";
    private static final String KEY_REVERSE = "reverse";
    private static final String KEY_SPEED = "speed";
    private static final String KEY_EFFECTS = "effects";
    private static final String KEY_VOLUME = "volume";
    private static final String KEY_CLIP_RECT = "clipRectF";
    private static final String KEY_SHOW_ANGLE = "showAngle";
    private static final String KEY_FLIP = "flipType";
    private static final String KEY_FILTERS = "filters";
    private static final String KEY_FILTER_ID = "id";
    private static final String KEY_FILTER_VALUE = "value";

    public String path;
    public LockingType replaceType = LockingType.LockingNone;
    public SizeInfo showRectF = new SizeInfo();
    public float trimTimeEnd;
    public float trimTimeStart;
    public float timelineFrom;
    public float timelineTo;
    public int angle;
    public float speed = 1;
    public int volume = 100;
    public SizeInfo clipRectF;
    public int showAngle;
    public FlipType flipType = FlipType.FLIP_TYPE_NONE;
    public final ArrayList<TemplateEffect> effectList = new ArrayList<>();
    public final ArrayList<VisualFilterConfig> filterList = new ArrayList<>();
    private boolean mReverse;
    private Context mContext;
    private MediaObject mData;
    private ReplaceMedia mReplace;
    private boolean mSuccess;

    public void enabledReverse(boolean enable) {
        mReverse = enable;
    }

    /**
     * A relative path is taken from baseUrl, the template folder. Gives null when path is empty or
     * the engine refuses the file.
     */
    public MediaObject getData(String baseUrl) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String mediaPath = new File(path).isAbsolute() ? path : PathUtils.getFilePath(baseUrl, path);
        try {
            MediaObject mediaObject = new MediaObject(mediaPath);
            mediaObject.setTimeRange(trimTimeStart, trimTimeEnd);
            mediaObject.setSpeed(speed);
            // The timeline range is set only when timelineTo is after timelineFrom; both at 0, the
            // default, leave the engine's own placement.
            if (timelineTo > timelineFrom) {
                mediaObject.setTimelineRange(timelineFrom, timelineTo);
            }
            mediaObject.setShowRectF(showRectF.getShowRectF());
            mediaObject.setAngle(angle);
            // Volume is passed as the mix factor; 100 is the default.
            mediaObject.setMixFactor(volume);
            if (clipRectF != null) {
                mediaObject.setClipRectF(clipRectF.getShowRectF());
            }
            mediaObject.setShowAngle(showAngle);
            mediaObject.setFlipType(flipType);
            if (!effectList.isEmpty()) {
                // The media's path marks a freeze effect's frame, so TemplateEffect tags it "定格"
                // again; readInfo keeps those on the media and moves the others to the timeline.
                ArrayList<EffectInfo> effectInfos = new ArrayList<>();
                for (TemplateEffect effect : effectList) {
                    effect.setFreezePath(mediaPath);
                    EffectInfo info = effect.getData(baseUrl);
                    if (info != null) {
                        effectInfos.add(info.copy());
                    }
                }
                mediaObject.setEffectInfos(effectInfos);
            }
            if (!filterList.isEmpty()) {
                ArrayList<VisualFilterConfig> configs = new ArrayList<>();
                for (VisualFilterConfig filter : filterList) {
                    String lookup = filter.getFilterFilePath();
                    // A filter without a lookup file is rebuilt from its id. A relative lookup
                    // path such as "Filter/a.png" is taken from baseUrl. The strength value is
                    // kept either way.
                    VisualFilterConfig config = TextUtils.isEmpty(lookup) ? new VisualFilterConfig(filter.getId())
                            : new VisualFilterConfig(new File(lookup).isAbsolute() ? lookup : PathUtils.getFilePath(baseUrl, lookup));
                    config.setDefaultValue(filter.getDefaultValue());
                    configs.add(config);
                }
                mediaObject.changeFilterList(configs);
            }
            return mediaObject;
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the media file into copyPath once; path then points at newPath/&lt;name&gt;.
     */
    public boolean moveFile(String brand, String copyPath, String newPath) {
        // A relative path is taken from brand, the template folder.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // mSuccess is set only when the media file itself copies, so a call that failed can be
        // tried again.
        if (mSuccess) {
            return true;
        }
        File file = new File(path);
        if (!file.isAbsolute()) {
            file = new File(brand, path);
        }
        // The media's effects are copied into the template's Effect folder, as its timeline
        // effects are; a built-in effect has no folder to copy.
        for (TemplateEffect effect : effectList) {
            if (!TextUtils.isEmpty(effect.folderPath)
                    && !effect.moveFile(brand, TemplateUtils.mkDir(brand, "Effect"), "Effect")) {
                return false;
            }
        }
        // A lookup filter's file goes into the template's Filter folder, as the timeline filters' do.
        for (int i = 0; i < filterList.size(); i++) {
            String lookup = filterList.get(i).getFilterFilePath();
            // Only absolute paths are copied. A lookup already moved is the relative
            // "Filter/<name>", so a retry does not copy it again.
            if (!TextUtils.isEmpty(lookup) && new File(lookup).isAbsolute()) {
                File lookupFile = new File(lookup);
                if (!FileUtils.syncCopyFile(lookupFile, new File(TemplateUtils.mkDir(brand, "Filter"), lookupFile.getName()), null)) {
                    return false;
                }
                // The filter is rebuilt from the relative path so that getData finds it under the
                // template folder; the strength value goes with it.
                VisualFilterConfig moved = new VisualFilterConfig("Filter/" + lookupFile.getName());
                moved.setDefaultValue(filterList.get(i).getDefaultValue());
                filterList.set(i, moved);
            }
        }
        String name = file.getName();
        // The file goes on disk under copyPath, but path records the relative form; with newPath
        // "Media", path becomes "Media/clip.mp4".
        mSuccess = FileUtils.syncCopyFile(file, new File(copyPath, name), null);
        if (mSuccess) {
            path = newPath + "/" + name;
        }
        return mSuccess;
    }

    /**
     * Every field is overwritten, with defaults for missing keys (speed 1, volume 100, no flip).
     * The result is false when "path" is missing or empty, but the fields are still replaced.
     */
    public boolean readJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            return false;
        }
        path = jSONObject.optString(KEY_PATH);
        int type = jSONObject.optInt(KEY_REPLACE_TYPE);
        LockingType[] types = LockingType.values();
        // A replace type out of range reads as LockingNone.
        replaceType = type >= 0 && type < types.length ? types[type] : LockingType.LockingNone;
        trimTimeStart = (float) jSONObject.optDouble(KEY_TRIM_START, 0);
        trimTimeEnd = (float) jSONObject.optDouble(KEY_TRIM_END, 0);
        timelineFrom = (float) jSONObject.optDouble(KEY_TIME_LINE_FROM, 0);
        timelineTo = (float) jSONObject.optDouble(KEY_TIME_LINE_TO, 0);
        // A fresh rectangle, so a record without "showRectF" does not keep the previous one.
        showRectF = new SizeInfo();
        JSONObject rect = jSONObject.optJSONObject(KEY_SHOW_RECT);
        if (rect != null) {
            showRectF.readJson(rect);
        }
        angle = jSONObject.optInt(KEY_ANGLE);
        speed = (float) jSONObject.optDouble(KEY_SPEED, 1);
        mReverse = jSONObject.optBoolean(KEY_REVERSE);
        volume = jSONObject.optInt(KEY_VOLUME, 100);
        JSONObject clip = jSONObject.optJSONObject(KEY_CLIP_RECT);
        // Without "clipRectF" the clip stays null, and getData then leaves the media's clip unset.
        clipRectF = null;
        if (clip != null) {
            clipRectF = new SizeInfo();
            clipRectF.readJson(clip);
        }
        showAngle = jSONObject.optInt(KEY_SHOW_ANGLE);
        int flip = jSONObject.optInt(KEY_FLIP, FlipType.FLIP_TYPE_NONE.ordinal());
        FlipType[] flips = FlipType.values();
        flipType = flip >= 0 && flip < flips.length ? flips[flip] : FlipType.FLIP_TYPE_NONE;
        effectList.clear();
        JSONArray effects = jSONObject.optJSONArray(KEY_EFFECTS);
        if (effects != null) {
            for (int i = 0; i < effects.length(); i++) {
                TemplateEffect effect = new TemplateEffect();
                // Effects that cannot be read are dropped.
                if (effect.readJson(effects.optJSONObject(i))) {
                    effectList.add(effect);
                }
            }
        }
        filterList.clear();
        JSONArray filters = jSONObject.optJSONArray(KEY_FILTERS);
        for (int i = 0; filters != null && i < filters.length(); i++) {
            JSONObject item = filters.optJSONObject(i);
            String lookup = item.optString(KEY_PATH);
            // An entry without a path is taken as a built-in filter by id; a missing value reads
            // as 0.
            VisualFilterConfig config = TextUtils.isEmpty(lookup) ? new VisualFilterConfig(item.optInt(KEY_FILTER_ID))
                    : new VisualFilterConfig(lookup);
            config.setDefaultValue((float) item.optDouble(KEY_FILTER_VALUE, 0));
            filterList.add(config);
        }
        return !TextUtils.isEmpty(path);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Null data only clears mData; the other fields keep their earlier values.
     */
    public void setData(MediaObject data) {
        mData = data;
        if (data != null) {
            path = data.getMediaPath();
            trimTimeStart = data.getTrimStart();
            trimTimeEnd = data.getTrimEnd();
            timelineFrom = data.getTimelineFrom();
            timelineTo = data.getTimelineTo();
            angle = data.getAngle();
            speed = data.getSpeed();
            showRectF.setShowRectF(data.getShowRectF());
            volume = data.getMixFactor();
            // Unlike readJson, a clip rectangle is always built here from the media.
            clipRectF = new SizeInfo();
            clipRectF.setShowRectF(data.getClipRectF());
            showAngle = data.getShowAngle();
            flipType = data.getFlipType();
            effectList.clear();
            if (data.getEffectInfos() != null) {
                for (EffectInfo info : data.getEffectInfos()) {
                    TemplateEffect effect = new TemplateEffect();
                    if (effect.setData(info)) {
                        effectList.add(effect);
                    }
                }
            }
            filterList.clear();
            if (data.getFilterList() != null) {
                // the clip's lookup and adjustments; beauty, face and chroma-key settings are kept elsewhere
                for (VisualFilterConfig config : data.getFilterList()) {
                    // An exact class match, not instanceof, because the subclasses holding the
                    // other settings are instances of VisualFilterConfig too.
                    if (config.getClass() == VisualFilterConfig.class) {
                        filterList.add(config);
                    }
                }
            }
        }
    }

    public void setReplace(ReplaceMedia replace) {
        mReplace = replace;
        if (replace != null) {
            setData(replace.getMediaObject());
            // A locked replacement is stored as Locking whatever its own locking type says.
            replaceType = replace.isLocking() ? LockingType.Locking : replace.getLockingType();
        }
    }

    /**
     * Places the media at start on the timeline for duration seconds.
     */
    public void setTimeLine(float start, float duration) {
        // For example, start 2 and duration 3 give 2 to 5.
        timelineFrom = start;
        timelineTo = start + duration;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_PATH, path);
            jsonObject.put(KEY_REPLACE_TYPE, replaceType == null ? 0 : replaceType.ordinal());
            jsonObject.put(KEY_TRIM_START, trimTimeStart);
            jsonObject.put(KEY_TRIM_END, trimTimeEnd);
            jsonObject.put(KEY_TIME_LINE_FROM, timelineFrom);
            jsonObject.put(KEY_TIME_LINE_TO, timelineTo);
            jsonObject.put(KEY_SHOW_RECT, showRectF.toJson());
            jsonObject.put(KEY_ANGLE, angle);
            jsonObject.put(KEY_SPEED, speed);
            jsonObject.put(KEY_REVERSE, mReverse);
            jsonObject.put(KEY_VOLUME, volume);
            // The clip is left out when null, and readJson then reads it back as null.
            if (clipRectF != null) {
                jsonObject.put(KEY_CLIP_RECT, clipRectF.toJson());
            }
            jsonObject.put(KEY_SHOW_ANGLE, showAngle);
            jsonObject.put(KEY_FLIP, flipType == null ? FlipType.FLIP_TYPE_NONE.ordinal() : flipType.ordinal());
            JSONArray effects = new JSONArray();
            for (TemplateEffect effect : effectList) {
                effects.put(effect.toJson());
            }
            jsonObject.put(KEY_EFFECTS, effects);
            JSONArray filters = new JSONArray();
            for (VisualFilterConfig filter : filterList) {
                JSONObject item = new JSONObject();
                item.put(KEY_FILTER_ID, filter.getId());
                // org.json drops a key put with null, so a filter without a file is written
                // without "path" and read back by its id.
                item.put(KEY_PATH, filter.getFilterFilePath());
                item.put(KEY_FILTER_VALUE, filter.getDefaultValue());
                filters.put(item);
            }
            jsonObject.put(KEY_FILTERS, filters);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
