package com.dalrivio.deluxe.multitrack.model;

import com.alvaza.models.Scene;

import java.util.ArrayList;

/**
 * One album page on the page editing list: its scene and the captions bound to it.
 */
public class PageInfo {

    private final Scene mScene;
    private final ArrayList<WordInfoExt> mWordList = new ArrayList<>();
    private final ArrayList<WordTemplateInfo> mWordTemplateList = new ArrayList<>();

    public PageInfo(Scene scene) {
        mScene = scene;
    }

    public Scene getScene() {
        return mScene;
    }

    /**
     * Appends without clearing, so adding the same list twice puts its captions in twice.
     */
    public void addWordList(ArrayList<WordInfoExt> list) {
        mWordList.addAll(list);
    }

    /**
     * Appends like addWordList, so duplicates are kept.
     */
    public void addWordTemplateList(ArrayList<WordTemplateInfo> list) {
        mWordTemplateList.addAll(list);
    }
}
