package com.dalrivio.deluxe.multitrack.fragment.edit;

/**
 * 展示某个控制的界面与控制, 返回键
 */
public interface IEditFragment {
    /**
     * @return 输出某个状态
     */
    int handleBackPressed();
    /**
     * 场景切换
     */
    void handleSwitchScene();
}
