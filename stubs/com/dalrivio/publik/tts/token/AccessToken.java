package com.dalrivio.publik.tts.token;

import java.io.IOException;

/**
 * Stand-in for the speech cloud SDK's access token request: there is no token service to reach,
 * so apply() fails and no token is held.
 */
public class AccessToken {
    private final String mAccessKeyId;
    private final String mAccessKeySecret;
    private String mToken;

    public AccessToken(String accessKeyId, String accessKeySecret) {
        mAccessKeyId = accessKeyId;
        mAccessKeySecret = accessKeySecret;
    }

    public void apply() throws IOException {
        throw new IOException("no token service");
    }

    public String getToken() {
        return mToken;
    }
}
