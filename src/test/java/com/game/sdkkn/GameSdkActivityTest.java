/*
 * Robolectric tests that start the manifest's launcher activity, a GameSdkActivity, and check what
 * its Lua-facing methods make the QuickSDK and engine classes print. All of those classes report
 * by printing to System.out, so each test tees the console into a buffer, and output() returns
 * what was printed since its last call, once the main looper and then the GL thread have drained.
 * A SecurityManager trap catches System.exit, so exit paths can be checked without ending the JVM.
 * Channel settings are system properties, cleared after each test.
 */
package com.game.sdkkn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class GameSdkActivityTest {

    /**
     * Expected print of the role that the submitExtraData strings below carry; GameRoleInfo prints
     * fields in the order they were set. Traced after the leading type: s1 serverID, East
     * serverName, r9 gameRoleID, Hero gameRoleName, 1700000000 roleCreateTime, 30 gameUserLevel, 5
     * vipLevel, 12345 gameRolePower, Guild partyName; x, a, b and c do not appear, and the other
     * fields are expected as 0 or -1.
     */
    private static final String ROLE = "{serverID=s1, serverName=East, gameRoleName=Hero, gameRoleID=r9,"
            + " gameBalance=0, vipLevel=5, gameUserLevel=30, partyName=Guild, roleCreateTime=1700000000,"
            + " gameRolePower=12345, professionId=-1, profession=-1, gameRoleGender=-1, partyId=-1,"
            + " partyRoleId=-1, partyRoleName=-1}";

    private final PrintStream console = System.out;
    /**
     * Holds what both the main thread and the GL thread print; ByteArrayOutputStream's write,
     * toByteArray and reset are synchronized, so the threads can share it.
     */
    private final ByteArrayOutputStream captured = new ByteArrayOutputStream();
    /**
     * Kept after launch() so lifecycleReachesTheSdk can drive more lifecycle steps on the same
     * activity.
     */
    private ActivityController<? extends Activity> controller;
    private GameSdkActivity activity;

    @Before
    public void captureConsole() {
        // Each byte goes to the buffer and to the real console, so the run log stays intact;
        // autoflush passes every println through at once.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                captured.write(b);
                console.write(b);
            }
        }, true));
    }

    @After
    public void restore() {
        // Extend reads these properties on every call, so leaving them set would change the
        // channel and exit-dialog behavior of later tests.
        System.setOut(console);
        System.clearProperty("quicksdk.channel");
        System.clearProperty("quicksdk.showExitDialog");
    }

    /** Starts the launcher activity of the manifest, as Android does. */
    private void launch() throws Exception {
        // Resolving the launcher from the manifest, limited to this app's package, makes the tests
        // fail if the manifest launches anything other than a GameSdkActivity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Gives null when no launcher is declared, and the next line then throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        controller = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main);
        // setup() runs create, start, postCreate, resume and visible, so onCreate, onStart and
        // onResume have already reached the SDK.
        activity = (GameSdkActivity) controller.setup().get();
    }

    /** What was printed since the last call, once the GL thread and the main looper have run what is queued. */
    private String output() throws InterruptedException {
        // Idling the main looper first runs what was posted there, such as Sdk.init's success, and
        // whatever that queues on the GL thread lands ahead of the latch.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // The GL thread is a single-thread executor that runs its queue in order, so when this
        // countDown runs, every runnable queued before it has printed.
        activity.runOnGLThread(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        String text = new String(captured.toByteArray(), StandardCharsets.UTF_8);
        // The reset lets the next call see only new output; the second count in
        // sdkInitRetriesOnlyUntilInitSucceeds relies on it.
        captured.reset();
        return text;
    }

    private static int count(String text, String part) {
        // Pattern.quote keeps characters such as ( and . literal, and limit -1 keeps trailing
        // empty pieces, so a match at the very end counts. Example: "x.y." split on "." gives
        // ["x", "y", ""], length 3, so 2; without -1 the last piece is dropped and the result
        // would be 1.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    /**
     * Turns System.exit into a recorded status and a SecurityException, so the JVM running the
     * tests keeps going.
     */
    private static final class ExitTrap extends SecurityManager {
        Integer status;

        @Override
        public void checkExit(int status) {
            this.status = status;
            // The exception leaves System.exit and unwinds through the action to exitStatus's
            // catch.
            throw new SecurityException("exit " + status);
        }

        /**
         * Permits every other check, including the one made when exitStatus puts the old manager
         * back.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }
    }

    /** Runs the action with System.exit trapped, and gives the status that it asked for, or null. */
    private static Integer exitStatus(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        try {
            action.run();
        } catch (SecurityException trapped) {
            // the process exit that the trap stopped
        } finally {
            // Restored also when the action throws something other than SecurityException, which
            // then propagates.
            System.setSecurityManager(old);
        }
        // Null when the action returned without asking to exit.
        return trap.status;
    }

    @Test
    public void startInitsTheSdkAndTellsLua() throws Exception {
        launch();
        // output() idles the main looper, where Sdk.init posts its success, so initSuc must be set
        // by now.
        String out = output();
        assertTrue(out.contains("QuickSDK Sdk.init PRODUCT_CODE_500 PRODUCT_KEY_500"));
        assertTrue(activity.initSuc);
        // The thread name GLThread shows the report to Lua went through runOnGLThread.
        assertTrue(out.contains("Lua <- sdkBackInit(1, \"\") on GLThread"));
    }

    @Test
    public void sdkInitRetriesOnlyUntilInitSucceeds() throws Exception {
        // create() alone: only onCreate has run, and its init has not been confirmed yet.
        controller = Robolectric.buildActivity(GameSdkActivity.class).create();
        activity = (GameSdkActivity) controller.get();
        activity.sdkInit();
        // Two inits, the one from create and this call, both made before output() lets the posted
        // success run, so initSuc was still false here.
        assertEquals(2, count(output(), "QuickSDK Sdk.init"));
        assertTrue(activity.initSuc);
        activity.sdkInit();
        assertEquals(0, count(output(), "QuickSDK Sdk.init"));
    }

    @Test
    public void checkConfigKnowsOnlyItsTwoKeys() throws Exception {
        launch();
        assertTrue(activity.checkConfig("CHECKDATAISGAME"));
        assertTrue(activity.checkConfig("IS_PLATFORM_LOGIN"));
        assertFalse(activity.checkConfig("OTHER"));
        // Null must give false, not throw.
        assertFalse(activity.checkConfig(null));
    }

    @Test
    public void loginHandsLuaTheChannelAccount() throws Exception {
        // Extend reports this as the channel; unset, it reports "0".
        System.setProperty("quicksdk.channel", "7");
        launch();
        output();
        activity.login();
        String out = output();
        Matcher account = Pattern.compile("User.login uid=(\\S+) token=(\\S+)").matcher(out);
        assertTrue(account.find());
        // Lua is expected to get channel plus SDK uid, twice, then the token, joined by #: uid
        // 4521 on channel 7 gives "74521#74521#" and the token.
        String uid = "7" + account.group(1);
        assertTrue(out.contains("Lua <- sdkBackLogin(1, \"" + uid + "#" + uid + "#" + account.group(2) + "\") on GLThread"));
        assertTrue(activity.isSwitchAccount());
    }

    @Test
    public void loginWhileLoggedInSwitchesAccount() throws Exception {
        launch();
        activity.login();
        output();
        // A login while logged in is expected to report sdkOnSwitchAccount instead of sdkBackLogin
        // and to clear the flag.
        activity.login();
        String out = output();
        assertTrue(out.contains("Lua <- sdkOnSwitchAccount(1, \"\") on GLThread"));
        assertFalse(out.contains("sdkBackLogin"));
        assertFalse(activity.isSwitchAccount());
        // With the flag cleared, the next login is an ordinary one, reported once.
        activity.login();
        assertEquals(1, count(output(), "Lua <- sdkBackLogin(1, "));
        assertTrue(activity.isSwitchAccount());
    }

    @Test
    public void switchAccountLogsOutAndTellsLua() throws Exception {
        launch();
        activity.login();
        output();
        activity.switchAccount();
        assertTrue(output().contains("Lua <- sdkBackSwitchAccount(1, \"\") on GLThread"));
        assertFalse(activity.isSwitchAccount());
        // Calls the switch notifier the activity registered directly, and expects the same report
        // to Lua.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("2", "t"));
        assertTrue(output().contains("Lua <- sdkBackSwitchAccount(1, \"\") on GLThread"));
    }

    @Test
    public void submitExtraDataSendsTheRoleByType() throws Exception {
        launch();
        output();
        // Type 2 is expected to send the role as created (true) and then as updated (false).
        activity.submitExtraData("2#s1#East#r9#Hero#1700000000#30#x#5#12345#a#b#c#Guild");
        String out = output();
        String create = "QuickSDK User.setGameRoleInfo true " + ROLE;
        String update = "QuickSDK User.setGameRoleInfo false " + ROLE;
        assertEquals(1, count(out, create));
        assertEquals(1, count(out, update));
        assertTrue(out.indexOf(create) < out.indexOf(update));
        activity.submitExtraData("3#s1#East#r9#Hero#1700000000#30#x#5#12345#a#b#c#Guild");
        out = output();
        assertEquals(1, count(out, "User.setGameRoleInfo"));
        assertTrue(out.contains(update));
        // Any other type, such as 9, sends nothing.
        activity.submitExtraData("9#s1#East#r9#Hero#1700000000#30#x#5#12345#a#b#c#Guild");
        assertFalse(output().contains("User.setGameRoleInfo"));
    }

    @Test
    public void payOrdersWithTheLastRoleAndIsAnsweredUnpaid() throws Exception {
        launch();
        // The role this carries must be the one that Payment.pay receives below.
        activity.submitExtraData("4#s1#East#r9#Hero#1700000000#30#x#5#12345#a#b#c#Guild");
        output();
        // Reading the clock before and after pay proves the number in the order ID was taken
        // during the call.
        long before = System.currentTimeMillis();
        // Expected mapping: g1 goodsID, Gems goodsName, 60 gems goodsDesc, 6 price and amount,
        // count 1, A1$$zone=2 extrasParams, cpOrderID A1 plus the milliseconds, and localhost:8080
        // as the host of the callback URL built with the product key; a to h do not appear.
        activity.pay("g1#Gems#60 gems#6#a#b#c#d#e#f#g#h#A1$$zone=2#localhost:8080");
        long after = System.currentTimeMillis();
        String out = output();
        Matcher order = Pattern.compile("cpOrderID=A1(\\d+),").matcher(out);
        assertTrue(order.find());
        long millis = Long.parseLong(order.group(1));
        assertTrue(before <= millis && millis <= after);
        assertTrue(out.contains("QuickSDK Payment.pay {cpOrderID=A1" + millis + ", goodsName=Gems, count=1,"
                + " amount=6, goodsID=g1, goodsDesc=60 gems, price=6, extrasParams=A1$$zone=2,"
                + " callbackUrl=http://localhost:8080/api.php/pf/qk_PRODUCT_KEY_500/pay} " + ROLE));
        // Payment.pay here answers every order through the registered PayNotifier's onFailed.
        assertTrue(out.contains("QuickSDK Payment unpaid A1" + millis));
    }

    @Test
    public void backKeyAsksBeforeExiting() throws Exception {
        launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(back);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Cancel must neither reach Sdk.exit nor finish the activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(output().contains("Sdk.exit"));
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(back);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定", again.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The exit is expected while the main looper is idled after the click, not during the
        // click, so only the idle runs under the trap.
        assertEquals(Integer.valueOf(0), exitStatus(() -> shadowOf(Looper.getMainLooper()).idle()));
        assertTrue(activity.isFinishing());
        assertTrue(output().contains("QuickSDK Sdk.exit"));
    }

    @Test
    public void backKeyLeavesTheDialogToTheSdkWhenItHasOne() throws Exception {
        System.setProperty("quicksdk.showExitDialog", "true");
        launch();
        // With the channel showing its own dialog, the back key is expected to reach Sdk.exit and
        // System.exit within dispatchKeyEvent itself.
        assertEquals(Integer.valueOf(0), exitStatus(() ->
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing());
        assertTrue(output().contains("QuickSDK Sdk.exit"));
    }

    @Test
    public void exitFinishesAndEndsTheProcess() throws Exception {
        launch();
        assertEquals(Integer.valueOf(0), exitStatus(activity::exit));
        assertTrue(activity.isFinishing());
        assertTrue(output().contains("QuickSDK Sdk.exit"));
    }

    @Test
    public void lifecycleReachesTheSdk() throws Exception {
        launch();
        controller.pause().stop().restart().resume().newIntent(new Intent());
        // RESULT_OK is -1, so the print expected is onActivityResult 1 -1.
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        String out = output();
        for (String hook : new String[] {"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onDestroy", "onNewIntent", "onActivityResult 1 -1"}) {
            // The hook name is the assertion message, so a failure names the callback that did not
            // reach the SDK.
            assertTrue(hook, out.contains("QuickSDK Sdk." + hook));
        }
    }
}
