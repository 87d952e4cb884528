/*
 * Handles the rating dialog's buttons. A positive click stores a confirmation, which makes
 * showRatingDialog return false from then on, and then unfreezes the com.android.vending package
 * and opens app rating through Navigator.
 */
package me.dorvenor.airfrozen.main;

import android.app.Activity;
import android.content.DialogInterface;

import app.util.Prefs;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.main.core.FreezeManager;
import me.dorvenor.airfrozen.main.uimodule.Navigator;

final class RatingClickListener implements DialogInterface.OnClickListener {
    private final int confirmedCount;
    private final Activity activity;

    private RatingClickListener(int confirmedCount, Activity activity) {
        this.confirmedCount = confirmedCount;
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(int confirmedCount, Activity activity) {
        return new RatingClickListener(confirmedCount, activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button acts. Cancel leaves the stored count and time untouched, so the
        // prompt can return after the waiting period.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Prefs.open(App.appContext, "dialog4rating5stars")
                    .putInt("confirmed", confirmedCount + 1).commit();
            App.tracker.trackEvent("rate_dialog_confirmed");
            FreezeManager.getInstance().unfreeze("com.android.vending");
            Navigator.rateApp(activity);
        }
    }
}
