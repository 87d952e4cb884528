/*
 * Checks that an OverlayPopup built over a FrameLayout tells its show and dismiss listeners
 * exactly once per real change, that the back key takes its window down, and that it can be shown
 * again afterwards. The main looper is idled for a second after each step so that any posted show
 * or dismiss work has run before the counters are read.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OverlayPopupTest {

    @Test
    public void backKeyDismissesAndTellsTheListenerOnce() {
        FrameLayout content = new FrameLayout(RuntimeEnvironment.getApplication());
        AtomicInteger shown = new AtomicInteger();
        AtomicInteger dismissed = new AtomicInteger();
        OverlayPopup popup = new OverlayPopup(content)
                .setListeners(p -> shown.incrementAndGet(), p -> dismissed.incrementAndGet());
        popup.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shown.get());

        View root = content.getRootView();
        // The content's root view differs from the content itself, so showing the popup put the
        // content under a separate window root; key events go to that root.
        assertNotSame(content, root);
        // Down, up, then a second down: the second press comes after the popup is already gone, so
        // a dismiss count of 1 means the extra back press does not notify again.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, dismissed.get());
        // A null parent means the window root was detached.
        assertNull(root.getParent());
        assertEquals(1, shown.get());

        // shown again: it stays up, and each listener keeps to its own end
        popup.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, shown.get());
        assertEquals(1, dismissed.get());
        assertNotNull(root.getParent());
    }
}
