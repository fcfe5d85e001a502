package app.analytics;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import java.util.Locale;

/**
 * App-wide Android helpers: the application context, the main-thread handler, the app locale,
 * theme attribute lookups and unit conversion.
 */
public class AdAnalytics {
    public static Application application;
    public static Context appContext;
    public static Context context;
    /**
     * Built when the class loads; the main looper makes it post to the main thread from any
     * thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Handler handler = mainHandler;
    public static Locale locale;

    /**
     * Until this runs, application, appContext and context are null.
     */
    public static void init(Application app) {
        application = app;
        appContext = app;
        context = app;
    }

    public static Locale getLocale() {
        // Falls back to the device default when no app locale is set.
        return locale != null ? locale : Locale.getDefault();
    }

    public static Locale getCurrentLocale() {
        return getLocale();
    }

    public static Context wrapContext(Context base) {
        // With no app locale the base context is returned unchanged.
        if (locale == null) {
            return base;
        }
        // A copy, so the base context's own configuration stays as it was.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }

    public static void applyLocale(Context target) {
        if (locale == null) {
            return;
        }
        Resources resources = target.getResources();
        // Unlike wrapContext, this changes the target's live configuration in place.
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The resource id a theme attribute points at, or the default when the theme doesn't set it.
     */
    public static int resolveAttrRes(Context context, int attr, int defaultResId) {
        TypedValue value = new TypedValue();
        // resourceId is 0 when the attribute holds a literal value rather than a resource, which
        // also falls back to the default.
        if (context.getTheme().resolveAttribute(attr, value, true) && value.resourceId != 0) {
            return value.resourceId;
        }
        return defaultResId;
    }

    public static int resolveThemeColor(Context context, int attr, int defaultColorResId) {
        return resolveAttrRes(context, attr, defaultColorResId);
    }

    public static int getResourceIdFromAttr(Context context, int attr, int defaultResId) {
        return resolveAttrRes(context, attr, defaultResId);
    }

    public static int resolveAttrColorRes(Context context, int attr, int defaultColorResId) {
        return resolveAttrRes(context, attr, defaultColorResId);
    }

    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 to round to nearest: 3 dp at density 1.5 is 4.5 + 0.5, giving 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
