/*
 * Settings screen for the notification toolbar, with one on/off toggle and a three-way theme
 * choice. Switching the toolbar off goes through dialogs: if notifications are blocked, a
 * permission-suggestion dialog appears; otherwise a confirmation appears. These dialogs stop the
 * toolbar through ToolbarController or request notification permission. Requesting permission sets
 * awaitingSettingsReturn, which onStart consumes to restart the toolbar once the user comes back
 * with notifications allowed. Theme clicks write a style value to ToolbarPrefs and restart a
 * running toolbar, and both lists are redrawn from the stored preferences on every onStart.
 */
package com.melrilix.videoeditor.toolbar.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.common.ui.thinklist.ThinkList;
import com.welvelix.common.ui.thinklist.ThinkListItemView;
import com.welvelix.common.ui.thinklist.ThinkListItemViewSelection;
import com.welvelix.common.ui.thinklist.ThinkListItemViewToggle;
import com.welvelix.common.ui.view.TitleBar;
import com.dalrivio.lite.R;
import com.melrilix.videoeditor.common.ui.activity.VMBaseActivity;
import com.melrilix.videoeditor.toolbar.service.ToolbarService;

import app.prefs.NotificationPermission;
import app.toolbar.ToolbarPrefs;
import app.toolbar.notify.ToolbarController;
import app.toolbar.listener.ToolbarCloseListener;
import lib.common.core.activity.ActivityStartHelper;
import common.config.ConfigManager;
import app.fgservice.ForegroundServiceStarter;
import app.support.common.tracking.EventTracker;
import app.ui.thinklist.SettingsListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ToolbarSettingActivity extends VMBaseActivity {

    public static final int initialValue = 0;
    /**
     * Theme rows keyed by the stored style value (1 system, 2 white, 3 dark), so
     * refreshThemeSelection can look a row up directly from ToolbarPrefs.
     */
    public SparseArray<ThinkListItemViewSelection> selectionItems;
    /**
     * Set when a dialog sends the user to the notification permission screen; onStart reads and
     * clears it once.
     */
    public boolean awaitingSettingsReturn = false;

    /**
     * Asks the user to confirm switching the toolbar off, with the argument picking the buttons.
     * True (notifications allowed) offers a keep-using button with no listener and a turn-off
     * button. False offers a permission request as the positive button and, unless on API 26+ with
     * notifications blocked, a negative button that stops the toolbar.
     */
    public static class ConfirmDisableNotificationDialogFragment extends ThinkDialogFragment<ToolbarSettingActivity> {

        private static final String KEY_HAS_GRANTED_PERMISSION = "has_granted_permission";

        /**
         * The flag travels in the arguments Bundle, which the framework keeps when it recreates
         * the fragment, so onCreateDialog can read it back.
         */
        public static ConfirmDisableNotificationDialogFragment newInstance(boolean hasGrantedPermission) {
            ConfirmDisableNotificationDialogFragment fragment = new ConfirmDisableNotificationDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(KEY_HAS_GRANTED_PERMISSION, hasGrantedPermission);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Arguments are present only when the fragment is made through newInstance.
            final boolean hasGrantedPermission = getArguments().getBoolean(KEY_HAS_GRANTED_PERMISSION);
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getContext());
            builder.setTitle2(magicvideo.videoeditor.videomaker.videocollage.R.string.lg);
            builder.message = hasGrantedPermission ? getString(magicvideo.videoeditor.videomaker.videocollage.R.string.kb, getString(com.tapjoy.sdk.R.string.app_name)) : getString(magicvideo.videoeditor.videomaker.videocollage.R.string.kd, getString(com.tapjoy.sdk.R.string.app_name));
            builder.setPositiveButton(hasGrantedPermission ? R.string.still_use : magicvideo.videoeditor.videomaker.videocollage.R.string.eq, hasGrantedPermission ? null : new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventTracker.getInstance().logEvent("click_bind_notification", null);
                    NotificationPermission.requestNotificationPermission(getActivity());
                    getHostActivity().awaitingSettingsReturn = true;
                }
            });
            // On API 26+ with notifications blocked, the dialog ends here with just the positive
            // button, so it cannot turn the toolbar off. For example, newInstance(false) on API 30
            // with notifications off shows only the permission request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !NotificationPermission.isNotificationEnabled(getContext())) {
                return builder.build();
            }
            builder.setNegativeButton(hasGrantedPermission ? R.string.turn_off : magicvideo.videoeditor.videomaker.videocollage.R.string.er, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ToolbarSettingActivity activity = getHostActivity();
                    if (activity != null) {
                        ToolbarController.getInstance(activity).stopToolbar();
                        // Rebuilds the toggle so it shows the preference value after stopping.
                        activity.setupToggleList();
                    }
                }
            });
            return builder.build();
        }

        @Override
        public void onStart() {
            super.onStart();
            Context context = getContext();
            if (context != null) {
                // Greys the negative button's text; this is done in onStart because the dialog's
                // buttons are reachable only once it is shown.
                int negativeBtnColor = ContextCompat.getColor(context, R.color.th_text_gray);
                AlertDialog dialog = (AlertDialog) getDialog();
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(negativeBtnColor);
            }
        }

    }

    /**
     * Shown when the user switches the toolbar off while notifications are blocked; its custom
     * layout offers turn off, grant notification permission and cancel.
     */
    public static class SuggestGrantPermissionDialogFragment extends ThinkDialogFragment<ToolbarSettingActivity> {
        public static SuggestGrantPermissionDialogFragment newInstance() {
            SuggestGrantPermissionDialogFragment fragment = new SuggestGrantPermissionDialogFragment();
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View customView = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.dy,container);
            Button turnOffBtn = customView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.ph);
            Button bindNotificationBtn = customView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.l2);
            Button cancelBtn = customView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.oo);

            TextView tvDesc = customView.findViewById(R.id.tv_desc);
            tvDesc.setText(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.kc, getString(
                    magicvideo.videoeditor.videomaker.videocollage.R.string.cd)));

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        dismissSafely(getActivity());
                    }
                }
            });

            // The app config decides whether the toolbar may be turned off directly
            turnOffBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolbarSettingActivity activity = getHostActivity();
                    if (activity != null) {
                        final ConfigManager configService = ConfigManager.getInstance();
                        // Defaults to true when the remote config has no value.
                        boolean allowSimplyTurnOff = configService.getBoolean(configService.getItem("app_AllowSimplyTurnOffNotiToolbar"),true);
                        // When direct turn-off is allowed, the toolbar stops at once. Otherwise,
                        // if notifications are still blocked, the user gets
                        // ConfirmDisableNotificationDialogFragment(false); if notifications have
                        // been allowed meanwhile, the toolbar stops directly.
                        if (allowSimplyTurnOff) {
                            ToolbarController.getInstance(activity).stopToolbar();
                            activity.setupToggleList();
                        } else {
                            // Redraws the toggle from the stored preference before any second
                            // dialog appears.
                            activity.setupToggleList();
                            if(!NotificationPermission.isNotificationEnabled(activity)){
                                ConfirmDisableNotificationDialogFragment.newInstance(false).
                                        showSafely(activity,"ConfirmDisableNotificationDialogFragment");
                            } else {
                                ToolbarController.getInstance(activity).stopToolbar();
                                activity.setupToggleList();
                            }
                        }

                        // Closes this dialog whichever branch ran.
                        dismissSafely(getActivity());
                    }
                }
            });

            bindNotificationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance().logEvent("click_bind_notification", null);
                    NotificationPermission.requestNotificationPermission(getActivity());
                    // Makes onStart restart the toolbar if the user returns with notifications
                    // allowed.
                    getHostActivity().awaitingSettingsReturn = true;
                    if (getActivity() != null) {
                        dismissSafely(getActivity());
                    }
                }
            });

            return customView;
        }

        @Override
        public void onStart() {
            super.onStart();

            // Skips sizing when the fragment is no longer attached.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            Window window = getDialog().getWindow();
            WindowManager wm = activity.getWindowManager();
            if (window != null) {
                Display display = wm.getDefaultDisplay();
                int width = display.getWidth();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Width is the screen width minus 96 pixels, e.g. 1080 px gives 984 px; height
                // wraps the content.
                layoutParams.width = width - 96;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        }
    }

    /**
     * Intercepts the toggle. When isOn is true, it shows a dialog and returns false, leaving the
     * change to the dialogs, which stop the toolbar and rebuild the toggle themselves. When isOn
     * is false, it returns true.
     */
    public final ThinkListItemViewToggle.OnToggleButtonClickListener toggleClickListener = new ThinkListItemViewToggle.OnToggleButtonClickListener() {
        @Override
        public boolean onToggleClick(View view, int position, int itemId, boolean isOn) {
            if (isOn) {
                ToolbarSettingActivity activity = ToolbarSettingActivity.this;

                // Blocked notifications get the permission suggestion; allowed ones get the plain
                // confirmation, newInstance(true).
                if (!NotificationPermission.isNotificationEnabled(activity)) {
                    SuggestGrantPermissionDialogFragment.newInstance().
                            showSafely(activity,"SuggestGrantPermissionDialogFragment");
                } else {
                    ConfirmDisableNotificationDialogFragment.newInstance(true).
                            showSafely(activity,"ConfirmDisableNotificationDialogFragment");
                }
                return false;
            }
            return true;
        }

        @Override
        public void onToggleChanged(View view, int position, int itemId, boolean isOn) {
            // Id 1 is the single toggle built in setupToggleList.
            if (itemId == 1) {
                // Logs the new state as the string "true" or "false".
                EventTracker.getInstance().logEvent("enable_tool_bar", EventTracker.EventParams.of(String.valueOf(isOn)));
                if (isOn) {
                    // Records the service class so the starter can bring it up (now and later); cleared
                    // when turned off.
                    ForegroundServiceStarter.getInstance(ToolbarSettingActivity.this).serviceClass = ToolbarService.class;
                    ToolbarController.getInstance(ToolbarSettingActivity.this).startToolbar();
                } else {
                    // Turning off here only clears the class; stopping the running toolbar is left
                    // to the dialogs' stopToolbar calls.
                    ForegroundServiceStarter.getInstance(ToolbarSettingActivity.this).serviceClass = null;
                }
            }
        }
    };

    /**
     * Maps row ids 101, 102 and 103 to style 1, 2 and 3 (system, white, dark), logs the choice,
     * stores it as notification_toolbar_style and redraws the checkmarks. Any other id stores 1
     * without logging. Example: tapping the dark row (id 103) stores 3.
     */
    public final ThinkListItemView.OnItemClickListener themeClickListener = new ThinkListItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, int itemId) {
            int theme;
            switch (itemId) {
                case 102:
                    theme = 2;
                    EventTracker.getInstance().logEvent("toolbar_white_theme", null);
                    break;
                case 103:
                    theme = 3;
                    EventTracker.getInstance().logEvent("toolbar_dark_theme", null);
                    break;
                case 101:
                    theme = 1;
                    EventTracker.getInstance().logEvent("toolbar_system_theme", null);
                    break;
                default:
                    theme = 1;
                    break;
            }
            SharedPreferences.Editor editor = ToolbarPrefs.store.getEditor(ToolbarSettingActivity.this);
            // With no editor nothing is stored, and the refresh below shows the previous style
            // again.
            if (editor != null) {
                editor.putInt("notification_toolbar_style", theme);
                editor.apply();
            }
            // Reads the style back from preferences, so the checkmark follows what was stored
            // rather than what was tapped.
            refreshThemeSelection();

            // Restarts a running toolbar so it redraws in the new theme; when the toolbar is off,
            // a theme change does not turn it on.
            if (ToolbarPrefs.isNotificationToolbarEnabled(ToolbarSettingActivity.this)) {
                ToolbarController.getInstance(ToolbarSettingActivity.this).startToolbar();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(magicvideo.videoeditor.videomaker.videocollage.R.layout.by);
        TitleBar titleBar = this.findViewById(R.id.title_bar);
        TitleBar.Configurer configure = titleBar.getConfigure();
        configure.setTitle(TitleBar.TitleMode.View, titleBar.getContext().getString(magicvideo.videoeditor.videomaker.videocollage.R.string.akg));
        configure.setLeftButton(new ToolbarCloseListener(ToolbarSettingActivity.this));
        configure.build();

        setupToggleList();

        // Theme
        selectionItems = new SparseArray<>();
        List<ThinkListItemView> themeSelections = new ArrayList<>();

        // Row id 101 is what themeClickListener receives, while map key 1 is the stored style that
        // refreshThemeSelection looks up. The two must stay paired, as 102/2 and 103/3 are below.
        ThinkListItemViewSelection systemSelection = new ThinkListItemViewSelection(this, 101, getString(magicvideo.videoeditor.videomaker.videocollage.R.string.u5));
        systemSelection.setThinkItemClickListener(themeClickListener);
        selectionItems.put(1, systemSelection);
        themeSelections.add(systemSelection);

        ThinkListItemViewSelection brightSelection = new ThinkListItemViewSelection(this, 102, getString(magicvideo.videoeditor.videomaker.videocollage.R.string.b0j));
        brightSelection.setThinkItemClickListener(themeClickListener);
        selectionItems.put(2, brightSelection);
        themeSelections.add(brightSelection);

        ThinkListItemViewSelection darkSelection = new ThinkListItemViewSelection(this, 103, getString(magicvideo.videoeditor.videomaker.videocollage.R.string.e5));
        darkSelection.setThinkItemClickListener(themeClickListener);
        selectionItems.put(3, darkSelection);
        themeSelections.add(darkSelection);

        // The theme list is built once here; later changes only flip checked states through
        // refreshThemeSelection.
        SettingsListAdapter themeAdapter = new SettingsListAdapter(themeSelections);
        ThinkList themeList = findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.b9k);
        themeList.setAdapter(themeAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        ActivityStartHelper.onActivityStart(this);

        // When the user comes back from the permission screen with permission granted, the toolbar
        // is started again so it stays on, as the user chose.
        if (awaitingSettingsReturn) {
            // Cleared before the check, so one permission request triggers at most one restart.
            awaitingSettingsReturn = false;
            if (NotificationPermission.isNotificationEnabled(this)) {
                ToolbarController.getInstance(ToolbarSettingActivity.this).startToolbar();
            }
        }
        // Both lists are redrawn from preferences on every start, so the screen shows any change
        // made while it was hidden, such as on the permission screen.
        setupToggleList();
        refreshThemeSelection();
    }

    /**
     * Builds a new single-toggle adapter each call, seeding toggle id 1 from the stored enabled
     * flag. Callers run it after changing the toolbar state so the switch shows the stored value.
     */
    public final void setupToggleList() {
        List<ThinkListItemView> toggles = new ArrayList<>();
        ThinkListItemViewToggle toggle = new ThinkListItemViewToggle(this, 1, getString(R.string.enable), ToolbarPrefs.isNotificationToolbarEnabled(this));
        toggle.setToggleButtonClickListener(toggleClickListener);
        toggles.add(toggle);
        SettingsListAdapter toggleAdapter = new SettingsListAdapter(toggles);
        ThinkList toggleList = findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.b9j);
        toggleList.setAdapter(toggleAdapter);
    }

    public final void refreshThemeSelection() {
        // Returns early if onCreate has not yet built the theme rows.
        if (selectionItems == null) {
            return;
        }
        int settingTheme = ToolbarPrefs.getNotificationToolbarStyle(this);
        final int size = selectionItems.size();
        // Unchecks every row, then checks only the row for the stored style; e.g. a stored 2
        // leaves the white row checked and the other two cleared.
        for (int i = 0; i < size; i++) {
            selectionItems.valueAt(i).setChecked(false);
        }
        selectionItems.get(settingTheme).setChecked(true);
    }
}
