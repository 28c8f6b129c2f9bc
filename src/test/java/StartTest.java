/*
 * Checks start-up as Robolectric builds it from the manifest: the application class, the first MTA
 * and Tracking log lines, the deviceActive point with appid and cid, and that destroying the
 * activity through GameCase's controller stops TimerService.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.mgame.onesdk.Config;
import com.baidu.mgame.onesdk.application.OneApplication;
import com.baidu.mgame.onesdk.service.TimerService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends GameCase {

    @Test
    public void startsFromTheManifestAndReportsTheDevice() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof OneApplication);
        // get(1) expects exactly one other MTA line to be logged ahead of the start line.
        assertEquals("start appKey=" + Config.mtaAppKey + " version=" + Config.customVersion,
                ShadowLog.getLogsForTag("MTA").get(1).msg);
        assertEquals("init appKey=" + Config.trackAppKey + " channelId=" + Config.trackChannelId,
                ShadowLog.getLogsForTag("Tracking").get(0).msg);
        JSONObject point = point("deviceActive");
        assertEquals(Config.appKey, point.getString("appid"));
        assertEquals(Config.channelName, point.getString("cid"));
    }

    @Test
    public void destroyingTheActivityStopsTheTimerService() {
        controller.destroy();
        // getNextStoppedService takes the earliest stopped service not yet read, so TimerService
        // must be the first service stopped after the destroy.
        assertEquals(TimerService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStoppedService().getComponent().getClassName());
    }
}
