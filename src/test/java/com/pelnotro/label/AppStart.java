/*
 * Runs the app under Robolectric as a screen walk rather than a check, and asserts nothing. It
 * copies stubs/data into target/store, points LocalStore at the copy and starts the launcher
 * activity. For up to ten screens it pumps the main looper, saves a PNG of the window and prints
 * the visible texts. It then follows the next started activity that belongs to the app and prints
 * any other intents it skips.
 */
package com.pelnotro.label;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bfan.sdk.LocalStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * The app's start in its host (README: the start command; not part of the test run). Starts the
 * MAIN/LAUNCHER activity on a copy of the sample store, lets the main looper run so that the app's
 * own code goes on, and for each screen it reaches saves a PNG under target/screens/ and prints
 * the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Path store = Path.of("target/store");
        // Files.walk yields the root first, whose relative path is empty and resolves to
        // target/store itself. Directories therefore come before their files. REPLACE_EXISTING
        // lets a rerun overwrite copies from an earlier run.
        try (Stream<Path> files = Files.walk(Path.of("stubs/data"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = store.resolve(Path.of("stubs/data").relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // The property is set before any activity starts, so the app's clients read this copy.
        System.setProperty(LocalStore.PROPERTY, store.toAbsolutePath().toString());
        File screens = new File("target/screens");
        //noinspection ResultOfMethodCallIgnored
        screens.mkdirs();

        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first matching launcher activity is used; if none exists, get(0) throws and the run
        // fails.
        ResolveInfo launcher = packageManager.queryIntentActivities(intent, 0).get(0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);

        // The cap of ten screens ends the walk even when screens keep opening each other.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start, resume and visible.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // the app's requests run on background threads and answer on the main looper
            for (int i = 0; i < 30; i++) {
                // Thirty rounds of sleeping and idling 100 ms give background requests about three
                // seconds to post their results to the main looper.
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            View root = activity.getWindow().getDecorView();
            // Screen 3 of an activity class named X gives "03-X".
            String name = String.format("%02d-%s", screen, type.getSimpleName());
            save(root, new File(screens, name + ".png"));
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("== " + name + " (target/screens/" + name + ".png)");
            texts.forEach(text -> System.out.println("   " + text));
            // getNextStartedActivity removes the intent it returns, so each call yields the next
            // recorded start. Intents for other apps are printed and skipped.
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
            while (intent != null && !opensOwnActivity(packageManager, intent)) {
                System.out.println("   -> outside intent " + intent);
                intent = Shadows.shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static boolean opensOwnActivity(PackageManager packageManager, Intent intent) {
        // An intent with no component names no activity of this package, so it counts as outside.
        if (intent.getComponent() == null) {
            return false;
        }
        try {
            ActivityInfo info = packageManager.getActivityInfo(intent.getComponent(), 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void save(View root, File file) throws Exception {
        // Sizes are raised to at least 1 because createBitmap rejects a zero width or height, as a
        // window not yet laid out would give.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not visible is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses of TextView such as buttons are collected as well; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
