package com.welvelix.common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import app.support.ThLog;
import app.fgservice.DeviceUtils;
import app.fgservice.rom.EmuiRomInfo;

public class MarketHost {
    public static final ThLog LOG = new ThLog("MarketHost");

    public static void openMarket(final Context context, String packageName,
                                  String campaignSource, String campaignMedium,
                                  String campaignName, boolean useGooglePlay) {

        // 尝试先通过market://打开应用市场
        String url = buildMarketUrl(MarketSource.Market, packageName, campaignSource, campaignMedium, campaignName);
        boolean success = tryStartMarket(context, url, useGooglePlay);
        if (success) {
            return;
        }

        // 尝试通过Google Play的url打开Google Play
        url = buildMarketUrl(MarketSource.GooglePlay, packageName, campaignSource, campaignMedium, campaignName);
        success = tryStartMarket(context, url, useGooglePlay);
        if (success) {
            return;
        }

        // 都失败了，Toast提示
        Toast.makeText(context, context.getString(R.string.th_dialog_content_open_android_market_failed), Toast.LENGTH_LONG).show();
    }

    @SuppressLint("MissingPermission")
    public static boolean tryStartMarket(final Context context, String url, boolean useGooglePlay) {

        boolean marketUrl = false;
        if (!TextUtils.isEmpty(url)) {
            // Only the two store URL prefixes pass; an empty or null url is logged and gives
            // false.
            marketUrl = url.startsWith("https://play.google.com/store/apps/details?id=") || url.startsWith("market://details?id=");
        }
        if (!marketUrl) {
            LOG.error("Not market url. Url: " + url, null);
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // useGooglePlay为true时使用已安装的Google Play，否则在华为设备上使用华为商店
        String defaultMarketPackage = null;
        if (useGooglePlay) {
            if (DeviceUtils.isAppInstalled(context, "com.android.vending")) {
                defaultMarketPackage = "com.android.vending";
            }
        } else {
            // 使用华为商店
            if (EmuiRomInfo.isEmui()) {
                defaultMarketPackage = "com.huawei.appmarket";
            }
        }

        // A null package, for example when the Play Store is not installed or the device is not
        // EMUI, goes straight to the unrestricted start below.
        if (!TextUtils.isEmpty(defaultMarketPackage)) {
            intent.setPackage(defaultMarketPackage);

            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                // 指定的商店打不开，改用不指定包名的Intent
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
        }

        // 不指定商店包名，直接调用Intent
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // The result is false only when nothing resolves the unrestricted intent either.
            return false;
        }
    }

    public static String buildMarketUrl(MarketSource marketSource, String packageName,
                                        String utmSource, String utmMedium, String utmCampaign) {
        StringBuilder builder = new StringBuilder();
        builder.append(marketSource == MarketSource.GooglePlay ?
                "https://play.google.com/store/apps/details?id=" :
                "market://details?id=");
        builder.append(packageName);

        builder.append("&referrer=");
        builder.append("utm_source%3D");
        builder.append(utmSource);

        builder.append("%26utm_medium%3D");
        builder.append(utmMedium);

        builder.append("%26utm_campaign%3D");
        builder.append(utmCampaign);

        return builder.toString();
    }

    public enum MarketSource {
        Market,
        GooglePlay,
        Unknown,
    }

    public static class MarketExceptionDialogFragment extends ThinkDialogFragment {
        /**
         * The message is stored in the arguments bundle under "message" so onCreateDialog can read
         * it, including after the fragment is recreated.
         */
        public static MarketExceptionDialogFragment newInstance(String message) {
            MarketExceptionDialogFragment fragment = new MarketExceptionDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putString("message", message);
            fragment.setArguments(arguments);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle arguments = getArguments();
            String message = arguments.getString("message");

            ThinkDialogFragment.Builder dialogBuilder = new Builder(getActivity());
            dialogBuilder.message = message;
            // The OK button has no listener of its own.
            dialogBuilder.setPositiveButton(R.string.ok, null);
            return dialogBuilder.build();
        }
    }
}
