/*
 * Holds one overlay of a template: an identifier, a group, a timeline span and a TemplateMedia
 * that does the media work. readJson fills it from JSON and setMedia fills it from a ReplaceMedia,
 * while toJson writes it back out. getCollage and getReplace turn the media into a CollageInfo or
 * a ReplaceMedia. The media-dependent calls forward to media and do nothing, return null or return
 * false when it is absent.
 */
package com.dalrivio.deluxe.multitrack.model.template.bean;

import android.content.Context;

import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.template.LockingType;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceMedia;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceType;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateOverlay {
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_GROUP = "groupId";
    private static final String KEY_MEDIA = "media";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";

    public String identifier;
    public float timelineFrom;
    public float timelineTo;
    public TemplateMedia media;
    /**
     * Built by the first successful getReplace and returned by every later call.
     */
    private ReplaceMedia mReplaceMedia;
    public int groupId;

    public boolean readJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return false;
        }
        identifier = jsonObject.optString(KEY_IDENTIFIER);
        groupId = jsonObject.optInt(KEY_GROUP);
        // media is always created, even when the key is missing, because the result of its
        // readJson is not checked.
        media = new TemplateMedia();
        media.readJson(jsonObject.optJSONObject(KEY_MEDIA));
        // Missing times default to 0 here instead of NaN, unlike TemplateMosaics and
        // TemplateMusics.
        timelineFrom = (float) jsonObject.optDouble(KEY_TIME_LINE_FROM, 0);
        if (timelineFrom < 0) {
            timelineFrom = 0;
        }
        timelineTo = (float) jsonObject.optDouble(KEY_TIME_LINE_TO, 0);
        return true;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_IDENTIFIER, identifier);
            jsonObject.put(KEY_GROUP, groupId);
            if (null != media) {
                jsonObject.put(KEY_MEDIA, media.toJson());
            }
            jsonObject.put(KEY_TIME_LINE_FROM, timelineFrom);
            jsonObject.put(KEY_TIME_LINE_TO, timelineTo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public boolean moveFile(String originalPath, String path, String dir) {
        if (null != media) {
            // Without media there is nothing to move, and the call returns false.
            return media.moveFile(originalPath, path, dir);
        }
        return false;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public CollageInfo getCollage(String baseUrl) {
        if (null != media) {

            // Each call builds a new CollageInfo with a new id, so repeated calls give distinct
            // objects.
            MediaObject data = media.getData(baseUrl);
            if (null != data) {
                CollageInfo collageInfo = new CollageInfo(data, null, null);
                collageInfo.updateLineTime(timelineFrom, timelineTo);
                collageInfo.setId(Utils.getId());
                collageInfo.identifier = identifier;
                collageInfo.groupId = groupId;
                return collageInfo;
            }
        }

        return null;
    }

    public ReplaceMedia getReplace(int position, String baseUrl) {
        if (null == media) {
            return null;
        }
        if (null == mReplaceMedia) {
            // position and baseUrl take effect only on this first build; later calls return the
            // cached object whatever is passed.
            MediaObject data = media.getData(baseUrl);
            if (null == data) {
                return null;
            }
            mReplaceMedia = new ReplaceMedia(ReplaceType.TypePip);
            mReplaceMedia.setLockingType(media.replaceType);
            // The duration is the media trim span passed through Utils.s2ms; for example, a trim
            // of 1.5 to 4.0 gives s2ms(2.5).
            mReplaceMedia.setDuration(Utils.s2ms(media.trimTimeEnd - media.trimTimeStart) == 0 ? Utils.s2ms(media.trimTimeEnd - media.trimTimeStart) : Utils.s2ms(media.trimTimeEnd - media.trimTimeStart));
            mReplaceMedia.setPosition(position);
            mReplaceMedia.setGroup(groupId);
            // data is non-null here; media that yields no object returns null above.
            mReplaceMedia.setCover(data.getMediaPath());
            // Only locked media carries its MediaObject and the locking flag; other media keep
            // only the cover path.
            if (media.replaceType == LockingType.Locking) {
                mReplaceMedia.setLocking(true);
                mReplaceMedia.setMediaObject(data);
            }
        }
        return mReplaceMedia;
    }

    public void enabledReverse(boolean enabledReverse) {
        if (null != media) {
            media.enabledReverse(enabledReverse);
        }
    }

    public void setContent(Context context) {
        if (null != media) {
            media.setContext(context);
        }
    }

    public void setMedia(ReplaceMedia replaceMedia) {
        if (null == replaceMedia) {
            return;
        }
        // A ReplaceMedia without an identifier gets a new one: overlay_ followed by a fresh id.
        if (replaceMedia.getIdentifier() == null) {
            identifier = "overlay_" + Utils.getId();
        } else {
            identifier = replaceMedia.getIdentifier();
        }
        groupId = replaceMedia.getGroup();
        // The MediaObject is used without a null check, so the ReplaceMedia must carry one.
        MediaObject mediaObject = replaceMedia.getMediaObject();
        timelineFrom = mediaObject.getTimelineFrom();
        timelineTo = mediaObject.getTimelineTo();
        media = new TemplateMedia();
        media.setReplace(replaceMedia);
        // The media timeline is set from the start and the object's duration, not from timelineTo.
        media.setTimeLine(timelineFrom, mediaObject.getDuration());
    }
}
