/*
 * A contract for the editor host. It extends VideoListener, so any implementer also answers seek,
 * pause, position and duration queries. It adds media and transition changes, speed over a time
 * range, effects, freeze frames, stickers, effect filters, aspect ratio, preview over a time
 * window, selecting and refreshing timeline clips, and confirming with or without saving. It also
 * exposes the preview container, the scene list with the current scene and count, the editor video
 * and its view, and the registration of PreviewPositionListener objects.
 */
package com.dalrivio.deluxe.multitrack.listener;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;

import java.util.ArrayList;
import java.util.List;

public interface VideoHandlerListener extends VideoListener {
    void onSpeed(boolean isRange, int[] times);

    int[] getIndexTime();

    void addMedia(String path);

    /**
     * 选中片段
     *
     * @param clip 选中片段
     */
    void onSelectData(int clip);

    /**
     * 刷新时间轴
     */
    void freshDataGroup();

    /**
     * 设置是否刷新
     *
     * @param isRefresh 是否刷新
     */
    void onRefresh(boolean isRefresh);

    void onKadian();

    /**
     * 播放
     */
    void onPreview(int time, int start, int end);

    /**
     * 判断是否可以新增媒体
     *
     * @param clip 选中媒体
     */
    boolean isCanAdd(int clip);

    /**
     * 改变转场
     *
     * @param list 转场list
     */
    void onTransition(ArrayList<Transition> list);


    void onExitSelectResource(int animExit, boolean isForward);

    void setAsp(float asp);

    void onOriginalMixFactor();

    void onVideoStart();

    void onEffect(EffectInfo info, String name, int type);

    /**
     * Unlike onEffect, this returns a boolean and takes a boolean flag in place of an int type.
     */
    boolean onFreeze(EffectInfo info, String name, boolean is);

    void onChangeSticker(@NonNull String path, boolean isStickerGD);

    FrameLayout getContainer();

    boolean isNoPreview();

    void onChangeEffectFilter(@Nullable String path, boolean is);

    void onSure(boolean isSave);

    int getCurrentIndex();

    /**
     * Registration and removal are separate calls, so every listener that is registered has its
     * own matching unregister call.
     */
    void registerPositionListener(PreviewPositionListener listener);

    void unregisterPositionListener(PreviewPositionListener listener);

    List<Scene> getSceneList();

    Scene getCurrentScene();

    int getSceneNum();

    boolean isBind();

    VirtualVideo getEditorVideo();

    VirtualVideoView getEditor();
}
