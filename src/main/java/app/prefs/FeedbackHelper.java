/*
 * Gathers app and device details for feedback and decides when to offer the rating prompt. The
 * region comes from a stored override or, failing that, the device default. sendFeedbackEmail
 * builds a subject and body from build fields, locale, review-period state and data-partition
 * space, then opens an app chooser for a mailto intent. shouldShowRateDialog reads counters and a
 * timestamp from the "main" preferences file and applies them as a fixed sequence of gates.
 */
package app.prefs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import app.core.AdAnalytics;
import app.billing2.ReviewPeriodChecker;
import app.fgservice.DeviceUtils;
import app.support.ThLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class FeedbackHelper {

    public static final ThLog logger = ThLog.forClass(FeedbackHelper.class);

    public FeedbackHelper() {
    }


    /**
     * A non-empty stored fake region wins; null or "" falls through to
     * DeviceUtils.getDefaultRegion. The preference is read twice, once for the test and once for
     * the return value.
     */
    public static String getRegion(Context context) {
        return !TextUtils.isEmpty(AppPreferences.getFakeRegion(context)) ? AppPreferences.getFakeRegion(context) : DeviceUtils.getDefaultRegion(context);
    }

    public static void sendFeedbackEmail(Context context) {
        // The subject has the form [MixVideo][version][yyyy/MM/dd-HH:mm:ss], formatted with
        // Locale.US so the digits and separators do not change with the device language.
        String appInfo = "[MixVideo][" + "2.0.71" + "][" + (new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss", Locale.US)).format(new Date()) + "]";
        String deviceInfo = context.getString(R.string.a58);
        // This boolean goes into the body with an empty label, so that line reads just true or
        // false.
        boolean isVipUser = ReviewPeriodChecker.getInstance(context).isInReviewPeriod();
        String language = AdAnalytics.getLocale().getLanguage() + "_" + AdAnalytics.getLocale().getCountry();
        String deviceModel = Build.MODEL;
        String deviceBrand = Build.BRAND;
        String osVersion = Build.VERSION.RELEASE;

        long blockSize;
        long availableBlocks;
        File file = Environment.getDataDirectory();
        StatFs statFs = new StatFs(file.getPath());
        blockSize = statFs.getBlockSize();
        availableBlocks = statFs.getAvailableBlocks();
        // Bytes divided by 1024 twice gives whole mebibytes, and the product is computed in long
        // so large partitions do not overflow. Example: 4096-byte blocks times 262144 free blocks
        // is 1073741824 bytes, which gives 1024.
        long available = blockSize * availableBlocks / 1024L / 1024L;
        file = Environment.getDataDirectory();
        statFs = new StatFs(file.getPath());
        blockSize = statFs.getBlockSize();
        // Same computation with the total block count, so romRate reads like "1024/32768", free
        // over total.
        availableBlocks = statFs.getBlockCount();
        long totalRom = blockSize * availableBlocks / 1024L / 1024L;
        String romRate = available + "/" + totalRom + "";

        // Uses the default pattern, so this timestamp follows the device locale, unlike the one in
        // the subject.
        String date = (new SimpleDateFormat()).format(new Date());
        StringBuilder sb = new StringBuilder();
        StringBuilder lineSb = new StringBuilder();

        int i;
        // Ten line separators sit between the resource text and the diagnostic block below.
        for(i = 0; i < 10; ++i) {
            lineSb.append(System.lineSeparator());
        }

        String emailBody = sb.append(deviceInfo).append(lineSb).append("------").append(System.lineSeparator()).append("App Name:").append("MixVideo").append(System.lineSeparator()).append("App Version:").append("2.0.71").append(System.lineSeparator()).append("").append(isVipUser).append(System.lineSeparator()).append("language:").append(language).append(System.lineSeparator()).append("Device:").append(deviceModel).append(System.lineSeparator()).append("Brand:").append(deviceBrand).append(System.lineSeparator()).append("OS Version:").append(osVersion).append(System.lineSeparator()).append("Available:").append(romRate).append(System.lineSeparator()).append("Data:").append(date).toString();
        String email = "";

        // With an empty recipient, the mail app opens with no address filled in.
        Intent emailIntent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", email, null));
        emailIntent.putExtra("android.intent.extra.SUBJECT", appInfo);

        if (emailBody != null) {
            emailIntent.putExtra("android.intent.extra.TEXT", emailBody);
        }
        // The chooser shows the list of matching apps each time, under a title taken from a string
        // resource.
        context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.ake)));
    }

    /**
     * The gates run in order: the never-show flag blocks; fewer than one successful save blocks; a
     * first prompt is allowed after more than two launches; otherwise the gap in whole days since
     * rate_show_time decides.
     */
    public static boolean shouldShowRateDialog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        boolean rateNeverShow = sharedPreferences == null ? false : sharedPreferences.getBoolean("rate_never_show", false);
        if (rateNeverShow) {
            logger.debug("Already submit, never startAnimation.");
            return false;
        }

        SharedPreferences exportedFileCounter = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        int exportFileNeedSave;
        if (exportedFileCounter == null) {
            exportFileNeedSave = 0;
        } else {
            exportFileNeedSave = exportedFileCounter.getInt("save_success_count", 0);
        }

        // At least one successful export is needed before any prompt.
        if (exportFileNeedSave < 1) {
            return false;
        }

        long launchTimes = AppPreferences.getLaunchTimes(context);
        SharedPreferences rateSPCounter = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        int rateShowCount;
        if (rateSPCounter == null) {
            rateShowCount = 0;
        } else {
            rateShowCount = rateSPCounter.getInt("rate_show_count", 0);
        }

        // Example: rate_show_count 0 with launch_times 3 returns true here; with 2 launches the
        // time check below decides instead.
        if (rateShowCount == 0 && launchTimes > 2L) {
            return true;
        }

        // Integer division floors the gap to whole days, so 47 hours counts as 1 and fails the
        // 2-day gap; Math.abs lets a timestamp in the future count as well. Example: count 4, last
        // shown 5 days ago, gives 5 < 7 and false.
        SharedPreferences rateSPRecord = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        long rateShowLastTime;
        if (rateSPRecord == null) {
            rateShowLastTime = 0L;
        } else {
            // If rate_show_time was never stored, the 0 default makes the gap the number of days
            // since 1970, so the time check passes.
            rateShowLastTime = rateSPRecord.getLong("rate_show_time", 0L);
        }

        // Up to 3 prompts: wait at least 2 days between them; afterwards at least 7 days
        return rateShowCount <= 3 && Math.abs(rateShowLastTime - System.currentTimeMillis()) / 86400000L >= 2L || rateShowCount > 3 && Math.abs(rateShowLastTime - System.currentTimeMillis()) / 86400000L >= 7L;
    }
}
