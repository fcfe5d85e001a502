package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle (bytedance openadsdk) SDK: an image of an ad. */
public class TTImage {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isValid() {
        return imageUrl != null && !imageUrl.isEmpty();
    }
}
