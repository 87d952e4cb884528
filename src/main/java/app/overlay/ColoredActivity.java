/*
 * Paints the action bar and status bar of an activity with one shared primary color and forces a
 * fixed title color. The three static color fields are set once in the static block and are read
 * by every instance. onCreate first tints the action bar, then calls the superclass. After that it
 * sets the status bar color, the action bar elevation and an empty logo. onPostCreate reapplies
 * the title with titleColor, and the home item finishes the activity.
 */
package app.overlay;

import app.util.DensityUtils;
import app.util.StatusBarUtils;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

public class ColoredActivity extends Activity
{
    /**
     * Static, so every subclass instance reads the same values, and a change made at runtime
     * affects all activities that read them afterwards.
     */
    public static int foregroundColor;
    public static int	primaryColor;
    public static int	titleColor;

    static
    {
	foregroundColor = Color.WHITE;
	primaryColor = Color.rgb(0, 145, 234);
	// Copies the int value, so a later change to foregroundColor does not carry over to
	// titleColor.
	titleColor = foregroundColor;
    }

    public void tintActionBar(Activity activity)
    {
	ActionBar actionBar = activity.getActionBar();
	if (actionBar != null && actionBar.isShowing())
	{
	    actionBar
			    .setBackgroundDrawable(new ColorDrawable(getPrimaryColor()));
	}
    }

    public int getPrimaryColor()
    {
	return primaryColor;
    }

    protected void onCreate(Bundle savedInstanceState)
    {
	// tintActionBar skips a null or hidden bar, so at this point, before super.onCreate, it may do
	// nothing.
	tintActionBar(this);
	super.onCreate(savedInstanceState);
	StatusBarUtils.setTranslucentWindow(this, false);
	StatusBarUtils.setStatusBarColor(getPrimaryColor(), this);
	ActionBar ab = getActionBar();
	if (ab != null)
	{
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
	    {
		ab.setElevation(DensityUtils.dpToPx(4.0F));
	    }

	    // A ColorDrawable with no color set fills the logo slot, so no visible logo is drawn.
	    ab.setLogo(new ColorDrawable());
	}
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
	if (item.getItemId() == android.R.id.home)
	{
	    finish();
	    return true;
	}
	return super.onOptionsItemSelected(item);
    }

    public void onPause()
    {
	super.onPause();
    }

    protected void onPostCreate(Bundle savedInstanceState)
    {
	super.onPostCreate(savedInstanceState);
	onTitleChanged(getTitle(), titleColor);
    }

    public void onResume()
    {
	super.onResume();
    }

    protected void onStart()
    {
	super.onStart();
    }

    protected void onTitleChanged(CharSequence title, int color)
    {
	// The color argument is ignored, and the superclass always receives titleColor.
	super.onTitleChanged(title, titleColor);
    }

}
