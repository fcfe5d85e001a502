/*
 * Shows a permission-guide dialog in a host activity that is started either from an integer
 * SayWhat index or from a caller-supplied message. showDialogFragment reads the intent extras and
 * creates the nested fragment from them, and the fragment finishes the host activity when it is
 * dismissed. The index is mapped to a formatted string resource and rendered as HTML. When the
 * fragment stops, and the show-tip flag is not false, it adds a floating tip view through the
 * application WindowManager, restarts a 180000 ms timer task and registers two broadcast
 * receivers. All of these are kept in static TipIndicator fields that every instance shares, and
 * onStart calls TipIndicator.removeTip before any new tip is set up.
 */
package com.welvelix.common.permissionguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.welvelix.common.permissionguide.R;
import com.welvelix.common.ui.activity.DialogFragmentActivity;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import app.permission.GuideDialogClickListener;
import app.permission.PermissionCheckTask;
import app.permission.PermissionManager;
import app.permission.PermissionText;
import app.permission.PermissionManager;
import app.permission.TipIndicator;
import app.prefs.NotificationPermission;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 权限引导弹窗,会根据 SayWhat 值加载不同的引导文案,
 * 也可以直接显示自定义消息
 */
public class CommonGuideDialogActivity extends DialogFragmentActivity {
    /**
     * 从 SayWhat index 启动
     *
     * @param context  上下文
     * @param sayWhatIndex 引导文案的 SayWhat 值
     */
    public static void startWithIndex(Context context, int sayWhatIndex) {
        // The NEW_TASK flag lets a non-Activity context, such as a service or the application,
        // start this activity, because startActivity from such a context throws without it.
        Intent data = new Intent(context, CommonGuideDialogActivity.class);
        data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The index must be 0 or more to reach the index branch of showDialogFragment; a negative
        // value falls to the message path, finds no message and finishes.
        data.putExtra("SayWhat", sayWhatIndex);
        context.startActivity(data);
    }

    /**
     * 从自定义消息启动
     *
     * @param context  上下文
     * @param message  自定义消息
     * @param showTipWhenDismiss 关闭时是否显示提示指示器
     */
    public static void startWithMessage(Context context, String message, boolean showTipWhenDismiss) {
        Intent data = new Intent(context, CommonGuideDialogActivity.class);
        data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        data.putExtra("Message", message);
        // The flag is copied into the fragment arguments, where it decides in onStop whether the
        // floating tip is shown.
        data.putExtra("ShowTipIndicator", showTipWhenDismiss);
        context.startActivity(data);
    }

    @Override
    public void showDialogFragment() {
        // -1 marks "no index", so intents built by startWithMessage take the else branch.
        int sayWhatIndex = getIntent().getIntExtra("SayWhat", -1);
        if (sayWhatIndex >= 0) {
            CommonGuideDialogFragment.newInstance(sayWhatIndex).showSafely(CommonGuideDialogActivity.this, "CommonGuideDialogFragment");
        } else {
            String message = getIntent().getStringExtra("Message");
            // When the extra is absent the tip is shown, so only an explicit false turns it off.
            boolean showTipWhenDismiss = getIntent().getBooleanExtra("ShowTipIndicator", true);
            // If the intent has neither a non-negative index nor a non-empty message, the activity
            // closes at once instead of showing an empty dialog.
            if (TextUtils.isEmpty(message)) {
                finish();
            } else {
                CommonGuideDialogFragment.newInstance(message, showTipWhenDismiss).showSafely(CommonGuideDialogActivity.this, "CommonGuideDialogFragment");
            }
        }
    }

    public static class CommonGuideDialogFragment extends ThinkDialogFragment {
        private static final String ARGS_KEY_SAY_WHAT_INDEX = "say_what_index";
        private static final String ARGS_KEY_MESSAGE = "message";
        private static final String ARGS_KEY_SHOW_TIP_INDICATOR_WHEN_DISMISS = "show_tip_indicator_when_dismiss";

        /**
         * Set in onCreateDialog and read in onStop for the TipSpec; in message mode the arguments
         * hold no index, so it becomes -1. The 0 initial value only lasts until onCreateDialog
         * runs.
         */
        private int mSayWhatIndex = 0;

        public static CommonGuideDialogFragment newInstance(int sayWhatIndex) {
            CommonGuideDialogFragment fragment = new CommonGuideDialogFragment();
            Bundle args = new Bundle();
            args.putInt(ARGS_KEY_SAY_WHAT_INDEX, sayWhatIndex);
            fragment.setArguments(args);
            return fragment;
        }

