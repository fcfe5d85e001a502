/*
 * Converts one audio clip between a template JSON object and the editor's SoundInfo, and copies
 * its audio file into a template folder. readJson or setData fill the public fields, and toJson
 * writes them out. getData builds a SoundInfo from the fields once, skipping clips with no path or
 * no positive timeline span. setData also caches the given SoundInfo, which moveFile requires
 * before it copies anything. After a successful copy the path field points at the copied file, so
 * a later toJson writes the new location.
 */
package com.dalrivio.deluxe.multitrack.model.template.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.alvaza.Music;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.SpeedCurvePoint;
import com.dalrivio.deluxe.multitrack.model.CurveInfo;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.SpeedCurveInfo;
import com.dalrivio.deluxe.multitrack.model.template.BaseInfo;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.UriUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:音频操作类
 */
public class TemplateMusics implements BaseInfo<SoundInfo> {


    private static final String KEY_PATH = "path";
    private static final String KEY_NAME = "name";
    private static final String KEY_FADE_IN = "isFadeInOut";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_TRIM_START = "trimTimeStart";
    private static final String KEY_TRIM_END = "trimTimeEnd";
    private static final String KEY_VOLUME = "volume";
    private static final String KEY_SPEED = "speed";
    private static final String KEY_PITCH = "pitch";
    private static final String KEY_AUDIO_FILTER_TYPE = "audioFilterType";
    private static final String KEY_HEAD_FADE_DURATION = "fadeInDuration";
    private static final String KEY_END_FADE_DURATION = "fadeOutDuration";
    private static final String KEY_DENOISE_LEVEL = "denoiseLevel";
    private static final String KEY_SPEED_CURVED = "curvedSpeedPointArray";
    private static final String KEY_CAPTION_IDENTIFIER = "captionIdentifier";

    /**
     * Set only by setData, from the SoundInfo id; it is not read or written as JSON.
     */
    public int id; //音频id
    /**
     * Source location of the audio, either a file path or a URI string. A successful moveFile
     * replaces it with dir plus the copied file name.
     */
    public String path;
    public String name;
    public boolean isFadeInOut;

    public float timelineFrom;
    public float timelineTo;
    public float timeFrom;
    public float timeTo;
    public float volume;
    public float speed;
    /**
     * Null until readJson or setData runs. readJson always replaces it, while setData replaces it
     * only when the music has curve points.
     */
    private ArrayList<CurvedSpeed> speedCurvedList;

    public float pitch;//变调
    public int audioFilterType;
    public float headFadeDuration;
    public float endFadeDuration;
    public int denoiseLevel;
    public String identifier;

    /**
     * Set when a copy starts and cleared only by onError, so a finished copy is not repeated.
     */
    private boolean mSuccess;

