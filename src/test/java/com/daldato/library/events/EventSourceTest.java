package com.daldato.library.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.daldato.launcher.exported.BroadcastHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventSourceTest {

    static class Recorder implements BroadcastHandler {
        final List<String> actions = new ArrayList<String>();

        @Override
        public void onReceive(Context context, Intent intent) {
            actions.add(intent.getAction());
        }
    }

    @Test
    public void anIntentReachesTheHandlersOfItsActionOnly() {
        Recorder folder = new Recorder();
        Recorder other = new Recorder();
        EventSource.register(folder, "com.daldato.dxhome.FOLDER.REFRESH_ICON");
        EventSource.register(other, "GifExcuteFinish");

        EventSource.dispatch(new Intent("com.daldato.dxhome.FOLDER.REFRESH_ICON"));

        assertEquals(1, folder.actions.size());
        assertEquals(0, other.actions.size());
    }

    @Test
    public void aSystemBroadcastOfARegisteredActionIsHandedOn() {
        com.nd.hilauncherdev.launcher.core.LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        // the system receiver is registered once per process: an earlier test's Application may hold it
        ((java.util.Set<?>) org.robolectric.util.ReflectionHelpers.getStaticField(EventSource.class, "RECEIVED")).clear();
        Recorder clock = new Recorder();
        EventSource.register(clock, Intent.ACTION_TIMEZONE_CHANGED);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, clock.actions.size());
    }

    @Test
    public void anUnregisteredHandlerHearsNothingMore() {
        Recorder handler = new Recorder();
        EventSource.register(handler, "GifExcuteFinish");
        EventSource.unregister(handler);

        EventSource.dispatch(new Intent("GifExcuteFinish"));

        assertEquals(0, handler.actions.size());
    }
}
