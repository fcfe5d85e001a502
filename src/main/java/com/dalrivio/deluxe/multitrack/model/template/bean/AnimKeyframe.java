/*
 * Holds one keyframe of a media animation: position and crop rectangles, interpolation type,
 * opacity, time, rotation, scale, fill scale and a set of color adjustments. getData builds and
 * caches an AnimationObject by scaling the position rectangle about its center, and setData copies
 * the geometry back out of one. readJson and toJson persist the fields and negate rotation on both
 * sides. setMedia chooses whether toJson writes fill scale and color values or only the plain
 * scale.
 */
package com.dalrivio.deluxe.multitrack.model.template.bean;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.models.AnimationObject;
import com.dalrivio.deluxe.multitrack.model.AnimationTagInfo;
import com.dalrivio.deluxe.multitrack.model.template.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimKeyframe implements BaseInfo<AnimationObject> {

    /**
     * getData returns null while this is null.
     */
    public SizeInfo showRectF;

    /**
     * Null when there is no clip: setData creates it only for a non-empty clip rect, and readJson
     * drops it when the key is absent.
     */
    public SizeInfo cropRect;
    public float fillScale;
    /**
     * Ordinal into AnimationObject.AnimationInterpolation; getData indexes values() with it, so it
     * must be within that array's range or an exception is thrown.
     */
    public int type;
    public float opacity;
    public float atTime;
    /**
     * Held negated relative to JSON: a stored 90 is read as -90 and written back as 90.
     */
    public int rotate;
    public float scale;

    /**
     * These defaults last only until readJson, which overwrites every one and gives NaN for any
     * missing key; toJson in media mode swaps NaN back to these defaults.
     */
    public float sharpness = 0;
    public float saturation = 1;
    public float contrast = 1;
    public float brightness = 0;
    public float temperature = 0;
    public float tint = 0;
    public float highlight = 0;
    public float shadows = 0;
    public float graininess = 0;
    public float lightSensation = 0;
    public float vignette;
    public float fade = 0;

    private static final String KEY_SHOW_RECT = "showRectF";
    private static final String KEY_CROP_RECT = "cropRect";
    private static final String KEY_TYPE = "type";
    /**
     * Opacity is written under "alpha", and readJson also accepts "opacity" when "alpha" is
     * absent.
     */
    private static final String KEY_OPACITY = "alpha";
    private static final String KEY_AT_TIME = "atTime";
    private static final String KEY_ROTATE = "rotate";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_FILTER_SHARPNESS = "sharpness";
    private static final String KEY_FILTER_SATURATION = "saturation";
    private static final String KEY_FILTER_CONTRAST = "contrast";
    private static final String KEY_FILTER_BRIGHTNESS = "brightness";
    private static final String KEY_FILTER_TEMPERATURE = "whiteBalance";
    private static final String KEY_FILTER_TINT = "tint";
    private static final String KEY_FILTER_HIGHLIGHT = "highlight";
    private static final String KEY_FILTER_SHADOW = "shadows";
    private static final String KEY_FILTER_GRAININESS = "graininess";
    private static final String KEY_FILTER_LIGHT_SENSATION = "lightSensation";
    private static final String KEY_FILTER_VIGNETTE = "vignette";
    private static final String KEY_FILL_SCALE = "fillScale";
    private static final String KEY_FILTER_FADE = "fade";

    /**
     * Cached by getData and never cleared, so later field changes do not reach an already built
     * object.
     */
    private AnimationObject mAnim;

    @Override
    public AnimationObject getData(String dir) {
        if (mAnim == null && showRectF != null) {
            mAnim = new AnimationObject(atTime);

            RectF showRectF = this.showRectF.getShowRectF();
            RectF rectF = new RectF();
            // The matrix is shared across calls, so it is reset to drop any earlier scale.
            mMatrix.reset();
            // fillScale takes priority over scale for the position rect, but the tag still records
            // scale when it is set. A NaN or non-positive value falls through to the next branch.
            if (!Float.isNaN(fillScale) && fillScale > 0) {
                // Scales about the rect's center; for example, showRectF (0,0,100,50) with
                // fillScale 2 maps to (-50,-25,150,75).
                mMatrix.postScale(fillScale, fillScale, showRectF.centerX(), showRectF.centerY());
                mAnim.setTAG(new AnimationTagInfo(Float.isNaN(scale) ? fillScale : scale));
            } else if (!Float.isNaN(scale) && scale > 0) {
                mMatrix.postScale(scale, scale, showRectF.centerX(), showRectF.centerY());
                mAnim.setTAG(new AnimationTagInfo(scale));
            } else {
                mAnim.setTAG(new AnimationTagInfo(1f));
                mMatrix.postScale(1, 1, showRectF.centerX(), showRectF.centerY());
            }
            mMatrix.mapRect(rectF, showRectF);
            mAnim.setRectPosition(rectF);
            mAnim.setRotate(rotate);
            mAnim.setAlpha(opacity);
            // Uses fillScale when scale is NaN and fillScale is positive, and otherwise passes
            // scale through, NaN included.
            mAnim.setScale(Float.isNaN(scale) && fillScale > 0 ? fillScale : scale);
            mAnim.setAnimationInterpolation(AnimationObject.AnimationInterpolation.values()[type]);
            if (cropRect != null) {
                // The crop goes through getShowRect, which truncates its edges to ints.
                mAnim.setClipRect(cropRect.getShowRect());
            }
        }
        return mAnim;
    }

    @Override
    public boolean setData(AnimationObject data) {
        if (data != null) {
            // setData always replaces the position, but keeps the previous cropRect when the clip
            // is null or empty.
            showRectF = new SizeInfo();
            RectF rectF = data.getRectPosition();
            showRectF.setShowRectF(rectF);

            Rect clipRect = data.getClipRect();
            if (clipRect != null && !clipRect.isEmpty()) {
                cropRect = new SizeInfo();
                cropRect.setShowRectF(clipRect);
            }

            atTime = data.getAtTime();
            rotate = data.getRotate();
            opacity = data.getAlpha();
            scale = data.getScale();
            // With fillScale set to 1, a later getData maps the rect unscaled while the tag and
            // setScale carry the copied scale.
            fillScale = 1;
            AnimationObject.AnimationInterpolation animationInterpolation = data.getAnimationInterpolation();
            // A null interpolation keeps the previous type.
            if (animationInterpolation != null) {
                type = animationInterpolation.ordinal();
            }

            return true;
        }
        return false;
    }

    @Override
    public boolean moveFile(String assetDir, String sourceDir, String targetDir) {
        return true;
    }

    @Override
    public boolean readJson(JSONObject eObj) {
        if (eObj == null) {
            return false;
        }
        cropRect = new SizeInfo();
        if (!cropRect.readJson(eObj.optJSONObject(KEY_CROP_RECT))) {
            cropRect = null;
        }
        // showRectF is always created; when its key is missing, SizeInfo.readJson returns false
        // and leaves a 1x1 rect at the origin.
        showRectF = new SizeInfo();
        showRectF.readJson(eObj.optJSONObject(KEY_SHOW_RECT));

        type = eObj.optInt(KEY_TYPE);
        if (eObj.has(KEY_OPACITY)) {
            opacity = (float) eObj.optDouble(KEY_OPACITY);
        } else if (eObj.has("opacity")) {
            opacity = (float) eObj.optDouble("opacity");
        }

        // Missing fillScale or scale becomes NaN, which the NaN checks in getData route to the
        // next scaling branch.
        fillScale = (float) eObj.optDouble(KEY_FILL_SCALE);
        atTime = (float) eObj.optDouble(KEY_AT_TIME);
        rotate = -eObj.optInt(KEY_ROTATE);
        scale = (float) eObj.optDouble(KEY_SCALE);
        sharpness = (float) eObj.optDouble(KEY_FILTER_SHARPNESS);
        vignette = (float) eObj.optDouble(KEY_FILTER_VIGNETTE);
        saturation = (float) eObj.optDouble(KEY_FILTER_SATURATION);
        contrast = (float) eObj.optDouble(KEY_FILTER_CONTRAST);
        brightness = (float) eObj.optDouble(KEY_FILTER_BRIGHTNESS);
        temperature = (float) eObj.optDouble(KEY_FILTER_TEMPERATURE);
        tint = (float) eObj.optDouble(KEY_FILTER_TINT);
        highlight = (float) eObj.optDouble(KEY_FILTER_HIGHLIGHT);
        shadows = (float) eObj.optDouble(KEY_FILTER_SHADOW);
        graininess = (float) eObj.optDouble(KEY_FILTER_GRAININESS);
        lightSensation = (float) eObj.optDouble(KEY_FILTER_LIGHT_SENSATION);
        fade = (float) eObj.optDouble(KEY_FILTER_FADE);
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject eObj = new JSONObject();

        try {
            if (showRectF != null) {
                eObj.put(KEY_SHOW_RECT, showRectF.toJson());
            }
            if (cropRect != null) {
                eObj.put(KEY_CROP_RECT, cropRect.toJson());
            }
            eObj.put(KEY_TYPE, type);
            eObj.put(KEY_OPACITY, opacity);
            eObj.put(KEY_AT_TIME, atTime);
            eObj.put(KEY_ROTATE, -rotate);
            // Android's JSONObject rejects NaN, so media mode writes fixed defaults in place of
            // NaN values; otherwise only scale is written.
            if (mMedia) {
                eObj.put(KEY_FILL_SCALE, Float.isNaN(fillScale) ? 1.0 : fillScale);
                eObj.put(KEY_FILTER_VIGNETTE, Float.isNaN(vignette) ? 0.0 : vignette);
                eObj.put(KEY_FILTER_SHARPNESS, Float.isNaN(sharpness) ? 0.0 : sharpness);
                eObj.put(KEY_FILTER_SATURATION, Float.isNaN(saturation) ? 1.0 : saturation);
                eObj.put(KEY_FILTER_CONTRAST, Float.isNaN(contrast) ? 1.0 : contrast);
                eObj.put(KEY_FILTER_BRIGHTNESS, Float.isNaN(brightness) ? 0.0 : brightness);
                eObj.put(KEY_FILTER_TEMPERATURE, Float.isNaN(temperature) ? 0.0 : temperature);
                eObj.put(KEY_FILTER_TINT, Float.isNaN(tint) ? 0.0 : tint);
                eObj.put(KEY_FILTER_HIGHLIGHT, Float.isNaN(highlight) ? 0.0 : highlight);
                eObj.put(KEY_FILTER_SHADOW, Float.isNaN(shadows) ? 0.0 : shadows);
                eObj.put(KEY_FILTER_GRAININESS, Float.isNaN(graininess) ? 0.0 : graininess);
                eObj.put(KEY_FILTER_LIGHT_SENSATION, Float.isNaN(lightSensation) ? 0.0 : lightSensation);
                eObj.put(KEY_FILTER_FADE, Float.isNaN(fade) ? 0.0 : fade);
            } else {
                eObj.put(KEY_SCALE, scale);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eObj;
    }

    /**
     * Scratch matrix used only by getData to scale the position rect.
     */
    private final Matrix mMatrix = new Matrix();
    private boolean mMedia = false;

    public void setMedia(boolean b) {
        mMedia = b;
    }
}
