/*
 * Builds playable AE fragment timelines from a loaded MV project and the user's scenes.
 * loadFragment records the project and scenes and loads the fragment file asynchronously. prepare
 * then classifies each timeline's layers and pairs media with editable layers, either through each
 * layer's own data or by position across all scenes. It builds one MGroup per qualifying layer,
 * covering trim, clip, rotation, effects and optional audio, and collects sorted timeline entries.
 * It also installs an asset loader on the renderer, which resolves each requested asset by ref id
 * from those groups, entries, or the fragment's image folder. markFirstSegments should run before
 * prepare because the first-segment flag controls crop trimming.
 */
package com.alvaza.utils.internal;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.graphics.BitmapExFactory;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.mv.MVProject;
import com.alvaza.models.internal.AEFragmentInfoImpl;
import com.alvaza.models.internal.AEFragmentTimeline;
import com.alvaza.models.internal.LayerInfoImpl;
import com.alvaza.recorder.modal.CameraMedia;
import com.alvaza.utils.AEFragmentUtils;
import com.alvaza.utils.MiscUtils;

import g.i.a.h$e;
import g.i.a.h_2;
import g.i.a.m_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AETimelineBuilder {
    private boolean zishuo;
    private String logTag = "ApplyLottieHandler";
    private MVProject currentMV;
    private List<Scene> scenes;
    private List<MediaObject> mediaObjects;
    private boolean timelineRangeSet = false;
    private boolean trimToMedia = false;
    /**
     * Starts at the global limit; prepareTimelines may replace it, and the installed loader reads
     * it each time it creates an image asset.
     */
    private int imageSizeLimit = CoreHelper.getAEImageSizeLimit();
    /**
     * Distinct, non-empty ref ids of the editable layers, in first-seen order, rebuilt on every
     * prepare; findMediaByRefId maps an id's index here to the same index in mediaObjects.
     */
    private List<String> refIds = new ArrayList<>();

    /**
     * Falls back to 30 until loadFragment has found a current project.
     */
    public int getFrameRate() {
        return currentMV != null ? currentMV.getFrameRate() : 30;
    }

    /**
     * The list itself must be non-null; null entries are skipped. Clearing timelineRangeSet lets
     * the installed loaders resolve assets again.
     */
    public void releaseTimelines(List<AEFragmentTimeline> timelines) {
        for (AEFragmentTimeline timeline : timelines) {
            if (timeline != null) timeline.release();
        }
        timelineRangeSet = false;
    }

    public boolean isTrimToMedia() { return trimToMedia; }

    /** Zishuo (talking-text) mode: fragments run for their source duration. */
    public boolean isZishuo() { return zishuo; }

    public void setZishuo(boolean zishuo) { this.zishuo = zishuo; }

    /**
     * A single filter whose id is 0 counts as no filter, the same as a null or empty list.
     */
    private boolean hasNoEffectiveFilter(MediaObject m) {
        return m.getFilterList() == null || m.getFilterList().size() <= 0 ||
                (m.getFilterList().size() == 1 && m.getFilterList().get(0).getId() == 0);
    }

    public void setTrimToMedia(boolean trimToMedia) { this.trimToMedia = trimToMedia; }

    public interface FragmentLoadCallback { void onLoaded(AEFragmentInfoImpl info); }

    /**
     * Sets currentMV and scenes before any check, because prepare and findAssetPath depend on
     * them. Returns false only when an asynchronous load was started; the callback then receives
     * the info, or null on failure. Returns true when nothing was started: there is no path, no
     * callback, or no file, or the load threw. In that case the callback is never invoked.
     */
    public boolean loadFragment(Context context, int projectIndex, List<Scene> scenes, final FragmentLoadCallback callback) {
        currentMV = CoreHelper.getCurrentMV(projectIndex);
        this.scenes = scenes;
        String path = currentMV != null ? currentMV.getAEFragmentPath() : null;
        if (!TextUtils.isEmpty(path) && callback != null && FileUtils.isExist(path)) {
            try {
                AEFragmentUtils.load(path, new AEFragmentUtils.AEFragmentListener() {
                    @Override
                    public void onLoadComplete(AEFragmentInfo aeFragmentInfo) {
                        callback.onLoaded((AEFragmentInfoImpl) aeFragmentInfo);
                    }

                    @Override
                    public void onLoadFailed(int code, String message) {
                        callback.onLoaded(null);
                    }
                });
                // Reached only when AEFragmentUtils.load accepted the path without throwing.
                return false;
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
            // Only reached after InvalidArgumentException, so the caller is told no load is
            // pending.
            return true;
        } else {
            return true;
        }
    }

    /**
     * Returns the first project asset path whose text contains the base name of a free layer that
     * carries this ref id. Returns null when no layer matches, when no project or asset list
     * exists, or when no path contains the name. For example, a layer named "bg.png" yields "bg",
     * which matches an asset path such as "/x/bg_1.png".
     */
    private String findAssetPath(String refId, List<LayerInfoImpl> freeLayers){
        String fileName = null;

        for (LayerInfoImpl layer : freeLayers) {

            if (!layer.getRefId().equals(refId)) {
                continue;
            }

            // Skipped instead of returning, so the method falls through and returns null.
            if(currentMV == null || currentMV.getAssetPaths() == null) {
                continue;
            }

            // The base name is the part before the first dot; a name without one is used whole. Matching is a
            // plain substring test, so the first asset path containing the base name wins.
            int dotIndex = layer.getName().indexOf(".");
            String layerName = dotIndex >= 0 ? layer.getName().substring(0, dotIndex) : layer.getName();

            for (String assetPath : currentMV.getAssetPaths()) {
                if (!TextUtils.isEmpty(assetPath) && assetPath.contains(layerName)) {
                    fileName = assetPath;
                    break;
                }
            }

            if (fileName != null) {
                break;
            }
        }

        return fileName;
    }

    /**
     * The member limit takes the given value only for recording; otherwise it takes the global
     * one. Each fragmentInfo still receives the parameter value. forRecord is passed to prepare as
     * its needReleaseAllCache flag.
     */
    public void prepareTimelines(Context context, List<AEFragmentTimeline> timelines, int imageSizeLimit, boolean forRecord, BaseVirtual.Size videoSize) {
        this.imageSizeLimit = forRecord ? imageSizeLimit : CoreHelper.getAEImageSizeLimit();
        for (AEFragmentTimeline timeline : timelines) {
            prepare(context, timeline, forRecord, videoSize);
            timeline.fragmentInfo.imageSizeLimit = imageSizeLimit;
        }
    }

    /**
     * Rewinds every non-null timeline with true; null entries are ignored.
     */
    public void stopTimelines(List<AEFragmentTimeline> timelines) {
        for (AEFragmentTimeline timelineInfo : timelines) {
            if (timelineInfo != null) {
                timelineInfo.rewind(true);
            }
        }
    }

    /**
     * Builds the MGroup that plays one media object inside one layer's span and attaches it, along
     * with any extracted audio, to the timeline. Bound image objects are cleared first so they do
     * not pile up across prepares. CameraMedia delegates entirely to its own prepareTimeline. A
     * layer that starts after the timeline's end progress adds nothing. The group tag is the layer
     * ref id, which the asset loader later matches against.
     */
    private void addTimelineGroup(AEFragmentTimeline timeline, LayerInfoImpl layer, MediaObject m, BaseVirtual.Size previewSize) {
        m.cleanBindedImageObjectInternal();
        if (m instanceof CameraMedia) {
            timeline.fragmentInfo.setRenderType(0);
            CameraMedia cameraMedia = (CameraMedia) m;
            cameraMedia.prepareTimeline(timeline, layer);
        } else {
            if (layer.getStartTime() > timeline.getEndProgress()) return;
            timeline.fragmentInfo.setRenderType(0);
            MGroup timelineGroup = new MGroup();
            List<AEFragmentInfo.TimeLine> lines = layer.getTimeLine();
            float timeStartSegment = layer.getStartTime();

            timelineGroup.setTag(layer.getRefId());

            // Several keyframe lines make the group loop and crop; a single line makes it a single
            // frame without crop.
            if (lines.size() > 1) {
                timelineGroup.setLoopable(true);
                timelineGroup.setCropEnabled(true);
            } else {
                timelineGroup.setCropEnabled(false);
                timelineGroup.setSingleFrame(true);
            }
            // With trimToMedia the group runs from 0 to the smaller of trim end and source
            // duration. Otherwise the layer's offset from the start progress is added to the
            // timeline start time. For example, start time 10, start progress 2, layer 3–8 and end
            // progress 6 give 11 to 14 before s2ms, with the layer end clamped to the end
            // progress.
            if (trimToMedia) {
                timelineGroup.setTimeRange(
                        MiscUtils.s2ms(0.0f),
                        MiscUtils.s2ms(Math.min(m.getTrimEnd(), timeline.getSourceDuration())));
            } else {
                float startOffset = layer.getStartTime() - timeline.getStartProgress();
                int startMs = MiscUtils.s2ms(timeline.getStartTime() + startOffset);
                float endOffset = Math.min(layer.getEndTime(), timeline.getEndProgress()) - timeline.getStartProgress();
                int endMs = MiscUtils.s2ms(timeline.getStartTime() + endOffset);
                timelineGroup.setTimeRange(startMs, endMs);
            }
            int timelineDuration = timelineGroup.getEndMs() - timelineGroup.getStartMs();
            // An empty or reversed span returns before any image is added or bound to the media's
            // group.
            if (timelineDuration <= 0) return;

            // Configures the media's image object once per keyframe line.
            for (AEFragmentInfo.TimeLine time : lines) {
                ImageObject imageObject = m.getInternalObj().getImageObject();

                if(imageObject instanceof VideoObject) {
                    boolean mediaSystemDecoder = CoreHelper.isForceSWDecoder();
                    VideoObject vo = (VideoObject)imageObject;
                    vo.setForceSoftwareDecoder(mediaSystemDecoder);
                    vo.setEnabled(true);
                }

                // A valid trim range starts at trim start and runs for the group duration, capped
                // at trim end. If s2ms gives 2000 and 5000 and the duration is 4000, the range is
                // 2000–5000. Without a valid trim it runs from 0, capped at the intrinsic
                // duration.
                if (m.getTrimStart() < m.getTrimEnd()) {
                    int trimStartMs = MiscUtils.s2ms(m.getTrimStart());
                    imageObject.setTrimRange(trimStartMs, Math.min(trimStartMs + timelineDuration, MiscUtils.s2ms(m.getTrimEnd())));
                } else {
                    imageObject.setTrimRange(0, Math.min(timelineDuration, MiscUtils.s2ms(m.getIntrinsicDuration())));
                }
                //旋转角度叠加
                int rot = m.getAngleInternal();

                // The value is not normalised; for example, show angle 90 with internal angle 0
                // gives 270, and show angle 0 gives 360, which applyFixedClip reduces with % 360.
                imageObject.setRotation(360-m.getShowAngle()+rot);

                MediaBinder.bind(imageObject, m);
                imageObject.setLayerType(0);

                // An explicit non-empty clip is fitted to the layer ratio and rotated; otherwise a
                // clip is computed from the media's own size.
                Rect clipRect = m.getClipRect();
                if (clipRect != null && !clipRect.isEmpty()) {
                    applyClip(m, layer.getAspectRatio(), imageObject);
                } else {
                    applyFixedClip(m, imageObject, layer.getAspectRatio());
                }

                // Display times are made relative to the layer start, and the end is capped at the
                // group duration. For example, layer start 3 and a line from 4 to 6 give s2ms(1)
                // to min(duration, s2ms(3)).
                imageObject.setDisplayRange(MiscUtils.s2ms(time.getStartTime() - timeStartSegment),
                        Math.min(timelineDuration, MiscUtils.s2ms(time.getEndTime() - timeStartSegment)));
                
                ImageEffectBinder.bind(m, layer.getAspectRatio(), Collections.singletonList(imageObject));
                imageObject.setEnabled(true);

                if (imageObject instanceof VideoObject) {
                    VideoObject vo = (VideoObject)imageObject;
                    vo.setRepeatable(true);

                    // Video audio is added here only when the timeline has not switched to audio
                    // extraction and the media is not muted. The audio reuses the image trim, and
                    // its display range is shifted by the group start to make it absolute on the
                    // timeline.
                    if (!timeline.isAudioExtracted()) {
                        if (!m.isAudioMute()) {
                            M audioObject = EnhanceVideoEditor.createEditorObject(null, imageObject.getSourcePath(), true);
                            if (audioObject instanceof AudioObject) {
                                AudioObject audio = (AudioObject) audioObject;
                                audio.setStatic(true);
                                audio.setTrimRange(imageObject.getTrimStart(), imageObject.getTrimEnd());
                                audio.setDisplayRange(timelineGroup.getStartMs() + imageObject.getDisplayStart(),
                                        timelineGroup.getStartMs() + imageObject.getDisplayEnd());
                                audio.setTrackType(2);
                                audio.setMixFactor(m.getMixFactor());
                                audio.setMixFactorPoints(MusicAudioUtils.serializeMixFactorPoints(m.getMixFactorPoints()));
                                m.addBindedAudioObjectInternal(audio);
                                timeline.addAudioObject(audio);
                            }
                        }
                    }
                }

                // Objects with reversed display or trim ranges are logged and left out of the
                // group.
                if (imageObject.getDisplayStart() > imageObject.getDisplayEnd() || imageObject.getTrimStart() > imageObject.getTrimEnd()) {
                    Log.e(logTag, "buildAsMGroup: imageObject: " + imageObject);
                } else {
                    timelineGroup.addImage(imageObject);
                }
                // Once the internal object reports finished, the remaining keyframe lines are not
                // processed.
                if (m.getInternalObj().isFinished()) {
                    break;
                }
            }

            // The group joins the timeline only with a positive span and at least one image. The
            // media is bound to it and refreshed either way.
            if (timelineGroup.getStartMs() >= timelineGroup.getEndMs() || timelineGroup.getImageCount() <= 0) {
                Log.e(logTag, "buildAsMGroup: groupM: " + timelineGroup);
            } else {
                timeline.addGroup(timelineGroup);
            }

            m.getInternalObj().setGroup(timelineGroup);
            m.getInternalObj().refresh();
        }
    }

    /**
     * For a quarter-turn rotation, width and height are swapped, so the fitted clip matches the
     * displayed orientation. The same rect is passed for both applyRect arguments.
     */
    private void applyFixedClip(MediaObject m, ImageObject imageObject, float aspectRatio) {
        Rect clipRects = new Rect();
        int angle = imageObject.getRotation() % 360;
        if (angle == 90 || angle == 270) {
            MiscUtils.fixClipRect(aspectRatio, m.getHeight(), m.getWidth(), clipRects);
        } else {
            MiscUtils.fixClipRect(aspectRatio, m.getWidth(), m.getHeight(), clipRects);
        }
        imageObject.applyRect(clipRects, clipRects);
    }
    /**
     * The clip is used as is when its float ratio is within 0.01 of the layer ratio, or of the
     * inverse ratio for land-rotated media. For example, a 1600x900 clip on a 16:9 layer passes.
     * Any other clip is refitted around its centre. The result is then mapped into the media's
     * unrotated pixel space.
     */
    private void applyClip(MediaObject m, float aspectRatio, ImageObject imageObject) {
        Rect cropRectangle;
        RectF clipRectF = m.getClipRectF();
        float viewportRatio = clipRectF.width() / clipRectF.height();
        if (!m.checkIsLandRotate()) {
            if (Math.abs(viewportRatio - aspectRatio) < 0.01f) {
                cropRectangle = m.getClipRect();
            } else {
                cropRectangle = computeRect(m.getShowAngle(), aspectRatio, m.getClipRect());
            }
        } else {
            if (Math.abs(viewportRatio - 1f / aspectRatio) <
                    0.01f) {
                cropRectangle = m.getClipRect();
            } else {
                cropRectangle =
                        computeRect(m.getShowAngle(), aspectRatio, m.getClipRect());
            }
        }
        applyRotatedRect(cropRectangle, imageObject, m.getShowAngle(), m.getWidth(),
                m.getHeight());
    }

    /**
     * Rotates a clip rect given in displayed coordinates back onto the backing image. With a
     * 1920x1080 backing at 90°, (100,200,500,400) becomes left 200, top 1420, right 400, bottom
     * 1820. Angles other than 90, 180 and 270, including 360, copy the rect unchanged.
     */
    private void applyRotatedRect(Rect clipRect, ImageObject image, int rotation, int backingWidth, int backingHeight) {
        Rect clipRects = new Rect(clipRect);
        if (rotation == 90) {
            clipRects.left = clipRect.top;
            clipRects.top = backingWidth - clipRect.right;
            clipRects.right = clipRects.left + clipRect.height();
            clipRects.bottom = clipRects.top + clipRect.width();
        } else if (rotation == 180) {
            clipRects.left = backingWidth - clipRect.right;
            clipRects.top = backingHeight - clipRect.bottom;
            clipRects.right = clipRects.left + clipRect.width();
            clipRects.bottom = clipRects.top + clipRect.height();
        } else if (rotation == 270) {
            clipRects.left = backingHeight - clipRect.bottom;
            clipRects.top = clipRect.left;
            clipRects.right = clipRects.left + clipRect.height();
            clipRects.bottom = clipRects.top + clipRect.width();
        } else {
            clipRects = new Rect(clipRect);
        }
        image.applyRect(clipRects, new Rect(clipRects));
    }

    /**
     * Asks fixClipRect for a rect of the target ratio (inverted for quarter turns) within the
     * clip's size. It then re-centres that rect on the clip's centre, flooring the left and top
     * offsets, and keeps the fitted width and height.
     */
    private Rect computeRect(int angle, float targetRatio, Rect clipRect) {
        Rect clipRects = new Rect();
        if (angle == 90 || angle == 270) {
            MiscUtils.fixClipRect(1 / targetRatio, clipRect.width(), clipRect.height(), clipRects);
        } else {
            MiscUtils.fixClipRect(targetRatio, clipRect.width(), clipRect.height(), clipRects);
        }
        Rect result = new Rect();
        result.left = (int) Math.floor(clipRect.centerX() - (clipRects.centerX() - clipRects.left));
        result.top = (int) Math.floor(clipRect.centerY() - (clipRects.centerY() - clipRects.top));
        result.right = result.left + clipRects.width();
        result.bottom = result.top + clipRects.height();
        return result;
    }

    /**
     * A media needs its own timeline group when it is a video, has an effective filter, reports
     * its internal object finished, is rotated, or is a motion image. An unrotated, unfiltered
     * still image fails every test and reaches the renderer through the loader's ImageAssetFactory
     * path instead.
     */
    private boolean needsTimelineImage(MediaObject m) {
        return m.getMediaType() == MediaType.MEDIA_VIDEO_TYPE || !hasNoEffectiveFilter(m)
                || m.getInternalObj().isFinished() || m.getShowAngle() != 0 ||
                m.getAngle() != 0 || (m.isMotionImage() && m.getMediaType() == MediaType.MEDIA_IMAGE_TYPE);
    }

    public void prepare(Context context, AEFragmentTimeline timeline, boolean needReleaseAllCache, BaseVirtual.Size previewSize) {
        // Layers must be classified before the editable and non-editable lists are read.
        timeline.prepare(context, needReleaseAllCache);

        timeline.fragmentInfo.classifyLayers();

        List<LayerInfoImpl> layers = timeline.fragmentInfo.getEditableLayers();
        List<LayerInfoImpl> freeLayers = timeline.fragmentInfo.getNoneEditableLayers();

        // Flattens all scenes' media in scene order. In all-scene mode, the list index is what
        // pairs each media object with a layer.
        mediaObjects = new ArrayList<>();
        if (scenes != null) {
            for (int s = 0, sLen = scenes.size(); s < sLen; ++s) {
                Scene scene = scenes.get(s);
                if (scene != null && scene.getAllMedia() != null) {
                    for (int i = 0, iLen = scene.getAllMedia().size(); i < iLen; ++i) {
                        mediaObjects.add(scene.getAllMedia().get(i));
                    }
                }
            }
        }

        refIds.clear();
        for (int i = 0; i < layers.size(); ++i) {
            LayerInfoImpl layer = layers.get(i);
            if (layer != null) {
                String refId = layer.getRefId();
                if (!TextUtils.isEmpty(refId) && !refIds.contains(refId)) {
                    refIds.add(refId);
                }
            }
        }

        // Existing groups and entries are cleared before rebuilding, so repeated prepares do not
        // duplicate them.
        timeline.clear();

        boolean isUseAllScene = timeline.fragmentInfo.isUseAllScene();
        // Per-layer mode: each layer supplies its own media object or file path.
        if (!isUseAllScene) {
            // If any layer needing a group overlaps another, audio extraction is switched on.
            // addTimelineGroup then skips its per-video audio objects for this timeline.
            for(LayerInfoImpl layer : layers) {
                MediaObject m = layer.getMediaObject();
                boolean hasBg;
                if (m != null && needsTimelineImage(m)) {
                    hasBg = true;
                } else if (FileUtils.isExist(layer.getPath())) {
                    try {
                        hasBg = needsTimelineImage(new MediaObject(layer.getPath()));
                    } catch (InvalidArgumentException e) {
                        Log.w(logTag, "prepareAEFragTimeLineInfo: a: " + layer.getPath());
                        hasBg = false;
                    }
                } else {
                    hasBg = false;
                }
                if (hasBg && layer.hasOverlap()) {
                    timeline.setAudioExtracted(true);
                    break;
                }
            }
            for (LayerInfoImpl layer : layers) {
                if (layer == null) continue;

                MediaObject m = layer.getMediaObject();
                // A path-only layer gets a fresh MediaObject; if construction fails, m stays null
                // and the layer gets no group.
                if (m == null && !TextUtils.isEmpty(layer.getPath())) {
                    try {
                        m = new MediaObject(layer.getPath());
                    } catch (InvalidArgumentException e) {
                        Log.w(logTag, "prepareAEFragTimeLineInfo: b: " + layer.getPath());
                    }
                } else {
                    LogUtil.i(logTag, "prepareAEFragTimeLineInfo: " + " isUseAllScene:" + isUseAllScene + " , no data , refId:" + layer.getRefId());
                }
                if (m != null && needsTimelineImage(m)) {
                    addTimelineGroup(timeline, layer, m, previewSize);
                }
            }
        } else {
            int mediaSize = mediaObjects.size();
            if (timelineRangeSet) {
                // Assumes at least as many editable layers as media in the first scene, since
                // layers is indexed by the media index.
                for (int i = 0; i < scenes.get(0).getAllMedia().size(); i++) {
                    LayerInfoImpl layerInfoImpl = layers.get(i);
                    scenes.get(0).getAllMedia().get(i).setTimelineRange(layerInfoImpl.getStartTime(), layerInfoImpl.getEndTime());
                }
            }
            // When there are fewer media than layers, the first layer left without media sets how
            // far the timeline plays. For example, 2 media with layer 2's max end ratio 0.6 trim
            // to 0–0.6. That only applies to a first segment, with the ratio strictly between 0
            // and 1 and no range set.
            float cropEnd = 1.0f;
            int layersSize = layers.size();
            if (mediaSize < layersSize) {
                LayerInfoImpl layer = layers.get(mediaSize);
                cropEnd = layer.maxEndRatio();
            }
            if (cropEnd <= 0.0f || cropEnd >= 1.0f || (timelineRangeSet || !timeline.firstSegment)) {
                cropEnd = 1.0f;
            }

            for (int i = 0, len = Math.min(mediaObjects.size(), layers.size()); i < len; ++i) {
                MediaObject m = mediaObjects.get(i);
                if (needsTimelineImage(m) && layers.get(i).hasOverlap()) {
                    timeline.setAudioExtracted(true);
                    break;
                }
            }

            for (int i = 0, len = Math.min(mediaObjects.size(), layers.size()); i < len; ++i) {
                MediaObject m = mediaObjects.get(i);
                if (needsTimelineImage(m)) {
                    addTimelineGroup(timeline, layers.get(i), m, previewSize);
                }
            }

            timeline.setTrimProgress(0, cropEnd);
        }

        // The loader is installed before the entries exist, but it reads the keys and groups on
        // each call, so it sees what buildEntries adds.
        setupLottieLoader(timeline);
        buildEntries(isUseAllScene, timeline, freeLayers, layers);
    }

    /**
     * Fills keys from the editable layers, using a media object, a path, or (in all-scene mode)
     * media found by ref id position, which can be null. Free layers span the whole fragment
     * duration: their path entries go into keys, while media-object and asset-path entries go into
     * keyParams. The renderer is synced last.
     */
    private void buildEntries(boolean isUseAllScene, AEFragmentTimeline timeline, List<LayerInfoImpl> freeLayers, List<LayerInfoImpl> layers) {

        // 构建 entries 列表
        float totalDuration = timeline.fragmentInfo.getDuration();

        for (int i = 0, len = layers.size(); i < len; i++) {
            LayerInfoImpl layer = layers.get(i);
            float start = layer.getStartTime();
            float end = layer.getEndTime();

            if(layer.getMediaObject() != null) {
                timeline.getKeys().add(new TimelineEntry(start, end, layer.getRefId(), layer.getMediaObject(), layer));
            } else if(!TextUtils.isEmpty(layer.getPath())) {
                timeline.getKeys().add(new TimelineEntry(start, end, layer.getRefId(), layer.getPath(), layer));
            } else if(isUseAllScene) {
                MediaObject mediaObject = findMediaByRefId(layer.getRefId(), layers);
                timeline.getKeys().add(new TimelineEntry(start, end, layer.getRefId(), mediaObject, layer));
            }
        }
        // Collections.sort is stable, so layers with equal start times keep their layer order.
        // Free-layer entries are added after sorting and stay at the end.
        Collections.sort(timeline.getKeys(), new Comparator<TimelineEntry>() {
            @Override
            public int compare(TimelineEntry first, TimelineEntry second) {
                return Float.compare(first.getStartTime(), second.getStartTime());
            }
        });


        if(freeLayers != null && freeLayers.size() > 0) {
            for(int i=0;i<freeLayers.size();++i){
                LayerInfoImpl freeLayer = freeLayers.get(i);

                // freeLayer has an embedded mediaObject
                if(freeLayer.getMediaObject() != null) {
                    timeline.getKeyParams().add(new TimelineEntry(0, totalDuration, freeLayer.getRefId(), freeLayer.getMediaObject(), freeLayer));
                // layer has an embedded path
                } else if(!TextUtils.isEmpty(freeLayer.getPath())) {
                    timeline.getKeys().add(new TimelineEntry(0, totalDuration, freeLayer.getRefId(), freeLayer.getPath(), freeLayer));
                // search for a path in the current MV
                } else {
                    String pathname = findAssetPath(freeLayer.getRefId(), freeLayers);
                    if(!TextUtils.isEmpty(pathname)) {
                        timeline.getKeyParams().add(new TimelineEntry(0, totalDuration, freeLayer.getRefId(), pathname, freeLayer));
                    }
                }
            }
        }

        // Syncing happens only once both entry lists are complete.
        timeline.syncToRenderer();
    }



    /**
     * Installs one loader on the renderer, and on its f object when present, so both resolve
     * assets through the same lookup and share one skip list.
     */
    private void setupLottieLoader(AEFragmentTimeline timeline) {
        m_2 lottie = timeline.getRenderer();

        h_2 loader = new h_2() {

            // Holds the d values whose image loads came back empty, so repeat requests return null
            // at once until the no-argument callback clears the list.
            private ArrayList<String> skippedAssets = new ArrayList<>();

            // Returns the path of the first entry whose ref id matches; later entries with the
            // same id are ignored.
            private String findEntryPath(List<TimelineEntry> entries, String refId) {
                for (int i = 0, entrySize = entries.size(); i < entrySize; i++) {
                    TimelineEntry entry = entries.get(i);
                    if (entry.getRefId().equals(refId)) {
                        return entry.getPath();
                    }
                }
                return null;
            }

            // Only an absolute images folder is tried. The file name is e and d concatenated, and
            // a missing file or any exception yields null.
            private h$e.a loadFromPath(g.i.a.a loaderInfo) {

                String imagesFolder = timeline.getInfo().getImagesFolder();

                if (!TextUtils.isEmpty(imagesFolder) && imagesFolder.startsWith("/")) {
                    try {

                        File imageFile = new File(imagesFolder, loaderInfo.e + loaderInfo.d);
                        if (FileUtils.isExist(imageFile.getAbsolutePath())) {
                            return h$e.a.d(ImageAssetFactory.create(imageFile.getAbsolutePath(), loaderInfo, imageSizeLimit), getLayerInfo(loaderInfo));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            private AEFragmentInfo.LayerInfo getLayerInfo(g.i.a.a loaderInfo) {
                return timeline.fragmentInfo.getLayerByRefId(loaderInfo.c);
            }

            // The first entry with a matching ref id decides the result, even when that entry
            // carries no media object.
            private MediaObject findMediaObject(List<TimelineEntry> timelineEntries, String refId) {
                for (int i = 0, entrySize = timelineEntries.size(); i < entrySize; i++) {
                    TimelineEntry entry = timelineEntries.get(i);
                    if (entry.getRefId().equals(refId)) {
                        return entry.getMediaObject();
                    }
                }
                return null;
            }

            @Override
            public h_2.a<?> This(g.i.a.a loaderInfo) {
                if (timelineRangeSet) {
                    return null;
                }
                if (skippedAssets.contains(loaderInfo.d)) {
                    return null;
                }
                h_2.a<?> returnValue = null;

                MediaObject m = findMediaObject(timeline.getKeys(), loaderInfo.c);
                if (m != null) {

                    for (MGroup group : timeline.getGroups()) {
                        Object tag = group.getTag();
                        if (tag != null && tag.equals(loaderInfo.c)) {
                            returnValue = h$e.b.d(group, getLayerInfo(loaderInfo));
                            break;
                        }
                    }

                    if (returnValue == null) {
                        returnValue = h$e.a.d(ImageAssetFactory.create(m, loaderInfo, imageSizeLimit), getLayerInfo(loaderInfo));
                    }

                } else {

                    String pathname = findEntryPath(timeline.getKeys(), loaderInfo.c);
                    if(!TextUtils.isEmpty(pathname)) {

                        for (MGroup group : timeline.getGroups()) {
                            Object tag = group.getTag();
                            if (tag != null && tag.equals(loaderInfo.c)) {
                                returnValue = h$e.b.d(group, timeline.fragmentInfo.getLayerByRefId(loaderInfo.c));
                            }
                        }

                        // fallback to loading images
                        if(returnValue == null) {
                            returnValue = h$e.a.d(ImageAssetFactory.create(pathname, loaderInfo, imageSizeLimit), getLayerInfo(loaderInfo));
                        }

                    } else {

                        returnValue = loadFromPath(loaderInfo);

                    }

                }

                // An image result with nothing inside is recorded by its d value and turned into
                // null.
                if (returnValue instanceof h$e.a) {
                    if (returnValue.a() == null) {
                        skippedAssets.add(loaderInfo.d);
                        returnValue = null;
                    }
                }

                return returnValue;
            }

            @Override
            public h_2.a<?> thing(g.i.a.a loaderInfo) {

                String pathname = findEntryPath(timeline.getKeyParams(), loaderInfo.c);

                if (!TextUtils.isEmpty(pathname)) {

                    return h$e.a.d(BitmapExFactory.decodeFile(pathname), getLayerInfo(loaderInfo));

                } else {

                    h_2.a<?> result = loadFromPath(loaderInfo);
                    return result;

                }
            }

            @Override
            public void This() { skippedAssets.clear(); }
        };
        lottie.h = loader;

        h$e assetResult = lottie.f;
        if(assetResult != null) {
            assetResult.d = loader;
        }
    }


    /**
     * Searches only the first min(refIds, media) ids. With refIds [A,B,C] and two media, B returns
     * mediaObjects[1], while C returns null.
     */
    private MediaObject findMediaByRefId(String refId, List<LayerInfoImpl> layers) {
        // MediaObject is referenced by position in layer's array
        int mediaCount = mediaObjects.size();
        int refSize = refIds.size();
        int matchingCount = Math.min(refSize, mediaCount);

        int mediaPosition = -1;

        // find refId in uniquely collected fixed reference array
        for(int i=0;i<matchingCount;++i) {
            if(refId.equals(refIds.get(i))) {
                mediaPosition = i;
                break;
            }
        }

        // return corresponding media if found position
        if(mediaPosition != -1 && mediaCount > mediaPosition) {
            return mediaObjects.get(mediaPosition);
        }

        return null;
    }

    /**
     * Exact float comparison: only a start time of exactly 0 marks a first segment, which prepare
     * needs before it computes crop trimming.
     */
    public void markFirstSegments(List<AEFragmentTimeline> timelines){
        for (AEFragmentTimeline timeline : timelines) {
            if (timeline != null) {
                timeline.setFirstSegment(timeline.getStartTime() == 0);
            }
        }
    }

}
