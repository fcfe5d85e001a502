package com.iab.omid.library.applovin.publisher;

/** Stand-in for the IAB Open Measurement (OMID) SDK: where a session's events and states are published; nothing is sent anywhere here. */
public class AdSessionStatePublisher {
    public void sendEvent(String event, long durationMs) {
    }

    public void reportState(String state, long durationMs) {
    }
}
