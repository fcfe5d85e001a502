/*
 * Builds a hidden developer screen that gathers debug switches and actions into several settings
 * lists, each item keyed by an integer ID. onCreate fills the lists via setupDebugItems and
 * setupMainItems, then fetches the Firebase messaging token and writes it into the token row.
 * Clicks go to the shared itemClickListener and toggles go to toggleListener, which switch on
 * those same IDs. Many toggles save a preference and then kill the process, so the new value only
 * takes effect on the next launch. Three nested dialog fragments edit install time, the user
 * random number and a fake region, then refresh their part of the host screen.
 */
package com.melrilix.videoeditor.main.ui.activity.developer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.welvelix.common.ad.debug.AdsDebugActivity;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.common.ui.thinklist.ThinkList;
import com.welvelix.common.ui.thinklist.ThinkListItemView;
import com.welvelix.common.ui.thinklist.ThinkListItemViewOperation;
import com.welvelix.common.ui.thinklist.ThinkListItemViewTextKeyValue;
import com.welvelix.common.ui.thinklist.ThinkListItemViewToggle;
import com.dalrivio.publik.CommonConfigHost;
import com.melrilix.videoeditor.common.glide.MainGlideModule;
import com.melrilix.videoeditor.common.ui.activity.VMBaseActivity;
import com.melrilix.videoeditor.main.ui.activity.FeatureTestActivity;
import com.melrilix.videoeditor.main.ui.activity.ProPromotionActivity;
import com.melrilix.videoeditor.main.ui.activity.VEDataActivity;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import app.support.AsyncTaskExecutor;
import app.support.ThLog;
import app.common.core.config.ConfigManager;
import app.common.core.config.ExportHelper;
import app.permission.PermissionManager;
import app.common.core.permission.UsageAccessHelper;
import app.fgservice.rom.PriceFormatter;
import app.ui.thinklist.SettingsListAdapter;
import app.billing.BillingManager;
import app.billing.LicenseManager;
import app.billing.model.LicenseSource;
import app.billing.model.LicenseStatus;
import app.prefs.AppPreferences;
import app.prefs.FeedbackHelper;
import app.video.editor.prefs.PermissionCheckTask;
import app.video.editor.prefs.PermissionHolder;
import app.video.editor.prefs.UsageAccessChecker;
import app.ui.listeners.developer.BillingInventoryCallback;
import app.ui.listeners.developer.DeveloperCloseListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Host activity for the developer lists; the item IDs below tie each list row to a branch in
 * itemClickListener or toggleListener, so a new row needs a matching case in one of them.
 */
