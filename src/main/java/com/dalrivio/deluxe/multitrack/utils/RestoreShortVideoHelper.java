/*
 * Rebuilds the runtime state of a saved short-video project so it can be played and edited again.
 * restoreData walks the deserialized ShortVideoInfoImp (scenes, collage items, captions, word
 * templates, stickers and global effects). It re-registers each transition, animation, effect
 * filter and mask and writes the resulting ids back onto the model objects. restoreTemplate binds
 * the stickers, masks, captions, word templates and ending text held by an EditDataHandler to a
 * VirtualVideo and its VirtualVideoView, scaling saved coordinates to the output size. Both
 * methods change the passed objects in place, and scene-bound captions and templates are
 * reattached by matching their saved scene identifier against Scene.identifier.
 */
package com.dalrivio.deluxe.multitrack.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.dalrivio.deluxe.multitrack.database.EffectData;
import com.dalrivio.deluxe.multitrack.handler.StickerExportHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.manager.EffectManager;
import com.dalrivio.deluxe.multitrack.manager.MaskManager;
import com.dalrivio.deluxe.multitrack.manager.TransitionManager;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;
import com.dalrivio.deluxe.multitrack.model.EffectsTag;
import com.dalrivio.deluxe.multitrack.model.ExtSceneParam;
import com.dalrivio.deluxe.multitrack.model.MOInfo;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.model.subtitle.SubTemplateInfo;
import com.dalrivio.deluxe.multitrack.model.subtitle.SubTemplateManager;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;
import com.dalrivio.deluxe.multitrack.mvp.model.AnimationModel;
import com.dalrivio.deluxe.multitrack.utils.net.StickerUtils;
import com.dalrivio.deluxe.multitrack.utils.net.SubUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RestoreShortVideoHelper {
    /**
     * Resolves a runtime filter id from the effect's EffectsTag. A non-empty url is looked up in
     * EffectManager's registry; otherwise the effect is registered from its local path. Effects
     * with any other tag, or no tag, are left unchanged.
     */
    private void restoreEffectId(EffectInfo effectInfo) {
        Object tag = effectInfo.getTag();
        if (tag instanceof EffectsTag) {
            EffectsTag tag1 = (EffectsTag) tag;
            String url = tag1.getUrl();
            // The literal text "null" counts as an empty url, so such tags fall back to the local
            // path.
            if (!TextUtils.isEmpty(url) && !"null".equals(url))
                effectInfo.setFilterId(EffectManager.getInstance().getRegistered(url));
            else
                effectInfo.setFilterId(TemplateUtils.registeredEffect(tag1.getLocalPath()));
        }
    }

    /**
     * @param oldInfo raw data
     */
    public void restoreData(Context context, ShortVideoInfoImp oldInfo) {
        // Captions are reapplied first. getWordInfoList must return a non-null list, since
        // restoreWord iterates it directly.
        restoreWord(oldInfo.getWordInfoList());
        applyWord(oldInfo.getEndingText());
        // One AnimationModel serves scenes, collage items, captions, templates and stickers. Each
        // AnimInfo is passed to registered before its id is read or applied.
        AnimationModel mAnimModel = new AnimationModel(context);
        List<Scene> sceneList = oldInfo.getSceneList();
        if (null != sceneList && sceneList.size() > 0) {
            final int size = sceneList.size();
            for (int i = 0; i < size; i++) {
                final Scene scene = sceneList.get(i);
                // The transition is recovered for every scene before that scene's media is
                // touched.
                TransitionManager.getInstance().recoverTransition(context, scene.getTransition());
                // Only the first media object of each scene is restored, so each scene must hold
                // at least one media item.
                final MediaObject mediaObject = scene.getAllMedia().get(0);
                if (null != mediaObject) {
                    VideoOb tag = (VideoOb) mediaObject.getTag();
                    if (null != tag) {
                        AnimInfo inAnimInfo = tag.getInAnimInfo();
                        if (null != inAnimInfo) {
                            mAnimModel.registered(inAnimInfo);
                            // Slot 1 takes the in animation and slot 2 the out animation.
                            // getAnimId is read only after registration.
                            mediaObject.setAnimation_2(1, inAnimInfo.getAnimId(),
                                    inAnimInfo.getAnimDuration());
                        }

                        AnimInfo outAnimInfo = tag.getOutAnimInfo();
                        if (null != outAnimInfo) {
                            mAnimModel.registered(outAnimInfo);
                            mediaObject.setAnimation_2(2, outAnimInfo.getAnimId(),
                                    outAnimInfo.getAnimDuration());
                        }

                        // The group animation also goes to slot 2, after the out animation, so
                        // when both exist the group call is the last one made for that slot.
                        AnimInfo groupAnimInfo = tag.getGroupAnimInfo();
                        if (null != groupAnimInfo) {
                            mAnimModel.registered(groupAnimInfo);
                            mediaObject.setAnimation_2(2, groupAnimInfo.getAnimId(),
                                    groupAnimInfo.getAnimDuration());
                        }
                    }

                    ArrayList<com.alvaza.models.EffectInfo> effectInfos = mediaObject.getEffectInfos();
                    if (null != effectInfos && effectInfos.size() > 0) {
                        for (EffectInfo info : effectInfos) {
                            Object tag1 = info.getTag();
                            if (tag1 instanceof EffectsTag) {
                                EffectsTag effectsTag = (EffectsTag) tag1;
                                // Only tagged effects of the "定格" type go through this branch. An
                                // EffectsTag with any other type, like an untagged effect, goes
                                // through restoreEffectId.
                                if ("定格".equals(effectsTag.getEffectType())) {
                                    // A record stored in EffectData under the tag url is
                                    // initialised in EffectManager, and its core filter id is
                                    // reused. With no stored record, the effect is registered from
                                    // its local path instead.
                                    EffectFilterInfo filterInfo = EffectData.getInstance().queryOne(effectsTag.getUrl());
                                    if (null != filterInfo) {
                                        EffectManager.getInstance().init(filterInfo);
                                        info.setFilterId(filterInfo.getCoreFilterId());
                                    } else
                                        info.setFilterId(TemplateUtils.registeredEffect(effectsTag.getLocalPath()));
                                } else
                                    restoreEffectId(info);
                            } else
                                restoreEffectId(info);
                        }
                    }

                    // Masks are looked up by name first. A registry result above 0 counts as
                    // found; 0 or below falls back to registering the mask file at its media path.
                    MaskObject maskObject = mediaObject.getMaskObject();
                    if (null != maskObject) {
                        int mask = MaskManager.getInstance().getRegistered(maskObject.getName());
                        if (mask > 0)
                            maskObject.setMaskId(mask);
                        else
                            maskObject.setMaskId(TemplateUtils.registeredMask(maskObject.getMediaPath()));
                    }
                }
            }
        }
        List<CollageInfo> collageInfos = oldInfo.getCollageInfos();
        // Collage items repeat the per-scene animation and mask steps, without transitions or clip
        // effects. getCollageInfos must return a non-null list.
        for (CollageInfo collageInfo : collageInfos) {
            final MediaObject mediaObject = collageInfo.getMediaObject();
            VideoOb tag = (VideoOb) mediaObject.getTag();
            if (null != tag) {
                AnimInfo inAnimInfo = tag.getInAnimInfo();
                if (null != inAnimInfo) {
                    mAnimModel.registered(inAnimInfo);
                    mediaObject.setAnimation_2(1, inAnimInfo.getAnimId(),
                            inAnimInfo.getAnimDuration());
                }

                AnimInfo outAnimInfo = tag.getOutAnimInfo();
                if (null != outAnimInfo) {
                    mAnimModel.registered(outAnimInfo);
                    mediaObject.setAnimation_2(2, outAnimInfo.getAnimId(),
                            outAnimInfo.getAnimDuration());
                }

                AnimInfo groupAnimInfo = tag.getGroupAnimInfo();
                if (null != groupAnimInfo) {
                    mAnimModel.registered(groupAnimInfo);
                    mediaObject.setAnimation_2(2, groupAnimInfo.getAnimId(),
                            groupAnimInfo.getAnimDuration());
                }
            }

            MaskObject maskObject = mediaObject.getMaskObject();
            if (null != maskObject) {
                int mask = MaskManager.getInstance().getRegistered(maskObject.getName());
                if (mask > 0) {
                    maskObject.setMaskId(mask);
                    // Nothing follows the mask step in the loop body, so continue only skips the
                    // fallback registration.
                    continue;
                }

                maskObject.setMaskId(TemplateUtils.registeredMask(maskObject.getMediaPath()));
            }
        }

        // For each caption, the basic in, out and group animations are registered and then set
        // together through setAnim, which receives null for any that are missing.
        ArrayList<WordInfoExt> wordInfoExts = oldInfo.getWordNewList();
        if (null != wordInfoExts && wordInfoExts.size() > 0) {
            for (WordInfoExt info : wordInfoExts) {

                AnimInfo animIn = info.getAnimIn();

                if (null != animIn)
                    mAnimModel.registered(animIn);

                AnimInfo animOut = info.getAnimOut();
                if (null != animOut)
                    mAnimModel.registered(animOut);

                AnimInfo animGroup = info.getAnimGroup();
                if (null != animGroup)
                    mAnimModel.registered(animGroup);

                info.setAnim(animIn, animOut, animGroup);

                // getAnimList must be non-null. Each entry is registered and then handed to
                // setAdvanceAnim under its own key.
                HashMap<Integer, AnimInfo> animList = info.getAnimList();
                if (animList.size() > 0) {
                    for (Map.Entry<Integer, AnimInfo> entry : animList.entrySet()) {
                        AnimInfo value = entry.getValue();
                        mAnimModel.registered(value);
                        info.setAdvanceAnim(entry.getKey(), value);
                    }
                }

                // A bound caption is attached to the first scene whose identifier equals the saved
                // one, and stays unattached if none matches. The saved identifier must be
                // non-null, since equals is called on it.
                if (info.isBindScene() && null != sceneList) {
                    final String identifierScene = info.getIdentifierScene();
                    for (Scene scene : sceneList) {
                        if (identifierScene.equals(scene.identifier)) {
                            info.setApplyScene(scene, true);
                            break;
                        }
                    }
                }
            }
        }

        // Word templates only register the animations in their in, out and group maps. refreshAnim
        // runs once all three maps are done.
        ArrayList<WordTemplateInfo> templateList = oldInfo.getWordTemplateList();
        if (null != templateList && templateList.size() > 0) {
            for (WordTemplateInfo info : templateList) {

                HashMap<Integer, AnimInfo> animIn = info.getAnimInList();
                if (animIn.size() > 0) {
                    for (Map.Entry<Integer, AnimInfo> entry : animIn.entrySet()) {
                        AnimInfo value = entry.getValue();
                        mAnimModel.registered(value);
                    }
                }

                HashMap<Integer, AnimInfo> animOut = info.getAnimOutList();
                if (animOut.size() > 0) {
                    for (Map.Entry<Integer, AnimInfo> entry : animOut.entrySet()) {
                        AnimInfo value = entry.getValue();
                        mAnimModel.registered(value);
                    }
                }

                HashMap<Integer, AnimInfo> animGroup = info.getAnimGroupList();
                if (animGroup.size() > 0) {
                    for (Map.Entry<Integer, AnimInfo> entry : animGroup.entrySet()) {
                        AnimInfo value = entry.getValue();
                        mAnimModel.registered(value);
                    }
                }

                info.refreshAnim();

                if (info.isBindScene() && null != sceneList) {
                    final String identifierScene = info.getIdentifierScene();
                    for (Scene scene : sceneList) {
                        if (identifierScene.equals(scene.identifier)) {
                            info.setApplyScene(scene, true);
                            break;
                        }
                    }
                }
            }
        }

        // Each sticker registers its three animations, and animInfoAll then runs for every
        // sticker, even when all three are null.
        ArrayList<StickerInfo> stickerInfos = oldInfo.getStickerList();
        if (null != stickerInfos && stickerInfos.size() > 0) {
            for (StickerInfo info : stickerInfos) {
                AnimInfo inAnimInfo = info.getInAnimInfo();
                if (null != inAnimInfo)
                    mAnimModel.registered(inAnimInfo);

                AnimInfo outAnimInfo = info.getOutAnimInfo();
                if (null != outAnimInfo)
                    mAnimModel.registered(outAnimInfo);

                AnimInfo groupAnimInfo = info.getGroupAnimInfo();
                if (null != groupAnimInfo)
                    mAnimModel.registered(groupAnimInfo);

                info.animInfoAll();
            }
        }

        // Global effects go only through restoreEffectId, so unlike clip effects no EffectData
        // lookup is made.
        List<EffectInfo> effectInfos = oldInfo.getEffectInfos();
        if (null != effectInfos) {
            for (int i = 0, size = effectInfos.size(); i < size; i++) {
                EffectInfo info = effectInfos.get(i);
                //全局特效
                restoreEffectId(info);
            }
        }
    }

    /**
     * Reapplies a caption that has pieces carrying neither bytes nor a path. apply(false) runs
     * once per such piece, so two such pieces cause two calls. A null WordInfo is ignored, and an
     * InvalidArgumentException is printed while the loop continues.
     */
    private void applyWord(WordInfo wordInfo) {
        if (null == wordInfo)
            return;
        CaptionObject captionObject = wordInfo.getCaptionObject();
        ArrayList<CaptionLiteObject> captionLiteList = captionObject.getList();
        if (null != captionLiteList && captionLiteList.size() > 0) {
            for (CaptionLiteObject obj : captionLiteList) {
                if (obj.getBytes() == null && TextUtils.isEmpty(obj.getPath())) {
                    try {
                        captionObject.apply(false);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void restoreTemplate(Context context, VirtualVideo virtualVideo, VirtualVideoView videoView, EditDataHandler handler, List<Scene> sceneList, int outputWidth, int outputHeight) {
        // CommonStyleUtils.init runs with the output size before the handler check, so it happens
        // even when the method returns early.
        CommonStyleUtils.init(outputWidth, outputHeight);

        if (handler == null) {
            return;
        }

        // A scene whose background shares its media path with its first clip gets that clip
        // blurred as its background. The blur amount comes from the scene's ExtSceneParam tag, or
        // 1.0 when the tag is null. Scenes without a background are skipped.
        if (sceneList != null && sceneList.size() > 0) {
            for (Scene scene : sceneList) {
                MediaObject mediaObject = scene.getAllMedia().get(0);
                MediaObject background = scene.getBackground();
                if (null == background) {
                    continue;
                }

                if (background.getMediaPath().equals(mediaObject.getMediaPath())) {
                    ExtSceneParam extParam = (ExtSceneParam) scene.getTag();
                    Utils.backgroundBlur(mediaObject, background, extParam != null ? extParam.getBgBlur() : 1.0f, outputWidth, outputHeight);
                }
            }
        }

        ArrayList<StickerInfo> stickerInfo = handler.getStickerInfo();
        if (stickerInfo != null && stickerInfo.size() > 0) {
            for (StickerInfo sticker : stickerInfo) {
                // When a style is found for the sticker's style and resource ids, its config.json
                // is loaded from the style folder and the sticker's style id is replaced by the
                // style's pid.
                StyleInfo mStyle = StickerUtils.getInstance().getStyleInfo(sticker.getStyleId(),
                        sticker.getResourceId());
                if (mStyle != null) {
                    CommonStyleUtils.getConfig(new File(mStyle.mlocalpath,
                            "config.json"), mStyle);
                    sticker.setStyleId(mStyle.pid);

                }
                // The saved rect is scaled by the output size. For example, (0.1, 0.2, 0.5, 0.6)
                // at 1080×1920 becomes (108, 384, 540, 1152), and the preview aspect becomes
                // 1080/1920 = 0.5625. Each call scales the stored rect again, so it should run
                // only once per handler.
                RectF oldRect = sticker.getRectOriginal();
                RectF rect = new RectF(oldRect.left * outputWidth, oldRect.top * outputHeight,
                        oldRect.right * outputWidth, oldRect.bottom * outputHeight);
                sticker.setRectOriginal(rect);
                sticker.setPreviewAsp(outputWidth * 1.0F / outputHeight);
                sticker.setParent((float) outputWidth, (float) outputHeight);
            }
            //应用贴纸
            StickerExportHandler handler1 = new StickerExportHandler(context, stickerInfo, outputWidth, outputHeight);
            handler1.export(virtualVideo);
        }
        ArrayList<MOInfo> maskInfos = handler.getMaskList();
        if (null != maskInfos && maskInfos.size() > 0) {
            // Each mask object is bound to the player, given the output size and taken out of
            // caption edit mode, in that order. An InvalidArgumentException skips the remaining
            // steps for that item, and the loop goes on.
            for (MOInfo carrierInfo : maskInfos) {
                try {
                    carrierInfo.getObject().setVirtualVideo(virtualVideo, videoView);
                    carrierInfo.getObject().setParentSize(outputWidth, outputHeight);
                    carrierInfo.getObject().quitEditCaptionMode(true);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        List<WordInfoExt> wordInfoExts = handler.getWordNewList();
        if (null != wordInfoExts && wordInfoExts.size() > 0) {
            for (WordInfoExt ext : wordInfoExts) {
                // Captions are bound to the player and given the output aspect, and recoverBubble
                // runs before the scene binding.
                ext.setVirtualVideo(virtualVideo, videoView);
                ext.setPreviewAsp(outputWidth * 1.0F / outputHeight);
                ext.recoverBubble();
                if (ext.isBindScene() && null != sceneList) {
                    final String identifierScene = ext.getIdentifierScene();
                    for (Scene scene : sceneList) {
                        if (identifierScene.equals(scene.identifier)) {
                            ext.setApplyScene(scene, true);
                            break;
                        }
                    }
                }
            }
        }

        ArrayList<WordTemplateInfo> templateList = handler.getWordTemplateList();
        if (null != templateList && templateList.size() > 0) {
            // An explicit Iterator allows templates to be removed from the handler's list during
            // the loop. A template is removed when its local path is empty or its config cannot be
            // parsed.
            for (Iterator<WordTemplateInfo> iterator = templateList.iterator(); iterator.hasNext(); ) {
                WordTemplateInfo wordTemplateInfo = iterator.next();
                wordTemplateInfo.setVirtualVideo(virtualVideo, videoView);
                wordTemplateInfo.setPreviewAsp(outputWidth * 1.0F / outputHeight);
                String localPath = wordTemplateInfo.getLocalPath();
                SubTemplateInfo info = null;
                if (!TextUtils.isEmpty(localPath)) {
                    info = SubTemplateManager.getInstance()
                            .parsingConfig(wordTemplateInfo.getLocalPath());
                }
                if (null != info) {
                    wordTemplateInfo.recoverTemplate(info);
                } else {
                    iterator.remove();
                }
                if (wordTemplateInfo.isBindScene() && null != sceneList) {
                    final String identifierScene = wordTemplateInfo.getIdentifierScene();
                    for (Scene scene : sceneList) {
                        if (identifierScene.equals(scene.identifier)) {
                            wordTemplateInfo.setApplyScene(scene, true);
                            break;
                        }
                    }
                }
            }
        }

        WordInfo endingText = handler.getEndingText();
        if (null != endingText) {
            try {
                // The show rect is read before setVirtualVideo and is used later for both the
                // scale and the centre.
                RectF showRectF = endingText.getCaptionObject().getShowRectF();
                endingText.getCaptionObject().setVirtualVideo(virtualVideo, videoView);
                StyleInfo mStyle = SubUtils.getInstance()
                        .getStyleInfo(endingText.getStyleId());
                if (mStyle != null) {
                    CommonStyleUtils.getConfig(new File(mStyle.mlocalpath,
                            "config.json"), mStyle);
                    double mBHeight = mStyle.srcHeight;
                    // 如果不存在则解码获得
                    if (mBHeight == 0) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // With inJustDecodeBounds set, only the size of the first frame image is
                        // decoded, without loading its pixels.
                        BitmapFactory.decodeFile(mStyle.frameArray
                                .valueAt(0).pic, options);
                        mBHeight = options.outHeight;
                    }

                    // The scale is the caption's pixel height divided by the style's source
                    // height. For example, a show rect 0.1 high at an output height of 1920 over a
                    // 240-pixel source gives 192 / 240 = 0.8.
                    endingText.setDisf((float) (showRectF.height() * outputHeight / mBHeight));

                    Utils.setCaptionStyle(mStyle, endingText);
                }
                // The centre comes from the rect read earlier, and apply then renders the caption.
                // Any InvalidArgumentException in this block is printed and skips the remaining
                // ending-text steps.
                endingText.getCaptionObject().setCenter(new PointF(showRectF.centerX(), showRectF.centerY()));
                endingText.getCaptionObject().apply();
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls applyWord on each WordInfo in list order. applyWord skips null entries, but a null
     * list throws.
     */
    public void restoreWord(List<WordInfo> wordInfo) {
        for (Iterator<WordInfo> it = wordInfo.iterator(); it.hasNext(); ) {
            WordInfo s = it.next();
            applyWord(s);
        }
    }
}
