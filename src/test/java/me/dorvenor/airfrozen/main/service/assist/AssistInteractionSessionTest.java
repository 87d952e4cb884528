/*
 * Checks that a session from the assist service, when shown from the assist gesture, starts the
 * Launcher activity. The service is built through Robolectric, a session is taken from
 * onNewSession, and the session is created through its shadow before onShow is called.
 */
package me.dorvenor.airfrozen.main.service.assist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.service.voice.VoiceInteractionSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.dorvenor.airfrozen.main.uimodule.Launcher;

/** Job 7: as the default assistant, the assist gesture opens the app. */
@RunWith(RobolectricTestRunner.class)
public class AssistInteractionSessionTest {

    @Test
    public void theAssistGestureOpensTheApp() {
        VoiceInteractionSession session = Robolectric.buildService(AssistInteractionSessionService.class)
                .create().get().onNewSession(null);
        // The session is created before it is shown, so onShow runs on a session that has already
        // gone through its create step.
        shadowOf(session).create();

        session.onShow(new Bundle(), VoiceInteractionSession.SHOW_SOURCE_ASSIST_GESTURE);
        assertEquals(Launcher.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
