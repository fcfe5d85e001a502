package com.alvaza.utils.internal.editor;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.PlaybackEditor;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.internal.MusicReverbParams;
import com.alvaza.utils.internal.OutputSize;
import com.alvaza.utils.internal.caption.CaptionBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds what a virtual video's editors are built from: the scenes, the source videos' volumes and
 * audio filter, the filter list, the output size, and the preview editor once attached. Captions
 * and subtitles are bound to an editor through {@link CaptionBinder}.
 */
public class EditorHolder {
    /**
     * Only stored and handed back by getOwner; nothing here reads it.
     */
    private final Object owner;
    private final OutputSize outputSize;
    private final CaptionBinder captionBinder;
    private final List<Scene> sceneList = new ArrayList<>();
    private final List<VideoObject> videoObjects = new ArrayList<>();
    /**
     * Per-path volumes win over originalMixFactor in getOriginalMixFactor. Setting the common
     * volume empties this map.
     */
    private final Map<String, Integer> mixFactorByPath = new HashMap<>();
    private final MusicReverbParams musicFilterParams = new MusicReverbParams();
    private List<VisualFilterConfig> filterList = new ArrayList<>();
    /**
     * Common source-video volume, 100 until set.
     */
    private int originalMixFactor = 100;
    private ExtraDrawFrameListener extraDrawListener;
    private PlaybackEditor preview;
    private Object customDraw;

    /**
     * The caption binder is built on the same OutputSize object that setOutputSize later updates.
     */
    public EditorHolder(Object owner, OutputSize outputSize) {
        this.owner = owner;
        this.outputSize = outputSize;
        this.captionBinder = new CaptionBinder(outputSize);
    }

    public Object getOwner() {
        return owner;
    }

    public List<Scene> getSceneList() {
        return sceneList;
    }

    public void addScene(Scene scene) {
        sceneList.add(scene);
    }

    public List<VideoObject> getVideoObjects() {
        return videoObjects;
    }

    public MusicReverbParams getMusicFilterParams() {
        return musicFilterParams;
    }

    /**
     * Setting the common volume drops every per-path volume. Set the common one first and the
     * per-path ones after, or the per-path ones are lost.
     */
    public void setOriginalMixFactor(int factor) {
        originalMixFactor = factor;
        mixFactorByPath.clear();
    }

    public void setOriginalMixFactor(String mediaPath, int factor) {
        mixFactorByPath.put(mediaPath, factor);
    }

    /** Volume of a source video: its own if one was set, else the common one. */
    public int getOriginalMixFactor(String mediaPath) {
        Integer factor = mixFactorByPath.get(mediaPath);
        return factor != null ? factor : originalMixFactor;
    }

    public void setFilterList(List<VisualFilterConfig> filterList) {
        // Null becomes an empty list, so getFilterList never returns null. A non-null list is kept
        // as the same object, so later changes to it show here.
        this.filterList = filterList == null ? new ArrayList<>() : filterList;
    }

    public List<VisualFilterConfig> getFilterList() {
        return filterList;
    }

    public void setExtraDrawListener(ExtraDrawFrameListener listener) {
        extraDrawListener = listener;
    }

    public ExtraDrawFrameListener getExtraDrawListener() {
        return extraDrawListener;
    }

    public void setOutputSize(BaseVirtual.Size size) {
        // The caption binder and the output size are both updated, so captions are bound against
        // the new size.
        captionBinder.setSize(size);
        outputSize.setSize(size);
    }

    public void attachPreview(PlaybackEditor preview) {
        this.preview = preview;
    }

    public PlaybackEditor getPreview() {
        return preview;
    }

    public void setCustomDraw(Object customDraw) {
        this.customDraw = customDraw;
    }

    public Object getCustomDraw() {
        return customDraw;
    }

    public void insertCaption(EnhanceVideoEditor editor, CaptionObject caption, List<SEO> seoList, int insertAt) {
        captionBinder.bindAll(editor, caption, seoList, null);
    }

    public void removeCaption(EnhanceVideoEditor editor, CaptionObject caption, List<SEO> seoList) {
        captionBinder.unbindAll(editor, caption, seoList);
    }

    public void insertSubtitle(EnhanceVideoEditor editor, CaptionLiteObject subtitle, List<SEO> seoList, int insertAt) {
        captionBinder.bindLite(editor, subtitle, seoList, null);
    }

    public void removeSubtitle(EnhanceVideoEditor editor, CaptionLiteObject subtitle, List<SEO> seoList) {
        captionBinder.unbindLite(editor, subtitle, seoList);
    }

    /**
     * Only scenes, video objects and the preview are dropped. Filters, volumes, music parameters,
     * listeners and custom draw stay.
     */
    public void release() {
        videoObjects.clear();
        sceneList.clear();
        preview = null;
    }
}
