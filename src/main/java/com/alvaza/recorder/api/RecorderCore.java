/*
 * Static entry point for the recorder: almost every method forwards to the single
 * RecorderController instance returned by getInstance(), so this class keeps no state of its own
 * and each call acts on that shared controller. A few methods do local work first: startRecord
 * checks the overlay audio extension, setColorEffect parses ids from strings, setRecordTime
 * converts milliseconds to seconds, and setAudioFilter and setAudioNsLevel drop null or
 * out-of-range input. The constants name the base filter ids, the first id for custom acv filters
 * and the recording source types. clearAllResource bundles several clear calls into one.
 */
package com.alvaza.recorder.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.alvaza.Music;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.RecorderController;

import java.util.List;

public final class RecorderCore {
    /**
     * 普通（预览）模式，默认模式
     */
    public static final int BASE_FILTER_ID_NORMAL = 0;
    /**
     * 灰色模式
     */
    public static final int BASE_FILTER_ID_GRAY = 1;
    /**
     * 深褐色模式（老胶片模式）
     */
    public static final int BASE_FILTER_ID_SEPIA = 2;
    /**
     * 冷色调模式
     */
    public static final int BASE_FILTER_ID_COLD = 3;
    /**
     * 暖色调模式
     */
    public static final int BASE_FILTER_ID_WARM = 4;
    /**
     * 自定义acv滤镜的起始id。
     */
    public static final int CUSTOM_ACV_FILTER_ID_START = 111;
    /**
     * 数据源为摄像头
     */
    public static final int RECORDER_SOURCE_TYPE_CAMERA = 0;
    /**
     * Source types defined here are 0 for the camera and 2 for a custom source; no constant uses
     * 1.
     */
    public static final int RECORDER_SOURCE_TYPE_CUSTOM = 2;

    /**
     * 初始化
     */
    public static boolean initialize(Context context, String authCode,
                                     String dirCache, String dirRecorder) {
        // Short form passes no license directory (null) and cacheAlways false.
        return initialize(context, authCode, dirCache, dirRecorder, null, false);
    }

    public static boolean initialize(Context context, String authCode,
                                     String dirCache, String dirRecorder, String dirAppLicense, boolean cacheAlways) {
        // The controller takes the license directory before the recorder directory, so these two
        // strings change position relative to this method's parameters; keep that order if either
        // signature is edited.
        return RecorderController.getInstance().initialize(context, authCode,
                dirCache, dirAppLicense, dirRecorder, cacheAlways);
    }

    public static void setPreviewCallBack(IRecorderPreivewCallBack cb) {
        RecorderController.getInstance().setPreviewCallBack(cb);
    }

    @Deprecated
    public static void setTextureCallBack(
            IRecorderTextureCallBack cb) {
        // Keeps the old behaviour of copying, by passing copy as true; the two-argument form hands
        // its flag to the controller unchanged.
        setTextureCallBack(cb, true);
    }

    @Deprecated
    public static void setTextureCallBack(
            IRecorderTextureCallBack cb, boolean copy) {
        RecorderController.getInstance().setTextureCallBack(cb, copy);
    }

    /**
     * 启用或禁用混音
     */
    public static void enableMixAudio(boolean value) {
        RecorderController.getInstance().setAudioEnabled(value);
    }

    /**
     * 是否允许混音，该API主要配合{@link #enableMixAudio(boolean)}
     * 使用。
     */
    public static boolean isEnableMixAudio() {
        return RecorderController.getInstance().isAudioEnabled();
    }

    /**
     * 相机对焦
     */
    public static void cameraFocus(int x, int y, AutoFocusCallback cb) {
        RecorderController.getInstance().focus(x, y, cb);
    }

    public static void setCameraExtraDrawListener(RecorderExtraDrawFrameListener listener) {
        // Defaults needOES to true and goes through the ExtraDrawFrameListener overload, which
        // RecorderExtraDrawFrameListener can be passed to.
        setCameraExtraDrawListener(listener, true);
    }

    public static void setCameraExtraDrawListener(ExtraDrawFrameListener listener,
                                                  boolean needOES) {
        RecorderController.getInstance().setCameraExtraDrawListener(listener, needOES);
    }

