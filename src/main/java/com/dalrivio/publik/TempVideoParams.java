package com.dalrivio.publik;

import com.alvaza.Music;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.dalrivio.deluxe.multitrack.model.AudioInfo;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.GraffitiInfo;
import com.dalrivio.deluxe.multitrack.model.MOInfo;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

/**
 * What the video being edited holds besides its media (music, sounds, dubbing, effects, subtitles,
 * stickers, mosaics, doodles, pictures in picture), shared by the editing screens. Times are ms.
 */
public class TempVideoParams {

    /**
     * One instance per process, shared by the editing screens until recycle() empties it.
     */
    private static TempVideoParams sInstance;

    /** Length of a theme's opening and ending; this kit adds no theme. */
    private int mThemeHeader;
    private int mThemeLast;
    /**
     * 0 or less means the length is not known yet; startingBefore then keeps every item.
     */
    private int mEditingVideoDuration;
    private Music mMusic;
    private final ArrayList<AudioInfo> mAudios = new ArrayList<>();
    private final ArrayList<SoundInfo> mSoundInfoList = new ArrayList<>();
    private final ArrayList<SoundInfo> mMusicInfoList = new ArrayList<>();
    private final ArrayList<EffectInfo> mEffectInfoList = new ArrayList<>();
    private final ArrayList<WordInfo> mSubs = new ArrayList<>();
    private final ArrayList<StickerInfo> mStickers = new ArrayList<>();
    private final ArrayList<MOInfo> mMosaics = new ArrayList<>();
    private final ArrayList<GraffitiInfo> mGraffitiList = new ArrayList<>();
    private final ArrayList<CollageInfo> mCollages = new ArrayList<>();
    private final ArrayList<DewatermarkObject> mMarkList = new ArrayList<>();

    public static synchronized TempVideoParams getInstance() {
        if (sInstance == null) {
            sInstance = new TempVideoParams();
        }
        return sInstance;
    }

    /**
     * Refills the existing list rather than swapping it, so lists handed out by the getters stay
     * the live lists. A null source only clears it.
     */
    private static <T> void replace(List<T> target, List<? extends T> source) {
        target.clear();
        if (source != null) {
            target.addAll(source);
        }
    }

    public int getThemeHeader() {
        return mThemeHeader;
    }

    public int getThemeLast() {
        return mThemeLast;
    }

    public void setEditingVideoDuration(int duration) {
        mEditingVideoDuration = duration;
    }

    /**
     * The video is now duration long: what starts at or after its end is dropped.
     */
    public void checkParams(int duration) {
        setEditingVideoDuration(duration);
        // Only subtitles, stickers, mosaics and pictures in picture are removed; an item that
        // starts before the end stays even if it runs past it. Audio, effects and doodles are left
        // as they are.
        mSubs.removeIf(info -> info.getStart() >= duration);
        mStickers.removeIf(info -> info.getStart() >= duration);
        mMosaics.removeIf(info -> info.getStart() >= duration);
        mCollages.removeIf(info -> info.getStart() >= duration);
    }

    public Music getMusic() {
        return mMusic;
    }

    public void setMusicObject(Music music) {
        mMusic = music;
    }

    /**
     * Returns the live list; changes made through it change the shared state.
     */
    public ArrayList<AudioInfo> getAudios() {
        return mAudios;
    }

    public void setAudioList(List<AudioInfo> audios) {
        replace(mAudios, audios);
    }

    public ArrayList<SoundInfo> getSoundInfoList() {
        return mSoundInfoList;
    }

    public void setSoundInfoList(List<SoundInfo> list) {
        replace(mSoundInfoList, list);
    }

    public ArrayList<SoundInfo> getMusicInfoList() {
        return mMusicInfoList;
    }

    public void setMusicInfoList(List<SoundInfo> list) {
        replace(mMusicInfoList, list);
    }

    public List<EffectInfo> getEffectInfoList() {
        return mEffectInfoList;
    }

    public void setEffectList(List<EffectInfo> list) {
        replace(mEffectInfoList, list);
    }

    public void setSubList(List<WordInfo> list) {
        replace(mSubs, list);
    }

    public void setStickerInfoList(List<StickerInfo> list) {
        replace(mStickers, list);
    }

    public void setMosaicList(List<MOInfo> list) {
        replace(mMosaics, list);
    }

    public void setGraffitiList(List<GraffitiInfo> list) {
        replace(mGraffitiList, list);
    }

    public List<GraffitiInfo> getGraffitiInfoList() {
        return mGraffitiList;
    }

    public void setCollageList(List<CollageInfo> list) {
        replace(mCollages, list);
    }

    public List<DewatermarkObject> getMarkList() {
        return mMarkList;
    }

    /**
     * Returns a filtered copy; unlike checkParams it removes nothing from the stored list.
     */
    public ArrayList<WordInfo> getSubsDuraionChecked() {
        return startingBefore(mSubs, WordInfo::getStart);
    }

    public ArrayList<StickerInfo> getStickerListDurationChecked() {
        return startingBefore(mStickers, StickerInfo::getStart);
    }

    public ArrayList<MOInfo> getMosaicDuraionChecked() {
        return startingBefore(mMosaics, MOInfo::getStart);
    }

    public ArrayList<CollageInfo> getCollageDurationChecked() {
        return startingBefore(mCollages, CollageInfo::getStart);
    }

    /**
     * The items that start inside the video (all of them while its length is not known).
     */
    private <T> ArrayList<T> startingBefore(List<T> list, ToIntFunction<T> start) {
        ArrayList<T> result = new ArrayList<>();
        for (T item : list) {
            if (mEditingVideoDuration <= 0 || start.applyAsInt(item) < mEditingVideoDuration) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Forgets the edited video's items.
     */
    public void recycle() {
        // The instance itself and the theme lengths are kept.
        mEditingVideoDuration = 0;
        mMusic = null;
        mAudios.clear();
        mSoundInfoList.clear();
        mMusicInfoList.clear();
        mEffectInfoList.clear();
        mSubs.clear();
        mStickers.clear();
        mMosaics.clear();
        mGraffitiList.clear();
        mCollages.clear();
        mMarkList.clear();
    }
}
