package com.mopub.nativeads;

/** Stand-in for the MoPub SDK: the errors a native adapter reports. */
public enum NativeErrorCode {
    UNSPECIFIED
}
