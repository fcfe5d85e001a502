/*
 * Opens the page the user chose on MainActivity once an interstitial ad has closed. Click handlers
 * store the target in the activity's currentPage before asking the ad controller for an ad.
 * onAdInterstitialClosed then switches on that page's ordinal, sends the matching tap event and
 * starts the settings, upgrade, editor, album, template, toolbox, draft or template detail page.
 * Afterwards currentPage is reset to NONE and a new ad load starts, so each stored choice is acted
 * on once.
 */
package app.ui.event;

import android.content.Intent;

import app.rewardads.InterstitialAdPresenter;
import app.support.tracking.EventTracker;

import com.welvelix.common.activity.ThinkActivity;
import com.dalrivio.lite.ae.AEDetailActivity;
import com.dalrivio.pro.api.SdkEntry;
import com.dalrivio.publik.model.ae.AETemplateInfo;
import com.dalrivio.publik.model.bean.DataBean;
import com.melrilix.videoeditor.main.ui.activity.DraftActivity;
import com.melrilix.videoeditor.main.ui.activity.MainActivity;
import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;
import com.melrilix.videoeditor.main.ui.activity.SettingsActivity;
import com.melrilix.videoeditor.main.ui.activity.ToolboxActivity;

import java.util.ArrayList;

public class MainInterstitialAdListener extends InterstitialAdPresenter {
    
    public final MainActivity activity;
    
    public MainInterstitialAdListener(final MainActivity activity,
                               final ThinkActivity thinkActivity,
                               final String placementId) {
        super(thinkActivity, placementId);
        this.activity = activity;
    }
    
    @Override
    public void onAdInterstitialClosed() {
        final MainActivity main = this.activity;
        // Cases follow the ordinals of MainActivity.PageType
        switch (main.currentPage.ordinal()) {
            case 1: {
                EventTracker.getInstance().sendEvent("tap_setting", null);
                final Intent intent = new Intent(main, SettingsActivity.class);
                main.startActivity(intent);
                break;
            }
            // Cases 2 and 10 send no tap event of their own.
            case 2:
                ProLicenseUpgradeActivity.start(main, "main_top");
                break;
            case 3:
                EventTracker.getInstance().sendEvent("tap_entry_start_edit", null);
                main.openVideoEditor();
                break;
            case 4:
                EventTracker.getInstance().sendEvent("tap_entry_slideshow", null);
                main.openSlideshowAlbum();
                break;
            case 5:
                EventTracker.getInstance().sendEvent("tap_entry_collage", null);
                main.openCollageAlbum();
                break;
            case 6:
                EventTracker.getInstance().sendEvent("tap_entry_template", null);
                // Cases 6 and 11 run the same steps and differ only in their event name.
                main.getPresenter().onOpenTemplateList();
                SdkEntry.AEList(main, 102);
                break;
            case 7: {
                EventTracker.getInstance().sendEvent("tap_entry_more_tools", null);
                final Intent intent = new Intent(main, ToolboxActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is added for the toolbox and draft pages but not for
                // settings.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                main.startActivity(intent);
                break;
            }
            case 8:
                EventTracker.getInstance().sendEvent("tap_open_draft_1", null);
                // Opens the draft stored in main.draftInfo, identified by its video id, with
                // request value 103.
                com.dalrivio.deluxe.multitrack.api.SdkEntry.onEditDraft(main, main.draftInfo.videoInfo.getId(), 103);
                break;
            case 9: {
                EventTracker.getInstance().sendEvent("tap_more_drafts", null);
                final Intent intent = new Intent(main, DraftActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                main.startActivity(intent);
                break;
            }
            case 10: {
                // Without loaded template data nothing opens, but currentPage is still reset and
                // ads are reloaded below.
                if (main.dataBeans == null) {
                    break;
                }
                final ArrayList<AETemplateInfo> aes = new ArrayList<>();
                // At most 300 templates are converted; for example, 450 loaded beans give 300
                // entries, while 120 give 120.
                final int end = Math.min(main.dataBeans.size(), 300);
                for (int i = 0; i < end; ++i) {
                    final DataBean dataBean = main.dataBeans.get(i);
                    final AETemplateInfo aeTemplateInfo = new AETemplateInfo();
                    aeTemplateInfo.setUfid(dataBean.getUfid());
                    aeTemplateInfo.setUrl(dataBean.getFile());
                    aeTemplateInfo.setIconPath(dataBean.getCover());
                    aeTemplateInfo.setName(dataBean.getName());
                    final long updateTime = dataBean.getUpdatetime();
                    aeTemplateInfo.setUpdatetime(Long.toString(updateTime));
                    // The cast makes this a float division, so a 1080 by 1920 cover gives 0.5625
                    // rather than 0. A height of 0 gives Infinity, or NaN when the width is also
                    // 0, instead of throwing.
                    final float asp = (float) dataBean.getWidth() / dataBean.getHeight();
                    aeTemplateInfo.setCoverAsp(asp, dataBean.getWidth(), dataBean.getHeight());
                    aeTemplateInfo.setVideoUrl(dataBean.getVideo());
                    aeTemplateInfo.setMediaNum(dataBean.getPicture_need(), dataBean.getText_need(), dataBean.getVideo_need());
                    aeTemplateInfo.setIsVip(dataBean.isIs_vip());
                    aeTemplateInfo.setClips(dataBean.getClips_need());
                    aeTemplateInfo.setDuration(dataBean.getDuration());
                    aes.add(aeTemplateInfo);
                }
                // The whole converted list is passed along with main.pendingCount; the remaining
                // arguments are fixed values.
                AEDetailActivity.gotoAEDetail(main, aes, main.pendingCount, false, 700, true);
                break;
            }
            case 11:
                EventTracker.getInstance().sendEvent("tap_entry_more_template", null);
                main.getPresenter().onOpenTemplateList();
                SdkEntry.AEList(main, 102);
                break;
            case 12:
                EventTracker.getInstance().sendEvent("tap_entry_top_banner", null);
                main.openVideoEditor();
                break;
            default:
                break;
        }
        // This runs after every case, including default and the early break in case 10, so a
        // stored choice is used only once.
        this.activity.currentPage = MainActivity.PageType.NONE;
        this.activity.adController.loadAds();
    }
}
