/*
 * Reports whether a key event is the press, not the release, of the back key; a null event gives
 * false.
 */
package app.util;

import android.view.KeyEvent;

public class KeyUtils {

    private static final int[] TMP_LOCATION = new int[2];

    public static boolean isBackKeyDown(KeyEvent event) {
        return event != null &&event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
    }
}
