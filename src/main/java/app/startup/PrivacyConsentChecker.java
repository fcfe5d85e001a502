/*
 * Reports a user as pro whenever the review period checker says the app is in its review period.
 */
package app.startup;

import com.melrilix.videoeditor.application.MainApplication;

import app.billing2.ReviewPeriodChecker;
import app.push.ProStatusProvider;

public class PrivacyConsentChecker implements ProStatusProvider {
    public final MainApplication application;

    public PrivacyConsentChecker(MainApplication app) {
        application = app;
    }

    @Override
    public boolean isProUser() {
        // No purchase state is read here; the answer depends only on the review period.
        return ReviewPeriodChecker.getInstance(application).isInReviewPeriod();
    }
}
