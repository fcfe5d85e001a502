/*
 * Tip-click listener for the tutorial list that holds the tutorial fragment. A clicked tip's title
 * is received but not acted on.
 */
package app.ui.listener;

import com.melrilix.videoeditor.main.ui.adapter.TutorialTipsRvAdapter;
import com.melrilix.videoeditor.main.ui.fragment.TutorialFragment;

public final class TutorialTipsCallback implements TutorialTipsRvAdapter.TipListener {

    public final TutorialFragment fragment;

    public TutorialTipsCallback(TutorialFragment tutorialFragment) {
        fragment = tutorialFragment;
    }

    public final void onTipClick(String title) {
    }
}
