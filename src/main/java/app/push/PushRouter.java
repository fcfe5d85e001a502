/*
 * Rebuilds push history from a JSON state file. When that history has no last time, the value is
 * taken from a legacy JSON file. The migrated state is written back, and the legacy file or
 * directory is removed. Saving writes an object whose single "history" key holds the history's
 * JSON.
 */
package app.push;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.helpers.GeneralHelpers;
import app.push.util.PushUtils;
import app.support.ThLog;

public final class PushRouter {
    
    public static PushRouter instance;
    public static final ThLog LOG = new ThLog("PushRouter");
    @NonNull
    public final Context appContext;
    public final File historyFile;
    public final PushHistory history;

    public PushRouter(@NonNull Context context, File historyFile, PushHistory history) {
        this.appContext = context.getApplicationContext();
        this.historyFile = historyFile;
        this.history = history;
    }

    @NonNull
    public static PushRouter load(@NonNull Context context, File historyFile, File legacyFile) {
        // Null when the file is absent or unreadable, in which case the history starts from null
        // data.
        JSONObject storedState = readJsonQuietly(historyFile);
        PushHistory history = new PushHistory(10, storedState != null ? storedState.optJSONObject("history") : null);
        boolean migrated = false;

        // Migrate the last time from the legacy file when the history has none
        if (history.lastTime == null) {
            JSONObject legacyState = readJsonQuietly(legacyFile);
            if (legacyState != null) {
                history.lastTime = legacyState.optString("lastTime", "");
                migrated = true;
            }
        }
        PushRouter pushRouter = new PushRouter(context, historyFile, history);
        // The migrated value is written to the history file before the legacy copy is removed.
        if (migrated) {
            pushRouter.saveStateToDisk();
            try {
                // A directory is emptied recursively first. Each delete step has its own try, so a
                // failure in one still lets the other run.
                if (legacyFile.isDirectory()) {
                    PushUtils.deleteRecursively(legacyFile);
                }
            } catch (Exception e) {
                PushUtils.LOG.error(GeneralHelpers.newBuilderWithString("deleteQuietly : ").append(e.getMessage()).toString(), null);
            }

            try {
                legacyFile.delete();
            } catch (Exception e) {
                PushUtils.LOG.error(GeneralHelpers.newBuilderWithString("deleteQuietly : ").append(e.getMessage()).toString(), null);
            }
        }
        return pushRouter;
    }

    /**
     * Returns null for a null file or on a JSON or IO error, logging the message instead of
     * throwing.
     */
    public static JSONObject readJsonQuietly(File file) {
        if (file != null) {
            try {
                return PushUtils.readJsonFile(file);
            } catch (JSONException | IOException e) {
                LOG.error(GeneralHelpers.newBuilderWithString("readJSONFileQuietly : ").append(e.getMessage()).toString(), null);
            }
        }
        return null;
    }

    /**
     * Synchronized on the same monitor as buildStateJson, so a save never serializes history
     * mid-build.
     */
    public final synchronized void saveStateToDisk() {
        try {
            PushUtils.writeJsonFile(this.historyFile, buildStateJson());
        } catch (JSONException | IOException e) {
            LOG.error("saveStateToDisk : Unexpected error when serializing push state to " + this.historyFile, e);
        }
    }

    @NonNull
    public synchronized JSONObject buildStateJson() throws JSONException {
        JSONObject state = new JSONObject();
        state.put("history", this.history.toJson());
        return state;
    }
}
