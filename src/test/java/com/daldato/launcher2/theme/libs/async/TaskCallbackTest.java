package com.daldato.launcher2.theme.libs.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskCallbackTest {

    static class Recorder extends TaskCallback {
        String outcome;
        Object result;

        @Override
        public void onSuccess(Request request, Object result) {
            outcome = "success";
            this.result = result;
        }

        @Override
        public void onFailure(Request request) {
            outcome = "failure";
        }
    }

    @Test
    public void aFinishedRequestHandsItsDataToOnSuccessOnTheHandlerThread() {
        Recorder recorder = new Recorder();
        Request request = new Request("preview", 1L, 100);
        request.addObserver(recorder.getCallback());
        request.setStatus(0);
        request.notifyObservers("themes");
        assertNull(recorder.outcome);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success", recorder.outcome);
        assertEquals("themes", recorder.result);
    }

    @Test
    public void aFailedRequestCallsOnFailure() {
        Recorder recorder = new Recorder();
        Request request = new Request("preview", 1L, 100);
        request.addObserver(recorder.getCallback());
        request.setStatus(-1);
        request.notifyObservers(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failure", recorder.outcome);
    }
}
