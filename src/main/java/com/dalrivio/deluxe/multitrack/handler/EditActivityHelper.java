/*
 * Routes the editor's requests to other screens and turns a music-picker result into a timeline
 * sound. addMedia either hands off to the SDK's custom album or opens the built-in media picker
 * with however many slots remain. onCover and onTemplate start their activities with fixed request
 * codes from EditStaticCode, so their results come back to the calling activity. toMusic converts
 * the returned music extra into a SoundInfo whose length is capped at the project's total
 * duration.
 */
package com.dalrivio.deluxe.multitrack.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dalrivio.deluxe.multitrack.activity.CoverActivity;
import com.dalrivio.deluxe.multitrack.activity.TemplateMakeActivity;
import com.dalrivio.deluxe.multitrack.api.SdkEntryHandler;
import com.dalrivio.deluxe.multitrack.listener.IEditHelper;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.model.ExportInfo;
import com.dalrivio.deluxe.multitrack.model.MediaCoverInfo;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.lite.R;
import com.dalrivio.publik.SelectMediaActivity;

public class EditActivityHelper implements IEditHelper {

    @Override
    public void addMedia(Context mContext, UIConfiguration configuration, int currentMediaSize, int transitionIndex) {
        if (configuration.useCustomAlbum) {
            SdkEntryHandler.getInstance().onSelectVideo(mContext);
        } else {
            // Stays -1 when mediaCountLimit is not positive, so the limit check below never fires;
            // otherwise it holds the slots left, e.g. limit 9 with 9 items already added gives 0,
            // which shows the limit message instead of opening the picker.
            int remainCount = -1;
            if (configuration.mediaCountLimit > 0) {
                remainCount = configuration.mediaCountLimit - currentMediaSize;
            }
            if (remainCount == 0) {
                SysAlertDialog.showAutoHideDialog(mContext, null, mContext.getString(R.string.media_un_exceed_num, configuration.mediaCountLimit),
                        Toast.LENGTH_SHORT);
            } else {
                SelectMediaActivity.appendMedia(mContext, false, false, remainCount, true,
                        EditStaticCode.CODE_FOR_EDIT_APPEND);
            }
        }
    }

    @Override
    public void onCover(Activity mContext, int index, float aspectRatio, MediaCoverInfo coverInfo) {
        CoverActivity.newInstance(mContext, index, aspectRatio, coverInfo, EditStaticCode.CODE_FOR_EDIT_COVER);
    }

    @Override
    public void onTemplate(Activity mContext, ExportInfo mExportInfo) {
        TemplateMakeActivity.newInstance(mContext, mExportInfo, EditStaticCode.CODE_FOR_EXPORT_TEMPLATE);
    }

    @Override
    public SoundInfo toMusic(int resultCode, Intent returnIntent, int startTime, int totalDuration) {
        // Only a successful result that carries an intent is converted; every other case returns
        // null, as does an intent without a "music_info" extra.
        if (resultCode == Activity.RESULT_OK && null != returnIntent) {
            com.dalrivio.publik.model.AudioMusicInfo musicInfo = (com.dalrivio.publik.model.AudioMusicInfo) returnIntent.getParcelableExtra("music_info");
            if (null == musicInfo)
                return null;
            // Copies the picker's model into this module's AudioMusicInfo field by field.
            com.dalrivio.deluxe.multitrack.model.AudioMusicInfo delMusicInfo = new com.dalrivio.deluxe.multitrack.model.AudioMusicInfo(musicInfo.getPath(), musicInfo.getName(), musicInfo.getStart(),
                    musicInfo.getEnd(), musicInfo.getDuration(), musicInfo.isVip());
            // Places the trimmed clip at startTime and caps its end at totalDuration, then turns
            // the capped length back into a trim end. For example, trim 1000–5000, startTime 2000
            // and totalDuration 4000 give etime = min(6000, 4000) = 4000, duration 2000 and trim
            // end 1000 + 2000 = 3000.
            int etime = Math.min(delMusicInfo.getEnd() + startTime - delMusicInfo.getStart(), totalDuration);
            int duration = etime - startTime;
            etime = delMusicInfo.getStart() + duration;
            SoundInfo soundInfo = new SoundInfo();
            soundInfo.setName(delMusicInfo.getName());
            soundInfo.setTrimStart(delMusicInfo.getStart());
            soundInfo.setTrimEnd(etime);
            soundInfo.setStart(startTime);
            // Timeline end is startTime plus the trimmed length; with the example above that is
            // 2000 + 3000 − 1000 = 4000, matching the cap.
            soundInfo.setEnd(startTime + soundInfo.getTrimEnd() - soundInfo.getTrimStart());
            // Each converted sound gets a fresh random id.
            soundInfo.setId(Utils.getRandomId());
            soundInfo.setPath(delMusicInfo.getPath());
            soundInfo.setVip(delMusicInfo.isVip());
            return soundInfo;
        }
        return null;
    }

}
