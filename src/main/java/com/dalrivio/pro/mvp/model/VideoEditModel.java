/*
 * Helps a video editor work on a timeline held as a List<Scene>. It maps per-scene durations to
 * timeline positions, splits scenes and inserts freeze scenes, and applies mirroring, filters,
 * beauty, animations and backgrounds to media. It also saves and restores the edit state through a
 * ShortVideoInfoImp draft. Almost every method changes the Scene and MediaObject instances it is
 * given, and per-media edit parameters live in a VideoOb stored as the MediaObject's tag, which
 * several methods create on demand. The only state kept here is the current edit mode.
 */
package com.dalrivio.pro.mvp.model;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.lite.R;
import com.dalrivio.pro.api.VEAPI;
import com.dalrivio.publik.SelectMediaActivity;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.publik.adapter.EffectsDataAdapter;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;
import com.dalrivio.deluxe.multitrack.model.EffectsTag;
import com.dalrivio.deluxe.multitrack.model.ExtPicInfo;
import com.dalrivio.deluxe.multitrack.model.ExtSceneParam;
import com.dalrivio.deluxe.multitrack.model.MediaAnimParam;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.model.TransitionTagInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.publik.ui.edit.ThumbNailLineGroup;
import com.dalrivio.deluxe.multitrack.utils.IMediaParamImp;
import com.dalrivio.publik.utils.IParamDataImp;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.manager.TransitionManager;
import com.dalrivio.publik.utils.Utils;

import app.util.helpers.GeneralHelpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 视频编辑逻辑处理
 */
public class VideoEditModel {
    private static final String TAG = "VideoEditModel";
    /**
     * Edit mode values stored in mEditMode. Nothing in this class branches on them; they are only
     * set and returned.
     */
    public static final int MODE_PREVIEW = 0;
    public static final int MODE_SPINDLE = 1;
    public static final int MODE_PROPORTION = 2;
    public static final int MODE_TEXT_STICKER = 3;
    public static final int MODE_AUDIO = 4;
    public static final int MODE_PIP = 5;
    public static final int MODE_EFFECT = 6;
    public static final int MODE_FILTER = 7;
    public static final int MODE_BACKGROUND = 8;
    /**
     * Threshold in the same units as Scene.getDuration(). addFreeze compares it with both parts of
     * the scene on either side of the freeze point. When either part is this short or shorter, the
     * freeze scene is inserted next to the scene instead of splitting it.
     */
    private final double MIN_SQ_TIME = 0.2;
    /**
     * Starts at MODE_PREVIEW in the constructor and is otherwise only set and read through the
     * accessors.
     */
    private int mEditMode;

    public VideoEditModel() {
        mEditMode = MODE_PREVIEW;
    }

    public int getEditMode() {
        return mEditMode;
    }

    public void setEditMode(int mode) {
        this.mEditMode = mode;
    }

    /**
     * 获取画面比例的文字描述
     *
     * @param aspectRatio 0.5625f
     * @return " 16:9 "
     */
    public String getProportionText(Context context, float aspectRatio) {
        String text;
        // Uses exact float equality, so a ratio matches only if it was computed with the same
        // float expression. 9F/16 (0.5625f) yields "9:16", while a rounded value such as 0.56f
        // falls through to the localized "original" string.
        if (aspectRatio == 1.0f)
            text = "1:1";
        else if (aspectRatio == 4F / 5)
            text = "4:5";
        else if (aspectRatio == 16F / 9)
            text = "16:9";
        else if (aspectRatio == 9F / 16)
            text = "9:16";
        else if (aspectRatio == 4F / 3)
            text = "4:3";
        else if (aspectRatio == 2F)
            text = "2:1";
        else if (aspectRatio == 5F / 4)
            text = "5:4";
        else if (aspectRatio == 3F / 4)
            text = "3:4";
        else if (aspectRatio == 3F / 2)
            text = "3:2";
        else if (aspectRatio == 2F / 3)
            text = "2:3";
        else if (aspectRatio == 0.5f)
            text = "1:2";
        else if (aspectRatio == 21F / 9F)
            text = "21:9";
        else
            text = context.getString(R.string.proportion_original);
        return text;
    }


    /**
     * 镜像
     *
     * @param isH 是否水平镜像
     */
    public void applyMirror(boolean isH, MediaObject mediaObject) {
        // When the media is shown rotated near 90 or 270 degrees, screen horizontal is the media's
        // vertical axis, so the requested direction is swapped before the flip state is updated.
        if (isLand(mediaObject))
            isH = !isH;

        // The flip type acts as two independent bits. A horizontal request toggles the horizontal
        // part (VH→V, H→NONE, V→VH, NONE→H), and a vertical request toggles the vertical part
        // (VH→H, V→NONE, H→VH, NONE→V).
        FlipType flipType = mediaObject.getFlipType();
        if (isH) {
            Rect clipRect = mediaObject.getClipRect();
            if (FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL == flipType) {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
                if (isLand(mediaObject)) {
                    // Mirrors the clip rectangle across the media width: newLeft = width - right
                    // and newRight = width - left. With width 1000 and clip 100..400 the result is
                    // 600..900, and the top and bottom are kept.
                    clipRect.set(mediaObject.getWidth() - clipRect.right, clipRect.top,
                            mediaObject.getWidth() - clipRect.left, clipRect.bottom);
                }
            } else if (FlipType.FLIP_TYPE_HORIZONTAL == flipType) {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
                // In this branch and the NONE→H branch the horizontal mirroring of the clip is
                // always applied. In the two branches where a vertical flip is present it is
                // applied only when the media is rotated.
                clipRect.set(mediaObject.getWidth() - clipRect.right, clipRect.top,
                        mediaObject.getWidth() - clipRect.left, clipRect.bottom);
            } else if (FlipType.FLIP_TYPE_VERTICAL == flipType) {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
                if (isLand(mediaObject)) {

                    clipRect.set(mediaObject.getWidth() - clipRect.right, clipRect.top,
                            mediaObject.getWidth() - clipRect.left, clipRect.bottom);
                }
            } else {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
                clipRect.set(mediaObject.getWidth() - clipRect.right, clipRect.top,
                        mediaObject.getWidth() - clipRect.left, clipRect.bottom);
            }
        } else {
            Rect clipRect = mediaObject.getClipRect();
            if (FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL == flipType) {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
            } else if (FlipType.FLIP_TYPE_VERTICAL == flipType) {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
                // Mirrors the clip rectangle vertically: newTop = height - bottom and newBottom =
                // height - top. With height 800 and clip 0..200 the result is 600..800. Only the
                // V→NONE and NONE→V transitions move the clip here.
                clipRect.set(clipRect.left, mediaObject.getHeight() - clipRect.bottom,
                        clipRect.right, mediaObject.getHeight() - clipRect.top);
            } else if (FlipType.FLIP_TYPE_HORIZONTAL == flipType) {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
            } else {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
                clipRect.set(clipRect.left, mediaObject.getHeight() - clipRect.bottom,
                        clipRect.right, mediaObject.getHeight() - clipRect.top);
            }
        }
        // Called once after both the flip type and the clip rectangle have been changed, so the
        // media picks up the combined result.
        mediaObject.refresh();
    }

