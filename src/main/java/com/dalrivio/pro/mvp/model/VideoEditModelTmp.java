/*
 * Works on an editing timeline held as a list of Scene objects, each carrying MediaObject items
 * whose durations are in seconds; timeline positions are returned in milliseconds. Per-media edit
 * state lives in each media's tag as a VideoOb holding an IMediaParamImp, which getMediaParamImp
 * and the filter methods create on demand. Background choices per scene are recorded in an
 * ExtSceneParam scene tag, which processReverseResult reads back. Freeze, split and replace
 * operations rebuild scenes and change the caller's list in place, so indices the caller holds
 * shift afterwards. saveDraft gathers the TempVideoParams singleton and the edit parameters into a
 * ShortVideoInfoImp and persists it through VEAPI, while restoreParam refills that singleton and
 * the caller's scene list from one; the edit mode is the only state kept in the object itself.
 */
package com.dalrivio.pro.mvp.model;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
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
import java.util.List;

/**
 * 视频编辑的辅助类
 *
 */
public class VideoEditModelTmp {
    /**
     * 日志TAG
     */
    private static final String TAG = "VideoEditModel";


    /**
     * 默认模式
     */
    public static final int MODE_PREVIEW = 0;
    /**
     * 编辑轴
     */
    public static final int MODE_SPINDLE = 1;
    /**
     * 比例
     */
    public static final int MODE_PROPORTION = 2;
    /**
     * 编辑字幕
     */
    public static final int MODE_TEXT_STICKER = 3;
    /**
     * 编辑音乐
     */
    public static final int MODE_AUDIO = 4;
    /**
     * 画中画
     */
    public static final int MODE_PIP = 5;
    /**
     * 切换效果
     */
    public static final int MODE_EFFECT = 6;
    /**
     * 切换滤镜
     */
    public static final int MODE_FILTER = 7;
    /**
     * 背景模式
     */
    public static final int MODE_BACKGROUND = 8;


    /**
     * Holds one of the MODE_* constants; setEditMode stores any int without checking it against
     * that range, so callers must pass a defined mode.
     */
    private int mEditMode = MODE_PREVIEW;
    /**
     * Threshold in seconds used by addFreeze: a seek point within 0.2 s of either edge of a scene
     * gets a whole freeze scene inserted before or after that scene instead of splitting it in
     * two.
     */
    private final double MIN_SQ_TIME = 0.2;


    public void setEditMode(int editMode) {
        this.mEditMode = editMode;
    }

    public int getEditMode() {
        return mEditMode;
    }

    public VideoEditModelTmp() {

    }

    /**
     * 根据索引获取开始结束时间
     *
     * @param index           索引
     * @param visualMediaList 数据源
     * @return int[0]:开始时间 int[1]:结束时间
     */
    public int[] getIndexTime(int index, List<Scene> visualMediaList) {
        //索引超过了 = 最后一个
        index = Math.max(0, Math.min(index, visualMediaList.size() - 1));
        // The index is clamped to the last scene, so any index past the end gives the last scene's
        // span; an empty list still reaches get(0) and throws. Example: durations 2.0, 3.5 and 1.0
        // s with index 1 give {2000, 5500}; index 10 is clamped to 2 and gives {5500, 6500}.
        int start = 0;
        int end;
        // The start is the sum of all preceding scene durations, each converted to milliseconds on
        // its own before adding.
        for (int i = 0; i < index; i++) {
            Scene scene = visualMediaList.get(i);
            start += Utils.s2ms(scene.getDuration());
        }
        Scene scene = visualMediaList.get(index);
        end = start + Utils.s2ms(scene.getDuration());
        return new int[]{start, end};
    }

    /**
     * 设置滤镜
     *
     * @param scene
     */
    private void applyMediaFilter(Scene scene, String filterSortId, int filterIndex, VisualFilterConfig filterConfig) {
        // A null scene or a null media list leaves everything unchanged.
        if (scene != null) {
            List<MediaObject> medias = scene.getAllMedia();
            if (medias != null) {
                for (int j = 0, len = medias.size(); j < len; j++) {
                    MediaObject media = medias.get(j);
                    // Three tag cases: a VideoOb with parameters has its sort id, index and lookup
                    // config updated in place; a VideoOb without parameters gets a new
                    // IMediaParamImp; any other tag, null included, is replaced by a new VideoOb
                    // wrapping this media, so that earlier tag object is dropped.
                    Object o = media.getTag();

                    if (o instanceof VideoOb) {
                        VideoOb videoOb = (VideoOb) o;
                        IMediaParamImp iMediaParamImp = videoOb.getMediaParamImp();
                        if (iMediaParamImp != null) {
                            iMediaParamImp.setFilterSortId(filterSortId);
                            iMediaParamImp.setFilterIndex(filterIndex);
                            iMediaParamImp.setLookupConfig(filterConfig);
                        } else {
                            videoOb.setMediaParamImp(new IMediaParamImp(filterSortId, filterIndex, filterConfig));
                        }
                    } else {
                        VideoOb videoOb = new VideoOb(media);
                        videoOb.setMediaParamImp(new IMediaParamImp(filterSortId, filterIndex, filterConfig));
                        media.setTag(videoOb);
                    }
                }
            }
        }

    }

    /**
     * 设置单个场景或全部场景的滤镜参数
     *
     * @param scene     指定场景，为空时处理全部场景
     * @param sceneList 所有场景
     */
    public void clearMediaFilter(Scene scene, List<Scene> sceneList, String filterSortId, int filterIndex,
            VisualFilterConfig filterConfig) {
        // Writes the given filter values rather than removing them; a non-null scene takes
        // precedence and only that scene changes, otherwise every scene in the list is updated,
        // and with both arguments null nothing happens.
        if (scene != null) {
            applyMediaFilter(scene, filterSortId, filterIndex, filterConfig);
        } else if (sceneList != null) {
            for (Scene item : sceneList) {
                applyMediaFilter(item, filterSortId, filterIndex, filterConfig);
            }
        }
    }

    /**
     * 媒体没有tag时补上
     */
    public void fixMediaTag(MediaObject media, int type, ExtPicInfo extPicInfo) {
        // Only a media with no tag at all gets one; an existing tag of any type is kept. The new
        // VideoOb receives the current trim start and end three times over, plus the given type,
        // picture info and a trailing 0.
        if (media.getTag() == null) {
            media.setTag(new VideoOb(media.getTrimStart(), media.getTrimEnd(), media.getTrimStart(),
                    media.getTrimEnd(), media.getTrimStart(), media.getTrimEnd(), type, extPicInfo, 0));
        }
    }

