package com.dalrivio.deluxe.multitrack.utils;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.deluxe.multitrack.model.FrameInfo;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonStyleUtils extends com.dalrivio.publik.utils.CommonStyleUtils {


    /**
     * Reads a style's config.json into styleInfo, its pictures named from the file's folder:
     * {"width":w,"height":h,"type":t,"lashen":b,"onlyone":b,"vertical":b,"disf":size,"font":code,
     * "color":"#rrggbb","frames":[{"time":ms,"pic":"0.png"},…],"showRect":[l,t,r,b],
     * "textRect":[l,t,r,b],"ninePatch":[l,t,r,b]}. Without "disf" the style sets no size.
     */
    public static void getConfig(File file, StyleInfo styleInfo) {
        String json = FileUtils.readTxtFile(file);
        // An empty or unreadable file leaves styleInfo as it was.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject config = new JSONObject(json);
            styleInfo.srcWidth = config.optInt("width");
            styleInfo.srcHeight = config.optInt("height");
            styleInfo.type = config.optInt("type");
            styleInfo.lashen = config.optBoolean("lashen");
            styleInfo.onlyone = config.optBoolean("onlyone");
            styleInfo.vertical = config.optBoolean("vertical");
            // This records whether a size was given at all. Without one, disf below falls back to
            // 1.
            styleInfo.setSetSizeW(config.has("disf"));
            styleInfo.disf = (float) config.optDouble("disf", 1);
            // The font is null when the file names none.
            styleInfo.tFont = config.optString("font", null);
            if (config.has("color")) {
                // A malformed colour throws IllegalArgumentException, caught below. Fields read
                // before it keep their new values, and the rest are skipped.
                styleInfo.setTextDefaultColor(Color.parseColor(config.getString("color")));
            }
            readRect(config.optJSONArray("showRect"), styleInfo.mShowRectF);
            readRect(config.optJSONArray("textRect"), styleInfo.getTextRectF());
            JSONArray nine = config.optJSONArray("ninePatch");
            // The nine-patch is cleared to null when the file has none.
            styleInfo.setNinePitch(nine == null ? null : new Rect(nine.getInt(0), nine.getInt(1), nine.getInt(2), nine.getInt(3)));
            // The old frames are cleared first, so reading the file again doesn't mix in stale
            // frames.
            styleInfo.frameArray.clear();
            JSONArray frames = config.optJSONArray("frames");
            for (int i = 0; frames != null && i < frames.length(); i++) {
                JSONObject item = frames.getJSONObject(i);
                FrameInfo frame = new FrameInfo();
                frame.time = item.optInt("time");
                // Picture names are relative to the folder of config.json.
                frame.pic = new File(file.getParentFile(), item.getString("pic")).getAbsolutePath();
                styleInfo.frameArray.put(frame.time, frame);
            }
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private static void readRect(JSONArray array, RectF rectF) throws JSONException {
        if (array != null) {
            // The array needs four numbers. Fewer throws JSONException, caught in getConfig.
            rectF.set((float) array.getDouble(0), (float) array.getDouble(1), (float) array.getDouble(2), (float) array.getDouble(3));
        }
    }


}
