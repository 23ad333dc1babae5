/*
 * Checks the app's start under Robolectric: the application is a MainApplication, building
 * MainActivity sets PushActivityManager.isMainActivity and registers DhJumpPlugin on the engine
 * with this activity, dh_jump answers getPlatformVersion, and dispatch returns false for a channel
 * without a handler.
 */
package com.talberel.communitycloud;

import com.talberel.jump.DhJumpPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void appStartsAndRegistersItsPlugins() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(PushActivityManager.isMainActivity);
        FlutterEngine engine = activity.getFlutterEngine();
        assertTrue(engine.getPlugins().has(DhJumpPlugin.class));
        assertEquals(activity, DhJumpPlugin.getActivity());

        Object[] reply = new Object[1];
        // dispatch returns true when a handler is registered on the channel, and the reply arrives
        // as an Object[] with the result first.
        assertTrue(engine.getDartExecutor().dispatch("dh_jump",
                new MethodCall("getPlatformVersion", null), r -> reply[0] = r));
        assertEquals("Android 15", ((Object[]) reply[0])[0]);

        // Without a handler the callback is never invoked, so an empty lambda is enough.
        assertFalse(engine.getDartExecutor().dispatch("no_such_channel", new MethodCall("x", null), r -> { }));
    }
}
