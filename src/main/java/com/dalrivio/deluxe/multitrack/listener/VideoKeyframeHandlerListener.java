/*
 * A contract for keyframing each kind of editable item. Each addKeyframe method takes one item
 * model and an isEnd flag. The item models are a word template, text, extended word, media, music,
 * picture-in-picture collage or sticker. Each set...Progress method takes the current time, the
 * item model and the drag view that shows it.
 */
package com.dalrivio.deluxe.multitrack.listener;

import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragMediaView;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragView;

public interface VideoKeyframeHandlerListener {
    void addKeyframeWordTemplate(WordTemplateInfo wordinfo, boolean isEnd);

    void addKeyframeText(WordInfo wordinfo, boolean isEnd);

    void addKeyframeWordExt(WordInfoExt wordExtInfo, boolean isEnd);

    /**
     * Media is the only add method that also takes a selectTime array.
     */
    void addKeyframeMedia(MediaObject mediaObj, int[] selectTime, boolean isEnd);

    void addKeyframeMusic(SoundInfo soundInfo, boolean isEnd);

    void addKeyframePIP(CollageInfo collageInfo, boolean isEnd);

    void addKeyframeSticker(StickerInfo imageInfo, boolean isEnd);

    void setWordProgress(int currentTime, EditDragView wordDragView, WordInfo wordinfo);

    void setWordExtProgress(int currentTime, EditDragView wordDragView, WordInfoExt wordInfoExt);

    /**
     * Media and PIP progress work with an EditDragMediaView; word, extended-word and sticker
     * progress work with an EditDragView. Only media also carries an effectRange array.
     */
    void setMediaProgress(int currentTime, final MediaObject mediaObj, final int[] effectRange,
                          EditDragMediaView editDragMediaView);

    void setPIPProgress(int currentTime, final CollageInfo collageInfo,
                        EditDragMediaView editDragMediaView);


    void setStickerProgress(int currentTime, EditDragView editDragView, StickerInfo info);
}
