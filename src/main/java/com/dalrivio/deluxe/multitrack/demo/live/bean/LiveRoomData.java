/*
 * Gathers the state of a live room session: the collage being rendered, scenes, stickers,
 * subtitles, music and the beauty settings. Each beauty-related setter updates the BeautyData and,
 * when a CollageInfo is set, pushes the rebuilt filter list to it through changeFilterList.
 * setCollageInfo pushes nothing, so settings made before it reach the collage only on the next
 * such call.
 */
package com.dalrivio.deluxe.multitrack.demo.live.bean;

import android.graphics.PointF;

import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.FilterInfo;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;

import java.util.ArrayList;

public class LiveRoomData {
    private CollageInfo collageInfo;
    /**
     * The list getters return these instances, so changes made through them edit this object's
     * data directly.
     */
    private final ArrayList<Scene> sceneList = new ArrayList<>();
    private final ArrayList<StickerInfo> stickerList = new ArrayList<>();
    private final ArrayList<WordInfoExt> subtitlesList = new ArrayList<>();
    private SoundInfo music;
    private final BeautyData beautyData = new BeautyData();

    public void addScene(Scene scene) {
        sceneList.add(scene);
    }

    public void freshBeauty(VisualFilterConfig.SkinBeauty newBeauty) {
        beautyData.setBeauty(newBeauty);
        if (null != collageInfo) {
            collageInfo.changeFilterList(beautyData.getList());
        }
    }

    public void freshFace(float eye, float face) {
        beautyData.setFace(eye, face);
        if (null != collageInfo) {
            collageInfo.changeFilterList(beautyData.getList());
        }
    }

    /**
     * Because of the short-circuit, the points are not stored at all while collageInfo is null.
     * The list is pushed only when face shaping is active.
     */
    public void freshFacePoints(PointF[] points) {
        if (null != collageInfo && beautyData.setFacePoints(points)) {
            collageInfo.changeFilterList(beautyData.getList());
        }
    }


    public void freshFilter(FilterInfo filter) {
        beautyData.setFilter(filter);
        if (null != collageInfo) {
            collageInfo.changeFilterList(beautyData.getList());
        }
    }

    public CollageInfo getCollageInfo() {
        return collageInfo;
    }

    public SoundInfo getMusic() {
        return music;
    }

    public ArrayList<Scene> getSceneList() {
        return sceneList;
    }

    public ArrayList<StickerInfo> getStickerList() {
        return stickerList;
    }

    public ArrayList<WordInfoExt> getSubtitlesList() {
        return subtitlesList;
    }

    public boolean isFace() {
        return beautyData.isFace();
    }

    public boolean isGreenScreen() {
        return beautyData.isGreenScreen();
    }

    public void setCollageInfo(CollageInfo collageInfo) {
        this.collageInfo = collageInfo;
    }

    public void setGreenScreen(boolean value) {
        beautyData.setGreenScreen(value);
        if (null != collageInfo) {
            collageInfo.changeFilterList(beautyData.getList());
        }
    }

    public void setMusic(SoundInfo music) {
        this.music = music;
    }

    /**
     * Copies the given scenes into the held list, and null empties it. The held list instance
     * stays the same, so references from getSceneList remain valid.
     */
    public void setSceneList(ArrayList<Scene> sceneList) {
        this.sceneList.clear();
        if (null != sceneList) {
            this.sceneList.addAll(sceneList);
        }
    }
}
