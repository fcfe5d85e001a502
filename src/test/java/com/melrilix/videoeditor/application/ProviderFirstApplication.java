/*
 * Prepares the process the way a device would before the app's own startup, and clears shared
 * static state when Robolectric ends each test. onCreate finishes its preparation before
 * MainApplication.onCreate runs. onTerminate first drains ThreadPoolUtils' POOL and SERIAL
 * executors, then runs the main looper, and only then drops the static singletons. The order lets
 * queued answers be delivered before the objects they need are torn down.
 */
package com.melrilix.videoeditor.application;

import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.image.loader.ContextResourceHelper;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/**
 * The application under Robolectric. Android creates the manifest's content providers before
 * Application.onCreate (PushContentProvider makes the push singleton there, androidx.startup
 * initialises WorkManager); Robolectric doesn't (robolectric#8461), so this does it first. A new
 * process also starts with FileProvider's roots unread (its static cache would keep the last
 * test's data folders).
 * At a test's end (Robolectric calls onTerminate) the screens' background loads are let finish and
 * their answers delivered while this application still exists, not in the next test's start;
 * Glide's image loads, which its threads would answer later, are stopped (and the request manager
 * that ContextResourceHelper keeps for the app goes with that Glide); and its local receivers
 * go with it (LocalBroadcastManager's one instance would keep, say, an editor that waits for
 * "msg_export" and export in it when a later test sends one).
 */
public class ProviderFirstApplication extends MainApplication {
    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        try {
            // sCache is FileProvider's static map of parsed roots; once emptied, the next lookup
            // reads this test's paths again.
            java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            // GET_PROVIDERS fills info.providers from the manifest. Each provider is instantiated
            // by class name and given its own ProviderInfo, so its authority matches the manifest.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // A failed lookup or reflection call stops the application's start instead of letting
            // tests run in a half-prepared process.
            throw new IllegalStateException(e);
        }
        // Runs last, so MainApplication starts with every provider already created.
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        // Robolectric's clocks stand still: the deadline counts real sleeps (5 s at most).
        int sleeps = 500;
        try {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) executor("POOL");
            // Both checks are needed: a task can be queued while no thread is active yet, or
            // running while the queue is already empty.
            while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && sleeps-- > 0) {
                Thread.sleep(10);
            }
            // The serial one runs in order: an empty task ends after the earlier ones.
            executor("SERIAL").submit(() -> { }).get(5, TimeUnit.SECONDS);
        } catch (ExecutionException | TimeoutException e) {
            // still busy after 5 s: the test ends without its answer
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the cleanup below still runs.
            Thread.currentThread().interrupt();
        }
        // Runs after the waits, so results the finished tasks posted to the main thread are
        // handled now.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Glide goes first; the helper's cached request manager belonged to that Glide and is
        // cleared next.
        Glide.tearDown();
        ReflectionHelpers.setStaticField(ContextResourceHelper.class, "sRequestManager", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        super.onTerminate();
    }

    /**
     * Reads a private static executor of ThreadPoolUtils by field name. onTerminate casts POOL to
     * ThreadPoolExecutor for its counts. A missing field fails loudly.
     */
    private static ExecutorService executor(String name) {
        try {
            java.lang.reflect.Field field = ThreadPoolUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            return (ExecutorService) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
