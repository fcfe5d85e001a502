/*
 * Robolectric tests of RecorderTempFragment hosted in a FragmentActivity. Each test seeds the
 * "recorderAE" default data through ModeDataUtils with a JSON list of templates and adds the
 * fragment for one category. It waits until the RecyclerView shows one row per template, then taps
 * a row's ivItemImage2. The tests cover a "segmentation" template whose file is absent, two
 * "segmentation" packages already on the device picked one after the other, and a "love" template
 * whose downloaded body is not a zip, with downloads counted on a loopback server. settle lets
 * posted results reach the main thread between steps.
 */
package com.dalrivio.lite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.deluxe.multitrack.utils.ModeDataUtils;
import com.dalrivio.lite.R;
import com.dalrivio.lite.adapter.TempRecorderAdapter;
import com.dalrivio.publik.model.ae.AETemplateInfo;
import com.dalrivio.publik.RecorderJobTest;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The recording templates of one category; a template whose downloaded package cannot be read
 * is downloaded again when it is picked again.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderTempFragmentTest {

    @Test
    public void segmentationTemplateMissingFromTheAppIsTriedOnce() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseSdkEntry.initKit(host);
        // The file is a plain name, not a URL, so picking it goes through the asset copy.
        ModeDataUtils.putLocalDefaultData(null, "recorderAE",
                "{\"code\":0,\"data\":[{\"name\":\"a\",\"file\":\"no_such_template.zip\",\"updatetime\":1}]}");
        RecorderTempFragment fragment = RecorderTempFragment.newInstance(null, "segmentation");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_data);
        // One template in the data gives one row.
        RecorderJobTest.idleUntil(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.ivItemImage2).performClick();
        // the asset copy fails: the tap ends there instead of copying again and again
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(200);
        // After a further 200 ms nothing may be queued on the main looper, so the tap has not
        // posted work again.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void segmentationTemplatePickedBeforeTheLastOneIsReadKeepsItsPlace() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseSdkEntry.initKit(host);
        // Two templates, a and b, so the list shows two rows.
        ModeDataUtils.putLocalDefaultData(null, "recorderAE", "{\"code\":0,\"data\":[{\"name\":\"a\",\"file\":\"a.zip\","
                + "\"updatetime\":1},{\"name\":\"b\",\"file\":\"b.zip\",\"updatetime\":1}]}");
        RecorderTempFragment fragment = RecorderTempFragment.newInstance(null, "segmentation");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_data);
        RecorderJobTest.idleUntil(() -> list.getChildCount() == 2);
        // both packages are on the device already
        for (String name : new String[]{"a", "b"}) {
            AETemplateInfo item = new AETemplateInfo();
            item.setUrl(name + ".zip");
            item.setUpdatetime("1");
            // getAEFilePath gives the path the fragment uses for the item; a zip with one
            // config.json entry counts as a package on the device.
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(RecorderTempFragment.getAEFilePath(item)))) {
                zip.putNextEntry(new ZipEntry("config.json"));
                zip.write("{}".getBytes(StandardCharsets.UTF_8));
            }
        }

        list.getChildAt(0).findViewById(R.id.ivItemImage2).performClick();
        // More than a second passes between the two taps.
        Thread.sleep(1100);
        list.getChildAt(1).findViewById(R.id.ivItemImage2).performClick();
        TempRecorderAdapter templates = (TempRecorderAdapter) list.getAdapter();
        // Waits until the second template has its data path; the checks after it require that a
        // and b keep their rows.
        RecorderJobTest.idleUntil(() -> templates.getItem(1).getDataPath() != null);
        assertEquals("a", templates.getItem(0).getName());
        assertEquals("b", templates.getItem(1).getName());
    }

    @Test
    public void templateWhosePackageCannotBeReadIsDownloadedAgainWhenPickedAgain() throws Exception {
        // The resource server answers the template's package with a page that is no zip.
        AtomicInteger downloads = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/t.zip", exchange -> {
            downloads.incrementAndGet();
            // A 200 reply whose text body is not a zip, so the saved package cannot be read.
            byte[] body = "Service unavailable".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            BaseSdkEntry.initKit(host);
            ModeDataUtils.putLocalDefaultData(null, "recorderAE", "{\"code\":0,\"data\":[{\"name\":\"a\",\"file\":\"http://127.0.0.1:"
                    + server.getAddress().getPort() + "/t.zip\",\"updatetime\":1}]}");
            // A category other than "segmentation", whose template file is an HTTP URL.
            RecorderTempFragment fragment = RecorderTempFragment.newInstance(null, "love");
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            RecyclerView list = fragment.getView().findViewById(R.id.rv_data);
            RecorderJobTest.idleUntil(() -> list.getChildCount() == 1);

            list.getChildAt(0).findViewById(R.id.ivItemImage2).performClick();
            // The first pick downloads once.
            RecorderJobTest.idleUntil(() -> downloads.get() == 1);
            settle();
            // a template of another category was picked, then this one again
            fragment.clearChecked("music");
            Thread.sleep(1100);
            // Picking the template again after the other category's pick.
            list.getChildAt(0).findViewById(R.id.ivItemImage2).performClick();

            // The unreadable package was fetched a second time.
            RecorderJobTest.idleUntil(() -> downloads.get() == 2);
            settle();
            // Still 2 after settling, so the second pick made no further download.
            assertEquals(2, downloads.get());
        } finally {
            server.stop(0);
        }
    }

    /** Lets a download's end reach the main thread. */
    private static void settle() throws InterruptedException {
        // Ten rounds of 50 ms, each running the main looper.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
