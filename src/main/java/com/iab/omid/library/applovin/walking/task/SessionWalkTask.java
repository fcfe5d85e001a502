/*
 * Base for tasks that send one JSON payload with a duration to a fixed set of ad session ids.
 */
package com.iab.omid.library.applovin.walking.task;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class SessionWalkTask extends WalkTask {
    public final JSONObject payload;
    public final long durationMs;
    public final HashSet<String> sessionIds;

    public SessionWalkTask(WalkListener listener, HashSet<String> sessionIds, JSONObject payload, long durationMs) {
        super(listener);
        // Copies the ids so later changes to the caller's set do not alter which sessions this
        // task reaches; the payload itself is kept by reference.
        this.sessionIds = new HashSet<>(sessionIds);
        this.payload = payload;
        this.durationMs = durationMs;
    }
}
