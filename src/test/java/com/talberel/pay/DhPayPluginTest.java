/*
 * Tests the "dh_pay" method channel by dispatching calls straight to the Flutter engine's
 * DartExecutor of a Robolectric-built MainActivity and reading back the reply. Without a WeChat
 * package both pay methods answer "-5" at once. With a WeChat package installed, the pay call gets
 * no reply until a WeChat answer is delivered to WXPayEntryActivity. That answer then completes
 * the waiting call with the response's error code as a string.
 */
package com.talberel.pay;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.talberel.communitycloud.MainActivity;
import com.talberel.communitycloud.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DhPayPluginTest {

    /**
     * Builds a new activity on each call, so no engine state is carried between calls. The reply
     * is read right after dispatch, so it counts only if the channel answers synchronously;
     * otherwise this returns null.
     */
    private Object callPay(String method, Map<String, Object> args) {
        DartExecutor dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
        Object[] reply = new Object[1];
        dart.dispatch("dh_pay", new MethodCall(method, args), r -> reply[0] = r);
        // The reply callback receives an Object[] whose first element is the channel's result, so
        // this unwraps it; null means no answer yet.
        return reply[0] == null ? null : ((Object[]) reply[0])[0];
    }

    /**
     * A complete set of WeChat app-pay order fields, reused by both tests so only WeChat's
     * presence differs between them.
     */
    private static Map<String, Object> payArgs() {
        Map<String, Object> args = new HashMap<>();
        args.put("appid", "wx0123456789abcdef");
        args.put("partnerid", "1900000109");
        args.put("prepayid", "wx2014102720093955");
        args.put("package", "Sign=WXPay");
        args.put("noncestr", "5K8264ILTKCH16CQ");
        args.put("timestamp", 1412000000);
        args.put("sign", "C380BEC2BFD727A4");
        return args;
    }

    @Test
    public void payWithoutWeChatComesBackUnpaid() {
        // No WeChat package is installed in this test, so both the app pay and the mini-program
        // pay come back with "-5".
        assertEquals("-5", callPay("onWxPay", payArgs()));
        Map<String, Object> mini = new HashMap<>();
        mini.put("token", "t1");
        mini.put("ghAppid", "gh_d43f693ca31f");
        mini.put("appid", "wx0123456789abcdef");
        assertEquals("-5", callPay("onWxPayMini", mini));
    }

    /** Test-only: WeChat is installed and answers "paid" through the entry activity. */
    @Test
    public void weChatsReplyOnTheEntryActivityReachesTheWaitingPay() {
        // A fake WeChat package. The metadata names a pay entry class, and the signature is the
        // one the WeChat SDK itself compares against, so the SDK treats this package as a valid
        // WeChat install.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new android.content.pm.ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        // The signature value is read by reflection from the SDK's own class rather than copied
        // into the test, so it always matches what the SDK checks.
        weChat.signatures = new Signature[]{new Signature(
                (String) ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        DartExecutor dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
        Object[] reply = new Object[1];
        dart.dispatch("dh_pay", new MethodCall("onWxPay", payArgs()), r -> reply[0] = r);
        // Null here means the pay call is still waiting: with WeChat present, the channel holds
        // its reply until WeChat answers.
        assertEquals(null, reply[0] == null ? null : ((Object[]) reply[0])[0]);

        // errCode 0 is the answer this test makes WeChat give. toBundle writes it in the SDK's
        // extras format, which the entry activity parses.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=wx0123456789abcdef";
        String pkg = "com.tencent.mm";
        int sdkVersion = 0x27000D00;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdkVersion, pkg))
                .putExtra("_wxapi_command_type", 5);
        // Starting the entry activity with this intent delivers the response; this is what
        // completes the pending reply.
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        // The pending reply now carries errCode 0 as the string "0".
        assertEquals("0", ((Object[]) reply[0])[0]);
    }
}
