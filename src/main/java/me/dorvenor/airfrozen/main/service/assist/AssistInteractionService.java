/*
 * Registers the app as the system voice-interaction service; it adds no behaviour of its own, and
 * the keyguard voice-assist launch simply runs the framework default.
 */
package me.dorvenor.airfrozen.main.service.assist;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.voice.VoiceInteractionService;

/**
 * <p>(Android 5.0+)
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AssistInteractionService extends VoiceInteractionService {

    public AssistInteractionService() {
    }

    @Override
    public void onLaunchVoiceAssistFromKeyguard() {
        super.onLaunchVoiceAssistFromKeyguard();
    }

}
