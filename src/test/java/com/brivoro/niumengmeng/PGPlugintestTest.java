/*
 * Robolectric tests that drive PGPlugintest's actions with a plain resumed activity as the page.
 * Callbacks are read back from JSUtil log lines, outgoing intents from the application's queue of
 * started activities, and stored results through getResult once the main looper is idle. WeChat
 * replies are SDK responses serialized into extras; QQ and Bestpay replies go to the started
 * activity through receiveResult.
 */
package com.brivoro.niumengmeng;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.brivoro.niumengmeng.wxapi.WXEntryActivity;
import com.brivoro.niumengmeng.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.dcloud.common.DHInterface.IWebview;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// Each job through PGPlugintest as a page calls it; WeChat, QQ and Bestpay are played by starting
// the entry activity with an answer or by handing the activity its result.
@RunWith(RobolectricTestRunner.class)
public class PGPlugintestTest {
    private static final String SHARE = "['cb','Title','Desc','img','http://u','wxapp']";
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    private final IWebview webview = PluginHost.webview(page);
    private final PGPlugintest feature = new PGPlugintest();

    private static JSONArray args(String json) throws Exception {
        return new JSONArray(json);
    }

    /**
     * The JSUtil stub logs one line per callback, so the last line is the latest callback; with
     * none logged, get(-1) throws.
     */
    private static String lastCallback() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JSUtil");
        return logs.get(logs.size() - 1).msg;
    }

    /**
     * Removes and returns the oldest started intent not yet taken, or null, so calls must follow
     * the order in which activities were started.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static JSONObject sent(Intent toWeChat) {
        assertEquals("com.tencent.mm", toWeChat.getPackage());
        return JSON.parseObject(toWeChat.getStringExtra("_wxapi_req"));
    }

    private JSONObject result() throws Exception {
        // Runs work posted to the main thread first, so results stored there are visible to
        // getResult.
        shadowOf(getMainLooper()).idle();
        // getResult returns a quoted JS string, so it is parsed once to get the JSON text and
        // again to get the object.
        return JSON.parseObject((String) JSON.parse(feature.getResult(webview, args("[]"))));
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T answer(Class<T> type, BaseResp resp, int errCode) {
        Bundle extras = new Bundle();
        // errCode is set before toBundle because the bundle holds a JSON copy of the response
        // taken at that moment.
        resp.errCode = errCode;
        resp.toBundle(extras);
        return launch(type, new Intent().putExtras(extras));
    }

    @Test
    public void pluginTestFunctionCallsBackWithItsArguments() throws Exception {
        feature.PluginTestFunction(webview, args("['cb','a','b','c','d']"));
        assertEquals("callback cb status 1 message [\"a\",\"b\",\"c\",\"d\"]", lastCallback());
    }

    @Test
    public void arrayArguCallsBackWithTheItemsJoined() throws Exception {
        feature.PluginTestFunctionArrayArgu(webview, args("['cb','[\"a\",\"b\",\"c\",\"d\"]']"));
        assertEquals("callback cb status 1 message a-b-c-d", lastCallback());
        feature.PluginTestFunctionArrayArgu(webview, args("['cb','[\"a\",\"b\",\"c\"]']"));
        // Three items instead of four give status 2.
        assertTrue(lastCallback().startsWith("callback cb status 2 message "));
    }

    @Test
    public void syncArrayArguReturnsTheFourItems() throws Exception {
        assertEquals("{\"RetArgu1\":\"a\",\"RetArgu2\":\"b\",\"RetArgu3\":\"c\",\"RetArgu4\":\"d\"}",
                feature.PluginTestFunctionSyncArrayArgu(webview, args("[['a','b','c','d']]")));
        // With fewer than four items the action returns the text null.
        assertEquals("null", feature.PluginTestFunctionSyncArrayArgu(webview, args("[['a','b','c']]")));
    }

    @Test
    public void syncReturnsTheArgumentsJoined() throws Exception {
        assertEquals("\"a-b-c-d\"", feature.PluginTestFunctionSync(webview, args("['a','b','c','d']")));
    }

    @Test
    public void weixinloginStoresWeChatsCode() throws Exception {
        feature.weixinlogin(webview, args("['cb','wxapp']"));
        JSONObject req = sent(next());
        assertEquals("snsapi_userinfo", req.getString("scope"));
        assertEquals("diandi_wx_login", req.getString("state"));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code42";
        // WXEntryActivity closes itself after handling the answer, and the code it stores is then
        // reported as wxcode.
        assertTrue(answer(WXEntryActivity.class, resp, 0).isFinishing());
        assertEquals("code42", result().getString("wxcode"));
    }

    @Test
    public void sharefriendStoresWeChatsAnswer() throws Exception {
        feature.sharefriend(webview, args(SHARE));
        JSONObject req = sent(next());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.getIntValue("scene"));
        assertEquals("Title", req.getJSONObject("message").getString("title"));
        assertEquals("http://u", req.getJSONObject("message").getJSONObject("mediaObject").getString("webpageUrl"));
        assertNotNull(req.getJSONObject("message").get("thumbData"));
        answer(WXEntryActivity.class, new SendMessageToWX.Resp(), 0);
        assertEquals(1, result().getIntValue("wxshare"));
    }

    @Test
    public void sharequaziStoresWeChatsError() throws Exception {
        feature.sharequazi(webview, args(SHARE));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent(next()).getIntValue("scene"));
        // A non-zero errCode, here ERR_AUTH_DENIED, makes wxshare -1 instead of 1.
        answer(WXEntryActivity.class, new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_AUTH_DENIED);
        assertEquals(-1, result().getIntValue("wxshare"));
    }

    @Test
    public void weixinpayStoresWeChatsAnswer() throws Exception {
        feature.weixinpay(webview, args("['cb','wxapp','partner','prepay','Sign=WXPay','nonce','17','sign']"));
        JSONObject req = sent(next());
        assertEquals("prepay", req.getString("prepayId"));
        assertEquals("Sign=WXPay", req.getString("packageValue"));
        assertTrue(answer(WXPayEntryActivity.class, new PayResp(), 0).isFinishing());
        assertEquals(1, result().getIntValue("wxpay"));
        // A second answer overwrites the first: a cancel turns wxpay from 1 to -1.
        answer(WXPayEntryActivity.class, new PayResp(), BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals(-1, result().getIntValue("wxpay"));
    }

    /**
     * The Alipay result can be stored after the action returns, so this polls getResult every 20
     * ms, at most 250 times (about 5 s), until alipay is non-zero; it gives 0 if nothing arrived.
     */
    private int alipay() throws Exception {
        feature.alipay(webview, args("['cb','order']"));
        for (int i = 0; i < 250 && result().getIntValue("alipay") == 0; i++) {
            Thread.sleep(20);
        }
        return result().getIntValue("alipay");
    }

    @Test
    public void alipayStoresPaidOnlyOn9000() throws Exception {
        // The PayTask stub answers 9000 once and then falls back to 6001, so the first payment
        // stores 1 and the second -1.
        PayTask.answerNextForTest("9000");
        assertEquals(1, alipay());
        // This only sees -1 if the action clears the earlier 1 before paying; otherwise the first
        // poll would read the stale value.
        assertEquals(-1, alipay());
    }

    @Test
    public void shareqqWithoutQQToastsAndFinishes() throws Exception {
        feature.shareqq(webview, args(SHARE));
        // No QQ package is installed here, so QQShareActivity shows the toast and finishes.
        assertTrue(launch(QQShareActivity.class, next()).isFinishing());
        assertEquals("请安装QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareqqStoresQQsAnswer() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(page.getPackageManager()).installPackage(qq);
        // Pairs of result code and expected qqshare; the Tencent stub turns OK into onComplete,
        // CANCELED into onCancel and any other code into onError, so FIRST_USER also gives -1.
        int[][] answers = {{Activity.RESULT_OK, 1}, {Activity.RESULT_CANCELED, -1}, {Activity.RESULT_FIRST_USER, -1}};
        for (int[] answer : answers) {
            feature.shareqq(webview, args(SHARE));
            // The action starts QQShareActivity; launching it queues the intent to QQ, which the
            // next line takes.
            QQShareActivity activity = launch(QQShareActivity.class, next());
            Intent toQQ = next();
            assertEquals("com.tencent.mobileqq", toQQ.getPackage());
            assertEquals("http://u", toQQ.getStringExtra("targetUrl"));
            // Delivers QQ's reply to the activity's onActivityResult with no data.
            shadowOf(activity).receiveResult(toQQ, answer[0], null);
            assertTrue(activity.isFinishing());
            assertEquals(answer[1], result().getIntValue("qqshare"));
        }
    }

    @Test
    public void estPayStoresBestpaysAnswer() throws Exception {
        int[][] answers = {{Activity.RESULT_OK, 1}, {Activity.RESULT_CANCELED, -1}};
        for (int[] answer : answers) {
            feature.estPay(webview, args("['cb','a=1&b=2']"));
            EstPayActivity activity = launch(EstPayActivity.class, next());
            Intent toBestpay = next();
            // The payment string reaches Bestpay unchanged as the params extra.
            assertEquals("a=1&b=2", toBestpay.getStringExtra("params"));
            shadowOf(activity).receiveResult(toBestpay, answer[0], null);
            assertTrue(activity.isFinishing());
            assertEquals(answer[1], result().getIntValue("estpay"));
        }
    }

    @Test
    public void callphoneDials() throws Exception {
        feature.callphone(webview, args("['10086']"));
        Intent dial = next();
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void openWebViewsTheUrl() throws Exception {
        feature.openWeb(webview, args("['https://example.com/a']"));
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a", view.getDataString());
    }

    @Test
    public void getResultShowsEachResultUntilAJobResetsThem() throws Exception {
        String[] keys = {"QQSHARE", "WXSHARE", "WXPAY", "ALPAY", "ESTPAY"};
        for (int i = 0; i < keys.length; i++) {
            // Even indexes store 1 and odd ones -1: QQSHARE 1, WXSHARE -1, WXPAY 1, ALPAY -1,
            // ESTPAY 1.
            PrefereneceUtil.saveInt(page, keys[i], i % 2 == 0 ? 1 : -1);
        }
        PrefereneceUtil.saveString(page, "WXCODE", "code");
        // The stored key ALPAY is reported as alipay; the others are reported in lower case.
        assertEquals(JSON.parseObject("{qqshare:1,wxshare:-1,wxcode:'code',wxpay:1,alipay:-1,estpay:1}"), result());
        feature.estPay(webview, args("['cb','p']"));
        // Starting estPay clears every result: ints back to 0, and wxcode to "0", the value an
        // unset string reads as.
        assertEquals(JSON.parseObject("{qqshare:0,wxshare:0,wxcode:'0',wxpay:0,alipay:0,estpay:0}"), result());
    }

    @Test
    public void wxEntryFinishesOnForeignIntentAndLogsWeChatsRequest() {
        // An intent without WeChat extras is not handled by the SDK stub, so the activity
        // finishes.
        assertTrue(launch(WXEntryActivity.class, new Intent()).isFinishing());
        Bundle extras = new Bundle();
        new SendAuth.Req().toBundle(extras);
        // A request from WeChat is handed to onReq, which logs it and leaves the activity open.
        assertFalse(launch(WXEntryActivity.class, new Intent().putExtras(extras)).isFinishing());
        assertTrue(ShadowLog.getLogsForTag("WXEntryActivity").stream().anyMatch(log -> log.msg.startsWith("onReq")));
    }
}
