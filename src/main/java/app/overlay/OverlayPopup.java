/*
 * Shows a content view as a sheet in its own window, over a dimmed backdrop, and removes it with a
 * reverse animation. The constructor wraps the content in a FrameLayout root with a full-size
 * backdrop behind it. show adds the root to the WindowManager and defers animateIn to the next
 * pre-draw, when the content has been measured. A backdrop tap, the back key or dismiss() runs
 * animateOut, whose end calls dismissNow. dismissNow removes the window once and notifies the
 * dismiss listener. setType and setToken change layoutParams, so they must be called before show
 * adds the view.
 */
package app.overlay;

import app.util.DeviceUtils;
import app.util.KeyUtils;
import app.util.ViewUtils;
import app.util.WindowParams;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

public class OverlayPopup
{
    public interface OnDismissListener
    {

	public abstract void onDismissed(OverlayPopup popup);

    }

    public interface OnShowListener
    {

	public abstract void onShown(OverlayPopup popup);

    }

    private final WindowManager	windowManager;
    private ViewGroup		rootLayout;
    private View		backdrop;
    private ViewGroup		contentView;
    private OnDismissListener	dismissListener;
    private OnShowListener	showListener;
    private boolean		dismissed;
    /**
     * Duration in milliseconds, shared by the entry and exit animations of both the backdrop and
     * the content.
     */
    private int			animDuration	= 300;
    private int			gravity		= Gravity.BOTTOM;
    private int			backgroundColor	= Color.WHITE;
    /**
     * Built during field initialization, after gravity has its default, so the window gravity is
     * always BOTTOM here; a later change to gravity does not reach these params.
     */
    private final WindowManager.LayoutParams	layoutParams	= WindowParams.Builder
			    .createDefault().setGravity(gravity).build();

    /**
     * One shared runnable, so every call to show schedules the same entry animation.
     */
    private final Runnable	showRunnable	= new Runnable()
					    {

	@Override
	public void run()
	{
	    animateIn();
	}
					    };

    public OverlayPopup(View content)
    {
	windowManager = (WindowManager) content.getContext()
			.getSystemService(Context.WINDOW_SERVICE);
	rootLayout = new FrameLayout(content.getContext())
	{

	    @Override
	    public boolean dispatchKeyEvent(KeyEvent event)
	    {
		// Key events reach onKeyEvent first, and normal dispatch runs only when it returns false,
		// so a consumed back key never reaches the children.
		return OverlayPopup.this.onKeyEvent(event)
				|| super.dispatchKeyEvent(event);
	    }
	};
	backdrop = new View(content.getContext());
	rootLayout.addView(backdrop, new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT));

	// The cast requires the content to be a ViewGroup; any other View throws ClassCastException
	// here.
	this.contentView = (ViewGroup) content;
	// Full width and wrapped height, anchored by gravity, so the content sits at the bottom above
	// the backdrop, which was added first.
	rootLayout.addView(this.contentView,
			new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					gravity));

	backdrop.setBackgroundColor(Color.argb(128, 0, 0, 0));
	backdrop.setOnClickListener(new View.OnClickListener()
	{

	    @Override
	    public void onClick(View view)
	    {
		dismiss();
	    }
	});
	content.setBackgroundColor(backgroundColor);
	// From KitKat on, the bottom padding equals the navigation bar height, which keeps content
	// clear of the bar. The height is 0 when there is no bar.
	if (DeviceUtils.isKitKat())
	{
	    content.setPadding(0, 0, 0, DeviceUtils
			    .getNavigationBarHeight(content.getContext()));
	}
    }

    private void animateIn()
    {
	contentView.setAlpha(0);
	backdrop.setAlpha(0);
	// Starts one full measured height below its resting place. That height is only known after
	// measuring, which is why show waits for pre-draw.
	contentView.setTranslationY(contentView.getMeasuredHeight());

	backdrop.animate().alpha(1).setDuration(animDuration)
			.setInterpolator(new AccelerateDecelerateInterpolator())
			.setListener(new AnimatorListenerAdapter()
			{

			    @Override
			    public void onAnimationEnd(Animator animation)
			    {
				super.onAnimationEnd(animation);
				// The show listener fires when the backdrop fade ends, not when the content slide
				// ends.
				if(showListener != null){
				    showListener.onShown(OverlayPopup.this);
				}
			    }
			}).start();
	contentView.animate().translationY(0).alpha(1)
			.setDuration(animDuration)
			.setInterpolator(new AccelerateDecelerateInterpolator())
			.setListener(null);
    }

    private void animateOut()
    {
	backdrop.animate().alpha(0).setDuration(animDuration)
			.setInterpolator(new AccelerateDecelerateInterpolator())
			.setListener(null).start();
	// Only the content animation carries an end listener, so window removal waits for the
	// slide-out to finish.
	contentView.animate().alpha(0).setDuration(animDuration)
			.translationY(contentView.getMeasuredHeight())
			.setInterpolator(new AccelerateDecelerateInterpolator())
			.setListener(new AnimatorListenerAdapter()
			{

			    @Override
			    public void onAnimationEnd(Animator animation)
			    {
				super.onAnimationEnd(animation);
				dismissNow();
			    }
			});
    }

    private void dismissNow()
    {
	// The flag makes removal and the dismiss callback run once, even if several exit animations
	// end.
	if (!dismissed)
	{
	    dismissed = true;
	    windowManager.removeViewImmediate(rootLayout);

	    if (dismissListener != null)
	    {
		dismissListener.onDismissed(this);
	    }
	}
    }

    private void addToWindow()
    {
	// Resetting the flag lets a popup that is shown again be dismissed again. The parent check
	// stops a second show from adding the root twice while it is still attached.
	dismissed = false;
	if (rootLayout.getParent() == null)
	{
	    windowManager.addView(rootLayout, layoutParams);
	}
    }

    public OverlayPopup setType(int type)
    {
	// Changes the shared layoutParams, which only take effect at the next addView in show.
	layoutParams.type = type;
	return this;
    }

    /**
     * 在位置显示的时候才会调用 {@link OnShowListener}
     * 
     */
    public OverlayPopup setListeners(OnShowListener showL,
				     OnDismissListener dismissL)
    {
	this.showListener = showL;
	this.dismissListener = dismissL;
	return this;
    }

    public OverlayPopup setToken(IBinder token)
    {
	layoutParams.token = token;
	return this;
    }

    public void show()
    {
	addToWindow();
	// Runs animateIn when the root's tree is about to draw, after measuring, so getMeasuredHeight
	// is valid for the slide offset.
	ViewUtils.runOnPreDraw(rootLayout, showRunnable);
    }

    protected boolean onKeyEvent(KeyEvent event)
    {
	if (KeyUtils.isBackKeyDown(event))
	{
	    // Back key down starts the exit animation and consumes the event.
	    return dismiss();
	}
	return false;
    }

    public boolean dismiss()
    {
	// Always returns true; the window is removed only later, when the exit animation ends.
	animateOut();
	return true;
    }

}
