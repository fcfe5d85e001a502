package com.iab.omid.library.applovin.internal;

import com.iab.omid.library.applovin.adsession.InternalAdSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/** Stand-in for the IAB Open Measurement (OMID) SDK: the registered and active ad sessions (none unless a session is added). */
public class AdSessionRegistry {
    private static final AdSessionRegistry INSTANCE = new AdSessionRegistry();

    private final ArrayList<InternalAdSession> adSessions = new ArrayList<>();
    private final ArrayList<InternalAdSession> activeAdSessions = new ArrayList<>();

    public static AdSessionRegistry getInstance() {
        return INSTANCE;
    }

    public Collection<InternalAdSession> getAdSessions() {
        return Collections.unmodifiableCollection(adSessions);
    }

    public Collection<InternalAdSession> getActiveAdSessions() {
        return Collections.unmodifiableCollection(activeAdSessions);
    }
}