    /**
     * 设置摄像头缩放处理
     */
    public static void setCameraZoomHandler(ICameraZoomHandler handler) {
        RecorderController.getInstance().setCameraZoomHandler(handler);
    }

    /**
     * 开始录制
     *
     * @param path 录制路径
     */
    public static boolean startRecord(String path) {
        // Records with no overlay audio: the empty path skips the extension check below, and 1 is
        // passed as the overlay video time.
        return startRecord(path, "", 1);
    }

    /**
     * 停止录制
     */
    public static void stopRecord() {
        RecorderController.getInstance().stopRecord();
    }

    public static void stopRecord(boolean isRun) {
        if (isRun) {
            // With isRun true the recorded duration is reset before stopping; with false this does
            // the same as stopRecord().
            RecorderController.getInstance().resetDuration();
        }
        RecorderController.getInstance().stopRecord();
    }

    /**
     * 指定录制的文件路径
     *
     * @param path              录制路径
     * @param overlay_audioPath 覆盖性音频，必须是mp4或者m4a格式
     * @param overlay_videoTime 覆盖性音频的视频时长
     * @return false表示音频格式不支持，否则为true。
     */
    public static boolean startRecord(String path, String overlay_audioPath,
                                      double overlay_videoTime) {
        // A null or empty overlay path goes straight to the controller; otherwise only names
        // ending in "mp4" or "m4a" are accepted. The test is case-sensitive and has no dot, so
        // "clip.M4A" is rejected while "xmp4" passes.
        if (!TextUtils.isEmpty(overlay_audioPath)) {
            if (overlay_audioPath.endsWith("mp4") || overlay_audioPath.endsWith("m4a")) {
                RecorderController.getInstance().startRecord(path,
                        overlay_audioPath, overlay_videoTime);
            } else {
                Log.e("RecorderCore", "Audio format not support.");
                // The controller is not called for a rejected format, so no recording starts and
                // false is the only signal.
                return false;
            }
        } else {
            RecorderController.getInstance()
                    .startRecord(path, overlay_audioPath, overlay_videoTime);
        }
        // True only means the format check passed; the controller's startRecord returns nothing
        // here, so whether recording really began is not reported.
        return true;
    }

    /**
     * 暂停录制
     *
     * @see #continueRecord()
     */
    public static int pauseRecord() {
        // The int from the controller is returned unchanged; continueRecord is the matching call
        // to resume.
        return RecorderController.getInstance().pauseRecord();
    }

    /**
     * 暂停后继续录制
     */
    public static int continueRecord() {
        // Maps to the controller's resumeRecord, returning its int unchanged.
        return RecorderController.getInstance().resumeRecord();
    }

    /**
     * 是否为前置摄像头
     */
    public static boolean isFaceFront() {
        return RecorderController.getInstance().isFaceFront();
    }

    /**
     * 切换摄像头正反面
     */
    public static boolean switchCamera() {
        return RecorderController.getInstance().switchCamera();
    }

    /**
     * 销毁
     */
    public static void onDestory() {
        // Releases the whole controller; resetPrepared below calls releaseResources instead, a
        // different controller method.
        RecorderController.getInstance().release();
    }

    public static void resetPrepared() {
        RecorderController.getInstance().releaseResources();
    }

    /**
     * 自动对焦
     */
    public static void cameraAutoFocus() {
        RecorderController.getInstance().autoFocus();
    }

    /**
     * 取景拍照
     */
    public static boolean shotPicture(boolean value,
                                      ShotPictureCallBack shotPictureCallBack) {
        return RecorderController.getInstance().shotPicture(value,
                shotPictureCallBack);
    }

    /**
     * 取景拍照
     */
    public static void shotPicture(boolean isFocus, String path,
                                   int width, int height,int quality) {
        // This overload returns nothing; focus flag, output path, size and quality are handed to
        // the controller as given.
        RecorderController.getInstance().shotPicture(isFocus, path, width,
                height, quality);
    }

    public static MediaObject getCameraMedia() {
        return RecorderController.getInstance().getMediaObject();
    }

