package com.mopub.common;

/** Stand-in for the MoPub SDK: activity lifecycle events an ad network adapter may want (none here). */
public interface LifecycleListener {
}
