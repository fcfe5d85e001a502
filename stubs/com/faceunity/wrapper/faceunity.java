/*
 * Stand-in for the FaceUnity (Nama) face effects library (com.faceunity.wrapper, not served):
 * it keeps the handles, models and parameters the app gives it and passes camera frames
 * through unchanged instead of drawing effects on faces. Its licence (the auth pack given to
 * fuSetup) is checked by no one here, so setup always fails and the library never reports
 * itself initialised.
 */
package com.faceunity.wrapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class faceunity {
    private static boolean sInit;
    private static int sNextItem = 1;
    private static final Set<Integer> sItems = new HashSet<>();
    private static final Set<Integer> sAIModels = new HashSet<>();
    private static final Map<String, Double> sParams = new HashMap<>();

    public static void loadLibrary() {
    }

    public static synchronized int fuSetup(byte[] data, byte[] authPack) {
        sInit = false;
        return 0;
    }

    public static synchronized int fuIsLibraryInit() {
        return sInit ? 1 : 0;
    }

    public static void fuSetLogLevel(int level) {
    }

    public static int fuSetMaxFaces(int maxFaces) {
        return maxFaces;
    }

    public static void fuHumanProcessorSetMaxHumans(int maxHumans) {
    }

    public static void fuSetDefaultRotationMode(int rotationMode) {
    }

    public static synchronized int fuLoadAIModelFromPackage(byte[] model, int type) {
        if (model == null) {
            return 0;
        }
        sAIModels.add(type);
        return 1;
    }

    public static synchronized int fuIsAIModelLoaded(int type) {
        return sAIModels.contains(type) ? 1 : 0;
    }

    public static synchronized void fuReleaseAIModel(int type) {
        sAIModels.remove(type);
    }

    public static int fuLoadTongueModel(byte[] model) {
        return model == null ? 0 : 1;
    }

    public static synchronized int fuCreateItemFromPackage(byte[] data) {
        if (data == null) {
            return 0;
        }
        int item = sNextItem++;
        sItems.add(item);
        return item;
    }

    public static synchronized int fuItemSetParam(int item, String name, double value) {
        if (!sItems.contains(item)) {
            return 0;
        }
        sParams.put(item + ":" + name, value);
        return 1;
    }

    public static synchronized void fuDestroyItem(int item) {
        sItems.remove(item);
    }

    public static synchronized void fuDestroyAllItems() {
        sItems.clear();
        sParams.clear();
    }

    /**
     * Returns the camera texture as it came: no effect is drawn.
     */
    public static int fuDualInputToTexture(byte[] image, int texture, int flags, int width, int height, int frameId,
                                           int[] items) {
        return texture;
    }

    public static void fuOnCameraChange() {
    }

    public static synchronized void fuOnDeviceLost() {
        sItems.clear();
    }

    public static synchronized void fuDone() {
        sInit = false;
        sAIModels.clear();
    }
}
