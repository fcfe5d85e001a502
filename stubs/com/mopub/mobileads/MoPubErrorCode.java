package com.mopub.mobileads;

/** Stand-in for the MoPub SDK: the errors an adapter reports. */
public enum MoPubErrorCode {
    UNSPECIFIED(10000), NETWORK_NO_FILL(3), NETWORK_INVALID_STATE(5);

    private final int intCode;

    MoPubErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
