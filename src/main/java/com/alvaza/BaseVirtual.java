/*
 * Base for a virtual video: it holds the editor holder, the bound preview view, the preview and
 * export editors, and the lists of built layers. Subclasses fill the lists and implement filters,
 * captions, watermarks, snapshots and reset. resetState drops both editors and every built layer
 * and sets needsRebuild, and applyChanges clears the flag and refreshes any bound preview. At most
 * one export editor exists; copy refuses to run while it is set, and finishExport releases it.
 */
package com.alvaza;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.internal.EffectResourceImpl;
import com.alvaza.utils.internal.EditorBinder;
import com.alvaza.utils.internal.PipController;
import com.alvaza.utils.internal.editor.EditorHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The state a virtual video shares with its editors: the scene holder, the preview and export
 * editors, the layer lists they are built from and the output size.
 */
public abstract class BaseVirtual<T extends EditorHolder> {
    /**
     * RESULT_SUCCESS is 0 and WHAT_EXPORT_CANCEL is -1.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int WHAT_EXPORT_CANCEL = -1;

    /** Layer slots, in drawing order, where each kind of overlay is inserted. */
    private static final int[] INSERT_SLOTS = {0, 100, 200, 300, 400, 500, 600, 700, 800};

    protected T editorHolder;
    protected VirtualVideoView previewView;
    protected EnhanceVideoEditor previewEditor;
    protected EnhanceVideoEditor exportEditor;
    protected PipController pipManager;
    protected PipController watermarkPip;
    /**
     * Final, so it is changed only through set and never replaced.
     */
    protected final Size currentOutputSize = new Size(0, 0);
    /**
     * Replaced by a new list in setAndApplyFilterList, so a caller's list is copied in and never
     * shared.
     */
    protected List<VisualFilterConfig> filterList = new ArrayList<>();
    protected List<EffectResourceImpl> sceneEffectList = new ArrayList<>();
    protected List<EffectResourceImpl> frameEffectList = new ArrayList<>();
    protected List<SEO> seoList = new ArrayList<>();
    protected List<AnimationEffects> fragmentEffects = new ArrayList<>();
    protected List<AnimationEffects> frameEffectAnimations = new ArrayList<>();
    protected List<BlendVisualM> dewatermarkEffects = new ArrayList<>();
    protected List<VisualM> visualMBuffer = new ArrayList<>();
    protected List<VisualM> mediaObjects = new ArrayList<>();
    protected List<M> audioEditorObjects = new ArrayList<>();
    protected List<M> overlayList = new ArrayList<>();
    protected float maxAspect;
    /**
     * Set by resetState and cleared by applyChanges.
     */
    protected boolean needsRebuild;
    protected boolean removeMvMusic;
    protected int mvIndex;
    protected int bindOption;
    protected float previewAspectRatio;
    protected boolean enableTitlingAndSpEffectOuter;

    public abstract void changeFilterList(List<VisualFilterConfig> filterList) throws InvalidArgumentException;

    public abstract void changeFilter(VisualFilterConfig filterConfig) throws InvalidArgumentException;

    /** Stores the filter list; subclasses apply it. A null list clears the filters. */
    public void setAndApplyFilterList(List<VisualFilterConfig> list, boolean enable) throws InvalidArgumentException {
        // A false enable flag also leaves the list empty, as a null list does.
        filterList = new ArrayList<>();
        if (list != null && enable) {
            filterList.addAll(list);
        }
    }

    public abstract void changeFilter(int filterId, float... params) throws InvalidArgumentException;

    public abstract List<VisualFilterConfig> getFilterList();

    public abstract void deleteCaption(BaseVirtualView previewView, CaptionObject m);

    public abstract void updateCaption(BaseVirtualView previewView, CaptionObject m);

    public abstract void deleteDewatermark(BaseVirtualView previewView, DewatermarkObject m);

    public abstract void updateDewatermark(BaseVirtualView previewView, DewatermarkObject m);

    public abstract void updateSubtitleObject(BaseVirtualView previewView, CaptionLiteObject liteObject);

    public abstract void addWatermark(Watermark data, EnhanceVideoEditor editor);

    public abstract VirtualVideo addSubtitle(CaptionLiteObject liteObject);

    /** Updates a subtitle on the bound preview. */
    public void updateSubtitleObject(CaptionLiteObject liteObject) {
        updateSubtitleObject(previewView, liteObject);
    }

    /** Redraws a subtitle that only moved or turned. */
    public void fastCaptionLite(CaptionLiteObject liteObject) {
        // Takes the same path as updateSubtitleObject on the bound preview.
        updateSubtitleObject(previewView, liteObject);
    }

