/*
 * Checks the channel-billing path of the bridge: MainActivity opening the splash, login and
 * account switching, role reports, payments, the exit dialog and lifecycle forwarding. Calls go
 * through the static CocosCallImpl methods. heard reads the script's answers from captured
 * standard output, and channelLog reads what reached the channel client from the "QuickSDK" log
 * tag. Listeners must be set before the calls whose answers a test expects, and answerNextPaid
 * must run before launchPay for that payment to succeed.
 */
package com.braletor.bill;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.bradedex.sdk.JKPortBase;
import com.braletor.activity.MainActivity;
import com.braletor.cocosCall.CocosCallImpl;
import com.braletor.lib_billing.common.BillStartUp;
import com.quicksdk.Payment;
import com.quicksdk.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickPurchaseManagerTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The original stream is kept when the test object is constructed, before setUp swaps it, and
     * is restored after each test.
     */
    private final PrintStream old = System.out;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Output is swapped before the activity is built, so answers printed during setup are
        // captured too.
        System.setOut(new PrintStream(out, true));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        JKPortBase.setInitState();
    }

    @After
    public void tearDown() {
        System.setOut(old);
    }

    /** What the script heard as fun, waiting at most tries * 20 ms. */
    private JSONObject heard(String fun, int tries) throws Exception {
        for (int i = 0; i < tries; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (String line : out.toString().split("\n")) {
                // Any line that starts with "lua " and contains the exact funName pair counts. The
                // JSON is taken after the first "<- ", and the earliest matching line wins, so an
                // earlier answer hides later ones unless out is reset.
                if (line.startsWith("lua ") && line.contains("\"funName\":\"" + fun + "\"")) {
                    return new JSONObject(line.substring(line.indexOf("<- ") + 3)).getJSONObject("data");
                }
            }
        }
        return null;
    }

    /**
     * Joins every message under the tag with a newline after each, so tests can match several
     * consecutive calls and the end of the log.
     */
    private static String channelLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    private static void launchPay(int amount) {
        // Only the amount varies; it is in hundredths, so 650 reaches the channel as price 6.5.
        CocosCallImpl.launchPay("gem", "cp1", "", amount, "CNY", 3, "r7", "o1", "Ann", 1700000000, 12, 2, "quick", "gems");
    }

    @Test
    public void channelStartOpensWhiteSplashThenInits() {
        // MainActivity opens the splash during setup, so the splash is the next started activity.
        Intent splash = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(JKQuickSplashActivity.class.getName(), splash.getComponent().getClassName());
        JKQuickSplashActivity activity = Robolectric.buildActivity(JKQuickSplashActivity.class, splash).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the main looper has run, the splash has finished itself.
        assertTrue(activity.isFinishing());
        assertFalse(BillStartUp.isBradedex);
        String log = channelLog();
        // The orientation call must be logged on the line directly before init.
        assertTrue(log.contains("setIsLandScape false\ninit YOUR_PRODUCT_CODE"));
        assertTrue(log.contains("splash shown, colour #ffffffff"));
    }

    @Test
    public void loginAnswersScriptAndEndsLogining() throws Exception {
        CocosCallImpl.setLoaderListener();
        CocosCallImpl.showLogin();
        // The login answer nests JSON twice: third_login_message is a JSON string, and its
        // extra_str is another JSON string that holds the user fields.
        JSONObject login = new JSONObject(heard("onLoginSuccess", 50).getString("third_login_message"));
        assertEquals(11, login.getInt("account_type"));
        JSONObject user = new JSONObject(login.getString("extra_str"));
        assertFalse(user.getString("user_token").isEmpty());
        assertEquals(0, user.getInt("channel_type"));
        assertTrue(user.has("user_id") && user.has("user_nick"));
        // The logining flag is already cleared by the time the answer is heard.
        assertFalse(CocosCallImpl.isLogining());
        CocosCallImpl.logout();
        assertNotNull(heard("onLogoutSuccess", 50));
    }

    private JSONObject loginUser() throws Exception {
        JSONObject login = new JSONObject(heard("onLoginSuccess", 50).getString("third_login_message"));
        return new JSONObject(login.getString("extra_str"));
    }

    @Test
    public void switchedAccountIsReportedByNextLogin() throws Exception {
        CocosCallImpl.setLoaderListener();
        CocosCallImpl.showLogin();
        String before = loginUser().getString("user_id");
        // The reset is needed because heard returns the earliest match, which would otherwise be
        // the first login again.
        out.reset();
        // Switching accounts through the channel makes the bridge answer logout, and the next
        // showLogin reports the switched user.
        User.getInstance().switchAccount(controller.get());
        assertNotNull(heard("onLogoutSuccess", 50));
        CocosCallImpl.showLogin();
        String after = loginUser().getString("user_id");
        // A different user id shows that the second answer is not a replay of the first login.
        assertNotEquals(before, after);
        // reported from the switch, without the channel's login screen
        assertTrue(channelLog().contains("switch to " + after + " "));
        assertFalse(channelLog().contains("login " + after + " "));
    }

    @Test
    public void roleInfoReachesChannelOnlyFor184_112_113() {
        CocosCallImpl.customizeEvent(184, "{\"role_id\":\"r7\",\"role_name\":\"Ann\",\"server_name\":\"S3\"}");
        // Event 5 is ignored, so r8 must never appear in the channel log.
        CocosCallImpl.customizeEvent(5, "{\"role_id\":\"r8\"}");
        CocosCallImpl.customizeEvent(112, "{\"role_id\":\"r9\"}");
        String log = channelLog();
        assertTrue(log.contains("server 1 (S3) role r7 Ann"));
        assertFalse(log.contains("r8"));
        // A role given only role_id is logged with default values; the double space is its empty
        // role name.
        assertTrue(log.contains("role r9  level 0 vip 0 power 1 created"));
        // (?s) lets . span lines, so the pattern requires the log to end with r9's entry marked
        // "(created)".
        assertTrue(log.matches("(?s).*r9 .*\\(created\\)\n"));
    }

    @Test
    public void unpaidPayAnswersCreatedOrderThenFailure() throws Exception {
        CocosCallImpl.setPayListener();
        // initPay stores the token that comes back as accessToken in the order answer.
        CocosCallImpl.initPay(3, "tok", 11, "ann", "o1");
        launchPay(650);
        JSONObject order = heard("onCreateOrderSuccess", 50);
        JSONObject fail = heard("onPayFail", 50);
        // Without answerNextPaid the payment ends unpaid, reported as onPayFail with status 3 and
        // the same order id as the order answer.
        assertEquals(3, fail.getInt("status"));
        assertEquals("gem", fail.getString("iap_id"));
        assertEquals(order.getString("orderId"), fail.getString("order_id"));
        assertEquals("tok", order.getString("accessToken"));
        assertTrue(channelLog().contains("price 6.5 amount 6.5"));
    }

    @Test
    public void paidAnswerCarriesCreatedOrderId() throws Exception {
        CocosCallImpl.setPayListener();
        Payment.getInstance().answerNextPaid();
        launchPay(650);
        // The paid answer carries the created order's id as jk_order_id.
        assertEquals(heard("onCreateOrderSuccess", 50).getString("orderId"), heard("onPaySuccess", 50).getString("jk_order_id"));
        // 10 tries leave about 200 ms for a stray fail answer to appear.
        assertNull(heard("onPayFail", 10));
    }

    @Test
    public void payPastChargeLimitHearsNothing() throws Exception {
        CocosCallImpl.setPayListener();
        // 60000 is past the charge limit, so no order is created and nothing is heard; the second
        // check needs only one round because the first already waited about 300 ms.
        launchPay(60000);
        assertNull(heard("onCreateOrderSuccess", 15));
        assertNull(heard("onPayFail", 1));
    }

    @Test
    public void backShowsExitDialogAndExitFinishes() {
        controller.get().onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button finishes the activity and kills the process, which ShadowProcess
        // records rather than carrying out.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void lifecycleReachesChannel() {
        // Walks the activity through every lifecycle callback, including onNewIntent with an
        // action-only intent, and finally destroys it.
        controller.pause().stop().restart().start().resume().newIntent(new Intent("x")).pause().stop().destroy();
        String log = channelLog();
        for (String call : new String[] {"onCreate", "onResume", "onPause", "onStop", "onRestart", "onDestroy", "onNewIntent Intent { act=x"}) {
            // The trailing space stops a name from matching a longer one that starts with it; the
            // call name doubles as the assertion message.
            assertTrue(call, log.contains(call + " "));
        }
    }
}
