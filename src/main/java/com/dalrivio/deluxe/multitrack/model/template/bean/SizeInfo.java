/*
 * Describes a rectangle as an origin (x, y) plus a width and height and converts it to and from an
 * int Rect, a float RectF, a PointF origin and JSON. Each hide flag removes its pair of keys from
 * toJson output; once set it cannot be turned off.
 */
package com.dalrivio.deluxe.multitrack.model.template.bean;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import org.json.JSONException;
import org.json.JSONObject;

public class SizeInfo {
    private static final String KEY_SIZE_WIDTH = "width";
    private static final String KEY_SIZE_HEIGHT = "height";
    private static final String KEY_ORIGIN_X = "x";
    private static final String KEY_ORIGIN_Y = "y";

    /**
     * Defaults are a unit size at the origin, and they stay in place when readJson receives null.
     */
    public float width = 1;
    public float height = 1;
    public float x = 0;
    public float y = 0;

    private boolean mHideWH = false;
    private boolean mHideXY = false;

    public boolean readJson(JSONObject eObj) {
        if (eObj == null) {
            return false;
        }
        // Each missing key is read as NaN, which replaces the default.
        width = (float) eObj.optDouble(KEY_SIZE_WIDTH);
        height = (float) eObj.optDouble(KEY_SIZE_HEIGHT);
        x = (float) eObj.optDouble(KEY_ORIGIN_X);
        y = (float) eObj.optDouble(KEY_ORIGIN_Y);
        return true;
    }

    public JSONObject toJson() {
        JSONObject eObj = new JSONObject();

        try {
            if (!mHideWH) {
                eObj.put(KEY_SIZE_WIDTH, width);
                eObj.put(KEY_SIZE_HEIGHT, height);
            }
            if (!mHideXY) {
                eObj.put(KEY_ORIGIN_X, x);
                eObj.put(KEY_ORIGIN_Y, y);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eObj;
    }

    public Rect getShowRect() {
        // Edges are truncated after adding: x 1.7 with width 2.6 gives left 1 and right 4.
        return new Rect((int) x, (int) y, (int) (x + width), (int) (y + height));
    }

    public void setShowRectF(Rect rectF) {
        if (rectF != null) {
            x = rectF.left;
            y = rectF.top;

            // Width and height come from right minus left and bottom minus top.
            width = rectF.width();
            height = rectF.height();
        }
    }

    public RectF getShowRectF() {
        return new RectF(x, y, x + width, y + height);
    }

    public void setShowRectF(RectF rectF) {
        if (rectF != null) {
            x = rectF.left;
            y = rectF.top;

            width = rectF.width();
            height = rectF.height();
        }
    }

    /**
     * Changes only the origin and leaves the size as it was.
     */
    public void setPintF(PointF f) {
        if (f != null) {
            x = f.x;
            y = f.y;
        }
    }

    public PointF getPintF() {
        return new PointF(x, y);
    }


    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setHideWH() {
        mHideWH = true;
    }

    public void setHideXY() {
        mHideXY = true;
    }
}