    /**
     * Either the result cached by getData or the object passed to setData.
     */
    private SoundInfo mSoundInfo;

    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return false;
        }
        // optString gives an empty string for a missing key. toJson then writes an empty object,
        // and getData builds nothing.
        path = jsonObject.optString(KEY_PATH);
        name = jsonObject.optString(KEY_NAME);
        isFadeInOut = jsonObject.optBoolean(KEY_FADE_IN);

        // Missing numeric keys read as NaN. Only the start is clamped, and a NaN start survives
        // the clamp.
        timelineFrom = (float) jsonObject.optDouble(KEY_TIME_LINE_FROM);
        if (timelineFrom < 0) {
            timelineFrom = 0;
        }
        timelineTo = (float) jsonObject.optDouble(KEY_TIME_LINE_TO);
        timeFrom = (float) jsonObject.optDouble(KEY_TRIM_START);
        timeTo = (float) jsonObject.optDouble(KEY_TRIM_END);
        denoiseLevel = jsonObject.optInt(KEY_DENOISE_LEVEL);
        volume = (float) jsonObject.optDouble(KEY_VOLUME);
        speed = (float) jsonObject.optDouble(KEY_SPEED);

        speedCurvedList = new ArrayList<>();
        JSONArray speedArray = jsonObject.optJSONArray(KEY_SPEED_CURVED);
        if (null != speedArray) {
            for (int i = 0; i < speedArray.length(); i++) {
                CurvedSpeed curvedSpeed = new CurvedSpeed();
                // Points whose readJson fails are dropped rather than kept as empty entries.
                boolean ret = curvedSpeed.readJson(speedArray.optJSONObject(i));
                if (ret) {
                    speedCurvedList.add(curvedSpeed);
                }
            }
        }

        pitch = (float) jsonObject.optDouble(KEY_PITCH);
        audioFilterType = jsonObject.optInt(KEY_AUDIO_FILTER_TYPE);
        headFadeDuration = (float) jsonObject.optDouble(KEY_HEAD_FADE_DURATION);
        endFadeDuration = (float) jsonObject.optDouble(KEY_END_FADE_DURATION);
        identifier = jsonObject.optString(KEY_CAPTION_IDENTIFIER);
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // A clip without a path serialises as an empty object rather than an object with a null
        // path.
        if (TextUtils.isEmpty(path)) {
            return jsonObject;
        }
        try {
            jsonObject.put(KEY_PATH, path);
            jsonObject.put(KEY_NAME, name);
            jsonObject.put(KEY_FADE_IN, isFadeInOut);
            jsonObject.put(KEY_TIME_LINE_FROM, timelineFrom);
            jsonObject.put(KEY_TIME_LINE_TO, timelineTo);
            jsonObject.put(KEY_TRIM_START, timeFrom);
            jsonObject.put(KEY_TRIM_END, timeTo);
            jsonObject.put(KEY_DENOISE_LEVEL, denoiseLevel);
            jsonObject.put(KEY_VOLUME, volume);
            jsonObject.put(KEY_SPEED, speed);
            if (null != speedCurvedList && speedCurvedList.size() > 0) {
                JSONArray speedArray = new JSONArray();
                for (CurvedSpeed curvedSpeed : speedCurvedList) {
                    speedArray.put(curvedSpeed.toJson());
                }
                jsonObject.put(KEY_SPEED_CURVED, speedArray);
            }
            jsonObject.put(KEY_PITCH, pitch);
            jsonObject.put(KEY_AUDIO_FILTER_TYPE, audioFilterType);
            jsonObject.put(KEY_HEAD_FADE_DURATION, headFadeDuration);
            jsonObject.put(KEY_END_FADE_DURATION, endFadeDuration);
            jsonObject.put(KEY_CAPTION_IDENTIFIER, identifier);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public SoundInfo getData(String baseUrl) {
        if (null == mSoundInfo) {
            if (!TextUtils.isEmpty(path)) {
                // A clip is built only when it has a path and a positive timeline span; for
                // example, 2.0 to 5.5 gives 3.5. An equal or NaN bound gives null unless setData
                // already cached an object.
                if (timelineTo - timelineFrom > 0) {
                    String filePath = PathUtils.getFilePath(baseUrl, path);
                    mSoundInfo = new SoundInfo();
                    mSoundInfo.setId(Utils.getId());
                    mSoundInfo.setPath(filePath);
                    mSoundInfo.setAudioFadeIn(headFadeDuration);
                    mSoundInfo.setAudioFadeOut(endFadeDuration);
                    mSoundInfo.setPitch(pitch);
                    MusicFilterType musicFilterType = MusicFilterType.valueOf(TemplateUtils.getAudioFilterType(audioFilterType));
                    mSoundInfo.setMusicFilterType(musicFilterType, pitch);
                    mSoundInfo.setMusicNsLevel(denoiseLevel);
                    // The volume fraction becomes an int mix factor of 100 times its value,
                    // truncated: 0.8 gives 80 and 0.555 gives 55. setData divides by 100 to
                    // convert back.
                    mSoundInfo.setMixFactor((int) (volume * 100f));
                    mSoundInfo.setSpeed(speed);
                    if (null != speedCurvedList && speedCurvedList.size() > 0) {
                        ArrayList<SpeedCurveInfo> curveInfos = new ArrayList<>();
                        for (CurvedSpeed obj : speedCurvedList) {
                            SpeedCurvePoint speedCurvePoint = obj.getData(baseUrl);
                            // Curve points that yield no data are skipped, so the curve can hold
                            // fewer points than speedCurvedList.
                            if (null != speedCurvePoint) {
                                curveInfos.add(new SpeedCurveInfo(speedCurvePoint.timeFactor, speedCurvePoint.speed));
                            }
                        }
                        // Every template curve gets the same fixed arguments and asset icon; only
                        // the points vary.
                        CurveInfo curveInfo = new CurveInfo(1, "file:///android_asset/speed/customize.png", -1, curveInfos);
                        mSoundInfo.setCurveInfo(curveInfo);
                    }
                    mSoundInfo.setTrimTime(Utils.s2ms(timeFrom), Utils.s2ms(timeTo));
                    mSoundInfo.setLineTime(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
                    mSoundInfo.setIdentifier(identifier);
                }
            }
        }

        return mSoundInfo;
    }

    @Override
    public boolean setData(SoundInfo info) {
        if (null == info) {
            return false;
        }
        Music music = info.getMusic();
        // Without a Music object the clip is refused and nothing changes, mSoundInfo included.
        if (null == music) {
            return false;
        }
        // Caching the given object makes getData return it as is and lets moveFile go ahead.
        mSoundInfo = info;
        path = mSoundInfo.getPath();
        headFadeDuration = mSoundInfo.getAudioFadeIn();
        endFadeDuration = mSoundInfo.getAudioFadeOut();
        pitch = mSoundInfo.getPitch();
        MusicFilterType audioFilterType = mSoundInfo.getMusicFilterType();
        this.audioFilterType = TemplateUtils.getAudioIndex(audioFilterType);
        denoiseLevel = mSoundInfo.getMusicNsLevel();
        volume = mSoundInfo.getMixFactor() * 1f / 100f;
        speed = mSoundInfo.getSpeed();

        List<SpeedCurvePoint> speedCurvePoints = music.getSpeedCurvePoints();
        // When the music has no curve points, the earlier speedCurvedList is kept unchanged.
        if (null != speedCurvePoints && speedCurvePoints.size() > 0) {
            speedCurvedList = new ArrayList<>();
            for (SpeedCurvePoint obj : speedCurvePoints) {
                CurvedSpeed curvedSpeed = new CurvedSpeed();
                curvedSpeed.setData(obj);
                speedCurvedList.add(curvedSpeed);
            }
        }
        timeFrom = Utils.ms2s(mSoundInfo.getTrimStart());
        timeTo = Utils.ms2s(mSoundInfo.getTrimEnd());
        timelineFrom = Utils.ms2s(mSoundInfo.getStart());
        timelineTo = Utils.ms2s(mSoundInfo.getEnd());
        // The identifier is derived from the SoundInfo id, replacing whatever was read from JSON;
        // for example, id 7 gives subtitle_7.
        identifier = "subtitle_" + mSoundInfo.getId();
        id = mSoundInfo.getId();
        return true;
    }

    @Override
    public boolean moveFile(String originalPath, String path, String dir) {
        // The parameter path is the copy's target folder, while this.path is the source. With no
        // target or no cached SoundInfo, the call reports success without copying.
        if (TextUtils.isEmpty(path) || null == mSoundInfo) {
            return true;
        }
        // A copy that already succeeded is not repeated. After a failure, onError has cleared
        // mSuccess, so the next call tries again.
        if (mSuccess) {
            return true;
        }
        mSuccess = true;
        File file;
        // A URI is resolved to an absolute path when possible; if that gives null, the raw string
        // is used as the file path.
        if (UriUtils.isUri(this.path)) {
            String filePath = UriUtils.getAbsolutePath(null, Uri.parse(this.path));

            if (filePath != null) {
                file = new File(filePath);
            } else {
                file = new File(this.path);
            }
        } else {
            file = new File(this.path);
        }
        String name = file.getName();
        // A file name without a dot gives an empty extension.
        int dot = name.lastIndexOf(".");
        String last = dot >= 0 ? name.substring(dot) : "";
        // The copy is named by the hash of the original name plus its extension, so song.mp3
        // becomes the hashCode of "song.mp3" followed by .mp3. The same name therefore maps to the
        // same target file.
        String newName = name.hashCode() + last;
        FileUtils.syncCopyFile(file, new File(path, newName), new FileUtils.IExport2() {
            @Override
            public boolean onProgress(int progress, int max) {
                return false;
            }

            @Override
            public void onError() {
                mSuccess = false;
            }
        });
        // This check depends on onError having run before syncCopyFile returns. On failure,
        // this.path keeps the source location.
        if (!mSuccess) {
            return false;
        }

        // From here on, toJson writes the location inside dir instead of the source path.
        this.path = dir + "/" + newName;
        return true;
    }
}
