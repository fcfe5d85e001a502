package app.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.model.NotificationType;
import app.support.ThLog;
import common.config.ConfigManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okio.Okio;
import okio.Source;

/**
 * Date texts, the downloaded-config files, image loading and the remote switches of the home and
 * ad screens.
 */
public class DateFormatUtils {
    private static final ThLog LOG = ThLog.forClass(DateFormatUtils.class);

    /**
     * Compares calendar days in the default time zone, so 23:59 and 00:01 a minute later count as
     * different days.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);
        // The year must match too, because DAY_OF_YEAR repeats every year.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    public static String formatDate(long time) {
        // A new formatter on each call, because SimpleDateFormat keeps state while formatting. The
        // output is zero-padded year-month-day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    public static String formatDateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    public static String formatTime(long time) {
        // Gives the same output as formatDateTime, date included.
        return formatDateTime(time);
    }

    /**
     * Where a downloaded config of this type is written first.
     */
    public static File getDownloadFile(Context context, NotificationType type) {
        File dir = new File(context.getFilesDir(), "download");
        // The result isn't checked, because mkdirs also returns false when the folder already
        // exists.
        dir.mkdirs();
        // The separate folder and ".tmp" suffix keep a partial download apart from the copy under
        // "config".
        return new File(dir, type.label + ".json.tmp");
    }

    /**
     * Where the last valid config of this type is kept.
     */
    public static File getCacheFile(Context context, NotificationType type) {
        File dir = new File(context.getFilesDir(), "config");
        dir.mkdirs();
        return new File(dir, type.label + ".json");
    }

    public static File getResourceFile(Context context, NotificationType type) {
        // The resource file is the downloaded temp file, not the cached config.
        return getDownloadFile(context, type);
    }

    public static String readFileContent(File file) {
        try (InputStream input = new FileInputStream(file)) {
            // The buffer is sized once from the length, so a file that grows while being read is
            // cut at that length.
            byte[] buffer = new byte[(int) file.length()];
            int read = 0;
            while (read < buffer.length) {
                int count = input.read(buffer, read, buffer.length - read);
                // read() gives -1 at the end of the file. A file that shrank is returned up to the
                // bytes actually read.
                if (count < 0) {
                    break;
                }
                read += count;
            }
            // Only the bytes actually read are decoded, as UTF-8.
            return new String(buffer, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOG.error(null, e);
            // Returns null on any read error, including a missing file.
            return null;
        }
    }

    public static String readFileText(File file) {
        return readFileContent(file);
    }

    public static Source openSource(File file) throws IOException {
        return Okio.source(file);
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager imageRequests(Context context) {
        return Glide.with(context);
    }

    private static String getString(String key, String defaultValue) {
        ConfigManager configManager = ConfigManager.getInstance();
        String value = configManager.getString(configManager.getItem(key));
        // An empty or unset remote value falls back to the default.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    private static boolean getBoolean(String key, boolean defaultValue) {
        ConfigManager configManager = ConfigManager.getInstance();
        return configManager.getBoolean(configManager.getItem(key), defaultValue);
    }

    /** "A" or "B": the order of the home tabs. */
    public static String getMainTabOrderGroup() {
        return getString("app_MainTabOrderGroup", "A");
    }

    /** The variant of the edit tab's title. */
    public static String getAbTestVariant() {
        return getString("app_MainEditTitleVariant", "A");
    }

    /** The variant of the template tab's title. */
    public static String getAbVariant() {
        return getString("app_MainTemplateTitleVariant", "A");
    }

    public static boolean isExitConfirmDialogEnabled() {
        // Stays on unless the remote config turns it off.
        return getBoolean("app_ExitConfirmDialogEnabled", true);
    }

    public static boolean isExitDialogEnabled() {
        return isExitConfirmDialogEnabled();
    }

    public static boolean shouldShowSponsorLoading() {
        // Stays off unless the remote config turns it on.
        return getBoolean("ads_ShowSponsorLoading", false);
    }

    public static boolean shouldShowPreparingLoading() {
        return getBoolean("ads_ShowPreparingLoading", false);
    }
}
