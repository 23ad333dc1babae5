/*
 * Tests the dh_ali_auth channel by sending it method calls on the engine of a MainActivity built
 * under Robolectric, as the Dart side would, and reading the replies. Every login test first inits
 * with a non-empty secret and then calls oneKeyLogin, which starts a login page. loginPage()
 * builds that started page from its intent so the test can click its views. A token that comes
 * only after a click or a back press is read from the shared reply slot, not from the value call()
 * returned.
 */
package com.talberel.aliauth;

import android.app.Activity;
import android.content.Intent;

import com.talberel.communitycloud.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DhAliAuthPluginTest {
    private MainActivity host;
    private DartExecutor dart;
    /**
     * Holds the raw reply of the latest call, an Object[] with the result first; it is also the
     * only place a reply that arrives after call() has returned can be seen.
     */
    private final Object[] reply = new Object[1];

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = host.getFlutterEngine().getDartExecutor();
    }

    private Object call(String method, Object args) {
        // Cleared first so a reply left over from an earlier call is never taken as this call's
        // answer.
        reply[0] = null;
        dart.dispatch("dh_ali_auth", new MethodCall(method, args), r -> reply[0] = r);
        // Null here means no answer came while dispatch ran, which is how the tests tell that a
        // call is still waiting.
        return reply[0] == null ? null : ((Object[]) reply[0])[0];
    }

    /** The login page the SDK opened, as Android would start it. */
    private Activity loginPage() throws Exception {
        // The SDK starts the page through the application, so the shadow application's queue of
        // started activities holds its intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> page = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void initPassesOnlyWithASecret() {
        assertEquals(false, call("init", Collections.singletonMap("authSecret", "")));
        assertEquals(true, call("init", Collections.singletonMap("authSecret", "s3cret")));
    }

    @Test
    public void oneKeyLoginGivesATokenOnceThePrivacyBoxIsTicked() throws Exception {
        call("init", Collections.singletonMap("authSecret", "s3cret"));
        // oneKeyLogin does not answer at once; its token comes only once the user acts on the
        // page.
        assertNull(call("oneKeyLogin", null));
        Activity page = loginPage();
        page.findViewById(android.R.id.button1).performClick();
        // While the privacy box is unticked, the login button gives no token.
        assertNull(reply[0]);
        page.findViewById(android.R.id.checkbox).performClick();
        page.findViewById(android.R.id.button1).performClick();
        String token = (String) ((Object[]) reply[0])[0];
        assertFalse(token.isEmpty());

        // The page that gave the token is closed from the Dart side as well.
        call("quitLoginPage", null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void otherLoginAnswersAnEmptyToken() throws Exception {
        call("init", Collections.singletonMap("authSecret", "s3cret"));
        call("oneKeyLogin", null);
        loginPage().findViewById(R.id.tv_switch).performClick();
        // Switching to another way of logging in still answers the pending call, with an empty
        // string in place of a token.
        assertEquals("", ((Object[]) reply[0])[0]);
    }

    @Test
    public void backOnTheLoginPageClosesOnlyThePageAndAnswersAnEmptyToken() throws Exception {
        call("init", Collections.singletonMap("authSecret", "s3cret"));
        call("oneKeyLogin", null);
        Activity page = loginPage();
        page.onBackPressed();
        assertEquals("", ((Object[]) reply[0])[0]);
        assertTrue(page.isFinishing());
        // The back press finishes only the login page, while the host activity stays open.
        assertFalse(host.isFinishing());
    }
}
