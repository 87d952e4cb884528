/*
 * Drives the app from its Launcher activity into Main on a Robolectric device with three extra
 * apps installed, checks that App's static fields are set and that the fragment found by R.id.j is
 * a MainFragment, then prints every visible text in Main's window and the windows above it and
 * renders them into one PNG. Reading the window list from the shadow window manager is what lets
 * popups and dialogs show up in both the text dump and the image.
 */
package me.dorvenor.airfrozen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import me.dorvenor.airfrozen.main.uimodule.Launcher;
import me.dorvenor.airfrozen.main.uimodule.Main;
import me.dorvenor.airfrozen.main.uimodule.grid.MainFragment;

/**
 * Starts the app as its user does: the Launcher activity, on a device stand-in that holds a few
 * installed apps, then the screen it opens. Prints the texts on that screen and writes it to
 * target/start.png. Run with: mvn -B test -Dtest=StartAppTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    /**
     * Each row is {package name, label}; the package name also prefixes the launcher activity
     * name, e.g. "com.example.notes.Main".
     */
    static final String[][] DEVICE_APPS = {
            {"com.example.notes", "Notes"}, {"com.example.camera", "Camera"}, {"com.example.maps", "Maps"}};

    /** Installs the device stand-in's apps, each with a launcher activity. */
    public static void installDeviceApps() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String[] app : DEVICE_APPS) {
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            info.applicationInfo.nonLocalizedLabel = app[1];
            info.applicationInfo.enabled = true;
            // One day (86,400,000 ms) before now.
            info.firstInstallTime = System.currentTimeMillis() - 86_400_000L;
            pm.installPackage(info);
            // Registering the activity with a MAIN/LAUNCHER filter makes the package answer
            // launcher-intent queries on the shadow package manager.
            ComponentName main = new ComponentName(app[0], app[0] + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    @Test
    public void start() throws Exception {
        installDeviceApps();
        // setup() runs create, start and resume; the intent Launcher started is taken from the
        // shadow and used to build Main the way the system would.
        Activity launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        // Twenty rounds of idling with 50 ms sleeps, about one second in all, give work done off
        // the main thread time to post back, and run whatever it posted.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // the app's own start ran, and Main opened the grid
        assertTrue(App.appContext != null && App.tracker != null);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.j) instanceof MainFragment);
        // The shadow window manager lists attached window roots in the order they were added;
        // cutting the list at Main's decor view keeps Main and the windows added after it.
        ShadowWindowManagerImpl windows = Shadow.extract(main.getSystemService(WindowManager.class));
        List<View> views = windows.getViews();
        views = views.subList(views.indexOf(main.getWindow().getDecorView()), views.size());
        StringBuilder texts = new StringBuilder();
        for (View root : views) {
            collectTexts(root, texts);
        }
        System.out.println("Screen: " + main.getClass().getSimpleName() + " \"" + main.getTitle() + "\"");
        System.out.print(texts);
        // The last window in the list is the one added most recently, reported as the top window.
        View screen = views.isEmpty() ? main.getWindow().getDecorView() : views.get(views.size() - 1);
        File png = new File("target/start.png");
        // mkdirs creates the target directory if it is missing so the stream can open the file.
        png.getParentFile().mkdirs();
        draw(main.getWindow().getDecorView(), views, png);
        System.out.println("Wrote " + png.getAbsolutePath() + " (top window: " + screen.getClass().getSimpleName() + ")");
    }

    /**
     * Depth-first walk that skips a view and its whole subtree unless it is VISIBLE, and appends
     * each non-empty TextView text on its own line indented by two spaces; buttons and edit fields
     * are TextViews, so their texts appear too.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity window and the windows over it into one PNG. */
    private static void draw(View decor, List<View> windows, File file) throws Exception {
        // Math.max(1, …) keeps createBitmap from being given a zero size, which it rejects, when
        // the decor has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // windows opened after the activity's own (popups, dialogs) are drawn over it
        for (View window : windows.subList(windows.indexOf(decor) + 1, windows.size())) {
            // Windows with no width are skipped; each other one is drawn at its screen position by
            // translating the canvas, and save/restore undoes the translation before the next
            // window.
            if (window.getWidth() > 0) {
                int[] at = new int[2];
                window.getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                window.draw(canvas);
                canvas.restore();
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