    public static void setOrientation(int landscape) {
        RecorderController.getInstance().setOrientation(landscape);
    }

    public static void setInfoCallback(IRecorderInfoCallBack info) {
        RecorderController.getInstance().setInfoCallback(info);
    }

    /**
     * 关闭横竖屏切换功能
     */
    public static void unableOrientation() {
        RecorderController.getInstance().setOrientationLocked(false);
    }

    /**
     * 注册 OSD 资源
     *
     * @param osd 传入已经添加好的 OSDBuilder 对象。
     */
    public static void registerOSD(OSDBuilder osd) {
        RecorderController.getInstance().registerOSD(osd);

    }

    /**
     * OSD 资源是否注册成功。
     */
    public static boolean isRegistedOsd() {
        return RecorderController.getInstance().isOsdRegistered();
    }

    /**
     * 设置色彩特效
     */
    public static void setColorEffect(String appendPath, String paletteId,
                                      double value) {
        // Each id falls back to 0 when its string is null or not an integer, e.g. ("12", "abc",
        // 0.5) sends append 12, palette 0 and value 0.5.
        int append = 0, color_palette = 0;
        try {
            append = Integer.parseInt(appendPath);
        } catch (Exception e) {
        }
        try {
            color_palette = Integer.parseInt(paletteId);
        } catch (Exception e) {
        }
        RecorderController.getInstance().setColorEffect(append, color_palette,
                value);
    }

    public static void setColorEffect(String path) {
        RecorderController.getInstance().setColorEffect(path);
    }

    /**
     * 注册色彩特效
     */
    public static String registerColorEffect(Context context, String path) {
        return RecorderController.getInstance().registerColorEffect(context,
                path);
    }

    /**
     * 注销色彩特效
     */
    public static boolean unregisterColorEffect(String path) {
        return RecorderController.getInstance().removePath(path);
    }

    /**
     * 移除所有的颜色特效
     */
    public static boolean unregisterAllColorEffect() {
        return RecorderController.getInstance().unregisterAllColorEffect();
    }

    @Deprecated
    public static List<String> getSupportedColorEffects() {
        return RecorderController.getInstance().getSupportedColorEffects();
    }

    /**
     * 已废弃，不执行任何操作
     */
    @Deprecated
    public static void setLookupFilter(String orientation, String repalce,
                                       double opacity) {

    }

    /**
     * 设置滤镜
     *
     * @param value LookupFilter的路径或者滤镜名称
     */
    public static void setLookupFilter(String value) {
        RecorderController.getInstance().setLookupFilter(value);
    }

    public static void setFilterValue(float percent) {
        RecorderController.getInstance().setFilterValue(percent);
    }

    /**
     * 设置水印
     */
    public static void setWatermark(Watermark watermark) {
        RecorderController.getInstance().setWatermark(watermark);
    }

    public static Watermark getWatermark() {
        return RecorderController.getInstance().getWatermark();
    }

    /**
     * 加密视频
     */
    public static int apiRDVideoEncypt(String inputName) {
        return RecorderController.getInstance().encryptVideo(inputName);
    }

    /**
     * 判断当前视频是否是加密后的视频
     *
     * @param inputName 输入的原始Media
     */
    public static int apiIsRDEncyptVideo(String inputName) {
        return RecorderController.getInstance().checkEncryptVideo(inputName);
    }

    /**
     * 获得当前相机的角度
     */
    public static int getCameraOrientation() {
        return RecorderController.getInstance().getCameraId();
    }

    /**
     * 添加背景
     */
    public static RecorderMediaObjectCtrl addBackgroundMediaObject(
            MediaObject mediaObject) {
        // Always passes true as the second argument of addMediaObject; no other method in this
        // class calls addMediaObject.
        return RecorderController.getInstance().addMediaObject(mediaObject, true);
    }

    public static boolean clearMediaObjects() {
        return RecorderController.getInstance().clearMediaObjects();
    }

    /**
     * 移除MediaObject
     */
    public static boolean removeMediaObject(MediaObject mediaObject) {
        return RecorderController.getInstance().removeMediaObject(mediaObject);
    }

    /**
     * 添加音乐
     */
    public static boolean addMusic(Music music) {
        return RecorderController.getInstance().addMusic(music);
    }

