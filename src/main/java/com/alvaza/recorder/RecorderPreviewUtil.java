/*
 * Drives the per-frame preview and record rendering. It keeps an ordered list of render layers
 * whose editor objects are handed to native code, along with filter, blend and media-object
 * managers that are moved to the current time. updatePreview computes a timestamp from elapsed
 * time and draws the record layer. It then seeks each manager and the controller's layer manager,
 * submits the frame to the native preview and, unless simulated recording is on, passes it to the
 * Recorder. addNode keeps layer order relative to the record layer, the source layer and the
 * watermark, and editorObjects is rebuilt on every add or remove.
 */
package com.alvaza.recorder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.SystemClock;

import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.RenderNode;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.SurfaceTextureHolder;
import com.alvaza.internal.editor.modal.EditorObject;
import com.alvaza.internal.editor.modal.EffectData;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.modal.CameraMedia;
import com.alvaza.recorder.modal.LayerGroup;
import com.alvaza.recorder.modal.RecordLayer;
import com.alvaza.recorder.modal.RenderLayer;
import com.alvaza.recorder.modal.VideoConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 维持预览流程
 *
 */
public class RecorderPreviewUtil {
    /**
     * The layer order here is the order of editorObjects sent to native code. addNode and
     * removeNode change it under this object's monitor.
     */
    private List<RenderLayer> nodes;
    private RenderNode rootNode;

    private RenderLayer.SourceLayer sourceCallback; // source
    /**
     * Attached first, so that addNode can insert the later layers in front of it.
     */
    private final RecordLayer recordNode; // record
    private LayerGroup renderNodeHolder; // render nodes

    private BlendEffectManager blendManager;
    private FilterEffectManager frameNode;
    private MediaObjectManager mediaObjectManager;
    private final RecorderMediaHolder mediaHolder = new RecorderMediaHolder();
    private final RecorderAeHolder aeHolder = new RecorderAeHolder(this);
    /**
     * Defaults to no limit. It is only stored and returned here.
     */
    private int maxFps = Integer.MAX_VALUE;//单位fps
    /**
     * Time in milliseconds of the last frame set by updatePreview.
     */
    private long timestamp;

    private RenderLayer watermarkNode;
    private Recorder recorder;
    /**
     * Index of the last rendered frame at the configured frame rate. updatePreview skips calls
     * that do not advance it.
     */
    private int lastFrameIndex;
    private Handler previewHandler;
    /**
     * Snapshot of the layers' editor objects, rebuilt whenever nodes changes.
     */
    private EditorObject[] editorObjects;

    /**
     * Zero means the preview clock has not started. getPreviewTexture resets it, so timing
     * restarts from the next updatePreview.
     */
    private long startNanos;
    /**
     * releasePreview calls native_release only while this is non-zero and then zeroes it, so a
     * second release skips the native call.
     */
    private long m_lNativeContext;

    private boolean simulatePreview;

    /**
     * The record layer is attached first. Position 1 then inserts the source layer and the layer
     * group in front of it, so the list reads source, group, record. The recorder is assigned
     * after native_setup.
     */
    public RecorderPreviewUtil(Context context,
                               SurfaceRenderer sourceRenderer, Recorder recorder,
                               Handler handler) {
        previewHandler = handler;
        mediaHolder.setPreviewUtil(this);
        nodes = new ArrayList<RenderLayer>();
        blendManager = new BlendEffectManager(this);
        frameNode = new FilterEffectManager(this);
        mediaObjectManager = new MediaObjectManager(this);
        recordNode = RenderLayer.createRecordLayer(0, 0, this);
        attachNode(recordNode);
        recordNode.setFrameAvailable(false);
        // default source
        sourceCallback = RenderLayer.SourceLayer
                .create(settings()
                                .getVideoConfiguration()
                                .getSourceWidth(),
                        settings()
                                .getVideoConfiguration()
                                .getSourceHeight(),
                        this);

        // preview render support
        renderNodeHolder = LayerGroup.create(this, new RenderLayer[]{sourceCallback});
        attachNode(sourceCallback);
        attachNode(renderNodeHolder);
        rootNode = RenderNode.createRootNode();
        native_setup(new WeakReference<Object>(this), sourceRenderer);
        this.recorder = recorder;
    }

    public RecorderMediaHolder getMediaHolder() {
        return mediaHolder;
    }

    public RecorderAeHolder getAeHolder() {
        return aeHolder;
    }

    /** The length in ms of the AE fragment the preview plays over the camera: the native renderer times it. */
    public void setDuration(int duration) {
    }

