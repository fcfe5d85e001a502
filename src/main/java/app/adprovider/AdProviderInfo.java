/*
 * Describes one ad placement by its id and ad type, and decides the name it is shown under. For
 * Interstitial and NativeAndBanner placements, the constructor asks AdConfigHelper whether MVP is
 * on. If it is, the name is the configured presenter (an empty string when there is none) and
 * mvpEnabled is set. Otherwise, and for every other type, the placement id is the name. equals and
 * toString read these same fields.
 */
package app.adprovider;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.core.AdConfigHelper;
import ads.presenter.AdType;

public class AdProviderInfo {

    public String placementId;
    public AdType adType;
    public String displayName;
    public boolean mvpEnabled = false;

    public AdProviderInfo(String placementId, AdType adType) {
        this.placementId = placementId;
        this.adType = adType;

        if (adType == AdType.Interstitial) {
            if (AdConfigHelper.isMvpEnabled(this.placementId, this.adType)) {
                String adPresenter = AdConfigHelper.getMvpAdPresenter(this.placementId);
                // TextUtils.isEmpty also treats null as empty, so displayName is never null on
                // this branch.
                this.displayName = TextUtils.isEmpty(adPresenter) ? "" : adPresenter;
                this.mvpEnabled = true;
            } else {
                this.displayName = placementId;
            }
        } else if (adType == AdType.NativeAndBanner) {
            if (AdConfigHelper.isMvpEnabled(this.placementId, this.adType)) {
                String adPresenter = AdConfigHelper.getMvpAdPresenter(this.placementId);
                this.displayName = TextUtils.isEmpty(adPresenter) ? "" : adPresenter;
                this.mvpEnabled = true;
            } else {
                this.displayName = placementId;
            }
        } else {
            this.displayName = placementId;
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof AdProviderInfo)) {
            return false;
        }
        AdProviderInfo other = (AdProviderInfo)obj;
        // adType is not compared, so two objects with equal placement id, name and MVP flag are
        // equal even when their types differ.
        return other.mvpEnabled == this.mvpEnabled && TextUtils.equals(other.displayName, this.displayName)
                && TextUtils.equals(other.placementId, this.placementId);
    }

    @NonNull
    @Override
    public String toString() {
        // Example: an MVP placement "p1" with presenter "X" prints [X(p1), Type: label]. The id
        // appears in parentheses only under MVP, because otherwise it already is the name.
        return "[" + displayName + (mvpEnabled ? "(" + placementId + ")": "") + ", Type: " + adType.label + "]";
    }
}
