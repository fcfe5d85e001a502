/*
 * Holds the template record for one graffiti layer: a TemplateMedia for its image, its show
 * rectangle, and a timeline range in seconds. setData converts a GraffitiInfo's millisecond times
 * with Utils.ms2s, and getData converts them back with Utils.s2ms when it rebuilds a GraffitiInfo.
 * moveFile and setContent simply pass through to media. Every operation that needs a file needs
 * media to be non-null.
 */
package com.dalrivio.deluxe.multitrack.model.template.bean;

import android.content.Context;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.deluxe.multitrack.model.GraffitiInfo;
import com.dalrivio.deluxe.multitrack.model.template.BaseInfo;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateDoodle implements BaseInfo<GraffitiInfo> {
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_MEDIA = "media";
    /**
     * Null when setData threw or the media JSON failed to read; moveFile then returns false and
     * getData builds nothing.
     */
    public TemplateMedia media;
    public float timelineFrom;
    public float timelineTo;
    private GraffitiInfo mGraffitiInfo;

    @Override
    public boolean setData(GraffitiInfo data) {
        if (null != data) {
            try {
                MediaObject mediaObject = new MediaObject(data.getPath());
                media = new TemplateMedia();
                media.setData(mediaObject);
                CaptionLiteObject colorCaption = data.getLiteObject();
                if (null != colorCaption) {
                    media.showRectF.setShowRectF(colorCaption.getShowRectF());
                }
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
                // Returning here skips the timeline assignments, so those fields keep their
                // earlier values.
                return false;
            }
            timelineFrom = Utils.ms2s(data.getTimelineFrom());
            timelineTo = Utils.ms2s(data.getTimelineTo());
            return true;
        }
        return false;
    }

    @Override
    public boolean moveFile(String brand, String copyPath, String newPath) {
        if (null != media) {
            return media.moveFile(brand, copyPath, newPath);
        }
        return false;
    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) return false;
        media = new TemplateMedia();
        // A failed media read leaves media null, but readJson still reports success.
        if (!media.readJson(json.optJSONObject(KEY_MEDIA)))
            media = null;
        // optDouble yields NaN for a missing key, and NaN < 0 is false, so only a negative value
        // is clamped to 0. timelineTo is not clamped.
        timelineFrom = (float) json.optDouble(KEY_TIME_LINE_FROM);
        if (timelineFrom < 0)
            timelineFrom = 0;
        timelineTo = (float) json.optDouble(KEY_TIME_LINE_TO);
        return true;
    }

    public void setContent(Context content) {
        if (null != media) {
            media.setContext(content);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (null != media) {
                json.put(KEY_MEDIA, media.toJson());
            }
            json.put(KEY_TIME_LINE_FROM, timelineFrom);
            json.put(KEY_TIME_LINE_TO, timelineTo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public GraffitiInfo getData(String brand) {
        // Not cached: each call with media builds a new GraffitiInfo, and with null media the last
        // one built (or null) is returned.
        if (null != media) {
            String path = PathUtils.getFilePath(brand, media.path);
            mGraffitiInfo = new GraffitiInfo(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
            mGraffitiInfo.setPath(path);
            mGraffitiInfo.createObject();
            // The show rectangle is copied onto the lite object only after createObject has run.
            mGraffitiInfo.getLiteObject().setShowRectF(media.showRectF.getShowRectF());
        }
        return mGraffitiInfo;
    }
}