    public BlendEffectManager getBlendManager() {
        return blendManager;
    }

    /**
     * Fetches the source layer's native object through feature 1. Returns null if that object is
     * not a SurfaceTextureHolder.
     */
    public SurfaceTexture getPreviewTexture() {
        startNanos = 0;
        Object object = getNativeTexture(sourceCallback);
        if (object instanceof SurfaceTextureHolder) {
            return ((SurfaceTextureHolder) object).getSurfaceTexture();
        }
        return null;
    }

    public static native void native_init();

    private native void native_setup(Object weakThis, Object nodeSupport);

    private native void native_release();

    private native int native_setPreviewFrames(Object[] values, long timestamp);

    private native Object native_applyFeature(int feature, int w,
                                              int h, Object obj);

    /**
     * Returns null in every case. The weak reference keeps the native side from holding this
     * object alive.
     */
    private static Object postEventFromNative(Object weakThis, int msgType,
                                              int ext1, int ext2, Object obj) {
        RecorderPreviewUtil util = (RecorderPreviewUtil) ((WeakReference<?>) weakThis).get();
        if (util == null) {
            return null;
        }
        // 预览事件不做处理
        return null;
    }

    private RecorderVideoSettings settings() {
        return RecorderController.getInstance().getSettings();
    }

    public MediaObjectManager getMediaObjectManager() {
        return mediaObjectManager;
    }

    public FilterEffectManager getFrameNode() {
        return frameNode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The frame index is elapsed time times the frame rate, rounded. At 30 fps, 100 ms gives 3 and
     * 120 ms gives 4, so a call at 110 ms (also 3) after the one at 100 ms is skipped. A call with
     * 0 ms elapsed is never skipped.
     */
    public void updatePreview() {

        if (0 == startNanos) {
            startNanos = SystemClock.elapsedRealtimeNanos();
        }
        long diffNanos = SystemClock.elapsedRealtimeNanos() - startNanos;
        long diffMillis = diffNanos / 1000000;
        double newIndex = Math.round(diffMillis / 1000d *
                RecorderController.getInstance().getSettings().getVideoFrameRate());
        if (newIndex <= lastFrameIndex && diffMillis > 0) {
            return;
        }
        lastFrameIndex = (int) newIndex;

        // millis
        long stamp = isSimulated() ? computeTimestamp(diffMillis) : -1;

        // The finally block sends feature 6 even if rendering throws, keeping it paired with
        // feature 5.
        try {
            native_applyFeature(
                    5, 0, 0, null);
            timestamp = isSimulated() ? stamp : diffMillis;
            // The record layer is marked as having a frame only when it drew without error.
            if (renderFrame(timestamp)) {
                recordNode.setFrameAvailable(true);
            } else {
                recordNode.setFrameAvailable(false);
            }
            frameNode.seekTo(timestamp);
            blendManager.seekTo(timestamp);
            mediaObjectManager.seekTo(timestamp);
            RecorderController.getInstance().getLayerManager()
                    .update(timestamp);

            native_setPreviewFrames(editorObjects,
                    timestamp);
            // The recorder gets nanoseconds since the preview started, while the native preview
            // gets the millisecond timestamp.
            if (!settings().isEnableSimulateRecord()) {
                if (recorder != null) {
                    recorder.recordFrames(editorObjects,
                            diffNanos);
                }
            }
        } finally {
            native_applyFeature(
                    6, 0, 0, null);
        }
    }

    public Handler getPreviewHandler() {
        return previewHandler;
    }

    public void refreshRenderNodes() {
        renderNodeHolder.refresh();
    }

    /**
     * Holds the record layer's lock while drawing it onto a root-node canvas at the layer's size.
     * An exception is printed and reported as false, and the canvas is ended in every case.
     */
    private boolean renderFrame(long timestamp) {
        synchronized (recordNode) {
            if (recordNode.hasContent()) {
                Canvas recordCanvas = rootNode.start(
                        recordNode
                                .getWidth(), recordNode.getHeight());
                try {
                    recordNode.draw(recordCanvas, timestamp);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    rootNode.end(recordCanvas);
                }
                return true;
            }
        }
        return false;
    }

    public Object getNativeTexture(RenderLayer node) {
        return native_applyFeature(1, 0, 0,
                node.getEditorObject());
    }

    public void stopNodes() {
        blendManager.stopAll();
        frameNode.stopAll();
        recordNode.stop();
        mediaObjectManager.stopAll();
        RecorderController.getInstance().getLayerManager()
                .stop();
    }

    public RenderLayer.SourceLayer getSourceCallback() {
        return sourceCallback;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            releasePreview();
        } finally {
            super.finalize();
        }
    }

