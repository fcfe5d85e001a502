/*
 * A contract for the edit-menu host. It opens sub-menus by menu id, with an optional type, and
 * adds each kind of layer: text, sticker, doodle, adjust, filter, effect, freeze, PIP, keyframe,
 * watermark and canvas path. It also forwards back presses and activity results, and exposes the
 * menu fragment.
 */
package com.dalrivio.deluxe.multitrack.listener;

import android.content.Intent;

import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.dalrivio.deluxe.multitrack.fragment.EditMenuFragment;

public interface VideoMenuHandlerListener {
    void onReset();

    void onLevelMenu(int menu);

    void onLevelMenu(int menu, int type);

    void onDeletePIP();

    void onProportion();

    void transition(float time, Transition transition);

    void loadMenu(boolean isPause);

    void onEditText(boolean isAdd);

    EditMenuFragment getMenuFragment();

    void onSelectPIP(int type);

    void switchScene();

    void addWatermark(Scene scene);

    void addSticker();

    void addDoodle();

    void addAdjust();

    void addFilter();

    void addEffect();

    void release();

    void addFreeze();

    void pauseAudio();

    void addCanvasPath(String path);

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void addText();

    void addPIP();

    void addKeyframe();

    /**
     * Unlike the void onBackPressed, this back handler returns an int.
     */
    int onBack();
}
