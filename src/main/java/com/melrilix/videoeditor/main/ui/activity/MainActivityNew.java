/*
 * Runs the main screen, with an edit tab and a template tab in a pager whose order depends on the
 * main-tab-order group. On a fresh creation, onCreate counts the launch, checks for updates and
 * acts on a "target" extra that can open a media picker or album at once. If no target was
 * handled, it shows the rating dialog or, outside the review period and after a set interval, the
 * pro promotion page. onStart preloads native banner ads. A back press either shows an exit dialog
 * that loads its own ad into the shared adPresenter field, or needs a second press within three
 * seconds. The justCreated flag and returningFromProPromotion link onCreate to onStart and
 * onRestart.
 */
package com.melrilix.videoeditor.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.welvelix.common.appupdate.UpdateController;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.pro.api.SdkEntry;
import com.melrilix.videoeditor.ads.CommonRewardVideoActivity;
import com.melrilix.videoeditor.main.ui.dialog.RateStarsDialogFragment;
import com.melrilix.videoeditor.main.ui.fragment.MainEditFragment;
import com.melrilix.videoeditor.main.ui.fragment.MainTemplateFragment;
import com.melrilix.videoeditor.main.ui.presenter.MainNewPresenter;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import app.support.ThLog;
import ad.core.AdPresenterManager;
import ads.presenter.ContainerAdPresenter;
import app.base.common.config.ConfigKey;
import app.base.common.config.ConfigManager;
import app.base.common.config.RemoteConfigLog;
import app.base.common.events.EventTracker;
import app.fgservice.rom.PriceFormatter;
import app.tabs.ConfigDefaults;
import app.tabs.TabCoordinator;
import app.mvp.binding.BindPresenter;
import app.prefs.AppPreferences;
import app.prefs.DateFormatUtils;
import app.prefs.FeedbackHelper;
import app.billing2.AppConfig;
import app.billing2.ReviewPeriodChecker;
import app.ui.contract.ContextView;
import app.ui.contract.ExportPresenter;
import app.ui.event.ExitAdListener;
import app.ui.event.ExitConfirmAppClickListener;
import app.ui.event.ExitDismissNewClickListener;
import app.ui.event.MainActivityNewEmptyListener;
import app.ui.event.MainActivityNewNoOpListener;
import app.ui.event.MainNewListener;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

@BindPresenter(MainNewPresenter.class)
public class MainActivityNew extends CommonRewardVideoActivity<ExportPresenter> implements ContextView, MainEditFragment.TemplateListener {
    public static final ThLog logger = ThLog.forClass(MainActivityNew.class);

    public static String EDIT_TAB_TAG = "edit";
    public static String TEMPLATE_TAB_TAG = "template";

    /**
     * True when handleAction acted on the launch intent; onCreate then skips the rating dialog and
     * the promotion page. It stays false after recreation from saved state, because handleAction
     * only runs when there is no saved state.
     */
    public boolean intentHandled;
    /**
     * Set at the end of onCreate and cleared at the end of onStart, so the exit-dialog ad preload
     * in onStart runs only on later starts, not the first one.
     */
    public boolean justCreated = false;
    /**
     * Set when onCreate starts the pro promotion page, so the next onRestart logs one event and
     * clears the flag.
     */
    public boolean returningFromProPromotion = false;
    /**
     * Time of the last back press that showed the toast, from elapsedRealtime in milliseconds; 0
     * until then.
     */
    public long lastBackPressTime = 0L;
    /**
     * Handlers keyed by request code; created on the first registerResultHandler call.
     */
    public SparseArray<ActivityResultHandler> resultHandlers;

    /**
     * Ad presenter of the exit dialog; replaced each time the dialog builds its view and destroyed
     * in onDestroy.
     */
    public ContainerAdPresenter adPresenter;

