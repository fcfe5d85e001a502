package com.dalrivio.deluxe.multitrack.handler.edit;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.listener.VideoKeyframeHandlerListener;
import com.dalrivio.deluxe.multitrack.model.AnimationTagInfo;
import com.dalrivio.deluxe.multitrack.model.AreaInfo;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.IAnim;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragMediaView;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragView;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @desc 关键帧
 */
public class EditKeyframeHandler implements VideoKeyframeHandlerListener {
    /**
     * Tolerance for treating an existing keyframe as the one under the playhead. A keyframe counts
     * as selected when its time, passed through Utils.s2ms and shifted by the item's start, lies
     * less than this from getCurrentPosition(). For example, a caption starting at 4000 with a
     * keyframe at 2.0 and the playhead at 6050 gives a gap of 50, so that keyframe is replaced or
     * removed rather than a new one being added. addKeyframeMusic uses the same bound for
     * mix-factor points.
     */
    public static final int MIN_DIFFERENCE = 100;
    // 文字动画显示时间， 单位毫秒
    public static final int CAPTION_SHOWLINE = Utils.s2ms(2f);
    /**
     * Source of the playhead position, of the container whose size turns normalized rectangles
     * into pixels, and of the editor video used for PIP updates; it is set once in the constructor
     * and read by every keyframe and progress method.
     */
    private final VideoHandlerListener mVideoHandlerListener;
    /**
     * Scratch size reused across calls. animText and the progress methods overwrite it with the
     * container's width and height before converting between normalized and pixel rectangles;
     * createRect(RectF, PointF), the MOVE fallback in createSeoByAnimParam and the snap paths of
     * the progress methods read whatever value was stored last.
     */
    private final BaseVirtual.Size mOutputSize = new BaseVirtual.Size(0, 0);
    /**
     * Normalized show rectangle captured by the public entry points just before a keyframe is
     * built. The private keyframe builders copy it into each new AnimationObject. addKeyframeText
     * copies the caption's own rectangle into it as well.
     */
    private RectF mRectF = new RectF();
    /**
     * Rotation captured by each public entry point together with mRectF. Media and PIP store
     * showAngle % 360, plain captions the rotate angle, and stickers, extended and template
     * captions the negated angle. Caption and sticker builders then store -mAngle, while media and
     * PIP builders store it as is; so for a sticker at 30 degrees mAngle is -30 and the keyframe
     * gets 30.
     */
    private int mAngle = 0;

    public EditKeyframeHandler(VideoHandlerListener videoHandlerListener) {
        mVideoHandlerListener = videoHandlerListener;
    }

    /**
     * 创建动画
     */
    private void animText(WordInfo wordInfo) {
        // Turns a plain caption's preset in/out IDs into a timed list of IAnim segments: an
        // optional entry animation from the caption start, a static middle, and an optional exit
        // animation ending at the caption end. A caption without a CaptionAnimation is left
        // untouched. The resulting list replaces the word's animation list, and the caption
        // object's keyframe list is emptied first.
        if (wordInfo == null || wordInfo.getCaptionAnimation() == null) {
            return;
        }
        // Emptying the keyframe list keeps a preset animation and manual keyframes from both
        // driving the caption; setWordProgress falls back to these IAnim segments only when the
        // keyframe list has at most one entry.
        wordInfo.getCaptionObject().setAnimList(new ArrayList<>());
        // A copy is taken so that scaling it to pixels below does not alter the caption's own
        // normalized rectangle.
        final RectF showRect = new RectF(wordInfo.getCaptionObject().getShowRectF());
        // getAnimation receives the rectangle while it is still normalized, so any move points it
        // builds are derived from 0..1 coordinates.
        CaptionAnimation captionAnimation = getAnimation(showRect, wordInfo.getInID(), wordInfo.getOutID());
        int durationMs = Utils.s2ms(wordInfo.getDuration());
        int angle = (int) wordInfo.getRotateAngle();
        List<IAnim> animators = new ArrayList<>();
        int inDuration, outDuration;
        // Fade animations keep their lengths in the fade-in and fade-out fields and every other
        // type keeps them in the in and out durations, so where the two lengths are read from
        // depends on the type set at construction.
        if (captionAnimation.getAnimationType() == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE) {
            inDuration = Utils.s2ms(captionAnimation.getFadeIn());
            outDuration = Utils.s2ms(captionAnimation.getFadeOut());
        } else {
            inDuration = Utils.s2ms(captionAnimation.getInDuration());
            outDuration = Utils.s2ms(captionAnimation.getOutDuration());
        }
        int totalDuration = inDuration + outDuration + CAPTION_SHOWLINE;
        if (totalDuration >= durationMs) {
            inDuration = inDuration * durationMs / totalDuration;
            outDuration = outDuration * durationMs / totalDuration;
        }
        // The caption's disf value becomes the scale of every segment; zoom segments then animate
        // between 0 and this scale.
        float newScale = wordInfo.getDisf();
        int currentTime = wordInfo.getStart();
        // The container size is stored before any segment is built because createRect and the MOVE
        // fallback scale normalized points by mOutputSize.
        mOutputSize.set(mVideoHandlerListener.getContainer().getWidth(), mVideoHandlerListener.getContainer().getHeight());
        // From here on, showRect is in container pixels, the space in which all segment rectangles
        // are expressed.
        showRect.set(showRect.left * mOutputSize.width,
                showRect.top * mOutputSize.height,
                showRect.right * mOutputSize.width,
                showRect.bottom * mOutputSize.height);
        // The entry segment is built only when it has a positive length and an entry type is set.
        // currentTime then moves to its end, so the static middle starts exactly where the entry
        // finishes.
        if (inDuration > 0 && captionAnimation.getAnimationType() != null) {
            animators.add(createSeoByAnimParam(angle, newScale, captionAnimation, captionAnimation.getAnimationType(), true, showRect, currentTime, currentTime + inDuration));
            currentTime += inDuration;
        }

        IAnim normalAnim = createBaseSEO(angle);
        normalAnim.setScale(newScale, newScale);
        // With an exit type, the middle stops where the exit begins; without one, it runs to the
        // caption end. An exit type whose scaled length is 0 also ends the middle at the caption
        // end, since end - 0 equals end.
        if (captionAnimation.getAnimationTypeOut() != null) {
            normalAnim.setTimelineRange(currentTime, wordInfo.getEnd() - outDuration);
        } else {
            normalAnim.setTimelineRange(currentTime, wordInfo.getEnd());
        }
        normalAnim.setShowRectangle(showRect, showRect);
        animators.add(normalAnim);

        // The exit segment is anchored at the caption end, so it spans end - outDuration to end
        // regardless of where the entry and the middle finished.
        if (outDuration > 0 && captionAnimation.getAnimationTypeOut() != null) {
            int endTime = wordInfo.getEnd();
            animators.add(createSeoByAnimParam(angle, newScale, captionAnimation, captionAnimation.getAnimationTypeOut(), false, showRect, endTime - outDuration, endTime));
        }
        // The animation and IDs are stored back so that later calls, and the check on
        // getCaptionAnimation in addKeyframeText, see the preset.
        wordInfo.setAnimType(captionAnimation, wordInfo.getInID(), wordInfo.getOutID());
        wordInfo.setAnimList(animators);
    }

    /**
     * Base segment with the same start and end angle, so no segment built here rotates over time.
     */
    private IAnim createBaseSEO(int angle) {
        IAnim push = new IAnim();
        push.setShowAngle(angle, angle);
        return push;
    }

    /**
     * Moves showRect so its centre sits on a normalized point scaled by mOutputSize, keeping width
     * and height. Example: output 1000 x 500, point (0.5, 0.2) and a 200 x 100 rectangle give
     * (400, 50, 600, 150). A null point returns an unmoved copy.
     */
    private RectF createRect(RectF showRect, PointF pointF) {
        if (pointF != null) {
            float width = showRect.width();
            float height = showRect.height();
            // The point is normalized while showRect is in pixels, so only the centre is scaled by
            // the output size.
            float centerX = mOutputSize.width * pointF.x;
            float centerY = mOutputSize.height * pointF.y;
            float left = centerX - width / 2;
            float top = centerY - height / 2;
            float right = centerX + width / 2;
            float bottom = centerY + height / 2;
            return new RectF(left, top, right, bottom);
        }
        return new RectF(showRect);
    }

    /**
     * 创建每个动画的移动/缩放
     */
    private IAnim createSeoByAnimParam(int angle, float newScale, CaptionAnimation captionAnimation, CaptionAnimation.CaptionAnimationType captionAnimationType, boolean in, RectF showRect, int startTime, int endTime) {
        // Builds one entry or exit segment over startTime..endTime for the given type. The in flag
        // sets the direction: entry segments go from the altered rectangle or scale to the resting
        // one, and exit segments go the other way. Only zoom and move change geometry here;
        // expand, fade and unknown types keep the rectangle fixed.
        IAnim seoCaptionAnimation = createBaseSEO(angle);
        seoCaptionAnimation.setTimelineRange(startTime, endTime);
        seoCaptionAnimation.setScale(newScale, newScale);
        // Zoom: the rectangle is scaled about its centre by the zoom factor through
        // createRect(RectF, float), and the scale goes from 0 to newScale on entry and from
        // newScale to 0 on exit.
        if (captionAnimationType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM) {
            if (in) {
                float disf = captionAnimation.getZoomIn();
                seoCaptionAnimation.setShowRectangle(createRect(showRect, disf), showRect);
                seoCaptionAnimation.setScale(0, newScale);
            } else {
                // Exit zoom reads the separate zoom-out factor and reverses the order of the
                // rectangles and scales.
                float disf = captionAnimation.getZoomOut();
                seoCaptionAnimation.setScale(newScale, 0);
                seoCaptionAnimation.setShowRectangle(showRect, createRect(showRect, disf));
            }
        } else if (captionAnimationType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE) {
            // Move: the rectangle slides between a copy centred on a point and its resting place.
            // With no push point, the fallback is the rectangle's own centre in normalized form,
            // which yields no movement.
            if (in) {
                PointF pointF = captionAnimation.getPushStartPointF();
                // Dividing the pixel centre by mOutputSize gives the normalized form createRect
                // expects; for example, centre (500, 250) in a 1000 x 500 output gives (0.5, 0.5).
                if (pointF == null) {
                    pointF = new PointF(showRect.centerX() / mOutputSize.width, showRect.centerY() / mOutputSize.height);
                }
                seoCaptionAnimation.setShowRectangle(createRect(showRect, pointF), showRect);
            } else {
                // Exit move uses the end push point and reverses the pair, so the caption leaves
                // its resting rectangle toward that point.
                PointF pointF = captionAnimation.getPushEndPointF();
                if (pointF == null) {
                    pointF = new PointF(showRect.centerX() / mOutputSize.width, showRect.centerY() / mOutputSize.height);
                }
                seoCaptionAnimation.setShowRectangle(showRect, createRect(showRect, pointF));
            }
        } else if (captionAnimationType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND) {
            // Expand, fade and any other type carry no geometry change in this segment; the start
            // and end rectangles are identical.
            seoCaptionAnimation.setShowRectangle(showRect, showRect);
        } else if (captionAnimationType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE) {
            seoCaptionAnimation.setShowRectangle(showRect, showRect);
        } else {
            seoCaptionAnimation.setShowRectangle(showRect, showRect);
        }
        return seoCaptionAnimation;
    }

    /**
     * Re-clamps a media clip's keyframes to its current duration. It reads only the first
     * animation group and does nothing when there is no group or that group has no list.
     */
    public static void freshMedia(MediaObject mediaObject) {
        if (mediaObject == null) {
            return;
        }
        List<AnimationGroup> animationGroups = mediaObject.getAnimGroupList();
        List<AnimationObject> animationObjects = null;
        if (animationGroups != null && animationGroups.size() > 0) {
            animationObjects = animationGroups.get(0).getAnimationObjectList();
        }
        if (animationObjects == null) {
            return;
        }

        // getAnimList rebuilds the sentinel entries at 0 and at the duration, and an empty result
        // leaves the clip with no keyframe animation.
        mediaObject.setAnimationList_2(getAnimList(animationObjects, mediaObject.getDuration()));
    }

