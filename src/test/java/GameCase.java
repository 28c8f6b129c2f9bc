/*
 * Base for the Robolectric tests. Before each test it starts a StandInServer and points both the
 * SDK's point URLs and the exchange host at it. It then resets the channel's paid flag, the
 * recorded Unity messages and the MUtils singleton, and builds MainActivity through its full
 * lifecycle. Subclasses use the helpers to make channels, read logs by tag and wait for points the
 * server receives.
 */
import com.baidu.mgame.onesdk.Config;
import com.baidu.mgame.onesdk.channel.ChannelSDK;
import com.baidu.mgame.onesdk.net.NConstants;
import com.callato.message.MUtils;
import com.herocraft.game.free.superfarmers.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Starts the game as Android and Unity do, against a StandInServer on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {

    protected StandInServer server;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startGame() throws Exception {
        // url() is read only after the server exists, so both the point URLs and the exchange host
        // use the address it actually serves on.
        server = new StandInServer(0, "src/test/resources/codes.properties");
        NConstants.refreshHost(server.url());
        System.setProperty("exchange.host", server.url());
        // ChannelSDK.paid is static and outlives a test, so each test starts with payment refused
        // unless it sets paid itself.
        ChannelSDK.paid = false;
        UnityPlayer.messages.clear();
        // MUtils is reset before the activity is built, so onCreate's ReadOrderDatas runs on a new
        // instance.
        restartProcess();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Forgets MUtils' state, as a new process of the game would. */
    protected static void restartProcess() throws Exception {
        Field instance = MUtils.class.getDeclaredField("m_utils");
        instance.setAccessible(true);
        // The field is static, so the target object is null; SharedPreferences are untouched, so
        // saved orders outlive the reset.
        instance.set(null, null);
    }

    /** A channel as OneSDK makes it, with the given sub-channel. */
    protected ChannelSDK channel(final String subChannel) {
        // The anonymous subclass changes only the sub-channel, while activity and appKey are set
        // the way OneSDK.init sets them.
        ChannelSDK channel = new ChannelSDK() {
            @Override
            public String getSubSdkChannel() {
                return subChannel;
            }
        };
        channel.activity = controller.get();
        channel.data.put("appKey", Config.appKey);
        return channel;
    }

    /** The messages logged under tag, one a line. */
    protected static String log(String tag) {
        StringBuilder messages = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.append(item.msg).append('\n');
        }
        return messages.toString();
    }

    /** The data of the next point named method, skipping others; fails after 5 s. */
    protected JSONObject point(String method) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // The wait shrinks on every loop, so the total stays within 5 s. Each point is the
            // method name, a space, then JSON, so "PayCancel {"uid":"u1"}" yields {"uid":"u1"}.
            // Points for other methods are removed from the queue, so a later call cannot find
            // them.
            String point = server.points.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (point != null && point.startsWith(method + " ")) {
                return new JSONObject(point.substring(method.length() + 1));
            }
        }
        throw new AssertionError("no point " + method);
    }
}
