/*
 * Main screen activity that hides its content behind the pattern lock and drives the device-admin
 * grant flow. onCreate asks PatternLockGate for an unlock: success attaches MainFragment through
 * FragmentAddCallback, and cancel finishes the activity. The admin flow is a dialog click, then
 * requestAdminActivation with code 1024, then onActivityResult. After that MainResultRunnable runs
 * on the task executor, verifies the licence and, if it passes, posts MainSetupRunnable back to
 * the UI thread to show the hint popup. Dismissing that popup opens the app list when no apps are
 * saved. The hintPopup field holds the one live popup.
 */
package me.dorvenor.airfrozen.main.uimodule;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.App2;
import app.overlay.OverlayPopup;
import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.DialogUtils;
import app.util.FragmentUtils;
import app.util.StatusBarUtils;
import app.util.ViewRecycler;
import app.util.ViewUtils;
import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.MainUtils;
import me.dorvenor.airfrozen.main.appinfo.AppInfoManager;
import me.dorvenor.airfrozen.main.core.mgmt.EnterprisePolicyHelper;
import me.dorvenor.airfrozen.main.imageloader.ImageLoader;
import me.dorvenor.airfrozen.main.service.handlers.LicenseService;
import me.dorvenor.airfrozen.main.uimodule.grid.MainFragment;
import me.dorvenor.airfrozen.main.uimodule.grid.PatternLockGate;
import me.dorvenor.airfrozen.main.uimodule.list.AppListFragment;
import me.dorvenor.airfrozen.main.uimodule.settings.FreezeSettings;
import me.dorvenor.airfrozen.support.HostActivity;
import me.dorvenor.airfrozen.support.update.UpdateChecker;

public class Main extends HostActivity{

    /**
     * Null until the first build; buildHintPopup dismisses any earlier popup before storing the
     * new one, and onPause dismisses it.
     */
    private OverlayPopup hintPopup;

