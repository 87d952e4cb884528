package me.dorvenor.airfrozen.main.imageloader;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.dorvenor.airfrozen.App;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void displayPutsThePackagesIconIntoTheView() throws Exception {
        String pkg = "com.example.core.icon";
        Drawable icon = new BitmapDrawable(App.appContext.getResources(),
                Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        shadowOf(App.appContext.getPackageManager()).addPackage(pkg);
        shadowOf(App.appContext.getPackageManager()).setApplicationIcon(pkg, icon);
        ImageView view = new ImageView(App.appContext);

        ImageLoader.getInstance().display(pkg, view);
        long end = System.currentTimeMillis() + 10000;
        while (view.getDrawable() == null) {
            if (System.currentTimeMillis() > end) fail("icon not shown");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(icon, view.getDrawable());
    }
}
