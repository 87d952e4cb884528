/*
 * Registers and unregisters ViewTreeObserver listeners of any kind through one Object parameter.
 * Each add or remove call is chosen by an instanceof check, so an object implementing several
 * listener interfaces is handled for each of them. Calls for interfaces added in later API levels
 * are guarded by SDK checks. addPreDrawCondition builds on these to keep a pre-draw listener on
 * the root view for as long as a predicate holds.
 */
package app.util;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnDrawListener;
import android.view.ViewTreeObserver.OnGlobalFocusChangeListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.view.ViewTreeObserver.OnTouchModeChangeListener;
import android.view.ViewTreeObserver.OnWindowAttachListener;
import android.view.ViewTreeObserver.OnWindowFocusChangeListener;

public class ViewObserverUtils
{

    public interface ViewPredicate
    {
	boolean isReady(View view);
    }

    /**
     * 参数为ViewPredicate,其中isReady返回false时自动注销
     * 
     */
    public static void addPreDrawCondition(final View view,
				    final ViewPredicate predicate)
    {
	if (view == null || predicate == null)
	{
	    return;
	}
	// The root view's observer is used both to add and to remove the listener, so the two calls
	// match.
	final View rootView = view.getRootView();
	addListeners(rootView, new OnPreDrawListener()
	{

	    @Override
	    public boolean onPreDraw()
	    {
		// While the predicate holds, drawing proceeds. The first false removes the listener and
		// cancels that one frame's draw. A removal failure is printed, and the frame is still
		// cancelled.
		if (!predicate.isReady(view))
		{
		    try
		    {
			removeListeners(rootView, this);
		    } catch (Exception e)
		    {
			e.printStackTrace();
		    }
		    return false;
		}
		return true;
	    }
	});
    }

    public static void addListeners(View view, Object listener)
    {
	if (view == null || listener == null)
	{
	    return;
	}
	final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
	// Each check below is independent, with no else. An object implementing several interfaces is
	// therefore registered once per interface.
	if (listener instanceof OnPreDrawListener)
	{
	    viewTreeObserver
			    .addOnPreDrawListener((OnPreDrawListener) listener);
	}
	// OnDrawListener exists from API 16; on older levels it is skipped.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
	{
	    if (listener instanceof OnDrawListener)
	    {
		viewTreeObserver.addOnDrawListener((OnDrawListener) listener);
	    }
	}

	if (listener instanceof OnGlobalLayoutListener)
	{
	    viewTreeObserver.addOnGlobalLayoutListener((OnGlobalLayoutListener) listener);
	}
	if (listener instanceof OnGlobalFocusChangeListener)
	{
	    viewTreeObserver.addOnGlobalFocusChangeListener(
			    (OnGlobalFocusChangeListener) listener);
	}
	// Window focus and window attach listeners exist from API 18; on older levels they are
	// skipped.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
	{
	    if (listener instanceof OnWindowFocusChangeListener)
	    {
		viewTreeObserver.addOnWindowFocusChangeListener(
				(OnWindowFocusChangeListener) listener);
	    }
	}

	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
	{
	    if (listener instanceof OnWindowAttachListener)
	    {
		viewTreeObserver.addOnWindowAttachListener(
				(OnWindowAttachListener) listener);
	    }
	}

	if (listener instanceof OnTouchModeChangeListener)
	{
	    viewTreeObserver.addOnTouchModeChangeListener(
			    (OnTouchModeChangeListener) listener);
	}
	if (listener instanceof OnScrollChangedListener)
	{
	    viewTreeObserver.addOnScrollChangedListener(
			    (OnScrollChangedListener) listener);
	}
    }
    
    /**
     * Mirrors addListeners, so passing the same object to both fully unregisters it.
     */
    public static void removeListeners(View view, Object listener)
    {
	if (view == null || listener == null)
	{
	    return;
	}
	final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
	if (listener instanceof OnPreDrawListener)
	{
	    viewTreeObserver
			    .removeOnPreDrawListener((OnPreDrawListener) listener);
	}
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
	{
	    if (listener instanceof OnDrawListener)
	    {
		viewTreeObserver.removeOnDrawListener((OnDrawListener) listener);
	    }
	}
	// removeOnGlobalLayoutListener exists from API 16. Older levels use the earlier
	// removeGlobalOnLayoutListener name for the same removal.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
	{
	    if (listener instanceof OnGlobalLayoutListener)
	    {
		viewTreeObserver.removeOnGlobalLayoutListener((OnGlobalLayoutListener) listener);
	    }
	} else if (listener instanceof OnGlobalLayoutListener)
	{
	    viewTreeObserver.removeGlobalOnLayoutListener((OnGlobalLayoutListener) listener);
	}
	if (listener instanceof OnGlobalFocusChangeListener)
	{
	    viewTreeObserver.removeOnGlobalFocusChangeListener(
			    (OnGlobalFocusChangeListener) listener);
	}
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
	{
	    if (listener instanceof OnWindowFocusChangeListener)
	    {
		viewTreeObserver.removeOnWindowFocusChangeListener(
				(OnWindowFocusChangeListener) listener);
	    }
	}

	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
	{
	    if (listener instanceof OnWindowAttachListener)
	    {
		viewTreeObserver.removeOnWindowAttachListener(
				(OnWindowAttachListener) listener);
	    }
	}

	if (listener instanceof OnTouchModeChangeListener)
	{
	    viewTreeObserver.removeOnTouchModeChangeListener(
			    (OnTouchModeChangeListener) listener);
	}
	if (listener instanceof OnScrollChangedListener)
	{
	    viewTreeObserver.removeOnScrollChangedListener(
			    (OnScrollChangedListener) listener);
	}
    }

}
