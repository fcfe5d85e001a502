package com.faceunity.wrapper;

/**
 * Stand-in for the FaceUnity face-effects SDK's JNI wrapper: it loads and draws nothing. The
 * library reads as set up only after fuSetup, each item created from a package gets the next
 * handle, loaded AI models are remembered by type, and a frame comes back as its input texture.
 */
public class faceunity {
    private static boolean setUp;
    private static int lastItem;
    private static int loadedAiModels;

    public static void loadLibrary() {
    }

    public static int fuSetup(byte[] v3data, byte[] authdata) {
        setUp = true;
        return 1;
    }

    public static int fuIsLibraryInit() {
        return setUp ? 1 : 0;
    }

    public static void fuSetLogLevel(int level) {
    }

    public static int fuSetMaxFaces(int maxFaces) {
        return maxFaces;
    }

    public static int fuHumanProcessorSetMaxHumans(int maxHumans) {
        return maxHumans;
    }

    public static void fuSetDefaultRotationMode(int rotationMode) {
    }

    public static int fuLoadAIModelFromPackage(byte[] data, int type) {
        loadedAiModels |= type;
        return 1;
    }

    public static int fuIsAIModelLoaded(int type) {
        return (loadedAiModels & type) == type ? 1 : 0;
    }

    public static int fuReleaseAIModel(int type) {
        loadedAiModels &= ~type;
        return 1;
    }

    public static int fuLoadTongueModel(byte[] data) {
        return 1;
    }

    public static int fuCreateItemFromPackage(byte[] data) {
        return ++lastItem;
    }

    public static int fuItemSetParam(int item, String name, double value) {
        return 0;
    }

    public static void fuDestroyItem(int item) {
    }

    public static void fuDestroyAllItems() {
    }

    public static int fuDualInputToTexture(byte[] img, int texIn, int flags, int w, int h, int frameId,
                                           int[] items) {
        return texIn;
    }

    public static void fuOnCameraChange() {
    }

    public static void fuDone() {
    }

    public static void fuOnDeviceLost() {
    }
}