public class DeveloperActivity extends VMBaseActivity {
    public static final ThLog logger = ThLog.forClass(DeveloperActivity.class);
    /**
     * Item IDs shared between the list builders and the two listener switches; each value must be
     * unique across every list, because both listeners dispatch on the ID alone. The ads debugger
     * row uses the literal 1025 in both places rather than a constant.
     */
    private static final int MAIN_ITEM_ID_TEST_ACCESS_USAGE = 518;
    private static final int MAIN_ITEM_ID_TEST_ACCESS_NOTIFICATION = 519;
    private static final int MAIN_ITEM_ID_CLEAR_GLIDE_CACHE = 515;
    private static final int MAIN_ITEM_ID_TEST_STAGING_SERVER = 516;
    private static final int MAIN_ITEM_ID_TEST_CRASH = 517;
    private static final int MAIN_ITEM_ID_GDPR_APPLIES = 520;
    private static final int DEBUG_ITEM_ID_INSTALL_TIME = 257;
    private static final int DEBUG_ITEM_ID_USER_RANDOM_NUMBER = 258;
    private static final int DEBUG_ITEM_ID_SHOW_MISC_INFO = 259;
    private static final int REMOTE_CONFIG_ITEM_ID_ENABLE_TEST = 261;
    private static final int REMOTE_CONFIG_ITEM_ID_VERSION_ID = 260;
    private static final int REMOTE_CONFIG_ITEM_ID_FORCE_REFRESH = 262;
    private static final int REMOTE_CONFIG_ITEM_ID_FIREBASE_TOKEN = 263;
    private static final int DEBUG_ITEM_ID_VE_DATA = 264;
    private static final int DEBUG_ITEM_ID_TEST_FEATURE = 265;
    private static final int DEBUG_ITEM_RESET_PREMIUM = 266;
    private static final int DEBUG_ITEM_APPLY_PREMIUM = 268;
    private static final int DEBUG_INCLUDE_UNPUBLISHED = 267;
    private static final int DEBUG_TEST_PRO_FREE_TRIAL_PAGE = 769;
    private static final int EXTRA_FUNCTION_ITEM_ID_ENABLE_DEBUG_LOG = 513;
    private static final int EXTRA_FUNCTION_ITEM_ID_FAKE_REGION = 514;
    private static final int EXTRA_FUNCTION_ITEM_APPLOVIN_DEBUGGER = 302;
    /**
     * Set once the usage-access guide has been opened; onResume and onDestroy check it so the
     * permission result is only handled after that guide was shown.
     */
    public boolean usageAccessRequested = false;
    /**
     * Created and connected in onCreate and closed in onDestroy; the Reset Pro row queries it, so
     * it must not be used before onCreate runs.
     */
    public BillingManager billing;
    /**
     * Single click handler for every operation row across all lists; it picks the action from the
     * item id argument, and IDs without a case fall through to default and do nothing.
     */
    public final ThinkListItemView.OnItemClickListener itemClickListener = new ThinkListItemView.OnItemClickListener() {
        @Override
        @SuppressLint("StaticFieldLeak")
        public void onItemClick(View view, int position, int id) {
            switch (id) {
                // firebaseToken stays the empty string until the token task in onCreate succeeds,
                // so tapping before then copies an empty clip.
                case REMOTE_CONFIG_ITEM_ID_FIREBASE_TOKEN:
                    ClipboardManager clipboardManager = (ClipboardManager) DeveloperActivity.this.getSystemService(
                            CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(null, firebaseToken);
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(DeveloperActivity.this, "Already copied to ClipBoard.", Toast.LENGTH_SHORT).show();
                    Log.e("", "firebase instance id: ====>" + firebaseToken);
                    break;
                // Opens a dialog that rewrites the stored install time and then rebuilds the debug
                // list so the new value appears.
                case DEBUG_ITEM_ID_INSTALL_TIME:
                    InstallTimeDialogFragment.newInstance().show(DeveloperActivity.this.getSupportFragmentManager(),
                            "InstallTimeDialogFragment");
                    break;
                // The current stored number is passed in as a fragment argument so the picker
                // opens on it.
                case DEBUG_ITEM_ID_USER_RANDOM_NUMBER:
                    UserRandomNumberDialogFragment.newInstance(AppPreferences.getUserRandomNumber(
                            DeveloperActivity.this)).show(DeveloperActivity.this.getSupportFragmentManager(),
                            "UserRandomNumberDialogFragment");
                    break;
                case DEBUG_ITEM_ID_SHOW_MISC_INFO:
                    Intent intent = new Intent(DeveloperActivity.this, MiscInfoDebugActivity.class);
                    DeveloperActivity.this.startActivity(intent);
                    break;
                // Tapping the version row triggers a remote config fetch and rebuilds the debug
                // list 2000 ms later, so the shown version ID can pick up the new value if the
                // fetch has finished by then.
                case REMOTE_CONFIG_ITEM_ID_VERSION_ID:
                    ConfigManager.getInstance().fetchConfig();
                    Toast.makeText(DeveloperActivity.this, "Refreshing App Remote Config...", Toast.LENGTH_SHORT).show();
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed rebuild can fire after the user has left the screen;
                            // skipping it once the activity is destroyed avoids touching views of
                            // a dead activity.
                            if (!DeveloperActivity.this.isDestroyed()) {
                                DeveloperActivity.this.setupDebugItems();
                            }
                        }
                    }, 2000L);
                    break;
                case DEBUG_ITEM_ID_VE_DATA: {
                    Activity activity = DeveloperActivity.this;
                    Intent dataIntent = new Intent(activity, VEDataActivity.class);
                    dataIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(dataIntent);
                    break;
                }
                case DEBUG_ITEM_ID_TEST_FEATURE: {
                    Activity activity = DeveloperActivity.this;
                    Intent featureIntent = new Intent(activity, FeatureTestActivity.class);
                    featureIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(featureIntent);
                    break;
                }
                // Hands the Glide cache clear to AsyncTaskExecutor and shows the toast right after
                // handing it off.
                case MAIN_ITEM_ID_CLEAR_GLIDE_CACHE:
                    AsyncTaskExecutor.executeTask(new MainGlideModule.ClearCacheTask(DeveloperActivity.this), new Void[0]);
                    Toast.makeText(DeveloperActivity.this, "Cleared!", Toast.LENGTH_SHORT).show();
                    break;
                case MAIN_ITEM_ID_TEST_CRASH:
                    boolean crashFlag = g.m.d.n.i_2.a().a.g_4;
                    break;
                // The flag is set before the guide opens so that returning to this activity
                // (onResume) runs the usage-access result handler.
                case MAIN_ITEM_ID_TEST_ACCESS_USAGE:
                    DeveloperActivity.this.usageAccessRequested = true;
                    // The guide item is created lazily and cached in a static holder, so repeated
                    // taps reuse the same request object.
                    if (PermissionHolder.usageAccessRequest == null) {
                        PermissionHolder.usageAccessRequest = PermissionManager.getPermissionUtil().getGuideItem(8);
                    }
                    PermissionHolder.usageAccessRequest.showGuide(DeveloperActivity.this);
                    // Check the usage access state again after one minute
                    UsageAccessChecker checker = new UsageAccessChecker();
                    PermissionCheckTask checkTask = new PermissionCheckTask(checker, "Usage");
                    // Schedules a second usage-access check on the main looper 60000 ms (one
                    // minute) later, independent of whether this activity is still open.
                    new Handler(Looper.getMainLooper()).postDelayed(checkTask, 60000L);
                    break;
                // Asks the billing manager for subscription details with a callback bound to this
                // activity; the query depends on the billing setup started in onCreate.
                case DEBUG_ITEM_RESET_PREMIUM:
                    DeveloperActivity.this.billing.querySubscriptionDetailsWhenReady(
                            new BillingInventoryCallback(DeveloperActivity.this));
                    break;
                // Stores a locally created license with source THINK_STORE and status OK, which
                // marks the app as Pro without a purchase.
                case DEBUG_ITEM_APPLY_PREMIUM:
                    LicenseManager.getInstance(DeveloperActivity.this).saveLicense(
                            LicenseManager.createLicense(LicenseSource.THINK_STORE, LicenseStatus.OK));
                    Toast.makeText(DeveloperActivity.this, "Enable Pro", Toast.LENGTH_SHORT).show();
                    break;
                case DEBUG_TEST_PRO_FREE_TRIAL_PAGE:
                    Intent promotionIntent = new Intent(DeveloperActivity.this, ProPromotionActivity.class);
                    DeveloperActivity.this.startActivity(promotionIntent);
                    break;
                // Opens the AppLovin SDK's built-in mediation debugger for this context.
                case EXTRA_FUNCTION_ITEM_APPLOVIN_DEBUGGER:
                    AppLovinSdk.getInstance(DeveloperActivity.this).showMediationDebugger();
                    break;
                // Matches the literal ID given to the ads debugger row in onCreate.
                case 1025:
                    Intent adsDebugIntent = new Intent(DeveloperActivity.this, AdsDebugActivity.class);
                    DeveloperActivity.this.startActivity(adsDebugIntent);
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Filled from the FCM token task in onCreate; read when the token row is tapped.
     */
    public String firebaseToken = "";
    /**
     * Handles every toggle row; onToggleChanged applies the new state, and onToggleClick can stop
     * a toggle from changing before that happens.
     */
    public final ThinkListItemViewToggle.OnToggleButtonClickListener toggleListener = new ThinkListItemViewToggle.OnToggleButtonClickListener() {
        @Override
        public void onToggleChanged(View view, int position, int itemId, boolean isChecked) {
            switch (itemId) {
                // Saves the flag under "debug_enabled", which setupMainItems reads back through
                // isDebugEnabled for the toggle's initial state, and changes the ThLog level right
                // away in this process.
                case EXTRA_FUNCTION_ITEM_ID_ENABLE_DEBUG_LOG: {
                    SharedPreferences.Editor editor = AppPreferences.mainStore.getEditor(DeveloperActivity.this);
                    if (editor != null) {
                        editor.putBoolean("debug_enabled", isChecked);
                        editor.apply();
                    }
                    if (isChecked) {
                        ThLog.setLevel(1);
                    } else {
                        ThLog.setLevel(6);
                    }
                    break;
                }
                // Only switching off acts here; switching on is caught by onToggleClick, which
                // opens the fake region dialog instead.
                case EXTRA_FUNCTION_ITEM_ID_FAKE_REGION:
                    if (!isChecked) {
                        AppPreferences.setFakeRegion(DeveloperActivity.this, null);
                        SharedPreferences.Editor editor = AppPreferences.mainStore.getEditor(DeveloperActivity.this);
                        if (editor != null) {
                            editor.commit();
                        }
                        // A synchronous commit is issued before the process is killed, because an
                        // asynchronous apply could still be pending when the process ends; the
                        // cleared region is read on the next launch.
                        Process.killProcess(Process.myPid());
                    }
                    break;
                // The test flag is written through ExportHelper's config proxy, applied, and the
                // process is killed so remote config starts fresh with the new setting.
                case REMOTE_CONFIG_ITEM_ID_ENABLE_TEST: {
                    SharedPreferences.Editor editor = ExportHelper.configProxy.getEditor(DeveloperActivity.this);
                    if (editor != null) {
                        editor.putBoolean("test_enabled", isChecked);
                        editor.apply();
                    }
                    // applyChanges runs before killProcess so the new flag is handled while the
                    // process is still alive.
                    ExportHelper.applyChanges(DeveloperActivity.this);
                    Process.killProcess(Process.myPid());
                    break;
                }
                // Uses the same "force_refresh_enabled" key that setupDebugItems reads from the
                // "app_remote_config" preferences file to show this toggle's state.
                case REMOTE_CONFIG_ITEM_ID_FORCE_REFRESH: {
                    SharedPreferences.Editor editor = ExportHelper.configProxy.getEditor(DeveloperActivity.this);
                    if (editor != null) {
                        editor.putBoolean("force_refresh_enabled", isChecked);
                        editor.apply();
                    }
                    ExportHelper.applyChanges(DeveloperActivity.this);
                    Process.killProcess(Process.myPid());
                    break;
                }
                // flush is called before killing the process so the staging-server choice is saved
                // when the app next starts.
                case MAIN_ITEM_ID_TEST_STAGING_SERVER:
                        CommonConfigHost.setUseStagingServer(DeveloperActivity.this, isChecked);
                        CommonConfigHost.flush(DeveloperActivity.this);
                        Process.killProcess(Process.myPid());
                    break;
                // Written under "should_force_gdpr_applies"; setupMainItems reads the initial
                // state from the "main" preferences file under the same key. No restart is forced,
                // so the value is only stored here.
                case MAIN_ITEM_ID_GDPR_APPLIES: {
                    SharedPreferences.Editor editor = AppPreferences.mainStore.getEditor(DeveloperActivity.this);
                    if (editor != null) {
                        editor.putBoolean("should_force_gdpr_applies", isChecked);
                        editor.apply();
                    }
                    break;
                }
                // Saved through CommonConfigHost without a restart; setupDebugItems reads it back
                // for the toggle state.
                case DEBUG_INCLUDE_UNPUBLISHED:
                    CommonConfigHost.setIsIncludeUnpublishedEnabled(DeveloperActivity.this, isChecked);
                    break;
            }

        }

        // Called before the toggle changes state; for the fake region row, true is returned when
        // it is currently on, and false when it is off, in which case the dialog opens instead.
        @Override
        public boolean onToggleClick(View view, int position, int itemId, boolean isChecked) {
            switch (itemId) {
                // Turning the fake region on needs a country code first, so the dialog collects
                // it; after saving, setupMainItems rebuilds the list and the toggle shows on
                // because getFakeRegion is then non-empty.
                case EXTRA_FUNCTION_ITEM_ID_FAKE_REGION:
                    if (isChecked) {
                        return true;
                    }

                    // The tag string is only the FragmentManager lookup key for this dialog.
                    UseFakeRegionDialogFragment.newInstance().show(DeveloperActivity.this.getSupportFragmentManager(),
                            "AddToFavoriteDialogFragment");
                    return false;
                default:
                    return true;
            }
        }
    };
    /**
     * Points at the Firebase token row created by the latest setupDebugItems call; the token
     * callback in onCreate writes its comment.
     */
    public ThinkListItemViewOperation tokenItem;

    /**
     * Rebuilds the main settings list from current stored values each time it runs, so callers
     * such as the fake region dialog can call it again to refresh the display.
     */
    public final void setupMainItems() {
        ArrayList<ThinkListItemView> mainThinkItemViewList = new ArrayList();
        ThinkListItemViewToggle itemViewToggle = new ThinkListItemViewToggle(this, EXTRA_FUNCTION_ITEM_ID_ENABLE_DEBUG_LOG,
                "Enable Debug Log", AppPreferences.isDebugEnabled(this));
        itemViewToggle.setToggleButtonClickListener(this.toggleListener);
        mainThinkItemViewList.add(itemViewToggle);
        // The toggle is checked when a fake region is stored; its comment shows the region
        // FeedbackHelper reports, so a saved code appears here after the rebuild.
        itemViewToggle = new ThinkListItemViewToggle(this, EXTRA_FUNCTION_ITEM_ID_FAKE_REGION, "Use Fake Region",
                !TextUtils.isEmpty(AppPreferences.getFakeRegion(this)));
        itemViewToggle.setComment(FeedbackHelper.getRegion(this));
        itemViewToggle.setToggleButtonClickListener(this.toggleListener);
        mainThinkItemViewList.add(itemViewToggle);
        ThinkListItemView itemViewOperation = new ThinkListItemViewOperation(this, MAIN_ITEM_ID_CLEAR_GLIDE_CACHE, "Clear Glide Cache");
        itemViewOperation.setThinkItemClickListener(this.itemClickListener);
        mainThinkItemViewList.add(itemViewOperation);
        itemViewToggle = new ThinkListItemViewToggle(this, MAIN_ITEM_ID_TEST_STAGING_SERVER,
                "Use Staging Server", CommonConfigHost.doesUseStagingServer(this));
        itemViewToggle.setToggleButtonClickListener(this.toggleListener);
        mainThinkItemViewList.add(itemViewToggle);
        // Reads the GDPR flag straight from the "main" preferences file with a false default, the
        // same key toggleListener writes.
        itemViewToggle = new ThinkListItemViewToggle(this, MAIN_ITEM_ID_GDPR_APPLIES,
                " Force GDPR apply", getSharedPreferences("main", MODE_PRIVATE).getBoolean("should_force_gdpr_applies",false));
        itemViewToggle.setToggleButtonClickListener(this.toggleListener);
        mainThinkItemViewList.add(itemViewToggle);
        itemViewOperation = new ThinkListItemViewOperation(this, MAIN_ITEM_ID_TEST_CRASH, "Make a Crash");
        itemViewOperation.setThinkItemClickListener(this.itemClickListener);
        mainThinkItemViewList.add(itemViewOperation);
        // The usage-access row is only added on API level 23 (M) or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            itemViewOperation = new ThinkListItemViewOperation(this, MAIN_ITEM_ID_TEST_ACCESS_USAGE,
                    "Open System Usage Setting");
            itemViewOperation.setThinkItemClickListener(this.itemClickListener);
            mainThinkItemViewList.add(itemViewOperation);
        }

