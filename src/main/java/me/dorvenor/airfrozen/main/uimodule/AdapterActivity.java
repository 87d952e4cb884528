/*
 * Hosts one of several screens chosen by the action extra. launch starts it for a result, passing
 * caller settings as extras. onCreate then either runs the pattern lock gate or shows a fragment
 * that receives those extras. Actions listed in SORTED_ACTIONS get a screen with no title bar and
 * a transparent status bar.
 */
package me.dorvenor.airfrozen.main.uimodule;

import app.util.DeviceUtils;
import app.util.StatusBarUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Window;

import java.util.Arrays;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.common.ActionKeys;
import me.dorvenor.airfrozen.main.ui.WindowBounds;
import me.dorvenor.airfrozen.main.ui.tasker.ConfigFragment;
import me.dorvenor.airfrozen.main.uimodule.grid.PatternLockGate;
import me.dorvenor.airfrozen.main.uimodule.lock.LockSettingsFragment;
import me.dorvenor.airfrozen.support.HostActivity;

public class AdapterActivity extends HostActivity {

	/**
	 * Actions that get the title-less, transparent status bar layout; onCreate checks membership
	 * here.
	 */
	public static final String[] SORTED_ACTIONS = { ActionKeys.ACTION_PATTERN_LOCK };

	// sorted so that it can be searched with Arrays.binarySearch
	static {
		Arrays.sort(SORTED_ACTIONS);
	}

	/**
	 * The fragment's arguments are this activity's intent extras, so the settings bundle given to
	 * launch reaches the fragment.
	 */
	private Fragment createFragment(Class cls) {
		return Fragment.instantiate(this, cls.getName(), getIntent().getExtras());
	}

	private void showPatternLock() {
		// Unlocking sets RESULT_OK before finishing. The other path only finishes, so the caller
		// receives the default RESULT_CANCELED.
		PatternLockGate.requireUnlock(this, this::setResultAndFinish, this::finish);
		App.tracker.trackEvent("pattern_lock_shown");
	}

	@SuppressLint("NewApi")
	public static void launch(Activity from, Bundle settings, String act, int requestCode) {
		Intent intent = new Intent(from, AdapterActivity.class).putExtra(ActionKeys.EXTRA_ACTION, act);
		if (settings != null) {
			intent.putExtras(settings);
		}

		// If the calling activity was itself started with source bounds, those bounds are passed
		// on as launch options so the new window can open from the same spot.
		final Intent startIntent = from.getIntent();
		Rect bound = startIntent != null ? startIntent.getSourceBounds() : null;
		if (bound != null && !bound.isEmpty() && DeviceUtils.isJellyBean()) {
			from.startActivityForResult(intent, requestCode, WindowBounds.toOptions(bound));
		} else {
			from.startActivityForResult(intent, requestCode);
		}
	}

	private void initLayout(boolean fullscreen) {
		if (fullscreen) {
			StatusBarUtils.setStatusBarColor(Color.TRANSPARENT, this);
		}

		setContentView(R.layout.b);
	}

	private void setResultAndFinish() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onCreate(Bundle sis) {
		String act = getIntent().getStringExtra(ActionKeys.EXTRA_ACTION);
		// Dots are stripped from the package name before comparing it, ignoring case, with
		// CONFIG_APP_ID below.
		String pn = getPackageName().replace(".", "");

		// The null check is needed because Arrays.binarySearch throws on a null String key.
		boolean fullscreen = act != null && Arrays.binarySearch(SORTED_ACTIONS, act) >= 0;
		if (fullscreen) {
			// A window feature must be requested before any content is set, so this comes before
			// super.onCreate and initLayout.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		super.onCreate(sis);

		initLayout(fullscreen);

		if (ActionKeys.ACTION_PATTERN_LOCK.equals(act)) {
			showPatternLock();
		} else {
			Fragment fragment;
			if (ActionKeys.ACTION_PATTERN.equals(act)) {
				fragment = createFragment(LockSettingsFragment.class);
			} else if (ActionKeys.CONFIG_APP_ID.equalsIgnoreCase(pn)) {
				fragment = createFragment(ConfigFragment.class);
			} else {
				// If nothing matches, the activity keeps only the inflated layout and shows no
				// fragment.
				return;
			}
			showFragment(fragment, R.id.j, "");
		}
	}
}
