/*
 * Pairs a draft's short-video info with a mutable checked flag; the constructor sets both public
 * fields.
 */
package app.model;

import com.dalrivio.deluxe.multitrack.api.IShortVideoInfo;

public class DraftItem {
    public IShortVideoInfo videoInfo;
    public boolean checked;

    public DraftItem(IShortVideoInfo videoInfo, boolean checked) {
        this.videoInfo = videoInfo;
        this.checked = checked;
    }
}
