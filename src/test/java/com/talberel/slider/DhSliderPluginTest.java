/*
 * Tests the "dh_slider" plugin. showSlider opens a dialog holding a SliderVersionViewGroup that
 * loads its puzzle from a local CaptchaServer. The test finds the view, drags its seek bar to a
 * wrong position and then to the right one, using the server's trueX for the image token the view
 * currently holds. A wrong drag makes the view load a new token without replying. A right drag
 * replies with the secret key and an encrypted word, then closes the dialog. A second test checks
 * the platform view factory that shows either the given content or other text.
 */
package com.talberel.slider;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talberel.communitycloud.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.platform.PlatformViewFactory;
import standin.CaptchaServer;

import host.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DhSliderPluginTest {

    /** A user's drag of the bar from the left to progress. */
    private static void drag(SeekBar bar, int progress) {
        // Drives the listener the slider registered, in the order a finger would: start,
        // intermediate progress in steps of 10, the final value, stop. The check therefore runs on
        // stop, with the bar at the target.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        for (int p = 10; p < progress; p += 10) {
            bar.setProgress(p);
        }
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void aWrongDragReloadsTheRightOneRepliesAndCloses() throws Exception {
        CaptchaServer server = new CaptchaServer(0, 1);
        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        Map<String, Object> args = new HashMap<>();
        args.put("salt", "s");
        args.put("token", "t");
        args.put("host", "http://127.0.0.1:" + server.server.getAddress().getPort());
        Object[] reply = new Object[1];
        engine.getDartExecutor().dispatch("dh_slider", new MethodCall("showSlider", args), r -> reply[0] = r);

        // Lets the main looper run 20 ms so the dialog opened by showSlider is shown before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.view.ViewParent parent = dialog.findViewById(com.example.dh_slider.R.id.seekbar).getParent();
        // The seek bar sits somewhere below the slider view group, so the loop climbs parents
        // until it reaches it.
        while (!(parent instanceof SliderVersionViewGroup)) {
            parent = parent.getParent();
        }
        SliderVersionViewGroup slider = (SliderVersionViewGroup) parent;
        // Wait.until polls for up to about 3 s, because the image token arrives from the server
        // asynchronously.
        assertTrue(Wait.until(() -> !slider.imgToken.isEmpty()));
        String first = slider.imgToken;
        int x = server.trueX(first);
        // Aims 60 units off the true position, wrapped below 263, then scales to progress as value
        // * 1000 / 263 with integer division. For example, x = 100 gives 160 * 1000 / 263 = 608.
        drag(slider.seekbar, (x + 60) % 263 * 1000 / 263);
        // A wrong drag shows up as a new image token, and the channel must still have no reply.
        assertTrue(Wait.until(() -> !slider.imgToken.equals(first)));
        assertTrue(reply[0] == null);

        // The right drag rounds instead of truncating, so the progress maps back as closely as
        // possible to the true position of the newly loaded token.
        drag(slider.seekbar, Math.round(server.trueX(slider.imgToken) * 1000f / 263));
        assertTrue(Wait.until(() -> reply[0] != null));
        @SuppressWarnings("unchecked")
        Map<String, Object> result = (Map<String, Object>) ((Object[]) reply[0])[0];
        // The reply reuses the view's current secretKey, and its encryptedWord begins with the
        // current token followed by "---".
        assertEquals(slider.secretKey, result.get("secretKey"));
        assertTrue(((String) result.get("encryptedWord")).startsWith(slider.imgToken + "---"));
        assertFalse(dialog.isShowing());
        server.server.stop(0);
    }

    @Test
    public void theSliderViewShowsItsContentOrLoadingText() {
        // The factory is looked up under its registered view type and called directly, without a
        // Flutter widget.
        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        PlatformViewFactory factory = engine.getPlatformViewRegistry().getFactory("slider/dhslider");
        View withContent = factory.create(engine.getActivity(), 1, Collections.singletonMap("content", "hello")).getView();
        assertEquals("hello", ((TextView) withContent).getText().toString());
        // Null creation parameters must still give a TextView, with some text other than the
        // content.
        View loading = factory.create(engine.getActivity(), 2, null).getView();
        assertNotEquals("hello", ((TextView) loading).getText().toString());
    }
}