    /**
     * Returns true only when it shows the admin dialog, which needs the enterprise SDK, the
     * shouldRequestAdmin setting, withoutHint set and admin not yet active. With admin already
     * active it calls verifyLicense(false). With admin inactive and no dialog due, it shows the
     * R.string.bq text as a long toast instead.
     */
    private boolean requestAdminIfNeeded(boolean withoutHint) {
        boolean requested = false;
        if (EnterprisePolicyHelper.isEnterpriseSdkAvailable()) {
            // Both values must be true; for example, the setting true with withoutHint false gives
            // false, which leaves only the toast path open.
            final boolean needRequestAdmin = FreezeSettings.shouldRequestAdmin() & withoutHint;

            final Context context = App.appContext;
            if (EnterprisePolicyHelper.isAdminActive(context)) {
                LicenseService.verifyLicense(false);
            } else if (!needRequestAdmin) {
                App2.showToast(Html.fromHtml(App2.getString2(R.string.bq)), Toast.LENGTH_LONG);
            }

            // Admin is inactive here only when the toast branch was skipped, so the user gets
            // either the toast or the dialog, never both.
            if (needRequestAdmin && !EnterprisePolicyHelper.isAdminActive(context)) {
                FreezeSettings.recordAdminRequest();
                App.tracker.trackEvent("request_admin_permission_main_dialog");
                final Spanned content = Html.fromHtml(App.getAppResources().getString(R.string.bq));
                DialogUtils.showConfirmDialog(this, content, AdminDialogClickListener.create(this));
                requested = true;
            }
        }
        return requested;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // admin activation requests
            case 1025:
            case 1024: {
                // Only a granted request goes on to the licence check.
                if (resultCode == RESULT_OK) {
                    // Only granted results go on; the licence check then runs on
                    // App2.taskExecutor, and onAdminGranted switches back with runOnUiThread
                    // before any view work.
                    handleActivityResultDelayed(requestCode);
                }
            }
            break;

            default:
                break;
        }
    }

    private void handleActivityResultDelayed(int requestCode) {
        App2.taskExecutor.execute(MainResultRunnable.create(this, requestCode));
    }

    private void attachFragment() {
        // FragmentUtils reports the added MainFragment and its key to FragmentAddCallback, which
        // calls addFragment to show it in R.id.j.
        FragmentUtils.addFragment(this, R.id.j, MainFragment.class, FragmentAddCallback.create(this));
    }

    private void buildHintPopup() {
        View content = App2.inflateLayout(R.layout.f, null);
        ImageView icon = ViewUtils.findViewById(R.id.l, content);
        icon.setImageDrawable(App2.getDrawableWithColor(R.raw.d, App.accentColor, (int) DensityUtils.dpToPx(120.0F)));
        String hint = App.getAppResources().getString(R.string.bv);
        TextView hintText = ViewUtils.findViewById(R.id.ab, content);
        hintText.setText(Html.fromHtml(hint));

        // Dismiss the previous popup first so that building again does not leave two overlays on
        // screen.
        if (hintPopup != null) {
            hintPopup.dismiss();
        }

        // One full turn of the icon; the same animator is handed to the show callback, the dismiss
        // callback and the close-button listener.
        ObjectAnimator animator = ObjectAnimator.ofFloat(icon, "rotation", 0, 360);

        OverlayPopup popup = new OverlayPopup(content)
                .setListeners(HintShowCallback.create(animator), HintDismissCallback.create(this, animator));

        // The device check only picks the timing: on MIUI and Android M the show waits for the
        // decor view's pre-draw pass, and elsewhere it happens at once.
        if (DeviceUtils.isMiui() || DeviceUtils.isAndroidM()) {
            // show once the window has a token
            View decor = getWindow().getDecorView();

            ViewUtils.runOnPreDraw(decor, PopupShowRunnable.create(popup, decor));

        } else {
            popup.show();
        }

        // Stored before the show has run on the deferred path, so onPause can dismiss a popup
        // whose show is still pending.
        hintPopup = popup;

        ViewUtils.findViewById(R.id.c, content).setOnClickListener(HintCloseClickListener.create(animator, popup));
    }

    void showMainFragment() {
        attachFragment();
    }

    void showHintPopup() {
        buildHintPopup();
    }

    /**
     * Runs on the task-executor thread through MainResultRunnable. Nothing happens when
     * verifyLicense(true) returns false. Code 1024 is tracked as this activity's dialog success;
     * any other code, such as 1025, is tracked as the settings grant.
     */
    void onAdminGranted(int requestCode) {
        if (LicenseService.verifyLicense(true)) {
            App.tracker.trackEvent(requestCode == 1024 ?
                    "request_admin_permission_main_dialog_success"
                    : "setting_request_admin_granted");

            runOnUiThread(MainSetupRunnable.create(this));
        }
    }

    void addFragment(Fragment frag, String fragKey) {
        showFragment(frag, R.id.j, fragKey);
    }

    /**
     * Only the positive button starts activation, using code 1024, which onActivityResult and
     * onAdminGranted recognise.
     */
    void onAdminDialogClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            EnterprisePolicyHelper.requestAdminActivation(this, 1024);
            App.tracker.trackEvent("request_admin_permission_main_dialog_yes");
        }
    }

    /**
     * Stops the icon rotation, then opens the app list in R.id.j when no apps are saved.
     */
    void onHintDismissed(ValueAnimator animator, OverlayPopup popup) {
        animator.cancel();
        if (!AppInfoManager.hasSavedApps(App.appContext)) {
            showFragment(AppListFragment.newInstance(null), R.id.j, AppListFragment.TAG);
        }
    }

    void exitMain() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentWindow(this, true);
        setContentView(R.layout.b);
        // Content is attached only through the unlock callbacks; the admin check and the update
        // check below are not held back by the gate.
        PatternLockGate.requireUnlock(this, MainFragmentCallback.create(this), MainFinishCallback.create(this));

        requestAdminIfNeeded(true);
        if (FreezeSettings.isUpdateOnLaunchEnabled()) {
            UpdateChecker.checkUpdate(App.appContext, false, UpdateToastCallback.getInstance());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ViewRecycler.recycleActivity(this);
        ImageLoader.getInstance().setIdleCleanup(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup is dismissed, but the field keeps its reference, so the next build calls
        // dismiss on it again.
        if (hintPopup != null) {
            hintPopup.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MainUtils.showRatingDialog(this);
    }
}
