/*
 * Starts activities from any Context. Every starter goes through startActivity, which adds the
 * new-task flag when the context is not an Activity. startSafely turns any failure into a false
 * result, while startAction and openUrl let ActivityNotFoundException reach the caller.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

public class IntentUtils
{

    /** The join-group link a group key is appended to. */
    private static final String JOIN_GROUP_URL = "https://group.example/join?k=";

    /**
     * Opens the settings page of the action. Returns true once it is started; throws
     * {@link ActivityNotFoundException} when no page handles the action.
     */
    public static boolean startAction(Context context, String action)
    {
	startActivity(context, new Intent(action));
	// Always true; a failure shows up only as the exception, never as false.
	return true;
    }

    /**
     * Starts the intent and returns whether it was started: false for a null intent or when
     * starting fails.
     */
    public static boolean startSafely(Context context, Intent intent)
    {
	if (context == null || intent == null)
	{
	    return false;
	}
	// Any exception from the start, not only ActivityNotFoundException, ends in false.
	try
	{
	    startActivity(context, intent);
	    return true;
	} catch (Exception e)
	{
	    e.printStackTrace();
	}
	return false;
    }

    /**
     * Starts the activity; from a context that is not an Activity it is started in a new task.
     */
    public static void startActivity(Context context, Intent intent)
    {
	if (!(context instanceof Activity))
	{
	    // Changes the caller's own intent object, so the flag stays on it after this call.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}
	context.startActivity(intent);
    }

    public static void openUrl(Context context, String url)
    {
	openUrl(context, url, false);
    }

    /**
     * Views the url. With chooser set, the user picks the app in a chooser. Throws
     * {@link ActivityNotFoundException} when no app handles the url.
     */
    public static void openUrl(Context context, String url, boolean chooser)
    {
	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	if (chooser)
	{
	    // Checked before wrapping, because the chooser intent would itself still resolve and the
	    // missing handler would not surface as ActivityNotFoundException. Without a chooser,
	    // startActivity throws that exception directly.
	    if (intent.resolveActivity(context.getPackageManager()) == null)
	    {
		throw new ActivityNotFoundException(url);
	    }
	    intent = Intent.createChooser(intent, null);
	}
	startActivity(context, intent);
    }

    public static void openLink(Activity activity, String url, boolean chooser)
    {
	openUrl(activity, url, chooser);
    }

    /**
     * Package of the default home (launcher) app, or null when there is none.
     */
    public static String getHomePackage(Context context)
    {
	Intent intent = new Intent(Intent.ACTION_MAIN);
	intent.addCategory(Intent.CATEGORY_HOME);
	// MATCH_DEFAULT_ONLY limits the lookup to activities that accept the default category.
	ResolveInfo info = context.getPackageManager().resolveActivity(intent,
			PackageManager.MATCH_DEFAULT_ONLY);
	if (info == null || info.activityInfo == null)
	{
	    return null;
	}
	return info.activityInfo.packageName;
    }

    /**
     * Opens the join link of the chat group with the given key. Returns false when no app
     * handles it.
     */
    public static boolean openJoinGroup(String key, Context context)
    {
	// The key is appended as given. A null context makes startSafely return false without starting
	// anything.
	return startSafely(context, new Intent(Intent.ACTION_VIEW,
			Uri.parse(JOIN_GROUP_URL + key)));
    }

}
