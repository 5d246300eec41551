/*
 * Robolectric tests that launch the game through StartTest.launch, capture System.out, and call
 * the activity's billing listener, PluginManager and exit paths directly. The two shadows replace
 * AppActivity's sendPurchaseOK and sendPurchaseError and IAPListener's sendPurchaseResult, so each
 * call is appended to the static list sent, which start() clears. printed() reads and empties the
 * capture buffer, so each assertion sees only what was printed since the last read. exitStatus()
 * turns System.exit into a returned string, so exit codes can be checked without ending the test
 * JVM.
 */
package com.elnono.xmrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import cocos2dx.cpp.AppActivity;

import com.elnono.utils.PluginManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game's native side is not here: these tests call the jobs as it would, and the shadows record what it receives. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JobsTest.ShadowAppActivity.class, JobsTest.ShadowPayListener.class})
public class JobsTest {
    // Static because Robolectric builds the shadow instances, which hold no reference to the test;
    // it outlives each test, hence the clear in start().
    static final List<String> sent = new ArrayList<>();
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The real stdout, saved before start() redirects it, so restore() can put it back.
    final PrintStream stdout = System.out;
    AppActivity activity;

    @Implements(AppActivity.class)
    public static class ShadowAppActivity extends ShadowActivity {
        @Implementation
        protected void sendPurchaseOK() {
            sent.add("OK");
        }

        @Implementation
        protected void sendPurchaseError() {
            sent.add("error");
        }
    }

    @Implements(com.elnono.utils.IAPListener.class)
    public static class ShadowPayListener {
        @Implementation
        protected void sendPurchaseResult(boolean isOK) {
            sent.add("result " + isOK);
        }
    }

    // Installs a SecurityManager that permits everything but exit, so a System.exit(0) inside run
    // becomes a SecurityException whose message, "exit 0", is returned; a run that ends normally
    // gives "no exit". Any other SecurityException thrown by run is returned as its message too.
    static String exitStatus(Runnable run) {
        System.setSecurityManager(new SecurityManager() {
            // Left empty so this manager blocks nothing else, including the
            // setSecurityManager(null) in the finally block.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            run.run();
            return "no exit";
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            // Runs on every path, so no later test inherits the exit trap.
            System.setSecurityManager(null);
        }
    }

    @Before
    public void start() throws Exception {
        activity = StartTest.launch();
        sent.clear();
        // UTF-8 matches the decoding in printed(), since the expected results are Chinese text;
        // autoflush makes each println reach the buffer at once.
        System.setOut(new PrintStream(out, true, "UTF-8"));
    }

    @After
    public void restore() {
        System.setOut(stdout);
    }

    // Trims the trailing line break that println adds; after the reset, a second call with nothing
    // new printed returns an empty string.
    String printed() throws Exception {
        String text = out.toString("UTF-8");
        out.reset();
        return text.trim();
    }

    // Reads AppActivity's private mListener by reflection, so the tests can invoke its callbacks
    // with chosen codes and maps.
    OnPurchaseListener listener() throws Exception {
        Field field = AppActivity.class.getDeclaredField("mListener");
        field.setAccessible(true);
        return (OnPurchaseListener) field.get(activity);
    }

    // Pairs alternating keys and values: result("LeftDay", "5", "OrderId", "o1") gives {LeftDay=5,
    // OrderId=o1}; an odd count throws ArrayIndexOutOfBoundsException on the last key.
    static HashMap<String, String> result(String... entries) {
        HashMap<String, String> result = new HashMap<>();
        for (int i = 0; i < entries.length; i += 2) {
            result.put(entries[i], entries[i + 1]);
        }
        return result;
    }

    @Test
    public void orderIsAnsweredUnpaid() throws Exception {
        // The stub's order always answers UNPAID with a null map, so Context(3) is expected to
        // send one error and print that reason.
        activity.Context(3);
        assertEquals(Arrays.asList("error"), sent);
        assertEquals("订购结果：" + Purchase.getReason(Purchase.UNPAID), printed());
    }

    @Test
    public void paidOrderListsPresentEntries() throws Exception {
        // The blank TradeID is absent from the expected text, so blank entries are expected to be
        // skipped; codes 104 and 102 both count as paid here.
        listener().onBillingFinish(104, result("LeftDay", "5", "OrderId", "o1", "Paycode", "p3", "TradeID", " "));
        assertEquals("订购结果：订购成功,剩余时间 ： 5,OrderID ： o1,Paycode:p3", printed());
        // A null map must still give the bare success line.
        listener().onBillingFinish(102, null);
        assertEquals("订购结果：订购成功", printed());
        assertEquals(Arrays.asList("OK", "OK"), sent);
    }

    @Test
    public void queryAndUnsubscribeResults() throws Exception {
        listener().onQueryFinish(101, result("LeftDay", "1", "OrderId", "o2", "Paycode", "p4"));
        assertEquals("查询成功,该商品已购买,剩余时间 ： 1,OrderID ： o2,Paycode:p4", printed());
        listener().onQueryFinish(Purchase.UNPAID, null);
        assertEquals("查询结果：" + Purchase.getReason(Purchase.UNPAID), printed());
        listener().onUnsubscribeFinish(Purchase.UNPAID);
        assertEquals("退订结果：" + Purchase.getReason(Purchase.UNPAID), printed());
    }

    @Test
    public void deviceIdIsAndroidId() {
        // Puts a known ANDROID_ID into Robolectric's settings store, which getUDID is expected to
        // read.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", PluginManager.getInstance().getUDID());
    }

    @Test
    public void payMenuSendsPurchaseResult() {
        PluginManager.getInstance().initPayMenut();
        PluginManager.getInstance().purchaseGoods("gold", 2, 6f);
        assertEquals(Arrays.asList("result true"), sent);
    }

    // Opens the dialog that callExternal("100", ...) is expected to show and clicks one button. It
    // then idles the main looper, so work the click posted has run before the caller asserts.
    AlertDialog click(int button) {
        PluginManager.getInstance().callExternal("100", "", "", "");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void exitDialog() {
        PluginManager.getInstance().callExternal("7", "", "", "");
        // Code "7" must not open the exit dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Cancel closes the dialog and leaves the activity running.
        assertFalse(click(DialogInterface.BUTTON_NEGATIVE).isShowing());
        assertFalse(activity.isFinishing());
        // Confirm is expected to finish the activity and call System.exit(0).
        assertEquals("exit 0", exitStatus(() -> click(DialogInterface.BUTTON_POSITIVE)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitGameMusicAndPluginActivity() {
        // exit_game is expected to exit with status 0 and leave the music flag true; getActivity
        // is expected to return the PluginManager singleton itself.
        assertEquals("exit 0", exitStatus(AppActivity::exit_game));
        assertTrue(AppActivity.getIsOpenMusic());
        assertSame(PluginManager.getInstance(), PluginManager.getActivity());
    }
}