    /**
     * 翻转后需要辨别竖屏素材
     *
     * @return true: 旋转角度接近90或270度
     */
    private boolean isLand(MediaObject mediaObject) {
        // Reduces the angle modulo 360 and then tests whether it lies within 45 degrees of 90 or
        // of 270. For example, 450 becomes 90 and counts as rotated, 300 is within 45 of 270 and
        // counts, and 180 does not.
        int showAngle = mediaObject.getShowAngle() % 360;
        boolean isLand;
        if (Math.abs((showAngle) - 90) > 45) {
            isLand = Math.abs((showAngle) - 270) <= 45;
        } else {
            isLand = true;
        }
        return isLand;
    }

    /**
     * 获取滤镜列表
     */
    public List<VisualFilterConfig> applyListFilter(VisualFilterConfig filterConfig, List<VisualFilterConfig> sourceList) {
        // Builds a fresh list, so sourceList itself is not modified. The extra config is appended
        // after the source entries. A null or empty source with a null config gives an empty list.
        ArrayList<VisualFilterConfig> visualFilterConfigs = new ArrayList<>();
        if (sourceList != null && sourceList.size() > 0)
            visualFilterConfigs.addAll(sourceList);
        if (filterConfig != null)
            visualFilterConfigs.add(filterConfig);
        return visualFilterConfigs;
    }

    /**
     * 获取滤镜效果
     */

    public VisualFilterConfig getVisualFilterConfig(List<VisualFilterConfig> list, int type) {
        // Linear search that returns the first config whose id equals type. It returns null when
        // the list is null or empty or when no id matches.
        VisualFilterConfig temp = null;
        if (list != null && list.size() != 0) {
            for (VisualFilterConfig filterConfig : list) {
                if (filterConfig.getId() == type) {
                    temp = filterConfig;
                    break;
                }
            }
        }
        return temp;
    }

    /**
     * 获取当前时间所在的scene索引和时间段
     *
     * @return int[]{开始时间, 结束时间}[索引]
     */
    public int[] getIndexTime(int index, List<Scene> list) {
        // Clamps index into 0..size-1. For an empty list the clamp still yields 0, and list.get(0)
        // then throws.
        index = Math.max(0, Math.min(index, list.size() - 1));
        int startTime = 0;
        // The start is the sum of Utils.s2ms over all earlier scenes, and the end adds this
        // scene's own value. With s2ms values 2000, 3500 and 1000 and index 1, the result is
        // {2000, 5500}.
        for (int i = 0; i < index; i++)
            startTime += Utils.s2ms(list.get(i).getDuration());
        int endTime = startTime + Utils.s2ms(list.get(index).getDuration());
        return new int[]{startTime, endTime};
    }

    /**
     * 获取编辑中的时间
     *
     * @return list 的总时间
     */
    public int getEditingMediasDuration(List<Scene> list) {
        // Sums Utils.s2ms of every scene's duration. For each scene whose transition is non-null
        // and of a type other than the ones listed, it subtracts the smaller of the scene duration
        // and the transition duration. Example: scenes of 3000 and 2000 with a 500 transition on
        // the second give 4500. If a transition is longer than its scene, that scene contributes
        // 0.
        int duration = 0;
        final int len = list.size();
        Scene scene;
        for (int i = 0; i < len; i++) {
            scene = list.get(i);
            final Transition transition = scene.getTransition();
            // 转场处理
            if (transition != null && transition.getType() != TransitionType.TRANSITION_BLINK_WHITE
                    && transition.getType() != TransitionType.TRANSITION_BLINK_WHITE
                    && transition.getType() != TransitionType.TRANSITION_NULL) {
                // 最小时长处理
                duration -= scene.getDuration() < transition.getDuration() ? Utils.s2ms(scene.getDuration())
                        : Utils.s2ms(transition.getDuration());
            }
            duration += Utils.s2ms(scene.getDuration());
        }
        return duration;
    }


    /**
     * Collects the freeze effects (per EffectsDataAdapter.isFreeze on the EffectsTag) from the
     * first media of each scene. Each one becomes a new EffectInfo with the same filter id, tag
     * and type, and a timeline range spanning the whole scene. Every scene must contain at least
     * one media, otherwise get(0) throws.
     */
    public ArrayList<EffectInfo> readDGList(List<Scene> list) {
        ArrayList<EffectInfo> dgList = new ArrayList<>();
        float time = 0;
        for (Scene sc : list) {
            MediaObject mediaObject = sc.getAllMedia().get(0);
            ArrayList<EffectInfo> effectList = mediaObject.getEffectInfos();
            if (effectList != null && effectList.size() > 0) {
                for (EffectInfo effectInfo : effectList) {
                    Object tag = effectInfo.getTag();
                    if (tag instanceof EffectsTag) {
                        EffectsTag oldTag = (EffectsTag) tag;
                        if (EffectsDataAdapter.isFreeze(oldTag.getEffectType())) {
                            EffectInfo newEffect = new EffectInfo(effectInfo.getFilterId());
                            newEffect.setTag(effectInfo.getTag());
                            newEffect.setEffectType(effectInfo.getEffectType());
                            // The range uses cumulative scene durations in the units of
                            // getDuration(), not s2ms. For scenes of 2 and 3 with a freeze effect
                            // on the second, the range is 2..5.
                            newEffect.setTimelineRange(time, time + sc.getDuration());
                            dgList.add(newEffect);
                        }
                    }
                }
            }
            // Advances by every scene, including scenes with no effects, so later ranges stay
            // aligned with the timeline.
            time = time + sc.getDuration();
        }
        return dgList;
    }

