/*
 * Shows a full-screen guide with a Lottie animation and a message telling the user how to enable a
 * setting. launch packs an icon flag, an HTML message and a tap word into extras and starts the
 * activity in a new task. onCreate reads the extras back, optionally shows the icon from the
 * PermissionManager text provider, renders the message as HTML and starts the animation. Enter and
 * exit transitions are turned off, the got-it button finishes, and onDestroy cancels the
 * animation.
 */
package com.welvelix.common.permissionguide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.welvelix.common.permissionguide.R;
import com.welvelix.common.ui.activity.ThemedBaseActivity;

import app.permission.PermissionManager;
import app.prefs.NotificationPermission;

public class CommonAnimGuideEnableDialogActivity extends ThemedBaseActivity {

    public static void launch(
            Context context,
            boolean showIcon,
            CharSequence message,
            String tapOneWord
    ) {
        Intent intent = new Intent(context, CommonAnimGuideEnableDialogActivity.class);
        // Starting from a non-activity context requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ShouldShowAppIcon", showIcon);
        intent.putExtra("Message", message);
        intent.putExtra("TapOneWord", tapOneWord);
        context.startActivity(intent);
    }

    public LottieAnimationView animationView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate to suppress the enter transition; finish does the same for
        // the exit.
        overridePendingTransition(0,0);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_anim_guide_enable);

        animationView = findViewById(R.id.lottie_animation);

        boolean shouldShowIcon = getIntent().getBooleanExtra("ShouldShowAppIcon", false);
        CharSequence messageExtra = getIntent().getCharSequenceExtra("Message");
        // The CharSequence extra becomes a plain String so Html.fromHtml can parse it; any spans
        // it carried are dropped.
        String message = messageExtra == null ? null : messageExtra.toString();
        String tapOneWord = getIntent().getStringExtra("TapOneWord");

        findViewById(R.id.btn_got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImageView iconImageView = findViewById(R.id.iv_icon);
        TextView descTextView = findViewById(R.id.tv_desc);
        TextView tapTwoTextView = findViewById(R.id.tv_tap_two);
        if (!shouldShowIcon) {
            iconImageView.setVisibility(View.GONE);
        } else {
            iconImageView.setVisibility(View.VISIBLE);
            // The cast assumes the installed text provider is a NotificationConfig; any other
            // provider throws ClassCastException here.
            NotificationPermission.NotificationConfig notificationPermissionConfig = (NotificationPermission.NotificationConfig) PermissionManager.getInstance().getTextProvider();
            iconImageView.setImageDrawable(notificationPermissionConfig.getIconDrawable());
        }
        descTextView.setText(Html.fromHtml(message));
        // The tap-two label shows the tap-one word
        tapTwoTextView.setText(tapOneWord);

        animationView.playAnimation();
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        // The field is null if the activity is destroyed before onCreate assigned it.
        if(animationView != null){
            animationView.cancelAnimation();
        }
        super.onDestroy();
    }
}
