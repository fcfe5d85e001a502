/*
 * Holds one fragment's composition, its size and its layers, and sorts the layers into editable
 * and non-editable groups by layer type. setLayers gives a type to each layer still UNKNOWN, based
 * on its name and a format version, then sorts and stores the layers. classifyLayers must run
 * afterwards to fill the two lists that getEditableLayers, getNoneEditableLayers and
 * getLayerByRefId read. Width and height are read once from the composition at construction. copy
 * builds a new instance around the same composition and carries over trim, render type, images
 * folder and copies of the layers.
 */
package com.alvaza.models.internal;

import com.alvaza.models.AEFragmentInfo;

import app.util.helpers.GeneralHelpers;
import g.i.a.j_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AEFragmentInfoImpl implements AEFragmentInfo {
    private j_2 composition;
    /**
     * Declared as LayerInfo, but classifyLayers casts each entry to LayerInfoImpl, so every
     * element must be one.
     */
    private List<LayerInfo> layers = new ArrayList<>();
    private int width;
    private int height;
    private boolean useAllScene;
    public int index;
    public int imageSizeLimit;
    private String imagesFolder;

    private float trimStart = 0f;
    private float trimEnd = 0f;


    private List<LayerInfoImpl> editableLayers = new ArrayList<>();
    private List<LayerInfoImpl> noneEditLayers = new ArrayList<>();
    /**
     * Only 0 or 1, which setRenderType enforces; 1 makes AEFragmentTimeline.draw render through a
     * new offscreen bitmap each frame.
     */
    private int renderType = 0;

    private static final String REPLACEABLE_PREFIX = "Replaceable".toLowerCase();
    private static final String FROM_PIC = "fromPic".toLowerCase();

    /**
     * to clone AEFragmentInfo .
     * @param another AEFragmentInfo to be cloned
     */
    private AEFragmentInfoImpl(AEFragmentInfoImpl another) {
        // Shares the composition object and re-reads width and height from it; copy() fills the
        // rest, and index and imageSizeLimit stay at 0.
        this.composition = another.composition;
        this.width = composition.i.width();
        this.height = composition.i.height();
    }

    public void setLayers(List<LayerInfoImpl> theLayers, int version) {
        // Clears the stored layers first, so a null or empty argument leaves the instance with no
        // layers.
        layers.clear();
        if (theLayers != null && theLayers.size() > 0) {
            for (LayerInfo layerInfo : theLayers) {
                // Only UNKNOWN layers are reassigned; layers that already have a type keep it.
                if (layerInfo.getLayerType() == LayerType.UNKNOWN) {
                    String shapeLowerCase = layerInfo.getName().toLowerCase();
                    if (version >= 2) {
                        // From version 2 a layer is editable only by opting in: its lowercased
                        // name starts with "replaceable" or contains "frompic". So
                        // "ReplaceableImg1" and "Logo_fromPic" become EDIT, while "Title" becomes
                        // NONE_EDIT.
                        if (shapeLowerCase.startsWith(REPLACEABLE_PREFIX) || shapeLowerCase.contains(FROM_PIC)  ) {
                            layerInfo.setLayerType(LayerType.EDIT);
                        } else {
                            layerInfo.setLayerType(LayerType.NONE_EDIT);
                        }
                    } else {
                        // Before version 2 the default flips: every layer is editable unless its
                        // name contains "background" or the other listed marker, so "Background_1"
                        // becomes NONE_EDIT.
                        if (shapeLowerCase.contains("background".toLowerCase()) || shapeLowerCase.contains("背景".toLowerCase())) {
                            layerInfo.setLayerType(LayerType.NONE_EDIT);
                        } else {
                            layerInfo.setLayerType(LayerType.EDIT);
                        }
                    }
                }
            }
            // Sorts the caller's own list in place by LayerInfoImpl's natural order before copying
            // it in, so the caller sees the new order too.
            Collections.sort(theLayers);
            layers.addAll(theLayers);
        }
    }

    /**
     * Rebuilds both lists from the current layers; call it after setLayers, since nothing else
     * here fills them from layers. A layer whose type is neither EDIT nor NONE_EDIT goes into
     * neither list.
     */
    public void classifyLayers() {
        editableLayers.clear();
        noneEditLayers.clear();
        for (LayerInfo layerInfo : layers) {
            if (layerInfo.getLayerType() == LayerType.NONE_EDIT) {
                noneEditLayers.add((LayerInfoImpl) layerInfo);
            } else if (layerInfo.getLayerType() == LayerType.EDIT) {
                editableLayers.add((LayerInfoImpl) layerInfo);
            }
        }
    }

    public List<LayerInfoImpl> getNoneEditableLayers() {
        // Returns a new list each call, so callers can change it without affecting the stored
        // list, though the layer objects are shared.
        return new ArrayList<>(noneEditLayers);
    }

    public List<LayerInfoImpl> getEditableLayers() {
        return new ArrayList<>(editableLayers);
    }

    public String getImagesFolder() {
        return imagesFolder;
    }

    @Override
    public void setImagesFolder(String imagesFolder) {
        this.imagesFolder = imagesFolder;
    }

    @Override
    public void setRenderType(int renderType) {
        // Any other value is ignored and the previous render type stays.
        if (renderType == 0 || renderType == 1) {
            this.renderType = renderType;
        }
    }

    @Override
    public void setTrimEnd(float trimEnd) {
        this.trimEnd = trimEnd;
    }

    @Override
    public void setTrimStart(float trimStart) {
        this.trimStart = trimStart;
    }

    @Override
    public float getTrimEnd() {
        return trimEnd;
    }

    @Override
    public float getTrimStart() {
        return trimStart;
    }

    /**
     * Searches only the classified lists, so it returns null before classifyLayers runs or when
     * nothing matches. Both lists are scanned even after a hit, so if the same refId is in both,
     * the non-editable layer is returned.
     */
    public LayerInfo getLayerByRefId(String refId) {
        LayerInfo layer = null;
        int len = editableLayers.size();
        for (int i = 0; i < len; i++) {
            LayerInfo candidate = editableLayers.get(i);
            if (candidate.getRefId().equals(refId)) {
                layer = candidate;
                break;
            }
        }

        len = noneEditLayers.size();
        for (int i = 0; i < len; i++) {
            LayerInfo candidate = noneEditLayers.get(i);
            if (candidate.getRefId().equals(refId)) {
                layer = candidate;
                break;
            }
        }
        return layer;
    }


    public j_2 getComposition() {
        return composition;
    }

    public AEFragmentInfoImpl(j_2 lottieComposition) {
        this.composition = lottieComposition;
        this.width = composition.i.width();
        this.height = composition.i.height();
    }


    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public float getDuration() {
        // Scales the composition's c() down by 1000, so 4500 gives 4.5; AEFragmentTimeline uses
        // this as its source duration.
        return composition.c() / 1000f;
    }

    @Override
    public float getFPS() {
        return composition.l;
    }

    public float getAspectRatio() {
        // Float division: 1920 by 1080 gives about 1.778, and a height of 0 gives infinity or NaN
        // rather than an exception.
        return (float) width / (float) height;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public List<LayerInfo> getLayers() {
        ArrayList<LayerInfo> layersCopy = new ArrayList<LayerInfo>();
        layersCopy.addAll(this.layers);
        return layersCopy;
    }

    public int getRenderType() {
        return renderType;
    }

    @Override
    public AEFragmentInfo setUseAllScene(boolean useAllScene) {
        this.useAllScene = useAllScene;
        return this;
    }

    @Override
    public boolean isUseAllScene() {
        return this.useAllScene;
    }

    @Override
    public AEFragmentInfo copy() {
        AEFragmentInfoImpl copiedAEFragmentInfo = new AEFragmentInfoImpl(this);
        copiedAEFragmentInfo.trimStart = trimStart;
        copiedAEFragmentInfo.trimEnd = trimEnd;
        copiedAEFragmentInfo.useAllScene = useAllScene;
        copiedAEFragmentInfo.imagesFolder = imagesFolder;
        copiedAEFragmentInfo.renderType = renderType;
        int size;
        // Layers go through copy() and the classified lists through each entry's duplicate(), each
        // filled separately; running classifyLayers on the copy rebuilds both lists from its
        // copied layers.
        if (layers != null && (size = layers.size()) > 0) {
            for (int i = 0; i < size; i++) {
                copiedAEFragmentInfo.layers.add(layers.get(i).copy());
            }
        }
        if (editableLayers != null && (size = editableLayers.size()) > 0) {
            for (int i = 0; i < size; i++) {
                copiedAEFragmentInfo.editableLayers.add(editableLayers.get(i).duplicate());
            }
        }
        if (noneEditLayers != null && (size = noneEditLayers.size()) > 0) {
            for (int i = 0; i < size; i++) {
                copiedAEFragmentInfo.noneEditLayers.add(noneEditLayers.get(i).duplicate());
            }
        }
        return copiedAEFragmentInfo;
    }

    @Override
    public String toString() {
        return GeneralHelpers.appendBoolAndChar(GeneralHelpers.newBuilderWithString("AEFragmentInfoImpl{mLottieComposition=")
                .append(composition).append(", mListLayerInfo=").append(layers).append(", width=").append(width).append(", height=")
                .append(height).append(", nTrimStart=").append(trimStart).append(", nTrimEnd=").append(trimEnd)
                .append(", editableLayers=").append(editableLayers).append(", noneEditLayers=").append(noneEditLayers)
                .append(", mUseAllScene="), useAllScene, '}');
    }
}
