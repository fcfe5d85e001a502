package com.dalrivio.deluxe.multitrack.model.template.bean;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.model.template.LockingType;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceMedia;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceType;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Template record for one scene: its identifier and media list; scenes follow one another on the
 * timeline.
 */
public class TemplateScenes {
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_MEDIA = "media";
    private static final String KEY_DEFAULT = "isDefault";
    private static final String KEY_TRANSITION = "transition";

    public String identifier;
    private Context mContent;
    private ReplaceMedia mMedia;
    private final ArrayList<TemplateMedia> mMediaList = new ArrayList<>();
    private boolean mDefault;
    /** The transition into the next scene, if any. */
    private TemplateTransition mTransition;

    /**
     * Passes the flag to every media in the scene.
     */
    public void enabledReverse(boolean enable) {
        for (TemplateMedia media : mMediaList) {
            media.enabledReverse(enable);
        }
    }

    public ArrayList<TemplateMedia> getMediaList() {
        return mMediaList;
    }

    /**
     * Placeholder for the scene's first media, built once and cached.
     */
    public ReplaceMedia getReplace(int position, String baseUrl) {
        if (mMediaList.isEmpty()) {
            return null;
        }
        if (null == mMedia) {
            TemplateMedia media = mMediaList.get(0);
            MediaObject data = media.getData(baseUrl);
            mMedia = new ReplaceMedia(identifier, ReplaceType.TypeScene);
            mMedia.setLockingType(media.replaceType);
            mMedia.setDuration(Utils.s2ms(media.trimTimeEnd - media.trimTimeStart));
            mMedia.setPosition(position);
            if (data != null) {
                mMedia.setCover(data.getMediaPath());
            }
            // Only locked media gets its MediaObject attached and is marked locked; other media
            // carry only the cover.
            if (media.replaceType == LockingType.Locking) {
                mMedia.setLocking(true);
                mMedia.setMediaObject(data);
            }
        }
        return mMedia;
    }

    public Scene getScene(String baseUrl) {
        Scene scene = VirtualVideo.createScene();
        scene.identifier = identifier;
        // Media whose data cannot be built are left out of the scene rather than failing it.
        for (TemplateMedia media : mMediaList) {
            MediaObject data = media.getData(baseUrl);
            if (data != null) {
                scene.addMedia(data);
            }
        }
        if (mTransition != null) {
            scene.setTransition(mTransition.getData(baseUrl));
        }
        return scene;
    }

    public boolean moveFile(String brand, String copyPath, String newPath) {
        // Stops at the first media that fails, so later media and the transition are not moved.
        for (TemplateMedia media : mMediaList) {
            if (!media.moveFile(brand, copyPath, newPath)) {
                return false;
            }
        }
        // a built-in transition has no folder to copy
        return mTransition == null || TextUtils.isEmpty(mTransition.folderPath)
                || mTransition.moveFile(brand, TemplateUtils.mkDir(brand, "Transition"), "Transition");
    }

    public boolean readJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            return false;
        }
        identifier = jSONObject.optString(KEY_IDENTIFIER);
        mDefault = jSONObject.optBoolean(KEY_DEFAULT);
        // Cleared first so a transition from an earlier read does not survive a scene without one.
        mTransition = null;
        JSONObject transition = jSONObject.optJSONObject(KEY_TRANSITION);
        if (transition != null) {
            mTransition = new TemplateTransition();
            mTransition.readJson(transition);
        }
        // The list is replaced rather than appended, and entries that fail to read are dropped.
        mMediaList.clear();
        JSONArray array = jSONObject.optJSONArray(KEY_MEDIA);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                TemplateMedia media = new TemplateMedia();
                if (media.readJson(array.optJSONObject(i))) {
                    mMediaList.add(media);
                }
            }
        }
        return true;
    }

    /**
     * Only media already in the list get the context, so call this after readJson or setMedia.
     */
    public void setContent(Context content) {
        mContent = content;
        for (TemplateMedia media : mMediaList) {
            media.setContext(content);
        }
    }

    /**
     * A null media leaves the scene unchanged. Otherwise the scene becomes this single media at
     * timeline 0.
     */
    public void setMedia(ReplaceMedia media) {
        if (media == null) {
            return;
        }
        // Without an identifier, a fresh one with a "scene_" prefix is made.
        identifier = media.getIdentifier() == null ? "scene_" + Utils.getId() : media.getIdentifier();
        mMediaList.clear();
        TemplateMedia item = new TemplateMedia();
        item.setReplace(media);
        MediaObject mediaObject = media.getMediaObject();
        if (mediaObject != null) {
            // Without a MediaObject, the media's timeline is left unset.
            item.setTimeLine(0, mediaObject.getDuration());
        }
        mMediaList.add(item);
        // The transition always follows the new media, so an old one is dropped.
        mTransition = null;
        if (media.getTransitionInfo() != null) {
            mTransition = new TemplateTransition();
            mTransition.setData(media.getTransitionInfo());
        }
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_IDENTIFIER, identifier);
            jsonObject.put(KEY_DEFAULT, mDefault);
            JSONArray array = new JSONArray();
            for (TemplateMedia media : mMediaList) {
                array.put(media.toJson());
            }
            jsonObject.put(KEY_MEDIA, array);
            // a transition is kept with its file (TemplateTransition writes nothing without one)
            JSONObject transition = mTransition == null ? null : mTransition.toJson();
            if (transition != null && transition.length() > 0) {
                jsonObject.put(KEY_TRANSITION, transition);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void setDefault(boolean isDefault) {
        mDefault = isDefault;
    }
}
