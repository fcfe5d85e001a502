/*
 * Keeps the editing state of a live room (scenes, music, stickers, subtitles and a camera
 * picture-in-picture collage held in LiveRoomData) and exposes UI flags through LiveData. Callers
 * build content with initMediaPath, addMedia, setMediaList, setMusicInfo, addSticker and
 * addSubtitle. addDataSource then pushes everything into a VirtualVideo and stretches music,
 * stickers, subtitles and the picture-in-picture over the summed scene duration. The
 * picture-in-picture rectangle comes from cameraShow, using previewAsp set by initMediaPath and
 * flagFullScreen toggled by switchCameraSize. statueLiveData reports what changed, and the current
 * sticker and current word are never both selected.
 */
package com.dalrivio.deluxe.multitrack.demo.live;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.deluxe.multitrack.demo.live.bean.LiveRoomData;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import app.util.helpers.GeneralHelpers;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomViewModel extends ViewModel {
    public static final String TAG = "LiveRoomViewModel";
    public static final String STATUE_SCENE = "scene";
    public static final String STATUE_MUSIC = "music";
    private final MutableLiveData<String> statueLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> segmentationLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> cameraLiveData = new MutableLiveData<>();
    private final MutableLiveData<StickerInfo> currentStickerLiveData = new MutableLiveData<>();
    private final MutableLiveData<WordInfoExt> currentWordLiveData = new MutableLiveData<>();
    private final LiveRoomData liveRoomData = new LiveRoomData();
    /**
     * Total timeline length; addDataSource rebuilds it from the scenes.
     */
    private int duration;
    /**
     * Preview width over height. It stays 1 until initMediaPath stores the real value, so media
     * added before that are fitted to a square.
     */
    private float previewAsp = 1.0F;
    /**
     * 1 puts the camera in a small corner box and 0 makes it fill the preview; switchCameraSize
     * only ever flips it between these two, and isFullScreen checks for 0.
     */
    private int flagFullScreen = 1;
    private boolean mIsGreenScreen = false;

    /**
     * Coordinates are normalized to the preview, where 0..1 spans each axis. In the small mode x
     * is first multiplied by previewAsp so the 0.4 scale keeps the real shape; the box is then
     * shifted to the bottom-right corner and x is divided back. Example with previewAsp 0.5625 and
     * a 0.75 camera: showArea gives (-0.167,0,1.167,1), which becomes (-0.094,0,0.656,1), is
     * scaled to (0.131,0.3,0.431,0.7), is moved to (0.263,0.6,0.5625,1) and ends at
     * (0.467,0.6,1,1).
     */
    private void cameraShow(float previewAsp) {
        CollageInfo collageInfo = liveRoomData.getCollageInfo();
        if (collageInfo == null) {
            return;
        }
        final MediaObject cameraMedia = collageInfo.getMediaObject();
        final float pipAsp = cameraMedia.getWidth() * 1.0F / cameraMedia.getHeight();
        RectF rectF = new RectF();
        showArea(previewAsp, pipAsp, rectF);

        if (flagFullScreen != 0) {
            rectF = new RectF(rectF.left * previewAsp, rectF.top, rectF.right * previewAsp, rectF.bottom);
            Matrix matrix = new Matrix();
            matrix.postScale(0.4F, 0.4F, rectF.centerX(), rectF.centerY());
            matrix.mapRect(rectF, rectF);
            rectF.offset(previewAsp - rectF.right, 1 - rectF.bottom);
            rectF.set(rectF.left / previewAsp, rectF.top, rectF.right / previewAsp, rectF.bottom);
        }
        cameraMedia.setShowRectF(rectF);
        cameraMedia.setShowAngle(0);
    }


    /**
     * Fills rectF so media of aspect pipAsp covers the whole preview while keeping its shape.
     * Wider media spill equally past the left and right, taller media past the top and bottom.
     * Example: previewAsp 1 and pipAsp 2 give scale 0.5 and rect (-0.5,0,1.5,1).
     */
    private void showArea(float previewAsp, float pipAsp, RectF rectF) {
        if (pipAsp > previewAsp) {
            final float scale = (pipAsp / previewAsp - 1) / 2;
            rectF.set(-scale, 0, 1 + scale, 1);
        } else {
            final float scale = (previewAsp / pipAsp - 1) / 2;
            rectF.set(0, -scale, 1, 1 + scale);
        }
    }

    /**
     * Adds nothing, not even overlays, when there are no scenes. Otherwise it sums scene lengths
     * through GeneralHelpers.sceneDurationPlus and spans every overlay from 0 to that total. A
     * music clip rejected with InvalidArgumentException is logged and left out.
     */
    public void addDataSource(VirtualVideo virtualVideo, ExtraDrawFrameListener listener) {
        ArrayList<Scene> scenes = liveRoomData.getSceneList();
        if (scenes.size() <= 0) {
            return;
        }
        duration = 0;
        int time = duration;
        for (Scene scene : scenes) {
            virtualVideo.addScene(scene);
            time = GeneralHelpers.sceneDurationPlus(scene, time);
        }
        duration = time;
        SoundInfo musicInfo = liveRoomData.getMusic();
        if (musicInfo != null) {
            musicInfo.setLineTime(0, duration);
            try {
                virtualVideo.addMusic(musicInfo.getMusic());
            } catch (InvalidArgumentException e) {
                Log.e(TAG, e.toString());
            }
        }


        if (liveRoomData.getStickerList().size() > 0) {
            for (StickerInfo stickerInfo : liveRoomData.getStickerList()) {
                // The sticker range is set first because its start and end, passed through
                // Utils.ms2s, become the range of each caption piece.
                stickerInfo.setTimelineRange(0L, duration);
                final ArrayList<CaptionLiteObject> objects = stickerInfo.getList();
                if (objects != null && objects.size() > 0) {
                    for (CaptionLiteObject object : objects) {
                        object.setTimelineRange(Utils.ms2s(stickerInfo.getStart()), Utils.ms2s(stickerInfo.getEnd()));
                        virtualVideo.addSubtitle(object);
                    }
                }
            }
        }

        if (liveRoomData.getSubtitlesList().size() > 0) {
            for (WordInfoExt word : liveRoomData.getSubtitlesList()) {
                word.setTimeline(0, duration);
                virtualVideo.addSubTemplate(word.getCaption());
            }
        }
        //画中画
        if (!isCloseCamera()) {
            // The camera box is added only while the camera is not closed, and it carries the
            // caller's extra draw listener.
            final CollageInfo collageInfo = liveRoomData.getCollageInfo();
            if (collageInfo != null) {
                collageInfo.updateLineTime(0f, Utils.ms2s(duration));
                MediaObject media = collageInfo.getMediaObject();
                media.setExtraDrawListener(listener);
                virtualVideo.addPIPMediaObject(media);
            }
        }
    }

    /**
     * Wraps the media in its own new scene, fits it to fill the preview at the current previewAsp,
     * appends it and posts STATUE_SCENE.
     */
    public void addMedia(final MediaObject mediaObject) {
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(mediaObject);
        final float aspect = mediaObject.getWidth() * 1.0F / mediaObject.getHeight();
        RectF rectF = new RectF();
        showArea(previewAsp, aspect, rectF);
        mediaObject.setShowRectF(rectF);
        liveRoomData.addScene(scene);
        onRefresh(STATUE_SCENE);
    }

    /**
     * A sticker whose id matches one already in the list is ignored; no refresh is posted here.
     */
    public void addSticker(final StickerInfo info) {
        ArrayList<StickerInfo> stickerInfos = liveRoomData.getStickerList();
        if (stickerInfos.size() > 0) {
            for (StickerInfo sticker : stickerInfos) {
                if (info.getId() == sticker.getId()) {
                    return;
                }
            }
        }
        stickerInfos.add(info);
    }

    /**
     * A subtitle whose id matches one already present is ignored, as in addSticker.
     */
    public void addSubtitle(WordInfoExt wordInfoExt) {
        ArrayList<WordInfoExt> wordInfoExts = liveRoomData.getSubtitlesList();
        if (wordInfoExts.size() > 0) {
            for (WordInfoExt word : wordInfoExts) {
                if (wordInfoExt.getId() == word.getId()) {
                    return;
                }
            }
        }
        wordInfoExts.add(wordInfoExt);
    }

    /**
     * Removes by object equality; the size check only skips empty lists.
     */
    public void deleteSticker(StickerInfo info) {
        ArrayList<StickerInfo> stickerInfos = liveRoomData.getStickerList();
        if (stickerInfos.size() > 0) {
            stickerInfos.remove(info);
        }
    }

    public void deleteSubtitle(WordInfoExt wordInfoExt) {
        ArrayList<WordInfoExt> wordInfoExts = liveRoomData.getSubtitlesList();
        if (wordInfoExts.size() > 0) {
            wordInfoExts.remove(wordInfoExt);
        }
    }

    public MutableLiveData<Boolean> getCameraLiveData() {
        return cameraLiveData;
    }

    public StickerInfo getCurrentSticker() {
        return currentStickerLiveData.getValue();
    }

    public WordInfoExt getCurrentWord() {
        return currentWordLiveData.getValue();
    }

    public int getDuration() {
        return duration;
    }

    public LiveRoomData getLiveRoomData() {
        return liveRoomData;
    }

    public MutableLiveData<Boolean> getSegmentLiveData() {
        return segmentationLiveData;
    }

    public MutableLiveData<String> getStatueLiveData() {
        return statueLiveData;
    }

    public MutableLiveData<StickerInfo> getStickerLiveData() {
        return currentStickerLiveData;
    }

    public MutableLiveData<WordInfoExt> getWordLiveData() {
        return currentWordLiveData;
    }

    /**
     * On the first call it creates the camera collage from a placeholder asset image and places
     * it; every call then adds path as a new scene. If the exception comes while the collage is
     * built, the path is not added either.
     */
    public void initMediaPath(String path, float previewAsp) {
        this.previewAsp = previewAsp;
        try {
            if (liveRoomData.getCollageInfo() == null) {
                final MediaObject mediaObject = new MediaObject("asset:///camera.png");
                mediaObject.setClearImageDefaultAnimation(true);
                CollageInfo collageInfo = new CollageInfo(mediaObject, null, null);
                liveRoomData.setCollageInfo(collageInfo);
                cameraShow(previewAsp);
            }
            final MediaObject mediaObject = new MediaObject(path);
            addMedia(mediaObject);
        } catch (InvalidArgumentException e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * A value never posted counts as open, so this returns false.
     */
    public boolean isCloseCamera() {
        return cameraLiveData.getValue() != null && cameraLiveData.getValue();
    }

    public boolean isFullScreen() {
        return flagFullScreen == 0;
    }

    public boolean isGreenScreen() {
        return mIsGreenScreen;
    }

    /**
     * In green-screen mode it returns the combined flag stored in LiveRoomData. Otherwise
     * segmentation defaults to true until a value is posted.
     */
    public boolean isSegment() {
        if (mIsGreenScreen) return liveRoomData.isGreenScreen();
        if (segmentationLiveData.getValue() == null) return true;
        return segmentationLiveData.getValue();
    }

    /**
     * Uses postValue, so it can be called off the main thread. LiveData may deliver only the last
     * of several quick posts.
     */
    public void onRefresh(String statue) {
        statueLiveData.postValue(statue);
    }

    /**
     * Posts only when the value differs from the one currently held.
     */
    public void setCamera(boolean isClose) {
        if (isClose != isCloseCamera())
            cameraLiveData.postValue(isClose);
    }

    /**
     * Clears the word before setting the sticker, keeping the two selections exclusive;
     * setCurrentWord mirrors this.
     */
    public void setCurrentSticker(StickerInfo info) {
        currentWordLiveData.postValue(null);
        currentStickerLiveData.postValue(info);
    }

    public void setCurrentWord(WordInfoExt info) {
        currentStickerLiveData.postValue(null);
        currentWordLiveData.postValue(info);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Re-applies the current segmentation choice, or true if none was made, so the stored
     * green-screen flag is recomputed with the new mode.
     */
    public void setGreenScreen(boolean isGreen) {
        mIsGreenScreen = isGreen;
        if (segmentationLiveData.getValue() == null) {
            setSegment(true);
        } else setSegment(segmentationLiveData.getValue());
    }

    /**
     * Replaces all scenes. An empty list is ignored and keeps the old scenes; unlike addMedia, no
     * show area is set here.
     */
    public void setMediaList(List<MediaObject> mediaObjects) {
        if (mediaObjects.size() > 0) {
            ArrayList<Scene> scenes = new ArrayList<>();
            for (MediaObject mediaObject : mediaObjects) {
                Scene scene = VirtualVideo.createScene();
                scene.addMedia(mediaObject);
                scenes.add(scene);
            }
            liveRoomData.setSceneList(scenes);
            onRefresh(STATUE_SCENE);
        }
    }

    /**
     * A null music clears the track; either way STATUE_MUSIC is posted.
     */
    public void setMusicInfo(Music music) {
        if (music == null) {
            liveRoomData.setMusic(null);
        } else {
            SoundInfo info = new SoundInfo();
            info.setPath(music.getMusicPath());
            info.setMusic(music);
            liveRoomData.setMusic(info);
        }
        onRefresh(STATUE_MUSIC);
    }

    /**
     * LiveRoomData's green-screen flag is true only when green-screen mode and segmentation are
     * both on.
     */
    public void setSegment(boolean use) {
        segmentationLiveData.postValue(use);
        liveRoomData.setGreenScreen(isGreenScreen() && use);
    }

    /**
     * Does nothing while the camera is closed. Otherwise it flips flagFullScreen (1 to 0, or 0 to
     * 1), recomputes the box and refreshes the camera media so the new rect is used.
     * setCurrentWord(null) clears both the word and the sticker selection.
     */
    public void switchCameraSize() {
        if (isCloseCamera()) {
            return;
        }
        flagFullScreen++;
        flagFullScreen %= 2;
        cameraShow(previewAsp);
        final CollageInfo collageInfo = liveRoomData.getCollageInfo();
        if (collageInfo != null) {
            final MediaObject mediaObject = collageInfo.getMediaObject();
            mediaObject.refresh();
        }
        setCurrentWord(null);
    }
}