    /** Adds a subtitle template: each of its text pieces is added as a subtitle. */
    public void addSubTemplate(CaptionExtObject captionExt) {
        // Does nothing for a null template or null piece list; the pieces are added in list order.
        if (captionExt != null && captionExt.getCaptionLiteList(false) != null) {
            for (CaptionLiteObject liteObject : captionExt.getCaptionLiteList(false)) {
                addSubtitle(liteObject);
            }
        }
    }

    /** Aspect ratio used when no preview view is bound (snapshots, export). */
    public void setPreviewAspectRatio(float aspectRatio) {
        previewAspectRatio = aspectRatio;
    }

    /** Whether the titles and special effects stand outside the background music. */
    public void setEnableTitlingAndSpEffectOuter(boolean enable) {
        enableTitlingAndSpEffectOuter = enable;
    }

    /** Frees the editors and the built layers; the instance is not used afterwards. */
    public void release() {
        reset();
    }

    public abstract void reset();

    /** Drops every built layer and both editors; the scenes stay. */
    public void resetState() {
        // The preview editor is released first, then finishExport releases any export editor, and
        // only then are the layers cleared. maxAspect and mvIndex return to 0, and needsRebuild is
        // set so the next build starts over.
        if (previewEditor != null) {
            previewEditor.release();
            previewEditor = null;
        }
        finishExport();
        sceneEffectList.clear();
        frameEffectList.clear();
        seoList.clear();
        fragmentEffects.clear();
        frameEffectAnimations.clear();
        dewatermarkEffects.clear();
        visualMBuffer.clear();
        mediaObjects.clear();
        audioEditorObjects.clear();
        overlayList.clear();
        maxAspect = 0;
        mvIndex = 0;
        needsRebuild = true;
    }

    /** Subclasses copy their content; the base only checks no export is running. */
    public VirtualVideo copy() {
        // Throws while an export editor is set; otherwise the base returns null for subclasses to
        // replace.
        if (exportEditor != null) {
            throw new IllegalStateException("Exporting");
        }
        return null;
    }

    public abstract boolean getSnapshot(Context context, float time, Bitmap bmp, boolean isKeyFrame, boolean isHardEn, int sharp);

    /**
     * The shorter overloads pass false for isKeyFrame and isHardEn and 0 for sharp.
     */
    public boolean getSnapshot(Context context, float time, Bitmap bmp) {
        return getSnapshot(context, time, bmp, false, false, 0);
    }

    public boolean getSnapshot(Context context, float time, Bitmap bmp, boolean isKeyFrame) {
        return getSnapshot(context, time, bmp, isKeyFrame, false, 0);
    }

    public boolean getSnapshot(Context context, float time, Bitmap bmp, boolean isKeyFrame, boolean isHardEn) {
        return getSnapshot(context, time, bmp, isKeyFrame, isHardEn, 0);
    }

    /** Layer index at which an overlay of the given kind goes (0 media … 8 top). */
    protected int getInsertAt(int kind) {
        // The kind is clamped to 0–8, so kind 3 gives 300, kind 12 gives 800 and kind -1 gives 0.
        return INSERT_SLOTS[Math.max(0, Math.min(kind, INSERT_SLOTS.length - 1))];
    }

    /** Hands the holder's scenes and the layer lists to the bound preview view. */
    protected void bindView(VirtualVideoView view) {
        // A null view is ignored.
        if (view != null) {
            view.setEditorHolder(editorHolder);
        }
    }

    protected void bindOverlays(EditorBinder binder) {
        // Passes the overlay, audio and filter lists themselves to the binder.
        binder.updateOverlays(overlayList, audioEditorObjects, filterList);
    }

    /** Pushes the rebuilt layers to the preview, if one is bound. */
    protected void applyChanges() {
        // The flag is cleared even when no preview is bound to refresh.
        needsRebuild = false;
        if (previewView != null) {
            previewView.refresh();
        }
    }

    /** Ends an export: the export editor is released so that another export may start. */
    protected void finishExport() {
        // Calling this with no export editor does nothing.
        if (exportEditor != null) {
            exportEditor.release();
            exportEditor = null;
        }
    }

    /**
     * The no-argument constructor leaves both sides at 0.
     */
    public static class Size {
        public Size() {
        }
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void set(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * For 1280x720, max gives 1280 and min gives 720.
         */
        public int max() {
            return Math.max(width, height);
        }

        public int min() {
            return Math.min(width, height);
        }

        @Override
        public String toString() {
            // Formats as width then height, such as "1280x720".
            return width + "x" + height;
        }
    }

    public static class SizeF {
        private float width;
        private float height;

        public SizeF(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }
    }
}