    /**
     * With simulated recording enabled in settings, the simulatePreview flag decides. Otherwise it
     * is true only while the recorder is active, and false when there is no recorder.
     */
    public boolean isSimulated() {
        return settings().isEnableSimulateRecord() ? simulatePreview : (
                recorder == null ? false : recorder
                        .isActive());
    }

    private void applySpeed(double speed) {
        blendManager.setTimeScale(speed);
        mediaObjectManager.setTimeScale(speed);
        RecorderController.getInstance().getLayerManager()
                .setSpeed(speed);
    }

    /**
     * Same fan-out as setNodesEnabled, but with the first argument false and the second true.
     */
    public void resetNodes() {
        frameNode.setPaused(false, true);
        blendManager.setPaused(false, true);
        mediaObjectManager.setPaused(false,
                true);
        recordNode.applyState(false, true);
        RecorderController.getInstance().getLayerManager()
                .applyState(false, true);
    }

    public void setNodesEnabled(boolean enabled) {
        frameNode.setPaused(true, enabled);
        blendManager.setPaused(true, enabled);
        mediaObjectManager.setPaused(true, enabled);
        recordNode.applyState(true, enabled);
        RecorderController.getInstance().getLayerManager()
                .applyState(true, enabled);
    }

    /**
     * The layer's factor is sent in units of 1/10000, so 0.5 becomes 5000.
     */
    public void applyNode(RenderLayer node) {
        native_applyFeature(3,
                (int) (node.getFactor() * 10000), 0, node.getEditorObject());
    }

    /**
     * Native code gets the configured output size and the root node, while the record layer takes
     * the given view size. Effect data is serialized to one byte array per entry and sent only
     * when the list is non-empty.
     */
    public void startPreview(int width, int height) {
        VideoConfiguration config = RecorderController.getInstance().getSettings().getVideoConfiguration();
        native_applyFeature(2,
                config.getWidth(), config.getHeight(), rootNode);
        recordNode.setSize(width, height);

        List<EffectData> effectInfos = EnhanceVideoEditor.getEffectDataList();
        if (effectInfos.size() > 0) {
            byte[][] bytes = new byte[effectInfos.size()][];
            int i = 0;
            for (EffectData effectInfo : effectInfos) {
                bytes[i++] = effectInfo.toBytes();
            }
            native_applyFeature(
                    4, 0, 0, bytes);
        }
    }

    /**
     * Releases every layer and empties the list.
     */
    public void releasePreview() {
        if (rootNode != null) {
            rootNode.destroy();
        }
        if (m_lNativeContext != 0) {
            native_release();
            m_lNativeContext = 0;
        }

        for (RenderLayer node : nodes) {
            node.release();
        }
        nodes.clear();
    }

    public RecordLayer getRecordNode() {
        return recordNode;
    }

    /**
     * 绑定render至native
     */
    public boolean bindNode(RenderLayer node) {
        // Uses the same feature 1 as getNativeTexture, but with the first int set to 1. A null
        // native result counts as success.
        return native_applyFeature(1,
                1, 0, node
                        .getEditorObject()) == null;
    }

    /**
     * 图层默认在录制源之上
     *
     * @param node {@link #nodes}
     */
    public synchronized void attachNode(RenderLayer node) {
        addNode(node, 1);
    }

    public int getMaxFps() {
        return maxFps;
    }

    public void setMaxFps(int maxFps) {
        this.maxFps = maxFps;
    }

    /**
     * Divides elapsed simulated time in computeTimestamp. It is set by setSpeed.
     */
    private double speedRatio = 1;
    /**
     * -1 means no simulated start has been recorded yet. setSimulatePreview(false) resets it.
     */
    private long recordStartTime = -1;
    private int frameCounter = 0;
    private long lastSecondTimestamp = 0;
    private int finalFramePerSecond;