    /**
     * 获得指定滤镜
     *
     * @param filterSort
     * @param id
     * @return
     */
    public VisualFilterConfig getVisualFilterConfig(List<VisualFilterConfig> filterSort, int id) {
        // Linear search returning the first config whose id matches; a null or empty list and a
        // missing id all return null.
        if (filterSort == null || filterSort.size() == 0) {
            return null;
        }
        for (VisualFilterConfig config : filterSort) {
            if (config.getId() == id) {
                return config;
            }
        }
        return null;
    }

    /**
     * 获取总时长，减去转场的时长
     *
     * @param visualMediaList
     * @return 毫秒
     */
    public int getEditingMediasDuration(List<Scene> visualMediaList) {
        // Total in milliseconds with transition overlaps removed: every scene, the last one
        // included, whose transition is non-null and not of the excluded types loses min(scene
        // duration, transition duration). Example: scenes of 3 s and 2 s with a 1 s transition on
        // the first give 3000 - 1000 + 2000 = 4000 ms; a 0.5 s scene with a 1 s transition
        // subtracts only 500.
        int duration = 0;
        int count = visualMediaList.size();
        for (int i = 0; i < count; i++) {
            Scene scene = visualMediaList.get(i);
            final Transition transition = scene.getTransition();
            if (transition != null && transition.getType() != TransitionType.TRANSITION_BLINK_WHITE
                    && transition.getType() != TransitionType.TRANSITION_BLINK_WHITE
                    && transition.getType() != TransitionType.TRANSITION_NULL) {
                duration -= (scene.getDuration() < transition.getDuration()) ? Utils.s2ms(scene.getDuration()) : Utils.s2ms(transition.getDuration());
            }
            duration += Utils.s2ms(scene.getDuration());
        }

        return duration;
    }

    /**
     * 获取当前所在的Scene索引
     *
     * @param seekPos
     * @return
     */
    public int getCurrentSceneIndex(List<Scene> visualMediaList, int seekPos) {
        // Returns the first scene whose cumulative end lies strictly after seekPos. Example with 2
        // s and 3 s scenes: seekPos 1999 gives 0, 2000 gives 1, and anything from 5000 upward
        // leaves the loop at 2, which is clamped to 1. An empty list returns -1.
        int clipCount = visualMediaList.size();
        int currentPos = 0;
        int index;
        for (index = 0; index < clipCount; index++) {
            currentPos += Utils.s2ms(visualMediaList.get(index).getDuration());
            if (seekPos < currentPos)
                break;
        }
        return Math.min(index, clipCount - 1);
    }


    /**
     * 获得当前点在时间轴上的left
     *
     * @return
     */
    public int getSceneTimeLineFrom(List<Scene> visualMediaList, int index) {
        // Start of the scene in milliseconds; the index is only clamped from above, so an index
        // past the end gives the last scene's start and a negative one gives 0. Example: 2, 3 and
        // 1 s scenes with index 5 are clamped to 2 and give 5000.
        int pos = 0;
        index = Math.min(index, visualMediaList.size() - 1);
        for (int i = 0; i < index; i++) {
            pos += Utils.s2ms(visualMediaList.get(i).getDuration());
        }
        return pos;
    }


    /**
     * 获取媒体列表中的所有冻结特效
     *
     * @param visualMediaList
     */
    public ArrayList<EffectInfo> readDGList(List<Scene> visualMediaList) {
        // Collects freeze effects from the first media of each scene and places each on the
        // timeline over the whole span of its scene, in seconds rather than milliseconds. Every
        // scene must have at least one media because get(0) is called unconditionally.
        ArrayList<EffectInfo> list = new ArrayList<>();
        float timeLineStart = 0;
        float timeLineEnd = 0;
        for (Scene scene : visualMediaList) {
            MediaObject mediaObject = scene.getAllMedia().get(0);

            ArrayList<EffectInfo> effectInfos = mediaObject.getEffectInfos();
            if (effectInfos != null && effectInfos.size() > 0) {
                for (EffectInfo info : effectInfos) {

                    Object obj = info.getTag();
                    // Effects whose tag is not an EffectsTag are skipped, since the freeze type is
                    // read from that tag.
                    if (!(obj instanceof EffectsTag)) {
                        continue;
                    }
                    EffectsTag tag = (EffectsTag) obj;
                    if (EffectsDataAdapter.isFreeze(tag.getEffectType())) {

                        // A new EffectInfo is built with the same filter id, tag and type, so
                        // setting the timeline range touches only the returned object and not the
                        // effect stored on the media.
                        EffectInfo eff = new EffectInfo(info.getFilterId());
                        eff.setTag(info.getTag());
                        eff.setEffectType(info.getEffectType());
                        timeLineEnd = timeLineStart + scene.getDuration();
                        eff.setTimelineRange(timeLineStart, timeLineEnd);
                        list.add(eff);
                    }
                }
            }
            // The running start advances for every scene, including scenes without effects.
            // Example: durations 2.0 and 1.5 s with a freeze effect in the second scene give a
            // range of 2.0 to 3.5.
            timeLineStart += scene.getDuration();
        }
        return list;

    }

    /**
     * 比例对应的文字
     *
     * @param context
     * @param proportion
     * @return
     */
    public String getProportionText(Context context, float proportion) {

        // Matching uses exact float equality against the same float expressions, so a ratio
        // computed the same way matches, for example 1080/1920f equals 9/16f exactly and yields
        // "9:16"; any value that differs in its last bit falls through to the localized
        // original-ratio string.
        if (proportion == 1f) {
            return "1:1";
        }
        if (proportion == 4 / 5f) {
            return "4:5";
        }
        if (proportion == 16 / 9f) {
            return "16:9";
        }
        if (proportion == 9 / 16f) {
            return "9:16";
        }
        if (proportion == 4 / 3f) {
            return "4:3";
        }

        if (proportion == 2 / 1f) {
            return "2:1";
        }
        if (proportion == 5 / 4f) {
            return "5:4";
        }
        if (proportion == 3 / 4f) {
            return "3:4";
        }
        if (proportion == 3 / 2f) {
            return "3:2";
        }
        if (proportion == 2 / 3f) {
            return "2:3";
        }
        if (proportion == 1 / 2f) {
            return "1:2";
        }
        if (proportion == 21 / 9f) {
            return "21:9";
        }

        return context.getString(R.string.proportion_original);
    }

