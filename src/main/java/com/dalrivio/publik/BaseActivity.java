/*
 * Shared FragmentActivity base. It keeps an isRunning flag across the lifecycle and offers view
 * lookup, text, image and visibility helpers, fragment replace and remove, and toasts shown
 * through SysAlertDialog. showWatermark stores the preview layout and posts a runnable that builds
 * a WatermarkHandler on it. fixWatermarkRect forwards to that handler only once it exists, and
 * onStop and onDestroy remove the pending runnable. A delayed fade-out on player controls uses
 * bClearAnimationEd to tell a cleared animation from one that ran to its end.
 */
package com.dalrivio.publik;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.WatermarkHandler;

import java.util.Locale;

public class BaseActivity extends FragmentActivity {
    public boolean isRunning = false;
    //页面名称
    public String mStrActivityPageName = "baseActivity";
    public String TAG = "baseActivity";

    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // getLanguage gives a lower-case code, so "zh" returns true and "en" false.
        if (language.endsWith("zh")) {
            return true;
        } else {
            return false;
        }
    }

    public <T extends View> T $(@IdRes int id) {
        // The cast to T is unchecked and erased to View, so a wrong target type fails with
        // ClassCastException at the caller's assignment, not here.
        return (T) findViewById(id);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }


    public void changeFragment(int container, Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(container, fragment);
        // commitAllowingStateLoss does not throw after onSaveInstanceState; the replacement can
        // then be lost if the activity's state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void clickView(View v) {
    }

    public void removeFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void setImageViewSrc(int id, int resId) {
        ((ImageView) findViewById(id)).setImageResource(resId);
    }

    public void setViewVisibility(int id, boolean show) {
        // Passes animId 0, so this overload never animates.
        setViewVisibility(id, show ? View.VISIBLE : View.GONE, 0);
    }

    public void setViewVisibility(int id, int visibility, int animId) {
        View v = findViewById(id);
        if (v != null) {
            // A running animation is cleared first. A new one is attached only when animId is
            // positive and the visibility actually changes, and a missing view is ignored.
            v.clearAnimation();
            if (animId > 0) {
                if (v.getVisibility() != visibility) {
                    v.setAnimation(AnimationUtils.loadAnimation(this, animId));
                }
            }
            v.setVisibility(visibility);
        }
    }

    public void setText(@IdRes int view, String text) {
        ((TextView) findViewById(view)).setText(text);
    }

    public void setText(@IdRes int view, @StringRes int text) {
        ((TextView) findViewById(view)).setText(text);
    }


    /**
     * Built with no explicit looper, so it binds to the thread creating the activity.
     * handleMessage handles no cases, and the handler is used only to post and remove
     * mWatermarkRunnable.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }

        }

    };

    public void onToast(String message) {
        SysAlertDialog.showAutoHideDialog(this, null, message, Toast.LENGTH_SHORT);
    }

    public void onToast(@StringRes int resId) {
        onToast(getString(resId));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop leaves isRunning unchanged; only onDestroy sets it back to false.
        isRunning = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        mHandler.removeCallbacks(mWatermarkRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mWatermarkRunnable);
        isRunning = false;
    }

    private RelativeLayout mPflVideoPreview;

    public void setText(View v, int id, String text) {

        ((TextView) v.findViewById(id)).setText(text);
    }
    //************水印控制

    public WatermarkHandler mWatermarkHandler;

    public void showWatermark(RelativeLayout pflVideoPreview) {
        mPflVideoPreview = pflVideoPreview;
        // The handler is created later, on the posted run, so a fixWatermarkRect call straight
        // after the first showWatermark finds no handler yet and does nothing.
        mHandler.post(mWatermarkRunnable);

    }

    public void fixWatermarkRect() {
        fixWatermarkRect(0);
    }

    public void fixWatermarkRect(int startTime) {
        if (mWatermarkHandler != null) {
            mWatermarkHandler.fixRect(startTime);
        }

    }

    private Runnable mWatermarkRunnable = new Runnable() {

        @Override
        public void run() {
            if (mPflVideoPreview != null) {
                // Each run replaces any earlier WatermarkHandler with a new one for the stored
                // layout; nothing is built if no layout was given.
                mWatermarkHandler = new WatermarkHandler(BaseActivity.this, mPflVideoPreview);
            }
        }
    };

    //******** 播放控制面板显示或隐藏
    public void setViewVisibility(View v, int id, boolean show) {
        setViewVisibility(v, id, show, 0);
    }

    public void setViewVisibility(View v, int id, boolean show, int animId) {
        int visibility = show ? View.VISIBLE : View.GONE;
        // Unlike the id-only overload, the view is not null-checked, so an id missing under v
        // throws.
        View view = v.findViewById(id);
        view.clearAnimation();
        if (animId > 0) {
            if (view.getVisibility() != visibility) {
                view.setAnimation(AnimationUtils.loadAnimation(this, animId));
            }
        }

        view.setVisibility(visibility);
    }

    private static final int DELAY_PLAYER_CONTROL_ANIM_OUT = 2000;//2秒

    public boolean bPlayerPaused = false;
    private boolean bClearAnimationEd = false;

    public void pauseWatermark(View v) {
        startAnimDelayControl(v);
        bPlayerPaused = true;

    }

    public void startAnimDelayControl(final View v) {
        // Clearing sets bClearAnimationEd to true. onAnimationStart of the new animation resets it
        // to false, so at its end a true flag means the fade was cleared, not finished.
        clearAnimDelayControl(v);
        final Animation anim = AnimationUtils.loadAnimation(BaseActivity.this, R.anim.alpha_out);

        // The fade begins after 2000 ms, so the control stays fully visible for two seconds first.
        anim.setStartOffset(DELAY_PLAYER_CONTROL_ANIM_OUT);
        // This clears the paused flag; pauseWatermark sets it again after this returns.
        bPlayerPaused = false;
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                bClearAnimationEd = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!bClearAnimationEd) {//正常进行完毕动画
                }
            }
        });

        v.startAnimation(anim);
        // The view is made visible after the animation is started, so a hidden control shows at
        // once and then fades after the delay.
        v.setVisibility(View.VISIBLE);
    }


    public void clearAnimDelayControl(View v) {
        bClearAnimationEd = true;
        v.clearAnimation();
    }

    /**
     * 获取自定义时间格式
     */
    public String getTime(int time) {
        // Takes a time in milliseconds and formats it with DateTimeUtils.stringForMillisecondTime.
        return DateTimeUtils.stringForMillisecondTime(time, true, true);
    }

}
