package app.util;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.os.Build;
import android.view.View;

public class ViewUtils
{

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static float getElevation(ActionBar bar)
    {
	if (bar != null && DeviceUtils2.isLollipop())
	{
	    return bar.getElevation();
	}
	return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void postDelayedCompat(int delay, View v, Runnable r)
    {
	if (!DeviceUtils2.isJellyBean())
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
	if (bar != null && DeviceUtils2.isLollipop())
	{
	    bar.setElevation(elevation);
	}
    }

    public static void postInvalidateCompat(View view)
    {
	if (!DeviceUtils2.isJellyBean())
	{
	    view.postInvalidate();
	} else
	{
	    view.postInvalidateOnAnimation();
	}
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setViewElevation(View view, float elevation)
    {
	if (view != null && DeviceUtils2.isLollipop())
	{
	    view.setElevation(elevation);
	}
    }

    public static void setPaddingCompat(View view, int start, int top, int end,
		    int bot)
    {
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
	return DeviceUtils2.isKitKat() ? view.isLaidOut()
			: view.getWidth() > 0 && view.getHeight() > 0;
    }

}
