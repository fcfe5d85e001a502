package com.dalrivio.lite.demo;

import com.dalrivio.lite.R;

/**
 * 自定义功能页颜色和图片资源
 */
public class CustomizeColor {
    /**
     * 拦截页面的标题颜色
     */
    public static String interceptTitlebarColor="#000000";

    /**
     * 拦截页面的截取线条颜色
     */
    public static String interceptTrimtextColor="#FF435D";

    /**
     * 拦截页面的 导出按钮背景颜色
     */
    public static String interceptExportColor="#FF435D";

    /**
     * 拦截页面的底部(时间，播放图片按钮颜色)
     */
    public static String interceptSelectedtabColor="#FF435D";

    /**
     * 拦截页面—seekBar左边选择框
     */
    public static int interceptSeekbar_hand_left_selected = R.drawable.veliteuisdk_tool_seekbar_hand_left_selected;

    /**
     * 拦截页面—seekBar右边选择框
     */
    public static int interceptSeekbar_hand_right_selected = R.drawable.veliteuisdk_too_seekbar_hand_right_selected;

    /**
     * 截取页面左右滚动条颜色
     */
    public static String cropSeekBarColor="#FF435D";

    /**
     * 截取页面 导出按钮背景颜色
     */
    public static String cropExportColor="#FF435D";

    /**
     * 截取页面 剪切区域文本颜色
     */
    public static String cropTextColor="#FF435D";

    /**
     * 截取页面 自由图标
     */
    public static int crop_free_selected = R.drawable.veliteuisdk_icon_ziyou_select;

}
