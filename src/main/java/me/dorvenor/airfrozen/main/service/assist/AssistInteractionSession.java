/*
 * A voice-interaction session that turns the system assist gesture into a launch of the app's
 * Launcher activity and then hides itself. onShow logs the show flags and the arguments. Only when
 * the assist-gesture source bit is set does it start the launcher and hide; any other source
 * leaves the session shown with no content view. The command, confirmation, pick-option and cancel
 * request callbacks are empty, so those requests are ignored.
 */
package me.dorvenor.airfrozen.main.service.assist;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.service.voice.VoiceInteractionSession;
import android.view.View;

import app.util.BundleUtils;
import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.main.uimodule.Navigator;

/**
 * <p>(Android 5.0+)
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AssistInteractionSession extends VoiceInteractionSession {

    private static final String TAG = AssistInteractionSession.class.getSimpleName();

    public AssistInteractionSession(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public View onCreateContentView() {
        // The session shows no UI of its own
        return null;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onShow(Bundle args, int showFlags) {
        super.onShow(args, showFlags);
        App.logMessage(TAG, "onShow    " + showFlags + " EXTRA:" + BundleUtils.bundleToString(args));

        // The show flags are a bit set, so this masks out only the assist-gesture bit; flags
        // carrying that bit together with another source still match.
        if ((showFlags & VoiceInteractionSession.SHOW_SOURCE_ASSIST_GESTURE) != 0) {
            // close this, then start launcher
            Navigator.startLauncher(getContext(), new Bundle());
            App.logMessage(TAG, "onShow    startLauncher");
            // Hiding after the start lets this view-less session go away instead of staying shown
            // behind the launched activity.
            hide();
        }
    }

    @Override
    public void onLockscreenShown() {
        super.onLockscreenShown();
        App.logMessage(TAG, "onLockscreenShown");
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onRequestCommand(VoiceInteractionSession.CommandRequest request) {
    }

    @Override
    public void onRequestConfirmation(VoiceInteractionSession.ConfirmationRequest request) {
    }

    @Override
    public void onRequestPickOption(VoiceInteractionSession.PickOptionRequest request) {
    }

    @Override
    public void onCancelRequest(VoiceInteractionSession.Request request) {
    }
}
