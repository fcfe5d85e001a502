/*
 * Sends one event payload to a chosen set of ad sessions. doInBackground only turns the payload
 * into a string; onPostExecute then sends that string as an event to each registered session whose
 * id is in the set and finally informs the finish callback.
 */
package com.iab.omid.library.applovin.walking.task;

import com.iab.omid.library.applovin.adsession.InternalAdSession;
import com.iab.omid.library.applovin.internal.AdSessionRegistry;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public class EventWalkTask extends SessionWalkTask {
    public EventWalkTask(WalkListener listener, HashSet<String> sessionIds, JSONObject payload, long durationMs) {
        super(listener, sessionIds, payload, durationMs);
    }

    private void publishEvent(String event) {
        AdSessionRegistry instance = AdSessionRegistry.getInstance();
        if (instance != null) {
            Iterator<InternalAdSession> it =
                    instance.getAdSessions().iterator();
            while (it.hasNext()) {
                InternalAdSession next = it.next();
                // Sessions whose id is missing from the set are skipped, and ids with no
                // registered session have no effect.
                if (this.sessionIds.contains(next.getAdSessionId())) {
                    next.getAdSessionStatePublisher().sendEvent(event, this.durationMs);
                }
            }
        }
    }

    /**
     * The arguments are ignored; the result is always the payload as text.
     */
    public String buildResult(Object... params) {
        return this.payload.toString();
    }

    @Override
    public void notifyResult(String result) {
        // Publishing comes before super, so the finish callback fires only after all matching
        // sessions have received the event.
        publishEvent(result);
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
