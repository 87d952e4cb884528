package app.util;

import static org.junit.Assert.assertEquals;

import android.graphics.PixelFormat;
import android.view.WindowManager.LayoutParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowParamsTest {

    private static void assertFlags(int flags, int set, int cleared) {
        assertEquals(Integer.toHexString(set), set, flags & set);
        assertEquals(Integer.toHexString(cleared), 0, flags & cleared);
    }

    @Test
    public void defaultOverlayFlagsAndTheirToggles() {
        LayoutParams params = WindowParams.Builder.createDefault().build();
        assertEquals(LayoutParams.TYPE_TOAST, params.type);
        assertEquals(PixelFormat.TRANSLUCENT, params.format);
        assertFlags(params.flags,
                LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_HARDWARE_ACCELERATED
                        | LayoutParams.FLAG_LAYOUT_INSET_DECOR | LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                        | LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_TRANSLUCENT_STATUS);

        WindowParams.Builder.create(params).setFocusFlags(false, true).setNotTouchable(false)
                .setTranslucentStatus(false).setNoLimits(false);
        assertFlags(params.flags,
                LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_ALT_FOCUSABLE_IM | LayoutParams.FLAG_NOT_TOUCH_MODAL,
                LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                        | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
}
