/*
 * Rebuilds runtime state in a restored ShortVideoInfoImp so its captions, transitions, per-media
 * effects, clip animations and top-level effects carry filter and animation IDs valid in the
 * current session. restoreData handles these in that order and changes the objects in place,
 * replacing stored tags with typed tag objects when a lookup succeeds. Results of -1 from
 * TransitionManager and AnimationModel are treated as not found. restoreEffectId handles tags
 * already stored as EffectsTag.
 */
package com.dalrivio.publik.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.dalrivio.publik.adapter.EffectsDataAdapter;
import com.dalrivio.deluxe.multitrack.database.EffectData;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;
import com.dalrivio.deluxe.multitrack.model.EffectsTag;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.model.TransitionTagInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.mvp.model.AnimationModel;

import g.m.e.t.r_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RestoreShortVideoHelper {
    private static final String TAG = "RestoreShortVideoHelper";


    /**
     * videoInfo and its word info list must be non-null, because the list is iterated without a
     * check.
     */
    public void restoreData(Context context, ShortVideoInfoImp videoInfo) {
        //字幕占位图
        List<WordInfo> wordInfoList = videoInfo.getWordInfoList();
        for (WordInfo wordInfo : wordInfoList) {
            CaptionObject captionObject = wordInfo.getCaptionObject();
            ArrayList<CaptionLiteObject> now = captionObject.getList();
            if (now != null && now.size() > 0) {
                for (CaptionLiteObject co : now) {
                    byte[] data = co.getBytes();
                    // A lite object that already has image bytes or a file path needs nothing;
                    // otherwise the whole caption is applied again, once for each such lite
                    // object.
                    if (data != null || !TextUtils.isEmpty(co.getPath())) {
                        continue;
                    }
                    try {
                        //只处理了字幕占位图的问题
                        captionObject.apply(false);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        //转场ID 多宫格id 动画  动画预览
        List<Scene> sceneList = videoInfo.getSceneList();
        if (sceneList != null && sceneList.size() > 0) {
            int sceneSize = sceneList.size();
            for (int i = 0; i < sceneSize; i++) {
                Scene scene = sceneList.get(i);
                Transition transition = scene.getTransition();
                if (transition != null) {
                    Object tag = transition.getTag();
                    // jsonObject.c is called with "mPath", and the g field of its result, joined
                    // to an empty string, becomes the path. A null result therefore gives the text
                    // "null".
                    if (tag instanceof r_2) {
                        r_2 jsonObject = (r_2) tag;
                        String path = "";

                        r_2.e_2 tmp = jsonObject.c("mPath");
                        path = (tmp != null ? tmp.g : null) + path;
                        // -1 means no filter is registered for this path, and the tag is then left
                        // as it was.
                        int filterId = TransitionManager.getInstance().getFilterId(path);
                        //滤镜存在
                        if (-1 != filterId) {
                            transition.setFilterId(filterId);
                            try {
                                // id
                                TransitionTagInfo tag1 = new TransitionTagInfo();
                                int anInt = 0;

                                // The mSortId text is parsed as a double and truncated, so "3.0"
                                // gives 3. A null result gives "null", whose parse throws, and the
                                // catch below then removes the transition.
                                tmp = jsonObject.c("mSortId");
                                String tmpStr = (tmp != null ? tmp.g : null) + "";
                                double v = Double.parseDouble(tmpStr);
                                anInt = (int) v;
                                tag1.setSortId(anInt);
                                tag1.setPath(path);
                                tag1.setCoreFilterId(filterId);
                                // The structured tag is replaced by a TransitionTagInfo only after
                                // sort ID, path and filter ID are all set.
                                transition.setTag(tag1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any failure while building the new tag drops the transition from
                                // the scene, even though its filter ID was already set.
                                scene.setTransition(null);
                            }

                        }
                    } else if (tag instanceof String) {
                        //恢复转场
                        String path = (String) tag;
                        // A plain String tag is the path itself.
                        int filterId = TransitionManager.getInstance().getFilterId(path);
                        //滤镜存在
                        if (-1 != filterId) {
                            transition.setFilterId(filterId);
                        } else {
                            //恢复黑场数据
                            if (path.startsWith("asset://transition/")) {
                                scene.setTransition(null);
                            }
                        }
                    }
                }

                //多宫格id
                List<MediaObject> allMedia = scene.getAllMedia();
                // getAllMedia must return a non-null list.
                int allMediaSize = allMedia.size();
                for (int j = 0; j < allMediaSize; j++) {
                    ArrayList<EffectInfo> effectInfos = allMedia.get(j).getEffectInfos();
                    if (effectInfos != null) {
                        int size = effectInfos.size();
                        if (size <= 0) {
                            continue;
                        }
                        for (int k = 0; k < size; k++) {
                            EffectInfo effectInfo = effectInfos.get(k);
                            Object tag = effectInfo.getTag();
                            // Only Map tags are handled here; an empty URL from EffectsTag.getUrl
                            // skips the effect.
                            if (tag instanceof Map) {
                                String url = EffectsTag.getUrl(((Map) tag));
                                if (TextUtils.isEmpty(url)) {
                                    continue;
                                }
                                EffectFilterInfo data = EffectData.getInstance().quweryOne(url);
                                // An effect found in EffectData whose type passes isFreeze is
                                // registered again with EffectManager. Its Map tag is then
                                // replaced by an EffectsTag holding URL, name, type and core
                                // filter ID, which restoreEffectId can read later.
                                if (data != null && EffectsDataAdapter.isFreeze(data.getType())) {
                                    //初始化multi
                                    EffectManager.getInstance().init(context, data);
                                    //addEffect
                                    EffectManager.getInstance().add(data.getFile(), data.getCoreFilterId());
                                    effectInfo.setTag(new EffectsTag(data.getUrl(), data.getName(), data.getType(), data.getCoreFilterId()));
                                    effectInfo.setFilterId(data.getCoreFilterId());
                                } else {
                                    restoreEffectId(effectInfo);
                                }
                            }

                        }

                    }
                }
                //恢复scene 动画
                for (MediaObject mediaObject : allMedia) {
                    if (mediaObject.getTag() instanceof VideoOb) {
                        AnimInfo animInfo = ((VideoOb) mediaObject.getTag()).getAnimInfo();
                        // Only downloaded animations are restored. A getId result of -1 means the
                        // file is not known, so it is registered from animInfo; otherwise the
                        // known ID is stored back into animInfo.
                        if (animInfo != null && animInfo.isDownloaded()) {
                            AnimationModel animationModel = new AnimationModel();
                            int animId = animationModel.getId(animInfo.getInternetFile());
                            if (animId == -1) {
                                animationModel.registered(animInfo);
                            } else {
                                animInfo.setAnimId(animId);
                            }
                            // animInfo.getAnimId is read after either branch, and the animation is
                            // applied with the first argument fixed at 1.
                            mediaObject.setAnimation(1, animInfo.getAnimId(), animInfo.isApplyScreen(), animInfo.getAnimDuration());
                        }
                    }
                }

            }
        }

        //恢复特效的ID
        List<EffectInfo> effectInfos = videoInfo.getEffectInfos();
        // Top-level effects only get their filter ID refreshed, with no EffectData lookup.
        if (effectInfos != null) {
            int size = effectInfos.size();
            for (int k = 0; k < size; k++) {
                EffectInfo effectInfo = effectInfos.get(k);
                restoreEffectId(effectInfo);
            }
        }
    }

    /**
     * Acts only on EffectsTag tags with a non-empty URL, and stores whatever
     * EffectManager.getFilterId returns, with no -1 check.
     */
    private void restoreEffectId(EffectInfo effectInfo) {
        Object tag = effectInfo.getTag();
        if (tag instanceof EffectsTag) {
            String url = ((EffectsTag) tag).getUrl();
            if (!TextUtils.isEmpty(url)) {
                int filterId = EffectManager.getInstance().getFilterId(url);
                effectInfo.setFilterId(filterId);
            }
        }
    }
}