    /***
     * 重置转场
     */
    public void resetTransiton(List<Scene> list, ArrayList<Transition> transitions) {
        // Reassigns transitions by position only when both lists have the same length. The
        // transitions list is cleared afterwards in every case, so on a size mismatch the saved
        // transitions are simply dropped.
        int len = list.size();
        if (len == transitions.size()) {
            for (int i = 0; i < len; i++) {
                list.get(i).setTransition(transitions.get(i));
            }
        }
        transitions.clear();
    }

    /**
     * Replaces the caller's list contents with the draft's Scene objects (the references
     * themselves are added, not copies). It then loads every per-draft list into the
     * TempVideoParams singleton and hands the draft to mIParamData.restore. Transitions are
     * remapped only after the list is filled.
     */
    public void restoreParam(Context context, ShortVideoInfoImp shortVideoInfo, List<Scene> list,
                             IParamDataImp mIParamData) {
        final List<Scene> mSceneList = shortVideoInfo.getSceneList();
        list.clear();
        if (mSceneList != null && mSceneList.size() > 0) {
            list.addAll(mSceneList);
        }
        TempVideoParams.getInstance().setAudioList(shortVideoInfo.getAudioInfos());
        TempVideoParams.getInstance().setSubList(shortVideoInfo.getWordInfoList());
        TempVideoParams.getInstance().setStickerInfoList(shortVideoInfo.getStickerList());
        TempVideoParams.getInstance().setMosaicList(shortVideoInfo.getMOInfos());
        TempVideoParams.getInstance().setMusicObject(shortVideoInfo.getMusic());
        TempVideoParams.getInstance().setSoundInfoList(shortVideoInfo.getSoundInfos());
        TempVideoParams.getInstance().setMusicInfoList(shortVideoInfo.getMusicInfos());
        TempVideoParams.getInstance().setCollageList(shortVideoInfo.getCollageInfos());
        TempVideoParams.getInstance().setEffectList(shortVideoInfo.getEffectInfos());
        TempVideoParams.getInstance().setGraffitiList(shortVideoInfo.getGraffitiList());

        mIParamData.restore(shortVideoInfo);
        // transition id 更新
        for (int i = 0, len = list.size(); i < len; i++) {
            Scene scene = list.get(i);
            Transition transition = scene.getTransition();
            if (transition != null) {
                Object tag = transition.getTag();
                if (tag instanceof String) {
                    String name = (String) tag;
                    int id = TransitionManager.getInstance().getFilterId(name);
                    if (id != -1)
                        transition.setFilterId(id);
                } else if (tag instanceof TransitionTagInfo) {
                    String name = ((TransitionTagInfo) tag).getPath();
                    int id = TransitionManager.getInstance().getFilterId(name);
                    if (id != -1)
                        transition.setFilterId(id);
                }
            }
        }
    }

    /**
     * 保存草稿
     *
     * @param shortVideoInfo        草稿保存对请您
     * @param duration              长
     * @param sceneList，           当前编辑媒体对象集合
     * @param exportConfiguration   导出配置参数
     * @param uiConfiguration       用户UI配置的界面集合
     * @param updateEffectList      更新的效果集合
     * @param mIParamData           参数数据
     * @param exportProportionInfo  导出有效画面比例
     * @param coverWidth            封面截取宽
     * @param coverHeight           封面截取高
     */
    @WorkerThread
    public void saveDraft(Context context, ShortVideoInfoImp shortVideoInfo, int duration,
                          List<Scene> sceneList, ExportConfiguration exportConfiguration,
                          UIConfiguration uiConfiguration, ArrayList<EffectInfo> updateEffectList,
                          IParamDataImp mIParamData, float exportProportionInfo, int coverWidth, int coverHeight) {
        // Duration arrives from the caller as an int and is stored after Utils.ms2s. The scene
        // list is stored by reference.
        shortVideoInfo.setDuration(Utils.ms2s(duration));
        shortVideoInfo.setSceneList(sceneList);
        // The subtitle, sticker, mosaic and collage lists are taken from TempVideoParams through
        // its duration-checked getters, while the audio, sound and music lists use the plain
        // getters.
        shortVideoInfo.setWordInfoList(TempVideoParams.getInstance().getSubsDuraionChecked());
        shortVideoInfo.setAudioInfos(TempVideoParams.getInstance().getAudios());
        shortVideoInfo.setSoundInfos(TempVideoParams.getInstance().getSoundInfoList());
        shortVideoInfo.setMusicInfos(TempVideoParams.getInstance().getMusicInfoList());
        shortVideoInfo.setStickerList(TempVideoParams.getInstance().getStickerListDurationChecked());
        shortVideoInfo.setMOInfos(TempVideoParams.getInstance().getMosaicDuraionChecked());

        shortVideoInfo.setExportConfiguration(exportConfiguration);
        shortVideoInfo.setUIConfiguration(uiConfiguration);

        shortVideoInfo.setEffectInfos(updateEffectList);
        shortVideoInfo.setSoundEffectId(mIParamData.getSoundEffectId());
        shortVideoInfo.setZoomOut(mIParamData.isZoomOut());
        shortVideoInfo.enableBackground(mIParamData.isEnableBackground());
        shortVideoInfo.setMusic(mIParamData.getFactor(),
                mIParamData.getMusicFactor(),
                mIParamData.isMediaMute(),
                mIParamData.getMusicIndex(),
                TempVideoParams.getInstance().getMusic(),
                mIParamData.getMusicName());
        shortVideoInfo.setProportion(exportProportionInfo);
        shortVideoInfo.setFilterGroupId(mIParamData.getFilterSortId());
        shortVideoInfo.setFilter(mIParamData.getFilterIndex(), mIParamData.getLookupConfig());
        shortVideoInfo.setMV(mIParamData.getMVId(), mIParamData.isRemoveMVMusic());
        shortVideoInfo.setCollageInfos(TempVideoParams.getInstance().getCollageDurationChecked());
        shortVideoInfo.setGraffitiList(mIParamData.getGraffitiList());

        shortVideoInfo.setMusicPitch(mIParamData.getMusicPitch());
        shortVideoInfo.setCoverCaption(mIParamData.getCoverCaption());
        shortVideoInfo.setWatermark(mIParamData.getWatermark());

        // Runs after every field is set and before the cover is handled. The generated cover file
        // name is therefore built from the base path as it stands after this call.
        shortVideoInfo.moveToDraft();
        // A cover caption supplies the cover directly. Otherwise a frame is rendered into a
        // temporary jpg.
        if (shortVideoInfo.getCoverCaption() != null)
            shortVideoInfo.setCover(shortVideoInfo.getCoverCaption().getPath());
        else {
            // 处理封面
            String cover = PathUtils.getTempFileNameForSdcard(shortVideoInfo.getBasePath(),
                    "cover", "jpg");
            // Renders from a separate VirtualVideo built from scene copies without effects or
            // transitions, so the editor's own player is not used for the snapshot.
            VirtualVideo virtualVideo = initSnapshotEditorImp(sceneList);
            Utils.getCover(context.getApplicationContext(), virtualVideo,
                    coverWidth, coverHeight, exportConfiguration.getVideoMinSide(), cover);

            // The cover is set only if Utils.getCover actually produced the file. Otherwise the
            // draft keeps whatever cover value it already had.
            if (GeneralHelpers.fileExists(cover))
                shortVideoInfo.setCover(cover);

            // The snapshot VirtualVideo is released on the thread pool after getCover returns, not
            // on the calling thread.
            ThreadPoolUtils.executeEx(virtualVideo::release);
        }
        shortVideoInfo.setBgColor(mIParamData.getBgColor());

        // Runs last, so the stored record includes the cover and background color set just before.
        VEAPI.getInstance().syncToDB(context, shortVideoInfo);
    }

