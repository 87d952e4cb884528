package me.dorvenor.airfrozen.main.service.assist;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.service.voice.VoiceInteractionSession;
import android.service.voice.VoiceInteractionSessionService;

/**
 * <p>(Android 5.0+)
 */
@TargetApi(21)
public class AssistInteractionSessionService extends VoiceInteractionSessionService {

    public AssistInteractionSessionService() {
    }

    @Override
    public VoiceInteractionSession onNewSession(Bundle args) {
        return new AssistInteractionSession(this);
    }
}
