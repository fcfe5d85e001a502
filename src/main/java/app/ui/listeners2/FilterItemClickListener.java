/*
 * Applies a filter-list selection to a FilterFragmentLookupBase. The clicked WebFilterInfo's group
 * id and position are stored on the fragment, the strength bar views are updated, and the fragment
 * slides to the chosen group.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.FilterFragmentLookupBase;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.model.WebFilterInfo;

public final class FilterItemClickListener implements OnItemClickListener {
    public final FilterFragmentLookupBase fragment;

    public FilterItemClickListener(FilterFragmentLookupBase fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unused")
    @Override
    public void onItemClick(int position, Object obj) {
        @SuppressWarnings("UnnecessaryLocalVariable") FilterFragmentLookupBase fragmentA = fragment;
        // The cast needs every item passed here to be a WebFilterInfo; any other type throws
        // ClassCastException.
        WebFilterInfo info = (WebFilterInfo) obj;
        fragmentA.mGroupId = info.getGroupId();
        fragmentA.mCheckPosition = position;
        fragmentA.recoedId = position;
        // While mIsRecorder is set, the ll_sbar view keeps its visibility. Otherwise a position of
        // 0 or more shows it, and a negative one such as -1 makes it invisible.
        if (!fragmentA.mIsRecorder) {
            if (position >= 0) {
                fragmentA.$(R.id.ll_sbar).setVisibility(View.VISIBLE);
            } else {
                fragmentA.$(R.id.ll_sbar).setVisibility(View.INVISIBLE);
            }
        }

        fragmentA.setChangeView();
        fragmentA.onSelectedImp(position);
        // The strength bar is enabled only for a non-negative position, whatever mIsRecorder
        // holds.
        fragmentA.mStrengthBar.setEnabled(position >= 0);

        if (fragmentA.bGoneMenu && fragmentA.mVideoMusicEditor != null) {
            fragmentA.mVideoMusicEditor.onSure();
        }
        fragmentA.itemSlide(info.getGroupId());
    }
}
