package com.dalrivio.deluxe.multitrack.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.model.ExportInfo;
import com.dalrivio.deluxe.multitrack.model.MediaCoverInfo;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;

/**
 * The editor's links to other screens (add media, cover, template) and the music result reader.
 */
public interface IEditHelper {

    void addMedia(Context context, UIConfiguration configuration, int currentMediaSize, int transitionIndex);

    void onCover(Activity context, int index, float aspectRatio, MediaCoverInfo coverInfo);

    void onTemplate(Activity context, ExportInfo exportInfo);

    SoundInfo toMusic(int resultCode, Intent returnIntent, int startTime, int totalDuration);
}