        public static CommonGuideDialogFragment newInstance(String message, boolean showTipWhenDismiss) {
            CommonGuideDialogFragment fragment = new CommonGuideDialogFragment();
            Bundle args = new Bundle();
            args.putString(ARGS_KEY_MESSAGE, message);
            args.putBoolean(ARGS_KEY_SHOW_TIP_INDICATOR_WHEN_DISMISS, showTipWhenDismiss);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Maps an index to a string resource, filling the placeholder mostly with the provider's
         * description; several indices share one template, e.g. 1, 3, 16, 18 and 129 all use the
         * find-and-enable text. Any unlisted index returns "", which renders as an empty body.
         */
        private String getMessage(int sayWhatIndex) {
            String message;
            // The cast runs before the switch for every index, even those whose strings take no
            // argument, so the text provider must be a NotificationConfig.
            String notificationTitle = ((NotificationPermission.NotificationConfig) PermissionManager.getInstance().getTextProvider()).getDescription();
            switch (sayWhatIndex) {
                case 0:
                    message = getString(R.string.th_dialog_msg_bind_notification, notificationTitle);
                    break;
                case 4:
                    message = getString(R.string.dialog_msg_single_option_enable);
                    break;
                case 48:
                    message = getString(R.string.dialog_msg_oppo_how_to_allow_float_window, notificationTitle);
                    break;
                case 49:
                    message = getString(R.string.dialog_msg_oppo_how_to_enable_auto_start, notificationTitle);
                    break;
                case 50:
                    message = getString(R.string.dialog_msg_oppo_how_to_enable_call, notificationTitle);
                    break;
                case 64:
                    message = getString(R.string.dialog_msg_vivo_how_to_allow_float_window, notificationTitle);
                    break;
                case 65:
                    message = getString(R.string.dialog_msg_vivo_how_to_enable_auto_start, notificationTitle);
                    break;
                case 66:
                    message = getString(R.string.dialog_msg_vivo_how_to_allow_float_window_on_lock_screen, notificationTitle);
                    break;
                case 1:
                case 3:
                    message = getString(R.string.dialog_msg_find_and_enable, notificationTitle);
                    break;
                case 19:
                    message = getString(R.string.dialog_msg_huawei_how_to_enable_camera);
                    break;
                case 20:
                case 21:
                    message = getString(R.string.dialog_msg_huawei_how_to_allow_background_running_and_auto_start, notificationTitle);
                    break;
                case 2:
                    // Index 2 fills its placeholder with another string resource instead of the
                    // description.
                    message = getString(R.string.dialog_msg_how_to_enable_auto_start, getString(R.string.autostart));
                    break;
                case 96:
                    message = getString(R.string.dialog_msg_meizu_how_to_allow_float_window, notificationTitle);
                    break;
                case 97:
                    message = getString(R.string.dialog_msg_meizu_how_to_enable_auto_start, notificationTitle);
                    break;
                case 112:
                    message = getString(R.string.dialog_msg_smartisan_how_to_allow_float_window, notificationTitle);
                    break;
                case 32:
                    message = getString(R.string.dialog_msg_miui_how_to_allow_float_window);
                    break;
                case 33:
                    message = getString(R.string.dialog_msg_miui_how_to_allow_float_window_on_lock_screen);
                    break;
                case 35:
                    // Indices 35, 38 and 34 share this template and differ only in the item-name
                    // string put into it.
                    message = getString(R.string.dialog_msg_miui_how_to_allow_enable_permission, getString(R.string.create_shortcut));
                    break;
                case 38:
                    message = getString(R.string.dialog_msg_miui_how_to_allow_enable_permission, getString(R.string.permission_item_notification_in_lock));
                    break;
                case 34:
                    message = getString(R.string.dialog_msg_miui_how_to_allow_enable_permission, getString(R.string.permission_item_background_start));
                    break;
                case 16:
                case 18:
                case 129:
                    message = getString(R.string.dialog_msg_find_and_enable, notificationTitle);
                    break;
                case 36:
                    message = getString(R.string.dialog_msg_find_and_enable, getString(R.string.floating_notification));
                    break;
                case 17:
                    message = getString(R.string.dialog_msg_find_and_disable, notificationTitle);
                    break;
                case 81:
                    message = getString(R.string.dialog_msg_samsung_other_how_to_enable_background_running, notificationTitle);
                    break;
                case 80:
                    message = getString(R.string.dialog_msg_samsung_s8_how_to_enable_background_running, notificationTitle);
                    break;
                case 128:
                    message = getString(R.string.dialog_msg_oneplus_how_to_allow_background_running, notificationTitle);
                    break;
                case 37:
                    // This template takes two arguments, both string resources.
                    message = getString(R.string.dialog_msg_tap_and_tap, getString(R.string.power_strategy), getString(R.string.no_limit));
                    break;
                default:
                    message = "";
                    break;
            }
            return message;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            // -1 separates message mode from index mode. getArguments is used without a null
            // check, so the fragment must come from one of the newInstance factories, which always
            // set arguments.
            mSayWhatIndex = args.getInt(ARGS_KEY_SAY_WHAT_INDEX, -1);
            String message;
            if (mSayWhatIndex >= 0) {
                message = getMessage(mSayWhatIndex);
            } else {
                message = args.getString(ARGS_KEY_MESSAGE);
            }

            PermissionText textProvider = PermissionManager.getInstance().getTextProvider();
            Builder builder = new Builder(getActivity());
            builder.iconDrawable = ((NotificationPermission.NotificationConfig) textProvider).getIconDrawable();
            builder.setTitle2(R.string.dialog_title_how_to_do);
            // Html.fromHtml lets the resource strings carry markup such as line breaks.
            builder.message = Html.fromHtml(message);
            builder.setPositiveButton(R.string.got_it, null);
            return builder.build();
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
            Activity activity = getActivity();
            if (activity != null) {
                // Finishing here means the host activity, which exists only to show this dialog,
                // does not stay open after the dialog goes away.
                activity.finish();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            // Clears any tip left from an earlier dialog while this one is visible; onStop may add
            // a new tip.
            TipIndicator.removeTip(getContext());
        }

        @Override
        public void onStop() {
            Context context = getContext();
            // Index-mode arguments lack this key, so the default true makes index-mode dialogs
            // always show the tip on stop.
            if (context != null && getArguments().getBoolean(ARGS_KEY_SHOW_TIP_INDICATOR_WHEN_DISMISS, true)) {
                // Carries the index into the click listener; in message mode it is -1.
                TipIndicator.TipSpec currentTipInfo = new TipIndicator.TipSpec(mSayWhatIndex);
                TipCallback tipCallback = new TipCallback();
                // The application context is used so the overlay and receivers do not depend on
                // this fragment's activity, which finishes on dismiss.
                Context applicationContext = context.getApplicationContext();
                WindowManager windowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
                // 关闭弹窗后在屏幕边缘显示悬浮的提示指示器
                if (windowManager != null && TipIndicator.tipView == null) {
                    // Setup runs only while no tip view exists, so repeated stops do not stack
                    // overlays while one is showing.
                    TipIndicator.tipView = View.inflate(applicationContext, R.layout.view_tip_indicator, null);
                    TipIndicator.tipView.setOnClickListener(new GuideDialogClickListener(applicationContext, tipCallback, currentTipInfo));
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    // The overlay's window flags, format, gravity and type come from the constant
                    // values and from PermissionManager.getPermissionUtil().getWindowType().
                    params.flags = 1320;
                    // TRANSLUCENT keeps the transparent parts of the tip layout see-through over
                    // whatever lies beneath.
                    params.format = PixelFormat.TRANSLUCENT;
                    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    // Pins the tip to the middle of the trailing edge.
                    params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                    // The window type comes from the permission utility because the view is added
                    // from an application context, not as part of an activity window.
                    params.type = PermissionManager.getPermissionUtil().getWindowType();
                    try {
                        // addView can throw, for example when the app may not draw over other
                        // apps. The catch resets tipView so a later stop tries again, and
                        // execution still goes on to the timer and receivers.
                        windowManager.addView(TipIndicator.tipView, params);
                    } catch (Exception e) {
                        TipIndicator.tipView = null;
                        TipIndicator.LOG.error("TipIndicator show tip dot failed", e);
                    }
                    // The Timer is created lazily once and then reused by all later tips through
                    // the static field.
                    if (TipIndicator.hideTimer == null) {
                        TipIndicator.hideTimer = new Timer();
                    }
                    // 取消上一次的倒计时,重新开始 3 分钟倒计时
                    try {
                        // Cancelling the stored task first means only the newest countdown fires.
                        TimerTask previousTask = TipIndicator.hideTask;
                        if (previousTask != null) {
                            previousTask.cancel();
                        }
                        PermissionCheckTask countDownTask = new PermissionCheckTask(applicationContext);
                        TipIndicator.hideTask = countDownTask;
                        // Timer.schedule runs the task once after the delay on the timer's own
                        // thread, and it throws if the task or the timer was already cancelled.
                        TipIndicator.hideTimer.schedule(countDownTask, 180000L);
                    } catch (Exception e) {
                        // If the countdown cannot be scheduled, the tip is removed so it does not
                        // stay on screen with no timeout.
                        TipIndicator.removeTip(applicationContext);
                        TipIndicator.LOG.error("TipIndicator startCountDown failed", e);
                    }
                    TipIndicator.homeKeyReceiver = new TipIndicator.HomeKeyReceiver();
                    IntentFilter closeDialogsFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                    // CLOSE_SYSTEM_DIALOGS is broadcast when the user presses Home, among other
                    // cases; the receiver reference is kept in a static field, replacing any
                    // earlier one.
                    applicationContext.registerReceiver(TipIndicator.homeKeyReceiver, closeDialogsFilter);
                    TipIndicator.screenOffReceiver = new TipIndicator.ScreenOffReceiver();
                    IntentFilter screenOffFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
                    // SCREEN_OFF is only delivered to receivers registered at runtime like this,
                    // not to those declared in the manifest.
                    applicationContext.registerReceiver(TipIndicator.screenOffReceiver, screenOffFilter);
                }
            }
            super.onStop();
        }
    }

    /**
     * An empty implementation of TipIndicator.TipCallback; onStop passes one to each tip's click
     * listener.
     */
    public static class TipCallback implements TipIndicator.TipCallback {
        public TipCallback() {
        }
    }
}
