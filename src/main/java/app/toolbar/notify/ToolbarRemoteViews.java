/*
 * Builds the notification toolbar's RemoteViews. The background colour comes from the stored
 * toolbar style, the caller decides which sections are visible, and each button gets a
 * PendingIntent that opens MainActivityNew with its own action and a "source" extra of "Toolbar".
 * A lazily created, process-wide instance holds the application context and keeps the most
 * recently built views in a field.
 */
package app.toolbar.notify;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.melrilix.videoeditor.main.ui.activity.MainActivityNew;

import app.toolbar.ToolbarPrefs;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class ToolbarRemoteViews {
    @SuppressLint("StaticFieldLeak")
    public static ToolbarRemoteViews instance;

    public final Context appContext;

    public RemoteViews remoteViews;

    public ToolbarRemoteViews(Context appContext) {
        this.appContext = appContext.getApplicationContext();

        ContextCompat.getColor(appContext, R.color.vf);
        ContextCompat.getColor(appContext, R.color.ve);
    }

    /**
     * The first caller's context decides the instance, and later arguments are ignored.
     */
    public static ToolbarRemoteViews getInstance(Context context) {
        if (instance == null) {
            synchronized (ToolbarRemoteViews.class) {
                if (instance == null) {
                    instance = new ToolbarRemoteViews(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each visibility argument goes straight to setVisibility, so it must be a View visibility
     * constant such as View.VISIBLE or View.GONE. Every call replaces the remoteViews field with a
     * new object.
     */
    public RemoteViews createRemoteViews(int toolbar,
                                        int layout, int poster, int scrapbook, int template) {
        remoteViews = new RemoteViews(appContext.getPackageName(),
                R.layout.n7);

        // 1. None(default),  2. White,  3. Black
        int backgroundColor = Color.TRANSPARENT;
        // Style 1 or any unknown value, for example 0 or 4, gives a transparent background. Style
        // 2 gives white and style 3 gives black.
        int toolbarStyle = ToolbarPrefs.getNotificationToolbarStyle(appContext);
        if (toolbarStyle == 1) {// 1. None
            backgroundColor = Color.TRANSPARENT;
        } else if (toolbarStyle == 2) { // 2. White
            backgroundColor = Color.WHITE;
        } else if (toolbarStyle == 3) { // 3. Black
            backgroundColor = Color.BLACK;
        } else  {
            backgroundColor = Color.TRANSPARENT;
        }

        remoteViews.setInt(R.id.bik, "setBackgroundColor",
                backgroundColor);
        remoteViews.setInt(R.id.a8y, "setVisibility", toolbar);
        remoteViews.setInt(R.id.a9l, "setVisibility", layout);
        remoteViews.setInt(R.id.a_7, "setVisibility", poster);
        remoteViews.setInt(R.id.a_p, "setVisibility", scrapbook);
        remoteViews.setInt(R.id.a_k, "setVisibility", template);

        // All six intents use request code 0, and Intent.filterEquals compares actions. Each
        // distinct action string therefore yields a separate PendingIntent instead of all of them
        // sharing one.
        Intent layoutIntent = new Intent(appContext, MainActivityNew.class);
        layoutIntent.setAction("action_jump_layout");
        layoutIntent.putExtra("source", "Toolbar");
        Intent posterIntent = new Intent(appContext, MainActivityNew.class);
        posterIntent.setAction("action_jump_poster");
        posterIntent.putExtra("source", "Toolbar");
        Intent scrapbookIntent = new Intent(appContext, MainActivityNew.class);
        scrapbookIntent.setAction("action_jump_scrapbook");
        scrapbookIntent.putExtra("source", "Toolbar");
        Intent templatesIntent = new Intent(appContext, MainActivityNew.class);
        templatesIntent.setAction("action_jump_templates");
        templatesIntent.putExtra("source", "Toolbar");
        Intent spliceIntent = new Intent(appContext, MainActivityNew.class);
        spliceIntent.setAction("action_jump_splice");
        spliceIntent.putExtra("source", "Toolbar");
        Intent settingIntent = new Intent(appContext, MainActivityNew.class);
        settingIntent.setAction("action_jump_toolbar_setting");
        settingIntent.putExtra("source", "Toolbar");
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with the
        // ones just built.
        int pendingFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists only from API 23. From API 31 the system requires every
        // PendingIntent to declare its mutability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent layoutPendingIntent = PendingIntent.getActivity(appContext
                .getApplicationContext(), 0, layoutIntent, pendingFlag);
        PendingIntent posterPendingIntent = PendingIntent.getActivity(appContext
                .getApplicationContext(), 0, posterIntent, pendingFlag);
        PendingIntent scrapbookPendingIntent = PendingIntent.getActivity(appContext
                .getApplicationContext(), 0, scrapbookIntent, pendingFlag);
        PendingIntent templatesPendingIntent = PendingIntent.getActivity(appContext
                .getApplicationContext(), 0, templatesIntent, pendingFlag);
        PendingIntent splicePendingIntent = PendingIntent.getActivity(appContext
                .getApplicationContext(), 0, spliceIntent, pendingFlag);
        PendingIntent settingPendingIntent = PendingIntent.getActivity(appContext
                .getApplicationContext(), 0, settingIntent, pendingFlag);
        // View b_5 opens templates and b_4 opens splice, so the button ids do not follow the order
        // in which the intents are built.
        remoteViews.setOnClickPendingIntent(R.id.b_1, layoutPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.b_2, posterPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.b_3, scrapbookPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.b_5, templatesPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.b_4, splicePendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.a_v, settingPendingIntent);

        return remoteViews;
    }
}
