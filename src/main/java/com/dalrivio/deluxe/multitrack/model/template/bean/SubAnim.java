/*
 * Holds a caption's in and out animation settings as plain fields, converts them to and from JSON,
 * and turns them into a CaptionAnimation or reads them back from one. getData builds the
 * CaptionAnimation once and caches it. It uses the caption centre set by setCenterPointF to turn
 * stored move offsets into absolute points. setData goes the other way, subtracting that centre
 * from the animation's push points. Both directions map a type code n to
 * CaptionAnimationType.values()[n - 1], so the codes follow the enum's declaration order.
 */
package com.dalrivio.deluxe.multitrack.model.template.bean;

import android.graphics.PointF;

import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionAnimation.CaptionAnimationType;
import com.dalrivio.deluxe.multitrack.model.template.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SubAnim implements BaseInfo<CaptionAnimation> {
    /**
     * Codes 1 to 4 select an animation type by enum position. Any other value, including the 0
     * that readJson gives for a missing key, means no animation on that side. type is read and
     * written but not used when building the animation.
     */
    public int inType, type, outType;
    /**
     * These are offsets from the caption centre, not absolute points: getData adds mCenterPointF
     * to them and setData subtracts it.
     */
    public SizeInfo pushInPointF = new SizeInfo();
    public SizeInfo pushOutPointF = new SizeInfo();
    public float scaleIn, scaleOut;
    public float fadeInDuration, fadeOutDuration;
    public float inDuration, outDuration;
    public boolean isFade;
    /**
     * Caption centre in the same coordinates as the animation's push points; getData builds
     * nothing while it is null.
     */
    private PointF mCenterPointF;
    private static final String KEY_PUSH_IN = "pushInPointF";
    private static final String KEY_PUSH_OUT = "pushOutPointF";
    private static final String KEY_SCALE_IN = "scaleIn";
    private static final String KEY_SCALE_OUT = "scaleOut";
    private static final String KEY_FADE = "isFade";
    private static final String KEY_FADE_IN_DURATION = "fadeInDuration";
    private static final String KEY_FADE_OUT_DURATION = "fadeOutDuration";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TYPE_IN = "inType";
    private static final String KEY_TYPE_OUT = "outType";
    private static final String KEY_IN_DURATION = "inDuration";
    private static final String KEY_OUT_DURATION = "outDuration";
    /**
     * Built lazily by getData and kept. Nothing here clears it, so later field changes or setData
     * calls do not alter an animation already built.
     */
    private CaptionAnimation mAnimation;
    /**
     * Set by getData: 1 to 4 for a move by direction, then 5 to 7 for zoom, expand and fade on the
     * in side, and 6 to 8 on the out side. Each stays 0 until getData builds that side.
     */
    private int mInPosition;
    private int mOutPosition;

    public int getInPosition() {
        return mInPosition;
    }

    public int getOutPosition() {
        return mOutPosition;
    }

    @Override
    public boolean readJson(JSONObject object) {
        // Missing keys get the org.json defaults: NaN for the float fields, 0 for the type codes
        // and false for isFade.
        if (object == null)
            return false;
        pushInPointF.readJson(object.optJSONObject(KEY_PUSH_IN));
        pushOutPointF.readJson(object.optJSONObject(KEY_PUSH_OUT));
        scaleIn = (float) object.optDouble(KEY_SCALE_IN);
        scaleOut = (float) object.optDouble(KEY_SCALE_OUT);
        isFade = object.optBoolean(KEY_FADE);
        fadeInDuration = (float) object.optDouble(KEY_FADE_IN_DURATION);
        fadeOutDuration = (float) object.optDouble(KEY_FADE_OUT_DURATION);
        type = object.optInt(KEY_TYPE);
        inType = object.optInt(KEY_TYPE_IN);
        outType = object.optInt(KEY_TYPE_OUT);
        inDuration = (float) object.optDouble(KEY_IN_DURATION);
        outDuration = (float) object.optDouble(KEY_OUT_DURATION);
        return true;
    }

    public void setCenterPointF(PointF centerPointF) {
        mCenterPointF = centerPointF;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            // Each offset is switched with setHideWH before its own toJson call.
            pushInPointF.setHideWH();
            object.put(KEY_PUSH_IN, pushInPointF.toJson());
            pushOutPointF.setHideWH();
            object.put(KEY_PUSH_OUT, pushOutPointF.toJson());
            object.put(KEY_SCALE_IN, scaleIn);
            object.put(KEY_SCALE_OUT, scaleOut);
            object.put(KEY_FADE, isFade);
            object.put(KEY_FADE_IN_DURATION, fadeInDuration);
            object.put(KEY_FADE_OUT_DURATION, fadeOutDuration);
            object.put(KEY_TYPE, type);
            object.put(KEY_TYPE_IN, inType);
            object.put(KEY_TYPE_OUT, outType);
            object.put(KEY_IN_DURATION, inDuration);
            object.put(KEY_OUT_DURATION, outDuration);
        } catch (JSONException e) {
            // org.json rejects NaN and infinite numbers, so a float left NaN by readJson makes put
            // throw; the keys written before it are still returned.
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public CaptionAnimation getData(String maskImageDir) {
        // Builds only on the first call made after setCenterPointF; until then it returns null.
        // maskImageDir is not used.
        if (mAnimation == null && mCenterPointF != null) {
            mAnimation = new CaptionAnimation(CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            CaptionAnimationType[] captionAnimations = CaptionAnimationType.values();
            if (inType > 0 && inType <= 4) {
                // Example: inType 1 picks values()[0] and inType 4 picks values()[3].
                CaptionAnimationType captionAnimationType = captionAnimations[inType - 1];
                mAnimation.setAnimationTypeIn(captionAnimationType);
                if (captionAnimationType == CaptionAnimationType.MO_ANIMATION_TYPE_MOVE) {
                    final PointF pintF = pushInPointF.getPintF();
                    // The move-in point is the centre plus the offset. For example, centre (100,
                    // 200) and offset (-50, 0) give (50, 200) and, through the checks below,
                    // mInPosition 2.
                    mAnimation.setMoveIn(new PointF(mCenterPointF.x + pintF.x, mCenterPointF.y + pintF.y), inDuration);
                    // The tests compare against 0, so an offset of exactly 0 on x falls
                    // through to the y checks. If no test matches, mInPosition keeps its earlier
                    // value.
                    if (pintF.x > 0) {
                        mInPosition = 1;
                    } else if (pintF.x < 0) {
                        mInPosition = 2;
                    } else if (pintF.y > 0) {
                        mInPosition = 3;
                    } else if (pintF.y < 0) {
                        mInPosition = 4;
                    }
                } else if (captionAnimationType == CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM) {
                    mAnimation.setAnimationTypeIn(CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM);
                    mAnimation.setZoomIn(0.0F, inDuration);
                    mInPosition = 5;
                } else if (captionAnimationType == CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND) {
                    mAnimation.setAnimationTypeIn(CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND);
                    mAnimation.setExpandIn(inDuration, true);
                    mInPosition = 6;
                } else if (captionAnimationType == CaptionAnimationType.MO_ANIMATION_TYPE_FADE) {
                    mAnimation.setAnimationTypeIn(CaptionAnimationType.MO_ANIMATION_TYPE_FADE, 2.0F);
                    mAnimation.setFadeIn(fadeInDuration);
                    mInPosition = 7;
                }
            } else {
                // Any code outside 1 to 4 clears the in type.
                mAnimation.setAnimationTypeIn(null);
            }

            if (outType > 0 && outType <= 4) {
                CaptionAnimationType captionAnimationType = captionAnimations[outType - 1];
                mAnimation.setAnimationTypeOut(captionAnimationType);
                if (captionAnimationType == CaptionAnimationType.MO_ANIMATION_TYPE_MOVE) {
                    final PointF pintF = pushOutPointF.getPintF();
                    mAnimation.setMoveOut(new PointF(mCenterPointF.x + pintF.x, mCenterPointF.y + pintF.y), outDuration);
                    // Same order as the in side: x is tested first, so offset (30, -40) gives 1.
                    if (pintF.x > 0) {
                        mOutPosition = 1;
                    } else if (pintF.x < 0) {
                        mOutPosition = 2;
                    } else if (pintF.y > 0) {
                        mOutPosition = 3;
                    } else if (pintF.y < 0) {
                        mOutPosition = 4;
                    }
                } else if (captionAnimationType == CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM) {
                    mAnimation.setAnimationTypeOut(CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM);
                    mAnimation.setZoomOut(0.0F, outDuration);
                    mOutPosition = 6;
                } else if (captionAnimationType == CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND) {
                    mAnimation.setAnimationTypeOut(CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND);
                    mAnimation.setExpandOut(outDuration, true);
                    mOutPosition = 7;
                } else if (captionAnimationType == CaptionAnimationType.MO_ANIMATION_TYPE_FADE) {
                    mAnimation.setAnimationTypeOut(CaptionAnimationType.MO_ANIMATION_TYPE_FADE, 2.0F);
                    mAnimation.setFadeOut(fadeOutDuration);
                    mOutPosition = 8;
                }
            } else {
                mAnimation.setAnimationTypeOut(null);
            }
        }
        return mAnimation;
    }

    @Override
    public boolean setData(CaptionAnimation captionAnimation) {
        // Returns false only for a null animation. Each side is read only when its type is
        // non-null, and fields that no branch writes keep their earlier values.
        if (captionAnimation != null) {
            CaptionAnimationType animationType = captionAnimation.getAnimationType();
            if (animationType != null) {
                // ordinal() + 1 inverts the values()[n - 1] lookup in getData, so a type survives
                // a round trip.
                inType = animationType.ordinal() + 1;
                if (inType == 1) {
                    PointF pushStartPointF = captionAnimation.getPushStartPointF();
                    // mCenterPointF is dereferenced here, so setCenterPointF must be called before
                    // reading a type-1 animation. The stored offset is the start point minus the
                    // centre.
                    pushInPointF.setPintF(new PointF(pushStartPointF.x - mCenterPointF.x, pushStartPointF.y - mCenterPointF.y));
                } else if (inType == 2) {
                    scaleIn = captionAnimation.getFadeIn();
                } else if (inType == 3) {
                    inDuration = captionAnimation.getInDuration();
                } else if (inType == 4) {
                    isFade = true;
                    fadeInDuration = captionAnimation.getFadeIn();
                }
                // The in duration is taken for every in type, after the type-specific fields.
                inDuration = captionAnimation.getInDuration();
            }
            animationType = captionAnimation.getAnimationTypeOut();
            if (animationType != null) {
                outType = animationType.ordinal() + 1;
                if (outType == 1) {
                    PointF pointF = captionAnimation.getPushEndPointF();
                    // A null end point leaves the earlier out offset in place.
                    if (pointF != null) {
                        pushOutPointF.setPintF(new PointF(pointF.x - mCenterPointF.x, pointF.y - mCenterPointF.y));
                    }
                } else if (outType == 2) {
                    scaleOut = captionAnimation.getFadeIn();
                } else if (outType == 3) {
                    outDuration = captionAnimation.getOutDuration();
                } else if (outType == 4) {
                    fadeOutDuration = captionAnimation.getFadeOut();
                    isFade = true;
                }

                outDuration = captionAnimation.getOutDuration();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean moveFile(String maskDir, String dirFont, String savePath) {
        return true;
    }
}
