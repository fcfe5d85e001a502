package com.dalrivio.deluxe.multitrack.demo.live.listener;

/**
 * 功能：直播界面菜单事件。
 */
public interface LiveMenuListener {
    /**
     * 滤镜。
     */
    void onFilter();

    /**
     * 背景。
     */
    void onBackground();

    /**
     * 音乐。
     */
    void onMusic();

    /**
     * 发布取消。
     */
    void onCancel();

    /**
     * 切换摄像头。
     */
    void onSwitchCamera();

    /**
     * 字幕。
     */
    void onSubtitle();

    /**
     * 虚拟背景。
     */
    void onSegment();

    /**
     * 美颜按钮。
     */
    void onBeauty();

    /**
     * 隐藏菜单。
     */
    void onHideMenu();
}