    /**
     * 刷新音乐关键帧
     *
     * @param soundInfo 音效信息
     */
    public static void freshSound(SoundInfo soundInfo) {
        // Trims sound mix-factor points to the sound's duration. The first and last stored points
        // are treated as sentinels and dropped, and inner points are kept up to the first one at
        // or past the duration. The first and last kept points are then duplicated at each end
        // with their own times. Example: points at 0, 1.0, 2.5, 4.0 and 5.0 with duration 3 keep
        // 1.0 and 2.5 and become 1.0, 1.0, 2.5, 2.5. With fewer than three points the result is
        // empty.
        if (soundInfo == null) {
            return;
        }
        List<Music.MixFactorPoint> points = soundInfo.getMixFactorPoints();
        if (points == null) {
            return;
        }
        List<Music.MixFactorPoint> list = new ArrayList<>();
        // The loop stops at the first point past the duration, so the list must already be sorted
        // by time; addKeyframeMusic sorts it after each change.
        for (int i = 1; i < points.size() - 1; i++) {
            Music.MixFactorPoint point = points.get(i);
            if (point.time >= soundInfo.getDuration()) {
                break;
            }
            list.add(point);
        }
        if (list.size() > 0) {
            Music.MixFactorPoint startPoint = list.get(0);
            Music.MixFactorPoint copy1 = new Music.MixFactorPoint(startPoint.time, startPoint.factor);

            Music.MixFactorPoint endPoint = list.get(list.size() - 1);
            Music.MixFactorPoint copy2 = new Music.MixFactorPoint(endPoint.time, endPoint.factor);

            // 添加起点终点项
            list.add(0, copy1);
            list.add(copy2);
        }
        // The new list replaces the old one even when empty, so a sound whose inner points all lie
        // past its duration loses its mix curve.
        soundInfo.setMixFactorPoints(list);
    }

    /**
     * 刷新贴纸关键帧
     */
    public static void freshSticker(StickerInfo stickerInfo) {
        // Re-clamps every sticker item's keyframes to the StickerInfo duration; items without
        // keyframes are left as they are.
        if (stickerInfo == null) {
            return;
        }
        for (CaptionLiteObject sticker : stickerInfo.getList()) {
            List<AnimationObject> objects = sticker.getAnimationList();
            if (objects != null && objects.size() > 0) {
                // The info duration is converted with Utils.ms2s before being compared with
                // AnimationObject.getAtTime values, as addKeyframeSticker also does.
                float duration = Utils.ms2s(stickerInfo.getDuration());
                sticker.setAnimationList_2(getAnimList(objects, duration));
            }
        }
    }

    /**
     * 刷新普通字幕关键帧
     *
     * @param wordInfo 字幕信息
     */
    public static void freshText(WordInfo wordInfo) {
        // Re-clamps a plain caption's keyframes to its duration. Unlike the extended and template
        // versions, wordInfo.getDuration() is passed without conversion, matching how keyframeText
        // compares keyframe times with it.
        if (wordInfo == null) {
            return;
        }
        List<AnimationObject> list = wordInfo.getCaptionObject().getAnimationObjectList();
        if (list == null) {
            return;
        }
        // setAnimList on the caption object is the same store that keyframeText writes to.
        wordInfo.getCaptionObject().setAnimList(getAnimList(list, wordInfo.getDuration()));
    }

    /**
     * 刷新扩展字幕关键帧
     */
    public static void freshTextExt(WordInfoExt wordInfoExt) {
        // Re-clamps an extended caption's keyframes; the duration passes through Utils.ms2s, as in
        // addKeyframeWordExt.
        if (wordInfoExt == null) {
            return;
        }
        List<AnimationObject> list = wordInfoExt.getCaption().getKeyFrameAnimateList();
        if (list == null) {
            return;
        }
        wordInfoExt.getCaption().setKeyAnimate(getAnimList(list, Utils.ms2s(wordInfoExt.getDuration())));
    }

    /**
     * Template counterpart of freshTextExt, with the same conversion of the duration and the same
     * store through setKeyAnimate.
     */
    public static void freshTextTemplate(WordTemplateInfo wordTemplateInfo) {
        if (wordTemplateInfo == null) {
            return;
        }
        List<AnimationObject> list = wordTemplateInfo.getCaption().getKeyFrameAnimateList();
        if (list == null) {
            return;
        }
        wordTemplateInfo.getCaption().setKeyAnimate(getAnimList(list, Utils.ms2s(wordTemplateInfo.getDuration())));
    }

    /**
     * Shared trimming for animation keyframes. Entries 0 and size-1 are treated as sentinels and
     * skipped, and inner entries are kept until one is at or past the duration. Copies of the
     * first and last kept entries are then placed at 0 and at the duration. Example: times 0, 1,
     * 3, 6, 8 with duration 5 give 0, 1, 3, 5. Kept inner entries are the same objects as in the
     * input, while the two sentinels are new copies; inputs with fewer than three entries yield an
     * empty list.
     */
    private static List<AnimationObject> getAnimList(List<AnimationObject> objects, float duration) {
        List<AnimationObject> list = new ArrayList<>();
        for (int i = 1; i < objects.size() - 1; i++) {
            AnimationObject animationObject = objects.get(i);
            // Breaking at the first late entry assumes ascending times, which the builders ensure
            // by sorting.
            if (animationObject.getAtTime() >= duration) {
                break;
            }
            list.add(animationObject);
        }
        // Copying before setAtTime keeps the inner keyframe's own time intact while the sentinel
        // takes 0 or the duration.
        if (list.size() > 0) {
            AnimationObject start = list.get(0).copy();
            start.setAtTime(0);
            AnimationObject end = list.get(list.size() - 1).copy();
            end.setAtTime(duration);
            list.add(0, start);
            list.add(end);
        }
        return list;
    }