    /**
     * 重置滤镜
     *
     * @param sortId           当前滤镜组ID
     * @param currentIndex     当前滤镜索引角标
     * @param lookupConfig     当前lookup  filter
     * @param sceneList        片段对象集合
     * @param currentSceneList 当前图片片段
     */
    public void clearMediaFilter(Scene currentSceneList, List<Scene> sceneList, String sortId, int currentIndex,
                                 VisualFilterConfig lookupConfig) {
        // When a current scene is given, only that scene is updated. Otherwise every scene in
        // sceneList is updated, and with both arguments null nothing changes.
        if (currentSceneList != null)
            applyMediaFilter(currentSceneList, sortId, currentIndex, lookupConfig);
        else if (sceneList != null) {
            for (Scene sceneList1 : sceneList) {
                applyMediaFilter(sceneList1, sortId, currentIndex, lookupConfig);
            }
        }

    }

    /**
     * 应用滤镜处理事件
     */
    private void applyMediaFilter(Scene sceneList, String sortId, int currentIndex,
                                  VisualFilterConfig lookupConfig) {
        if (sceneList == null)
            return;
        // Only records the filter group, index and lookup config on each media's VideoOb
        // parameters. It does not change the MediaObject's own filter list.
        List<MediaObject> list = sceneList.getAllMedia();
        if (list != null) {
            int c = list.size();
            for (int i = 0; i < c; i++) {
                MediaObject mediaObject = list.get(i);
                Object tag = mediaObject.getTag();
                // There are three cases. A VideoOb with parameters gets its fields updated. A
                // VideoOb without parameters gets a new IMediaParamImp. Any other tag, including
                // null, is replaced by a new VideoOb wrapping the media.
                if (tag instanceof VideoOb) {
                    VideoOb sourceOb = (VideoOb) tag;
                    IMediaParamImp mediaParam = sourceOb.getMediaParamImp();
                    if (mediaParam != null) {
                        mediaParam.setFilterSortId(sortId);
                        mediaParam.setFilterIndex(currentIndex);
                        mediaParam.setLookupConfig(lookupConfig);
                    } else {
                        IMediaParamImp filterParam = new IMediaParamImp(sortId, currentIndex, lookupConfig);
                        sourceOb.setMediaParamImp(filterParam);
                    }
                } else {
                    VideoOb videoOb = new VideoOb(mediaObject);
                    videoOb.setMediaParamImp(new IMediaParamImp(sortId, currentIndex, lookupConfig));
                    mediaObject.setTag(videoOb);
                }
            }
        }
    }

