/*
 * Wraps common view operations behind API-level checks: elevation, relative padding, backgrounds,
 * and posting or invalidating on animation frames. It also finds and inflates views, changes
 * padding and margins, tints view trees, toggles list selection, tears down a WebView and tests
 * whether a named class extends View. Version checks go through DeviceUtils. runOnPreDraw uses
 * ViewObserverUtils to register a one-shot pre-draw listener on the root view and remove it again.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.os.Build;
import android.view.View;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewUtils
{

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static float getElevation(ActionBar bar)
    {
	// Gives 0 for a null bar or before Lollipop, where action bar elevation does not exist.
	if (bar != null && DeviceUtils.isLollipop())
	{
	    return bar.getElevation();
	}
	return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void postDelayedCompat(int delay, View v, Runnable r)
    {
	// From API 16 the runnable waits for the delay and then the next animation frame; older levels
	// use a plain postDelayed.
	if (!DeviceUtils.isJellyBean())
	{
	    v.postDelayed(r, delay);
	} else
	{
	    v.postOnAnimationDelayed(r, delay);
	}
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setElevation(ActionBar bar, float elevation)
    {
	// A null bar or a pre-Lollipop device is ignored.
	if (bar != null && DeviceUtils.isLollipop())
	{
	    bar.setElevation(elevation);
	}
    }

    public static void postInvalidateCompat(View view)
    {
	if (!DeviceUtils.isJellyBean())
	{
	    // From API 16 the invalidate is tied to the next animation frame; older levels use a plain
	    // postInvalidate.
	    view.postInvalidate();
	} else
	{
	    view.postInvalidateOnAnimation();
	}
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setViewElevation(View view, float elevation)
    {
	// A null view or a pre-Lollipop device is ignored.
	if (view != null && DeviceUtils.isLollipop())
	{
	    view.setElevation(elevation);
	}
    }

    public static void setPaddingCompat(View view, int start, int top, int end,
		    int bot)
    {
	// From API 17 start and end follow layout direction; earlier levels map them to left and
	// right.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
	{
	    view.setPaddingRelative(start, top, end, bot);
	}else
	{
	    view.setPadding(start, top, end, bot);
	}
    }

    public static void post(View view, Runnable runnable)
    {
	// A 1 ms delay means the runnable never runs synchronously inside the caller. From API 16 it
	// lands on a later animation frame.
	postDelayedCompat(1, view, runnable);
    }

    public static boolean canScrollHorizontally(View v, int dir)
    {
	return v.canScrollHorizontally(dir);
    }

    /**
     * @return true: 当前视图已经绘制完毕
     */
    public static boolean isViewLaidOut(View view)
    {
	// isLaidOut exists from API 19. Before that, a non-zero width and height stand in, so a
	// laid-out view of size 0 reads as not laid out.
	return DeviceUtils.isKitKat() ? view.isLaidOut()
			: view.getWidth() > 0 && view.getHeight() > 0;
    }

    /**
     * Returns 0 for a null paint or null or empty text.
     */
    public static final float measureText(Paint paint, String text) {
        if (paint != null && !TextUtils.isEmpty(text)) {
            return paint.measureText(text);
        }
        return 0f;
    }

    /**
     * Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment. Returns
     * null if the id is not found.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(int id, Activity activity) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(int id, View view) {
        return (T) view.findViewById(id);
    }

    /**
     * group must be non-null because its context is used.
     */
    public static final View inflate(int resId, ViewGroup group, boolean attach) {
        return LayoutInflater.from(group.getContext()).inflate(resId, group, attach);
    }

    // Resolves the id by resource name and looks the view up below the given view.
    public static <T extends View> T findViewByName(String name, String defType, String defPackage, View view) {
        try {
            // getIdentifier returns 0 for an unknown name, which gives null. Any exception also
            // gives null.
            final int id = view.getResources().getIdentifier(name, defType, defPackage);
            if (id > 0) {
                return findViewById(id, view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setVisible(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Adds the deltas to the current padding. start and end go to left and right as given.
     * Example: left 8 + start 4 gives 12.
     */
    public static final void addPadding(View v, int start, int top, int end, int bottom) {
        v.setPadding(v.getPaddingLeft() + start, v.getPaddingTop() + top, v.getPaddingRight() + end, v.getPaddingBottom() + bottom);
    }


    @SuppressWarnings("deprecation")
    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (DeviceUtils.isKitKat()) {
            // The check is on KitKat, so API 16 to 18 also take the deprecated call.
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    @Deprecated
    public static void runOnPreDraw(final View view, final Runnable runnable) {
        if (view != null && runnable != null) {
            final View rootView = view.getRootView();
            // The listener sits on the root view's tree. It removes itself before running the task
            // so the task runs once, and a failed removal still lets the task run.
            ViewObserverUtils.addListeners(rootView, new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    try {
                        ViewObserverUtils.removeListeners(rootView, this);
                    } catch (Exception e) {
                        //ignore
                    }
                    runnable.run();
                    // Returning false cancels drawing of this one frame.
                    return false;
                }
            });

        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }


    public static void tintViews(ViewGroup root, int color) {
        final int count;

        // The assignment inside the condition reads the child count once. A null or empty group
        // does nothing.
        if (root != null && ((count = root.getChildCount()) > 0)) {
            View current;
            for (int i = 0; i < count; i++) {
                current = root.getChildAt(i);
                // Recurses into groups. Only ImageView and TextView leaves are tinted, and any
                // other view is left as is.
                if (current instanceof ViewGroup) {
                    tintViews((ViewGroup) current, color);
                } else if (current instanceof ImageView) {
                    ((ImageView) current).setColorFilter(color);
                } else if (current instanceof TextView) {
                    ((TextView) current).setTextColor(color);
                }
            }
        }
    }


    public static void destroyWebView(final WebView webView) {
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        webView.setDownloadListener(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            webView.setFindListener(null);
        webView.stopLoading();
        webView.clearHistory();
        webView.removeAllViews();
        webView.clearCache(true);
        webView.loadData("", "text/plain", "utf-8");
        // Steps run in this order: callbacks are detached first so teardown does not call back
        // into the app, and onPause precedes destroy. The WebView must be non-null and cannot be
        // used after this returns.
        webView.goBackOrForward(-1073741823);
        webView.onPause();
        webView.destroy();
    }

    /**
     * Toggles selection. If every item is checked, all are cleared and false is returned.
     * Otherwise all are checked and true is returned. A null or empty list returns false.
     */
    public static boolean checkAllOrClear(final AbsListView container) {
        // Worked example: 5 items with 5 checked clears all and returns false. With 3 checked, all
        // 5 are checked and true is returned.
        final int count = container != null ? container.getCount() : 0;

        if (count > 0) {
            if (count == container.getCheckedItemCount()) {
                container.clearChoices();
                return false;
            } else {
                for (int i = 0; i < count; i++) {
                    container.setItemChecked(i, true);
                }
                return true;
            }
        }
        return false;
    }


    public static boolean isViewSubclass(String packageName, String className, Context ctx) {
        try {
            // Uses the caller's own context when the package matches. Otherwise it loads a context
            // with the other package's code to get its class loader.
            Context packageContext = TextUtils.equals(packageName, ctx.getPackageName()) ? ctx : ctx.createPackageContext(packageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);

            // initialize=false loads the class without running its static initializers. A null
            // name becomes the string "null" and ends up returning false.
            Class<?> cls = Class.forName(String.valueOf(className), false, packageContext.getClassLoader());
            // Walks the superclass chain up to Object. Any failure, such as an unknown package or
            // class, yields false.
            while (cls != Object.class && cls != null) {
                // Reaching View returns true. The loop stops at Object, or at null as
                // getSuperclass gives for interfaces, and then returns false.
                if (cls == View.class) {
                    return true;
                }
                cls = cls.getSuperclass();
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static final View applyTopPadding(View view) {
        // Disabling clipping lets content scroll under the padded bars.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setClipToPadding(false);
        }
        // The bottom padding takes the navigation bar height, which is 0 when there is no bar.
        Context ctx = view.getContext();
        // Replaces all padding, so existing left and right padding becomes 0. Example: a 24px
        // status bar and a 56px action bar give a top padding of 80.
        view.setPadding(0, DeviceUtils.getStatusBarHeight(ctx) + DeviceUtils.getActionBarHeight(ctx), 0, DeviceUtils.getNavigationBarHeight(ctx));
        return view;
    }

    /**
     * Adds the deltas to the current margins. Returns false when the layout params are not margin
     * params.
     */
    public static final boolean addMargin(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Example: a leftMargin of 8 plus left 4 sets 12 through setMargin, which also
            // triggers the relayout.
            return setMargin(view, mlp.leftMargin + left, mlp.topMargin + top, mlp.rightMargin + right, mlp.bottomMargin + bottom);
        }
        return false;
    }

    public static final boolean setMargin(View view, int left, int top, int right, int bottom) {
        // Any other layout params type leaves the view unchanged and returns false.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            mlp.leftMargin = left;
            mlp.topMargin = top;
            mlp.rightMargin = right;
            mlp.bottomMargin = bottom;
            // Setting the params again makes the view request a new layout.
            view.setLayoutParams(mlp);
            return true;
        }
        return false;
    }
}
