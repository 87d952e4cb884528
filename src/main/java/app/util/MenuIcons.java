/*
 * Makes icons visible in an options menu by calling its setOptionalIconsVisible method through
 * reflection.
 */
package app.util;

import android.view.Menu;

import java.lang.reflect.Method;

public class MenuIcons {
  private static final int iconSize = (int) DensityUtils.dpToPx(30.0F);

  /**
   * 使选项菜单中的icon可见
   * 
   */
  public static boolean showOptionalIcons(Menu menu) {
    // Only a MenuBuilder instance is touched. True means the second, exact-signature call
    // succeeded, and any failure returns false.
    if (menu != null && menu.getClass().getSimpleName().equals("MenuBuilder")) {
      try {
        Reflect.invokeMethod(menu, "setOptionalIconsVisible", new Object[] {
          true
        });
        Method m = Reflect.findMethod(menu.getClass(), "setOptionalIconsVisible", new Class<?>[] {
          boolean.class
        });
        m.setAccessible(true);
        m.invoke(menu, true);

        return true;
      }
      catch (Throwable e) {
      }
    }
    return false;
  }

}
