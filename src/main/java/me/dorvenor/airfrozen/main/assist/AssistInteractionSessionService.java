/*
 * Supplies the system with the assist session object on request; the session's behaviour is
 * defined in AssistInteractionSession, not here.
 */
package me.dorvenor.airfrozen.main.assist;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.service.voice.VoiceInteractionSession;
import android.service.voice.VoiceInteractionSessionService;

import me.dorvenor.airfrozen.main.service.assist.AssistInteractionSession;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AssistInteractionSessionService extends VoiceInteractionSessionService{
    public AssistInteractionSessionService() {
    }


    @Override
    public VoiceInteractionSession onNewSession(Bundle args) {
        // A new session is built on every call; the args bundle is ignored, and this service is
        // passed as the session's context.
        return new AssistInteractionSession(this);
    }
}
