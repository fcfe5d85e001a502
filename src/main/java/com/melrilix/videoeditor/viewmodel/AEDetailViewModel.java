package com.melrilix.videoeditor.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * Ads of the template detail page; it leaves through the page's interstitial ad like the editor.
 */
public class AEDetailViewModel extends BaseAdViewModel {
    /**
     * Adds nothing; all behavior comes from BaseAdViewModel.
     */
    public AEDetailViewModel(@NonNull Application application) {
        super(application);
    }
}
