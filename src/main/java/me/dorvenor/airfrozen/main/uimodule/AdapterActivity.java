package me.dorvenor.airfrozen.main.uimodule;

import common.util.AppUtils;
import common.util.IntentExtras;
import common.util.Sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Window;

import java.util.Arrays;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.common.ActionKeys;
import me.dorvenor.airfrozen.main.ui.WindowBounds;
import me.dorvenor.airfrozen.main.ui.lock.PatternLockLauncher;
import me.dorvenor.airfrozen.main.ui.pattern.PatternFragment;
import me.dorvenor.airfrozen.main.ui.tasker.ConfigFragment;
import me.dorvenor.airfrozen.support.BaseActivity;

public class AdapterActivity extends BaseActivity {

	public static final String[] SORTED_ACTIONS = { ActionKeys.ACTION_PATTERN_LOCK };

	// sorted so that it can be searched with Arrays.binarySearch
	static {
		Arrays.sort(SORTED_ACTIONS);
	}

	private Fragment createFragment(Class cls) {
		return Fragment.instantiate(this, cls.getName(), getIntent().getExtras());
	}

	private void showPatternLock() {
		PatternLockLauncher.show(this, this::setResultAndFinish, this::finish, getIntent().getExtras(), false);
		App.mainController.trackEvent("pattern_lock_shown");
	}

	@SuppressLint("NewApi")
	public static void launch(Activity from, Bundle settings, String act, int requestCode) {
		Intent intent = new Intent(from, AdapterActivity.class).putExtra(ActionKeys.EXTRA_ACTION, act);
		if (settings != null) {
			intent.putExtras(settings);
		}

		final Intent startIntent = from.getIntent();
		Rect bound = startIntent != null ? startIntent.getSourceBounds() : null;
		if (bound != null && !bound.isEmpty() && Sdk.hasActivityOptions()) {
			from.startActivityForResult(intent, requestCode, WindowBounds.toOptions(bound));
		} else {
			from.startActivityForResult(intent, requestCode);
		}
	}

	private void initLayout(boolean fullscreen) {
		if (fullscreen) {
			AppUtils.tintStatusBar(0, this);
		}

		setContentView(R.layout.activity_adapter);
	}

	private void setResultAndFinish() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onCreate(Bundle sis) {
		String act = IntentExtras.getString(getIntent(), ActionKeys.EXTRA_ACTION, null);
		String pn = AppUtils.packageName(this).replace(".", "");

		boolean fullscreen = Arrays.binarySearch(SORTED_ACTIONS, act) >= 0;
		if (fullscreen) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		super.onCreate(sis);

		initLayout(fullscreen);

		if (ActionKeys.ACTION_PATTERN_LOCK.equals(act)) {
			showPatternLock();
		} else {
			Fragment fragment;
			if (ActionKeys.ACTION_PATTERN.equals(act)) {
				fragment = createFragment(PatternFragment.class);
			} else if (ActionKeys.CONFIG_APP_ID.equalsIgnoreCase(pn)) {
				fragment = createFragment(ConfigFragment.class);
			} else {
				return;
			}
			showFragment(fragment, R.id.fragment_container, "");
		}
	}
}
