package com.dalrivio.lite.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.deluxe.multitrack.utils.ModeDataUtils;
import com.dalrivio.lite.R;
import com.dalrivio.publik.RecorderJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The recording templates of one category.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderTempFragmentTest {

    @Test
    public void segmentationTemplateMissingFromTheAppIsTriedOnce() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseSdkEntry.initKit(host);
        ModeDataUtils.putLocalDefaultData(null, "recorderAE",
                "{\"code\":0,\"data\":[{\"name\":\"a\",\"file\":\"no_such_template.zip\",\"updatetime\":1}]}");
        RecorderTempFragment fragment = RecorderTempFragment.newInstance(null, "segmentation");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_data);
        RecorderJobTest.idleUntil(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.ivItemImage2).performClick();
        // the asset copy fails: the tap ends there instead of copying again and again
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(200);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
