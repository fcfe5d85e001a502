package magicvideo.videoeditor.videomaker.videocollage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The start runner (README): starts the program as Android would (the Application, then the
 * manifest's launcher activity), follows the screens it hands on to by itself, then taps the view-id
 * names given in -Dtaps=a,b,c one after another. For each screen it prints the activity and the texts
 * it shows, and writes a PNG of it under target/screens/.
 */
public class StartRunner {

    /** Robolectric can't create a missing Application: say so plainly instead. */
    @Test
    public void start() throws Exception {
        // Only the first application tag's android:name is checked; with no such attribute the
        // check is skipped and Screens runs anyway.
        String manifest = new String(java.nio.file.Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()));
        java.util.regex.Matcher app = java.util.regex.Pattern.compile("<application[^>]*android:name=\"([^\"]+)\"").matcher(manifest);
        if (app.find()) {
            try {
                // Loading the class here, before Robolectric starts, turns a missing Application
                // into one printed line instead of a runner error.
                Class.forName(app.group(1));
            } catch (ClassNotFoundException e) {
                System.out.println("START: the launcher can't start: the application class " + app.group(1) + " is not in the build yet");
                return;
            }
        }
        // Screens runs through JUnitCore, so its failures are printed as START lines and this test
        // still passes.
        org.junit.runner.Result result = org.junit.runner.JUnitCore.runClasses(Screens.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println("START: " + failure.getMessage());
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screens {
        /**
         * Numbers the PNG files in the order they are written; it grows only when a picture is
         * saved.
         */
        private int shot;
        /**
         * Activities that started another one without finishing; the top one is followed again
         * when the screen above it finishes.
         */
        private final java.util.ArrayDeque<Activity> below = new java.util.ArrayDeque<>();

        @Test
        public void start() throws Exception {
            // The help server's tutorial list, served on this machine for the run; the player is told its video.
            tutorial.server.TutorialListServer help = new tutorial.server.TutorialListServer(0).start();
            // Set before the launcher starts, so the first screen already asks the local server.
            app.tutorial.loader.TutorialHttpClient.helpUrl = help.getUrl();
            com.melrilix.videoeditor.main.TutorialJobTest.hostKnowsTheVideo(help.getVideoUrl());
            // The device's gallery holds a picture, and the user lets the program read it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            com.dalrivio.publik.FakeMediaStore.install();
            com.dalrivio.publik.FakeMediaStore.addImage(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png", 0);
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
            if (found.isEmpty()) {
                System.out.println("START: no launcher activity in the manifest");
                return;
            }
            String name = found.get(0).activityInfo.name;
            System.out.println("START: application " + RuntimeEnvironment.getApplication().getClass().getName() + ", launcher " + name);
            Activity activity;
            try {
                // setClassName makes the intent explicit. Catching Throwable also reports errors
                // thrown from onCreate and other lifecycle steps.
                activity = open(launch.setClassName(RuntimeEnvironment.getApplication(), name));
            } catch (Throwable e) {
                System.out.println("START: the launcher can't start: " + e);
                return;
            }
            // With no taps the split gives one empty entry, which is skipped like any blank entry
            // between commas.
            String taps = System.getProperty("taps", "");
            for (String tap : taps.split(",")) {
                if (tap.trim().isEmpty() || activity == null) continue;
                // getIdentifier gives 0 for an unknown name, and that stops all remaining taps.
                int id = activity.getResources().getIdentifier(tap.trim(), "id", activity.getPackageName());
                View view = id == 0 ? null : activity.findViewById(id);
                if (view == null) {
                    System.out.println("TAP " + tap + ": no such view on " + activity.getClass().getName());
                    break;
                }
                System.out.println("TAP " + tap);
                // As a touch does, the tap goes to the nearest view that takes clicks.
                while (view != null && !view.performClick()) view = view.getParent() instanceof View ? (View) view.getParent() : null;
                activity = follow(activity);
            }
        }

        private Activity open(Intent intent) throws Exception {
            // The intent is explicit here, so getComponent is set; asSubclass throws if the class
            // is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            return follow(activity);
        }

        /**
         * Lets the screen run its timers; when it starts another activity, opens that one as Android would,
         * and when it finishes, goes back to the one below it.
         */
        private Activity follow(Activity activity) throws Exception {
            // 50 rounds of 100 ms give 5 s of looper time but only about 1 s of real sleep (50 ×
            // 20 ms).
            for (int i = 0; i < 50; i++) { // 5 s of the screen's time, with real time for answers from other threads
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            report(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An implicit intent counts as no new screen. A finishing activity falls back to the
            // one below, which is followed again.
            if (next == null || next.getComponent() == null) return activity.isFinishing() && !below.isEmpty() ? follow(below.pop()) : activity;
            // A finishing activity is never pushed, so going back never returns to it.
            if (!activity.isFinishing()) below.push(activity);
            return open(next);
        }

        private void report(Activity activity) throws Exception {
            View root = activity.getWindow().getDecorView();
            System.out.println("SCREEN " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
            printTexts(root);
            // A decor view that has no size yet gives no PNG, because a bitmap needs a width and
            // height above zero.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File file = new File("target/screens/" + (shot++) + "-" + activity.getClass().getSimpleName() + ".png");
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("  png: " + file.getPath());
            }
        }

        private void printTexts(View view) {
            // Hidden or gone views are skipped together with all their children.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                String id = view.getId() == View.NO_ID ? "" : " [" + view.getResources().getResourceEntryName(view.getId()) + "]";
                System.out.println("  text: " + ((TextView) view).getText() + id);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
