/*
 * Immutable record of a downloadable video: its remote URL, cover, category and resource id, plus
 * a local .mp4 path built from the URL in the constructor.
 */
package com.dalrivio.deluxe.multitrack.demo.live;

import com.dalrivio.deluxe.multitrack.utils.PathUtils;

public class MediaInfo {
    private final String category;
    private final String coverPath;
    private final String localPath;
    private final String resourceId;
    private final String urlPath;

    public MediaInfo(String urlPath, String coverPath, String category, String resourceId) {
        this.urlPath = urlPath;
        this.coverPath = coverPath;
        this.category = category;
        this.resourceId = resourceId;
        // The file name is the URL's hashCode followed by ".mp4". URLs with equal hash codes share
        // one local file, and a null urlPath throws NullPointerException.
        this.localPath = PathUtils.getDownloadPath(urlPath.hashCode() + ".mp4");
    }

    public String getCategory() {
        return this.category;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public String getResourceId() {
        return this.resourceId;
    }

    public String getUrlPath() {
        return this.urlPath;
    }
}
