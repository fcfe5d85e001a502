/*
 * Declares callbacks with no behaviour of their own. An implementer receives saved file paths, a
 * music path, a flash flag, a text-and-duration pair, and a flag for whether the recorder UI
 * shows.
 */
package com.dalrivio.deluxe.multitrack.fragment.recorder;

import java.util.ArrayList;

/**
 * <p>功能描述：菜单完成监听接口</p>
 */
public interface MenuListener {
    void setSaveFile(ArrayList<String> saveFilePath);

    /**
     * 设置录制音乐,没有为空。
     */
    void setMusic(String musicPath);

    /**
     * 启动or关闭后置摄像头flash
     */
    void setEnabledFlash(boolean flashEnable);

    void screenDuration(String tv, int duration);

    void setRecorderUI(boolean bShow);
}
