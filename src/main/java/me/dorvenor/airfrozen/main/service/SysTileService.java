/*
 * Quick Settings tile that shows how many listed packages are still enabled and sends a one-tap
 * freeze request to FrozenService when tapped. When the tile starts listening, refreshTask goes to
 * App2.taskExecutor. It calls computeCounts and then posts a TileUpdateTask through Dispatcher.
 * That task calls updateTile, which sets the label and a freshly drawn icon. computeCounts returns
 * {listed, enabled}.
 */
package me.dorvenor.airfrozen.main.service;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import app.App2;
import app.task.Dispatcher;
import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.ViewUtils;

import com.annimon.stream.Stream;

import java.util.List;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.appinfo.AppInfoManager;

@TargetApi(Build.VERSION_CODES.N) public class SysTileService extends TileService {

	private static final String TAG = SysTileService.class.getSimpleName();

	/**
	 * Created once per service instance so restartRefresh cancels the same Runnable it executes.
	 */
	private Runnable refreshTask = TileRefreshTask.create(this);

	private CharSequence buildLabel(int[] counts) {
		StringBuilder label = new StringBuilder(App2.getString2(R.string.r));
		if (counts != null && counts.length == 2) {
			// mark the label while listed apps are still enabled
			if (0 != counts[1]) {
				label.append("!!!");
			}
		}
		return label;
	}

	private void restartRefresh() {
		App2.taskExecutor.cancel(refreshTask);
		App2.taskExecutor.execute(refreshTask);
	}

	private Icon buildIcon(int[] counts) {
		// The bitmap is a square of 24sp in pixels, and the text is 8sp.
		final int w = (int) DensityUtils.spToPx(24);
		final Drawable appIcon = App.getDrawableWithColor(R.raw.a, Color.WHITE, w);
		final Bitmap bitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setTextSize(DensityUtils.spToPx(8));
		// counts must hold at least two entries; unlike buildLabel, this method does not check.
		int enabledCount = counts[1];
		if (enabledCount <= 0) {
			// With nothing enabled the icon is faded: DST_IN with alpha 0x44 keeps about a quarter
			// of its opacity.
			appIcon.setColorFilter(0x44FFFFFF, PorterDuff.Mode.DST_IN);
			appIcon.draw(canvas);
		} else {
			textPaint.setTextScaleX(0.618F);
			appIcon.setColorFilter(null);
		}
		// For example, counts {5, 2} gives "2/5", and counts {5, 0} gives the check mark.
		String numText = enabledCount <= 0 ? "√" : enabledCount + "/" + counts[0];
		float textHeight = DensityUtils.spToPx(8);
		float textWidth = ViewUtils.measureText(textPaint, numText);
		// draw the icon everywhere except the corner holding the text
		int count = canvas.save();
		// Math.max keeps the clipped corner inside the bitmap when the text is wider or taller
		// than the icon.
		canvas.clipRect(Math.max(0, w - textWidth), Math.max(0, w - textHeight),
				w, w, Region.Op.DIFFERENCE);
		appIcon.draw(canvas);
		canvas.restoreToCount(count);
		// Right alignment at x = w, with the baseline at y = w, puts the text in the bottom-right
		// corner that the clip left clear.
		canvas.drawText(numText, w, w, textPaint);
		return Icon.createWithBitmap(bitmap);
	}

	private void postUpdate() {
		Dispatcher.post(TileUpdateTask.create(this, computeCounts()));
	}

	private int[] computeCounts() {
		// With no listed packages, both counts stay zero.
		int[] counts = new int[2];
		List<String> packageNames = AppInfoManager.getPackageNames();
		if (!CollectionUtils.isEmpty(packageNames)) {
			counts[0] = packageNames.size();
			// Counts the names that PackageFilter passes, meaning those not reported disabled.
			counts[1] = (int) Stream.of(packageNames).filter(PackageFilter.get()).count();
		}
		return counts;
	}

	void requestUpdate() {
		postUpdate();
	}

	void updateTile(int[] counts) {
		Tile tile = getQsTile();
		// getQsTile can return null, and then nothing is updated.
		if (tile != null) {
			tile.setLabel(buildLabel(counts));
			tile.setIcon(buildIcon(counts));
			tile.updateTile();
		}
	}

	@Override public void onClick() {
		super.onClick();
		FrozenService.start(this, new Intent("ACTION_1_TAP_FREEZE_FROM_TILE"));
	}

	@Override public void onStartListening() {
		super.onStartListening();
		restartRefresh();
	}

	@Override public void onStopListening() {
		super.onStopListening();
	}

	@Override public void onTileAdded() {
		super.onTileAdded();
	}

	@Override public void onTileRemoved() {
		super.onTileRemoved();
	}

}