    public void applyAnimOther(List<Scene> sceneList, MediaObject mainMedia) {
        // The main media's tag must already be a VideoOb, because it is cast without a check; its
        // anim info and param may each be null.
        VideoOb ob = (VideoOb) mainMedia.getTag();
        AnimInfo animInfo = ob.getAnimInfo();
        MediaAnimParam animParam = ob.getAnimParam();


        for (Scene scene : sceneList) {

            for (MediaObject media : scene.getAllMedia()) {
                // Comparison is by reference, so only the main media object itself is skipped;
                // every other media in every scene is overwritten, even one pointing to the same
                // file.
                if (media == mainMedia) {
                    continue;
                }

                Object tag = media.getTag();
                VideoOb videoOb1;
                if (tag instanceof VideoOb) {
                    videoOb1 = (VideoOb) tag;
                } else {
                    // Media without a VideoOb tag get one created from their path, replacing any
                    // other tag they carried.
                    videoOb1 = VideoOb.createVideoOb(media.getMediaPath());
                    media.setTag(videoOb1);
                }
                // Type 2 is reset to id 0 on every other media before type 1 is set from the main
                // media when both animInfo and animParam are present.
                media.setAnimation(2, 0, false, 0);
                if (animInfo != null && animParam != null) {
                    media.setAnimation(1, animInfo.getAnimId(), animInfo.isApplyScreen(), animParam.getAnimationDuration());
                }

                // Stores copy() results rather than the main media's own objects; when animParam
                // or animInfo is null, the media's earlier value of that field is left in place.
                if (animParam != null)
                    videoOb1.setAnimParam(animParam.copy());
                if (animInfo != null)
                    videoOb1.setAnimInfo(animInfo.copy());


            }
        }

    }

    public void applyMirror(boolean mirror, MediaObject media) {


        // A media shown at roughly 90 or 270 degrees counts as landscape here, and for it the
        // requested direction is inverted before the flip type is changed.
        boolean isLand = isLand(media);

        if (isLand) {
            mirror = !mirror;
        }


        FlipType flips = media.getFlipType();
        // With mirror true the horizontal part of the flip type is toggled: VERTICAL_HORIZONTAL
        // becomes VERTICAL, HORIZONTAL becomes NONE, VERTICAL becomes VERTICAL_HORIZONTAL and
        // anything else becomes HORIZONTAL.
        if (mirror) {
            Rect rect = media.getClipRect();
            if (FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL == flips) {
                flips = FlipType.FLIP_TYPE_VERTICAL;
                media.setFlipType(flips);
                if (isLand(media)) {
                    // The clip rect is mirrored across the media width. Example: width 1000 with
                    // left 100 and right 400 becomes left 600 and right 900; in this branch and
                    // the VERTICAL branch this happens only for media that isLand reports as
                    // landscape.
                    rect.set(media.getWidth() - rect.right, rect.top, media.getWidth() - rect.left, rect.bottom);
                }
            } else if (FlipType.FLIP_TYPE_HORIZONTAL == flips) {
                flips = FlipType.FLIP_TYPE_NONE;
                media.setFlipType(flips);
                rect.set(media.getWidth() - rect.right, rect.top, media.getWidth() - rect.left, rect.bottom);
            } else if (FlipType.FLIP_TYPE_VERTICAL == flips) {
                flips = FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
                media.setFlipType(flips);
                if (isLand(media)) {
                    rect.set(media.getWidth() - rect.right, rect.top, media.getWidth() - rect.left, rect.bottom);
                }

            } else {
                flips = FlipType.FLIP_TYPE_HORIZONTAL;
                media.setFlipType(flips);
                rect.set(media.getWidth() - rect.right, rect.top, media.getWidth() - rect.left, rect.bottom);
            }
        } else {
            // With mirror false the vertical part is toggled instead: VERTICAL_HORIZONTAL becomes
            // HORIZONTAL, VERTICAL becomes NONE, HORIZONTAL becomes VERTICAL_HORIZONTAL and
            // anything else becomes VERTICAL.
            Rect rect = media.getClipRect();
            if (FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL == flips) {
                flips = FlipType.FLIP_TYPE_HORIZONTAL;
                media.setFlipType(flips);

            } else if (FlipType.FLIP_TYPE_VERTICAL == flips) {
                flips = FlipType.FLIP_TYPE_NONE;
                media.setFlipType(flips);
                // The clip rect is mirrored across the media height, for example height 800 with
                // top 100 and bottom 300 becomes top 500 and bottom 700; the two branches that
                // change between HORIZONTAL and VERTICAL_HORIZONTAL leave the rect as it is.
                rect.set(rect.left, media.getHeight() - rect.bottom, rect.right, media.getHeight() - rect.top);
            } else if (FlipType.FLIP_TYPE_HORIZONTAL == flips) {
                flips = FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
                media.setFlipType(flips);
            } else {
                flips = FlipType.FLIP_TYPE_VERTICAL;
                media.setFlipType(flips);
                rect.set(rect.left, media.getHeight() - rect.bottom, rect.right, media.getHeight() - rect.top);
            }
        }

        // Called once after whichever branch ran, so the new flip type and any rect change are
        // applied together.
        media.refresh();

    }