    /**
     * Handlers for request codes 102, 2019 and 1022, the same codes handleAction passes when it
     * opens a picker or album.
     */
    public final ActivityResultHandler mediaSelectHandler = new MainNewListener(this);
    public final ActivityResultHandler slideshowHandler =  MainActivityNewNoOpListener.instance;
    public ActivityResultHandler collageHandler =  MainActivityNewEmptyListener.instance;

    /**
     * Creates the map on first use; registering the same request code again replaces the earlier
     * handler, as SparseArray.put overwrites.
     */
    public final void registerResultHandler(int requestCode, ActivityResultHandler handler) {
        if (this.resultHandlers == null) {
            this.resultHandlers = new SparseArray<>();
        }
        resultHandlers.put(requestCode, handler);
    }


    /**
     * Declares no methods; the handlers are stored by request code in resultHandlers.
     */
    public interface ActivityResultHandler {
    }

    /**
     * Builds a new tab config on each call, with the tab list ordered by the main-tab-order group.
     */
    @NonNull
    @Override
    public TabCoordinator.TabConfig getTabDescriptor() {
        return new TabCoordinator.TabConfig() {
            @Override
            public List<TabCoordinator.TabDescriptor> getTabs() {
                List<TabCoordinator.TabDescriptor> tabs = new ArrayList<>();

                TabCoordinator.TabDescriptor editTab = new TabCoordinator.TabDescriptor(EDIT_TAB_TAG,
                        MainEditFragment.getTabInfo(MainActivityNew.this),
                        MainEditFragment.class);

                TabCoordinator.TabDescriptor templateTab = new TabCoordinator.TabDescriptor(TEMPLATE_TAB_TAG,
                        MainTemplateFragment.getTabInfo(MainActivityNew.this),
                        MainTemplateFragment.class);

                // Group "B" puts the template tab first. Any other value, including null, keeps
                // edit first. This shifts tab indexes, so openTemplate picks the template tab's
                // index by the same group.
                if ("B".equals(DateFormatUtils.getMainTabOrderGroup())) {
                    tabs.add(templateTab);
                    tabs.add(editTab);
                } else {
                    tabs.add(editTab);
                    tabs.add(templateTab);
                }
                return tabs;
            }

            @Override
            public int getDefaultTabIndex() {
                // Index 0 is whichever tab getTabs placed first: the edit tab normally, the
                // template tab for group "B".
                return 0;
            }

            @Override
            public int getLayoutResId() {
                return R.layout.b4;
            }

            @Override
            public int getOffscreenPageLimit() {
                // A limit of 2 with only two tabs keeps both pages built while either is shown.
                return 2;
            }

            @Override
            public boolean showIcon() {
                return true;
            }

            @Override
            public boolean showTitle() {
                return ConfigDefaults.showTitle(this);
            }

            @Override
            public int getViewPagerId() {
                // openTemplate looks up this same pager id to switch pages.
                return R.id.blb;
            }

            @Override
            public int getTabLayoutId() {
                return R.id.b9l;
            }

            @Override
            public boolean showIndicator() {
                return ConfigDefaults.showIndicator(this);
            }

            @Override
            public boolean isPagingDisabled() {
                return ConfigDefaults.isPagingDisabled(this);
            }
        };
    }

