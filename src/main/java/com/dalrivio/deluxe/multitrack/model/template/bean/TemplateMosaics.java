/*
 * Converts one mosaic region between a template JSON object and the editor's MOInfo. readJson and
 * setData fill the same public fields from JSON or from an MOInfo, and toJson writes those fields
 * back out. getData builds an MOInfo from the fields on its first call and returns that cached
 * object afterwards. The region is kept as a list of corner points: setData writes four corners,
 * and getData reads back two opposite ones.
 */
package com.dalrivio.deluxe.multitrack.model.template.bean;

import android.graphics.PointF;
import android.graphics.RectF;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.DewatermarkObject;
import com.dalrivio.deluxe.multitrack.model.MOInfo;
import com.dalrivio.deluxe.multitrack.model.template.BaseInfo;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateMosaics implements BaseInfo<MOInfo> {
    private static final String KEY_TIME_FROM = "timelineFrom";
    private static final String KEY_TIME_TO = "timelineTo";
    private static final String KEY_TYPE = "type";
    private static final String KEY_INTENSITY = "intensity";
    private static final String KEY_SHOW_RECT = "pointsArray";//点位

    //起始 结束   传送矩形点
    public int type;
    /**
     * Timeline start, clamped to 0 on read. Like timelineTo, it stays NaN when the JSON key is
     * missing, because optDouble returns NaN then and NaN < 0 is false.
     */
    public float timelineFrom;
    public float timelineTo;
    /**
     * Corner points of the region. The list is final, so readJson and setData clear and refill it
     * rather than replace it.
     */
    public final ArrayList<SizeInfo> pointList = new ArrayList<>();
    /**
     * Mosaic strength. It is NaN when absent from JSON, and toJson then leaves the key out, so a
     * round trip keeps it absent.
     */
    public float intensity;
    private MOInfo mMOInfo;

    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return false;
        }
        timelineFrom = (float) jsonObject.optDouble(KEY_TIME_FROM);
        if (timelineFrom < 0) {
            timelineFrom = 0;
        }
        timelineTo = (float) jsonObject.optDouble(KEY_TIME_TO);
        type = jsonObject.optInt(KEY_TYPE);
        intensity = (float) jsonObject.optDouble(KEY_INTENSITY);
        pointList.clear();
        JSONArray jsonArray = jsonObject.optJSONArray(KEY_SHOW_RECT);
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                SizeInfo sizeInfo = new SizeInfo();
                // The entry is added even when SizeInfo.readJson fails, so the list length matches
                // the JSON array length.
                sizeInfo.readJson(jsonArray.optJSONObject(i));
                pointList.add(sizeInfo);
            }
        }
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!Float.isNaN(intensity)) {
                jsonObject.put(KEY_INTENSITY, intensity);
            }
            jsonObject.put(KEY_TYPE, type);
            jsonObject.put(KEY_TIME_FROM, timelineFrom);
            jsonObject.put(KEY_TIME_TO, timelineTo);
            if (pointList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (SizeInfo o : pointList) {
                    // setHideWH is called on each stored point before its JSON is taken.
                    o.setHideWH();
                    jsonArray.put(o.toJson());
                }
                jsonObject.put(KEY_SHOW_RECT, jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public MOInfo getData(String path) {
        // Only the first call builds the MOInfo. path is not used, and later changes to the fields
        // do not reach the cached object.
        if (null == mMOInfo) {
            mMOInfo = new MOInfo();
            mMOInfo.setId(Utils.getId());
            String maskName = TemplateUtils.getMosaicsName(type);
            mMOInfo.setName(maskName);
            if (pointList.size() > 0) {
                // Index 0 and index 2 are the left-top and right-bottom corners in the order
                // setData writes them. A rect (0.1, 0.2, 0.5, 0.6) is stored as (0.1,0.2),
                // (0.5,0.2), (0.5,0.6), (0.1,0.6), and points 0 and 2 rebuild the same rect.
                SizeInfo pointF1 = pointList.get(0);
                SizeInfo pointF2 = pointList.get(2);
                RectF rectF = new RectF(pointF1.x, pointF1.y, pointF2.x, pointF2.y);
                mMOInfo.setShowRectF(rectF);
            }
            mMOInfo.setValue(intensity);
            mMOInfo.setTimelineRange(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo), false);
            DewatermarkObject.Type moType = TemplateUtils.getMosaicsType(type);
            // A type with no mapping leaves the style id and object type unset. A rejected type is
            // only logged, and the MOInfo is still returned.
            if (null != moType) {
                mMOInfo.setStyleId(moType.ordinal());
                try {
                    mMOInfo.getObject().setMOType(moType);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        return mMOInfo;
    }

    @Override
    public boolean setData(MOInfo info) {
        if (null == info) {
            return false;
        }
        //时间范围
        timelineFrom = Utils.ms2s(info.getStart());
        timelineTo = Utils.ms2s(info.getEnd());
        pointList.clear();
        RectF rectF = info.getShowRectF();
        if (null != rectF) {
            // Corners are added clockwise from left-top, which is the order getData relies on when
            // it reads indexes 0 and 2.
            SizeInfo LT = new SizeInfo();
            LT.setPintF(new PointF(rectF.left, rectF.top));
            pointList.add(LT);

            SizeInfo RT = new SizeInfo();
            RT.setPintF(new PointF(rectF.right, rectF.top));
            pointList.add(RT);

            SizeInfo RB = new SizeInfo();
            RB.setPintF(new PointF(rectF.right, rectF.bottom));
            pointList.add(RB);

            SizeInfo LB = new SizeInfo();
            LB.setPintF(new PointF(rectF.left, rectF.bottom));
            pointList.add(LB);
        }

        // The type index is looked up from the MOInfo name, the reverse of getData naming the
        // object from type.
        type = TemplateUtils.getMosaicsIndex(info.getName());
        intensity = info.getValue();

        return true;
    }

    @Override
    public boolean moveFile(String originalPath, String path, String dir) {
        // A mosaic has no media file to copy, so this always reports success.
        return true;
    }
}
