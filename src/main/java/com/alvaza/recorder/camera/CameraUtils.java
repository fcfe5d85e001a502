/*
 * Static helpers for the legacy android.hardware.Camera API: turning display rotation and sensor
 * mounting into a preview display orientation, picking a preview fps range, choosing preview sizes
 * and setting exposure compensation within the camera's range. The size choosers take a
 * Camera.Size that holds the requested size on entry and overwrite its width and height with the
 * chosen size, falling back to 640x480; they return nothing. No state is shared between methods;
 * each call reads only its arguments and, for orientation and exposure, the camera info or window
 * service.
 */
package com.alvaza.recorder.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.alvaza.recorder.RecorderController;

import java.util.ArrayList;
import java.util.List;

public class CameraUtils {


    public static boolean isModeSupported(String key, List<String> list) {
        // A null list counts as unsupported instead of throwing.
        return (list != null && list.indexOf(key) >= 0);
    }

    /**
     * Calculates the camera display orientation for the current display rotation.
     */
    public static int getCameraDisplayOrientation(Context context, int cameraId) {
        // Combines the display rotation in degrees with the sensor orientation of the given camera
        // id.
        int degrees = getDisplayRotation(context);
        return computeOrientation(degrees, cameraId);
    }

    private static int computeOrientation(int degrees, int cameraId) {
        int result;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: the sum is negated to undo mirroring, e.g. sensor 270 with display 90
            // gives (270+90)%360=0 then 0; with display 0 it gives 270 then 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            // Back camera: sensor minus display, with +360 keeping the value non-negative, e.g.
            // sensor 90 with display 270 gives (90-270+360)%360=180.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    public static int getDisplayRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            case Surface.ROTATION_0:
                break;
        }
        // ROTATION_0 and any other value both yield 0.
        return 0;
    }

    /**
     * 选择最大帧率为 targetFps 且最小帧率最低的预览帧率范围
     */
    public static void setPreviewFpsRange(Camera.Parameters params, int targetFps) {
        // The first range whose maximum equals targetFps seeds min. A range is applied only when its maximum
        // equals targetFps and its minimum is not above the current min, and the last such range
        // wins. When no range qualifies, the parameters are left unchanged.
        int min = -1;
        for (int[] range : params.getSupportedPreviewFpsRange()) {
            if (min == -1 && range[1] == targetFps)
                min = range[0];

            // Example: ranges [15,30], [7,30], [24,30] with targetFps 30 give min 15 and apply
            // [15,30], then [7,30] lowers min and replaces it, and [24,30] is skipped, leaving
            // [7,30].
            if (range[0] <= min && range[1] == targetFps) {
                min = range[0];
                params.setPreviewFpsRange(range[0], range[1]);
            }
        }
    }

    /**
     * 设置预览分辨率大小
     */
    public static void chooseBestPreviewSize(Camera.Size size, List<Camera.Size> sizes) {
        // find match
        int width = size.width;
        int height = size.height;
        // Ratios are compared by exact float equality, so a size matches only when its
        // width/height divides to the same float, e.g. 1280x720 and 960x540 both equal 16/9f.
        float aspectRatio = (float) size.width / size.height;
        int widthScale = Math.max(size.width, size.height);

        int supportSize = sizes.size();
        List<Camera.Size> target = new ArrayList<>();
        // 选取相同的比例
        boolean result = false;
        for (int i = 0; i < supportSize; i++) {
            Camera.Size next = sizes.get(i);
            final float nextRatio = (float) next.width / next.height;
            int scale = Math.max(next.width, next.height);
            // 最长边不超过1280
            if (nextRatio == aspectRatio && widthScale <= scale && scale <= 1280) {
                size.width = next.width;
                size.height = next.height;
                target.add(next);
                result = true;
            }
        }

        if (result) {
            // 优先使用与原始尺寸完全相同的尺寸
            int targetCount = target.size();
            for (int i = 0; i < targetCount; i++) {
                Camera.Size candidate = target.get(i);
                // An exact match to the original request overrides the last match chosen in the
                // first pass.
                if (candidate.width == width && height == candidate.height) {
                    size.width = candidate.width;
                    size.height = candidate.height;
                }
            }
        }
        if (!result) {
            for (int i = 0; i < supportSize; i++) {
                Camera.Size next = sizes.get(i);
                final float nextRatio = (float) next.width / next.height;
                // Reached with size still holding the request, so this pass acts only when the
                // requested width is 640, taking the first same-ratio size no wider than 640.
                if (next.width <= size.width && nextRatio == aspectRatio && size.width == 640) {
                    size.width = next.width;
                    size.height = next.height;
                    result = true;
                    break;
                }
            }
        }
        if (!result) {
            size.width = 640;
            size.height = 480;
        }
    }

    /**
     * 获取最长边不超过限制的最大尺寸
     * 如果没有找到就取默认尺寸640 * 480
     */
    public static void selectSize(final float boostRatio, final int orientation
            , Camera.Size size, List<Camera.Size> sizes) {
        final int sizes_length = sizes.size();

        float preferredRatio, otherRatio;
        // 最长长度
        int maxLen;
        // Orientation 90 or 270 counts as horizontal; 0 and 180 do not.
        final boolean isHorizontal = ((orientation % 180) != 0);
        final List<Camera.Size> target = new ArrayList<>();
        if (isHorizontal && boostRatio >= 1.0f) {
            // 宽屏情况只考虑最长边1440
            preferredRatio = 4 / 3f;
            otherRatio = boostRatio;
            maxLen = 1440;
        } else {
            // 竖屏首选16:9，最长边1280
            preferredRatio = 16 / 9f;
            otherRatio = boostRatio;
            maxLen = 1280;
        }
        boolean result = false;
        for (int i = 0; i < sizes_length; i++) {
            final Camera.Size next = sizes.get(i);
            final float nextRatio = (float) next.width / next.height;
            int scale = Math.max(next.width, next.height);
            // The last match in list order is written to size and collected; its ratio must equal
            // the preferred ratio or boostRatio and its longest side must not exceed maxLen.
            if ((nextRatio == preferredRatio || nextRatio == otherRatio)
                    && scale <= maxLen) {
                size.width = next.width;
                size.height = next.height;
                result = true;
                target.add(next);
            }
        }

        if (target.isEmpty()) {
            for (int i = 0; i < sizes_length; i++) {
                final Camera.Size next = sizes.get(i);
                // 没有匹配比例时，取第一个宽度不超过最长边限制的尺寸
                if (next.width <= maxLen && size.width == 640) {
                    size.width = next.width;
                    size.height = next.height;
                    result = true;
                    break;
                }
            }
        } else {
            for (int i = 0; i < target.size(); i++) {
                Camera.Size candidate = target.get(i);
                int scale = Math.max(candidate.width, candidate.height);
                // Moves to each candidate at least as wide as the current choice; e.g. landscape
                // targets 960x720 and 1440x1080 end at 1440x1080, which the first pass already
                // set, since 960 is narrower.
                if (scale <= maxLen && size.width <= candidate.width) {
                    size.width = candidate.width;
                    size.height = candidate.height;
                }
            }
        }
        if (!result) {
            size.width = 640;
            size.height = 480;
        }
    }

    /**
     * 设置相机的曝光补偿值。
     *
     * @return 设置否为true or false
     */
    public static boolean setExposureCompensation(Camera camera, int value) {

        boolean result = false;
        if (null != camera) {
            Camera.Parameters parameters = camera.getParameters();
            if (null != parameters) {
                int minExposureCompensation = parameters.getMinExposureCompensation();
                int maxExposureCompensation = parameters.getMaxExposureCompensation();
                // Out-of-range values return false and leave the parameters untouched; a null
                // camera or null parameters also return false.
                if (minExposureCompensation <= value &&
                        value <= maxExposureCompensation) {
                    result = true;
                    parameters.setExposureCompensation(value);
                    camera.setParameters(parameters);
                }
            }
        }
        return result;

    }

    public static RecorderController.IntPair chooseLowPreviewSize(Camera camera, List<Camera.Size> list) {
        final int size = list.size();
        final RecorderController.IntPair previewSize = new RecorderController.IntPair(640, 480);
        for (int i = 0; i < size; i++) {
            Camera.Size next = list.get(i);
            final int nextwidth = next.width;
            final int nextheight = next.height;
            // Only an exact 640x360 entry changes the result, by setting the height to 360;
            // otherwise 640x480 is returned.
            if (nextwidth == 640 && nextheight == 360) {
                previewSize.second = nextheight;
                return previewSize;
            }

        }
        return previewSize;
    }
}
