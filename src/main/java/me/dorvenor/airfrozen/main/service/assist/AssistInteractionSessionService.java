/*
 * Hosts the sessions for the voice-interaction service: each time the framework asks, it returns a
 * new AssistInteractionSession for this service context and ignores the arguments bundle.
 */
package me.dorvenor.airfrozen.main.service.assist;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.service.voice.VoiceInteractionSession;
import android.service.voice.VoiceInteractionSessionService;

/**
 * <p>(Android 5.0+)
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AssistInteractionSessionService extends VoiceInteractionSessionService {

    public AssistInteractionSessionService() {
    }

    @Override
    public VoiceInteractionSession onNewSession(Bundle args) {
        return new AssistInteractionSession(this);
    }
}
