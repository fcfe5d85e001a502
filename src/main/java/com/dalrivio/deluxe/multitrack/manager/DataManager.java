package com.dalrivio.deluxe.multitrack.manager;

import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.Music;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.GraffitiInfo;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.support.ThLog;

/**
 * Puts the editor's timeline data into a VirtualVideo (for the preview or an export) and keeps
 * the overlays of a built one up to date.
 */
public class DataManager {
    private static final ThLog gDebug = ThLog.forClass(DataManager.class);

    /**
     * Adds everything of the project except its scenes: texts, stickers, doodles, mosaics,
     * overlays, the watermark, effects and filters, and the audio. forExport asks the texts for
     * their export form. Mode 2 is the editor's refresh of a built video: only its audio is
     * replaced by the project's current audio.
     */
    public static void loadPreview(VirtualVideo virtualVideo, EditDataHandler dataHandler, int mode, boolean forExport) {
        // A refresh leaves the captions, overlays and effects already in the video untouched. Only
        // the music is cleared and added again, so calling this with mode 2 on a fresh video gives
        // audio only.
        if (mode == 2) {
            virtualVideo.clearMusic();
            addMusic(virtualVideo, dataHandler);
            return;
        }
        // Full captions go in through addCaption. Every lighter text form, below and in the loops
        // that follow, goes in through addSubtitle.
        for (CaptionObject caption : dataHandler.getCaptionObjects()) {
            virtualVideo.addCaption(caption);
        }
        for (CaptionLiteObject liteObject : dataHandler.getCaptionLiteObjects()) {
            virtualVideo.addSubtitle(liteObject);
        }
        for (WordInfoExt info : dataHandler.getWordNewList()) {
            // forExport chooses which form of the caption's lite objects is added. A null list is
            // skipped in addLiteObjects.
            addLiteObjects(virtualVideo, info.getCaption().getCaptionLiteList(forExport));
        }
        for (WordTemplateInfo info : dataHandler.getWordTemplateList()) {
            addLiteObjects(virtualVideo, info.getCaption().getCaptionLiteList(forExport));
        }
        for (GraffitiInfo info : dataHandler.getGraffitiList()) {
            // A doodle with no lite object yet adds nothing.
            if (info.getLiteObject() != null) {
                virtualVideo.addSubtitle(info.getLiteObject());
            }
        }
        for (DewatermarkObject mark : dataHandler.getMarkList()) {
            virtualVideo.addDewatermark(mark);
        }
        for (CollageInfo info : dataHandler.getCollageList()) {
            virtualVideo.addPIPMediaObject(info.getMediaObject());
        }
        // The watermark is inserted after the collages. A null watermark, or one without a media
        // object, adds nothing.
        insertWatermark(virtualVideo, dataHandler.getWatermark());
        loadEffects(virtualVideo, dataHandler.getEffectAndFilter());
        addMusic(virtualVideo, dataHandler);
    }

    /**
     * The project's audio: its music, then the sound effects, the recordings and the texts' voices.
     */
    private static void addMusic(VirtualVideo virtualVideo, EditDataHandler dataHandler) {
        // The music list comes first, followed by sound effects, recordings and voices, each in
        // its own list order.
        ArrayList<Music> list = dataHandler.getMusicList();
        for (List<SoundInfo> sounds : Arrays.asList(dataHandler.getSoundInfoList(), dataHandler.getAudios(),
                dataHandler.getFictitiousCvList())) {
            for (SoundInfo info : sounds) {
                Music music = info.getMusic();
                // Sound entries without a Music object are skipped, not added as empty tracks.
                if (music != null) {
                    list.add(music);
                }
            }
        }
        for (Music music : list) {
            try {
                virtualVideo.addMusic(music);
            } catch (InvalidArgumentException e) {
                gDebug.error("music not added", e);
            }
        }
    }

    private static void addLiteObjects(VirtualVideo virtualVideo, List<CaptionLiteObject> list) {
        if (list != null) {
            for (CaptionLiteObject liteObject : list) {
                virtualVideo.addSubtitle(liteObject);
            }
        }
    }

    public static void loadEffects(VirtualVideo virtualVideo, ArrayList<EffectInfo> effects) {
        // A null list means no effects. Each effect that fails is logged and skipped, like the
        // music.
        if (effects == null) {
            return;
        }
        for (EffectInfo effect : effects) {
            try {
                virtualVideo.addEffect(effect);
            } catch (InvalidArgumentException e) {
                gDebug.error("effect not added", e);
            }
        }
    }

    /**
     * The picture watermark is shown as an overlay above everything.
     */
    public static void insertWatermark(VirtualVideo virtualVideo, CollageInfo watermark) {
        if (watermark != null && watermark.getMediaObject() != null) {
            virtualVideo.addPIPMediaObject(watermark.getMediaObject());
        }
    }

    public static void removeWatermark(VirtualVideo virtualVideo, CollageInfo watermark) {
        if (watermark != null && watermark.getMediaObject() != null) {
            virtualVideo.deletePIPMediaObject(watermark.getMediaObject());
        }
    }

    /**
     * Replaces the overlay in the video by its current state (or adds it).
     */
    public static void upInsertCollage(VirtualVideo virtualVideo, CollageInfo collageInfo) {
        if (collageInfo != null && collageInfo.getMediaObject() != null) {
            // Removing first keeps the same object from being added twice, and adding it again
            // makes the engine take its current settings.
            virtualVideo.deletePIPMediaObject(collageInfo.getMediaObject());
            virtualVideo.addPIPMediaObject(collageInfo.getMediaObject());
        }
    }

    public static void updateCollage(VirtualVideo virtualVideo, ArrayList<CollageInfo> collageInfos) {
        // collageInfos must not be null. Null entries in it are skipped by upInsertCollage.
        for (CollageInfo info : collageInfos) {
            upInsertCollage(virtualVideo, info);
        }
    }

    /**
     * Takes one overlay, or every overlay of a list, out of the video.
     */
    public static void removeCollage(VirtualVideo virtualVideo, Object collage) {
        // Nested lists are walked recursively. null, and any object that is neither a CollageInfo
        // nor a List, are ignored.
        if (collage instanceof CollageInfo) {
            CollageInfo info = (CollageInfo) collage;
            if (info.getMediaObject() != null) {
                virtualVideo.deletePIPMediaObject(info.getMediaObject());
            }
        } else if (collage instanceof List) {
            for (Object item : (List<?>) collage) {
                removeCollage(virtualVideo, item);
            }
        }
    }

    public static void upInsertGraffiti(VirtualVideo virtualVideo, GraffitiInfo graffitiInfo) {
        if (graffitiInfo != null && graffitiInfo.getLiteObject() != null) {
            // Remove then add, for the same reason as upInsertCollage, so the doodle's current
            // state replaces the old one.
            virtualVideo.deleteSubtitleObject(graffitiInfo.getLiteObject());
            virtualVideo.addSubtitle(graffitiInfo.getLiteObject());
        }
    }
}