    /**
     * 系列调参的改变
     *
     * @param skinBeauty
     */
    public void applyBeautyList(List<Scene> sceneList, VisualFilterConfig.SkinBeauty skinBeauty) {
        // Only the first media of each scene is changed, and only when its tag is already a
        // VideoOb; media with other tags are skipped rather than given a new tag.
        int count = sceneList.size();
        for (int i = 0; i < count; i++) {
            Scene scene = sceneList.get(i);

            MediaObject media = scene.getAllMedia().get(0);
            // Every scene gets its own copy of the passed beauty config, so the config object
            // added to one filter list is not the one stored on another scene.
            VisualFilterConfig.SkinBeauty beauty = skinBeauty.copy();
            {// 全部替换
                Object o = media.getTag();
                if (o instanceof VideoOb) {
                    try {
                        IMediaParamImp iMediaParamImp = getMediaParamImp(media);

                        List<VisualFilterConfig> sourceFilters = media.getFilterList();
                        // Any config with id 65549 is taken out of the media's filter list first,
                        // only the first such match, and the copied beauty config is then appended
                        // at the end of a new list.
                        VisualFilterConfig config = getVisualFilterConfig(sourceFilters, 65549);
                        if (config != null) {
                            sourceFilters.remove(config);
                        }
                        media.changeFilterList(applyListFilter(beauty, sourceFilters));

                        iMediaParamImp.setBeauty(beauty);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

    }

    public List<VisualFilterConfig> applyListFilter(VisualFilterConfig filter, List<VisualFilterConfig> list) {
        // Always returns a new list, leaving the passed list unchanged; a null or empty list
        // yields just the filter, and a null filter is not added.
        List<VisualFilterConfig> src = new ArrayList<>();
        if (list != null && list.size() > 0) {
            src.addAll(list);
        }
        if (filter != null) {
            src.add(filter);
        }
        return src;
    }

    private boolean isBGBlur(MediaObject background, MediaObject source) {
        // True when both media are non-null and point to the same path; the path test is
        // symmetric, so argument order does not change the result. The blur methods build blurred
        // backgrounds from the scene's own file, which is how this path match is used to recognise
        // them.
        if (background != null && source != null) {
            return TextUtils.equals(background.getMediaPath(), source.getMediaPath());
        }
        return false;
    }

    /**
     * 模糊
     *
     * @param blur         模糊值
     * @param sceneList    列表
     * @param currentIndex 不需要改变的部分索引
     * @param editor
     * @param previewWidth 预览窗口宽
     * @param previewHeight
     */
    public void setBGBlur(float blur, List<Scene> sceneList, int currentIndex, VirtualVideo editor, int previewWidth,
            int previewHeight) {
        // Every scene except the one at currentIndex is changed, so an index outside the list
        // changes all of them.
        int count = sceneList.size();
        for (int i = 0; i < count; i++) {
            if (i != currentIndex) {
                Scene scene = sceneList.get(i);

                MediaObject source = scene.getAllMedia().get(0);

                String path = source.getMediaPath();


                Object obj = scene.getTag();
                ExtSceneParam param = obj instanceof ExtSceneParam ? (ExtSceneParam) obj : new ExtSceneParam();
                // The tag records Integer.MIN_VALUE as the color and the first media's path as the
                // background path, which processReverseResult later uses to choose a background.
                param.setColor(Integer.MIN_VALUE);
                param.setBgPath(path);
                scene.setTag(param);
                // The tag is written before this try, so when creating the background media
                // throws, the tag is updated while the scene's background and the editor's copy of
                // it stay as they were.
                try {
                    // The background is a second media of the same file with the source's trim
                    // range and clip rect, so it plays in step with the foreground, with filter
                    // 65548 set to the blur value.
                    MediaObject _mMediaObject = new MediaObject(path);
                    _mMediaObject.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
                    _mMediaObject.setTimeRange(source.getTrimStart(), source.getTrimEnd());
                    _mMediaObject.setClipRectF(source.getClipRectF());

                    _mMediaObject.changeFilter(65548, blur);

                    Utils.backgroundBlur(source, _mMediaObject, blur, previewWidth, previewHeight);

                    scene.setBackground(_mMediaObject);
                    editor.updateScene(scene, false);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }

        }


    }

    /**
     * 设置背景为图片
     *
     * @param context
     * @param path
     * @param sceneList
     * @param currentIndex
     */
    public void setBGImage(Context context, String path, List<Scene> sceneList, int currentIndex, VirtualVideo editor) {
        // Scenes other than currentIndex have their tag reset to no color and the given path; a
        // null or empty path removes the media background.
        int count = sceneList.size();
        for (int i = 0; i < count; i++) {
            if (i != currentIndex) {
                Scene scene = sceneList.get(i);
                Object obj = scene.getTag();
                ExtSceneParam param = obj instanceof ExtSceneParam ? (ExtSceneParam) obj : new ExtSceneParam();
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
                editor.updateScene(scene, false);
            }

        }
    }

    /**
     * 设置背景的颜色
     *
     * @param color
     * @param sceneList
     * @param currentIndex
     */
    public void setBGColor(int color, List<Scene> sceneList, int currentIndex, VirtualVideo editor) {
        // Unlike the other background setters this clears the tag's path and stores the real
        // color, so processReverseResult takes its color branch for these scenes.
        int count = sceneList.size();
        for (int i = 0; i < count; i++) {
            if (i != currentIndex) {
                Scene scene = sceneList.get(i);
                scene.setBackground(color);

                Object obj = scene.getTag();
                ExtSceneParam param = obj instanceof ExtSceneParam ? (ExtSceneParam) obj : new ExtSceneParam();
                param.setColor(color);
                param.setBgPath(null);
                scene.setTag(param);

                editor.updateScene(scene);
            }
        }
    }


    public void setBGStyle(Context context, List<Scene> sceneList, int currentIndex, String style, float alpha,
            VirtualVideo editor, int previewWidth, int previewHeight) {

        int count = sceneList.size();
        for (int i = 0; i < count; i++) {
            if (i != currentIndex) {
                Scene scene = sceneList.get(i);

                MediaObject source = scene.getAllMedia().get(0);
            }

        }

    }


    /**
     * 替换媒体的滤镜
     *
     * @param filterConfig
     */
    public void changeFilterList(MediaObject media, VisualFilterConfig filterConfig) {

        // The parameter object is created on demand, and the lookup config is stored on it before
        // the full filter list is rebuilt from all stored parameters by Utils.getFilterList.
        IMediaParamImp videoOb = getMediaParamImp(media);
        videoOb.setLookupConfig(filterConfig);

        try {
            media.changeFilterList(Utils.getFilterList(videoOb));
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * True when the angle, reduced with Java's sign-keeping modulo, lies within 45 degrees of 90
     * or of 270, bounds included. Examples: 100 and 300 give true, 135 gives true, 0 gives false,
     * and -90 stays -90 after the modulo and gives false.
     */
    private boolean isLand(MediaObject media) {
        int angle = media.getShowAngle();
        angle %= 360;
        if (Math.abs(angle - 90) > 45) {

            angle -= 270;
            if (Math.abs(angle) > 45) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取媒体的传递对象
     *
     * @return
     */
    public IMediaParamImp getMediaParamImp(MediaObject media) {
        // Never returns null. A VideoOb tag without parameters gets new ones, and any other tag,
        // null included, is replaced by a new VideoOb, so calling this can change the media's tag.
        Object o = media.getTag();
        IMediaParamImp videoOb;
        if (o instanceof VideoOb) {
            VideoOb vo = (VideoOb) o;
            videoOb = vo.getMediaParamImp();
            if (videoOb == null) {
                videoOb = new IMediaParamImp();
                vo.setMediaParamImp(videoOb);
            }
        } else {
            VideoOb vo = new VideoOb(media);
            videoOb = new IMediaParamImp();
            vo.setMediaParamImp(videoOb);
            media.setTag(vo);
        }
        return videoOb;
    }


    /**
     * Builds a separate VirtualVideo from Scene.copy() results with all media effects and every
     * transition removed from those copies; saveDraft uses it to render the cover, and whoever
     * calls this has to release the returned editor.
     */
    public VirtualVideo initSnapshotEditorImp(List<Scene> sceneList) {
        VirtualVideo snapshotVideo = new VirtualVideo();



        for (Scene scene : sceneList) {
            Scene snapScene = scene.copy();

            List<MediaObject> mediaObjects = snapScene.getAllMedia();
            for (int i = 0, len = mediaObjects.size(); i < len; i++) {
                //去掉动效处理
                MediaObject mediaObject = mediaObjects.get(i);
                mediaObject.setEffectInfos(null);
            }
            snapScene.setTransition(null);

            snapshotVideo.addScene(snapScene);


        }

        return snapshotVideo;
    }

    /**
     * 增加冻结帧
     *
     * @param seekPos
     * @param effectFilterInfo
     */
    public boolean addFreeze(List<Scene> sceneList, float seekPos, ThumbNailLineGroup mThumbNailLineGroup, int currentPos, EffectFilterInfo effectFilterInfo) {
        // Finds the first scene whose cumulative end in seconds lies after seekPos and handles
        // only that scene; when seekPos is at or beyond the total, nothing changes and false is
        // returned.
        float durationTime = 0;
        int count = sceneList.size();
        for (int i = 0; i < count; i++) {
            Scene scene = sceneList.get(i);

            durationTime += scene.getDuration();
            if (seekPos < durationTime) {
                // Offset of the seek point inside the scene. Example: scenes of 3 s and 2 s with
                // seekPos 4.0 reach i = 1 with durationTime 5, giving 2 + 4 - 5 = 1.0, which is
                // more than 0.2 from both edges, so the scene is split.
                float freezeDuration = scene.getDuration() + seekPos - durationTime;

                // Example with the same scenes: seekPos 3.1 gives an offset of 0.1 and inserts the
                // freeze scene before scene 1; seekPos 4.9 leaves 0.1 s to the end and inserts it
                // after.
                if (freezeDuration <= MIN_SQ_TIME || scene.getDuration() - freezeDuration <= MIN_SQ_TIME) {// 首尾冻结帧

                    try {
                        Scene freezeScene = VirtualVideo.createScene();


                        // The freeze scene plays the image at the freeze path for the given
                        // duration, tagged with an effect whose id comes from Utils.getEffectId.
                        MediaObject media = new MediaObject(effectFilterInfo.getFreeZePath());
                        media.setIntrinsicDuration(effectFilterInfo.getDuration());

                        EffectInfo effect = new EffectInfo(effectFilterInfo.getCoreFilterId());
                        effect.setTag(new EffectsTag(effectFilterInfo.getFile(), effectFilterInfo.getName(), effectFilterInfo.getType(), Utils.getEffectId()));
                        ArrayList<EffectInfo> effectInfos = new ArrayList<>();
                        effectInfos.add(effect);
                        media.setEffectInfos(effectInfos);

                        media.setClearImageDefaultAnimation(true);

                        freezeScene.addMedia(media);


                        // The tail test is checked first, so a scene of 0.4 s or less that meets
                        // both conditions gets the freeze scene placed after it.
                        if (scene.getDuration() - freezeDuration <= MIN_SQ_TIME) {//尾部
                            sceneList.add(i + 1, freezeScene);
                            // The thumbnail group receives the same scene at the same index,
                            // keeping it aligned with the list in this branch.
                            mThumbNailLineGroup.addScene(i + 1, freezeScene);
                        } else {// 头部
                            sceneList.add(i, freezeScene);
                            mThumbNailLineGroup.addScene(i, freezeScene);

                        }

                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                //拆分
                addFreezeMedia(scene, freezeDuration, currentPos, sceneList, i, effectFilterInfo);
                //处理一次就可以break了
                return true;
            }
        }

        return false;
    }

    /**
     * 对视觉媒体做冻结
     *
     * @param visualMedia
     * @param freezeDuration
     * @param sceneList
     * @param effectFilterInfo
     */
    private void addFreezeMedia(Scene visualMedia, float freezeDuration, int seekPos, List<Scene> sceneList,
            int sceneIndex, EffectFilterInfo effectFilterInfo) {
        // Each media of the scene is copied twice: the first copy covers trim start to trim start
        // plus freezeDuration and the second runs from that point to the old trim end; angle,
        // effect list and speed are set again on both copies.
        ArrayList<MediaObject> videoObjectList1 = new ArrayList<>();
        ArrayList<MediaObject> videoObjectList2 = new ArrayList<>();

        for (MediaObject item : visualMedia.getAllMedia()) {

            if (item != null) {
                MediaObject media01 = item.copy();

                media01.setTimeRange(media01.getTrimStart(), media01.getTrimStart() + freezeDuration);
                media01.setAngle(item.getAngle());
                media01.setEffectInfos(item.getEffectInfos());
                media01.setSpeed(item.getSpeed());


                videoObjectList1.add(media01);


                MediaObject media02 = item.copy();
                media02.setAngle(item.getAngle());
                media02.setEffectInfos(item.getEffectInfos());
                media02.setSpeed(item.getSpeed());

                // The image end time is read from getIndexTime before sceneList is changed below,
                // so sceneIndex still refers to the original scene at this point.
                float endTime = media02.getTrimEnd();
                if (Utils.isImage(media02)) {// 判断是不是图片
                    // For images the end comes from getIndexTime, which returns milliseconds from
                    // the timeline start, converted to seconds for the trim range.
                    endTime = Utils.ms2s(getIndexTime(sceneIndex, sceneList)[1]);// 图片就更新最后一帧
                }

                media02.setTimeRange(media01.getTrimStart() + freezeDuration, endTime);
                videoObjectList2.add(media02);
            }
        }


        {
            // Both halves are newly created scenes with the original background copied over; the
            // original scene's transition and tag are not carried to them.
            final Scene scene1 = VirtualVideo.createScene();
            copySceneBackgroundByFreeze(visualMedia, scene1);

            for (MediaObject track : videoObjectList1) {
                scene1.addMedia(track);
            }
            // Replacing first and then inserting at sceneIndex + 1 twice yields the order first
            // half, freeze scene, second half. Example: splitting scene 2 leaves the first half at
            // 2, the freeze at 3 and the second half at 4.
            sceneList.set(sceneIndex, scene1);
        }
        {
            final Scene scene2 = VirtualVideo.createScene();
            copySceneBackgroundByFreeze(visualMedia, scene2);

            for (MediaObject track : videoObjectList2) {
                scene2.addMedia(track);
            }

            sceneList.add(sceneIndex + 1, scene2);
        }

        // 冻结帧插在两段之间
        try {
            Scene freezeScene = VirtualVideo.createScene();
            MediaObject media = new MediaObject(effectFilterInfo.getFreeZePath());
            media.setIntrinsicDuration(effectFilterInfo.getDuration());
            EffectInfo effect = new EffectInfo(effectFilterInfo.getCoreFilterId());
            effect.setTag(new EffectsTag(effectFilterInfo.getFile(), effectFilterInfo.getName(), effectFilterInfo.getType(), Utils.getEffectId()));
            ArrayList<EffectInfo> effectInfos = new ArrayList<>();
            effectInfos.add(effect);
            media.setEffectInfos(effectInfos);

            media.setClearImageDefaultAnimation(true);

            freezeScene.addMedia(media);


            // Inserted at the same index as the second half, which pushes the second half one
            // place further back.
            sceneList.add(sceneIndex + 1, freezeScene);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }


    }

    /**
     * 冻结效果 拷贝背景
     *
     * @param visualMedia
     * @param scene2
     */
    private void copySceneBackgroundByFreeze(Scene visualMedia, Scene scene2) {
        // Three cases: a background with the same path as the first media is rebuilt as a new
        // MediaObject with a new list holding its filters; any other media background is copied;
        // no media background gives the background color.
        if (visualMedia.getBackground() != null) {

            if (isBGBlur(visualMedia.getBackground(), visualMedia.getAllMedia().get(0))) {
                try {
                    MediaObject mediaObject = new MediaObject(visualMedia.getBackground());
                    mediaObject.changeFilterList(new ArrayList<>(visualMedia.getBackground().getFilterList()));
                    scene2.setBackground(mediaObject);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            } else
                scene2.setBackground(visualMedia.getBackground().copy());
        } else {
            scene2.setBackground(visualMedia.getBackgroundColor());
        }
    }

    /**
     * 单点分割
     *
     * @param seekPos
     */
    public void onSplit(Scene visualMedia, float seekPos, int sceneIndex, List<Scene> sceneList) {
        // 复制第二段
        final Scene scene2 = visualMedia.copy();


        // seekPos is an offset in seconds inside the scene and is added to the trim start; only
        // the first media of each half is trimmed. scene2 was copied above before this trim, so it
        // still has the full original range.
        MediaObject videoObject1 = visualMedia.getAllMedia().get(0);

        // 去掉转场
        visualMedia.setTransition(null);

        // Example: a trim of 1 to 6 s split at 2 gives 1 to 3 here and 3 to 6 for the second half.
        videoObject1.setTimeRange(videoObject1.getTrimStart(), videoObject1.getTrimStart() + seekPos);


        MediaObject secondTrackItem = scene2.getAllMedia().get(0);

        float endTime = secondTrackItem.getTrimEnd();
        if (Utils.isImage(secondTrackItem.copy())) {// 判断是不是图片
            // getIndexTime returns milliseconds on the timeline, converted to seconds for the
            // trim range.
            endTime = Utils.ms2s(getIndexTime(sceneIndex, sceneList)[1]);// 图片就更新最后一帧
        }

        // For video the second half ends at the old trim end; for an image the end comes from the
        // scene's end on the timeline.
        secondTrackItem.setTimeRange(secondTrackItem.getTrimStart() + seekPos, endTime);

        // 也需要更改背景
        MediaObject bg = visualMedia.getBackground();
        if (bg != null) {
            // For a background that follows the scene's own file, the copy is given the second
            // half's new range so the two stay in step; set after secondTrackItem's range, so the
            // new values are used.
            if (isBGBlur(visualMedia.getAllMedia().get(0), bg)) {
                MediaObject bg2 = bg.copy();
                bg2.setTimeRange(secondTrackItem.getTrimStart(), secondTrackItem.getTrimEnd());
                scene2.setBackground(bg2);
            } else {
                scene2.setBackground(bg.copy());
            }
        } else {
            scene2.setBackground(visualMedia.getBackgroundColor());
        }

        // 替换
        sceneList.set(sceneIndex, visualMedia);

        sceneList.add(sceneIndex + 1, scene2);
    }

    /**
     * 替换媒体
     *
     * @param replaceImage
     * @param position
     */
    public void onReplace(Context context, boolean replaceImage, int position) {
        // Passes 1 when an image is being replaced and 2 otherwise, with false for the third
        // argument in both cases.
        if (replaceImage)
            SelectMediaActivity.replaceMedia(context, 1, false, position);
        else
            SelectMediaActivity.replaceMedia(context, 2, false, position);
    }

    public Scene onReplaceResult(Scene visualMedia, MediaObject videoObject2) {
        boolean isImage = false;
        MediaObject mediaObject = visualMedia.getAllMedia().get(0);
        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            isImage = true;
        }

        // Effects, opacity, mix factor, speed, display rect and angle are taken over from the old
        // first media so the new media keeps the scene's look.
        videoObject2.setEffectInfos(mediaObject.getEffectInfos());

        videoObject2.setAlpha(mediaObject.getAlpha());
        videoObject2.setMixFactor(mediaObject.getMixFactor());
        videoObject2.setSpeed(mediaObject.getSpeed());

        videoObject2.setShowRectF(mediaObject.getShowRectF());
        videoObject2.setShowAngle(mediaObject.getShowAngle());


        // An image replacement keeps the old item's length: its intrinsic duration is copied and
        // its range set from 0 to the old duration, so an old 3 s image gives 0 to 3.
        if (isImage) {
            videoObject2.setIntrinsicDuration(mediaObject.getIntrinsicDuration());
            videoObject2.setTimeRange(0,
                    mediaObject.getDuration());
        }

        Scene scene = VirtualVideo.createScene();

        // A background with the same path as the old media is rebuilt from the new media's path
        // with the old background's filters and the new angle; any other background object is
        // reused as is, not copied.
        if (visualMedia.getBackground() != null
                && visualMedia.getBackground().getMediaPath().equals(mediaObject.getMediaPath())) {// 判断原来是否有模糊设置
            try {
                MediaObject md = new MediaObject(videoObject2.getMediaPath());
                md.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
                md.changeFilterList(visualMedia.getBackground().getFilterList());
                md.setShowAngle(videoObject2.getShowAngle());
                scene.setBackground(md);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }

        } else {
            scene.setBackground(visualMedia.getBackground());
        }
        // When neither branch above set a media background, the scene is given the original
        // background color.
        if (scene.getBackground() == null) {
            scene.setBackground(visualMedia.getBackgroundColor());
        }


        // The returned scene holds only the new media; the old scene's transition and tag are not
        // set on it, so the caller has to place it in the list.
        scene.addMedia(videoObject2);
        return scene;
    }


    /**
     * 设置视频之间的淡入淡出
     *
     * @param isFadeIn
     */
    public void setMediaBGMode(List<Scene> sceneList, boolean isFadeIn) {
        // Applies to every media in every scene: aspect ratio is kept, the media's own background
        // is hidden, and the default image animation is cleared when isFadeIn is false and kept
        // when it is true.
        int count = sceneList.size();
        for (int i = 0; i < count; i++) {
            Scene scene = sceneList.get(i);

            List<MediaObject> list = scene.getAllMedia();
            for (MediaObject item : list) {

                item.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
                item.setBackgroundVisiable(false);

                item.setClearImageDefaultAnimation(!isFadeIn);

            }
        }
    }

    public void processReverseResult(Context context, Scene visualMedia, Scene backScene) {

        Object tag = visualMedia.getTag();

        List<MediaObject> list = backScene.getAllMedia();


        // backScene's first media is the one the background and animations below are built for;
        // its tag must be a VideoOb because it is cast without a check further down.
        MediaObject _mMediaObject = list.get(0);

        {
            // Background settings are copied only when the original scene's tag is an
            // ExtSceneParam; otherwise backScene keeps whatever background it already had.
            if (tag instanceof ExtSceneParam) {// 颜色或者图片背景
                ExtSceneParam esp = (ExtSceneParam) tag;

                ExtSceneParam esp2 = new ExtSceneParam();
                esp2.setAngle(esp.getAngle());

                int color = esp.getColor();
                String bgPath = esp.getBgPath();
                float blur = esp.getBgBlur();

                esp2.setBgPath(bgPath);
                esp2.setBgBlur(blur);
                esp2.setColor(color);

                backScene.setTag(esp);

                MediaObject mediaObject = visualMedia.getBackground();

                // Priority is blur, then color, then image: blur applies only when it is not -1
                // and the original scene has a media background; the color applies when it is
                // neither -1 nor Integer.MIN_VALUE; the image path applies only when the other two
                // did not.
                if (blur != -1f && mediaObject != null) {

                    try {
                        // The blurred background is rebuilt from the new media with its trim, clip
                        // rect, flip type and a background angle derived from its show angle, so
                        // it matches the new foreground.
                        MediaObject _mBackMediaObject = new MediaObject(_mMediaObject.getMediaPath());
                        _mBackMediaObject.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);

                        _mBackMediaObject.setTimeRange(_mMediaObject.getTrimStart(), _mMediaObject.getTrimEnd());
                        _mBackMediaObject.setClipRectF(_mMediaObject.getClipRectF());
                        _mBackMediaObject.setShowAngle(Utils.getBGShowAngle(_mMediaObject.getShowAngle()));
                        _mBackMediaObject.setFlipType(_mMediaObject.getFlipType());
                        _mBackMediaObject.changeFilter(65548, blur);
                        backScene.setBackground(_mBackMediaObject);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }

                } else if (color != -1 && color != Integer.MIN_VALUE) {
                    backScene.setBackground(color);
                } else if (!TextUtils.isEmpty(bgPath)) {
                    try {
                        MediaObject md = new MediaObject(context, bgPath);
                        md.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                        backScene.setBackground(md);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }

                }


            }
        }

        {// 切换滤镜
            Object o = _mMediaObject.getTag();
            IMediaParamImp mediaParamImp = ((VideoOb) o).getMediaParamImp();
            // The scene-level filter list is rebuilt from the stored parameters only when the
            // media has them; without them backScene's filters are left alone.
            if (mediaParamImp != null) {
                try {
                    backScene.changeFilterList(Utils.getFilterList(mediaParamImp));
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        {
            MediaObject vi = visualMedia.getAllMedia().get(0);

            // Animation groups from the original first media are appended to the new media; groups
            // it already had are kept.
            if (vi.getAnimGroupList() != null && vi.getAnimGroupList().size() > 0) {
                int animCount = vi.getAnimGroupList().size();
                for (int i = 0; i < animCount; i++) {
                    _mMediaObject.addAnimationGroup(vi.getAnimGroupList().get(i));
                }
            }
        }
    }

    public void resetTransiton(final List<Scene> _mVisualMediaList, final ArrayList<Transition> mTransitionList) {
        final int count = _mVisualMediaList.size();
        // Transitions are restored by position only when both lists have the same length; the
        // saved list is cleared in every case, so a length mismatch discards them.
        if (count == mTransitionList.size())
            for (int i = 0; i < count; i++) {
                Scene scene = _mVisualMediaList.get(i);
                scene.setTransition(mTransitionList.get(i));
            }
        mTransitionList.clear();
    }

    public void syncCollogeDB(Context context, ArrayList<CollageInfo> _mCollageInfos) {
        // Writes the collage list into the shared short video info and persists it; any exception,
        // including one from the singleton, is printed and ignored.
        try {
            final ShortVideoInfoImp videoInfoImp = VEAPI.getInstance().getShortVideoInfo();
            videoInfoImp.setCollageInfos(_mCollageInfos);
            VEAPI.getInstance().syncToDB(context, videoInfoImp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marked for a worker thread because the cover may be rendered and the database written before
     * it returns.
     */
    @WorkerThread
    public void saveDraft(Context context, ShortVideoInfoImp shortVideoInfoImp, int editDuration,
                          List<Scene> visualMediaList, ExportConfiguration mCompileConfiguration,
                          UIConfiguration mUIConfiguration, ArrayList<EffectInfo> mListEffectInfo,
                          IParamDataImp editParam, float proportion, int w, int h) {

        // editDuration comes in milliseconds and is stored in seconds, for example 12500 becomes
        // 12.5.
        shortVideoInfoImp.setDuration(Utils.ms2s(editDuration));
        shortVideoInfoImp.setSceneList(visualMediaList);
        shortVideoInfoImp.setWordInfoList(TempVideoParams.getInstance().getSubsDuraionChecked());
        shortVideoInfoImp.setAudioInfos(TempVideoParams.getInstance().getAudios());
        shortVideoInfoImp.setSoundInfos(TempVideoParams.getInstance().getSoundInfoList());
        shortVideoInfoImp.setMusicInfos(TempVideoParams.getInstance().getMusicInfoList());
        shortVideoInfoImp.setStickerList(TempVideoParams.getInstance().getStickerListDurationChecked());
        shortVideoInfoImp.setMOInfos(TempVideoParams.getInstance().getMosaicDuraionChecked());
        shortVideoInfoImp.setExportConfiguration(mCompileConfiguration);
        shortVideoInfoImp.setUIConfiguration(mUIConfiguration);
        shortVideoInfoImp.setEffectInfos(mListEffectInfo);

        shortVideoInfoImp.setSoundEffectId(editParam.getSoundEffectId());


        shortVideoInfoImp.setZoomOut(editParam.isZoomOut());
        shortVideoInfoImp.enableBackground(editParam.isEnableBackground());
        shortVideoInfoImp.setMusic(editParam.getFactor(), editParam.getMusicFactor(), editParam.isMediaMute(),
                editParam.getMusicIndex(), TempVideoParams.getInstance().getMusic(), editParam.getMusicName());
        shortVideoInfoImp.setProportion(proportion);

        shortVideoInfoImp.setFilterGroupId(editParam.getFilterSortId());
        shortVideoInfoImp.setFilter(editParam.getFilterIndex(), editParam.getLookupConfig());
        shortVideoInfoImp.setMV(editParam.getMVId(), editParam.isRemoveMVMusic());
        shortVideoInfoImp.setCollageInfos(TempVideoParams.getInstance().getCollageDurationChecked());
        shortVideoInfoImp.setGraffitiList(editParam.getGraffitiList());
        shortVideoInfoImp.setMusicPitch(editParam.getMusicPitch());
        shortVideoInfoImp.setCoverCaption(editParam.getCoverCaption());
        shortVideoInfoImp.setWatermark(editParam.getWatermark());
        // The temporary cover path below is built from getBasePath(), which is read after
        // moveToDraft has run.
        shortVideoInfoImp.moveToDraft();
        // A cover caption supplies the cover path directly; otherwise a snapshot editor renders a
        // JPEG at w by h and the path is stored only when the file exists afterwards.
        if (shortVideoInfoImp.getCoverCaption() != null) {
            shortVideoInfoImp.setCover(shortVideoInfoImp.getCoverCaption().getPath());
        } else {
            final String cover = PathUtils.getTempFileNameForSdcard(shortVideoInfoImp.getBasePath(), "cover", "jpg");
            VirtualVideo snapshotVideo = initSnapshotEditorImp(visualMediaList);

            Utils.getCover(context.getApplicationContext(), snapshotVideo, w, h,
                    mCompileConfiguration.getVideoMinSide(), cover);
            if (GeneralHelpers.fileExists(cover)) {
                shortVideoInfoImp.setCover(cover);
            }
            // The snapshot editor is released on the thread pool once the cover rendering call has
            // returned.
            ThreadPoolUtils.executeEx(snapshotVideo::release);
        }
        shortVideoInfoImp.setBgColor(editParam.getBgColor());
        // Background color is set last, after the cover step, and then the whole record is written
        // in one sync.
        VEAPI.getInstance().syncToDB(context, shortVideoInfoImp);

    }

    public void restoreParam(Context context, ShortVideoInfoImp mShortVideoInfoImp, List<Scene> sceneList,
                             IParamDataImp mEditParamDataImp) {

        List<Scene> mSceneList = mShortVideoInfoImp.getSceneList();

        // The caller's list is cleared and refilled with the saved scenes; a null or empty saved
        // list leaves it empty.
        sceneList.clear();
        if (mSceneList != null && mSceneList.size() > 0)
            sceneList.addAll(mSceneList);

        // The TempVideoParams singleton is refilled from the draft, replacing whatever the current
        // session held.
        TempVideoParams.getInstance().setAudioList(mShortVideoInfoImp.getAudioInfos());
        TempVideoParams.getInstance().setSubList(mShortVideoInfoImp.getWordInfoList());
        TempVideoParams.getInstance().setStickerInfoList(mShortVideoInfoImp.getStickerList());
        TempVideoParams.getInstance().setMosaicList(mShortVideoInfoImp.getMOInfos());
        TempVideoParams.getInstance().setMusicObject(mShortVideoInfoImp.getMusic());
        TempVideoParams.getInstance().setSoundInfoList(mShortVideoInfoImp.getSoundInfos());
        TempVideoParams.getInstance().setMusicInfoList(mShortVideoInfoImp.getMusicInfos());
        TempVideoParams.getInstance().setCollageList(mShortVideoInfoImp.getCollageInfos());
        TempVideoParams.getInstance().setEffectList(mShortVideoInfoImp.getEffectInfos());
        TempVideoParams.getInstance().setGraffitiList(mShortVideoInfoImp.getGraffitiList());
        mEditParamDataImp.restore(mShortVideoInfoImp);



        //重新设置扩展数据
        for (int i = 0, len = sceneList.size(); i < len; i++) {
            Scene scene = sceneList.get(i);
            Transition transition = scene.getTransition();

            // Each transition's filter id is looked up again from its tag: a String tag is used as
            // the key and a TransitionTagInfo supplies its path; a result of -1 keeps the stored
            // id, and other tag types are skipped.
            if (transition != null) {
                Object tag = transition.getTag();
                if (tag instanceof String) {
                    String thumb = (String) tag;
                    int filterId = TransitionManager.getInstance().getFilterId(thumb);
                    if (filterId != -1) {
                        transition.setFilterId(filterId);
                    }
                } else if (tag instanceof TransitionTagInfo) {
                    TransitionTagInfo tagInfo = (TransitionTagInfo) tag;
                    String file = tagInfo.getPath();
                    int filterId = TransitionManager.getInstance().getFilterId(file);
                    if (filterId != -1) {
                        transition.setFilterId(filterId);
                    }
                }
            }
        }
    }
}