    /**
     * 设置美颜
     *
     * @param sceneList        片段对象集合
     * @param skinBeauty       美颜参数
     */
    public void applyBeautyList(List<Scene> sceneList, VisualFilterConfig.SkinBeauty skinBeauty) {

        // Only the first media of each scene is handled, and media whose tag is not a VideoOb are
        // skipped.
        int len = sceneList.size();
        MediaObject mediaObject;
        for (int i = 0; i < len; i++) {
            mediaObject = sceneList.get(i).getAllMedia().get(0);
            // Each media gets its own copy of the beauty settings, so later changes to one scene's
            // beauty do not reach the others.
            VisualFilterConfig.SkinBeauty skinTemp = skinBeauty.copy();
            final Object tag = mediaObject.getTag();
            if (tag instanceof VideoOb) {
                try {
                    VideoOb dataOb = (VideoOb) tag;
                    IMediaParamImp mediaParam = dataOb.getMediaParamImp();
                    List<VisualFilterConfig> list = mediaObject
                            .getFilterList();
                    // Removes an existing config with id 65549 from the media's filter list before
                    // the new settings are appended, then installs the rebuilt list with
                    // changeFilterList.
                    final VisualFilterConfig visualFilterConfig = getVisualFilterConfig(list, 65549);
                    if (visualFilterConfig != null) {
                        list.remove(visualFilterConfig);

                    }
                    List<VisualFilterConfig> newFilterList = applyListFilter(skinTemp, list);
                    mediaObject.changeFilterList(newFilterList);
                    // This is skipped when changeFilterList throws InvalidArgumentException, so
                    // the stored beauty then stays as it was for that media.
                    mediaParam.setBeauty(skinTemp);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 属性动画特效应用-除当前
     *
     * @param sceneList 片段对象集合
     * @param medias    媒体
     */
    public void applyAnimOther(List<Scene> sceneList, MediaObject medias) {
        // Reads the animation settings from the source media's tag. The cast assumes that tag is a
        // VideoOb.
        VideoOb data = (VideoOb) medias.getTag();
        AnimInfo animInfo = data.getAnimInfo();
        MediaAnimParam param = data.getAnimParam();
        for (Scene sceneList2 : sceneList) {
            final List<MediaObject> allMedia2 = sceneList2.getAllMedia();
            for (MediaObject mediaObject2 : allMedia2) {
                // Identity comparison, so only the exact source object is excluded. Other media
                // with the same path still receive the animation.
                if (mediaObject2 != medias) {
                    Object tag = mediaObject2.getTag();
                    VideoOb sourceOb;
                    if (tag instanceof VideoOb) {
                        sourceOb = (VideoOb) tag;
                    } else {
                        sourceOb = VideoOb.createVideoOb(mediaObject2
                                .getMediaPath());
                        mediaObject2.setTag(sourceOb);
                    }
                    // The first setAnimation call (2, 0, false, 0) runs for every other media. The
                    // second call, with 1 and the source's animation id, screen flag and duration,
                    // runs only when both the info and the parameters exist.
                    mediaObject2.setAnimation(2, 0, false, 0);
                    if (animInfo != null && param != null) {
                        mediaObject2.setAnimation(1,
                                animInfo.getAnimId(),
                                animInfo.isApplyScreen(),
                                param.getAnimationDuration());
                    }
                    if (param != null) {
                        // Copies are stored so that the media do not share one mutable parameter
                        // or info object with the source.
                        sourceOb.setAnimParam(param.copy());
                    }
                    if (animInfo != null) {
                        sourceOb.setAnimInfo(animInfo.copy());
                    }
                }
            }
        }
    }

    /**
     * 获取视频数据源
     */
    public VirtualVideo initSnapshotEditorImp(List<Scene> sceneList) {
        // Builds a new VirtualVideo from Scene.copy() results. On each copy it clears the media
        // effect lists and the transition before adding the scene. The caller owns the returned
        // instance and must release it, as saveDraft does.
        final List<Scene> mSceneList = sceneList;
        VirtualVideo snapshotEditor = new VirtualVideo();
        for (Scene e : mSceneList) {
            Scene snapshotScene = e.copy();
            List<MediaObject> list = snapshotScene.getAllMedia();
            int c = list.size();
            for (int i = 0; i < c; i++) {
                MediaObject mediaObject = list.get(i);
                mediaObject.setEffectInfos(null);
            }
            snapshotScene.setTransition(null);
            snapshotEditor.addScene(snapshotScene);
        }
        return snapshotEditor;
    }

    /**
     * 某一个字段为空使其赋予默认数据
     */
    public void fixMediaTag(MediaObject mediaObject, int mediaType, ExtPicInfo extPicInfo) {
        // Acts only when the tag is null; any existing tag, of whatever type, is left untouched.
        Object tag = mediaObject.getTag();
        if (tag == null) {
            // Trim start and trim end are passed for all three start/end pairs, so a fresh VideoOb
            // starts with identical ranges taken from the current trim.
            tag = new VideoOb(mediaObject.getTrimStart(),
                    mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(),
                    mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(),
                    mediaObject.getTrimEnd(),
                    mediaType, extPicInfo, 0);
            mediaObject.setTag(tag);
        }
    }

    /**
     * 获取实际时间线起始点 优化区间
     */
    public int getSceneTimeLineFrom(List<Scene> sceneList, int currentEditIndex) {
        // Clamps only at the top. An index past the end is treated as the last scene, and a zero
        // or negative index returns 0. With s2ms values 2000, 3000 and 1000 and index 5, the
        // result is 5000.
        int index = Math.min(currentEditIndex, sceneList.size() - 1);

        int timeLineFrom = 0;

        for (int i = 0; i < index; i++) {
            timeLineFrom += Utils.s2ms(sceneList.get(i).getDuration());
        }
        return timeLineFrom;
    }

    /**
     * 获取当前片段的索引
     */
    public int getCurrentSceneIndex(List<Scene> list, int currentTime) {
        // Returns the first scene whose cumulative end is strictly greater than currentTime. With
        // s2ms values 2000 and 3000, a time of 1999 gives 0, 2000 gives 1, and 9000 runs past the
        // end and is clamped to 1. An empty list returns -1.
        int index = 0;
        int sceneEndTime = 0;
        int len = list.size();
        while (index < len) {
            sceneEndTime += Utils.s2ms(list.get(index).getDuration());
            if (currentTime < sceneEndTime)
                break;
            index++;
        }
        return Math.min(index, len - 1);
    }

    /**
     * 替换媒体
     */
    public void onReplace(Context context, boolean isImage, int requestCode) {
        // Passes 1 to SelectMediaActivity.replaceMedia when an image is requested and 2 otherwise,
        // with the same flag and request code.
        if (isImage) {
            SelectMediaActivity.replaceMedia(context, 1, false, requestCode);
        } else {
            SelectMediaActivity.replaceMedia(context, 2, false, requestCode);
        }
    }

    /**
     * 替换处理事件
     *
     * @param currentSceneList 当前片段索引所在的Scene对象
     * @param mediaObject      新媒体
     */
    public Scene onReplaceResult(Scene currentSceneList, MediaObject mediaObject) {
        // The old scene's first media supplies the presentation properties (effects, alpha, mix
        // factor, speed, show rect and angle) copied onto the new media.
        final List<MediaObject> list = currentSceneList.getAllMedia();
        MediaObject temp = list.get(0);
        boolean isImage = temp.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;

        mediaObject.setEffectInfos(temp.getEffectInfos());
        mediaObject.setAlpha(temp.getAlpha());
        mediaObject.setMixFactor(temp.getMixFactor());
        mediaObject.setSpeed(temp.getSpeed());
        mediaObject.setShowRectF(temp.getShowRectF());
        mediaObject.setShowAngle(temp.getShowAngle());
        // For image replacements the intrinsic duration and a 0..old-duration time range are
        // copied, so the new clip occupies the same length on the timeline.
        if (isImage) {
            mediaObject.setIntrinsicDuration(temp.getIntrinsicDuration());
            mediaObject.setTimeRange(0, temp.getDuration());
        }
        Scene newCreateScene = VirtualVideo.createScene();
        // When the old background came from the same file as the old media, a new background is
        // built from the replacement's path with the old background's filters and the new media's
        // angle. Otherwise the old background object is reused.
        if (currentSceneList.getBackground() != null && currentSceneList.getBackground().getMediaPath().equals(temp.getMediaPath())) {
            try {
                MediaObject mediaBlurObject = new MediaObject(mediaObject.getMediaPath());
                mediaBlurObject.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
                mediaBlurObject.changeFilterList(currentSceneList.getBackground().getFilterList());
                mediaBlurObject.setShowAngle(mediaObject.getShowAngle());
                newCreateScene.setBackground(mediaBlurObject);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else
            newCreateScene.setBackground(currentSceneList.getBackground());
        newCreateScene.setBackground(currentSceneList.getBackgroundColor());
        newCreateScene.addMedia(mediaObject);
        // Returns a new Scene without a transition. The caller must put it into the scene list
        // itself.
        return newCreateScene;
    }


    /**
     * 分割操作
     *
     * @param currentScene 分割点时间所在的scene
     * @param parts        分割点时间
     * @param index        当前分割位置索引
     * @param list         片段集合
     */
    public void onSplit(Scene currentScene, float parts, int index, List<Scene> list) {
        // The copy is taken before the original is trimmed, so it still holds the full range
        // needed for the second half.
        Scene splitSceneLast = currentScene.copy();
        MediaObject allFirstMedia = currentScene.getAllMedia().get(0);
        currentScene.setTransition(null);
        // The original keeps trimStart..trimStart+parts, and the copy gets
        // trimStart+parts..trimEnd. For trim 1..6 and parts 2, the halves are 1..3 and 3..6. The
        // transition is cleared only on the first half.
        allFirstMedia.setTimeRange(allFirstMedia.getTrimStart(), allFirstMedia.getTrimStart() + parts);
        MediaObject allFirstMediaLast = splitSceneLast.getAllMedia().get(0);
        float trimEnd = allFirstMediaLast.getTrimEnd();
        // For images the second half's end comes from getIndexTime(index, list), the scene's end
        // on the timeline in s2ms values, instead of trimEnd.
        if (Utils.isImage(allFirstMediaLast.copy())) {
            int[] time = getIndexTime(index, list);
            trimEnd = time[1];
        }
        allFirstMediaLast.setTimeRange(allFirstMediaLast.getTrimStart() + parts, trimEnd);

        MediaObject background = currentScene.getBackground();
        if (background != null) {
            // A background cut from the same file as the foreground is copied and retimed to the
            // second half's range so it stays in step. Any other background is copied as is, and
            // with no background the color is carried over.
            if (isBGBlur(currentScene.getAllMedia().get(0), background)) {
                MediaObject newBackGround = background.copy();
                newBackGround.setTimeRange(allFirstMediaLast.getTrimStart(), allFirstMediaLast.getTrimEnd());
                splitSceneLast.setBackground(newBackGround);
            } else {
                splitSceneLast.setBackground(background.copy());
            }
        } else
            splitSceneLast.setBackground(currentScene.getBackgroundColor());

        // Assumes currentScene is the element at index. The second half is inserted directly after
        // it, shifting later scenes by one.
        list.set(index, currentScene);
        list.add(index + 1, splitSceneLast);
    }

    /**
     * 判断前景背景是否是同一个一个素材帧
     *
     * @param foreground 前景的Media对象
     * @param background 背景
     * @return true 是同一个素材帧
     */
    private boolean isBGBlur(MediaObject foreground, MediaObject background) {
        // TextUtils.equals treats two null paths as equal, but a null object on either side
        // returns false first.
        return background != null && foreground != null &&
                TextUtils.equals(background.getMediaPath(), foreground.getMediaPath());
    }

    /**
     * 添加定格
     *
     * @param time         定格位置
     * @param iconItemInfo 中间过渡的定格
     */
    public boolean addFreeze(List<Scene> list, float time,
                             ThumbNailLineGroup mThumbNailLineGroup, int index, EffectFilterInfo iconItemInfo) {
        // Walks the scenes, accumulating durations, until the first scene whose end is greater
        // than time. It returns false when time is at or past the total length, without changing
        // anything.
        int c = list.size();
        float pointTo = 0;
        Scene scene;
        for (int i = 0; i < c; i++) {
            scene = list.get(i);
            pointTo += scene.getDuration();
            if (time < pointTo) {
                // parts is the offset of time within the scene. For scenes of 3 and 4 and time 5,
                // the loop stops at the second scene with pointTo 7 and parts = 4 + 5 - 7 = 2.
                float parts = scene.getDuration() + time - pointTo;
                if (parts <= MIN_SQ_TIME || (scene.getDuration() - parts) <= MIN_SQ_TIME) {
                    try {
                        Scene freezeScene = VirtualVideo.createScene();
                        MediaObject freezeMedia = new MediaObject(iconItemInfo.getFreeZePath());
                        freezeMedia.setIntrinsicDuration(iconItemInfo.getDuration());
                        EffectInfo effectInfo = new
                                EffectInfo(iconItemInfo.getCoreFilterId());
                        EffectsTag effectsTag = new EffectsTag(iconItemInfo.getFile(), iconItemInfo.getName(),
                                iconItemInfo.getType(), Utils.getEffectId());
                        effectInfo.setTag(effectsTag);
                        ArrayList<EffectInfo> list1 = new ArrayList<>();
                        list1.add(effectInfo);
                        freezeMedia.setEffectInfos(list1);
                        freezeMedia.setClearImageDefaultAnimation(true);
                        freezeScene.addMedia(freezeMedia);

                        // If the remainder after the point is within MIN_SQ_TIME, the freeze goes
                        // after the scene; otherwise it goes before. When a scene is short enough
                        // for both tests to hold, the after branch wins.
                        if ((scene.getDuration() - parts) <= MIN_SQ_TIME) {
                            list.add(i + 1, freezeScene);
                            // In this branch the thumbnail line receives the scene at the same
                            // index used for the list insertion.
                            mThumbNailLineGroup.addScene(i + 1, freezeScene);
                        } else {
                            list.add(i, freezeScene);
                            mThumbNailLineGroup.addScene(i, freezeScene);
                        }
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A point far enough from both edges splits the scene around the freeze. index
                    // is used only for image end times, while i is the list position.
                    addFreezeMedia(scene, parts, index, list, i, iconItemInfo);
                }
                // Returns true whenever time falls inside a scene, even if
                // InvalidArgumentException prevented the freeze scene from being created.
                return true;
            }
        }
        return false;
    }

    /**
     * 添加定格
     *
     * @param scene          当前片段
     * @param freezePosition 定格位置
     * @param sceneIndex     片段索引
     * @param sceneList      片段集合
     * @param iconItemInfo   中间过渡的定格
     */
    private void addFreezeMedia(Scene scene, float freezePosition,
                                int sceneIndex, List<Scene> sceneList, int position, EffectFilterInfo iconItemInfo) {

        // Each media is copied twice: the first copy ends at trimStart+freezePosition, and the
        // second starts there and runs to trimEnd. For images the end is the scene's timeline end
        // from getIndexTime.
        final ArrayList<MediaObject> first = new ArrayList<>();
        final ArrayList<MediaObject> last = new ArrayList<>();
        for (MediaObject media : scene.getAllMedia()) {
            if (media != null) {
                MediaObject tmp = media.copy();
                tmp.setTimeRange(tmp.getTrimStart(), tmp.getTrimStart()
                        + freezePosition);
                tmp.setAngle(media.getAngle());
                tmp.setEffectInfos(media.getEffectInfos());
                tmp.setSpeed(media.getSpeed());
                first.add(tmp);
                MediaObject lastTmp = media.copy();
                lastTmp.setAngle(media.getAngle());
                lastTmp.setEffectInfos(media.getEffectInfos());
                lastTmp.setSpeed(media.getSpeed());
                float time = lastTmp.getTrimEnd();
                if (Utils.isImage(lastTmp)) {
                    int[] temp = getIndexTime(sceneIndex, sceneList);
                    time = temp[1];
                }
                lastTmp.setTimeRange(tmp.getTrimStart() + freezePosition, time);
                last.add(lastTmp);
            }
        }
        Scene sceneFirst = VirtualVideo.createScene();
        copySceneBackgroundByFreeze(scene, sceneFirst);
        for (MediaObject mediaObject : first) {
            sceneFirst.addMedia(mediaObject);
        }
        // The first half replaces the original at position. The second half is inserted after it,
        // and the freeze scene is then inserted at that same index, which pushes the second half
        // one further. The order becomes first, freeze, last.
        sceneList.set(position, sceneFirst);
        final Scene sceneLast = VirtualVideo.createScene();
        copySceneBackgroundByFreeze(scene, sceneLast);
        for (MediaObject mediaObject : last) {
            sceneLast.addMedia(mediaObject);
        }
        position += 1;
        sceneList.add(position, sceneLast);
        // If creating the freeze media throws, the two halves remain in the list with no freeze
        // scene between them.
        try {
            final Scene freezeScene = VirtualVideo.createScene();
            MediaObject freezeMedia = new MediaObject(iconItemInfo.getFreeZePath());
            freezeMedia.setIntrinsicDuration(iconItemInfo.getDuration());
            EffectInfo effectInfo = new EffectInfo(iconItemInfo.getCoreFilterId());
            EffectsTag effectsTag = new EffectsTag(iconItemInfo.getFile(), iconItemInfo.getName(),
                    iconItemInfo.getType(), Utils.getEffectId());
            effectInfo.setTag(effectsTag);
            ArrayList<EffectInfo> list = new ArrayList<>();
            list.add(effectInfo);
            freezeMedia.setEffectInfos(list);
            freezeMedia.setClearImageDefaultAnimation(true);
            freezeScene.addMedia(freezeMedia);
            sceneList.add(position, freezeScene);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 定格插入背景
     */
    private void copySceneBackgroundByFreeze(Scene currentScene, Scene freezeScene) {
        // A background cut from the same file as the first media is rebuilt as a new MediaObject
        // with its own copy of the filter list. Any other background is copied, and with no
        // background the color is carried over.
        if (currentScene.getBackground() != null) {
            if (isBGBlur(currentScene.getBackground(),
                    currentScene.getAllMedia().get(0))) {
                try {
                    MediaObject mediaObject = new MediaObject(currentScene.getBackground());
                    mediaObject.changeFilterList(new ArrayList<>(currentScene.getBackground().getFilterList()));
                    freezeScene.setBackground(mediaObject);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                freezeScene.setBackground(currentScene.getBackground().copy());
            }
        } else
            freezeScene.setBackground(currentScene.getBackgroundColor());
    }

    /**
     * 获取媒体参数对象
     *
     * @param mediaObject 媒体
     * @return IMediaParamImp
     */
    public IMediaParamImp getMediaParamImp(MediaObject mediaObject) {
        // Always returns a non-null IMediaParamImp that is attached to the media's tag. It creates
        // the VideoOb and/or the parameters when they are absent, replacing any tag that is not a
        // VideoOb.
        Object tag = mediaObject.getTag();
        IMediaParamImp mediaParam;
        if (tag instanceof VideoOb) {
            VideoOb sourceOb = (VideoOb) tag;
            mediaParam = sourceOb.getMediaParamImp();
            if (mediaParam == null) {
                mediaParam = new IMediaParamImp();
                sourceOb.setMediaParamImp(mediaParam);
            }
        } else {
            VideoOb sourceOb = new VideoOb(mediaObject);
            mediaParam = new IMediaParamImp();
            sourceOb.setMediaParamImp(mediaParam);
            mediaObject.setTag(sourceOb);
        }
        return mediaParam;
    }

    public void changeFilterList(MediaObject mediaObject, VisualFilterConfig filterConfig) {
        IMediaParamImp mediaParam = getMediaParamImp(mediaObject);
        // The lookup config is stored first and the media's filter list is then rebuilt from all
        // stored parameters by Utils.getFilterList. If the rebuild throws, the parameters keep the
        // new lookup while the media's filters stay unchanged.
        mediaParam.setLookupConfig(filterConfig);
        try {
            List<VisualFilterConfig> filterList = Utils.getFilterList(mediaParam);
            mediaObject.changeFilterList(filterList);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /***
     * 设置背景模糊
     * @param value 模糊程度
     * @param currentEditIndex 当前编辑处理的片段索引位置
     */
    public void setBGBlur(float value, List<Scene> sceneList, int currentEditIndex,
                          VirtualVideo virtualVideo, int containerWidth, int containerHeight) {
        // Changes every scene except the one at currentEditIndex; an index outside the list
        // changes all of them. Each scene's background becomes its own first media, using the same
        // trim and clip, filter 65548 at value and Utils.backgroundBlur for the container size.
        int count = sceneList.size();
        for (int i = 0; i < count; i++) {
            if (i != currentEditIndex) {
                Scene scene = sceneList.get(i);
                MediaObject mediaObject = scene.getAllMedia().get(0);
                String mediaPath = mediaObject.getMediaPath();
                Object tag = scene.getTag();
                ExtSceneParam extSceneParam;
                if (tag instanceof ExtSceneParam) {
                    extSceneParam = (ExtSceneParam) tag;
                } else
                    extSceneParam = new ExtSceneParam();
                // The scene tag records Integer.MIN_VALUE as the color and the media path as the
                // background path. This happens before the try, so it stays even if building the
                // background fails.
                extSceneParam.setColor(Integer.MIN_VALUE);
                extSceneParam.setBgPath(mediaPath);
                scene.setTag(extSceneParam);
                try {
                    MediaObject mediaBlurObject = new MediaObject(mediaPath);
                    mediaBlurObject.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
                    mediaBlurObject.setTimeRange(mediaObject.getTrimStart(), mediaObject.getTrimEnd());
                    mediaBlurObject.setClipRectF(mediaObject.getClipRectF());
                    mediaBlurObject.changeFilter(65548, value);
                    Utils.backgroundBlur(mediaObject, mediaBlurObject, value, containerWidth, containerHeight);
                    scene.setBackground(mediaBlurObject);
                    // Sits inside the try, so a scene whose blurred background could not be built
                    // is not pushed to the player.
                    virtualVideo.updateScene(scene, false);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /***
     * 设置背景样式
     * @param currentEditIndex 当前编辑处理的片段索引位置
     * @param blurValue 模糊程度
     * @param path 背景图片路径
     */
    public void setBGStyle(Context context, List<Scene> sceneList, int currentEditIndex, String path,
                           float blurValue, VirtualVideo virtualVideo, int containerWidth, int containerHeight) {
        // Like setBGBlur, but the background comes from the image at path. An empty path removes
        // the background. updateScene runs after the try, so the scene is pushed even when
        // building the background fails.
        int count = sceneList.size();
        for (int i = 0; i < count; i++) {
            if (i != currentEditIndex) {
                Scene scene = sceneList.get(i);
                Object tag = scene.getTag();
                ExtSceneParam param;
                if (tag instanceof ExtSceneParam) {
                    param = (ExtSceneParam) tag;
                } else
                    param = new ExtSceneParam();
                param.setColor(Integer.MIN_VALUE);
                param.setBgPath(path);
                scene.setTag(param);
                if (TextUtils.isEmpty(path)) {
                    scene.setBackground(null);
                } else {
                    MediaObject mediaObject = scene.getAllMedia().get(0);
                    try {
                        MediaObject mediaBlurObject = new MediaObject(context, path);
                        mediaBlurObject.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
                        mediaBlurObject.setTimeRange(mediaObject.getTrimStart(), mediaObject.getTrimEnd());
                        mediaBlurObject.setClipRectF(mediaObject.getClipRectF());
                        mediaBlurObject.changeFilter(65548, blurValue);
                        Utils.backgroundBlur(mediaObject, mediaBlurObject, blurValue, containerWidth, containerHeight);
                        scene.setBackground(mediaBlurObject);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
                virtualVideo.updateScene(scene, false);
            }
        }
    }

    /***
     * 设置背景图片
     * @param currentEditIndex 当前编辑处理的片段索引位置
     * @param path 背景图片路径
     */
    public void setBGImage(Context context, String path, List<Scene> sceneList, int currentEditIndex,
                           VirtualVideo virtualVideo) {
        // Sets a plain MediaObject from path as the background of every scene except
        // currentEditIndex, with no fit mode, time range, clip or blur. An empty path removes the
        // background.
        int count = sceneList.size();
        for (int i = 0; i < count; i++) {
            if (i != currentEditIndex) {
                Scene scene = sceneList.get(i);
                Object tag = scene.getTag();
                ExtSceneParam param;
                if (tag instanceof ExtSceneParam) {
                    param = (ExtSceneParam) tag;
                } else
                    param = new ExtSceneParam();
                param.setColor(Integer.MIN_VALUE);
                param.setBgPath(path);
                scene.setTag(param);

                if (TextUtils.isEmpty(path)) {
                    scene.setBackground(null);
                } else {
                    try {
                        scene.setBackground(new MediaObject(context, path));
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
                virtualVideo.updateScene(scene, false);
            }
        }
    }

    /***
     * 设置背景颜色
     * @param color 颜色
     * @param currentEditIndex 当前编辑处理的片段索引位置
     */
    public void setBGColor(int color, List<Scene> sceneList, int currentEditIndex, VirtualVideo virtualVideo) {
        // Applies the color to every scene except currentEditIndex and records it in the tag with
        // a null background path. This is the only background setter here that calls the
        // single-argument updateScene.
        int count = sceneList.size();
        for (int i = 0; i < count; i++) {
            if (i != currentEditIndex) {
                Scene scene = sceneList.get(i);
                scene.setBackground(color);
                Object tag = scene.getTag();
                ExtSceneParam param;
                if (tag instanceof ExtSceneParam)
                    param = (ExtSceneParam) tag;
                else
                    param = new ExtSceneParam();
                param.setColor(color);
                param.setBgPath(null);
                scene.setTag(param);
                virtualVideo.updateScene(scene);
            }
        }
    }

    /**
     * 设置素材填充方式
     *
     * @param keep 是否保持动画
     */
    public void setMediaBGMode(List<Scene> sceneList, boolean keep) {
        // Applies to every media of every scene: keep aspect ratio, hide the media's own
        // background, and clear the default image animation exactly when keep is false.
        Scene scene;
        MediaObject mediaObject;
        int len = sceneList.size();
        for (int i = 0; i < len; i++) {
            scene = sceneList.get(i);
            List<MediaObject> list = scene.getAllMedia();
            for (int j = 0, size = list.size(); j < size; j++) {
                mediaObject = list.get(j);
                mediaObject.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
                mediaObject.setBackgroundVisiable(false);
                mediaObject.setClearImageDefaultAnimation(keep ? false : true);
            }
        }
    }

    /**
     * 同步宫格数据到草稿
     *
     * @param collageInfoList 宫格数据集合
     */
    public void syncCollogeDB(Context context, ArrayList<CollageInfo> collageInfoList) {
        // 保存宫格配置
        try {
            // Reads the current draft from VEAPI, replaces its collage list and writes it back.
            // Any exception along the way is printed and swallowed, so the caller gets no failure
            // signal.
            ShortVideoInfoImp shortVideoInfo = VEAPI.getInstance().getShortVideoInfo();
            shortVideoInfo.setCollageInfos(collageInfoList);
            VEAPI.getInstance().syncToDB(context, shortVideoInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
