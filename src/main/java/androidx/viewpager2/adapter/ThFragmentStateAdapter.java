package androidx.viewpager2.adapter;

import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * FragmentStateAdapter that lets the tab code reach the fragments it has created, by item id.
 */
public abstract class ThFragmentStateAdapter extends FragmentStateAdapter {
    public ThFragmentStateAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * Hands out the base adapter's own map of fragments by item id, not a copy; this class sits in
     * the androidx package to reach that field.
     */
    public LongSparseArray<Fragment> getFragments() {
        return mFragments;
    }
}
