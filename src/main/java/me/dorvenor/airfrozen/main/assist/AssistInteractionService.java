/*
 * Voice interaction service for Lollipop and later whose keyguard voice-assist hook only defers to
 * the framework's default handling.
 */
package me.dorvenor.airfrozen.main.assist;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.voice.VoiceInteractionService;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AssistInteractionService extends VoiceInteractionService {

	public AssistInteractionService() {
	}

	@Override
	public void onLaunchVoiceAssistFromKeyguard() {
		super.onLaunchVoiceAssistFromKeyguard();
	}

}
