package app.push;

/**
 * Tells whether the user counts as pro for push targeting.
 */
public interface ProStatusProvider {
    boolean isProUser();
}
