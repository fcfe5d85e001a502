/*
 * Gives SoundSortAdapter two tabs and then an empty list through addIdList, counts onChanged calls
 * with an observer, and expects no items left at the end and one full refresh for each call.
 */
package com.dalrivio.deluxe.multitrack.mtb;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.adapter.SoundSortAdapter;
import com.dalrivio.deluxe.multitrack.model.IMusicApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The sound category tabs show the list last given, an empty one included.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoundSortAdapterTest {

    @Test
    public void emptyListClearsTheShownTabs() {
        SoundSortAdapter adapter = new SoundSortAdapter();
        int[] refreshes = new int[1];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        ArrayList<IMusicApi> tabs = new ArrayList<>();
        tabs.add(new IMusicApi("1", "Pop"));
        tabs.add(new IMusicApi("2", "Rock"));
        adapter.addIdList(tabs);
        // The empty list replaces the two tabs rather than being skipped, and it causes the second
        // onChanged.
        adapter.addIdList(new ArrayList<>());

        assertEquals(0, adapter.getItemCount());
        assertEquals(2, refreshes[0]);
    }
}
