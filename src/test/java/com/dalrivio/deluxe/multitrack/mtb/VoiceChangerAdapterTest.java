package com.dalrivio.deluxe.multitrack.mtb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.dalrivio.deluxe.multitrack.adapter.VoiceChangerAdapter;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.model.MusicEffectInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The voice changer list is single choice: tapping another voice picks it and reports it; the
 * voice already picked is reported again only when repeat clicks are enabled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceChangerAdapterTest {
    private final ArrayList<MusicEffectInfo> mVoices = new ArrayList<>();
    private VoiceChangerAdapter mAdapter;
    private FrameLayout mParent;
    private int mClicks;
    private MusicEffectInfo mLast;

    @Before
    public void setUp() {
        mParent = new FrameLayout(RuntimeEnvironment.getApplication());
        mAdapter = new VoiceChangerAdapter(mParent.getContext());
        mVoices.add(new MusicEffectInfo("original", 0));
        mVoices.add(new MusicEffectInfo("robot", 1));
        // Position 0 ("original") starts checked.
        mAdapter.addData(mVoices, 0);
        mAdapter.setOnItemClickListener((OnItemClickListener<MusicEffectInfo>) (position, item) -> {
            mClicks++;
            mLast = item;
        });
    }

    private void tap(int position) {
        // Item clicks closer than half a second to the previous one are ignored.
        SystemClock.sleep(1000);
        // Each tap binds a fresh holder, so the click goes through the adapter's own item
        // listener.
        VoiceChangerAdapter.VoiceHolder holder = mAdapter.onCreateViewHolder(mParent, 0);
        mAdapter.onBindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    @Test
    public void tappingAnotherVoicePicksIt() {
        tap(1);

        assertEquals(1, mClicks);
        assertSame(mVoices.get(1), mLast);
        // The checked position follows the tap.
        assertEquals(1, mAdapter.getChecked());
    }

    @Test
    public void pickedVoiceIsReportedAgainOnlyWithRepeatClicks() {
        tap(0);
        // With repeat clicks off, tapping the voice already checked reports nothing.
        assertEquals(0, mClicks);

        mAdapter.setEnableRepeatClick(true);
        tap(0);
        assertEquals(1, mClicks);
        assertSame(mVoices.get(0), mLast);
    }
}
