/*
 * Releases what an activity's view tree holds on to. Starting from the content root, it visits
 * each view depth first, parent before children. It clears backgrounds, image content, text and
 * compound drawables, and destroys any WebView. Afterwards it asks the VM for garbage collection.
 * An exception stops the walk and is only printed.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewRecycler {
  private static final String tag = ViewRecycler.class.getSimpleName();
  
  public static void recycleActivity(Activity activity){
    View container = activity.findViewById(android.R.id.content);
    recycleView(container);
  }
  
  public static void recycleView(View view) {
    try {
      recycleTree(view);
    } catch (Exception e) {
      e.printStackTrace();
    }
    System.gc();
  }

  private static void recycleTree(View view) {
    if (view == null)
      return;
    
    recycleOne(view);
    if (view instanceof ViewGroup) {
      int childCount = ((ViewGroup) view).getChildCount();
      for (int i = 0; i < childCount; i++) {
        View v = ((ViewGroup) view).getChildAt(i);
        recycleTree(v);
      }
    }
  }

  @SuppressWarnings("deprecation")
  private static void recycleOne(View view) {
    if (view != null) {
      // Every view loses its background, whatever its type.
      ViewUtils.setBackgroundCompat(view, null);

      if (view instanceof ImageView) {
        ((ImageView) view).setImageBitmap(null);
        ((ImageView) view).setImageDrawable(null);
      }
      else if (view instanceof TextView) {
        ((TextView) view).setText(null);
        ((TextView) view).setCompoundDrawables(null, null, null, null);
        // Relative compound drawables exist from API 17, so they are cleared only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          ((TextView) view).setCompoundDrawablesRelative(null, null, null, null);
        }
      }
      else if(view instanceof WebView) {
        ViewUtils.destroyWebView((WebView) view);
      }
    }
  }
}
