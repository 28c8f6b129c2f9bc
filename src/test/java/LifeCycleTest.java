/*
 * Drives OneSDKManager's lifecycle codes directly with the builder maps. Each test checks what
 * reaches the point server, the Tracking and MTA logs, and the maps themselves. Every test starts
 * once the activity's own deviceActive point is consumed, with the Android id set to device-1 and
 * a manager over a channel whose sub-channel is empty. Codes used: 1 login, 2 pay sync, 3 pay
 * success, 5 login begin, 7 login trigger, 8 and 13 channel failures, 12 pay cancel.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.baidu.mgame.onesdk.Config;
import com.baidu.mgame.onesdk.OneSDKManager;

import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LifeCycleTest extends GameCase {

    private OneSDKManager manager;

    @Before
    public void createManager() throws Exception {
        // Consumes the startup point, because codeWithNoCaseReportsNothing polls the raw queue and
        // expects LoginTrigger first.
        point("deviceActive");
        // Set before the manager is built; getDeviceId returns this id, which fills in a missing
        // userId.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        manager = new OneSDKManager(channel(""));
    }

    @Test
    public void mapGetsTheChannelAndTheDeviceIdForAMissingUser() throws Exception {
        // With only an eventId, the map has no userId. The manager fills the caller's own map with
        // the device id and overwrites its CHANNEL entry with Config.channelName.
        Map<String, Object> map = OneSDKManager.buildPayChannelMap("Pay_cancel");
        map.put(OneSDKManager.CHANNEL, "other");
        manager.osLifeCallBack(12, map);
        assertEquals(Config.channelName, map.get(OneSDKManager.CHANNEL));
        assertEquals("device-1", map.get(OneSDKManager.USER_ID));
        assertEquals("device-1", point("PayCancel").getString("uid"));
    }

    @Test
    public void failEventsCarryTheirErrorCodeAndMessage() throws Exception {
        // The login fail map here has no user, so its uid arrives empty, and the string code 7
        // arrives as a JSON number.
        manager.osLifeCallBack(8, OneSDKManager.buildLoginChannelMap("Login_channel_fail", "7", "no net"));
        JSONObject point = point("LoginChannelFailed");
        assertEquals(7, point.getInt("code"));
        assertEquals("no net", point.getString("msg"));
        assertEquals("", point.getString("uid"));
        manager.osLifeCallBack(13, OneSDKManager.buildPayChannelMap("Pay_channel_fail", "u1", "9", "declined"));
        point = point("PayChannelFail");
        assertEquals(9, point.getInt("code"));
        assertEquals("u1", point.getString("uid"));
    }

    @Test
    public void codeWithNoCaseReportsNothing() throws Exception {
        // Code 14 has no case; had it sent anything, the first point polled would not be
        // LoginTrigger, and MTA would log "event nothing".
        manager.osLifeCallBack(14, OneSDKManager.buildEventMap("nothing"));
        manager.osLifeCallBack(7, OneSDKManager.buildLoginChannelMap("Login_trigger"));
        assertTrue(server.points.poll(5, TimeUnit.SECONDS).startsWith("LoginTrigger "));
        assertFalse(log("MTA").contains("event nothing"));
    }

    @Test
    public void loginReportsTheUserAndTheTokensMd5() throws Exception {
        manager.osLifeCallBack(5, OneSDKManager.buildEventMap("Login_begin"));
        point("loginbeg");
        manager.osLifeCallBack(1, OneSDKManager.buildLoginChannelMap("Login", "u1", "abc"));
        assertEquals("u1", point("loginend").getString("uid"));
        // A login gives a Tracking login and then a register, plus an MTA regAccount event
        // carrying the token's MD5 rather than abc itself.
        assertTrue(log("Tracking").contains("login\nregister\n"));
        assertTrue(log("MTA").contains("event regAccount {token="));
    }

    @Test
    public void payReportsParseTheMoney() throws Exception {
        manager.osLifeCallBack(2, OneSDKManager.buildPayChannelMap("shopping_sync", "u1", "o1", "6.5", "key", "gold"));
        // For shopping_sync the fifth value is the game key, which reaches the point as channelKey
        // inside the JSON string in msg.
        assertEquals("key", new JSONObject(point("PaySyncOrder").getString("msg")).getString("channelKey"));
        manager.osLifeCallBack(3, OneSDKManager.buildPayChannelMap("shopping", "u1", "o1", "6.5", "gold"));
        point("PaySuccess");
        // The money 6.5 is parsed to a float, and both the Tracking order and the payment are sent
        // on success.
        assertTrue(log("Tracking").contains("order o1 6.5\npayment o1 6.5\n"));
        assertTrue(log("MTA").contains("event payAccount {orderNumber=o1, money=6.5}"));
        // A success code given a map without money throws NumberFormatException out of
        // osLifeCallBack.
        assertThrows(NumberFormatException.class,
                () -> manager.osLifeCallBack(3, OneSDKManager.buildPayChannelMap("shopping_begin", "u1")));
    }

    @Test
    public void buildersKeepEachEventsKeys() {
        // Login maps store the token's MD5, here that of abc.
        assertEquals(map("eventId", "Login", "userId", "u", "token", "900150983cd24fb0d6963f7d28e17f72"),
                OneSDKManager.buildLoginChannelMap("Login", "u", "abc"));
        assertEquals(map("eventId", "shopping_sync", "userId", "u", "orderNumber", "o", "money", "6",
                "gameKey", "k", "productName", "p"),
                OneSDKManager.buildPayChannelMap("shopping_sync", "u", "o", "6", "k", "p"));
        assertEquals(map("eventId", "shopping", "userId", "u", "orderNumber", "o", "money", "6",
                "productName", "p"), OneSDKManager.buildPayChannelMap("shopping", "u", "o", "6", "p"));
        // An event id the builder has no keys for keeps only the eventId and drops the user.
        assertEquals(map("eventId", "other"), OneSDKManager.buildPayChannelMap("other", "u"));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Reads the arguments in pairs; an odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