    /**
     * 获取动画类型
     */
    private CaptionAnimation getAnimation(RectF showRect, int inID, int outID) {
        // Maps a plain caption's preset IDs to a CaptionAnimation. 0 means no animation on that
        // side, 1 to 4 are moves using points outside the rectangle, 5 is zoom, 6 is expand and 7
        // is fade, each with a length of 2. IDs outside 0 to 7 leave that side as the constructor
        // set it. Move points are computed from the rectangle passed in.
        CaptionAnimation captionAnimation = new CaptionAnimation(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
        // An entry type of null makes animText skip the entry segment.
        if (inID == 0) {
            captionAnimation.setAnimationTypeIn(null);
        } else if (inID == 1) {
            captionAnimation.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            // ID 1 puts the start point at half the rectangle's width plus one along x, at the
            // rectangle's vertical centre; ID 2 uses minus half the width, so the two start points
            // lie on opposite sides. IDs 3 and 4 do the same vertically.
            PointF pointF = new PointF(showRect.width() / 2 + 1, showRect.centerY());
            captionAnimation.setMoveIn(pointF, 2f);
        } else if (inID == 2) {
            captionAnimation.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            PointF pointF = new PointF(-showRect.width() / 2, showRect.centerY());
            captionAnimation.setMoveIn(pointF, 2f);//InFly
        } else if (inID == 3) {
            captionAnimation.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            PointF pointF = new PointF(showRect.centerX(), showRect.height() / 2 + 1);
            captionAnimation.setMoveIn(pointF, 2f);//InFly
        } else if (inID == 4) {
            captionAnimation.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            PointF pointF = new PointF(showRect.centerX(), -showRect.height() / 2);
            captionAnimation.setMoveIn(pointF, 2f);//InFly
        } else if (inID == 5) {
            captionAnimation.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM);
            captionAnimation.setZoomIn(0f, 2f);//InZoomOut
        } else if (inID == 6) {
            captionAnimation.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND);
            captionAnimation.setExpandIn(2f, false);//InExpand
        } else if (inID == 7) {
            captionAnimation.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE);
            captionAnimation.setFadeIn(2f);
        }

        // Exit IDs mirror the entry table: exit 1 uses the point of entry 2 and exit 2 that of
        // entry 1, and exits 3 and 4 likewise swap the vertical points.
        if (outID == 0) {
            captionAnimation.setAnimationTypeOut(null);
        } else if (outID == 1) {
            captionAnimation.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            PointF pointF = new PointF(-showRect.width() / 2, showRect.centerY());
            captionAnimation.setMoveOut(pointF, 2f);//OutFly
        } else if (outID == 2) {
            captionAnimation.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            PointF pointF = new PointF(showRect.width() / 2 + 1, showRect.centerY());
            captionAnimation.setMoveOut(pointF, 2f);//OutFly
        } else if (outID == 3) {
            captionAnimation.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            PointF pointF = new PointF(showRect.centerX(), -showRect.height() / 2);
            captionAnimation.setMoveOut(pointF, 2f);//OutFly
        } else if (outID == 4) {
            captionAnimation.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            PointF pointF = new PointF(showRect.centerX(), showRect.height() / 2 + 1);
            captionAnimation.setMoveOut(pointF, 2f);//OutFly
        } else if (outID == 5) {
            // Zoom entry and exit pass 0 as the first argument of setZoomIn and setZoomOut;
            // createSeoByAnimParam scales the rectangle by whatever getZoomIn or getZoomOut then
            // returns.
            captionAnimation.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM);
            captionAnimation.setZoomOut(0f, 2f);//OutZoomOut
        } else if (outID == 6) {
            captionAnimation.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND);
            captionAnimation.setExpandOut(2f, true);//OutExpand
        } else if (outID == 7) {
            captionAnimation.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE);
            captionAnimation.setFadeOut(2f);
        }
        return captionAnimation;
    }

    /**
     * 为媒体添加关键帧
     *
     * @param mediaObject 当前媒体
     * @param keyFrame    关键帧
     * @param timeLine    当前媒体的时间范围
     * @param isAdd       是否添加
     */
    private void keyframeMedia(MediaObject mediaObject, MaskObject.KeyFrame keyFrame, int[] timeLine, boolean isAdd) {
        // Core keyframe edit for a main-track clip. It looks for an inner keyframe within
        // MIN_DIFFERENCE of the playhead, with time measured from timeLine[0]. It replaces that
        // keyframe when adding and removes it otherwise; if none is found, it appends a new
        // keyframe recording mRectF, mAngle, the mask keyframe and the alpha. The list is then
        // padded, sorted, given fresh start and end sentinels and its rotations unwrapped, and the
        // mask's frame list is rebuilt from the inner keyframes. Callers must set mRectF and
        // mAngle first, as addKeyFrameMedia does.
        List<AnimationObject> animationObjects = null;
        List<AnimationGroup> animationGroups = mediaObject.getAnimGroupList();
        if (animationGroups != null && animationGroups.size() > 0) {
            animationObjects = animationGroups.get(0).getAnimationObjectList();
        }
        // Adding to a clip with no keyframes creates none: only the passed mask keyframe, if
        // present, is applied to the MaskObject as a static mask. A keyframe whose time is -1
        // applies feather, edge, points and invert; any other time also applies angle, centre,
        // size and corner radius.
        if ((animationObjects == null || animationObjects.size() <= 0) && isAdd) {
            if (keyFrame != null) {
                MaskObject maskObject = mediaObject.getMaskObject();
                if (maskObject != null) {
                    maskObject.setFeather(keyFrame.getFeather())
                            .setEdgeSize(keyFrame.getEdgeSize())
                            .setEdgeColor(keyFrame.getEdgeColor())
                            .setPointFList(keyFrame.getPointFList())
                            .setInvert(keyFrame.isInvert());
                    if (keyFrame.getAtTime() != -1) {
                        maskObject.setFeather(keyFrame.getFeather())
                                .setEdgeSize(keyFrame.getEdgeSize())
                                .setEdgeColor(keyFrame.getEdgeColor())
                                .setPointFList(keyFrame.getPointFList())
                                .setInvert(keyFrame.isInvert())
                                .setAngle(keyFrame.getAngle())
                                .setCenter(keyFrame.getCenter())
                                .setSize(keyFrame.getSize())
                                .setCornerRadius(keyFrame.getCornerRadius());
                    }
                    mediaObject.setMaskObject(maskObject);
                }
            }

            return;
        }
        AnimationObject selectedObj = null;
        int selectIndex = -1;
        if (animationObjects == null) {
            animationObjects = new ArrayList<>();
        }
        // On a clip that already has keyframes, a mask keyframe with time -1 is a global mask
        // change. Its invert and feather are written into each stored mask keyframe, and that list
        // becomes the mask's frame list, without touching the animation keyframes. The stored
        // KeyFrame objects are changed in place.
        if (animationObjects.size() > 1 && keyFrame != null && keyFrame.getAtTime() == -1) {
            List<MaskObject.KeyFrame> keyFrames = new ArrayList<>();
            for (AnimationObject animationObject : animationObjects) {
                MaskObject.KeyFrame key = animationObject.getKeyFrame();
                if (key == null) {
                    continue;
                }
                key.setInvert(keyFrame.isInvert()).setFeather(keyFrame.getFeather());
                keyFrames.add(key);
            }
            MaskObject maskObject = mediaObject.getMaskObject();
            if (maskObject != null) {
                maskObject.setFrameList(keyFrames);
                mediaObject.setMaskObject(maskObject);
            }
            return;
        }

        // Indices 0 and size-1 are skipped, so the start and end sentinels are never selected,
        // replaced or removed.
        for (int i = 1; i < animationObjects.size() - 1; i++) {
            AnimationObject animationObject = animationObjects.get(i);
            float atTime = animationObject.getAtTime();
            // The keyframe time is converted and shifted by the clip's start on the timeline
            // before being compared with the playhead. Example: timeLine[0] 4000, a keyframe at
            // 2.0 and the playhead at 6050 give |6050 - 2000 - 4000| = 50, below MIN_DIFFERENCE.
            if (Math.abs(mVideoHandlerListener.getCurrentPosition() - Utils.s2ms(atTime) - timeLine[0]) < MIN_DIFFERENCE) {
                selectedObj = animationObject;
                selectIndex = i;
                break;
            }
        }
        // A selected keyframe keeps its own time, so replacing it does not shift it toward the
        // playhead.
        float currentTime;
        if (selectedObj == null) {
            currentTime = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - timeLine[0]);
        } else {
            currentTime = selectedObj.getAtTime();
        }
        // Times are kept strictly inside the clip by 0.01, so a new keyframe never lands on the
        // sentinel times 0 or the duration. Example: a playhead 0.2 past the end of a 5.0 clip
        // gives 5.2, which is clamped to 4.99.
        if (currentTime <= 0) {
            currentTime = 0.01f;
        } else if (currentTime >= mediaObject.getDuration()) {
            currentTime = mediaObject.getDuration() - 0.01f;
        }
        // The new keyframe records the rectangle and angle captured by the entry point, that is,
        // the clip's on-screen pose at the moment of the call.
        AnimationObject currentObj = new AnimationObject(currentTime);
        currentObj.setRectPosition(mRectF);
        currentObj.setRotate(mAngle);
        currentObj.setKeyFrame(keyFrame);
        currentObj.setAlpha(mediaObject.getAlpha());
        // Reaching here with an empty list requires isAdd to be false, since the empty-and-adding
        // case returned earlier; this is how the first keyframe of a clip is created.
        if (selectedObj == null) {
            if (animationObjects.size() > 0 || !isAdd) {
                animationObjects.add(currentObj);
            }
        } else if (isAdd) {
            // When a keyframe is replaced with no new mask keyframe, or with a time -1 one, the
            // old mask keyframe is carried over so the mask path at that time is kept.
            if (keyFrame == null || keyFrame.getAtTime() == -1) {
                currentObj.setKeyFrame(selectedObj.getKeyFrame());
            }
            animationObjects.set(selectIndex, currentObj);
        } else {
            // A selected keyframe is inner and clamped, so this guard only stops removal of a
            // keyframe sitting at or beyond the clip's edges.
            if (selectedObj.getAtTime() <= 0 || selectedObj.getAtTime() >= mediaObject.getDuration()) {
                return;
            }
            animationObjects.remove(selectIndex);
        }
        // A single entry means the first keyframe was just added. Start and end sentinels with the
        // same pose are added, so the list has three entries and the clip holds that pose
        // throughout.
        if (animationObjects.size() == 1) {
            AnimationObject start = new AnimationObject(0f);
            start.setRectPosition(mRectF);
            start.setRotate(mAngle);
            start.setAlpha(mediaObject.getAlpha());
            // The end sentinel's time is the clip's span on the timeline, timeLine[1] -
            // timeLine[0], converted with Utils.ms2s.
            AnimationObject end = new AnimationObject(Utils.ms2s(timeLine[1] - timeLine[0]));
            end.setRectPosition(mRectF);
            end.setRotate(mAngle);
            end.setAlpha(mediaObject.getAlpha());
            animationObjects.add(start);
            animationObjects.add(end);
        }
        // Sorting by time restores order after an append. Two or fewer entries mean only sentinels
        // remain; for example, removing 2.0 from 0, 2.0, 5.0 leaves 0, 5.0, and the list is
        // cleared so the clip has no keyframe animation.
        if (animationObjects.size() > 2) {
            Collections.sort(animationObjects, (o1, o2) -> Float.compare(o1.getAtTime(), o2.getAtTime()));
        } else {
            animationObjects.clear();
        }
        // Sentinels are refreshed to copy the pose of their nearest inner keyframe, so the clip
        // holds the first pose before it and the last pose after it. With no selection, time is
        // -1, so the start sentinel is kept and only the end sentinel is rebuilt; replacing or
        // removing a keyframe at a positive time rebuilds both.
        if (animationObjects.size() >= 3) {
            AnimationObject start = null;
            float time;
            if (selectedObj != null) {
                time = selectedObj.getAtTime();
            } else
                time = -1;
            // After sorting, index 1 is the earliest inner keyframe and index size-2 the latest.
            if (time > 0) {
                start = new AnimationObject(0f);
                start.setRectPosition(animationObjects.get(1).getRectPosition());
                start.setRotate(animationObjects.get(1).getRotate());
                start.setAlpha(mediaObject.getAlpha());
            }
            AnimationObject end = null;
            if (time < mediaObject.getDuration()) {
                end = new AnimationObject(Utils.ms2s(timeLine[1] - timeLine[0]));
                end.setRectPosition(animationObjects.get(animationObjects.size() - 2).getRectPosition());
                end.setRotate(animationObjects.get(animationObjects.size() - 2).getRotate());
                end.setAlpha(mediaObject.getAlpha());
            }

            if (start != null) {
                animationObjects.set(0, start);
            }
            if (end != null) {
                animationObjects.set(animationObjects.size() - 1, end);
            }
        }
        // 调整关键帧旋转角度 让关键帧旋转更平滑
        for (int i = 0, angleP = 0, angle; i < animationObjects.size(); i++, angleP = angle) {
            // Rotation is unwrapped along the list. Each angle is compared with the previous
            // adjusted one, starting from 0, and shifted by 360 when the jump exceeds 180, so
            // interpolation turns the short way. Example: 10 followed by 350 is a jump of 340, so
            // 350 becomes -10; a first entry of 270 becomes -90.
            angle = animationObjects.get(i).getRotate();
            if ((angle - angleP) > 180) {
                angle = angle - 360;
                animationObjects.get(i).setRotate(angle);
            } else if ((angle - angleP) < -180) {
                angle = angle + 360;
                animationObjects.get(i).setRotate(angle);
            }

        }
        // Mask frames follow the animation keyframes. The inner keyframes' mask keyframes are
        // collected, with the passed keyframe's invert and feather applied when one was given, and
        // padded with copies at 0 and at the clip span. If no inner keyframe carries a mask
        // keyframe, the mask's frame list is left unchanged.
        if (animationObjects.size() > 2) {
            MaskObject maskObject = mediaObject.getMaskObject();
            if (maskObject != null) {
                List<MaskObject.KeyFrame> keyFrames = new ArrayList<>();
                for (int i = 1; i < animationObjects.size() - 1; i++) {
                    MaskObject.KeyFrame key = animationObjects.get(i).getKeyFrame();
                    if (key == null) {
                        continue;
                    }
                    // Invert and feather are shared by all mask frames, so the values from the
                    // passed keyframe are copied into each one.
                    if (keyFrame != null)
                        key.setInvert(keyFrame.isInvert()).setFeather(keyFrame.getFeather());
                    keyFrames.add(key);
                }

                if (keyFrames.size() != 0) {
                    MaskObject.KeyFrame start = keyFrames.get(0).copy();
                    start.setAtTime(0f);
                    keyFrames.add(0, start);

                    MaskObject.KeyFrame end = keyFrames.get(keyFrames.size() - 1).copy();
                    end.setAtTime(Utils.ms2s(timeLine[1] - timeLine[0]));
                    keyFrames.add(end);
                    maskObject.setFrameList(keyFrames);
                }
                mediaObject.setMaskObject(maskObject);
            }
        } else {
            // Once the animation list is cleared, the mask loses its per-keyframe frames as well
            // and keeps only its static settings.
            MaskObject maskObject = mediaObject.getMaskObject();
            if (maskObject != null) {
                maskObject.setFrameList(null);
                mediaObject.setMaskObject(maskObject);
            }
        }
        // The list is stored even when empty, which removes keyframe animation from the clip.
        mediaObject.setAnimationList_2(animationObjects);
    }

    /**
     * 为画中画添加关键帧
     *
     * @param collageInfo 画中画信息
     * @param keyFrame    关键帧
     * @param isAdd       是否添加
     */
    private void keyframePIP(CollageInfo collageInfo, MaskObject.KeyFrame keyFrame, boolean isAdd) {

        // Picture-in-picture version of keyframeMedia, measuring time from the collage start. It
        // differs in three ways: a time -1 mask keyframe has no separate global-update path, the
        // refreshed end sentinel sits at the media duration with the neighbouring alpha, and the
        // editor video is asked to update the PIP media. Callers must set mRectF and mAngle first,
        // as the public addKeyframePIP does.
        MediaObject mediaObject = collageInfo.getMediaObject();
        List<AnimationObject> animationObjects = null;
        List<AnimationGroup> animationGroups = mediaObject.getAnimGroupList();
        if (animationGroups != null && animationGroups.size() > 0) {
            animationObjects = animationGroups.get(0).getAnimationObjectList();
        }
        // As for main-track clips, adding to a PIP without keyframes only applies the passed mask
        // keyframe as a static mask.
        if ((animationObjects == null || animationObjects.size() <= 0) && isAdd) {
            if (keyFrame != null) {
                MaskObject maskObject = mediaObject.getMaskObject();
                if (maskObject != null) {
                    maskObject.setFeather(keyFrame.getFeather())
                            .setEdgeSize(keyFrame.getEdgeSize())
                            .setEdgeColor(keyFrame.getEdgeColor())
                            .setPointFList(keyFrame.getPointFList())
                            .setInvert(keyFrame.isInvert());
                    if (keyFrame.getAtTime() != -1) {
                        maskObject.setFeather(keyFrame.getFeather())
                                .setInvert(keyFrame.isInvert())
                                .setAngle(keyFrame.getAngle())
                                .setCenter(keyFrame.getCenter())
                                .setSize(keyFrame.getSize())
                                .setEdgeSize(keyFrame.getEdgeSize())
                                .setEdgeColor(keyFrame.getEdgeColor())
                                .setPointFList(keyFrame.getPointFList())
                                .setCornerRadius(keyFrame.getCornerRadius());
                    }
                    mediaObject.setMaskObject(maskObject);
                }
            }
            return;
        }
        AnimationObject selectedObj = null;
        int selectIndex = -1;
        if (animationObjects == null) {
            animationObjects = new ArrayList<>();
        }
        for (int i = 1; i < animationObjects.size() - 1; i++) {
            AnimationObject animationObject = animationObjects.get(i);
            float atTime = animationObject.getAtTime();
            // The keyframe time is shifted by the collage start before being compared with the
            // playhead.
            if (Math.abs(mVideoHandlerListener.getCurrentPosition() - Utils.s2ms(atTime) - collageInfo.getStart()) < MIN_DIFFERENCE) {
                selectedObj = animationObject;
                selectIndex = i;
                break;
            }
        }
        float currentTime;
        if (selectedObj == null) {
            currentTime = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - collageInfo.getStart());
        } else {
            currentTime = selectedObj.getAtTime();
        }
        // The 0.01 margin keeps new keyframes off the sentinel times 0 and the media duration.
        if (currentTime <= 0) {
            currentTime = 0.01f;
        } else if (currentTime >= collageInfo.getMediaObject().getDuration()) {
            currentTime = collageInfo.getMediaObject().getDuration() - 0.01f;
        }
        AnimationObject currentObj = new AnimationObject(currentTime);
        currentObj.setRectPosition(mRectF);
        currentObj.setRotate(mAngle);
        currentObj.setKeyFrame(keyFrame);
        currentObj.setAlpha(collageInfo.getMediaObject().getAlpha());
        if (selectedObj == null) {
            if (animationObjects.size() > 0 || !isAdd) {
                animationObjects.add(currentObj);
            }
        } else if (isAdd) {
            if (keyFrame == null || keyFrame.getAtTime() == -1) {
                currentObj.setKeyFrame(selectedObj.getKeyFrame());
            }
            animationObjects.set(selectIndex, currentObj);
        } else {
            if (selectedObj.getAtTime() <= 0 || selectedObj.getAtTime() >= collageInfo.getMediaObject().getDuration()) {
                return;
            }
            animationObjects.remove(selectIndex);
        }
        if (animationObjects.size() == 1) {
            AnimationObject start = new AnimationObject(0f);
            start.setRectPosition(mRectF);
            start.setRotate(mAngle);
            start.setAlpha(collageInfo.getMediaObject().getAlpha());
            // The end sentinel for the first keyframe uses the collage span, end - start,
            // converted with Utils.ms2s, while the refresh step below uses the media duration.
            AnimationObject end = new AnimationObject(Utils.ms2s(collageInfo.getEnd() - collageInfo.getStart()));
            end.setRectPosition(mRectF);
            end.setRotate(mAngle);
            end.setAlpha(collageInfo.getMediaObject().getAlpha());
            animationObjects.add(start);
            animationObjects.add(end);
        }
        // Two or fewer entries after an edit mean only sentinels remain, so the list is cleared.
        if (animationObjects.size() > 2) {
            Collections.sort(animationObjects, (o1, o2) -> Float.compare(o1.getAtTime(), o2.getAtTime()));
        } else {
            animationObjects.clear();
        }
        // Sentinel refresh as for main-track clips, except that alpha is also copied from the
        // neighbouring inner keyframe.
        if (animationObjects.size() >= 3) {
            AnimationObject start = null;
            float time;
            if (selectedObj != null) {
                time = selectedObj.getAtTime();
            } else
                time = -1;
            if (time > 0) {
                start = new AnimationObject(0f);
                start.setRectPosition(animationObjects.get(1).getRectPosition());
                start.setRotate(animationObjects.get(1).getRotate());
                start.setAlpha(animationObjects.get(1).getAlpha());
            }
            AnimationObject end = null;
            if (time < collageInfo.getMediaObject().getDuration()) {
                end = new AnimationObject(collageInfo.getMediaObject().getDuration());
                end.setRectPosition(animationObjects.get(animationObjects.size() - 2).getRectPosition());
                end.setRotate(animationObjects.get(animationObjects.size() - 2).getRotate());
                end.setAlpha(animationObjects.get(animationObjects.size() - 2).getAlpha());
            }

            if (start != null) {
                animationObjects.set(0, start);
            }
            if (end != null) {
                animationObjects.set(animationObjects.size() - 1, end);
            }
        }
        // 调整关键帧旋转角度 让关键帧旋转更平滑
        for (int i = 0, angleP = 0, angle; i < animationObjects.size(); i++, angleP = angle) {
            angle = animationObjects.get(i).getRotate();
            if ((angle - angleP) > 180) {
                angle = angle - 360;
                animationObjects.get(i).setRotate(angle);
            } else if ((angle - angleP) < -180) {
                angle = angle + 360;
                animationObjects.get(i).setRotate(angle);
            }

        }
        mediaObject.setAnimationList_2(animationObjects);
        // Mask frames are rebuilt from the inner keyframes and padded at 0 and at the media
        // duration, or cleared together with the animation list.
        if (animationObjects.size() > 2) {
            MaskObject maskObject = mediaObject.getMaskObject();
            if (maskObject != null) {
                List<MaskObject.KeyFrame> keyFrames = new ArrayList<>();
                for (int i = 1; i < animationObjects.size() - 1; i++) {
                    MaskObject.KeyFrame key = animationObjects.get(i).getKeyFrame();
                    if (key == null) {
                        continue;
                    }
                    if (keyFrame != null)
                        key.setInvert(keyFrame.isInvert()).setFeather(keyFrame.getFeather());
                    keyFrames.add(key);
                }
                if (keyFrames.size() != 0) {
                    MaskObject.KeyFrame start = keyFrames.get(0).copy();
                    start.setAtTime(0f);
                    keyFrames.add(0, start);
                    MaskObject.KeyFrame end = keyFrames.get(keyFrames.size() - 1).copy();
                    end.setAtTime(collageInfo.getMediaObject().getDuration());
                    keyFrames.add(end);
                    maskObject.setFrameList(keyFrames);
                }
                mediaObject.setMaskObject(maskObject);
            }
        } else {
            MaskObject maskObject = mediaObject.getMaskObject();
            if (maskObject != null) {
                maskObject.setFrameList(null);
                mediaObject.setMaskObject(maskObject);
            }
        }
        // With isAdd false, or with no keyframe under the playhead, the changed media is pushed to
        // the editor's PIP player; replacing an existing keyframe skips this call.
        if (selectedObj == null || !isAdd) {
            mVideoHandlerListener.getEditorVideo().updatePIPMediaObject(collageInfo.getMediaObject());
        }
    }

    /**
     * 为普通字幕添加关键帧
     *
     * @param isAdd 是否添加
     */
    private void keyframeText(WordInfo wordInfo, boolean isAdd) {
        // Any preset in/out animation and its IAnim segments are cleared before editing, so
        // keyframes take over from the preset.
        wordInfo.setAnimType(null, 0, 0);
        wordInfo.setAnimList(new ArrayList<IAnim>());
        // The caption's existing list is edited in place when present and set back through
        // setAnimList at the end.
        List<AnimationObject> animationObjects = wordInfo.getCaptionObject().getAnimationObjectList();
        AnimationObject selectedObj = null;
        int selectIndex = -1;
        if (animationObjects == null) {
            animationObjects = new ArrayList<>();
        }
        // Same selection rule as the media builders: an inner entry within MIN_DIFFERENCE of the
        // playhead, with time measured from the caption start.
        for (int i = 1; i < animationObjects.size() - 1; i++) {
            AnimationObject animationObject = animationObjects.get(i);
            float atTime = animationObject.getAtTime();
            if (Math.abs(mVideoHandlerListener.getCurrentPosition() - Utils.s2ms(atTime) - wordInfo.getStart()) < MIN_DIFFERENCE) {
                selectedObj = animationObject;
                selectIndex = i;
                break;
            }
        }
        float currentTime;
        if (selectedObj == null) {
            currentTime = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - wordInfo.getStart());
        } else {
            currentTime = selectedObj.getAtTime();
        }
        // The time is clamped inside the caption by 0.01 against wordInfo.getDuration(), the same
        // unit the keyframe times use here.
        if (currentTime <= 0) {
            currentTime = 0.01f;
        } else if (currentTime >= wordInfo.getDuration()) {
            currentTime = wordInfo.getDuration() - 0.01f;
        }
        AnimationObject currentObj = new AnimationObject(currentTime);
        currentObj.setRectPosition(mRectF);
        // The rotation is stored negated, with the opposite sign to the caption's rotate angle.
        currentObj.setRotate(-mAngle);
        // The tag keeps the caption's disf value with each keyframe.
        currentObj.setTAG(new AnimationTagInfo(wordInfo.getDisf()));
        // With no nearby keyframe, the new one is appended. An empty list receives it only when
        // isAdd is false, because addKeyframeText calls here with isAdd true only when keyframes
        // exist.
        if (selectedObj == null) {
            if (animationObjects.size() > 0 || !isAdd) {
                animationObjects.add(currentObj);
            }
        } else if (isAdd) {
            // Replacing keeps the selected keyframe's time, which currentObj took above.
            animationObjects.set(selectIndex, currentObj);
        } else {
            // Removal is refused for a keyframe at or beyond the caption's bounds; otherwise the
            // keyframe is dropped.
            if (selectedObj.getAtTime() <= 0 || selectedObj.getAtTime() >= wordInfo.getDuration()) {
                return;
            }
            animationObjects.remove(selectIndex);
        }
        // The first keyframe gets start and end sentinels carrying the same pose, tag and
        // rotation, giving a three-entry list.
        if (animationObjects.size() == 1) {
            AnimationObject start = new AnimationObject(0f);
            start.setRectPosition(mRectF);
            start.setTAG(new AnimationTagInfo(wordInfo.getDisf()));
            start.setRotate(-mAngle);
            // The first end sentinel uses end - start converted with Utils.ms2s, whereas the
            // refresh step below uses wordInfo.getDuration() directly.
            AnimationObject end = new AnimationObject(Utils.ms2s(wordInfo.getEnd() - wordInfo.getStart()));
            end.setRectPosition(mRectF);
            end.setTAG(new AnimationTagInfo(wordInfo.getDisf()));
            end.setRotate(-mAngle);
            animationObjects.add(start);
            animationObjects.add(end);
        }
        // Sorting, or clearing when only sentinels remain, follows the same rule as in the media
        // builders.
        if (animationObjects.size() > 2) {
            Collections.sort(animationObjects, (o1, o2) -> Float.compare(o1.getAtTime(), o2.getAtTime()));
        } else {
            animationObjects.clear();
        }
        // Sentinels are refreshed from the nearest inner keyframes, tag included, so the caption
        // holds its first and last poses.
        if (animationObjects.size() >= 3) {
            AnimationObject start = null;
            float time = -1;
            if (selectedObj != null) {
                time = selectedObj.getAtTime();
            }
            if (time > 0) {
                start = new AnimationObject(0f);
                start.setRectPosition(animationObjects.get(1).getRectPosition());
                start.setRotate(animationObjects.get(1).getRotate());
                start.setTAG(animationObjects.get(1).getTAG());
            }
            AnimationObject end = null;
            if (time < wordInfo.getDuration()) {
                end = new AnimationObject(wordInfo.getDuration());
                end.setRectPosition(animationObjects.get(animationObjects.size() - 2).getRectPosition());
                end.setRotate(animationObjects.get(animationObjects.size() - 2).getRotate());
                end.setTAG(animationObjects.get(animationObjects.size() - 2).getTAG());
            }
            if (start != null) {
                animationObjects.set(0, start);
            }
            if (end != null) {
                animationObjects.set(animationObjects.size() - 1, end);
            }
        }
        if (animationObjects.size() > 0) {
            // 替换关键帧之前 清除预设动画
            wordInfo.setAnimType(null, 0, 0);
        }
        // An empty list here removes all keyframe animation from the caption; the preset was
        // already cleared at the start.
        wordInfo.getCaptionObject().setAnimList(animationObjects);
    }

    /**
     * 添加媒体关键帧
     */
    public void addKeyFrameMedia(MediaObject mediaObject, MaskObject.KeyFrame keyFrame, int[] timeLine, boolean isAdd) {
        // Public entry for main-track keyframes. The playhead must lie within timeLine, inclusive
        // of both ends. A clip whose tag holds a preset animation refuses adds, and has the preset
        // removed when isAdd is false. The clip's show rectangle and angle are captured into
        // mRectF and mAngle before keyframeMedia reads them, and the clip is refreshed afterwards.
        if (mediaObject == null
                || timeLine[0] > mVideoHandlerListener.getCurrentPosition()
                || timeLine[1] < mVideoHandlerListener.getCurrentPosition()) {
            return;
        }
        // The tag is read as a VideoOb; a null tag skips the preset check.
        VideoOb videoOb = (VideoOb) mediaObject.getTag();
        if (videoOb != null && videoOb.getAnimInfo() != null) {
            // Adding keyframes on top of a preset animation is refused, so the preset has to be
            // removed first.
            if (isAdd) {//预设动画没删除
                return;
            }
            // With isAdd false, the preset info, its parameters and the clip's animation list are
            // dropped before the keyframe edit runs.
            videoOb.setAnimInfo(null);
            videoOb.setAnimParam(null);
            mediaObject.setAnimationList_2(null);
        }
        // Java's remainder keeps the sign, so -370 becomes -10 and 370 becomes 10.
        mAngle = mediaObject.getShowAngle() % 360;
        RectF showRectF = mediaObject.getShowRectF();
        // An empty show rectangle stops the edit before anything is recorded; any preset cleared
        // just above stays cleared.
        if (showRectF.isEmpty()) {
            return;
        }
        // The values are copied into the shared field, so later changes to the clip's own RectF
        // object do not alter mRectF.
        mRectF.set(showRectF);

        keyframeMedia(mediaObject, keyFrame, timeLine, isAdd);

        mediaObject.refresh();
    }

    @Override
    public void addKeyframeMedia(MediaObject mediaObject, int[] timeLine, boolean isAdd) {
        // Without a mask keyframe, replacing an existing keyframe keeps the mask keyframe it
        // already had.
        addKeyFrameMedia(mediaObject, null, timeLine, isAdd);
    }

    @Override
    public void addKeyframeMusic(SoundInfo soundInfo, boolean isAdd) {
        // Adds, replaces or removes a volume mix-factor point at the playhead. The playhead must
        // lie strictly inside the sound. Its offset from the sound start becomes the point time,
        // kept at least 100 inside either end.
        int currentPosition = mVideoHandlerListener.getCurrentPosition();
        if (soundInfo == null || soundInfo.getStart() >= currentPosition || soundInfo.getEnd() <= currentPosition) {
            return;
        }

        // Example: a sound starting at 2000 and a playhead at 2500 give time 500; with a 10 s
        // duration, the upper clamp turns 10000 or more into 9900.
        int time = currentPosition - soundInfo.getStart();
        if (time <= 0) {
            time = 100;
        } else if (time >= Utils.s2ms(soundInfo.getDuration())) {
            time = Utils.s2ms(soundInfo.getDuration()) - 100;
        }

        // When a list exists, points are edited in place in the sound's own list.
        List<Music.MixFactorPoint> factorPoints = soundInfo.getMixFactorPoints();
        Music.MixFactorPoint selectedPoint = null;
        int index = 0;
        if (factorPoints != null && factorPoints.size() > 0) {
            // index counts the entries before the match and is used only when a match is found.
            for (Music.MixFactorPoint point : factorPoints) {
                if (Math.abs(Utils.s2ms(point.time) - time) < MIN_DIFFERENCE) {
                    selectedPoint = point;
                    break;
                }
                index++;
            }
            // With isAdd true, a nearby point gets the sound's current mix factor at its old time;
            // otherwise a new point is appended. With isAdd false, a nearby point is removed;
            // otherwise a new point is appended as well.
            if (isAdd) {
                if (selectedPoint != null) {
                    factorPoints.set(index, new Music.MixFactorPoint(selectedPoint.time, soundInfo.getMixFactor()));
                } else {
                    factorPoints.add(new Music.MixFactorPoint(Utils.ms2s(time), soundInfo.getMixFactor()));
                }
            } else {
                // Removal here is by object rather than by index.
                if (selectedPoint != null)
                    factorPoints.remove(selectedPoint);
                else
                    factorPoints.add(new Music.MixFactorPoint(Utils.ms2s(time), soundInfo.getMixFactor()));
            }
        } else if (!isAdd) {
            // With no points and isAdd false, a new list with a single point is created; with
            // isAdd true and no points, nothing is added.
            factorPoints = new ArrayList<>();
            factorPoints.add(new Music.MixFactorPoint(Utils.ms2s(time), soundInfo.getMixFactor()));
        }

        // Sorting keeps the points in time order, which freshSound relies on when it trims.
        if (factorPoints != null && factorPoints.size() > 1)
            Collections.sort(factorPoints, (o1, o2) -> Double.compare(o1.time, o2.time));
        // The list is written back whether it was edited, newly created, empty or null.
        soundInfo.setMixFactorPoints(factorPoints);
    }

    @Override
    public void addKeyframePIP(CollageInfo collageInfo, boolean isAdd) {
        // Uses no mask keyframe, so a replaced PIP keyframe keeps its existing mask keyframe.
        addKeyframePIP(collageInfo, null, isAdd);
    }

    @Override
    public void addKeyframeSticker(StickerInfo stickerInfo, boolean isAdd) {
        // Applies the keyframe edit to each item of a sticker. It uses the same selection,
        // sentinel and unwrapping rules as the media builders, with times taken from the sticker
        // start and its duration via Utils.ms2s. The playhead must lie strictly inside the
        // sticker.
        if (stickerInfo == null
                || stickerInfo.getStart() >= mVideoHandlerListener.getCurrentPosition()
                || stickerInfo.getEnd() <= mVideoHandlerListener.getCurrentPosition()) {
            return;
        }
        for (CaptionLiteObject sticker : stickerInfo.getList()) {
            RectF showRect = sticker.getShowRectF();
            // An empty rectangle is replaced by the full frame (0, 0, 1, 1) and written back to
            // the item, so the keyframe has a pose to record.
            if (showRect.isEmpty()) {
                showRect = new RectF(0f, 0f, 1f, 1f);
                sticker.setShowRectF(showRect);
            }
            mRectF.set(showRect);
            // The sticker angle is negated here and negated again when written to the keyframe, so
            // keyframes keep the sticker's own angle.
            mAngle = -sticker.getAngle();
            // 贴纸也加关键帧
            List<AnimationObject> animationObjects = sticker.getAnimationList();
            // An item is edited when it already has keyframes or when isAdd is false. The first
            // item meeting neither condition ends the loop and the method, leaving later items
            // untouched.
            if ((animationObjects != null && animationObjects.size() > 0) || !isAdd) {
                AnimationObject selectedObj = null;
                int selectIndex = -1;
                if (animationObjects == null) {
                    animationObjects = new ArrayList<>();
                }
                for (int i = 1; i < animationObjects.size() - 1; i++) {
                    AnimationObject animationObject = animationObjects.get(i);
                    float atTime = animationObject.getAtTime();
                    if (Math.abs(mVideoHandlerListener.getCurrentPosition() - Utils.s2ms(atTime) - stickerInfo.getStart()) < MIN_DIFFERENCE) {
                        selectedObj = animationObject;
                        selectIndex = i;
                        break;
                    }
                }
                float currentTime;
                if (selectedObj == null) {
                    currentTime = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - stickerInfo.getStart());
                } else {
                    currentTime = selectedObj.getAtTime();
                }
                // The time is clamped inside the sticker by 0.01, keeping new keyframes off the
                // sentinel times.
                if (currentTime <= 0) {
                    currentTime = 0.01f;
                } else if (currentTime >= Utils.ms2s(stickerInfo.getDuration())) {
                    currentTime = Utils.ms2s(stickerInfo.getDuration()) - 0.01f;
                }
                AnimationObject currentObj = new AnimationObject(currentTime);
                currentObj.setRectPosition(mRectF);
                currentObj.setRotate(-mAngle);
                currentObj.setTAG(new AnimationTagInfo(stickerInfo.getDisf()));
                // Keyframes are appended, replaced or removed by the same rules as in
                // keyframeMedia; trying to remove a keyframe at a bound returns from the whole
                // method.
                if (selectedObj == null) {
                    if (animationObjects.size() > 0 || !isAdd) {
                        animationObjects.add(currentObj);
                    }
                } else if (isAdd) {
                    animationObjects.set(selectIndex, currentObj);
                } else {
                    if (selectedObj.getAtTime() <= 0 || selectedObj.getAtTime() >= Utils.ms2s(stickerInfo.getDuration())) {
                        return;
                    }
                    animationObjects.remove(selectIndex);
                }
                // A single entry gets start and end sentinels, with the end at end - start of the
                // sticker.
                if (animationObjects.size() == 1) {
                    AnimationObject start = new AnimationObject(0f);
                    start.setRectPosition(mRectF);
                    start.setTAG(new AnimationTagInfo(stickerInfo.getDisf()));
                    start.setRotate(-mAngle);
                    AnimationObject end = new AnimationObject(Utils.ms2s(stickerInfo.getEnd() - stickerInfo.getStart()));
                    end.setRectPosition(mRectF);
                    end.setTAG(new AnimationTagInfo(stickerInfo.getDisf()));
                    end.setRotate(-mAngle);
                    animationObjects.add(start);
                    animationObjects.add(end);
                }
                // Sort, or clear when only sentinels remain.
                if (animationObjects.size() > 2) {
                    Collections.sort(animationObjects, (o1, o2) -> Float.compare(o1.getAtTime(), o2.getAtTime()));
                } else {
                    animationObjects.clear();
                }
                if (animationObjects.size() >= 3) {
                    AnimationObject start = null;
                    float time = -1;
                    if (selectedObj != null) {
                        time = selectedObj.getAtTime();
                    }
                    // Sentinel refresh: the start copies the first inner keyframe's pose and the
                    // end copies the last one's. Both get a new tag from the sticker's disf rather
                    // than the neighbour's tag.
                    if (time > 0) {
                        start = new AnimationObject(0f);
                        start.setRectPosition(animationObjects.get(1).getRectPosition());
                        start.setTAG(new AnimationTagInfo(stickerInfo.getDisf()));
                        start.setRotate(animationObjects.get(1).getRotate());
                    }
                    AnimationObject end = null;
                    if (time < Utils.ms2s(stickerInfo.getDuration())) {
                        end = new AnimationObject(Utils.ms2s(stickerInfo.getDuration()));
                        end.setTAG(new AnimationTagInfo(stickerInfo.getDisf()));
                        end.setRectPosition(animationObjects.get(animationObjects.size() - 2).getRectPosition());
                        end.setTAG(new AnimationTagInfo(stickerInfo.getDisf()));
                        end.setRotate(animationObjects.get(animationObjects.size() - 2).getRotate());
                    }

                    if (start != null) {
                        animationObjects.set(0, start);
                    }
                    if (end != null) {
                        animationObjects.set(animationObjects.size() - 1, end);
                    }
                }
                // 调整关键帧旋转角度 让关键帧旋转更平滑
                for (int i = 0, angleP = 0, angle; i < animationObjects.size(); i++, angleP = angle) {
                    // Same unwrapping as in keyframeMedia, so each step between keyframes turns by
                    // at most 180 degrees.
                    angle = animationObjects.get(i).getRotate();
                    if ((angle - angleP) > 180) {
                        angle = angle - 360;
                        animationObjects.get(i).setRotate(angle);
                    } else if ((angle - angleP) < -180) {
                        angle = angle + 360;
                        animationObjects.get(i).setRotate(angle);
                    }

                }
                // The edited list, possibly empty, is stored on this item before the loop moves on
                // and overwrites mRectF and mAngle for the next item.
                sticker.setAnimationList_2(animationObjects);
            } else {
                return;
            }
        }
    }

    @Override
    public void addKeyframeText(WordInfo wordInfo, boolean isAdd) {
        // Plain caption entry, with inclusive bounds. Adding to a caption with a preset rebuilds
        // the preset segments through animText. Otherwise keyframeText runs when isAdd is false or
        // keyframes already exist, and adding to a caption with neither does nothing.
        if (wordInfo == null
                || wordInfo.getStart() > mVideoHandlerListener.getCurrentPosition()
                || wordInfo.getEnd() < mVideoHandlerListener.getCurrentPosition()) {
            return;
        }
        // The cast drops the fractional part of the rotate angle before keyframeText negates it.
        mAngle = (int) wordInfo.getRotateAngle();
        // The caption's own rect is copied into mRectF, so later writes through mRectF do not
        // reach the caption.
        mRectF.set(wordInfo.getCaptionObject().getShowRectF());
        List<AnimationObject> animationObjects = wordInfo.getCaptionObject().getAnimationObjectList();
        if (isAdd && wordInfo.getCaptionAnimation() != null) {
            animText(wordInfo);
        } else if (!isAdd || (animationObjects != null && animationObjects.size() > 0)) {
            keyframeText(wordInfo, isAdd);
        }
    }

    @Override
    public void addKeyframeWordExt(WordInfoExt wordInfoExt, boolean isAdd) {
        // Extended caption entry, with exclusive bounds. The keyframe rules match the other
        // builders: times are taken from the caption start, the duration passes through
        // Utils.ms2s, and each keyframe also carries the caption's scale.
        if (wordInfoExt == null
                || wordInfoExt.getStart() >= mVideoHandlerListener.getCurrentPosition()
                || wordInfoExt.getEnd() <= mVideoHandlerListener.getCurrentPosition()) {
            return;
        }

        // An empty show rectangle is replaced by the full frame and written back before it is
        // captured.
        RectF showRect = wordInfoExt.getShowRectF();
        if (showRect.isEmpty()) {
            showRect = new RectF(0f, 0f, 1f, 1f);
            wordInfoExt.setShowRectF(showRect);
        }
        mRectF.set(showRect);
        // The angle is negated here and again at setRotate, so keyframes hold the caption's own
        // angle truncated to an int.
        mAngle = (int) -wordInfoExt.getAngle();
        List<AnimationObject> animationObjects = wordInfoExt.getCaption().getKeyFrameAnimateList();
        // Editing happens only when keyframes exist or isAdd is false, which is how the first
        // keyframe is created.
        if ((animationObjects != null && animationObjects.size() > 0) || !isAdd) {
            AnimationObject selectedObj = null;
            int selectIndex = -1;
            if (animationObjects == null) {
                animationObjects = new ArrayList<>();
            }
            for (int i = 1; i < animationObjects.size() - 1; i++) {
                AnimationObject animationObject = animationObjects.get(i);
                float atTime = animationObject.getAtTime();
                if (Math.abs(mVideoHandlerListener.getCurrentPosition() - Utils.s2ms(atTime) - wordInfoExt.getStart()) < MIN_DIFFERENCE) {
                    selectedObj = animationObject;
                    selectIndex = i;
                    break;
                }
            }
            float currentTime;
            if (selectedObj == null) {
                currentTime = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - wordInfoExt.getStart());
            } else {
                currentTime = selectedObj.getAtTime();
            }
            if (currentTime <= 0) {
                currentTime = 0.01f;
            } else if (currentTime >= Utils.ms2s(wordInfoExt.getDuration())) {
                currentTime = Utils.ms2s(wordInfoExt.getDuration()) - 0.01f;
            }
            AnimationObject currentObj = new AnimationObject(currentTime);
            currentObj.setRectPosition(mRectF);
            currentObj.setRotate(-mAngle);
            // Scale is recorded with each keyframe, and the refreshed sentinels below copy it from
            // their neighbours.
            currentObj.setScale(wordInfoExt.getCaption().getScale());
            if (selectedObj == null) {
                if (animationObjects.size() > 0 || !isAdd) {
                    animationObjects.add(currentObj);
                }
            } else if (isAdd) {
                animationObjects.set(selectIndex, currentObj);
            } else {
                if (selectedObj.getAtTime() <= 0 || selectedObj.getAtTime() >= Utils.ms2s(wordInfoExt.getDuration())) {
                    return;
                }
                animationObjects.remove(selectIndex);
            }
            // First keyframe: sentinels at 0 and at end - start converted with Utils.ms2s, sharing
            // the same pose and scale.
            if (animationObjects.size() == 1) {
                AnimationObject start = new AnimationObject(0f);
                start.setRectPosition(mRectF);
                start.setRotate(-mAngle);
                start.setScale(wordInfoExt.getCaption().getScale());
                AnimationObject end = new AnimationObject(Utils.ms2s(wordInfoExt.getEnd() - wordInfoExt.getStart()));
                end.setRectPosition(mRectF);
                end.setRotate(-mAngle);
                end.setScale(wordInfoExt.getCaption().getScale());
                animationObjects.add(start);
                animationObjects.add(end);
            }
            // Sort, or clear when only sentinels remain.
            if (animationObjects.size() > 2) {
                Collections.sort(animationObjects, (o1, o2) -> Float.compare(o1.getAtTime(), o2.getAtTime()));
            } else {
                animationObjects.clear();
            }
            // Sentinels are refreshed from the nearest inner keyframes, scale included.
            if (animationObjects.size() >= 3) {
                AnimationObject start = null;
                float time = -1;
                if (selectedObj != null) {
                    time = selectedObj.getAtTime();
                }
                if (time > 0) {
                    start = new AnimationObject(0f);
                    start.setRectPosition(animationObjects.get(1).getRectPosition());
                    start.setRotate(animationObjects.get(1).getRotate());
                    start.setScale(animationObjects.get(1).getScale());
                }
                AnimationObject end = null;
                if (time < Utils.ms2s(wordInfoExt.getDuration())) {
                    end = new AnimationObject(Utils.ms2s(wordInfoExt.getDuration()));
                    end.setRectPosition(animationObjects.get(animationObjects.size() - 2).getRectPosition());
                    end.setRotate(animationObjects.get(animationObjects.size() - 2).getRotate());
                    end.setScale(animationObjects.get(animationObjects.size() - 2).getScale());
                }

                if (start != null) {
                    animationObjects.set(0, start);
                }
                if (end != null) {
                    animationObjects.set(animationObjects.size() - 1, end);
                }
            }
            // 调整关键帧旋转角度 让关键帧旋转更平滑
            for (int i = 0, angleP = 0, angle; i < animationObjects.size(); i++, angleP = angle) {
                // Rotation unwrapping as in keyframeMedia.
                angle = animationObjects.get(i).getRotate();
                if ((angle - angleP) > 180) {
                    angle = angle - 360;
                    animationObjects.get(i).setRotate(angle);
                } else if ((angle - angleP) < -180) {
                    angle = angle + 360;
                    animationObjects.get(i).setRotate(angle);
                }

            }
            // setKeyAnimate is the same store that freshTextExt writes its trimmed list to.
            wordInfoExt.getCaption().setKeyAnimate(animationObjects);
        }
    }

    @Override
    public void addKeyframeWordTemplate(WordTemplateInfo wordTemplateInfo, boolean isAdd) {
        // Template caption entry; it follows addKeyframeWordExt step for step, except for how an
        // empty rectangle is written back.
        if (wordTemplateInfo == null
                || wordTemplateInfo.getStart() >= mVideoHandlerListener.getCurrentPosition()
                || wordTemplateInfo.getEnd() <= mVideoHandlerListener.getCurrentPosition()) {
            return;
        }

        RectF showRect = wordTemplateInfo.getShowRectF();
        if (showRect.isEmpty()) {
            showRect = new RectF(0f, 0f, 1f, 1f);
            // The default full-frame rectangle is applied to the template through refreshShow
            // rather than setShowRectF.
            wordTemplateInfo.refreshShow(showRect);
        }
        mRectF.set(showRect);
        // Double negation as in the extended caption, so the keyframe stores the template's own
        // angle.
        mAngle = (int) -wordTemplateInfo.getAngle();
        List<AnimationObject> animationObjects = wordTemplateInfo.getCaption().getKeyFrameAnimateList();
        // Editing happens only when keyframes exist or isAdd is false.
        if ((animationObjects != null && animationObjects.size() > 0) || !isAdd) {
            AnimationObject selectedObj = null;
            int selectIndex = -1;
            if (animationObjects == null) {
                animationObjects = new ArrayList<>();
            }
            for (int i = 1; i < animationObjects.size() - 1; i++) {
                AnimationObject animationObject = animationObjects.get(i);
                float atTime = animationObject.getAtTime();
                if (Math.abs(mVideoHandlerListener.getCurrentPosition() - Utils.s2ms(atTime) - wordTemplateInfo.getStart()) < MIN_DIFFERENCE) {
                    selectedObj = animationObject;
                    selectIndex = i;
                    break;
                }
            }
            float currentTime;
            if (selectedObj == null) {
                currentTime = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - wordTemplateInfo.getStart());
            } else {
                currentTime = selectedObj.getAtTime();
            }
            if (currentTime <= 0) {
                currentTime = 0.01f;
            } else if (currentTime >= Utils.ms2s(wordTemplateInfo.getDuration())) {
                currentTime = Utils.ms2s(wordTemplateInfo.getDuration()) - 0.01f;
            }
            AnimationObject currentObj = new AnimationObject(currentTime);
            currentObj.setRectPosition(mRectF);
            currentObj.setRotate(-mAngle);
            // Each keyframe carries the caption scale, which the sentinels copy when they are
            // refreshed.
            currentObj.setScale(wordTemplateInfo.getCaption().getScale());
            if (selectedObj == null) {
                if (animationObjects.size() > 0 || !isAdd) {
                    animationObjects.add(currentObj);
                }
            } else if (isAdd) {
                animationObjects.set(selectIndex, currentObj);
            } else {
                if (selectedObj.getAtTime() <= 0 || selectedObj.getAtTime() >= Utils.ms2s(wordTemplateInfo.getDuration())) {
                    return;
                }
                animationObjects.remove(selectIndex);
            }
            if (animationObjects.size() == 1) {
                AnimationObject start = new AnimationObject(0f);
                start.setRectPosition(mRectF);
                start.setRotate(-mAngle);
                start.setScale(wordTemplateInfo.getCaption().getScale());
                AnimationObject end = new AnimationObject(Utils.ms2s(wordTemplateInfo.getEnd() - wordTemplateInfo.getStart()));
                end.setRectPosition(mRectF);
                end.setRotate(-mAngle);
                end.setScale(wordTemplateInfo.getCaption().getScale());
                animationObjects.add(start);
                animationObjects.add(end);
            }
            if (animationObjects.size() > 2) {
                Collections.sort(animationObjects, (o1, o2) -> Float.compare(o1.getAtTime(), o2.getAtTime()));
            } else {
                animationObjects.clear();
            }
            if (animationObjects.size() >= 3) {
                AnimationObject start = null;
                float time = -1;
                if (selectedObj != null) {
                    time = selectedObj.getAtTime();
                }
                if (time > 0) {
                    start = new AnimationObject(0f);
                    start.setRectPosition(animationObjects.get(1).getRectPosition());
                    start.setRotate(animationObjects.get(1).getRotate());
                    start.setScale(animationObjects.get(1).getScale());
                }
                AnimationObject end = null;
                if (time < Utils.ms2s(wordTemplateInfo.getDuration())) {
                    end = new AnimationObject(Utils.ms2s(wordTemplateInfo.getDuration()));
                    end.setRectPosition(animationObjects.get(animationObjects.size() - 2).getRectPosition());
                    end.setRotate(animationObjects.get(animationObjects.size() - 2).getRotate());
                    end.setScale(animationObjects.get(animationObjects.size() - 2).getScale());
                }

                if (start != null) {
                    animationObjects.set(0, start);
                }
                if (end != null) {
                    animationObjects.set(animationObjects.size() - 1, end);
                }
            }
            // 调整关键帧旋转角度 让关键帧旋转更平滑
            for (int i = 0, angleP = 0, angle; i < animationObjects.size(); i++, angleP = angle) {
                angle = animationObjects.get(i).getRotate();
                if ((angle - angleP) > 180) {
                    angle = angle - 360;
                    animationObjects.get(i).setRotate(angle);
                } else if ((angle - angleP) < -180) {
                    angle = angle + 360;
                    animationObjects.get(i).setRotate(angle);
                }

            }
            wordTemplateInfo.getCaption().setKeyAnimate(animationObjects);
        }
    }

    @Override
    public void setMediaProgress(int progress, MediaObject mediaObject, int[] timeLine, EditDragMediaView editDragMediaView) {
        // Positions the drag view for a main-track clip at a timeline progress by interpolating
        // linearly between the keyframes on either side, and writes the interpolated rectangle and
        // angle back to the clip. Clips with fewer than two keyframes are left as they are.
        if (mVideoHandlerListener == null || mediaObject == null || editDragMediaView == null) {
            return;
        }
        // Only the first animation group is used, as in the builders.
        List<AnimationGroup> animationGroups = mediaObject.getAnimGroupList();
        List<AnimationObject> animationObjects = null;
        if (animationGroups != null && animationGroups.size() > 0) {
            animationObjects = animationGroups.get(0).getAnimationObjectList();
        }
        if (animationObjects == null
                || animationObjects.size() <= 1) {
            return;
        }
        AnimationObject above = null;
        AnimationObject below = null;
        // above ends as the last keyframe at or before progress and below as the first one after
        // it; both are placed on the timeline by adding timeLine[0].
        for (int i = 0; i < animationObjects.size(); i++) {
            float atTime = animationObjects.get(i).getAtTime();
            float time = Utils.ms2s(timeLine[0]) + atTime;
            if (Utils.ms2s(progress) < time) {
                below = animationObjects.get(i);
                break;
            } else {
                above = animationObjects.get(i);
            }
        }
        // Progress before the first keyframe, or at or after the last one, leaves the view and the
        // clip unchanged.
        if (above == null || below == null) {
            return;
        }
        RectF aboveRect = above.getRectPosition();
        RectF belowRect = below.getRectPosition();
        if (aboveRect != null && belowRect != null) {
            // Fraction between the two keyframes. Example: timeLine[0] 2000 and progress 3500 give
            // 1.5; with keyframes at 1.0 and 2.0 the fraction is 0.5, so each edge lies halfway
            // between the two rectangles.
            float alpha = (Utils.ms2s(progress - timeLine[0]) - above.getAtTime()) / (below.getAtTime() - above.getAtTime());
            // The container size is refreshed so the normalized result can be scaled to view
            // pixels.
            mOutputSize.set(mVideoHandlerListener.getContainer().getWidth(), mVideoHandlerListener.getContainer().getHeight());
            RectF currentRect = new RectF();
            // Each edge is interpolated in normalized space and then scaled to pixels: left and
            // right by the width, top and bottom by the height.
            currentRect.left = ((belowRect.left - aboveRect.left) * alpha + aboveRect.left) * mOutputSize.width;
            currentRect.right = ((belowRect.right - aboveRect.right) * alpha + aboveRect.right) * mOutputSize.width;
            currentRect.top = ((belowRect.top - aboveRect.top) * alpha + aboveRect.top) * mOutputSize.height;
            currentRect.bottom = ((belowRect.bottom - aboveRect.bottom) * alpha + aboveRect.bottom) * mOutputSize.height;
            // Rotation is interpolated on the unwrapped values the builders stored, so it turns
            // the short way.
            float rotate = (below.getRotate() - above.getRotate()) * alpha + above.getRotate();
            // The view receives the negated angle, with the opposite sign to the angle stored on
            // the clip.
            editDragMediaView.setData(currentRect, -rotate);
            // The int cast drops the fraction, so the clip's angle can differ from the view's by
            // less than one degree.
            mediaObject.setShowAngle((int) rotate);
            // Dividing back by the container size stores the rectangle on the clip in normalized
            // form.
            mediaObject.setShowRectF(new RectF(currentRect.left / mOutputSize.width, currentRect.top / mOutputSize.height, currentRect.right / mOutputSize.width, currentRect.bottom / mOutputSize.height));
        }

    }

    @Override
    public void setPIPProgress(int progress, CollageInfo collageInfo, EditDragMediaView editDragMediaView) {
        // PIP counterpart of setMediaProgress; progress must lie within the collage, inclusive.
        // Without animation groups, the view shows the static rectangle.
        if (mVideoHandlerListener == null || collageInfo == null || editDragMediaView == null || (progress < collageInfo.getStart() || progress > collageInfo.getEnd())) {
            return;
        }
        MediaObject mediaObject = collageInfo.getMediaObject();
        List<AnimationGroup> animationGroups = mediaObject.getAnimGroupList();
        List<AnimationObject> animationObjects;
        if (animationGroups != null && animationGroups.size() > 0) {
            animationObjects = animationGroups.get(0).getAnimationObjectList();
        } else {
            // A PIP with an empty rectangle gets the full frame, which is written back and
            // refreshed before being shown.
            RectF showRectF = mediaObject.getShowRectF();
            if (showRectF.isEmpty()) {
                showRectF = new RectF(0f, 0f, 1f, 1f);
                mediaObject.setShowRectF(showRectF);
                mediaObject.refresh();
            }

            mOutputSize.set(mVideoHandlerListener.getContainer().getWidth(), mVideoHandlerListener.getContainer().getHeight());
            RectF baseRectF = new RectF(showRectF.left * mOutputSize.width, showRectF.top * mOutputSize.height,
                    showRectF.right * mOutputSize.width, showRectF.bottom * mOutputSize.height);
            // The static case shows the negated show angle, the same sign used for interpolated
            // poses.
            editDragMediaView.setData(baseRectF, -mediaObject.getShowAngle());
            return;
        }
        if (animationObjects == null
                || animationObjects.size() <= 1) {
            return;
        }
        AnimationObject above = null;
        AnimationObject below = null;
        // Keyframe times are relative to the collage start, so the start is added before comparing
        // with progress.
        for (int i = 0; i < animationObjects.size(); i++) {
            // 相对视频的时间点
            float atTime = animationObjects.get(i).getAtTime();
            float time = Utils.ms2s(collageInfo.getStart()) + atTime;
            if (Utils.ms2s(progress) < time) {
                below = animationObjects.get(i);
                break;
            } else {
                above = animationObjects.get(i);
            }
        }
        if (above == null || below == null) {
            return;
        }
        RectF aboveRect = above.getRectPosition();
        RectF belowRect = below.getRectPosition();
        // Fraction as in setMediaProgress, measured from the collage start.
        float alpha = (Utils.ms2s(progress - collageInfo.getStart()) - above.getAtTime()) / (below.getAtTime() - above.getAtTime());
        mOutputSize.set(mVideoHandlerListener.getContainer().getWidth(), mVideoHandlerListener.getContainer().getHeight());
        RectF currentRect = new RectF();
        currentRect.left = ((belowRect.left - aboveRect.left) * alpha + aboveRect.left) * mOutputSize.width;
        currentRect.right = ((belowRect.right - aboveRect.right) * alpha + aboveRect.right) * mOutputSize.width;
        currentRect.top = ((belowRect.top - aboveRect.top) * alpha + aboveRect.top) * mOutputSize.height;
        currentRect.bottom = ((belowRect.bottom - aboveRect.bottom) * alpha + aboveRect.bottom) * mOutputSize.height;
        float rotate = (below.getRotate() - above.getRotate()) * alpha + above.getRotate();
        // The view takes the negated interpolated angle, while the media keeps the positive one
        // truncated to an int.
        editDragMediaView.setData(currentRect, -rotate);
        collageInfo.getMediaObject().setShowAngle((int) rotate);
        RectF current = new RectF(currentRect.left / mOutputSize.width, currentRect.top / mOutputSize.height, currentRect.right / mOutputSize.width,
                currentRect.bottom / mOutputSize.height);
        // The interpolated rectangle is written back in normalized form.
        collageInfo.getMediaObject().setShowRectF(current);
    }

    @Override
    public void setStickerProgress(int progress, EditDragView editDragView, StickerInfo info) {
        // Positions the drag view for a sticker, driven only by the first item's keyframes.
        // Progress within 50 of a keyframe snaps to that keyframe; otherwise the pose is
        // interpolated. With no usable keyframes, the stored rectangle and angle are reapplied.
        if (mVideoHandlerListener == null || info == null || editDragView == null || (progress < info.getStart() || progress > info.getEnd())) {
            return;
        }
        AnimationObject above = null;
        AnimationObject below = null;

        List<CaptionLiteObject> stickerList = info.getList();
        if (stickerList.size() > 0) {

            // A sticker with no items goes straight to the fallback at the end.
            List<AnimationObject> animationObjects = stickerList.get(0).getAnimationList();
            if (animationObjects != null && animationObjects.size() > 0) {
                for (int i = 0; i < animationObjects.size(); i++) {
                    float atTime = animationObjects.get(i).getAtTime();
                    float time = Utils.ms2s(info.getStart()) + atTime;
                    // The snap compares in the units of progress. Example: a keyframe at 1.0 on a
                    // sticker starting at 3000 sits at 4000, so progress from 3951 to 4049 snaps
                    // to it.
                    if (Math.abs(Utils.s2ms(time) - progress) < 50) {
                        AnimationObject keyframe = animationObjects.get(i);
                        RectF rectf = new RectF();
                        // This branch scales by mOutputSize as stored by an earlier call, since it
                        // is not refreshed here.
                        rectf.left = keyframe.getRectPosition().left * mOutputSize.width;
                        rectf.right = keyframe.getRectPosition().right * mOutputSize.width;
                        rectf.top = keyframe.getRectPosition().top * mOutputSize.height;
                        rectf.bottom = keyframe.getRectPosition().bottom * mOutputSize.height;
                        editDragView.setData(rectf, -keyframe.getRotate());
                        // StickerInfo receives its rectangle in pixels, unlike the normalized
                        // rectangles stored on media and captions.
                        info.setRectOriginal(rectf);
                        info.setRotateAngle(-keyframe.getRotate());
                        return;
                    } else if (Utils.ms2s(progress) < time) {
                        // As in the other progress methods, below is the first keyframe after
                        // progress and above is the last one before it.
                        below = animationObjects.get(i);
                        break;
                    } else {
                        above = animationObjects.get(i);
                    }
                }
            }
            // Interpolation needs keyframes on both sides; progress before the first or after the
            // last falls through to the fallback.
            if (above != null && below != null) {
                RectF aboveRect = above.getRectPosition();
                RectF belowRect = below.getRectPosition();
                // Fraction between the two surrounding keyframes, with progress measured from the
                // sticker start.
                float alpha = (Utils.ms2s(progress - info.getStart()) - above.getAtTime()) / (below.getAtTime() - above.getAtTime());
                mOutputSize.set(mVideoHandlerListener.getContainer().getWidth(), mVideoHandlerListener.getContainer().getHeight());
                RectF currentRect = new RectF();
                currentRect.left = ((belowRect.left - aboveRect.left) * alpha + aboveRect.left) * mOutputSize.width;
                currentRect.right = ((belowRect.right - aboveRect.right) * alpha + aboveRect.right) * mOutputSize.width;
                currentRect.top = ((belowRect.top - aboveRect.top) * alpha + aboveRect.top) * mOutputSize.height;
                currentRect.bottom = ((belowRect.bottom - aboveRect.bottom) * alpha + aboveRect.bottom) * mOutputSize.height;
                float rotate = (below.getRotate() - above.getRotate()) * alpha + above.getRotate();
                editDragView.setData(currentRect, -rotate);
                // The angle is stored negated, the same sign the view receives.
                info.setRectOriginal(currentRect);
                info.setRotateAngle(-rotate);
                return;
            }
        }

        // Fallback: the container size is refreshed, and the sticker's stored rectangle and angle
        // are reapplied to the view unchanged.
        mOutputSize.set(mVideoHandlerListener.getContainer().getWidth(), mVideoHandlerListener.getContainer().getHeight());
        editDragView.setData(info.getRectOriginal(), info.getRotateAngle());
        info.setRectOriginal(info.getRectOriginal());
        info.setRotateAngle(info.getRotateAngle());
    }

    @Override
    public void setWordExtProgress(int progress, EditDragView editDragView, WordInfoExt wordInfoExt) {
        // Positions the drag view for an extended caption at progress, inclusive of both ends. It
        // snaps to a keyframe within 50, interpolates between two keyframes, or, with no
        // keyframes, shows the static rectangle.
        if (mVideoHandlerListener == null || wordInfoExt == null || editDragView == null || (progress < wordInfoExt.getStart() || progress > wordInfoExt.getEnd())) {
            return;
        }
        int containerWidth = mVideoHandlerListener.getContainer().getWidth();
        int containerHeight = mVideoHandlerListener.getContainer().getHeight();
        // For a lite caption whose dashes are not hidden, the outlines of all caption items are
        // passed to the view; otherwise the outlines are hidden.
        if (wordInfoExt.getCaption().isCaptionLite() && !wordInfoExt.isHideDashed()) {
            ArrayList<CaptionItem> itemInfoArrayList = wordInfoExt.getCaption().getCaptionAll();
            if (itemInfoArrayList != null) {
                ArrayList<AreaInfo> areaInfoList = new ArrayList<>();
                for (CaptionItem captionItem : itemInfoArrayList) {
                    areaInfoList.add(new AreaInfo(captionItem.getShowRect(), captionItem.getAngle()));
                }
                editDragView.setOtherAreaList(areaInfoList);
                editDragView.setOtherShow(true);

            }else {
                editDragView.setOtherShow(false);
            }

        }else {
            editDragView.setOtherShow(false);
        }
        // Unlike setMediaProgress, this accepts a single keyframe, in which case only the snap
        // path can move the view.
        List<AnimationObject> animationObjects = wordInfoExt.getCaption().getKeyFrameAnimateList();
        AnimationObject above = null;
        AnimationObject below = null;
        if (animationObjects != null && animationObjects.size() > 0) {

            for (int i = 0; i < animationObjects.size(); i++) {
                float atTime = animationObjects.get(i).getAtTime();
                float time = Utils.ms2s(wordInfoExt.getStart()) + atTime;
                // Snap path: the keyframe's pose is shown directly, scaled by the last stored
                // mOutputSize, without writing back to the caption.
                if (Math.abs(Utils.s2ms(time) - progress) < 50) {
                    AnimationObject keyframe = animationObjects.get(i);
                    RectF rectf = new RectF();
                    rectf.left = keyframe.getRectPosition().left * mOutputSize.width;
                    rectf.right = keyframe.getRectPosition().right * mOutputSize.width;
                    rectf.top = keyframe.getRectPosition().top * mOutputSize.height;
                    rectf.bottom = keyframe.getRectPosition().bottom * mOutputSize.height;
                    // Captions pass the stored rotation to the view without negation, unlike
                    // stickers and media.
                    editDragView.setData(rectf, keyframe.getRotate());
                    return;
                } else if (Utils.ms2s(progress) < time) {
                    below = animationObjects.get(i);
                    break;
                } else {
                    above = animationObjects.get(i);
                }
            }
            if (above != null && below != null) {
                RectF aboveRect = above.getRectPosition();
                RectF belowRect = below.getRectPosition();
                // Fraction between the two keyframes, measured from the caption start.
                float alpha = (Utils.ms2s(progress - wordInfoExt.getStart()) - above.getAtTime()) / (below.getAtTime() - above.getAtTime());
                mOutputSize.set(containerWidth, containerHeight);
                RectF currentRect = new RectF();
                currentRect.left = ((belowRect.left - aboveRect.left) * alpha + aboveRect.left) * mOutputSize.width;
                currentRect.right = ((belowRect.right - aboveRect.right) * alpha + aboveRect.right) * mOutputSize.width;
                currentRect.top = ((belowRect.top - aboveRect.top) * alpha + aboveRect.top) * mOutputSize.height;
                currentRect.bottom = ((belowRect.bottom - aboveRect.bottom) * alpha + aboveRect.bottom) * mOutputSize.height;
                float rotate = (below.getRotate() - above.getRotate()) * alpha + above.getRotate();
                // The view and the caption receive the same interpolated angle.
                editDragView.setData(currentRect, rotate);
                wordInfoExt.setShowRectF(new RectF(currentRect.left / mOutputSize.width, currentRect.top / mOutputSize.height, currentRect.right / mOutputSize.width
                        , currentRect.bottom / mOutputSize.height));
                // The rectangle is stored in normalized form and the caption rotation is updated,
                // so a following addKeyframeWordExt captures this pose.
                wordInfoExt.getCaption().setRotateCaption(rotate);
            }
        } else {
            // No keyframes: the normalized rectangle is scaled to pixels for the view and then
            // divided back, so the stored rectangle is rewritten with the same values.
            RectF showRect = wordInfoExt.getShowRectF();
            RectF rectf = new RectF(showRect.left * containerWidth, showRect.top * containerHeight,
                    showRect.right * containerWidth, showRect.bottom * containerHeight);
            editDragView.setData(rectf, wordInfoExt.getAngle());
            wordInfoExt.setShowRectF(new RectF(rectf.left / containerWidth, rectf.top / containerHeight,
                    rectf.right / containerWidth, rectf.bottom / containerHeight));
            wordInfoExt.getCaption().setRotateCaption(wordInfoExt.getAngle());
        }

    }

    @Override
    public void setWordProgress(int progress, EditDragView editDragView, WordInfo wordInfo) {
        // Positions the drag view for a plain caption without changing the caption itself.
        // Keyframes take priority when there are at least two; otherwise the preset IAnim segments
        // are used, and with neither the static rectangle and angle are shown.
        if (mVideoHandlerListener == null || wordInfo == null || editDragView == null || (progress < wordInfo.getStart() || progress > wordInfo.getEnd())) {
            return;
        }
        // Both lists are read up front; keyframeText empties the IAnim list and animText empties
        // the keyframe list, so after either call only one of them holds entries.
        List<AnimationObject> animationObjects = wordInfo.getCaptionObject().getAnimationObjectList();
        List<IAnim> animators = wordInfo.getAnimList();
        RectF rectF = null;
        float angle = 0;
        AnimationObject above = null;
        AnimationObject below = null;
        mOutputSize.set(mVideoHandlerListener.getContainer().getWidth(), mVideoHandlerListener.getContainer().getHeight());
        // The container size is refreshed here because both the keyframe path and the static path
        // scale by it.
        if (animationObjects != null && animationObjects.size() > 1) {
            for (int i = 0; i < animationObjects.size(); i++) {
                float atTime = animationObjects.get(i).getAtTime();
                float time = Utils.ms2s(wordInfo.getStart()) + atTime;
                if (Utils.ms2s(progress) < time) {
                    below = animationObjects.get(i);
                    break;
                } else {
                    above = animationObjects.get(i);
                }
            }
            // Outside the keyframe span, rectF stays null and the view is not updated.
            if (above != null && below != null) {
                RectF aboveRect = above.getRectPosition();
                RectF belowRect = below.getRectPosition();
                float alpha = (Utils.ms2s(progress - wordInfo.getStart()) - above.getAtTime()) / (below.getAtTime() - above.getAtTime());
                rectF = new RectF();
                rectF.left = ((belowRect.left - aboveRect.left) * alpha + aboveRect.left) * mOutputSize.width;
                rectF.right = ((belowRect.right - aboveRect.right) * alpha + aboveRect.right) * mOutputSize.width;
                rectF.top = ((belowRect.top - aboveRect.top) * alpha + aboveRect.top) * mOutputSize.height;
                rectF.bottom = ((belowRect.bottom - aboveRect.bottom) * alpha + aboveRect.bottom) * mOutputSize.height;
                float rotate = (below.getRotate() - above.getRotate()) * alpha + above.getRotate();
                // The view receives the negated keyframe rotation; keyframeText stored the negated
                // caption angle, so this restores the caption's own sign.
                angle = -rotate;
            }
        } else {
            // Preset path: the segment whose range holds progress, start included and end
            // excluded, is sampled at the fraction of its length that has elapsed.
            if (animators != null && animators.size() > 0) {
                for (IAnim pempAnim : animators) {
                    if (pempAnim.getLineFrom() <= progress && progress < pempAnim.getLineTo()) {
                        // Adding 0f forces float division. Example: a segment from 1000 with a
                        // duration of 500, sampled at 1250, gives 0.5.
                        float alpha = (progress - pempAnim.getLineFrom() + 0f) / pempAnim.getDuration();
                        angle = pempAnim.getCurrentAngle(alpha);
                        rectF = pempAnim.getCurrentRect(alpha);
                        break;
                    }
                }
            } else {
                // Static path: the caption's normalized rectangle is scaled to pixels and shown
                // with its rotate angle.
                RectF showRectF = wordInfo.getCaptionObject().getShowRectF();
                rectF = new RectF(showRectF.left * mOutputSize.width, showRectF.top * mOutputSize.height, showRectF.right * mOutputSize.width,
                        showRectF.bottom * mOutputSize.height);
                angle = wordInfo.getRotateAngle();
            }
        }
        // With no segment or keyframe pair covering progress, the view keeps its previous pose.
        if (rectF != null) {
            editDragView.setData(rectF, angle);
        }

    }

    /**
     * Template counterpart of setWordExtProgress; the item outlines are shown for any lite
     * caption, with no check on hidden dashes.
     */
    public void setWordTemplateProgress(int progress, EditDragView editDragView, WordTemplateInfo wordTemplateInfo) {
        if (mVideoHandlerListener == null || wordTemplateInfo == null || editDragView == null || (progress < wordTemplateInfo.getStart() || progress > wordTemplateInfo.getEnd())) {
            return;
        }
        int containerWidth = mVideoHandlerListener.getContainer().getWidth();
        int containerHeight = mVideoHandlerListener.getContainer().getHeight();
        if (wordTemplateInfo.getCaption().isCaptionLite()) {
            ArrayList<CaptionItem> itemInfoArrayList = wordTemplateInfo.getCaption().getCaptionAll();
            if (itemInfoArrayList != null) {
                ArrayList<AreaInfo> areaInfoList = new ArrayList<>();
                for (CaptionItem captionItem : itemInfoArrayList) {
                    areaInfoList.add(new AreaInfo(captionItem.getShowRect(), captionItem.getAngle()));
                }
                editDragView.setOtherAreaList(areaInfoList);
                editDragView.setOtherShow(true);

            }else {
                editDragView.setOtherShow(false);
            }

        }else {
            editDragView.setOtherShow(false);
        }
        // Same snap, interpolate or static logic as the extended caption, writing the template's
        // rectangle and rotation back.
        List<AnimationObject> animationObjects = wordTemplateInfo.getCaption().getKeyFrameAnimateList();
        AnimationObject above = null;
        AnimationObject below = null;
        if (animationObjects != null && animationObjects.size() > 0) {

            for (int i = 0; i < animationObjects.size(); i++) {
                float atTime = animationObjects.get(i).getAtTime();
                float time = Utils.ms2s(wordTemplateInfo.getStart()) + atTime;
                // Snapping within 50 of a keyframe shows its pose using the last stored
                // mOutputSize.
                if (Math.abs(Utils.s2ms(time) - progress) < 50) {
                    AnimationObject keyframe = animationObjects.get(i);
                    RectF rectf = new RectF();
                    rectf.left = keyframe.getRectPosition().left * mOutputSize.width;
                    rectf.right = keyframe.getRectPosition().right * mOutputSize.width;
                    rectf.top = keyframe.getRectPosition().top * mOutputSize.height;
                    rectf.bottom = keyframe.getRectPosition().bottom * mOutputSize.height;
                    editDragView.setData(rectf, keyframe.getRotate());
                    return;
                } else if (Utils.ms2s(progress) < time) {
                    below = animationObjects.get(i);
                    break;
                } else {
                    above = animationObjects.get(i);
                }
            }
            if (above != null && below != null) {
                RectF aboveRect = above.getRectPosition();
                RectF belowRect = below.getRectPosition();
                float alpha = (Utils.ms2s(progress - wordTemplateInfo.getStart()) - above.getAtTime()) / (below.getAtTime() - above.getAtTime());
                mOutputSize.set(containerWidth, containerHeight);
                RectF currentRect = new RectF();
                currentRect.left = ((belowRect.left - aboveRect.left) * alpha + aboveRect.left) * mOutputSize.width;
                currentRect.right = ((belowRect.right - aboveRect.right) * alpha + aboveRect.right) * mOutputSize.width;
                currentRect.top = ((belowRect.top - aboveRect.top) * alpha + aboveRect.top) * mOutputSize.height;
                currentRect.bottom = ((belowRect.bottom - aboveRect.bottom) * alpha + aboveRect.bottom) * mOutputSize.height;
                float rotate = (below.getRotate() - above.getRotate()) * alpha + above.getRotate();
                // The view and the caption get the same angle, without negation, as for extended
                // captions.
                editDragView.setData(currentRect, rotate);
                wordTemplateInfo.setShowRectF(new RectF(currentRect.left / mOutputSize.width, currentRect.top / mOutputSize.height, currentRect.right / mOutputSize.width
                        , currentRect.bottom / mOutputSize.height));
                wordTemplateInfo.getCaption().setRotateCaption(rotate);
            }
        } else {
            // No keyframes: the static rectangle is shown and stored back unchanged, together with
            // the template's angle.
            RectF showRect = wordTemplateInfo.getShowRectF();
            RectF rectf = new RectF(showRect.left * containerWidth, showRect.top * containerHeight,
                    showRect.right * containerWidth, showRect.bottom * containerHeight);
            editDragView.setData(rectf, wordTemplateInfo.getAngle());
            wordTemplateInfo.setShowRectF(new RectF(rectf.left / containerWidth, rectf.top / containerHeight,
                    rectf.right / containerWidth, rectf.bottom / containerHeight));
            wordTemplateInfo.getCaption().setRotateCaption(wordTemplateInfo.getAngle());
        }

    }

    /**
     * 拆分媒体 矫正关键帧
     *
     * @param firstMediaObject  拆分之前的媒体
     * @param secondMediaObject 拆分后的媒体
     */
    public void splitMedia(MediaObject firstMediaObject, MediaObject secondMediaObject) {
        // Splits a clip's keyframes after the clip is cut in two. Inner keyframes before
        // firstMediaObject's current duration stay with the first part, and the rest move to the
        // second part with that duration subtracted. Each part gets new sentinels at 0 and at its
        // own duration, copying the pose of its first and last keyframes, or loses its keyframes
        // when none fall in it.
        List<AnimationGroup> animationGroups = firstMediaObject.getAnimGroupList();
        if (animationGroups == null
                || animationGroups.size() <= 0) {
            return;
        }
        // The list is read from the first media's first group; the second media's existing list is
        // not consulted.
        List<AnimationObject> animationObjects = animationGroups.get(0).getAnimationObjectList();

        List<AnimationObject> animationObjectsFirst = new ArrayList<>();
        List<AnimationObject> animationObjectsSecond = new ArrayList<>();
        // Sentinels at 0 and size-1 are skipped because they are rebuilt for each part below.
        for (int i = 1; i < animationObjects.size() - 1; i++) {
            AnimationObject animationObject = animationObjects.get(i);
            // The split point is whatever firstMediaObject.getDuration() returns at call time.
            // Example: duration 3 and inner keyframes 1, 2, 4, 5 give the first part 1, 2, and the
            // second part 1, 2 after subtracting 3.
            if (animationObject.getAtTime() >= firstMediaObject.getDuration()) {
                // The keyframe objects are retimed in place, so the list they came from also sees
                // the new times.
                animationObject.setAtTime(animationObject.getAtTime() - firstMediaObject.getDuration());
                animationObjectsSecond.add(animationObject);
            } else {
                animationObjectsFirst.add(animationObject);
            }
        }
        // The first part becomes 0, its keyframes, then its duration; the new sentinels copy
        // rectangle and rotation but not alpha.
        if (animationObjectsFirst.size() > 0) {
            AnimationObject aoStart = animationObjectsFirst.get(0);
            AnimationObject aoS = new AnimationObject(0f);
            aoS.setRectPosition(aoStart.getRectPosition());
            aoS.setRotate(aoStart.getRotate());

            AnimationObject aoEnd = animationObjectsFirst.get(animationObjectsFirst.size() - 1);
            AnimationObject aoE = new AnimationObject(firstMediaObject.getDuration());
            aoE.setRectPosition(aoEnd.getRectPosition());
            aoE.setRotate(aoEnd.getRotate());
            animationObjectsFirst.add(0, aoS);
            animationObjectsFirst.add(aoE);
            firstMediaObject.setAnimationList_2(animationObjectsFirst);
        } else {
            // A part with no keyframes has its animation list set to null.
            firstMediaObject.setAnimationList_2(null);
        }
        if (animationObjectsSecond.size() > 0) {
            AnimationObject aoStart = animationObjectsSecond.get(0);
            AnimationObject aoS = new AnimationObject(0f);
            aoS.setRectPosition(aoStart.getRectPosition());
            aoS.setRotate(aoStart.getRotate());
            AnimationObject aoEnd = animationObjectsSecond.get(animationObjectsSecond.size() - 1);
            // The second part's end sentinel uses the second media's own duration.
            AnimationObject aoE = new AnimationObject(secondMediaObject.getDuration());
            aoE.setRectPosition(aoEnd.getRectPosition());
            aoE.setRotate(aoEnd.getRotate());
            animationObjectsSecond.add(0, aoS);
            animationObjectsSecond.add(aoE);
            secondMediaObject.setAnimationList_2(animationObjectsSecond);
        } else {
            secondMediaObject.setAnimationList_2(null);
        }
    }

    /**
     * 为画中画添加关键帧
     */
    public void addKeyframePIP(CollageInfo collageInfo, MaskObject.KeyFrame keyFrame, boolean isAdd) {
        // Public PIP entry; the playhead must lie within the collage, inclusive. The media's angle
        // mod 360 and its show rectangle, which defaults to the full frame when empty, are
        // captured into mAngle and mRectF before keyframePIP reads them.
        if (collageInfo == null
                || collageInfo.getStart() > mVideoHandlerListener.getCurrentPosition()
                || collageInfo.getEnd() < mVideoHandlerListener.getCurrentPosition()) {
            return;
        }
        MediaObject mediaObject = collageInfo.getMediaObject();
        mAngle = mediaObject.getShowAngle() % 360;

        RectF showRect = mediaObject.getShowRectF();
        // The default full-frame rectangle is written back to the media, so the recorded keyframe
        // and the media agree.
        if (showRect.isEmpty()) {
            showRect = new RectF(0f, 0f, 1f, 1f);
            mediaObject.setShowRectF(showRect);
        }
        mRectF.set(showRect);

        // keyframePIP makes the editor update itself, so nothing follows the call.
        keyframePIP(collageInfo, keyFrame, isAdd);

    }

    /**
     * Scales showRect about its centre by disf and keeps each side at least 1.6 long. Example:
     * (100, 100, 300, 200) with disf 0.5 gives (150, 125, 250, 175); with disf 0 it collapses to
     * its centre and is widened to (200, 150, 201.6, 151.6).
     */
    private RectF createRect(RectF showRect, float disf) {
        // The negated test also catches NaN, so negative or NaN factors return an unscaled copy.
        if (!(disf >= 0)) {
            return new RectF(showRect);
        }
        final Matrix invertMatrix = new Matrix();
        // postScale about the centre keeps the centre fixed while width and height are multiplied
        // by disf.
        invertMatrix.postScale(disf, disf, showRect.centerX(), showRect.centerY());
        final RectF rectF = new RectF();
        invertMatrix.mapRect(rectF, showRect);
        final float srcWidth = rectF.width(), srcHeight = rectF.height();
        // Undersized rectangles grow from their left and top edges, so their centre shifts
        // slightly right and down.
        if (srcWidth < 1.6f || srcHeight < 1.6f) {
            rectF.set(rectF.left, rectF.top, rectF.left + Math.max(1.6f, srcWidth), rectF.top + Math.max(1.6f, srcHeight));
        }
        return rectF;
    }
}
