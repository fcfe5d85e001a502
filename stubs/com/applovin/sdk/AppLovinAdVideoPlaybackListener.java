package com.applovin.sdk;

/** Stand-in for the AppLovin SDK: video playback events (none are sent by the placeholder ads). */
public interface AppLovinAdVideoPlaybackListener {
}
