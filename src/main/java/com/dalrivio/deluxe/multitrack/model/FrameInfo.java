/*
 * Holds one preview frame as a public time value and picture string, which toString prints.
 */
package com.dalrivio.deluxe.multitrack.model;

/**
 * 预览动画信息
 *
 */
public class FrameInfo {

    public int time;//动画时间
    public String pic;// 图片地址
    
    @Override
    public String toString() {
        return "FrameInfo [time=" + time + ", pic=" + pic + "]";
    }
}
