/*
 * Scans a list of timeline items and records each VIP-only filter, effect, sticker or music
 * resource on the view model. Each entry is read as a TimeDataInfo, whose type code picks both the
 * data class and the database that is queried. Every match becomes an ItemInfo holding the
 * resource id and the type code as strings, flagged true. After the scan, the overall result is
 * read from the view model and posted back through its handler as a ResultCallbackTask.
 */
package app.edit.task;

import androidx.core.util.Pair;

import app.model.ItemInfo;

import com.alvaza.models.EffectInfo;
import com.dalrivio.deluxe.multitrack.database.EffectData;
import com.dalrivio.deluxe.multitrack.database.FilterData;
import com.dalrivio.deluxe.multitrack.database.StickerData;
import com.dalrivio.deluxe.multitrack.model.FilterInfo;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataInfo;
import com.dalrivio.publik.database.RecentData;
import com.melrilix.videoeditor.viewmodel.EditViewModel;

import java.util.List;

public final class VipCheckTask implements Runnable {
    public final EditViewModel viewModel;
    public final EditViewModel.VipCheckListener callback;
    public final List infos;

    public VipCheckTask(EditViewModel viewModel,
                        List infos,
                        EditViewModel.VipCheckListener callback) {
        this.viewModel = viewModel;
        this.infos = infos;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Clearing first makes the list reflect only this scan. Entries from an earlier call are
        // dropped, even if the same items are found again.
        viewModel.vipItems.clear();
        for (Object obj : infos) {
            // Null entries are skipped. Any other entry must be a TimeDataInfo, and its data must
            // match its type code, or a cast throws ClassCastException.
            if (obj == null) continue;
            TimeDataInfo info = (TimeDataInfo) obj;
            int type = info.getType();
            switch (type) {
                case 7: // filter
                    FilterInfo filterInfo = (FilterInfo) info.getData();
                    // The filter's resource id serves as both the query key and, as a string, the
                    // recorded id, with type "7".
                    if (FilterData.getInstance().queryOneIsVip(filterInfo.getResourceId())) {
                        viewModel.addVipItem(new ItemInfo(String.valueOf(filterInfo.getResourceId()), String.valueOf(7), true));
                    }
                    break;
                case 6: // effect
                    EffectInfo effectInfo = (EffectInfo) info.getData();
                    // Effects are keyed by their filter id turned into a string, and that id is
                    // also the recorded one.
                    if (EffectData.getInstance().queryOneIsVip(effectInfo.getFilterId() + "")) {
                        viewModel.addVipItem(new ItemInfo(String.valueOf(effectInfo.getFilterId()), String.valueOf(6), true));
                    }
                    break;
                case 31: // sticker
                    StickerInfo stickerInfo = (StickerInfo) info.getData();
                    if (StickerData.getInstance().queryOneIsVip(stickerInfo.getResourceId())) {
                        viewModel.addVipItem(new ItemInfo(String.valueOf(stickerInfo.getResourceId()), String.valueOf(31), true));
                    }
                    break;
                case 32: // music
                    SoundInfo soundInfo = (SoundInfo) info.getData();
                    // The path is cut to the part after its last slash: "/sdcard/music/song.mp3"
                    // becomes "song.mp3". "/song.mp3" keeps its slash because nameInx must be
                    // above 0. A path with no slash, or an empty path, is used as is.
                    String soundPath = soundInfo.getPath();
                    if (soundPath != null && !soundPath.isEmpty()) {
                        int nameInx = soundPath.lastIndexOf("/");
                        if (nameInx > 0 && nameInx < soundPath.length()) {
                            soundPath = soundPath.substring(nameInx + 1);
                        }
                    }
                    // A null path is queried as an empty string. The pair's second element decides
                    // VIP, and its first element, not the path, becomes the recorded id.
                    final Pair<String, Boolean> info2 = RecentData.getInstance().queryOneIsVip(soundPath == null ? "" : soundPath);
                    if (info2.second) {
                        viewModel.addVipItem(new ItemInfo(info2.first, String.valueOf(32), true));
                    }
                    break;
                default:
                    break;
            }
        }

        // The flag is read only after every item has been processed, so it reflects any items
        // added in this scan.
        final boolean hasVip = viewModel.isVipUnlocked();
        // removeCallbacksAndMessages(null) drops every pending callback and message on this
        // handler before the result is posted. That includes an undelivered result from an earlier
        // check.
        viewModel.handler.removeCallbacksAndMessages(null);
        viewModel.handler.post(new ResultCallbackTask(callback, hasVip));
    }
}
