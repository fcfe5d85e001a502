package app.push;

/**
 * Empty marker type; PushManager casts it to PrivacyConsentChecker.
 */
public interface ProStatusProvider {
}
