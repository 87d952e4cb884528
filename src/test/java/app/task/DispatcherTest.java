package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.App2;

@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {

    private static void runOnWorker(Runnable task) throws InterruptedException {
        Thread worker = new Thread(task);
        worker.start();
        worker.join();
    }

    @Test
    public void postFromWorkerRunsOnMainThread() throws Exception {
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        runOnWorker(() -> Dispatcher.post(() -> ranOn.set(Thread.currentThread())));
        assertNull(ranOn.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn.get());
    }

    @Test
    public void toastFromWorkerIsShownOnMainThread() throws Exception {
        runOnWorker(() -> App2.showToast("saved", Toast.LENGTH_SHORT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }
}