    /**
     * Passes each result to every fragment the support fragment manager currently holds, after the
     * superclass has handled it; a null or empty list forwards nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.getSupportFragmentManager().getFragments() != null && this.getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment value : this.getSupportFragmentManager().getFragments()) {
                value.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog is shown only when no fragment with its tag exists yet, so repeated back
        // presses do not stack dialogs.
        if (DateFormatUtils.isExitConfirmDialogEnabled()) {
            if (getSupportFragmentManager().findFragmentByTag("ExitConfirmAndReminderDialogFragment") == null) {
                ExitConfirmAndReminderDialogFragment.newInstance().showSafely(MainActivityNew.this, "ExitConfirmAndReminderDialogFragment");
            }
        } else {
            // Example: a press at 10000 ms shows the toast and stores 10000; a press at 12000 ms
            // is 2000 ms later, not over 3000, so it logs exit_app and finishes; a press at 14000
            // ms would instead show the toast again and store 14000.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (elapsedRealtime - this.lastBackPressTime > 3000) {
                Toast.makeText(this, com.dalrivio.lite.R.string.th_toast_press_again_to_exit, Toast.LENGTH_SHORT).show();
                this.lastBackPressTime = elapsedRealtime;
            } else {
                EventTracker.getInstance().sendEvent("exit_app", null);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        UltimateBarX.statusBar(this)
                .fitWindow(true)
                .colorRes(R.color.a0e)
                .light(true)
                .lvlColorRes(R.color.a0e)
                .apply();
        // Only on a fresh creation, so recreating the activity with saved state does not count
        // another launch or check for updates again.
        if (bundle == null) {
            AppPreferences.setLaunchTimes(this, AppPreferences.getLaunchTimes(this) + 1);
            UpdateController.getInstance().checkUpdate(this);
        }

        // Registered before handleAction runs, so the handlers exist for the request codes it
        // launches with.
        this.registerResultHandler(102, this.mediaSelectHandler);
        this.registerResultHandler(2019, this.slideshowHandler);
        this.registerResultHandler(1022, this.collageHandler);

        // Handled only on a fresh creation, so a configuration change does not reopen the picker.
        if (bundle == null) {
            Intent intent = this.getIntent();

            if (intent != null) {
                logger.debug("intent ===> " + this.getIntent());
            }

            this.intentHandled = handleAction(intent);
        }

        this.justCreated = true;
        PriceFormatter.preload(this, "I_MusicAlbum");
        this.getPresenter().cancelOperate();
        // The rating dialog takes priority; the promotion page is considered only when the rating
        // dialog is not due.
        if (!this.intentHandled) {
            if (FeedbackHelper.shouldShowRateDialog(this)) {
                RateStarsDialogFragment.newInstance().showSafely(this, "RateStarsDialogFragment");
            } else {
                boolean foundProPromotion = false;
                if (!ReviewPeriodChecker.getInstance(this).isInReviewPeriod()) {
                    ConfigManager configManager = ConfigManager.getInstance();
                    // A missing remote value counts as enabled, because the default passed is
                    // true.
                    if (configManager.getBoolean(configManager.getKey("app_ShowProPromotionPageEnabled"), true)) {
                        long currentTimeMillis = System.currentTimeMillis();
                        SharedPreferences sharedPreferences = getSharedPreferences("main", Context.MODE_PRIVATE);
                        // Time since the promotion was last shown; with no stored time the
                        // subtraction uses 0, so the result is the current epoch time and exceeds
                        // any normal interval.
                        long sinceLastShown = currentTimeMillis - (sharedPreferences != null
                                ? sharedPreferences.getLong("show_pro_promotion_page_latest_time", 0L) : 0L);
                        ConfigManager intervalConfig = ConfigManager.getInstance();
                        ConfigKey intervalKey = intervalConfig.getKey("app_ShowProPromotionPageInterval");
                        // Minimum time between two pro promotion pages, three days unless configured remotely
                        long interval = 259200000L;
                        // The three-day default is kept when remote config is not ready (with a
                        // warning) or the value is empty; otherwise parseTime reads the value and
                        // falls back to the default.
                        if (!intervalConfig.ready) {
                            RemoteConfigLog.logger.warn("getTime. RemoteConfigController is not ready, return default. Key: " + intervalKey
                                    + ", defaultValue: 259200000", null);
                        } else {
                            String value = intervalConfig.getString(intervalKey);
                            if (!TextUtils.isEmpty(value)) {
                                interval = intervalConfig.valueParser.parseTime(value, 259200000L);
                            }
                        }
                        // Strictly greater: with the default interval, four days (345600000 ms)
                        // since the last showing opens the page, while exactly three days does
                        // not.
                        if (sinceLastShown > interval) {
                            startActivity(new Intent(this, ProPromotionActivity.class));
                            foundProPromotion = true;
                        }
                    }
                }
                if (foundProPromotion) {
                    returningFromProPromotion = true;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null until the exit dialog has built its view at least once.
        if (adPresenter != null) {
            adPresenter.destroy(this);
        }
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // Only the first restart after the promotion page logs the event, since the flag is
        // cleared here.
        if (this.returningFromProPromotion) {
            EventTracker.getInstance().sendEvent("show_main_page_from_pro_promotion", null);
            this.returningFromProPromotion = false;
        }

    }


    @Override
    public String getRewardedVideoPresenterStr() {
        // Ad placement name used for the rewarded video on this page.
        return "R_MainPage";
    }

    @Override
    public void onRewardedAdClosedAndRewarded() {
        EventTracker.getInstance().sendEvent("main_gift_reward_success", null);

    }

    @Override
    public void onRewardedAdFailed() {
        EventTracker.getInstance().sendEvent("main_gift_reward_fail", null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Preloads the exit-dialog ad only on starts after the first, outside the review period,
        // when the exit dialog is enabled and its ad placement is turned on.
        if (!justCreated) {
            if (!ReviewPeriodChecker.getInstance(this).isInReviewPeriod()) {
                AdPresenterManager presenterManager = AdPresenterManager.getInstance();
                if (DateFormatUtils.isExitConfirmDialogEnabled() && presenterManager.isPresenterEnabled("NB_AppExitDialogCard")) {
                    logger.debug("PreLoad ad, presenterId: NB_AppExitDialogCard");
                    presenterManager.preloadNativeBannerAd(this, "NB_AppExitDialogCard");
                }
            }
        }

        // Cleared so that later starts, such as returning from another screen, run the preload
        // above.
        justCreated = false;

        // All of the preloads are skipped during the review period.
        if (!ReviewPeriodChecker.getInstance(this).isInReviewPeriod()) {

            // 此处预加载对应的原生广告
            AdPresenterManager.getInstance().preloadNativeBannerAd(this, "NB_MediaSelectBannerCard");
            AdPresenterManager.getInstance().preloadNativeBannerAd(this, "NB_EditPageBannerCard");
            AdPresenterManager.getInstance().preloadNativeBannerAd(this, "NB_EditSlideshowBannerCard");
            AdPresenterManager.getInstance().preloadNativeBannerAd(this, "NB_EditTemplateBannerCard");
            AdPresenterManager.getInstance().preloadNativeBannerAd(this, "NB_EditCollageBannerCard");

            AdPresenterManager.getInstance().preloadNativeBannerAd(this, "NB_ExitSlideshowDialogCard");
            AdPresenterManager.getInstance().preloadNativeBannerAd(this, "NB_ExitTemplateDialogCard");
            AdPresenterManager.getInstance().preloadNativeBannerAd(this, "NB_ExitCollageDialogCard");
        }
    }

    /**
     * Handle action Main intent.
     *
     * @param intent the intent
     */
    private boolean handleAction(@Nullable Intent intent) {
        // Reads the "target" extra only when the intent has an action. A missing, empty or unknown
        // target returns false, so onCreate goes on to its usual startup dialogs.
        boolean intentHandled = false;
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            String target = intent.getStringExtra("target");
            logger.debug("action: " + action);
            if (!TextUtils.isEmpty(target)) {
                switch (target) {
                    case "video_edit":
                        // Opens media selection with request code 102, the code that
                        // mediaSelectHandler is registered under.
                        AppConfig.getInstance(this).initSdkConfiguration();
                        AppConfig.getInstance(this).initCameraConfiguration(0);
                        BaseSdkEntry.selectMedia(this, 102);
                        intentHandled = true;
                        break;
                    case "slideshow":
                        AppConfig.getInstance(this).initSdkConfiguration();
                        // Edit mode 2 is set only around the album call and reset to 0 once
                        // openAlbum returns; the album uses request code 2019.
                        AppConfig.getInstance(this).config.editMode = 2;
                        AppConfig.getInstance(this).config.albumType = 0;
                        AppConfig.getInstance(this).initCameraConfiguration(0);
                        SdkEntry.openAlbum(this, SdkEntry.ALBUM_FORMAT_IMAGE, 2019);
                        AppConfig.getInstance(this).config.editMode = 0;
                        intentHandled = true;
                        break;
                    case "video_collage":
                        AppConfig.getInstance(this).initSdkConfiguration();
                        AppConfig.getInstance(this).config.albumType = 0;
                        // Collage mode is likewise set only around the openAlbum call with request
                        // code 1022, and then turned off again.
                        AppConfig.getInstance(this).config.collageMode = true;
                        SdkEntry.openAlbum(this, SdkEntry.ALBUM_FORMAT_IMAGE, 0, 1022);
                        AppConfig.getInstance(this).config.collageMode = false;
                        intentHandled = true;
                        break;
                    default:
                        intentHandled = false;
                }
            }
        }
        return intentHandled;
    }

    /**
     * Chooses the template tab's index by the same group rule as getTabs: 0 for group "B",
     * otherwise 1.
     */
    @Override
    public void openTemplate() {
        ((ViewPager2) findViewById(R.id.blb)).setCurrentItem("B".equals(DateFormatUtils.getMainTabOrderGroup()) ? 0 : 1);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Exit dialog that can be cancelled; it builds its view from the layout and, outside the
     * review period, loads an exit ad into it.
     */
    public static class ExitConfirmAndReminderDialogFragment extends ThinkDialogFragment<MainActivityNew> {
        public static ExitConfirmAndReminderDialogFragment newInstance() {
            ExitConfirmAndReminderDialogFragment fragment = new ExitConfirmAndReminderDialogFragment();
            fragment.setCancelable(true);
            return fragment;
        }

        @Override
        @Nullable
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            MainActivityNew activity = this.getHostActivity();
            View exitView = View.inflate(getContext(), R.layout.db, null);

            LinearLayout llAdContainer = exitView.findViewById(R.id.ac_);
            ImageView smallAdImg = exitView.findViewById(R.id.a6s);


            if (!ReviewPeriodChecker.getInstance(getHostActivity()).isInReviewPeriod()) {

                // Destroys any earlier presenter before creating a new one, so the activity holds
                // at most one exit-ad presenter.
                if (activity.adPresenter != null) {
                    activity.adPresenter.destroy(activity);
                }

                // 修改背景
                llAdContainer.setBackgroundColor(Color.WHITE);
                smallAdImg.setVisibility(View.VISIBLE);


                activity.adPresenter = AdPresenterManager.getInstance()
                        .createNativeAndBannerPresenterByName(activity, "NB_AppExitDialogCard");
                // If no presenter can be created, an error is logged and the dialog shows without
                // an ad load.
                if (activity.adPresenter == null) {
                    logger.error("Create AdPresenter from AD_PRESENTER_APP_EXIT_DIALOG is null", null);
                } else {
                    // 设置广告监听
                    activity.adPresenter.callback = new ExitAdListener(activity, smallAdImg, llAdContainer);
                    // 加载广告
                    activity.adPresenter.loadAd(activity);
                }
            } else {
                // During the review period no presenter is created and the small ad image is
                // hidden.
                smallAdImg.setVisibility(View.GONE);
            }

            ImageView logoImg = exitView.findViewById(R.id.a8s);
            logoImg.setImageResource(R.drawable.avb);
            TextView confirmButton = exitView.findViewById(R.id.kg);
            TextView exitButton = exitView.findViewById(R.id.lj);
            ((TextView) exitView.findViewById(R.id.bhq)).setText(getString(R.string.k_));
            exitButton.setText(this.getString(R.string.es));
            exitButton.setOnClickListener(new ExitDismissNewClickListener(this));
            confirmButton.setOnClickListener(new ExitConfirmAppClickListener(this));
            return exitView;
        }
    }
}
