/*
 * Loads a project's scenes and stored overlays into a VirtualVideo editor, then re-applies each
 * media object's saved filters. addDataSouce adds the scenes first. It then adds the effects, the
 * MV, captions, subtitles, one subtitle per graffiti entry and the dewatermark regions. After that
 * it restores filters on the same Scene objects through restoreMediaFilter, and last it loads the
 * picture-in-picture collages. Most inputs are skipped when null, but data and shortParamData are
 * dereferenced directly and must be non-null.
 */
package com.dalrivio.pro.utils;

import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.GraffitiInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.utils.IMediaParamImp;
import com.dalrivio.publik.utils.IShortParamData;
import com.dalrivio.publik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 数据处理
 */
public class DataHelper {

    /**
     * 负责添加素材数据以及恢复一些标记数据
     * 添加滤镜[恢复]
     */
    public static void addDataSouce(VirtualVideo editor,
                                    List<Scene> data, ArrayList<EffectInfo> effectInfoList, int mvId,
                                    boolean isVideoBackgroundMusic, List<CaptionObject> captionObjects,
                                    List<CaptionLiteObject> captionLiteObjects, List<DewatermarkObject> dewatermarkList,
                                    List<CollageInfo> collageInfoList, IShortParamData shortParamData) {
        // Scenes are added in list order before any overlay, so the editor holds the media before
        // effects, captions or collages are attached.
        for (Scene scene : data) {
            editor.addScene(scene);
        }
        //视频画面特效
        if (effectInfoList != null && effectInfoList.size() > 0) {
            com.dalrivio.publik.utils.ExportHandler.addEffects(editor, effectInfoList);
        }
        //mv
        if (mvId != 0) {
            editor.setMV(mvId);
        }
        // This runs on every call, so a false flag is also pushed to the editor.
        editor.setEnableTitlingAndSpEffectOuter(isVideoBackgroundMusic);
        if (captionObjects != null) {
            for (CaptionObject captionObject : captionObjects) {
                editor.addCaption(captionObject);
            }

        }
        //动态字幕
        if (captionLiteObjects != null) {
            for (CaptionLiteObject captionLiteObject : captionLiteObjects) {
                editor.addSubtitle(captionLiteObject);
            }
        }

        //为GraffitiInfo生成CaptionLiteObject,手动添加一遍
        if (shortParamData.getGraffitiList() != null) {
            for (GraffitiInfo graffitiInfo : shortParamData.getGraffitiList()) {
                editor.addSubtitle(graffitiInfo.getLiteObject());
            }
        }

        //去水印
        if (dewatermarkList != null) {
            for (int i = 0, n = dewatermarkList.size(); i < n; i++) {
                editor.addDewatermark(dewatermarkList.get(i));
            }
        }


        //恢复滤镜
        restoreMediaFilter(data);

        //画中画
        ExportHandler.loadMix(editor, collageInfoList);
    }


    /**
     * For each media object whose tag is a VideoOb with a non-null IMediaParamImp, it replaces the
     * media's filter list with one rebuilt by Utils.getFilterList. Media with any other tag, or
     * with no params, are left as they are.
     */
    private static void restoreMediaFilter(List<Scene> datas) {
        //视频对象参数，比如滤镜
        for (Scene scene : datas) {
            List<MediaObject> mediaObjectList = scene.getAllMedia();
            if (mediaObjectList != null) {
                for (int j = 0, len = mediaObjectList.size(); j < len; j++) {
                    MediaObject mediaObject = mediaObjectList.get(j);
                    Object object = mediaObject.getTag();
                    if (object instanceof VideoOb) {
                        IMediaParamImp videoOb = ((VideoOb) object).getMediaParamImp();
                        if (videoOb != null) {
                            try {
                                // An InvalidArgumentException is printed and swallowed, so one
                                // failing media does not stop the loop over the remaining media
                                // and scenes.
                                mediaObject.changeFilterList(Utils.getFilterList(videoOb));
                            } catch (InvalidArgumentException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                }

            }
        }

    }

}