    /**
     * 移除音乐
     */
    public static boolean removeMusic(Music music) {
        return RecorderController.getInstance().removeMusic(music);
    }

    public static boolean clearMusic() {
        return RecorderController.getInstance().isMusicReady();
    }

    /**
     * 添加滤镜
     */
    public static RecorderFilterEffectCtrl addFilterEffect(EffectInfo effectInfo) {
        return RecorderController.getInstance().addFilterEffect(effectInfo);
    }

    /**
     * 移除滤镜
     */
    public static boolean removeFilterEffect(EffectInfo effectInfo) {
        return RecorderController.getInstance().removeFilterEffect(effectInfo);
    }

    public static boolean clearFilterEffects() {
        return RecorderController.getInstance().clearFilterEffects();
    }

    /**
     * Same as clearAllResource(false), the value clearAEFragments() also passes.
     */
    public static void clearAllResource() {
        clearAllResource(false);
    }

    /**
     * The clearAll flag only reaches clearAEFragments; the other clears then run in this order and
     * all their boolean results are discarded.
     */
    public static void clearAllResource(boolean clearAll) {
        RecorderController.getInstance().clearAEFragments(clearAll);
        clearFilterEffects();
        clearMediaObjects();
        clearBlendEffects();
        clearMusic();
    }

    /**
     * 获取闪光灯状态。
     */
    public static boolean getFlashMode() {
        return RecorderController.getInstance().isTorchOn();
    }

    /**
     * 设置闪光灯模式。
     */
    public static boolean setFlashMode(boolean enabled) {
        return RecorderController.getInstance().setTorchEnabled(enabled);
    }

    public static boolean isPreparing() {
        // Reports whether the controller's preview has started.
        return RecorderController.getInstance().isPreviewStarted();
    }

    public static boolean isPausing() {
        return RecorderController.getInstance().isRecordingPaused();
    }

    public static boolean isRecording() {
        return RecorderController.getInstance().isRecording();
    }

    public static void setDebugable(boolean debugable) {
        RecorderController.getInstance().setDebugable(debugable);
    }

    /**
     * 设置录制参数
     */
    public static void setRecorderConfig(RecorderConfig conf) {
        RecorderController.getInstance().setRecorderConfig(conf);
    }

    @Deprecated
    public static void setEncoderConfig(RecorderConfig conf) {
        // Deprecated alias that reaches the same controller setRecorderConfig as
        // setRecorderConfig.
        RecorderController.getInstance().setRecorderConfig(conf);
    }

    /**
     * 设置录制的同时混合的音频音量大小。
     */
    public static boolean setMicFactor(int value) {
        return RecorderController.getInstance().setMicFactor(value);
    }

    public static boolean setExposureCompensation(int value) {
        return RecorderController.getInstance().setExposureCompensation(value);
    }

    public static int getExposureCompensation() {
        return RecorderController.getInstance().getExposureCompensation();
    }

    public static int getMaxExposureCompensation() {
        return RecorderController.getInstance().getMaxExposureCompensation();
    }

    public static int getMinExposureCompensation() {
        return RecorderController.getInstance().getMinExposure();
    }

    /**
     * 设置录制的时间
     *
     * @param recordtime 单位：毫秒
     */
    public static void setRecordTime(int recordtime) {
        // Dividing by 1.0f makes the arithmetic floating point, so 15500 ms becomes 15.5 seconds
        // instead of being cut to 15 by integer division.
        float time = recordtime / 1.0f;
        RecorderController.getInstance().setRecordTime(time / 1000);
    }

    /**
     * 设置录制的时间
     *
     * @param recordtime 单位：秒
     */
    public static void setRecordTime(float recordtime) {
        // Seconds are passed on unchanged, the unit the int overload converts to.
        RecorderController.getInstance().setRecordTime(recordtime);
    }

    /**
     * 设置静音
     */
    public static void setMute(boolean value) {
        RecorderController.getInstance().setMute(value);
    }

    /**
     * 判断录制是否是静音状态
     */
    public static boolean isMute() {
        return RecorderController.getInstance().isMute();
    }

