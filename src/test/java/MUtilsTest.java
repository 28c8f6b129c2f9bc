/*
 * Checks MUtils end to end through MainActivity, OneSDK and the test channel: payment with
 * ChannelSDK.paid off and on, an order recovered after a restart, exchange codes, event reports,
 * exit, ads and file scans. Results are read from Unity messages, toasts, the orderData
 * preferences, the point server and the logs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.mgame.onesdk.channel.ChannelSDK;
import com.callato.message.MUtils;
import com.herocraft.game.free.superfarmers.MainActivity;
import com.unity3d.player.UnityPlayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** MUtils called as the game's Unity scripts call it. */
public class MUtilsTest extends GameCase {

    @Test
    public void unpaidPayIsCancelledAndItsOrderKept() throws Exception {
        // Set before paying so the points carry u1 instead of the device id.
        MUtils.getInstance().SetUserID("u1");
        MUtils.getInstance().pay("6", "gold", "s1", "2");
        assertEquals("u1", point("PayTrigger").getString("uid"));
        assertEquals("6", new JSONObject(point("PaySyncOrder").getString("msg")).getString("money"));
        assertEquals("u1", point("PayCancel").getString("uid"));
        assertEquals(Collections.singletonList("GUI|PayFail|gold"), UnityPlayer.messages);
        // A cancelled order stays stored, and its record ends with a comma, the item name, a, then
        // the pay level, here ,golda2.
        assertTrue(orders().getString("order0", "").endsWith(",golda2"));
    }

    @Test
    public void paidPaySucceedsAndItsOrderIsDone() throws Exception {
        ChannelSDK.paid = true;
        MUtils.getInstance().payByThird("6", "gold", "s1", "2");
        point("PaySuccess");
        assertEquals(Collections.singletonList("GUI|PaySuccess|gold"), UnityPlayer.messages);
        // A paid order's record is marked by ending in OK.
        assertTrue(orders().getString("order0", "").endsWith("OK"));
    }

    @Test
    public void lostOrderIsDeliveredAfterARestart() throws Exception {
        MUtils.getInstance().AddPayOrder("o1", "gold", "2");
        // A second add with the same number does not raise orderCount.
        MUtils.getInstance().AddPayOrder("o1", "gems", "3");
        assertEquals(1, orders().getInt("orderCount", 0));
        // restartProcess plus a new activity reload the orders from preferences, as a new process
        // would.
        restartProcess();
        Robolectric.buildActivity(MainActivity.class).setup();
        MUtils.getInstance().CheckLouDan();
        // While paid is false the query fails, so nothing is delivered and the order stays open.
        assertTrue(UnityPlayer.messages.isEmpty());
        ChannelSDK.paid = true;
        MUtils.getInstance().CheckLouDan();
        // Once paid, Unity gets the item, a and the level; the toast says the missing order was
        // delivered, and the record becomes o1OK.
        assertEquals(Collections.singletonList("GUI|LouDanSuccess|golda2"), UnityPlayer.messages);
        assertEquals("补单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("o1OK", orders().getString("order0", null));
        // A third check sends nothing, since the order is already marked OK.
        MUtils.getInstance().CheckLouDan();
        assertEquals(1, UnityPlayer.messages.size());
    }

    @Test
    public void exchangeCodes() {
        MUtils utils = MUtils.getInstance();
        utils.NewRequestExchangeCode("GUI", "OnCode", "GIFT2024");
        // The server answers GIFT2024 with gold:500. The toasts mean success, an empty code
        // ("please enter a code") and an unknown code ("wrong code").
        assertEquals(Collections.singletonList("GUI|OnCode|gold:500"), UnityPlayer.messages);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        utils.NewRequestExchangeCode("GUI", "OnCode", "");
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        utils.NewRequestExchangeCode("GUI", "OnCode", "NOPE");
        assertEquals("兑换码错误！", ShadowToast.getTextOfLatestToast());
        System.setProperty("exchange.host", "http://127.0.0.1:1");
        utils.NewRequestExchangeCode("GUI", "OnCode", "GIFT2024");
        // An unreachable host is shown as a wrong code, and each attempt still shows one toast,
        // four in all.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("兑换码错误！", ShadowToast.getTextOfLatestToast());
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        utils.NewRequestExchangeCode("GUI", "OnCode", "GIFT2024");
        // With no active network the request is refused with a toast asking to check the network;
        // only the first exchange ever reached Unity.
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(1, UnityPlayer.messages.size());
    }

    @Test
    public void eventsAndThePlayer() throws Exception {
        MUtils utils = MUtils.getInstance();
        utils.sendUmengEvent("298_role", "", "Joe", "", "");
        utils.sendUmengEvent("shop", "", "", "x", "");
        // Only the role event produces a createRole point; the MTA log below records each event in
        // call order.
        assertEquals("Joe", point("createRole").getString("roleName"));
        utils.PayEvent(14);
        utils.PayEvent(15);
        utils.SetUserID("u1");
        // The level is read back as the string 7, and the MTA gameUser line pairs it with the
        // account u1.
        utils.SetPlayer(7);
        assertEquals("7", utils.GetPlayerLevel());
        assertEquals("u1", utils.GetUserId());
        assertTrue(log("MTA").endsWith("event createRole {roleName=Joe, action=createRole}\n"
                + "event 298_role {ext0=Joe}\nevent shop null\ngameUser world=test account=u1 level=7\n"));
        // PayEvent reaches only GameLog, as "Umeng eventpayEvent" followed by the number.
        assertTrue(log("GameLog").contains("Umeng eventpayEvent14"));
    }

    @Test
    public void exitSavesAndFinishes() {
        assertEquals(1, MUtils.getInstance().HadExit());
        MUtils.getInstance().exitGame();
        // exitGame asks Unity's GUI to save, finishes the activity and logs a Tracking exit last.
        assertEquals(Collections.singletonList("GUI|SaveDataFromAndroidQuit|Save"), UnityPlayer.messages);
        assertTrue(controller.get().isFinishing());
        assertTrue(log("Tracking").endsWith("exit\n"));
    }

    @Test
    public void videoBannerAndFileScan() {
        MUtils.getInstance().ShowVideo("Panel");
        MUtils.getInstance().ShowBanner(true);
        // The test channel answers showVideo with success, so Panel receives 1; the banner answer
        // only reaches the log.
        assertEquals(Collections.singletonList("Panel|VideoCallBack|1"), UnityPlayer.messages);
        assertTrue(log("GameLog").contains("onCallBack showBanner success = true {show=true}"));
        MUtils.getInstance().ScanFile("/sdcard/a.png");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, intent.getAction());
        assertEquals("file:///sdcard/a.png", intent.getDataString());
    }

    @Test
    public void fixedAnswersStay() {
        MUtils utils = MUtils.getInstance();
        // These getters return fixed values; the list pins each one in call order.
        assertEquals(Arrays.asList(0, "0", "ii", 0, 0, 0, 0), Arrays.asList(utils.HadAdState(),
                utils.getMusicState(), utils.getAboutInf(), utils.showMoreGame(), utils.showAboutGame(),
                utils.getOnLineState(), utils.getHykbState()));
    }

    private static SharedPreferences orders() {
        // Mode 0 is private; the preferences persist across restartProcess, which is how a stored
        // order survives.
        return RuntimeEnvironment.getApplication().getSharedPreferences("orderData", 0);
    }
}
