/*
 * AsyncTask base whose result is a String, pairing a WalkListener that holds and updates JSON
 * state with an optional ResultCallback that is told when the task finishes. Set the callback
 * before execution so onPostExecute can reach it.
 */
package com.iab.omid.library.applovin.walking.task;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class WalkTask extends AsyncTask {
    private ResultCallback listener;
    public final WalkListener source;

    public interface ResultCallback {
        void onFinished(WalkTask walkTask);
    }

    public interface WalkListener {
        JSONObject getJson();

        void handle(JSONObject state);
    }

    public WalkTask(WalkListener walkListener) {
        this.source = walkListener;
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * The callback is told regardless of the result's value, including null.
     */
    public void notifyResult(String result) {
        if (listener != null) {
            listener.onFinished(this);
        }
    }

    public void executeOn(ThreadPoolExecutor executor) {
        // Runs on the given executor rather than AsyncTask's default, with an empty argument
        // array.
        executeOnExecutor(executor, new Object[0]);
    }

    @Override
    public void onPostExecute(Object result) {
        notifyResult((String) result);
    }
}
