/*
 * Reports a state payload to a chosen set of ad sessions, but only when it differs from the state
 * last held by the WalkListener. doInBackground compares and stores the payload and returns either
 * its text or null; onPostExecute then reports that text to matching sessions and always informs
 * the finish callback.
 */
package com.iab.omid.library.applovin.walking.task;

import android.text.TextUtils;

import com.iab.omid.library.applovin.adsession.InternalAdSession;
import com.iab.omid.library.applovin.internal.AdSessionRegistry;
import com.iab.omid.library.applovin.utils.JsonUtils;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public class ReportWalkTask extends SessionWalkTask {
    public ReportWalkTask(WalkListener listener, HashSet<String> sessionIds, JSONObject payload, long durationMs) {
        super(listener, sessionIds, payload, durationMs);
    }

    private void publishEvent(String state) {
        AdSessionRegistry instance = AdSessionRegistry.getInstance();
        if (instance != null) {
            Iterator<InternalAdSession> it =
                    instance.getAdSessions().iterator();
            while (it.hasNext()) {
                InternalAdSession next = it.next();
                if (this.sessionIds.contains(next.getAdSessionId())) {
                    next.getAdSessionStatePublisher().reportState(state, this.durationMs);
                }
            }
        }
    }

    // Returns null when the payload equals the listener's current state; otherwise stores and returns it
    public String buildResult(Object... objArr) {

        // Unchanged state yields null, which notifyResult treats as nothing to report.
        if (JsonUtils.isEqual(this.payload, this.source.getJson())) {
            return null;
        } else {
            // handle runs inside doInBackground, so the stored state is updated on the executor's
            // thread before any session is told.
            this.source.handle(this.payload);
            return this.payload.toString();
        }

    }

    @Override
    public void notifyResult(String result) {
        // A null result from an unchanged payload skips reporting but still falls through to
        // super, so the finish callback runs either way.
        if (!TextUtils.isEmpty(result)) {
            publishEvent(result);
        }
        super.notifyResult(result);
    }

    @Override
    public Object doInBackground(Object[] params) {
        return buildResult(params);
    }

    @Override
    public void onPostExecute(Object result) {
        notifyResult((String) result);
    }
}