        itemViewOperation = new ThinkListItemViewOperation(this, MAIN_ITEM_ID_TEST_ACCESS_NOTIFICATION,
                "Open Notification Access Setting");
        itemViewOperation.setThinkItemClickListener(this.itemClickListener);
        mainThinkItemViewList.add(itemViewOperation);
        ((ThinkList) this.findViewById(R.id.b9o)).setAdapter(new SettingsListAdapter(mainThinkItemViewList));
    }

    /**
     * Rebuilds the whole debug list from stored values; it runs from onCreate, after the delayed
     * remote config refresh and after the install time dialog, and each run replaces tokenItem
     * with a new row.
     */
    public final void setupDebugItems() {
        ArrayList<ThinkListItemView> itemList = new ArrayList<>();

        // Build Time
        String timeString = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)).format(new Date(1690876350771L));
        // The build time shown is a fixed millisecond constant formatted in a US-locale pattern,
        // so it doesn't change at runtime.
        itemList.add(new ThinkListItemViewTextKeyValue(this, 0,
                "Build Time", timeString));

        // Install Time
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Install time is stored in milliseconds and formatted with the same pattern; the row
        // opens the install time dialog when tapped.
        long installTime = AppPreferences.getInstallTime(this);
        String installTimeString = format.format(new Date(installTime));
        ThinkListItemViewOperation itemView = new ThinkListItemViewOperation(this,
                DEBUG_ITEM_ID_INSTALL_TIME, "Install Time");
        itemView.setValue(installTimeString);
        itemView.setThinkItemClickListener(this.itemClickListener);
        itemList.add(itemView);

        // User Random Number
        int userRandomNumber = AppPreferences.getUserRandomNumber(this);
        itemView = new ThinkListItemViewOperation(this, DEBUG_ITEM_ID_USER_RANDOM_NUMBER,
                "User Random Number");
        itemView.setValue(String.valueOf(userRandomNumber));
        itemView.setThinkItemClickListener(this.itemClickListener);
        itemList.add(itemView);

        // Show Misc Info
        itemView = new ThinkListItemViewOperation(this, DEBUG_ITEM_ID_SHOW_MISC_INFO,
                "Misc Infos");
        itemView.setThinkItemClickListener(this.itemClickListener);
        itemList.add(itemView);

        // Enable Test
        boolean isTestEnabled = ExportHelper.isTestEnabled(this);
        ThinkListItemViewToggle itemViewToggle = new ThinkListItemViewToggle(this,
                REMOTE_CONFIG_ITEM_ID_ENABLE_TEST, "Enable Remote Config Test", isTestEnabled);
        itemViewToggle.setToggleButtonClickListener(this.toggleListener);
        itemList.add(itemViewToggle);

        // Version ID
        itemView = new ThinkListItemViewOperation(this, REMOTE_CONFIG_ITEM_ID_VERSION_ID,
                "Remote Config Version ID");
        // Shows the version ID ConfigManager holds right now, which the version row's click
        // handler refreshes about 2000 ms after a fetch.
        itemView.setValue(String.valueOf(ConfigManager.getInstance().getVersionId()));
        itemView.setThinkItemClickListener(this.itemClickListener);
        itemList.add(itemView);

        // Force Refresh
        SharedPreferences remoteConfigPreferences = getSharedPreferences("app_remote_config", MODE_PRIVATE);
        // The null check means a missing preferences object shows the toggle off, the same as a
        // missing key.
        boolean isForceRefreshEnabled = remoteConfigPreferences != null
                && remoteConfigPreferences.getBoolean("force_refresh_enabled", false);
        itemViewToggle = new ThinkListItemViewToggle(this, REMOTE_CONFIG_ITEM_ID_FORCE_REFRESH,
                "Remote Config Force Refresh", isForceRefreshEnabled);
        itemViewToggle.setToggleButtonClickListener(this.toggleListener);
        itemList.add(itemViewToggle);

        // The adapter is created here with itemList, and the rows after it are added to that same
        // list object before setAdapter runs at the end.
        ThinkList thinkList = this.<ThinkList>findViewById(R.id.b9s);
        SettingsListAdapter adapter = new SettingsListAdapter(itemList);
        // Token
        ThinkListItemViewOperation token = new ThinkListItemViewOperation(this, REMOTE_CONFIG_ITEM_ID_FIREBASE_TOKEN,
                "Firebase Instance ID（Tap to Copy)");
        // Stored in a field because the token arrives later through the FCM task; the comment
        // starts empty until then.
        tokenItem = token;
        tokenItem.setComment("");
        tokenItem.setThinkItemClickListener(this.itemClickListener);
        itemList.add(token);

        // VE Data
        itemView = new ThinkListItemViewOperation(this, DEBUG_ITEM_ID_VE_DATA,
                "VE Data");
        itemView.setThinkItemClickListener(this.itemClickListener);
        itemList.add(itemView);

        // Feature Test
        itemView = new ThinkListItemViewOperation(this, DEBUG_ITEM_ID_TEST_FEATURE,
                "Feature Test");
        itemView.setThinkItemClickListener(this.itemClickListener);
        itemList.add(itemView);

        // Reset Pro
        itemView = new ThinkListItemViewOperation(this, DEBUG_ITEM_RESET_PREMIUM,
                "Reset Pro");
        itemView.setThinkItemClickListener(this.itemClickListener);
        itemList.add(itemView);

        // Apply Pro
        itemView = new ThinkListItemViewOperation(this, DEBUG_ITEM_APPLY_PREMIUM,
                "Enable Pro");
        itemView.setThinkItemClickListener(this.itemClickListener);
        itemList.add(itemView);

        // Include Unpublished
        boolean isIncludeUnpublishedEnabled = CommonConfigHost.isIncludeUnpublishedEnabled(this);
        itemViewToggle = new ThinkListItemViewToggle(this, DEBUG_INCLUDE_UNPUBLISHED,
                "Include Unpublished", isIncludeUnpublishedEnabled);
        itemViewToggle.setToggleButtonClickListener(this.toggleListener);
        itemList.add(itemViewToggle);

        // The adapter is attached only after all rows, including the token row, have been added to
        // the list.
        thinkList.setAdapter(adapter);
    }

    /**
     * Builds the screen in a fixed order: layout and status bar, billing setup, close button, the
     * debug and main lists, two small extra lists, then the FCM token fetch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.al);

        UltimateBarX.statusBar(this).fitWindow(true).colorRes(R.color.a0e).light(true).lvlColorRes(R.color.a0e).apply();
        // Billing
        this.billing = new BillingManager(this, PriceFormatter.getCipherKey());
        this.billing.startSetup();
        // Close button
        View close = findViewById(R.id.a7a);
        close.setOnClickListener(new DeveloperCloseListener(this));
        // setupDebugItems must run before the token fetch below, since the completion callback
        // writes into tokenItem, which that method assigns.
        setupDebugItems();
        setupMainItems();
        // Pro free trial page
        ArrayList<ThinkListItemView> viewList = new ArrayList<>();
        ThinkListItemViewOperation testItemView = new ThinkListItemViewOperation(this, DEBUG_TEST_PRO_FREE_TRIAL_PAGE,
                "View PRO FreeTrial Page");
        testItemView.setThinkItemClickListener(this.itemClickListener);
        viewList.add(testItemView);
        ((ThinkList) findViewById(R.id.b9n)).setAdapter(new SettingsListAdapter(viewList));

        ArrayList<ThinkListItemView> debuggerList = new ArrayList<>();
        ThinkListItemViewOperation adsDebuggerItem = new ThinkListItemViewOperation(this, 1025,
                "");
        adsDebuggerItem.setThinkItemClickListener(this.itemClickListener);
        debuggerList.add(adsDebuggerItem);
        ThinkListItemViewOperation applovinDebuggerItem = new ThinkListItemViewOperation(this, EXTRA_FUNCTION_ITEM_APPLOVIN_DEBUGGER,
                "Applovin Max Mediation Debugger");
        applovinDebuggerItem.setThinkItemClickListener(this.itemClickListener);
        debuggerList.add(applovinDebuggerItem);
        ((ThinkList) findViewById(R.id.b9q)).setAdapter(new SettingsListAdapter(debuggerList));

        // Play services Task listeners added without an executor run on the main thread, so the
        // token row can be updated directly; on failure the error is logged and firebaseToken
        // stays empty.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener((Task<String> task) -> {
            if (!task.isSuccessful()) {
                logger.error("Fetching FCM registration token failed", task.getException());
                return;
            }
            // Errors raised while reading the result or updating the row are caught and logged so
            // the callback does not crash the screen.
            try {
                // Get new FCM registration token
                firebaseToken = task.getResult();
                tokenItem.setComment(firebaseToken);
                tokenItem.invalidate();

            } catch (Exception e) {
                logger.error("===> " + e.getMessage(), null);
            }
        });
    }

    /**
     * Handles a pending usage-access result one last time before the activity goes away.
     */
    @Override
    public void onDestroy() {
        if (this.usageAccessRequested) {
            UsageAccessHelper.handleUsageAccessResult(this);
        }
        // The billing connection is closed inside a try so that an exception is only logged and
        // super.onDestroy still runs.
        try {
            if (billing != null)
                this.billing.endConnection();
        } catch (Exception e) {
            logger.error(null, e);
        }

        super.onDestroy();
    }

    /**
     * Coming back from the system usage settings resumes this activity, so the usage-access result
     * is handled here whenever the guide was opened.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.usageAccessRequested) {
            UsageAccessHelper.handleUsageAccessResult(this);
        }

    }

    /**
     * Dialog with two choices that rewrite the stored install time and then refresh the host's
     * debug list.
     */
    public static class InstallTimeDialogFragment extends ThinkDialogFragment {
        public InstallTimeDialogFragment() {
        }

        public static DeveloperActivity.InstallTimeDialogFragment newInstance() {
            return new DeveloperActivity.InstallTimeDialogFragment();
        }

        /**
         * The items use IDs 0 and 1 in the order added, and the click listener compares which
         * against those values.
         */
        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ArrayList<ThinkDialogFragment.Item> items = new ArrayList();
            items.add(new ThinkDialogFragment.Item(0, "Reset to Show Ads"));
            items.add(new ThinkDialogFragment.Item(1, "Set to Current"));
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(this.getActivity());
            builder.title = "Change Install Time";
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Index 1 stores the current time; any other non-zero index does nothing.
                    if (which != 0) {
                        if (which == 1) {
                            AppPreferences.setInstallTime(InstallTimeDialogFragment.this.getActivity(), System.currentTimeMillis());
                            if (InstallTimeDialogFragment.this.getActivity() != null) {
                                ((DeveloperActivity)InstallTimeDialogFragment.this.getActivity()).setupDebugItems();
                            }
                        }
                    } else {
                        // Index 0 stores a fixed millisecond constant as the install time instead
                        // of the current time, then the host list is rebuilt so the new time
                        // appears.
                        AppPreferences.setInstallTime(InstallTimeDialogFragment.this.getActivity(), 946684800000L);
                        if (InstallTimeDialogFragment.this.getActivity() != null) {
                            ((DeveloperActivity)InstallTimeDialogFragment.this.getActivity()).setupDebugItems();
                        }
                    }

                }
            };
            builder.items = items;
            builder.neutralListener = onClickListener;
            builder.itemIconBinder = null;
            return builder.build();
        }
    }

    /**
     * Dialog with a number picker that overwrites the stored user random number and then restarts
     * the process.
     */
    public static class UserRandomNumberDialogFragment extends ThinkDialogFragment {
        public UserRandomNumberDialogFragment() {
        }

        /**
         * The current number travels in the fragment arguments under "currentNumber", which the
         * framework keeps when the fragment is recreated.
         */
        public static DeveloperActivity.UserRandomNumberDialogFragment newInstance(int currentNumber) {
            DeveloperActivity.UserRandomNumberDialogFragment fragment = new DeveloperActivity.UserRandomNumberDialogFragment();
            Bundle args = new Bundle();
            args.putInt("currentNumber", currentNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Without a host activity or arguments there is nothing to show, so an empty dialog
            // that dismisses itself is returned.
            if (this.getActivity() != null && this.getArguments() != null) {
                FrameLayout view = new FrameLayout(this.getActivity());
                final NumberPicker numberPicker = new NumberPicker(this.getActivity());
                // The picker covers 0 to 99 and does not wrap; a stored value outside that range
                // is clamped by NumberPicker, so 150 would show as 99.
                numberPicker.setMaxValue(99);
                numberPicker.setMinValue(0);
                numberPicker.setWrapSelectorWheel(false);
                numberPicker.setValue(this.getArguments().getInt("currentNumber"));
                FrameLayout.LayoutParams
                        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                numberPicker.setLayoutParams(layoutParams);
                view.addView(numberPicker);
                ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(this.getActivity());
                builder.title = "User Random Number";
                builder.customView = view;
                builder.setNegativeButton(com.tapjoy.sdk.R.string.cancel, null);
                builder.setPositiveButton(com.dalrivio.publik.R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen value is saved, a synchronous commit is issued, and only then
                        // is the process killed, so the new number is on disk for the next launch.
                        int number = numberPicker.getValue();
                        AppPreferences.setUserRandomNumber(UserRandomNumberDialogFragment.this.getContext(), number);
                        FragmentActivity hostActivity = UserRandomNumberDialogFragment.this.getHostActivity();
                        SharedPreferences.Editor editor = AppPreferences.mainStore.getEditor(hostActivity);
                        if (editor != null) {
                            editor.commit();
                        }
                        Process.killProcess(Process.myPid());
                    }
                });
                return builder.build();
            } else {
                return this.emptyDialogAndDismiss();
            }
        }
    }

    /**
     * Dialog that asks for a country code; the fake region toggle opens it, and saving a code
     * turns the fake region on.
     */
    public static class UseFakeRegionDialogFragment extends ThinkDialogFragment<DeveloperActivity> {
        /**
         * Created in onCreateDialog and read by the positive button handler set in onResume.
         */
        private MaterialEditText mEditText;

        public UseFakeRegionDialogFragment() {
        }

        public static DeveloperActivity.UseFakeRegionDialogFragment newInstance() {
            return new DeveloperActivity.UseFakeRegionDialogFragment();
        }

        /**
         * With no context the dialog cannot be built, so it returns an empty dialog that dismisses
         * itself.
         */
        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (this.getContext() == null) {
                return this.emptyDialogAndDismiss();
            } else {
                this.mEditText = new MaterialEditText(this.getContext());
                this.mEditText.setMetTextColor(ContextCompat.getColor(this.getContext(), com.dalrivio.lite.R.color.th_dialog_content_text));
                this.mEditText.setFloatingLabel(2);
                this.mEditText.setHint("Country Code");
                this.mEditText.setFloatingLabelText(null);
                this.mEditText.setSingleLine(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(this.getResources().getDimensionPixelSize(com.dalrivio.lite.R.dimen.th_dialog_content_padding_horizontal), this.getResources().getDimensionPixelSize(com.dalrivio.lite.R.dimen.th_dialog_content_padding_vertical), this.getResources().getDimensionPixelSize(com.dalrivio.lite.R.dimen.th_dialog_content_padding_horizontal), this.getResources().getDimensionPixelSize(com.dalrivio.lite.R.dimen.th_dialog_content_padding_vertical));
                this.mEditText.setLayoutParams(params);
                ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(this.getActivity());
                builder.title = "Fake Region";
                builder.customView = this.mEditText;
                // This listener does nothing; onResume replaces the button's view click listener,
                // and setting it directly on the shown button stops the dialog from closing on its
                // own, so empty input can be rejected.
                builder.setPositiveButton(com.tapjoy.sdk.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                return builder.build();
            }
        }

        @Override
        public void onResume() {
            // The dialog exists only after it is shown, so the positive button's handler is
            // replaced here rather than in onCreateDialog.
            super.onResume();
            (((AlertDialog)this.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeveloperActivity activity = UseFakeRegionDialogFragment.this.getHostActivity();
                    String fakeRegion = UseFakeRegionDialogFragment.this.mEditText.getText().toString();
                    // Zero-length input shakes the field and keeps the dialog open; only a
                    // completely empty field is rejected, so text made only of spaces passes this
                    // check.
                    if (TextUtils.isEmpty(fakeRegion)) {
                        Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.ar);
                        UseFakeRegionDialogFragment.this.mEditText.startAnimation(shakeAnimation);
                    } else {
                        // The code is trimmed and upper-cased before saving, so " us " is stored
                        // as "US"; the main list is then rebuilt so the toggle and region comment
                        // match, and the dialog closes.
                        AppPreferences.setFakeRegion(activity, fakeRegion.trim().toUpperCase());
                        activity.setupMainItems();
                        UseFakeRegionDialogFragment.this.dismiss();
                    }

                }
            });
        }
    }
}
