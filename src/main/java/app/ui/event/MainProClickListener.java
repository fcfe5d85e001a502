package app.ui.event;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.MainActivity;

public final class MainProClickListener implements View.OnClickListener {
    
    public final MainActivity activity;
    
    public MainProClickListener(final MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        // Only records the target page; nothing opens until the interstitial flow reads it.
        activity.currentPage = MainActivity.PageType.PRO;
    }
}
