/*
 * Fills the tutorial screen. It hides the progress bar, then takes the tutorial list stored under
 * category "003" in the activity's map. If that list has entries, it adds a TutorialFragment
 * holding a copy of the list to the container.
 */
package app.ui.event;

import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melrilix.videoeditor.main.ui.activity.TutorialActivity;
import com.melrilix.videoeditor.main.ui.fragment.TutorialFragment;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public final class TutorialFragmentLoader implements Runnable {
    
    public final ActivityHolder holder;
    
    public TutorialFragmentLoader(final ActivityHolder activityHolder) {
        holder = activityHolder;
    }
    
    @Override
    public final void run() {
        final TutorialActivity activity = holder.activity;
        final FragmentManager sfm = activity.getSupportFragmentManager();
        final FragmentTransaction transaction = sfm.beginTransaction();
        final ProgressBar bar = activity.findViewById(R.id.amm);
        // The bar is hidden even when no fragment is added, so a missing or empty category leaves
        // the container blank.
        bar.setVisibility(View.GONE);
        final List videoGuideInfos = activity.tutorialsByCategory.get("003");
        if (videoGuideInfos != null && videoGuideInfos.size() > 0) {
            final TutorialFragment fragment = TutorialFragment.newInstance(new ArrayList<>(videoGuideInfos));
            // commitAllowingStateLoss lets the add go through after the activity state is saved,
            // but the change may then be lost on restore.
            transaction.add(R.id.a0g, fragment, "TutorialFragment").commitAllowingStateLoss();
        }
    }
}
