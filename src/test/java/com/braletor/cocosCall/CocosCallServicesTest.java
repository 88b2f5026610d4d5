/*
 * Exercises the services behind CocosCallImpl, covering device info, sensor, pay, share, push,
 * ads, analytics events, remaining time, the monthly charge limit, account cancel, customer
 * service, config and the privacy page. Script answers are read from captured standard output by
 * heard, which, unlike the other bridge tests, returns the last matching answer, so repeated calls
 * see the newest one. logged drains the main looper and then checks log lines by tag and prefix.
 * Each listener setter must run before the call whose answer is awaited.
 */
package com.braletor.cocosCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;

import com.bradedex.sdk.JKPortBase;
import com.braletor.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CocosCallServicesTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream oldOut;

    @Before
    public void setUp() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        JKPortBase.setInitState();
        oldOut = System.out;
        System.setOut(new PrintStream(out, true, "UTF-8"));
    }

    @After
    public void tearDown() {
        System.setOut(oldOut);
    }

    /** The data of the last answer the script heard under funName, or null. */
    private JSONObject heard(String funName) throws Exception {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // found is reset every round and overwritten by each match, so after a full scan it
            // holds the latest answer for funName.
            JSONObject found = null;
            for (String line : out.toString("UTF-8").split("\n")) {
                if (line.startsWith("lua sdkCallBaclMethod <- ")) {
                    // 25 skips the "lua sdkCallBaclMethod <- " prefix.
                    JSONObject call = new JSONObject(line.substring(25));
                    if (call.getString("funName").equals(funName)) {
                        found = call.getJSONObject("data");
                    }
                }
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean logged(String tag, String start) {
        // Idling first runs any posted work, so messages logged on the main thread are present
        // before the scan.
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    private static void pay(int amount) {
        // Only the amount varies, which keeps the logged launchPurchase arguments predictable for
        // prefix checks.
        CocosCallImpl.launchPay("gems", "cp-1", "", amount, "CNY", 1, "r-7", "open_7", "Hero", 1700000000, 25, 3, "gems");
    }

    @Test
    public void userCenterAnswersFromDeviceAndSensor() throws Exception {
        JSONObject phone = new JSONObject(CocosCallImpl.getPhoneMessages());
        assertEquals(Build.MODEL, phone.getString("model"));
        assertEquals(Build.VERSION.RELEASE, phone.getString("android_version"));
        CocosCallImpl.setSensorListener();
        CocosCallImpl.startGravitySensor();
        // The sensor answer arrives asynchronously and must show gravity on y, 9.81 within 0.01.
        assertEquals(9.81, heard("onSensorChanged").getDouble("y"), 0.01);
    }

    @Test
    public void userCenterPayAnswersUnpaid() throws Exception {
        CocosCallImpl.setPayListener();
        // With no payment taken, showPay ends in onPayFail with status 3 and message unpaid,
        // echoing the iap id and the cp order id.
        CocosCallImpl.showPay("gems_5", "cp-s3", "", 500, "CNY", 2, "r-9", "Ivy", 1700000000, 3, 0, "5 gems");
        JSONObject fail = heard("onPayFail");
        assertEquals("gems_5", fail.getString("iap_id"));
        assertEquals("cp-s3", fail.getString("cp_order_id"));
        assertEquals(3, fail.getInt("status"));
        assertEquals("unpaid", fail.getString("message"));
    }

    @Test
    public void shareResultReachesScript() throws Exception {
        CocosCallImpl.setOnShareListener();
        // An ftp link fails and the answer names the platform; the web link in the next share
        // succeeds and echoes its text.
        CocosCallImpl.facebookShare("ftp://example.com/a");
        assertEquals("facebook", heard("onShareFail").getString("platform"));
        CocosCallImpl.twitterShare("Level 25!", "https://example.com", "batu");
        assertEquals("Level 25!", heard("onShareSuccess").getString("text"));
    }

    @Test
    public void pushTokenReachesScriptAndGetToken() throws Exception {
        CocosCallImpl.setPushListener();
        CocosCallImpl.registerPush();
        String token = heard("onPushRegister").getString("token");
        // The token in the register answer must equal both getToken and the device_token of the
        // second register answer.
        assertEquals(token, CocosCallImpl.getToken());
        assertEquals(token, heard("onUMengPushRegister").getString("device_token"));
    }

    @Test
    public void rewardAdFetchedShownRewardedAndUsedUp() throws Exception {
        CocosCallImpl.initAd();
        // An ad counts as opening only between fetch and show; showing it pays the reward under
        // its tag and uses it up.
        assertFalse(CocosCallImpl.isOpeningAd("reward-t"));
        CocosCallImpl.fetchRewardAd("reward-t");
        assertTrue(CocosCallImpl.isOpeningAd("reward-t"));
        CocosCallImpl.showRewardAd("reward-t");
        assertEquals("reward-t", heard("onAdReward").getString("tag"));
        assertFalse(CocosCallImpl.isOpeningAd("reward-t"));
    }

    @Test
    public void thirdPartyEventsReachTheirServices() {
        CocosCallImpl.appflyerCustomEvent("level_up", "{\"level\":25}");
        CocosCallImpl.firebaseAnalyticsCustomEvent("tutorial", "{}");
        CocosCallImpl.facebookCustomEvent("guild", "{}");
        // Each service logs its class name, then "--custom", the event name and its params.
        assertTrue(logged("LogUtils", "AppFlyerImpl--custom level_up {\"level\":25}"));
        assertTrue(logged("LogUtils", "FirebaseAnalyticsImpl--custom tutorial"));
        assertTrue(logged("LogUtils", "FacebookEventImpl--custom guild"));
    }

    @Test
    public void remainingTimeReachesScript() throws Exception {
        CocosCallImpl.setRemainingTimeListener();
        CocosCallImpl.showRemainTimeView(48);
        JSONObject data = heard("onRemainingTime");
        assertEquals(48, data.getInt("gravity"));
        // gravity echoes the value passed, and remaining_seconds must lie within one day: above 0
        // and at most 86400.
        assertTrue(data.getLong("remaining_seconds") > 0 && data.getLong("remaining_seconds") <= 86400);
    }

    @Test
    public void chargeRefusedPastTheMonthsLimit() {
        // 30000 is recorded as already spent this month; with the 50000 limit from getConfigKeys,
        // 20001 would make 50001 and is refused.
        CocosCallImpl.purchaseSuccess(30000);
        pay(20001);
        // Integer.MAX_VALUE must be refused as well, so a sum that goes past the int range must
        // not slip under the limit; neither refused pay may log any launchPurchase.
        pay(Integer.MAX_VALUE);
        assertFalse(logged("LogUtils", "UserCenterImpl--launchPurchase"));
        // 20000 makes exactly 50000 and is allowed, so the limit itself can be reached.
        pay(20000);
        assertTrue(logged("LogUtils", "UserCenterImpl--launchPurchase [gems, cp-1, , 20000"));
        CocosCallImpl.purchaseSuccess(20000);
        // After 20000 more is recorded the total is 50000, and even 1 is refused; the comma keeps
        // the prefix from matching amounts such as 10.
        pay(1);
        assertFalse(logged("LogUtils", "UserCenterImpl--launchPurchase [gems, cp-1, , 1,"));
    }

    @Test
    public void cancelAccountReachesUserCenterAndGameSdkCalled() throws Exception {
        // roleLogin sets the cp open id that cancelAccountData answers with.
        CocosCallImpl.roleLogin(1, "S1", "open_9", 3, 10, 1, 0, 0, 25, 600, "human", 2);
        CocosCallImpl.cancelAccountData();
        assertEquals("open_9", heard("onCancelAccountSuccess").getString("cp_open_id"));
        CocosCallImpl.startCustomerService("S1", "Hero");
        CocosCallImpl.startUserCenter();
        // The customer-service log names the running activity's class, followed by the server and
        // role name passed to startCustomerService.
        assertTrue(logged("GameSDK", "startCsc com.braletor.activity.MainActivity Batu S1 Hero"));
        assertTrue(logged("GameSDK", "startUserCenter"));
    }

    @Test
    public void configPrivacyPageAndJkjoyPay() throws Exception {
        // limit_month_money is the 50000 that the charge-limit test runs against.
        assertEquals("50000", new JSONObject(CocosCallImpl.getConfigKeys()).getString("limit_month_money"));
        CocosCallImpl.showPrivacyAgreement("https://example.com/privacy.html");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The dialog's view is a WebView, which must have loaded the given URL.
        WebView page = (WebView) shadowOf(dialog).getView();
        assertEquals("https://example.com/privacy.html", shadowOf(page).getLastLoadedUrl());
        CocosCallImpl.toPay("gems", "cp-2", "", 600, "CNY", 1, "r-7", "open_7", "Hero", 1700000000, 25, 3, "gems");
        // toPay is logged by Initialization with the iap id and the cp order id.
        assertTrue(logged("LogUtils", "Initialization--toPay gems cp-2"));
    }
}
