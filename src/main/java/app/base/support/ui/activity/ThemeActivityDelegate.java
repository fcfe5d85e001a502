package app.base.support.ui.activity;

/**
 * Theme helper an activity keeps for its lifetime.
 */
public class ThemeActivityDelegate {
}