    /**
     * In simulated mode the result is the time since the simulated start divided by the speed
     * ratio. For a start at 2000 ms with ratio 2, a call at 5000 ms returns 1500. Frames are
     * counted per one-second window, and the last full count, capped at the configured frame rate,
     * is dispatched as fps with the progress. Otherwise the result is the controller's base
     * timestamp plus the recorder's frame count, or 0 without a recorder.
     */
    private long computeTimestamp(long millis) {
        if (settings().isEnableSimulateRecord()) {
            if (isSimulated() && recordStartTime == -1) {
                recordStartTime = millis;
                frameCounter = 0;// 重置---
                lastSecondTimestamp = 0;
            }
            // Whole seconds since the current counting window began.
            int diff = (int) ((millis - lastSecondTimestamp) / 1000);
            if (diff >= 1) {
                lastSecondTimestamp = millis;
                finalFramePerSecond = frameCounter;
                frameCounter = 0;
            } else {
                frameCounter += 1;
            }
            long ms = (long) ((millis - recordStartTime) / speedRatio);
            if (finalFramePerSecond > 0) {
                finalFramePerSecond = Math.min(finalFramePerSecond,
                        RecorderController.getInstance()
                                .getSettings().getVideoFrameRate());
                RecorderController.getInstance()
                        .dispatchProgress((int) ms, finalFramePerSecond);
            }
            return ms;
        }

        if (recorder != null) {
            return RecorderController.getInstance()
                    .getBaseTimestamp() + recorder.getFrameCount();
        }
        return 0;
    }

    /**
     * Stores the ratio for computeTimestamp and forwards it to the blend, media-object and layer
     * managers. The filter manager is not given it.
     */
    public void setSpeed(double ratio) {
        speedRatio = ratio;
        applySpeed(ratio);
    }

    /**
     * Turning this off clears the start time, so the next simulated session measures from its own
     * first frame.
     */
    public void setSimulatePreview(boolean simulatePreview) {
        if (simulatePreview) {
            this.simulatePreview = true;
        } else {
            this.simulatePreview = false;
            recordStartTime = -1;

        }
    }

    /**
     * 根据nodes --> editorObject
     */
    public synchronized void addNode(RenderLayer node, int pos) {
        if (!nodes.contains(node)) {
            int index = nodes.indexOf(recordNode);
            if (pos == 2) {// 在sourceFrom;
                index = nodes.indexOf(sourceCallback);
                nodes.add(index, node);
            } else if (pos == 1 && index >= 0) { // 图层位置大于source并且位于recordNode
                nodes.add(index, node);
            } else {
                if (node == watermarkNode || watermarkNode == null) {
                    nodes.add(node);
                } else {
                    index = nodes.indexOf(watermarkNode);
                    nodes.add(index, node);
                }

            }
            editorObjects = new EditorObject[nodes.size()];
            for (int i = 0; i < nodes.size(); i++) {
                editorObjects[i] = nodes.get(i).getEditorObject();
            }
        }
    }

    /**
     * With auto clip, the preview aspect is inverted for 90 or 270 degree rotations before the
     * clip is computed: a 1280x720 preview rotated 90 gives 720/1280 = 0.5625. The display rect is
     * then cleared.
     */
    public void onCameraChanged(int rotation, CameraMedia cameraMedia) {
        int wd = settings().getPreviewWidth();
        int hd = settings().getPreviewHeight();
        sourceCallback.setSize(wd, hd);
        sourceCallback.setRotation(rotation);
        if (settings().isEnableCameraAutoClip()) {
            Rect clipRect = new Rect();
            float ratio = (float) wd / hd;
            if (rotation % 180 != 0) {
                ratio = 1 / ratio;
            }
            EditorObject.computeClipRect(ratio, settings()
                            .getVideoWidth(), settings().getVideoHeight(),
                    clipRect);
            sourceCallback.setClipRect(clipRect);
            sourceCallback.setDisplayRect(
                    (Rect) null);
        }
        if (cameraMedia != null) {
            cameraMedia.notifyCameraChanged();
        }
    }

    /**
     * Rebuilds editorObjects even when the layer was not in the list.
     */
    public synchronized void removeNode(RenderLayer node) {
        nodes.remove(node);
        editorObjects = new EditorObject[nodes.size()];
        for (int i = 0; i < nodes.size(); i++) {
            editorObjects[i] = nodes.get(i).getEditorObject();
        }
    }

    /**
     * Replaces any existing watermark layer. Because the new layer is the watermark itself,
     * position 0 makes addNode append it at the end of the list. If creation returns null,
     * watermarkNode stays null.
     */
    public void updateWatermark(Context context) {
        Watermark fileBean = RecorderController.getInstance().getWatermark();
        RenderLayer wmNode = watermarkNode;
        if (wmNode != null) {
            removeNode(wmNode);
        }
        if (null == fileBean) {
            watermarkNode = null;
        } else {
            watermarkNode = RenderLayer.createWatermarkLayer(context,
                    fileBean, this);
            if (watermarkNode != null)
                addNode(watermarkNode, 0);
        }

    }

}