    /**
     * 开始预览
     *
     * @param container 容器
     * @param call      录制准备回调
     * @see #registerOSD(OSDBuilder)
     */
    public static void prepare(ViewGroup container, IRecorderCallBack call) {
        RecorderController.getInstance().prepare(container, call);
    }

    public static boolean queueEvent(Runnable r) {
        return RecorderController.getInstance().queueEvent(r);
    }

    /**
     * 添加AE片段
     */
    public static RecorderAEFragmentCtrl addAEFragment(AEFragmentInfo aeInfo) {
        // Delegates with null parameters to the two-argument form.
        return addAEFragment(aeInfo, null);
    }

    public static RecorderAEFragmentCtrl addAEFragment(
            AEFragmentInfo aeFragmentInfo, RecorderAEFragmentCtrl.Parameters inParams) {
        return RecorderController.getInstance().addAEFragment(aeFragmentInfo, inParams);
    }

    public static boolean clearAEFragments() {
        // Passes false, the same value clearAllResource() uses by default.
        return RecorderController.getInstance().clearAEFragments(false);
    }

    /**
     * 移除AE片段
     */
    public static boolean removeAEFragment(AEFragmentInfo aeInfo) {
        return RecorderController.getInstance().removeAEFragment(aeInfo);
    }

    public static RecorderBlendEffectCtrl addBlendEffect(BlendEffectObject object) {
        return RecorderController.getInstance().addBlendEffect(object);
    }

    public static boolean removeBlendEffect(BlendEffectObject object) {
        return RecorderController.getInstance().removeBlendEffect(object);
    }

    public static boolean clearBlendEffects() {
        return RecorderController.getInstance().clearBlendEffects();
    }

    /**
     * Set camera beatify mode.
     */
    public static void enableBeauty(VisualFilterConfig.SkinBeauty beatifyMode) {
        RecorderController.getInstance().enableBeauty(beatifyMode);
    }

    /**
     * Whether support skin beatify.
     */
    @Deprecated
    public static boolean isSupportBeautify() {
        return RecorderController.getInstance().isBeautifySupported();
    }

    /**
     * 启用录制美颜效果。
     *
     * @param enabled true, 启用；false, 禁止。
     */
    public static void enableBeauty(boolean enabled) {
        RecorderController.getInstance().enableBeauty(enabled);
    }

    /**
     * 美颜效果是否开启。
     *
     * @return return true if enable.
     */
    public static boolean isBeautyEnabled() {
        return RecorderController.getInstance().isBeautyEnabled();
    }

    /**
     * 启用录制大眼、瘦脸效果。
     */
    public static void enableFaceAdjustment(VisualFilterConfig.FaceAdjustment adjustment) {
        RecorderController.getInstance().enableFaceAdjustment(adjustment);
    }

    /**
     * 设置自定义数据源并准备
     */
    public static IRecorderSourceCustom setCustomSourceAndPrepare(Context context) {
        // Returns the controller's IRecorderSourceCustom handle as is.
        return RecorderController.getInstance().setCustomSourceAndPrepare(context);
    }

    /**
     * 获得当前处理的滤镜的百分比
     */
    public static float getFilterValue() {
        return RecorderController.getInstance().getVolume();
    }

    /**
     * 设置音频滤镜
     */
    public static void setAudioFilter(MusicFilterType type) {
        // A null type is dropped without calling the controller.
        if (type != null) {
            RecorderController.getInstance().setAudioFilter(type);
        }
    }

    /**
     * 设置录制降噪等级。
     *
     * @param value 降噪等级，最大为{@link #getAudioNsMaxLevel()}
     * @return true 设置成功。false 设置不成功。
     */
    public static boolean setAudioNsLevel(int value) {
        // Only levels 0 to getAudioNsMaxLevel() inclusive, that is 0 to 3, reach the controller;
        // -1 or 4 return false without any call.
        if (value >= 0 && value <= getAudioNsMaxLevel()) {
            return RecorderController.getInstance().setZoom(value);
        }
        return false;
    }

    public static int getAudioNsMaxLevel() {
        // Fixed upper bound checked by setAudioNsLevel.
        return 3;
    }
}
