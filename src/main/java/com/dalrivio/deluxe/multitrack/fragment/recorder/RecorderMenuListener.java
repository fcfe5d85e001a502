package com.dalrivio.deluxe.multitrack.fragment.recorder;

public interface RecorderMenuListener {

    /**
     * 0 shows the mode menu; any other value fixes a single mode
     *
     * @return menu status
     */
    int getMenuStatue();

    void onCancel();

    /**
     * Receives 0, 3, 5 or 7, the values the delay button cycles through.
     */
    void onDelay(int seconds);

    void onFlash();

    void onMusic();

    void onDeleteMusic();

    void onDeleteFile(int position);

    void onNext();

    void onSwitch();

    void onRecorder(boolean isRecorder);

    boolean isNext();

    void onBeauty();
    void onFilter();

    void onSpeed(double speed);
}
