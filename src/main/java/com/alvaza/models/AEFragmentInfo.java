package com.alvaza.models;
import java.util.List;

/**
 * A fragment's description: its size, frame rate, duration, trim range and layers.
 */
public interface AEFragmentInfo {
    AEFragmentInfo copy();

    void setImagesFolder(String imagesFolder);
    void setRenderType(int renderType);
    void setTrimStart(float trimStart);
    String getVersion();
    float getFPS();
    List<LayerInfo> getLayers();
    AEFragmentInfo setUseAllScene(boolean useAllScene);
    float getDuration();
    int getHeight();
    float getTrimEnd();
    float getTrimStart();
    int getWidth();
    boolean isUseAllScene();
    void setTrimEnd(float trimEnd);
    /**
     * Here both fixed ends are always 0 and the fixed start is never visible.
     */
    public static class FlexibleTimeParam {
        public float getFixedEnd() {
            return 0f;
        }
        public float getFixedStart() {
            return 0f;
        }
        public boolean isFixedStartVisibility() {
            return false;
        }
    }
    /**
     * Declares no methods. It only types the value passed to setCallBack.
     */
    public interface LayerCallBack {
    }
    /**
     * One layer: its name, reference id, path, time span, timeline and bound media.
     */
    public interface LayerInfo {
        AEFragmentInfo.LayerInfo copy();
        float getAspectRatio();
        float getEndTime();
        AEFragmentInfo.LayerType getLayerType();
        MediaObject getMediaObject();
        String getName();
        String getPath();
        String getRefId();
        float getStartTime();
        List<AEFragmentInfo.TimeLine> getTimeLine();
        void setCallBack(AEFragmentInfo.LayerCallBack callBack);
        AEFragmentInfo.LayerInfo setLayerType(AEFragmentInfo.LayerType type);
        void setMediaObject(MediaObject mediaObject);
        void setPath(String path);
    }
    public enum LayerType {
    EDIT, NONE_EDIT, UNKNOWN, 
    }
    public interface TimeLine {
        float getStartTime();

        float getEndTime();
    }
}
