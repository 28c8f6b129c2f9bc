/*
 * Checks how the SDK's statistics points are built and routed. Each test drives PointAction,
 * PointUtils or OneSDKGameActionManager, then reads the result through GameCase's point helper or
 * straight from the server queue and the MTA log. The saved ext-info is static state seen by every
 * later point, so the test that sets it resets it with null in a finally block. The game-action
 * test depends on send order, because it reads the points back in the order the actions were sent.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.mgame.onesdk.Config;
import com.baidu.mgame.onesdk.cp.point.OneSDKGameActionManager;
import com.baidu.mgame.onesdk.utils.PointAction;
import com.baidu.mgame.onesdk.utils.PointUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PointsTest extends GameCase {

    @Test
    public void extInfoRidesOnPointsOnlyWhenSetAndNotEmpty() throws Exception {
        // deviceActive is read before any ext-info is saved in this test, so it must come without
        // the EXT_INFO key.
        assertFalse(point("deviceActive").has(PointUtils.EXT_INFO));
        Map<String, String> order = new HashMap<String, String>();
        order.put("payfee", "6");
        order.put("orderNo", "o1");
        order.put("userId", "u1");
        // An empty JSONObject counts as not set: the PaySyncOrder point below must still leave
        // EXT_INFO out.
        PointAction.saveExtInfoData(new JSONObject());
        PointAction.syncOrderAction(channel(""), order);
        JSONObject point = point("PaySyncOrder");
        assertFalse(point.has(PointUtils.EXT_INFO));
        // msg holds only money and cpOrderNo, taken from payfee and orderNo; userId is given but
        // must not appear, and the key order is part of the expected string.
        assertEquals("{\"money\":\"6\",\"cpOrderNo\":\"o1\"}", point.getString("msg"));
        try {
            PointAction.saveExtInfoData(new JSONObject().put("server", "s1"));
            PointUtils.dataStatistics(channel(""), PointUtils.LOGIN_BEG);
            assertEquals("s1", point("loginbeg").getJSONObject(PointUtils.EXT_INFO).getString("server"));
        } finally {
            // Resetting with null in finally keeps the saved server off the points of later tests,
            // even when an assertion above fails.
            PointUtils.saveExtInfoData(null);
        }
    }

    @Test
    public void cidIsTheSubChannelUnlessEmptyOrLJ() throws Exception {
        // A sub-channel of LJ_store falls back to Config.channelName as cid, while a plain
        // sub-channel such as store is sent as it is.
        PointUtils.dataStatistics(channel("LJ_store"), PointUtils.LOGIN_TRIGGER);
        assertEquals(Config.channelName, point("LoginTrigger").getString("cid"));
        PointUtils.dataStatistics(channel("store"), PointUtils.LOGIN_CANCEL);
        assertEquals("store", point("LoginCancel").getString("cid"));
    }

    @Test
    public void gameActionsGoWhereTypeTrackSays() throws Exception {
        // deviceActive is read first so that the polls below start at the game-action points.
        point("deviceActive");
        action("mtaOnly", OneSDKGameActionManager.MTA_Tracking);
        action("biOnly", OneSDKGameActionManager.Bi_Tracking);
        action("both", OneSDKGameActionManager.MTA_Bi_Tracking);
        // Only biOnly and both reach the server, each as a "method json" string, so the first poll
        // must be biOnly; the 5 second timeout makes a missing point fail instead of hang.
        assertEquals("biOnly {\"action\":\"biOnly\"}", server.points.poll(5, TimeUnit.SECONDS));
        // With the "both " prefix cut off the JSON is left; in it the action name appears as
        // eventId and type_track is gone.
        JSONObject both = new JSONObject(server.points.poll(5, TimeUnit.SECONDS).substring("both ".length()));
        assertEquals("both", both.getString("eventId"));
        assertFalse(both.has("type_track"));
        String mta = log("MTA");
        // MTA gets mtaOnly and both in send order, each with its params as Properties and without
        // type_track, and biOnly never reaches it.
        assertTrue(mta.contains("event mtaOnly {action=mtaOnly}\nevent both {action=both}\n"));
        assertFalse(mta.contains("biOnly"));
    }

    /**
     * Builds the map the game would pass, where type_track picks the destination, and sends it
     * with the Robolectric application as context.
     */
    private static void action(String name, int typeTrack) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", name);
        param.put("type_track", typeTrack);
        OneSDKGameActionManager.gameActionStatistics(RuntimeEnvironment.getApplication(), param);
    }
}
