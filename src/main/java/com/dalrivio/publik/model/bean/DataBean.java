package com.dalrivio.publik.model.bean;

import org.json.JSONObject;

/**
 * A template as the server lists it.
 */
public class DataBean {
    private String ufid;
    private String name;
    private String file;
    private String cover;
    private String video;
    private long updatetime;
    private int width;
    private int height;
    private int picture_need;
    private int text_need;
    private int video_need;
    private int clips_need;
    private float duration;
    private boolean is_vip;

    public static DataBean fromJson(JSONObject json) {
        DataBean bean = new DataBean();
        // Missing text fields read as empty strings and missing numbers as 0, so a sparse item
        // still yields a bean instead of failing the list.
        bean.ufid = json.optString("ufid");
        bean.name = json.optString("name");
        bean.file = json.optString("file");
        bean.cover = json.optString("cover");
        bean.video = json.optString("video");
        bean.updatetime = json.optLong("updatetime");
        bean.width = json.optInt("width");
        bean.height = json.optInt("height");
        bean.picture_need = json.optInt("picture_need");
        bean.text_need = json.optInt("text_need");
        bean.video_need = json.optInt("video_need");
        bean.clips_need = json.optInt("clips_need");
        // Falls back to 0 when duration is absent or not a number.
        bean.duration = (float) json.optDouble("duration", 0);
        // Accepts is_vip as a number or a boolean: 1 or true gives true, while 0, false or absent
        // gives false.
        bean.is_vip = json.optInt("is_vip") != 0 || json.optBoolean("is_vip");
        return bean;
    }

    public String getUfid() {
        return ufid;
    }

    public String getName() {
        return name;
    }

    public String getFile() {
        return file;
    }

    public String getCover() {
        return cover;
    }

    public String getVideo() {
        return video;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPicture_need() {
        return picture_need;
    }

    public int getText_need() {
        return text_need;
    }

    public int getVideo_need() {
        return video_need;
    }

    public int getClips_need() {
        return clips_need;
    }

    public float getDuration() {
        return duration;
    }

    public boolean isIs_vip() {
        return is_vip;
    }
}
